/*
 * Binds the search result layout, R.layout.walkon_activity_community_search_result, which holds an
 * included toolbar, a RecyclerView and a progress bar. Both inflate overloads end in bind. bind
 * finds the include's root, wraps it in WalkonFragChildActivityToolbarBinding, then finds the list
 * and the progress bar. A binding exists only if all three were found, and its fields are final.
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
import com.melranor.walkon.R;
import fr.castorflex.android.circularprogressbar.CircularProgressBar;

/**
 * View binding of the community search results.
 */
public final class WalkonActivityCommunitySearchResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding built from the view with id R.id.appbarIncluded.
   */
  @NonNull
  public final WalkonFragChildActivityToolbarBinding appbarIncluded;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  private WalkonActivityCommunitySearchResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull WalkonFragChildActivityToolbarBinding appbarIncluded,
      @NonNull RecyclerView list,
      @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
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
  public static WalkonActivityCommunitySearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkonActivityCommunitySearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the caller's flag alone decides whether the root joins
    // parent.
    View root = inflater.inflate(R.layout.walkon_activity_community_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalkonActivityCommunitySearchResultBinding bind(@NonNull View rootView) {
    int id;
    // If the toolbar include is missing, the exception names appbarIncluded and neither list nor
    // walkonProgressbar is searched for.
    missingId: {
      id = R.id.appbarIncluded;
      View appbarIncluded = ViewBindings.findChildViewById(rootView, id);
      if (appbarIncluded == null) {
        break missingId;
      }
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

      // The root cast assumes the layout's top view is a ConstraintLayout.
      return new WalkonActivityCommunitySearchResultBinding((ConstraintLayout) rootView, binding_appbarIncluded, list, walkonProgressbar);
    }
    // For example, a missing list gives a message ending in id/list, because getResourceName
    // returns the package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
