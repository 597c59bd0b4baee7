/*
 * Holds a typed reference to every view with an id in the item_challenge_reward_local layout,
 * whose root is a LinearLayout. inflate creates the tree and calls bind. bind looks up each view
 * by id in a fixed order, builds the instance through the private constructor, and throws if any
 * required view is missing. Callers then read the public final fields directly; nothing here sets
 * content on the views.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

/**
 * A view binding class for the layout file {@code item_challenge_reward_local.xml}.
 */
public final class ItemChallengeRewardLocalBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same LinearLayout object that is also exposed through the
   * public root field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonExchange;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final Button buttonView;

  @NonNull
  public final ImageView couponImage;

  @NonNull
  public final ConstraintLayout couponLayout;

  @NonNull
  public final TextView couponName;

  @NonNull
  public final ConstraintLayout descriptionLayout;

  @NonNull
  public final ConstraintLayout headerLayout;

  /**
   * Typed as a plain View, so its lookup accepts a view of any class carrying that id.
   */
  @NonNull
  public final View lineBar;

  @NonNull
  public final ImageView rewardImage;

  @NonNull
  public final LinearLayout rewardParent;

  /**
   * Not found by id: bind fills it by casting rootView, so it and getRoot always return the same
   * object.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView storeName;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final ConstraintLayout textLayoutVertical;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final TextView value1Count;

  @NonNull
  public final TextView value2Count;

  @NonNull
  public final TextView value3Count;

  @NonNull
  public final ImageView value3Image;

  @NonNull
  public final ConstraintLayout valueLayout1;

  @NonNull
  public final ConstraintLayout valueLayout2;

  @NonNull
  public final ConstraintLayout valueLayout3;

  @NonNull
  public final ConstraintLayout valueLayoutVertical;

  /**
   * Private, so bind is the only way to create an instance, and it passes a non-null view for
   * every argument.
   */
  private ItemChallengeRewardLocalBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonExchange, @NonNull LinearLayout buttonLayout,
      @NonNull Button buttonView, @NonNull ImageView couponImage,
      @NonNull ConstraintLayout couponLayout, @NonNull TextView couponName,
      @NonNull ConstraintLayout descriptionLayout, @NonNull ConstraintLayout headerLayout,
      @NonNull View lineBar, @NonNull ImageView rewardImage, @NonNull LinearLayout rewardParent,
      @NonNull LinearLayout root, @NonNull TextView storeName, @NonNull TextView text1,
      @NonNull TextView text2, @NonNull TextView text3,
      @NonNull ConstraintLayout textLayoutVertical, @NonNull ConstraintLayout titleLayout,
      @NonNull TextView value1Count, @NonNull TextView value2Count,
      @NonNull TextView value3Count, @NonNull ImageView value3Image,
      @NonNull ConstraintLayout valueLayout1, @NonNull ConstraintLayout valueLayout2,
      @NonNull ConstraintLayout valueLayout3, @NonNull ConstraintLayout valueLayoutVertical) {
    this.rootView = rootView;
    this.buttonExchange = buttonExchange;
    this.buttonLayout = buttonLayout;
    this.buttonView = buttonView;
    this.couponImage = couponImage;
    this.couponLayout = couponLayout;
    this.couponName = couponName;
    this.descriptionLayout = descriptionLayout;
    this.headerLayout = headerLayout;
    this.lineBar = lineBar;
    this.rewardImage = rewardImage;
    this.rewardParent = rewardParent;
    this.root = root;
    this.storeName = storeName;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.textLayoutVertical = textLayoutVertical;
    this.titleLayout = titleLayout;
    this.value1Count = value1Count;
    this.value2Count = value2Count;
    this.value3Count = value3Count;
    this.value3Image = value3Image;
    this.valueLayout1 = valueLayout1;
    this.valueLayout2 = valueLayout2;
    this.valueLayout3 = valueLayout3;
    this.valueLayoutVertical = valueLayoutVertical;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChallengeRewardLocalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and then added when asked; a null parent with attachToParent
    // true would fail at addView.
    View root = inflater.inflate(R.layout.item_challenge_reward_local, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChallengeRewardLocalBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order below and stop at the first null result, so the exception names
    // that id even if later ones are missing too.
    missingId: {
      id = R.id.buttonExchange;
      Button buttonExchange = ViewBindings.findChildViewById(rootView, id);
      if (buttonExchange == null) {
        break missingId;
      }

      id = R.id.buttonLayout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.buttonView;
      Button buttonView = ViewBindings.findChildViewById(rootView, id);
      if (buttonView == null) {
        break missingId;
      }

      id = R.id.couponImage;
      ImageView couponImage = ViewBindings.findChildViewById(rootView, id);
      if (couponImage == null) {
        break missingId;
      }

      id = R.id.couponLayout;
      ConstraintLayout couponLayout = ViewBindings.findChildViewById(rootView, id);
      if (couponLayout == null) {
        break missingId;
      }

      id = R.id.couponName;
      TextView couponName = ViewBindings.findChildViewById(rootView, id);
      if (couponName == null) {
        break missingId;
      }

      id = R.id.descriptionLayout;
      ConstraintLayout descriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLayout == null) {
        break missingId;
      }

      // The ids mix styles (header_layout, storeName, text_1); each constant must match the id
      // spelled in the layout resource, while the fields use camelCase.
      id = R.id.header_layout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.lineBar;
      // No widget cast is needed, since the field is a plain View.
      View lineBar = ViewBindings.findChildViewById(rootView, id);
      if (lineBar == null) {
        break missingId;
      }

      id = R.id.rewardImage;
      ImageView rewardImage = ViewBindings.findChildViewById(rootView, id);
      if (rewardImage == null) {
        break missingId;
      }

      id = R.id.reward_parent;
      LinearLayout rewardParent = ViewBindings.findChildViewById(rootView, id);
      if (rewardParent == null) {
        break missingId;
      }

      // Taken by casting, not by lookup; if the root is not a LinearLayout this throws
      // ClassCastException before any later missing id can be reported.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.storeName;
      TextView storeName = ViewBindings.findChildViewById(rootView, id);
      if (storeName == null) {
        break missingId;
      }

      id = R.id.text_1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text_2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text_3;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.text_layout_vertical;
      ConstraintLayout textLayoutVertical = ViewBindings.findChildViewById(rootView, id);
      if (textLayoutVertical == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.value_1_count;
      TextView value1Count = ViewBindings.findChildViewById(rootView, id);
      if (value1Count == null) {
        break missingId;
      }

      id = R.id.value_2_count;
      TextView value2Count = ViewBindings.findChildViewById(rootView, id);
      if (value2Count == null) {
        break missingId;
      }

      id = R.id.value_3_count;
      TextView value3Count = ViewBindings.findChildViewById(rootView, id);
      if (value3Count == null) {
        break missingId;
      }

      // The id here is value3_image, without the underscore the value_3_count ids have, so the two
      // naming forms are not interchangeable.
      id = R.id.value3_image;
      ImageView value3Image = ViewBindings.findChildViewById(rootView, id);
      if (value3Image == null) {
        break missingId;
      }

      id = R.id.value_layout_1;
      ConstraintLayout valueLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (valueLayout1 == null) {
        break missingId;
      }

      id = R.id.value_layout_2;
      ConstraintLayout valueLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (valueLayout2 == null) {
        break missingId;
      }

      id = R.id.value_layout_3;
      ConstraintLayout valueLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (valueLayout3 == null) {
        break missingId;
      }

      id = R.id.value_layout_vertical;
      ConstraintLayout valueLayoutVertical = ViewBindings.findChildViewById(rootView, id);
      if (valueLayoutVertical == null) {
        break missingId;
      }

      // rootView is passed twice, once as the getRoot value and once more through root, which
      // holds the same object.
      return new ItemChallengeRewardLocalBinding((LinearLayout) rootView, buttonExchange,
          buttonLayout, buttonView, couponImage, couponLayout, couponName, descriptionLayout,
          headerLayout, lineBar, rewardImage, rewardParent, root, storeName, text1, text2, text3,
          textLayoutVertical, titleLayout, value1Count, value2Count, value3Count, value3Image,
          valueLayout1, valueLayout2, valueLayout3, valueLayoutVertical);
    }
    // getResourceName gives the full name in package:type/entry form, so the message shows, for
    // example, an entry of storeName rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
