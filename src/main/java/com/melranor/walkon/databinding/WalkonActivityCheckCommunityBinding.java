/*
 * Binds walkon_activity_check_community, a ConstraintLayout holding a confirm TextView, a
 * LinearLayout content area and a circular progress bar. inflate builds the tree and calls bind,
 * which can also be used directly on a view inflated elsewhere. bind resolves the three ids in
 * order and throws NullPointerException naming the first one absent, so a returned instance never
 * holds a null field.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

/**
 * View binding for the identity quiz step that asks for a community.
 */
public final class WalkonActivityCheckCommunityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnConfirm;

  /**
   * Typed as LinearLayout rather than View, so callers can add or remove child views in it without
   * casting.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  private WalkonActivityCheckCommunityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnConfirm,
      @NonNull LinearLayout contentLayout,
      @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.contentLayout = contentLayout;
    this.walkonProgressbar = walkonProgressbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalkonActivityCheckCommunityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout attributes are dropped and the root stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkonActivityCheckCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from returning the parent, so bind receives the inflated root;
    // attachment happens only via addView, which throws on a null parent.
    View root = inflater.inflate(R.layout.walkon_activity_check_community, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalkonActivityCheckCommunityBinding bind(@NonNull View rootView) {
    int id;
    // If btnConfirm is missing the block exits at once with id equal to R.id.btnConfirm, and
    // contentLayout and walkonProgressbar are not looked up.
    missingId: {
      id = R.id.btnConfirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new WalkonActivityCheckCommunityBinding((ConstraintLayout) rootView, btnConfirm, contentLayout, walkonProgressbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
