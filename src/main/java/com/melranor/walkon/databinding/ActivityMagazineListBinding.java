/*
 * Typed holder for the views of the activity_magazine_list layout: a ViewPager2 with a
 * ScrollingPagerIndicator, a RecyclerView, scroll containers, title views and a progress bar.
 * inflate creates the layout, and bind resolves all ten ids in turn before the private constructor
 * stores them, so a returned binding has no null field. This layout has no included sub-layout, so
 * every field is a plain view and only the ids listed in bind are checked.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.melranor.walkon.R;
import com.melranor.walkon.v2.utils.indicator.ScrollingPagerIndicator;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public final class ActivityMagazineListBinding implements ViewBinding {
  /**
   * Root of the tree; bind casts the given view to ConstraintLayout, so the layout must have one
   * at the top.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 bannerPager;

  /**
   * Its type is declared in the app's own indicator package. The view found under this id must be
   * that class, since the assignment from findChildViewById performs the cast.
   */
  @NonNull
  public final ScrollingPagerIndicator bannerPagerIndicator;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout scrollLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView title;

  @NonNull
  public final FrameLayout titleContainer;

  /**
   * A ConstraintLayout inside the tree, separate from the private root field.
   */
  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  /**
   * Private so that only bind, after its null checks, can create an instance.
   */
  private ActivityMagazineListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 bannerPager, @NonNull ScrollingPagerIndicator bannerPagerIndicator,
      @NonNull ImageView icon, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout scrollLayout, @NonNull NestedScrollView scrollView,
      @NonNull TextView title, @NonNull FrameLayout titleContainer,
      @NonNull ConstraintLayout titleLayout, @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.bannerPager = bannerPager;
    this.bannerPagerIndicator = bannerPagerIndicator;
    this.icon = icon;
    this.recyclerView = recyclerView;
    this.scrollLayout = scrollLayout;
    this.scrollView = scrollView;
    this.title = title;
    this.titleContainer = titleContainer;
    this.titleLayout = titleLayout;
    this.walkonProgressbar = walkonProgressbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMagazineListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMagazineListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens below so that bind gets the
    // inflated root and not the parent. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_magazine_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMagazineListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null result from any lookup breaks out of this block with id unchanged, so the throw after
    // it reports the first id missing in this order.
    missingId: {
      id = R.id.bannerPager;
      ViewPager2 bannerPager = ViewBindings.findChildViewById(rootView, id);
      if (bannerPager == null) {
        break missingId;
      }

      id = R.id.bannerPagerIndicator;
      // findChildViewById returns a generic view type that is cast on assignment. A view with this
      // id but of another class raises ClassCastException here, not the missing-id error.
      ScrollingPagerIndicator bannerPagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (bannerPagerIndicator == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scrollLayout;
      LinearLayout scrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollLayout == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleContainer;
      FrameLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      // The root cast happens only after all ten lookups pass, so a non-ConstraintLayout root is
      // detected last.
      return new ActivityMagazineListBinding((ConstraintLayout) rootView, bannerPager,
          bannerPagerIndicator, icon, recyclerView, scrollLayout, scrollView, title, titleContainer,
          titleLayout, walkonProgressbar);
    }
    // Example: if title is missing but bannerPager through scrollView exist, id is R.id.title, and
    // the message carries that id's full resource name in package:id/title form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
