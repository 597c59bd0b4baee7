/*
 * View binding for a toolbar-plus-list screen with a loading spinner. The static inflate methods
 * inflate the layout and hand the root to bind. bind resolves the children in a fixed order and
 * stops at the first missing one. The included toolbar gets its own nested binding, which is built
 * from the include's root view and stored in appbarIncluded. Instances are immutable holders, so
 * callers reach every view through the public fields.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.melranor.walkon.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

/**
 * Views of activity_challenge_community_join: the toolbar include and the list of communities
 * linked to a challenge.
 */
public final class ActivityChallengeCommunityJoinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final WalkonFragChildActivityToolbarBinding appbarIncluded;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  private ActivityChallengeCommunityJoinBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull WalkonFragChildActivityToolbarBinding appbarIncluded,
      @NonNull RecyclerView list, @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.appbarIncluded = appbarIncluded;
    this.list = list;
    this.walkonProgressbar = walkonProgressbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChallengeCommunityJoinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChallengeCommunityJoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses the parent only for layout params; the addView below attaches the view.
    // With attachToParent true, a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_challenge_community_join, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChallengeCommunityJoinBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order. If one fails, id still holds that view's id, so the error
    // names the first missing view rather than the last.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.appbar_included;
      // The include's root is looked up as a plain View, because its type belongs to the included
      // layout.
      View appbarIncluded = ViewBindings.findChildViewById(rootView, id);
      if (appbarIncluded == null) {
        break missingId;
      }
      // The nested bind searches inside the include's own root. If a view it requires is missing,
      // it throws before the remaining views here are looked up.
      WalkonFragChildActivityToolbarBinding binding_appbarIncluded = WalkonFragChildActivityToolbarBinding.bind(appbarIncluded);

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new ActivityChallengeCommunityJoinBinding((ConstraintLayout) rootView, appbar,
          binding_appbarIncluded, list, walkonProgressbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
