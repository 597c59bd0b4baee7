/*
 * View binding for the alias creation screen, built the same way as the alias screen. It inflates
 * the layout, looks up five required children by id in order, and throws a NullPointerException
 * naming the first id not found. One child is an included toolbar layout. It is wrapped in its own
 * binding so its inner views are reachable from this holder.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.melranor.walkon.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public final class ActivityCommunityAliasCreateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * A nested binding, not a view, made from the included layout found under appbar_included.
   */
  @NonNull
  public final WalkonFragChildActivityToolbarBinding appbarIncluded;

  @NonNull
  public final Button buttonConfirm;

  @NonNull
  public final AppCompatEditText nicknameEditText;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  private ActivityCommunityAliasCreateBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull WalkonFragChildActivityToolbarBinding appbarIncluded,
      @NonNull Button buttonConfirm, @NonNull AppCompatEditText nicknameEditText,
      @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.appbarIncluded = appbarIncluded;
    this.buttonConfirm = buttonConfirm;
    this.nicknameEditText = nicknameEditText;
    this.walkonProgressbar = walkonProgressbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommunityAliasCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommunityAliasCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and then adds the root by hand, so root is the inflated layout. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_community_alias_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommunityAliasCreateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.appbar_included;
      // Found as a plain View, because only its presence is checked here before it is wrapped.
      View appbarIncluded = ViewBindings.findChildViewById(rootView, id);
      if (appbarIncluded == null) {
        break missingId;
      }
      // Wraps the included view in its own binding, so the toolbar's children are reached through
      // appbarIncluded.
      WalkonFragChildActivityToolbarBinding binding_appbarIncluded = WalkonFragChildActivityToolbarBinding.bind(appbarIncluded);

      id = R.id.buttonConfirm;
      Button buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = R.id.nicknameEditText;
      AppCompatEditText nicknameEditText = ViewBindings.findChildViewById(rootView, id);
      if (nicknameEditText == null) {
        break missingId;
      }

      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. rootView is cast to ConstraintLayout.
      return new ActivityCommunityAliasCreateBinding((ConstraintLayout) rootView, appbar,
          binding_appbarIncluded, buttonConfirm, nicknameEditText, walkonProgressbar);
    }
    // Turns the id left by the failed lookup into its full resource name for the error message;
    // for example, a missing nicknameEditText is reported by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
