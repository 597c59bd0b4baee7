/*
 * Gives the community search screen typed access to its included toolbar, a clear icon, a result
 * list, a search input and a progress bar. inflate loads R.layout.walkon_activity_community_search
 * and calls bind. bind turns the included toolbar into a nested binding first, then finds the
 * other four views, and builds the binding only if all five lookups succeed. Otherwise it throws a
 * NullPointerException carrying the resource name of the first missing id.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melranor.walkon.R;
import fr.castorflex.android.circularprogressbar.CircularProgressBar;

/**
 * View binding of the community search screen.
 */
public final class WalkonActivityCommunitySearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Wraps the toolbar include; the toolbar's own views are reached through this nested binding.
   */
  @NonNull
  public final WalkonFragChildActivityToolbarBinding appbarIncluded;

  @NonNull
  public final ImageView iconSearchRemove;

  @NonNull
  public final RecyclerView list;

  /**
   * Typed as AppCompatEditText, which the view with id searchText must be, or the lookup's cast
   * fails.
   */
  @NonNull
  public final AppCompatEditText searchText;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  private WalkonActivityCommunitySearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull WalkonFragChildActivityToolbarBinding appbarIncluded,
      @NonNull ImageView iconSearchRemove,
      @NonNull RecyclerView list,
      @NonNull AppCompatEditText searchText,
      @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.appbarIncluded = appbarIncluded;
    this.iconSearchRemove = iconSearchRemove;
    this.list = list;
    this.searchText = searchText;
    this.walkonProgressbar = walkonProgressbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalkonActivityCommunitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkonActivityCommunitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.walkon_activity_community_search, parent, false);
    if (attachToParent) {
      // With attachToParent true the root is added after parent's existing children, and parent
      // must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalkonActivityCommunitySearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of lookups matters only for reporting: the first absent id in this sequence is
      // the one named in the exception.
      id = R.id.appbarIncluded;
      View appbarIncluded = ViewBindings.findChildViewById(rootView, id);
      if (appbarIncluded == null) {
        break missingId;
      }
      // Runs as soon as the include's root is found, before iconSearchRemove is looked up.
      WalkonFragChildActivityToolbarBinding binding_appbarIncluded = WalkonFragChildActivityToolbarBinding.bind(appbarIncluded);

      id = R.id.iconSearchRemove;
      ImageView iconSearchRemove = ViewBindings.findChildViewById(rootView, id);
      if (iconSearchRemove == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.searchText;
      AppCompatEditText searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; a root that is not a ConstraintLayout makes
      // this cast throw.
      return new WalkonActivityCommunitySearchBinding((ConstraintLayout) rootView, binding_appbarIncluded, iconSearchRemove, list, searchText, walkonProgressbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
