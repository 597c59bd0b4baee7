/*
 * Binds the walkon_activity_place_detail layout to two text views, a RecyclerView and a
 * CircularProgressBar under a ConstraintLayout root. Both inflate overloads hand the inflated root
 * to bind, which finds placeLocation, placeTitle, recyclerView and walkonProgressbar in that
 * order. The first one not found stops the lookups and is named in a NullPointerException; only
 * when all four are present is the private constructor called.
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

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import com.melranor.walkon.R;

/**
 * Binding for walkon_activity_place_detail, shared by the walkway point detail and the stamp
 * detail screens: title, location line and the list of text and image rows.
 */
public final class WalkonActivityPlaceDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView placeLocation;

  @NonNull
  public final TextView placeTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  /**
   * Only bind calls this, so all four views are non-null in every instance.
   */
  private WalkonActivityPlaceDetailBinding(@NonNull ConstraintLayout rootView, @NonNull TextView placeLocation, @NonNull TextView placeTitle, @NonNull RecyclerView recyclerView, @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.placeLocation = placeLocation;
    this.placeTitle = placeTitle;
    this.recyclerView = recyclerView;
    this.walkonProgressbar = walkonProgressbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalkonActivityPlaceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree with no parent, so attaching the root is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkonActivityPlaceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root and not parent; parent only
    // supplies layout params for it.
    View root = inflater.inflate(R.layout.walkon_activity_place_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalkonActivityPlaceDetailBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks out of this block, leaving id set to the ID that failed.
    missingId: {
      id = R.id.placeLocation;
      // Only the subtrees of rootView's children are searched, and with duplicate IDs the first
      // child subtree in order wins.
      TextView placeLocation = ViewBindings.findChildViewById(rootView, id);
      if (placeLocation == null) {
        break missingId;
      }

      id = R.id.placeTitle;
      TextView placeTitle = ViewBindings.findChildViewById(rootView, id);
      if (placeTitle == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      // A root of any type other than ConstraintLayout throws ClassCastException here.
      return new WalkonActivityPlaceDetailBinding((ConstraintLayout) rootView, placeLocation, placeTitle, recyclerView, walkonProgressbar);
    }
    // For example, if placeTitle and walkonProgressbar are both absent, only id/placeTitle is
    // reported, because the block exits before the later lookups run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
