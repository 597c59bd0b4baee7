/*
 * Holds direct references to the views of the activity_my_place layout. These are an app bar, a
 * block of three bullets and three info lines, two parallel groups for an office and a residence,
 * and a circular progress bar. Each group has a title, name, expiration, icon, arrow, status icon,
 * status text and their layouts. inflate builds the view tree and hands it to bind. bind finds
 * each required view by id, then either returns a fully populated instance or throws, naming the
 * first id it could not find. The binding reads no data and sets nothing; callers fill the views
 * themselves through the public fields.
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

import com.google.android.material.appbar.AppBarLayout;
import com.melranor.walkon.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

/**
 * Every field is final, and every field is non-null once bind succeeds, so callers need no null
 * checks on them.
 */
public final class ActivityMyPlaceBinding implements ViewBinding {
  /**
   * The layout's top view. getRoot returns it, and the cast in bind requires it to be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * bullet1 to bullet3 and info1 to info3 come from the ids bullet_1, info_1 and so on; the field
   * names drop the underscore.
   */
  @NonNull
  public final TextView bullet1;

  @NonNull
  public final TextView bullet2;

  @NonNull
  public final TextView bullet3;

  /**
   * Typed as a plain View, so only View methods are available on it.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView info1;

  @NonNull
  public final TextView info2;

  @NonNull
  public final TextView info3;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final ImageView officeArrow;

  @NonNull
  public final TextView officeExpiration;

  @NonNull
  public final ImageView officeIcon;

  @NonNull
  public final LinearLayout officeInfoLayout;

  /**
   * officeLayout and residenceLayout each head a group of ten views of the same kinds. bind looks
   * up the two groups in matching order.
   */
  @NonNull
  public final ConstraintLayout officeLayout;

  @NonNull
  public final TextView officeName;

  @NonNull
  public final ImageView officeStatusIcon;

  @NonNull
  public final LinearLayout officeStatusLayout;

  @NonNull
  public final TextView officeStatusText;

  @NonNull
  public final TextView officeTitle;

  @NonNull
  public final ImageView residenceArrow;

  @NonNull
  public final TextView residenceExpiration;

  @NonNull
  public final ImageView residenceIcon;

  @NonNull
  public final LinearLayout residenceInfoLayout;

  @NonNull
  public final ConstraintLayout residenceLayout;

  @NonNull
  public final TextView residenceName;

  @NonNull
  public final ImageView residenceStatusIcon;

  @NonNull
  public final LinearLayout residenceStatusLayout;

  @NonNull
  public final TextView residenceStatusText;

  @NonNull
  public final TextView residenceTitle;

  /**
   * A CircularProgressBar from the imported circularprogressbar library rather than the platform
   * ProgressBar, so its methods are that library's.
   */
  @NonNull
  public final CircularProgressBar walkonProgressbar;

