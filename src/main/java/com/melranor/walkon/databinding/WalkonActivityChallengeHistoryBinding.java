/*
 * Wraps walkon_activity_challenge_history, including a nested binding for a toolbar layout pulled
 * in under the appbar_included id. inflate creates the tree and calls bind, which resolves the
 * AppBarLayout, then the included view, which it hands to
 * WalkonFragChildActivityToolbarBinding.bind, and then the list, the two text views and the
 * progress bar. A missing id at any step ends the lookup with a NullPointerException naming that
 * id, so a returned instance has every field set.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
 * Views of walkon_activity_challenge_history: the sponsor challenge title, the running total and
 * the history list.
 */
public final class WalkonActivityChallengeHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * Unlike the other fields this holds a binding object rather than a view; it is built from the
   * view found under R.id.appbar_included, and the toolbar's own views are reached through it.
   */
  @NonNull
  public final WalkonFragChildActivityToolbarBinding appbarIncluded;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView sponsorTitle;

  @NonNull
  public final TextView total;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  private WalkonActivityChallengeHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull WalkonFragChildActivityToolbarBinding appbarIncluded,
      @NonNull RecyclerView recyclerView, @NonNull TextView sponsorTitle, @NonNull TextView total,
      @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.appbarIncluded = appbarIncluded;
    this.recyclerView = recyclerView;
    this.sponsorTitle = sponsorTitle;
    this.total = total;
    this.walkonProgressbar = walkonProgressbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalkonActivityChallengeHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's XML layout attributes are not applied and the root is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkonActivityChallengeHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout parameters; false makes it return the inflated
    // root that bind needs, and attaching happens solely through addView.
    View root = inflater.inflate(R.layout.walkon_activity_challenge_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalkonActivityChallengeHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      // The XML id is appbar_included with an underscore while the field is appbarIncluded, so the
      // lookup has to use the resource name as written in the layout.
      id = R.id.appbar_included;
      View appbarIncluded = ViewBindings.findChildViewById(rootView, id);
      if (appbarIncluded == null) {
        break missingId;
      }
      // The nested bind runs before recyclerView is looked up, so any exception it raises surfaces
      // ahead of a later missing id in this method.
      WalkonFragChildActivityToolbarBinding binding_appbarIncluded = WalkonFragChildActivityToolbarBinding.bind(appbarIncluded);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sponsorTitle;
      TextView sponsorTitle = ViewBindings.findChildViewById(rootView, id);
      if (sponsorTitle == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a ConstraintLayout.
      return new WalkonActivityChallengeHistoryBinding((ConstraintLayout) rootView, appbar,
          binding_appbarIncluded, recyclerView, sponsorTitle, total, walkonProgressbar);
    }
    // id holds the last id assigned before the break; for example a missing total leaves
    // R.id.total there and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
