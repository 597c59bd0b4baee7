/*
 * Gives typed, final references to the views of the R.layout.home_fragment layout. One child is an
 * included layout, and it is exposed as its own nested CustomBubbleViewBinding rather than as a
 * bare view. inflate builds the layout and delegates to bind. bind checks each required child in
 * order and throws with the resource name of the first one it cannot find, so a returned instance
 * has every field set.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.robinhood.ticker.TickerView;
import com.melranor.walkon.R;
import com.melranor.walkon.v2.utils.view.OrientationAwareRecyclerView;

public final class HomeFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding for the included bubble layout, so its inner views are reached through
   * this object rather than through a raw View.
   */
  @NonNull
  public final CustomBubbleViewBinding bubbleTextLayout;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final ConstraintLayout profileLayout;

  @NonNull
  public final LinearLayout profileText;

  /**
   * Typed as OrientationAwareRecyclerView, so a view with this ID must be that class for the
   * assignment in bind to succeed.
   */
  @NonNull
  public final OrientationAwareRecyclerView recyclerView;

  /**
   * The same object as rootView, exposed publicly. getRoot returns the private copy.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final LinearLayout stepLayout;

  @NonNull
  public final TickerView steps;

  @NonNull
  public final ImageView wearableIcon;

  private HomeFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomBubbleViewBinding bubbleTextLayout, @NonNull TextView name,
      @NonNull ImageView profileImage, @NonNull ConstraintLayout profileLayout,
      @NonNull LinearLayout profileText, @NonNull OrientationAwareRecyclerView recyclerView,
      @NonNull ConstraintLayout root, @NonNull LinearLayout stepLayout, @NonNull TickerView steps,
      @NonNull ImageView wearableIcon) {
    this.rootView = rootView;
    this.bubbleTextLayout = bubbleTextLayout;
    this.name = name;
    this.profileImage = profileImage;
    this.profileLayout = profileLayout;
    this.profileText = profileText;
    this.recyclerView = recyclerView;
    this.root = root;
    this.stepLayout = stepLayout;
    this.steps = steps;
    this.wearableIcon = wearableIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null, because the new view is added to it with
   * addView.
   */
  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false with parent supplies parent layout parameters but defers attaching to the
    // check below.
    View root = inflater.inflate(R.layout.home_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bubbleTextLayout;
      // The include is first found as a plain View and then wrapped. If the include is absent,
      // control breaks out before bind is called on a null view.
      View bubbleTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (bubbleTextLayout == null) {
        break missingId;
      }
      CustomBubbleViewBinding binding_bubbleTextLayout = CustomBubbleViewBinding.bind(bubbleTextLayout);

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // IDs such as profile_image use snake case, and the fields take camel-case names, such as
      // profileImage.
      id = R.id.profile_image;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.profileLayout;
      ConstraintLayout profileLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileLayout == null) {
        break missingId;
      }

      id = R.id.profile_text;
      LinearLayout profileText = ViewBindings.findChildViewById(rootView, id);
      if (profileText == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      OrientationAwareRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Casting here throws a ClassCastException when rootView is not a ConstraintLayout, before
      // the remaining children are checked.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.step_layout;
      LinearLayout stepLayout = ViewBindings.findChildViewById(rootView, id);
      if (stepLayout == null) {
        break missingId;
      }

      id = R.id.steps;
      TickerView steps = ViewBindings.findChildViewById(rootView, id);
      if (steps == null) {
        break missingId;
      }

      id = R.id.wearable_icon;
      ImageView wearableIcon = ViewBindings.findChildViewById(rootView, id);
      if (wearableIcon == null) {
        break missingId;
      }

      // The nested binding, rather than the raw bubble view, goes into the constructor, so
      // bubbleTextLayout is a binding object.
      return new HomeFragmentBinding((ConstraintLayout) rootView, binding_bubbleTextLayout, name,
          profileImage, profileLayout, profileText, recyclerView, root, stepLayout, steps,
          wearableIcon);
    }
    // id still holds the first ID whose lookup returned null, which gives a message such as
    // "Missing required view with ID: com.melranor.walkon:id/steps".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