  /**
   * Private, so instances come only from bind, which guarantees every argument is a view it found.
   * The parameters follow the field order.
   */
  private ActivityMyPlaceBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull TextView bullet1, @NonNull TextView bullet2, @NonNull TextView bullet3,
      @NonNull View divider, @NonNull TextView info1, @NonNull TextView info2,
      @NonNull TextView info3, @NonNull ConstraintLayout infoLayout,
      @NonNull ImageView officeArrow, @NonNull TextView officeExpiration,
      @NonNull ImageView officeIcon, @NonNull LinearLayout officeInfoLayout,
      @NonNull ConstraintLayout officeLayout, @NonNull TextView officeName,
      @NonNull ImageView officeStatusIcon, @NonNull LinearLayout officeStatusLayout,
      @NonNull TextView officeStatusText, @NonNull TextView officeTitle,
      @NonNull ImageView residenceArrow, @NonNull TextView residenceExpiration,
      @NonNull ImageView residenceIcon, @NonNull LinearLayout residenceInfoLayout,
      @NonNull ConstraintLayout residenceLayout, @NonNull TextView residenceName,
      @NonNull ImageView residenceStatusIcon, @NonNull LinearLayout residenceStatusLayout,
      @NonNull TextView residenceStatusText, @NonNull TextView residenceTitle,
      @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.bullet1 = bullet1;
    this.bullet2 = bullet2;
    this.bullet3 = bullet3;
    this.divider = divider;
    this.info1 = info1;
    this.info2 = info2;
    this.info3 = info3;
    this.infoLayout = infoLayout;
    this.officeArrow = officeArrow;
    this.officeExpiration = officeExpiration;
    this.officeIcon = officeIcon;
    this.officeInfoLayout = officeInfoLayout;
    this.officeLayout = officeLayout;
    this.officeName = officeName;
    this.officeStatusIcon = officeStatusIcon;
    this.officeStatusLayout = officeStatusLayout;
    this.officeStatusText = officeStatusText;
    this.officeTitle = officeTitle;
    this.residenceArrow = residenceArrow;
    this.residenceExpiration = residenceExpiration;
    this.residenceIcon = residenceIcon;
    this.residenceInfoLayout = residenceInfoLayout;
    this.residenceLayout = residenceLayout;
    this.residenceName = residenceName;
    this.residenceStatusIcon = residenceStatusIcon;
    this.residenceStatusLayout = residenceStatusLayout;
    this.residenceStatusText = residenceStatusText;
    this.residenceTitle = residenceTitle;
    this.walkonProgressbar = walkonProgressbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root on every call; this is the view to pass to setContentView.
    return rootView;
  }

  @NonNull
  public static ActivityMyPlaceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout params are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyPlaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and attaching is done below by addView, so the parent
    // only supplies layout params. With attachToParent true and a null parent, addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_my_place, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws if any required id is missing, so inflate never returns a partial binding.
    return bind(root);
  }

  @NonNull
  public static ActivityMyPlaceBinding bind(@NonNull View rootView) {
    // Holds the id being looked up. When a lookup fails, the break leaves it on that id, and the
    // exception message names it.
    int id;
    // Labeled block: any break skips the return and falls through to the throw. Lookups run in a
    // fixed order, so only the first missing view is reported. Example: if bullet_1 is found but
    // bullet_2 is not, id is R.id.bullet_2 at the break, and the message shows the resource name
    // of bullet_2.
    missingId: {
      id = R.id.appbar;
      // findChildViewById searches the views under rootView and returns null when the id is
      // absent. The result type comes from the variable, so a view of a different class at this id
      // fails with a ClassCastException, not the missing-id error.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.bullet_1;
      TextView bullet1 = ViewBindings.findChildViewById(rootView, id);
      if (bullet1 == null) {
        break missingId;
      }

      id = R.id.bullet_2;
      TextView bullet2 = ViewBindings.findChildViewById(rootView, id);
      if (bullet2 == null) {
        break missingId;
      }

      id = R.id.bullet_3;
      TextView bullet3 = ViewBindings.findChildViewById(rootView, id);
      if (bullet3 == null) {
        break missingId;
      }

      id = R.id.divider;
      // Looked up as a plain View, so any view class at this id is accepted.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.info_1;
      TextView info1 = ViewBindings.findChildViewById(rootView, id);
      if (info1 == null) {
        break missingId;
      }

      id = R.id.info_2;
      TextView info2 = ViewBindings.findChildViewById(rootView, id);
      if (info2 == null) {
        break missingId;
      }

      id = R.id.info_3;
      TextView info3 = ViewBindings.findChildViewById(rootView, id);
      if (info3 == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      // The office group starts here, with ten lookups from officeArrow through officeTitle.
      id = R.id.officeArrow;
      ImageView officeArrow = ViewBindings.findChildViewById(rootView, id);
      if (officeArrow == null) {
        break missingId;
      }

      id = R.id.officeExpiration;
      TextView officeExpiration = ViewBindings.findChildViewById(rootView, id);
      if (officeExpiration == null) {
        break missingId;
      }

      id = R.id.officeIcon;
      ImageView officeIcon = ViewBindings.findChildViewById(rootView, id);
      if (officeIcon == null) {
        break missingId;
      }

      id = R.id.officeInfoLayout;
      LinearLayout officeInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (officeInfoLayout == null) {
        break missingId;
      }

      id = R.id.officeLayout;
      ConstraintLayout officeLayout = ViewBindings.findChildViewById(rootView, id);
      if (officeLayout == null) {
        break missingId;
      }

      id = R.id.officeName;
      TextView officeName = ViewBindings.findChildViewById(rootView, id);
      if (officeName == null) {
        break missingId;
      }

      id = R.id.officeStatusIcon;
      ImageView officeStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (officeStatusIcon == null) {
        break missingId;
      }

      id = R.id.officeStatusLayout;
      LinearLayout officeStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (officeStatusLayout == null) {
        break missingId;
      }

      id = R.id.officeStatusText;
      TextView officeStatusText = ViewBindings.findChildViewById(rootView, id);
      if (officeStatusText == null) {
        break missingId;
      }

      id = R.id.officeTitle;
      TextView officeTitle = ViewBindings.findChildViewById(rootView, id);
      if (officeTitle == null) {
        break missingId;
      }

      // The residence group repeats the office lookups in the same order, using residence ids.
      id = R.id.residenceArrow;
      ImageView residenceArrow = ViewBindings.findChildViewById(rootView, id);
      if (residenceArrow == null) {
        break missingId;
      }

      id = R.id.residenceExpiration;
      TextView residenceExpiration = ViewBindings.findChildViewById(rootView, id);
      if (residenceExpiration == null) {
        break missingId;
      }

      id = R.id.residenceIcon;
      ImageView residenceIcon = ViewBindings.findChildViewById(rootView, id);
      if (residenceIcon == null) {
        break missingId;
      }

      id = R.id.residenceInfoLayout;
      LinearLayout residenceInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (residenceInfoLayout == null) {
        break missingId;
      }

      id = R.id.residenceLayout;
      ConstraintLayout residenceLayout = ViewBindings.findChildViewById(rootView, id);
      if (residenceLayout == null) {
        break missingId;
      }

      id = R.id.residenceName;
      TextView residenceName = ViewBindings.findChildViewById(rootView, id);
      if (residenceName == null) {
        break missingId;
      }

      id = R.id.residenceStatusIcon;
      ImageView residenceStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (residenceStatusIcon == null) {
        break missingId;
      }

      id = R.id.residenceStatusLayout;
      LinearLayout residenceStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (residenceStatusLayout == null) {
        break missingId;
      }

      id = R.id.residenceStatusText;
      TextView residenceStatusText = ViewBindings.findChildViewById(rootView, id);
      if (residenceStatusText == null) {
        break missingId;
      }

      id = R.id.residenceTitle;
      TextView residenceTitle = ViewBindings.findChildViewById(rootView, id);
      if (residenceTitle == null) {
        break missingId;
      }

      id = R.id.walkonProgressbar;
      // Last required view; once it is found, every local is non-null.
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      // The cast assumes the root itself is a ConstraintLayout. No id lookup checks this, so a
      // root of another class throws a ClassCastException here.
      return new ActivityMyPlaceBinding((ConstraintLayout) rootView, appbar, bullet1, bullet2,
          bullet3, divider, info1, info2, info3, infoLayout, officeArrow, officeExpiration,
          officeIcon, officeInfoLayout, officeLayout, officeName, officeStatusIcon,
          officeStatusLayout, officeStatusText, officeTitle, residenceArrow, residenceExpiration,
          residenceIcon, residenceInfoLayout, residenceLayout, residenceName, residenceStatusIcon,
          residenceStatusLayout, residenceStatusText, residenceTitle, walkonProgressbar);
    }
    // Reached only through a break, so id holds the first missing view's id. getResourceName turns
    // that number into a readable name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
