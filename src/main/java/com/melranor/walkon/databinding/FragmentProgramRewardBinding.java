/*
 * Holds typed references to the children of the program reward fragment layout: a close icon, a
 * contents container, current and total text views, a page layout and a ViewPager2 of rewards.
 * inflate builds the tree without attaching it and passes it to bind. bind finds each child by id
 * in a fixed order and throws, naming the first one that is missing.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.melranor.walkon.R;

public final class FragmentProgramRewardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ConstraintLayout contents;

  @NonNull
  public final TextView current;

  @NonNull
  public final LinearLayout pageLayout;

  @NonNull
  public final ViewPager2 rewardPager;

  /**
   * This is the same object as rootView.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView total;

  private FragmentProgramRewardBinding(@NonNull RelativeLayout rootView, @NonNull ImageView close,
      @NonNull ConstraintLayout contents, @NonNull TextView current,
      @NonNull LinearLayout pageLayout, @NonNull ViewPager2 rewardPager,
      @NonNull RelativeLayout root, @NonNull TextView total) {
    this.rootView = rootView;
    this.close = close;
    this.contents = contents;
    this.current = current;
    this.pageLayout = pageLayout;
    this.rewardPager = rewardPager;
    this.root = root;
    this.total = total;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProgramRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached so that bind runs before any attaching. With attachToParent
    // true and a null parent, addView throws.
    View root = inflater.inflate(R.layout.fragment_program_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProgramRewardBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first missing one, report its id.
    int id;
    // The lookup order decides which id is reported. If both current and total are absent, the
    // message names current, because it is searched first.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.contents;
      ConstraintLayout contents = ViewBindings.findChildViewById(rootView, id);
      if (contents == null) {
        break missingId;
      }

      id = R.id.current;
      TextView current = ViewBindings.findChildViewById(rootView, id);
      if (current == null) {
        break missingId;
      }

      id = R.id.pageLayout;
      LinearLayout pageLayout = ViewBindings.findChildViewById(rootView, id);
      if (pageLayout == null) {
        break missingId;
      }

      id = R.id.rewardPager;
      ViewPager2 rewardPager = ViewBindings.findChildViewById(rootView, id);
      if (rewardPager == null) {
        break missingId;
      }

      // The root is rootView itself, cast rather than searched. The cast sits between the pager
      // and total lookups, so it runs before total is checked.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.total;
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      return new FragmentProgramRewardBinding((RelativeLayout) rootView, close, contents, current,
          pageLayout, rewardPager, root, total);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
