/*
 * Binds the views of the walkon_activity_policy_webview layout, whose root must be a
 * ConstraintLayout, to typed final fields: an app bar, a nested toolbar binding, a circular
 * progress bar and a WebView. Both inflate methods end in bind, which can also take a root
 * inflated elsewhere; it looks up each child by id and throws if one is absent, so a returned
 * binding holds no null view.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.melranor.walkon.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public final class WalkonActivityPolicyWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * Holds a binding rather than a view: bind wraps the included toolbar layout, so its title and
   * toolbar views are reached through this field.
   */
  @NonNull
  public final WalkonFragChildActivityToolbarBinding appbarIncluded;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  @NonNull
  public final WebView webviewContainer;

  private WalkonActivityPolicyWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull WalkonFragChildActivityToolbarBinding appbarIncluded,
      @NonNull CircularProgressBar walkonProgressbar, @NonNull WebView webviewContainer) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.appbarIncluded = appbarIncluded;
    this.walkonProgressbar = walkonProgressbar;
    this.webviewContainer = webviewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalkonActivityPolicyWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkonActivityPolicyWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so a given parent still supplies layout params but the
    // returned root is the layout's own root; attaching is done by hand below, which is why a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.walkon_activity_policy_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalkonActivityPolicyWebviewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup jumps to the throw with id still holding the absent view's id, and
    // lookups run in a fixed order. If appbar and appbar_included exist but walkonProgressbar does
    // not, the message ends with walkonProgressbar's full resource name, and webview_container is
    // never checked.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.appbar_included;
      View appbarIncluded = ViewBindings.findChildViewById(rootView, id);
      if (appbarIncluded == null) {
        break missingId;
      }
      WalkonFragChildActivityToolbarBinding binding_appbarIncluded = WalkonFragChildActivityToolbarBinding.bind(appbarIncluded);

      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      id = R.id.webview_container;
      WebView webviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webviewContainer == null) {
        break missingId;
      }

      return new WalkonActivityPolicyWebviewBinding((ConstraintLayout) rootView, appbar,
          binding_appbarIncluded, walkonProgressbar, webviewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
