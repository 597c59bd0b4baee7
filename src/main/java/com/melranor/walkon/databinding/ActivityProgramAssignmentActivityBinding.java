/*
 * Gives typed, final references to every required child view of the
 * activity_program_assignment_activity layout, so callers read fields instead of looking views up
 * by id. Either inflate overload inflates the layout and hands its root to bind. Bind finds each
 * child by id, stops at the first one that is absent and throws a NullPointerException naming it.
 * Otherwise it passes all of them to the private constructor. A binding can only be obtained
 * through bind, so every public field is set once and is non-null when bind returns. The root view
 * must be a ConstraintLayout, because bind casts it after the lookups succeed.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

import com.airbnb.lottie.LottieAnimationView;
import com.melranor.walkon.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

/**
 * Implementing ViewBinding lets generic code obtain the root through getRoot without knowing this
 * layout's fields.
 */
public final class ActivityProgramAssignmentActivityBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the view passed to bind, not a child found by
   * id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like the other public fields, this is typed as the class its lookup in bind assigns it to. A
   * view with this id but a different class makes bind throw ClassCastException at that assignment
   * instead of reporting a missing view.
   */
  @NonNull
  public final LottieAnimationView animatedCelebration;

  @NonNull
  public final TextView assignmentTitle;

  @NonNull
  public final Button buttonConfirm;

  @NonNull
  public final ImageView descriptionImage1;

  @NonNull
  public final ImageView descriptionImage2;

  @NonNull
  public final LinearLayout descriptionLayout;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView descriptionTitle;

  @NonNull
  public final ImageView goalIcon;

  /**
   * goalLayout, repeatLayout, scoreLayout, timeLayout and typeLayout each have a matching icon,
   * title and value field. Bind checks every one of these separately, so a single absent child
   * fails the whole bind.
   */
  @NonNull
  public final ConstraintLayout goalLayout;

  @NonNull
  public final TextView goalTitle;

  @NonNull
  public final TextView goalValue;

  @NonNull
  public final TextView guideDescription;

  @NonNull
  public final View guideDivider;

  @NonNull
  public final LinearLayout guideLayout;

  @NonNull
  public final TextView guideSampleDescription;

  @NonNull
  public final View infoDivider;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Declared as plain View, so only View methods are available on it without a cast; timeBar and
   * typeBar are declared the same way.
   */
  @NonNull
  public final View repeatBar;

  @NonNull
  public final ImageView repeatIcon;

  @NonNull
  public final ConstraintLayout repeatLayout;

  @NonNull
  public final TextView repeatTitle;

  @NonNull
  public final TextView repeatValue;

  @NonNull
  public final ImageView scoreIcon;

  @NonNull
  public final ConstraintLayout scoreLayout;

  @NonNull
  public final TextView scoreTitle;

  @NonNull
  public final TextView scoreValue;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final View timeBar;

  @NonNull
  public final ImageView timeIcon;

  @NonNull
  public final ConstraintLayout timeLayout;

  @NonNull
  public final TextView timeTitle;

  @NonNull
  public final TextView timeValue;

  @NonNull
  public final FrameLayout titleContainer;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final View typeBar;

  @NonNull
  public final ImageView typeIcon;

  @NonNull
  public final ConstraintLayout typeLayout;

  @NonNull
  public final TextView typeTitle;

  @NonNull
  public final TextView typeValue;

  /**
   * Its type comes from the fr.castorflex circularprogressbar library, so the methods available on
   * it are the ones that library defines.
   */
  @NonNull
  public final CircularProgressBar walkonProgressbar;

  /**
   * Private, so instances come only from bind. The arguments are stored without null checks
   * because bind has already rejected any absent view.
   */
  private ActivityProgramAssignmentActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animatedCelebration, @NonNull TextView assignmentTitle,
      @NonNull Button buttonConfirm, @NonNull ImageView descriptionImage1,
      @NonNull ImageView descriptionImage2, @NonNull LinearLayout descriptionLayout,
      @NonNull TextView descriptionText, @NonNull TextView descriptionTitle,
      @NonNull ImageView goalIcon, @NonNull ConstraintLayout goalLayout,
      @NonNull TextView goalTitle, @NonNull TextView goalValue, @NonNull TextView guideDescription,
      @NonNull View guideDivider, @NonNull LinearLayout guideLayout,
      @NonNull TextView guideSampleDescription, @NonNull View infoDivider,
      @NonNull LinearLayout infoLayout, @NonNull RecyclerView recyclerView,
      @NonNull View repeatBar, @NonNull ImageView repeatIcon,
      @NonNull ConstraintLayout repeatLayout, @NonNull TextView repeatTitle,
      @NonNull TextView repeatValue, @NonNull ImageView scoreIcon,
      @NonNull ConstraintLayout scoreLayout, @NonNull TextView scoreTitle,
      @NonNull TextView scoreValue, @NonNull NestedScrollView scrollView, @NonNull View timeBar,
      @NonNull ImageView timeIcon, @NonNull ConstraintLayout timeLayout,
      @NonNull TextView timeTitle, @NonNull TextView timeValue,
      @NonNull FrameLayout titleContainer, @NonNull ConstraintLayout titleLayout,
      @NonNull View typeBar, @NonNull ImageView typeIcon, @NonNull ConstraintLayout typeLayout,
      @NonNull TextView typeTitle, @NonNull TextView typeValue,
      @NonNull CircularProgressBar walkonProgressbar) {
    // Adding a view means adding a field, a constructor parameter, an assignment here and a lookup
    // in bind. The argument order in bind's constructor call must also stay aligned with the
    // parameter list.
    this.rootView = rootView;
    this.animatedCelebration = animatedCelebration;
    this.assignmentTitle = assignmentTitle;
    this.buttonConfirm = buttonConfirm;
    this.descriptionImage1 = descriptionImage1;
    this.descriptionImage2 = descriptionImage2;
    this.descriptionLayout = descriptionLayout;
    this.descriptionText = descriptionText;
    this.descriptionTitle = descriptionTitle;
    this.goalIcon = goalIcon;
    this.goalLayout = goalLayout;
    this.goalTitle = goalTitle;
    this.goalValue = goalValue;
    this.guideDescription = guideDescription;
    this.guideDivider = guideDivider;
    this.guideLayout = guideLayout;
    this.guideSampleDescription = guideSampleDescription;
    this.infoDivider = infoDivider;
    this.infoLayout = infoLayout;
    this.recyclerView = recyclerView;
    this.repeatBar = repeatBar;
    this.repeatIcon = repeatIcon;
    this.repeatLayout = repeatLayout;
    this.repeatTitle = repeatTitle;
    this.repeatValue = repeatValue;
    this.scoreIcon = scoreIcon;
    this.scoreLayout = scoreLayout;
    this.scoreTitle = scoreTitle;
    this.scoreValue = scoreValue;
    this.scrollView = scrollView;
    this.timeBar = timeBar;
    this.timeIcon = timeIcon;
    this.timeLayout = timeLayout;
    this.timeTitle = timeTitle;
    this.timeValue = timeValue;
    this.titleContainer = titleContainer;
    this.titleLayout = titleLayout;
    this.typeBar = typeBar;
    this.typeIcon = typeIcon;
    this.typeLayout = typeLayout;
    this.typeTitle = typeTitle;
    this.typeValue = typeValue;
    this.walkonProgressbar = walkonProgressbar;
  }

  /**
   * Returns ConstraintLayout rather than View, a covariant override of ViewBinding.getRoot, so
   * callers can use ConstraintLayout methods without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater builds no LayoutParams for the root, so whatever later adds
   * the root to a hierarchy, for example setContentView, supplies them.
   */
  @NonNull
  public static ActivityProgramAssignmentActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProgramAssignmentActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here so that inflate returns the layout root itself. With true,
    // LayoutInflater would return the parent and bind would search from the wrong view. Passing
    // parent still lets the inflater generate LayoutParams from it.
    View root = inflater.inflate(R.layout.activity_program_assignment_activity, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException. The root is added only after inflation and keeps the LayoutParams made
    // from parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a hierarchy inflated elsewhere. Each lookup searches the descendants of
   * rootView, not rootView itself. The order of the lookups only decides which id is named when
   * several views are absent.
   */
  @NonNull
  public static ActivityProgramAssignmentActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // The labeled block turns each failed lookup into a jump past the return statement to the code
    // after the block, with id still holding the id that was not found. For example, if
    // descriptionImage2 is absent, the first four lookups succeed and id is R.id.descriptionImage2
    // at the break, so the later lookups never run.
    missingId: {
      id = R.id.animatedCelebration;
      LottieAnimationView animatedCelebration = ViewBindings.findChildViewById(rootView, id);
      if (animatedCelebration == null) {
        break missingId;
      }

      id = R.id.assignmentTitle;
      TextView assignmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (assignmentTitle == null) {
        break missingId;
      }

      id = R.id.buttonConfirm;
      Button buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = R.id.descriptionImage1;
      ImageView descriptionImage1 = ViewBindings.findChildViewById(rootView, id);
      if (descriptionImage1 == null) {
        break missingId;
      }

      id = R.id.descriptionImage2;
      ImageView descriptionImage2 = ViewBindings.findChildViewById(rootView, id);
      if (descriptionImage2 == null) {
        break missingId;
      }

      id = R.id.descriptionLayout;
      LinearLayout descriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLayout == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.descriptionTitle;
      TextView descriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTitle == null) {
        break missingId;
      }

      id = R.id.goalIcon;
      ImageView goalIcon = ViewBindings.findChildViewById(rootView, id);
      if (goalIcon == null) {
        break missingId;
      }

      id = R.id.goalLayout;
      ConstraintLayout goalLayout = ViewBindings.findChildViewById(rootView, id);
      if (goalLayout == null) {
        break missingId;
      }

      id = R.id.goalTitle;
      TextView goalTitle = ViewBindings.findChildViewById(rootView, id);
      if (goalTitle == null) {
        break missingId;
      }

      id = R.id.goalValue;
      TextView goalValue = ViewBindings.findChildViewById(rootView, id);
      if (goalValue == null) {
        break missingId;
      }

      id = R.id.guideDescription;
      TextView guideDescription = ViewBindings.findChildViewById(rootView, id);
      if (guideDescription == null) {
        break missingId;
      }

      id = R.id.guideDivider;
      View guideDivider = ViewBindings.findChildViewById(rootView, id);
      if (guideDivider == null) {
        break missingId;
      }

      id = R.id.guideLayout;
      LinearLayout guideLayout = ViewBindings.findChildViewById(rootView, id);
      if (guideLayout == null) {
        break missingId;
      }

      id = R.id.guideSampleDescription;
      TextView guideSampleDescription = ViewBindings.findChildViewById(rootView, id);
      if (guideSampleDescription == null) {
        break missingId;
      }

      id = R.id.infoDivider;
      View infoDivider = ViewBindings.findChildViewById(rootView, id);
      if (infoDivider == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.repeatBar;
      View repeatBar = ViewBindings.findChildViewById(rootView, id);
      if (repeatBar == null) {
        break missingId;
      }

      id = R.id.repeatIcon;
      ImageView repeatIcon = ViewBindings.findChildViewById(rootView, id);
      if (repeatIcon == null) {
        break missingId;
      }

      id = R.id.repeatLayout;
      ConstraintLayout repeatLayout = ViewBindings.findChildViewById(rootView, id);
      if (repeatLayout == null) {
        break missingId;
      }

      id = R.id.repeatTitle;
      TextView repeatTitle = ViewBindings.findChildViewById(rootView, id);
      if (repeatTitle == null) {
        break missingId;
      }

      id = R.id.repeatValue;
      TextView repeatValue = ViewBindings.findChildViewById(rootView, id);
      if (repeatValue == null) {
        break missingId;
      }

      id = R.id.scoreIcon;
      ImageView scoreIcon = ViewBindings.findChildViewById(rootView, id);
      if (scoreIcon == null) {
        break missingId;
      }

      id = R.id.scoreLayout;
      ConstraintLayout scoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (scoreLayout == null) {
        break missingId;
      }

      id = R.id.scoreTitle;
      TextView scoreTitle = ViewBindings.findChildViewById(rootView, id);
      if (scoreTitle == null) {
        break missingId;
      }

      id = R.id.scoreValue;
      TextView scoreValue = ViewBindings.findChildViewById(rootView, id);
      if (scoreValue == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.timeBar;
      View timeBar = ViewBindings.findChildViewById(rootView, id);
      if (timeBar == null) {
        break missingId;
      }

      id = R.id.timeIcon;
      ImageView timeIcon = ViewBindings.findChildViewById(rootView, id);
      if (timeIcon == null) {
        break missingId;
      }

      id = R.id.timeLayout;
      ConstraintLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeLayout == null) {
        break missingId;
      }

      id = R.id.timeTitle;
      TextView timeTitle = ViewBindings.findChildViewById(rootView, id);
      if (timeTitle == null) {
        break missingId;
      }

      id = R.id.timeValue;
      TextView timeValue = ViewBindings.findChildViewById(rootView, id);
      if (timeValue == null) {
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

      id = R.id.typeBar;
      View typeBar = ViewBindings.findChildViewById(rootView, id);
      if (typeBar == null) {
        break missingId;
      }

      id = R.id.typeIcon;
      ImageView typeIcon = ViewBindings.findChildViewById(rootView, id);
      if (typeIcon == null) {
        break missingId;
      }

      id = R.id.typeLayout;
      ConstraintLayout typeLayout = ViewBindings.findChildViewById(rootView, id);
      if (typeLayout == null) {
        break missingId;
      }

      id = R.id.typeTitle;
      TextView typeTitle = ViewBindings.findChildViewById(rootView, id);
      if (typeTitle == null) {
        break missingId;
      }

      id = R.id.typeValue;
      TextView typeValue = ViewBindings.findChildViewById(rootView, id);
      if (typeValue == null) {
        break missingId;
      }

      // activity_program's binding also looks up this id, but each binding searches only the
      // hierarchy it is given, so the two find different views.
      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      // The cast of rootView happens only after all lookups succeed. A root that is not a
      // ConstraintLayout throws ClassCastException here rather than the missing-view exception.
      return new ActivityProgramAssignmentActivityBinding((ConstraintLayout) rootView,
          animatedCelebration, assignmentTitle, buttonConfirm, descriptionImage1, descriptionImage2,
          descriptionLayout, descriptionText, descriptionTitle, goalIcon, goalLayout, goalTitle,
          goalValue, guideDescription, guideDivider, guideLayout, guideSampleDescription,
          infoDivider, infoLayout, recyclerView, repeatBar, repeatIcon, repeatLayout, repeatTitle,
          repeatValue, scoreIcon, scoreLayout, scoreTitle, scoreValue, scrollView, timeBar,
          timeIcon, timeLayout, timeTitle, timeValue, titleContainer, titleLayout, typeBar,
          typeIcon, typeLayout, typeTitle, typeValue, walkonProgressbar);
    }
    // getResourceName returns the full package:type/entry name, so in the example above the
    // message ends with a name of the form package:id/descriptionImage2.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown even though nothing null is dereferenced, so callers that
    // want to catch a failed bind must catch this type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
