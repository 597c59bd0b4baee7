/*
 * Holds typed references to the views of the dialog_fragment_mini_profile layout, whose root is a
 * RelativeLayout, so callers can reach each child without their own findViewById calls. Callers
 * can pass a LayoutInflater to inflate, which builds the layout and hands the new root to bind. Or
 * they can pass an already built root straight to bind. bind looks up twenty-two child ids one
 * after another and stops at the first one that is absent, throwing an exception that names that
 * id. Only when every lookup succeeds does it call the private constructor, so every public field
 * of a returned binding is non-null and fixed for the binding's life.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

/**
 * A view binding class for the layout: <code>com/melranor/walkon/R.layout.dialog_fragment_mini_profile</code>
 */
public final class DialogFragmentMiniProfileBinding implements ViewBinding {
  /**
   * The layout's root view, handed out by getRoot; it is the same object as the public root field.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout achievementLayout;

  @NonNull
  public final View borderBelowMonthly;

  @NonNull
  public final View borderBelowYearly;

  @NonNull
  public final ConstraintLayout challengeAchievementLayout;

  @NonNull
  public final TextView challengeTitle;

  @NonNull
  public final TextView challengeUnit;

  @NonNull
  public final TextView challengeValue;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ConstraintLayout contents;

  @NonNull
  public final ConstraintLayout hiddenAccountLayout;

  @NonNull
  public final TextView hiddenAccountText;

  @NonNull
  public final ConstraintLayout monthlyAchievementLayout;

  @NonNull
  public final TextView monthlyTitle;

  @NonNull
  public final TextView monthlyValue;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final TextView profileDescription;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final ConstraintLayout profileLayout;

  /**
   * Not looked up by id: bind fills it by casting the root view itself, so it is the same
   * RelativeLayout as rootView.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  @NonNull
  public final ConstraintLayout yearlyAchievementLayout;

  @NonNull
  public final TextView yearlyTitle;

  @NonNull
  public final TextView yearlyValue;

  /**
   * Private, so bind is the only way to build a binding; it just stores each reference, and bind
   * has already checked every one for null.
   */
  private DialogFragmentMiniProfileBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout achievementLayout, @NonNull View borderBelowMonthly,
      @NonNull View borderBelowYearly, @NonNull ConstraintLayout challengeAchievementLayout,
      @NonNull TextView challengeTitle, @NonNull TextView challengeUnit,
      @NonNull TextView challengeValue, @NonNull ImageView close, @NonNull ConstraintLayout contents,
      @NonNull ConstraintLayout hiddenAccountLayout, @NonNull TextView hiddenAccountText,
      @NonNull ConstraintLayout monthlyAchievementLayout, @NonNull TextView monthlyTitle,
      @NonNull TextView monthlyValue, @NonNull TextView nickname,
      @NonNull TextView profileDescription, @NonNull ImageView profileImage,
      @NonNull ConstraintLayout profileLayout, @NonNull RelativeLayout root,
      @NonNull CircularProgressBar walkonProgressbar,
      @NonNull ConstraintLayout yearlyAchievementLayout, @NonNull TextView yearlyTitle,
      @NonNull TextView yearlyValue) {
    this.rootView = rootView;
    this.achievementLayout = achievementLayout;
    this.borderBelowMonthly = borderBelowMonthly;
    this.borderBelowYearly = borderBelowYearly;
    this.challengeAchievementLayout = challengeAchievementLayout;
    this.challengeTitle = challengeTitle;
    this.challengeUnit = challengeUnit;
    this.challengeValue = challengeValue;
    this.close = close;
    this.contents = contents;
    this.hiddenAccountLayout = hiddenAccountLayout;
    this.hiddenAccountText = hiddenAccountText;
    this.monthlyAchievementLayout = monthlyAchievementLayout;
    this.monthlyTitle = monthlyTitle;
    this.monthlyValue = monthlyValue;
    this.nickname = nickname;
    this.profileDescription = profileDescription;
    this.profileImage = profileImage;
    this.profileLayout = profileLayout;
    this.root = root;
    this.walkonProgressbar = walkonProgressbar;
    this.yearlyAchievementLayout = yearlyAchievementLayout;
    this.yearlyTitle = yearlyTitle;
    this.yearlyValue = yearlyValue;
  }

  /**
   * Returns the same object that was given to bind, typed as RelativeLayout rather than plain
   * View.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentMiniProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so parent only supplies layout parameters; attaching,
    // when asked for, is done by the explicit addView below.
    View root = inflater.inflate(R.layout.dialog_fragment_mini_profile, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so the returned binding wraps the view as it now sits inside
    // parent.
    return bind(root);
  }

  /**
   * Walks the ids in a fixed order; in a layout missing both close and nickname, the lookup for
   * close comes first and is the one reported.
   */
  @NonNull
  public static DialogFragmentMiniProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // The labeled block lets any failed lookup jump straight to the error code after it with
    // break, skipping the constructor call.
    missingId: {
      id = R.id.achievementLayout;
      // findChildViewById searches the children of rootView for the id and returns null when none
      // matches; a view with that id but of another class fails with a ClassCastException at this
      // assignment.
      ConstraintLayout achievementLayout = ViewBindings.findChildViewById(rootView, id);
      if (achievementLayout == null) {
        break missingId;
      }

      id = R.id.borderBelowMonthly;
      View borderBelowMonthly = ViewBindings.findChildViewById(rootView, id);
      if (borderBelowMonthly == null) {
        break missingId;
      }

      id = R.id.borderBelowYearly;
      View borderBelowYearly = ViewBindings.findChildViewById(rootView, id);
      if (borderBelowYearly == null) {
        break missingId;
      }

      id = R.id.challengeAchievementLayout;
      ConstraintLayout challengeAchievementLayout = ViewBindings.findChildViewById(rootView, id);
      if (challengeAchievementLayout == null) {
        break missingId;
      }

      id = R.id.challengeTitle;
      TextView challengeTitle = ViewBindings.findChildViewById(rootView, id);
      if (challengeTitle == null) {
        break missingId;
      }

      id = R.id.challengeUnit;
      TextView challengeUnit = ViewBindings.findChildViewById(rootView, id);
      if (challengeUnit == null) {
        break missingId;
      }

      id = R.id.challengeValue;
      TextView challengeValue = ViewBindings.findChildViewById(rootView, id);
      if (challengeValue == null) {
        break missingId;
      }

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

      id = R.id.hiddenAccountLayout;
      ConstraintLayout hiddenAccountLayout = ViewBindings.findChildViewById(rootView, id);
      if (hiddenAccountLayout == null) {
        break missingId;
      }

      id = R.id.hiddenAccountText;
      TextView hiddenAccountText = ViewBindings.findChildViewById(rootView, id);
      if (hiddenAccountText == null) {
        break missingId;
      }

      id = R.id.monthlyAchievementLayout;
      ConstraintLayout monthlyAchievementLayout = ViewBindings.findChildViewById(rootView, id);
      if (monthlyAchievementLayout == null) {
        break missingId;
      }

      id = R.id.monthlyTitle;
      TextView monthlyTitle = ViewBindings.findChildViewById(rootView, id);
      if (monthlyTitle == null) {
        break missingId;
      }

      id = R.id.monthlyValue;
      TextView monthlyValue = ViewBindings.findChildViewById(rootView, id);
      if (monthlyValue == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.profileDescription;
      TextView profileDescription = ViewBindings.findChildViewById(rootView, id);
      if (profileDescription == null) {
        break missingId;
      }

      id = R.id.profileImage;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.profileLayout;
      ConstraintLayout profileLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileLayout == null) {
        break missingId;
      }

      // No lookup here: the root itself is cast, which throws ClassCastException if rootView is
      // not a RelativeLayout, and id keeps its previous value because this step cannot come up
      // missing.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      id = R.id.yearlyAchievementLayout;
      ConstraintLayout yearlyAchievementLayout = ViewBindings.findChildViewById(rootView, id);
      if (yearlyAchievementLayout == null) {
        break missingId;
      }

      id = R.id.yearlyTitle;
      TextView yearlyTitle = ViewBindings.findChildViewById(rootView, id);
      if (yearlyTitle == null) {
        break missingId;
      }

      id = R.id.yearlyValue;
      TextView yearlyValue = ViewBindings.findChildViewById(rootView, id);
      if (yearlyValue == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups found their views; rootView is passed both as the
      // private root and, as root, for the public field.
      return new DialogFragmentMiniProfileBinding((RelativeLayout) rootView, achievementLayout,
          borderBelowMonthly, borderBelowYearly, challengeAchievementLayout, challengeTitle,
          challengeUnit, challengeValue, close, contents, hiddenAccountLayout, hiddenAccountText,
          monthlyAchievementLayout, monthlyTitle, monthlyValue, nickname, profileDescription,
          profileImage, profileLayout, root, walkonProgressbar, yearlyAchievementLayout,
          yearlyTitle, yearlyValue);
    }
    // Only reached through a break, so id holds the resource of the first view not found;
    // getResourceName turns that int into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException rather than returning null, so callers never receive a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
