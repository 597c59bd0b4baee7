/*
 * Plain view binding, with no data binding, for a constraint-layout screen. inflate inflates the
 * layout and delegates to bind. bind looks up each required child by id and either builds the
 * binding or throws. The binding only holds view references and keeps no other state.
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

import com.melranor.walkon.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

/**
 * Views of activity_address_api: the web view that hosts the postcode search page and the loading
 * spinner.
 */
public final class ActivityAddressApiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  @NonNull
  public final WebView webView;

  private ActivityAddressApiBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircularProgressBar walkonProgressbar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.walkonProgressbar = walkonProgressbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddressApiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddressApiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the inflater take layout params from the parent
    // without attaching. Attaching happens only on the next step, and that step needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_address_api, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddressApiBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error. Because id always holds
    // the id just searched, the exception names the first view that was not found.
    missingId: {
      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a ConstraintLayout.
      return new ActivityAddressApiBinding((ConstraintLayout) rootView, walkonProgressbar, webView);
    }
    // getResourceName turns the numeric id into its "package:type/name" form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
