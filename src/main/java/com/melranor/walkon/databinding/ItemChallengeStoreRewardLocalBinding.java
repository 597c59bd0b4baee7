/*
 * Keeps references to the views of a store entry: the store's image, title, category and location,
 * shown above a RecyclerView of its rewards. inflate builds the layout without attaching it, adds
 * it to the parent only on request, and delegates to bind. bind resolves eleven child ids in a
 * fixed order and throws on the first one missing. The private constructor stores each view once
 * in a final field, and the root must be a LinearLayout because bind casts it to one.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

public final class ItemChallengeStoreRewardLocalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View cateLine;

  @NonNull
  public final LinearLayout rewardParent;

  /**
   * bind attaches no adapter or layout manager to this list, so it shows no rewards until the
   * caller supplies both.
   */
  @NonNull
  public final RecyclerView rewardRecyclerView;

  /**
   * The same LinearLayout as rootView, cast in bind, so getRoot() and this field return one
   * object.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout storeCateLayout;

  @NonNull
  public final TextView storeCategory;

  @NonNull
  public final ImageView storeImage;

  @NonNull
  public final ConstraintLayout storeLayout;

  @NonNull
  public final TextView storeLocation;

  @NonNull
  public final TextView storeTitle;

  @NonNull
  public final LinearLayout storeTitleLayout;

  @NonNull
  public final ConstraintLayout storetextLayout;

  /**
   * Parameters of the same type, such as the three TextViews or the five LinearLayouts, are
   * matched only by position. A swap would compile but bind the wrong view.
   */
  private ItemChallengeStoreRewardLocalBinding(@NonNull LinearLayout rootView, @NonNull View cateLine,
      @NonNull LinearLayout rewardParent, @NonNull RecyclerView rewardRecyclerView,
      @NonNull LinearLayout root, @NonNull LinearLayout storeCateLayout,
      @NonNull TextView storeCategory, @NonNull ImageView storeImage,
      @NonNull ConstraintLayout storeLayout, @NonNull TextView storeLocation,
      @NonNull TextView storeTitle, @NonNull LinearLayout storeTitleLayout,
      @NonNull ConstraintLayout storetextLayout) {
    this.rootView = rootView;
    this.cateLine = cateLine;
    this.rewardParent = rewardParent;
    this.rewardRecyclerView = rewardRecyclerView;
    this.root = root;
    this.storeCateLayout = storeCateLayout;
    this.storeCategory = storeCategory;
    this.storeImage = storeImage;
    this.storeLayout = storeLayout;
    this.storeLocation = storeLocation;
    this.storeTitle = storeTitle;
    this.storeTitleLayout = storeTitleLayout;
    this.storetextLayout = storetextLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChallengeStoreRewardLocalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached lets the parent supply layout parameters. When attachToParent is true,
    // addView is called on parent, so a null parent is only allowed with false.
    View root = inflater.inflate(R.layout.item_challenge_store_reward_local, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChallengeStoreRewardLocalBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break leaves this block for the throw after it, and the return inside the block is the
    // only normal exit. id lives outside the block so the throw can report the lookup that failed.
    // With both store_category and store_title absent, only store_category is named, because it is
    // checked first.
    missingId: {
      id = R.id.cate_line;
      View cateLine = ViewBindings.findChildViewById(rootView, id);
      if (cateLine == null) {
        break missingId;
      }

      id = R.id.reward_parent;
      LinearLayout rewardParent = ViewBindings.findChildViewById(rootView, id);
      if (rewardParent == null) {
        break missingId;
      }

      id = R.id.rewardRecyclerView;
      RecyclerView rewardRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (rewardRecyclerView == null) {
        break missingId;
      }

      // The root is cast rather than looked up. After the first three lookups pass, a root that is
      // not a LinearLayout fails here with ClassCastException.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.store_cate_layout;
      LinearLayout storeCateLayout = ViewBindings.findChildViewById(rootView, id);
      if (storeCateLayout == null) {
        break missingId;
      }

      id = R.id.store_category;
      TextView storeCategory = ViewBindings.findChildViewById(rootView, id);
      if (storeCategory == null) {
        break missingId;
      }

      // The store image layout binding uses the same id, but each bind searches only under the
      // root it is given, so the two never see each other's view.
      id = R.id.storeImage;
      ImageView storeImage = ViewBindings.findChildViewById(rootView, id);
      if (storeImage == null) {
        break missingId;
      }

      id = R.id.store_layout;
      ConstraintLayout storeLayout = ViewBindings.findChildViewById(rootView, id);
      if (storeLayout == null) {
        break missingId;
      }

      id = R.id.store_location;
      TextView storeLocation = ViewBindings.findChildViewById(rootView, id);
      if (storeLocation == null) {
        break missingId;
      }

      id = R.id.store_title;
      TextView storeTitle = ViewBindings.findChildViewById(rootView, id);
      if (storeTitle == null) {
        break missingId;
      }

      id = R.id.store_title_layout;
      LinearLayout storeTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (storeTitleLayout == null) {
        break missingId;
      }

      id = R.id.storetextLayout;
      ConstraintLayout storetextLayout = ViewBindings.findChildViewById(rootView, id);
      if (storetextLayout == null) {
        break missingId;
      }

      return new ItemChallengeStoreRewardLocalBinding((LinearLayout) rootView, cateLine,
          rewardParent, rewardRecyclerView, root, storeCateLayout, storeCategory, storeImage,
          storeLayout, storeLocation, storeTitle, storeTitleLayout, storetextLayout);
    }
    // getResourceName gives the package:type/entry form, so a missing store_layout produces a
    // message ending in :id/store_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
