/*
 * Holds typed references to the eight child views of walkon_activity_address under a
 * ConstraintLayout root. Both inflate methods funnel into bind, which is also the entry point for
 * a view inflated elsewhere. bind checks the ids in declaration order and throws on the first one
 * absent, so every public field is non-null once an instance exists. The constructor is private
 * and the fields are final, so the views are fixed for the life of the object and bind is the only
 * route to one.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

/**
 * View binding for the address search screen.
 */
public final class WalkonActivityAddressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox communityCheck;

  /**
   * communityCheckLayout and searchInfo are typed as plain View, so callers get only the View API
   * on them unless they cast.
   */
  @NonNull
  public final View communityCheckLayout;

  @NonNull
  public final ImageView iconSearch;

  @NonNull
  public final View searchInfo;

  @NonNull
  public final RecyclerView searchList;

  @NonNull
  public final EditText searchText;

  @NonNull
  public final TextView searchTextInfo;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  private WalkonActivityAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox communityCheck,
      @NonNull View communityCheckLayout,
      @NonNull ImageView iconSearch,
      @NonNull View searchInfo,
      @NonNull RecyclerView searchList,
      @NonNull EditText searchText,
      @NonNull TextView searchTextInfo,
      @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.communityCheck = communityCheck;
    this.communityCheckLayout = communityCheckLayout;
    this.iconSearch = iconSearch;
    this.searchInfo = searchInfo;
    this.searchList = searchList;
    this.searchText = searchText;
    this.searchTextInfo = searchTextInfo;
    this.walkonProgressbar = walkonProgressbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalkonActivityAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form leaves the inflated root unattached; the caller must add getRoot()
    // to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkonActivityAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, because with true LayoutInflater returns
    // the parent instead of the inflated root, and bind needs the root; attachment happens only
    // through the explicit addView.
    View root = inflater.inflate(R.layout.walkon_activity_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalkonActivityAddressBinding bind(@NonNull View rootView) {
    int id;
    // Worked case: if searchList is missing, the first four lookups succeed, id equals
    // R.id.searchList when the break fires, and searchText, searchTextInfo and walkonProgressbar
    // are never looked up.
    missingId: {
      id = R.id.communityCheck;
      AppCompatCheckBox communityCheck = ViewBindings.findChildViewById(rootView, id);
      if (communityCheck == null) {
        break missingId;
      }

      id = R.id.communityCheckLayout;
      View communityCheckLayout = ViewBindings.findChildViewById(rootView, id);
      if (communityCheckLayout == null) {
        break missingId;
      }

      id = R.id.iconSearch;
      ImageView iconSearch = ViewBindings.findChildViewById(rootView, id);
      if (iconSearch == null) {
        break missingId;
      }

      id = R.id.searchInfo;
      View searchInfo = ViewBindings.findChildViewById(rootView, id);
      if (searchInfo == null) {
        break missingId;
      }

      id = R.id.searchList;
      RecyclerView searchList = ViewBindings.findChildViewById(rootView, id);
      if (searchList == null) {
        break missingId;
      }

      id = R.id.searchText;
      EditText searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      id = R.id.searchTextInfo;
      TextView searchTextInfo = ViewBindings.findChildViewById(rootView, id);
      if (searchTextInfo == null) {
        break missingId;
      }

      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new WalkonActivityAddressBinding((ConstraintLayout) rootView, communityCheck, communityCheckLayout, iconSearch, searchInfo, searchList, searchText, searchTextInfo, walkonProgressbar);
    }
    // getResourceName turns the numeric id into its readable package:id/name form for the message,
    // which is reported as a NullPointerException rather than a resource error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
