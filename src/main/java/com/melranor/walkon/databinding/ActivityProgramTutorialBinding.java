/*
 * Holds typed references to the views of the activity_program_tutorial layout, so callers can
 * reach each view through a field instead of looking it up by id. The inflate overloads build the
 * view tree from that layout and pass its root to bind. bind looks up each required view by
 * resource id in a fixed order and wraps three included sub-layouts in their own binding objects.
 * It then hands everything to the private constructor, which only stores the values in final
 * fields. If any required view is absent, bind stops at the first one and throws a
 * NullPointerException naming that id, so an instance that is returned never holds a null
 * reference.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.chip.Chip;
import com.google.android.material.tabs.TabLayout;
import com.jaygoo.widget.WalkonRangeSeekbar;
import com.melranor.walkon.R;
import com.melranor.walkon.v2.utils.view.CustomScrollView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

/**
 * Implements ViewBinding, so getRoot exposes the top of the view tree. The constructor is private,
 * so an instance can only come from bind or from one of the inflate overloads, which both end in
 * bind.
 */
public final class ActivityProgramTutorialBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. bind does not find it by id: it is the view
   * given to bind, cast to CustomScrollView when the instance is built.
   */
  @NonNull
  private final CustomScrollView rootView;

  @NonNull
  public final LottieAnimationView animatedCelebration;

  @NonNull
  public final LinearLayout appBar;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * A nested binding object, not a view. bind finds the view with id appbar_included, passes it to
   * WalkonFragChildActivityToolbarBinding.bind and stores only the result, so the raw included
   * view is not kept by this class.
   */
  @NonNull
  public final WalkonFragChildActivityToolbarBinding appbarIncluded;

  /**
   * Looked up by R.id.assignment_Check, which has an underscore and a capital C that the field
   * name does not. Searching the layout for the field name alone will not find this view's id.
   */
  @NonNull
  public final TextView assignmentCheck;

  @NonNull
  public final ImageView assignmentIcon;

  /**
   * The numbered fields here and below (2, 3) are separate views with their own ids, each looked
   * up on its own. None is an alias of the unnumbered field, and any one of them being absent
   * fails bind on its own.
   */
  @NonNull
  public final ImageView assignmentIcon2;

  @NonNull
  public final ImageView assignmentIcon3;

  @NonNull
  public final ConstraintLayout assignmentIconLayout;

  @NonNull
  public final ConstraintLayout assignmentIconLayout2;

  @NonNull
  public final ConstraintLayout assignmentIconLayout3;

  @NonNull
  public final ConstraintLayout assignmentLayout;

  @NonNull
  public final TextView assignmentProgress;

  /**
   * The declared type must match the class that the layout uses under this id. If it differs, bind
   * fails with ClassCastException at this lookup, not with the missing-view message.
   */
  @NonNull
  public final WalkonRangeSeekbar assignmentProgressbar;

  @NonNull
  public final TextView assignmentScore;

  @NonNull
  public final TextView assignmentScore2;

  @NonNull
  public final TextView assignmentScore3;

  @NonNull
  public final TextView assignmentType;

  @NonNull
  public final TextView assignmentType2;

  @NonNull
  public final TextView assignmentType3;

  @NonNull
  public final ConstraintLayout buttonLayout;

  @NonNull
  public final Button buttonRecord;

  @NonNull
  public final Button buttonShowMore;

  @NonNull
  public final Chip chip;

  /**
   * Found by its own id, separate from toolbarLayout. That field is a nested binding for an
   * included sub-layout, while this one is the view itself.
   */
  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final TextView communityName;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout contentLayout2;

  @NonNull
  public final LinearLayout contentLayout3;

  @NonNull
  public final ImageView dayOfweekIcon;

  @NonNull
  public final ConstraintLayout dayOfweekLayout;

  @NonNull
  public final TextView dayOfweekText1;

  @NonNull
  public final TextView dayOfweekText2;

  /**
   * Looked up and required like every other field, so this view must exist in the layout even if a
   * caller shows it only in some states.
   */
  @NonNull
  public final ConstraintLayout emptyProgressLayout;

  @NonNull
  public final TextView emptyText;

  /**
   * Border and profile images come in first, second and third sets, each with a plain and a 2
   * variant. That makes twelve independent lookups, and each one must succeed.
   */
  @NonNull
  public final ImageView firstBorder;

  @NonNull
  public final ImageView firstBorder2;

  @NonNull
  public final ImageView firstProfile;

  @NonNull
  public final ImageView firstProfile2;

  @NonNull
  public final ImageView flagIcon;

  @NonNull
  public final ImageView icnParticipants;

  @NonNull
  public final ImageView icnPeriod;

  @NonNull
  public final ImageView icnPrep;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final ConstraintLayout infoParticipantsLayout;

  @NonNull
  public final ConstraintLayout infoPeriodLayout;

  @NonNull
  public final ConstraintLayout infoPrepLayout;

  @NonNull
  public final ConstraintLayout memberProgressLayout;

  @NonNull
  public final ConstraintLayout memberProgressLayout2;

  @NonNull
  public final TextView missionDate;

  @NonNull
  public final ImageView missionLink;

  @NonNull
  public final ImageView missionLink2;

  @NonNull
  public final ImageView missionLink3;

  @NonNull
  public final LinearLayout missionLinkLayout;

  @NonNull
  public final LinearLayout missionLinkLayout2;

  @NonNull
  public final LinearLayout missionLinkLayout3;

  @NonNull
  public final TextView missionTitle;

  @NonNull
  public final TextView missionTitle2;

  @NonNull
  public final TextView missionTitle3;

  @NonNull
  public final LinearLayout missionTitleLayout;

  @NonNull
  public final LinearLayout missionTitleLayout2;

  @NonNull
  public final LinearLayout missionTitleLayout3;

  @NonNull
  public final ImageView noticeArrow;

  @NonNull
  public final ConstraintLayout noticeLayout;

  @NonNull
  public final TextView noticeText;

  @NonNull
  public final TextView noticeTitle;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final TextView programName;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView progressText2;

  /**
   * A nested binding built by ProgramInfoReportCardviewBinding.bind from the view with id
   * reportCardView. Only the binding is stored, not the raw view it was built from.
   */
  @NonNull
  public final ProgramInfoReportCardviewBinding reportCardView;

  @NonNull
  public final ImageView secondBorder;

  @NonNull
  public final ImageView secondBorder2;

  @NonNull
  public final ImageView secondProfile;

  @NonNull
  public final ImageView secondProfile2;

  @NonNull
  public final TextView statisticsTitle;

  /**
   * Held like any other view. Nothing in this class configures the WebView or loads content into
   * it, so all of that is left to callers.
   */
  @NonNull
  public final WebView statisticsView;

  @NonNull
  public final TextView statusTag;

  @NonNull
  public final TextView statusTag2;

  @NonNull
  public final TextView statusTag3;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextView textParticipants;

  @NonNull
  public final TextView textPeriod;

  @NonNull
  public final TextView textPrep;

  @NonNull
  public final ImageView thirdBorder;

  @NonNull
  public final ImageView thirdBorder2;

  @NonNull
  public final ImageView thirdProfile;

  @NonNull
  public final ImageView thirdProfile2;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final ConstraintLayout titleLayout2;

  @NonNull
  public final ConstraintLayout titleLayout3;

  /**
   * Typed as the AndroidX AppCompat Toolbar from the imports, not android.widget.Toolbar. The view
   * under this id must be that class, or the lookup in bind throws ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * The third nested binding, built by ComNewCollapsingToolbarLayoutBinding.bind from the view
   * with id toolbarLayout. As with the other two, the raw view is not retained.
   */
  @NonNull
  public final ComNewCollapsingToolbarLayoutBinding toolbarLayout;

  @NonNull
  public final TextView valueParticipants;

  @NonNull
  public final TextView valuePeriod;

  @NonNull
  public final TextView valuePrep;

  @NonNull
  public final ConstraintLayout videoLayout;

  @NonNull
  public final ImageView videoThumbnail;

  /**
   * A CircularProgressBar from the castorflex library, looked up last in bind. Its lookup runs
   * only after every earlier view has been found.
   */
  @NonNull
  public final CircularProgressBar walkonProgressbar;

  /**
   * Only stores its arguments and does no lookup or checking of its own, which is why bind is its
   * only caller. Many adjacent parameters share a type (assignmentScore, assignmentScore2 and
   * assignmentScore3 are all TextView). A swapped argument in the call from bind would therefore
   * still compile and would silently wire the wrong view into a field.
   */
  private ActivityProgramTutorialBinding(@NonNull CustomScrollView rootView,
      @NonNull LottieAnimationView animatedCelebration, @NonNull LinearLayout appBar,
      @NonNull AppBarLayout appBarLayout,
      @NonNull WalkonFragChildActivityToolbarBinding appbarIncluded,
      @NonNull TextView assignmentCheck, @NonNull ImageView assignmentIcon,
      @NonNull ImageView assignmentIcon2, @NonNull ImageView assignmentIcon3,
      @NonNull ConstraintLayout assignmentIconLayout,
      @NonNull ConstraintLayout assignmentIconLayout2,
      @NonNull ConstraintLayout assignmentIconLayout3, @NonNull ConstraintLayout assignmentLayout,
      @NonNull TextView assignmentProgress, @NonNull WalkonRangeSeekbar assignmentProgressbar,
      @NonNull TextView assignmentScore, @NonNull TextView assignmentScore2,
      @NonNull TextView assignmentScore3, @NonNull TextView assignmentType,
      @NonNull TextView assignmentType2, @NonNull TextView assignmentType3,
      @NonNull ConstraintLayout buttonLayout, @NonNull Button buttonRecord,
      @NonNull Button buttonShowMore, @NonNull Chip chip,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull TextView communityName,
      @NonNull LinearLayout contentLayout, @NonNull LinearLayout contentLayout2,
      @NonNull LinearLayout contentLayout3, @NonNull ImageView dayOfweekIcon,
      @NonNull ConstraintLayout dayOfweekLayout, @NonNull TextView dayOfweekText1,
      @NonNull TextView dayOfweekText2, @NonNull ConstraintLayout emptyProgressLayout,
      @NonNull TextView emptyText, @NonNull ImageView firstBorder,
      @NonNull ImageView firstBorder2, @NonNull ImageView firstProfile,
      @NonNull ImageView firstProfile2, @NonNull ImageView flagIcon,
      @NonNull ImageView icnParticipants, @NonNull ImageView icnPeriod, @NonNull ImageView icnPrep,
      @NonNull LinearLayout infoLayout, @NonNull ConstraintLayout infoParticipantsLayout,
      @NonNull ConstraintLayout infoPeriodLayout, @NonNull ConstraintLayout infoPrepLayout,
      @NonNull ConstraintLayout memberProgressLayout,
      @NonNull ConstraintLayout memberProgressLayout2, @NonNull TextView missionDate,
      @NonNull ImageView missionLink, @NonNull ImageView missionLink2,
      @NonNull ImageView missionLink3, @NonNull LinearLayout missionLinkLayout,
      @NonNull LinearLayout missionLinkLayout2, @NonNull LinearLayout missionLinkLayout3,
      @NonNull TextView missionTitle, @NonNull TextView missionTitle2,
      @NonNull TextView missionTitle3, @NonNull LinearLayout missionTitleLayout,
      @NonNull LinearLayout missionTitleLayout2, @NonNull LinearLayout missionTitleLayout3,
      @NonNull ImageView noticeArrow, @NonNull ConstraintLayout noticeLayout,
      @NonNull TextView noticeText, @NonNull TextView noticeTitle, @NonNull ImageView playIcon,
      @NonNull TextView programName, @NonNull TextView progressText,
      @NonNull TextView progressText2, @NonNull ProgramInfoReportCardviewBinding reportCardView,
      @NonNull ImageView secondBorder, @NonNull ImageView secondBorder2,
      @NonNull ImageView secondProfile, @NonNull ImageView secondProfile2,
      @NonNull TextView statisticsTitle, @NonNull WebView statisticsView,
      @NonNull TextView statusTag, @NonNull TextView statusTag2, @NonNull TextView statusTag3,
      @NonNull TabLayout tabs, @NonNull TextView textParticipants, @NonNull TextView textPeriod,
      @NonNull TextView textPrep, @NonNull ImageView thirdBorder,
      @NonNull ImageView thirdBorder2, @NonNull ImageView thirdProfile,
      @NonNull ImageView thirdProfile2, @NonNull TextView title,
      @NonNull ConstraintLayout titleLayout, @NonNull ConstraintLayout titleLayout2,
      @NonNull ConstraintLayout titleLayout3, @NonNull Toolbar toolbar,
      @NonNull ComNewCollapsingToolbarLayoutBinding toolbarLayout,
      @NonNull TextView valueParticipants, @NonNull TextView valuePeriod,
      @NonNull TextView valuePrep, @NonNull ConstraintLayout videoLayout,
      @NonNull ImageView videoThumbnail, @NonNull CircularProgressBar walkonProgressbar) {
    // The root is the view given to bind, already cast. It is not looked up by id like the fields
    // that follow.
    this.rootView = rootView;
    this.animatedCelebration = animatedCelebration;
    this.appBar = appBar;
    this.appBarLayout = appBarLayout;
    // Receives the nested binding built in bind, not the included view. The same holds for
    // reportCardView and toolbarLayout below.
    this.appbarIncluded = appbarIncluded;
    this.assignmentCheck = assignmentCheck;
    this.assignmentIcon = assignmentIcon;
    this.assignmentIcon2 = assignmentIcon2;
    this.assignmentIcon3 = assignmentIcon3;
    this.assignmentIconLayout = assignmentIconLayout;
    this.assignmentIconLayout2 = assignmentIconLayout2;
    this.assignmentIconLayout3 = assignmentIconLayout3;
    this.assignmentLayout = assignmentLayout;
    this.assignmentProgress = assignmentProgress;
    this.assignmentProgressbar = assignmentProgressbar;
    this.assignmentScore = assignmentScore;
    this.assignmentScore2 = assignmentScore2;
    this.assignmentScore3 = assignmentScore3;
    this.assignmentType = assignmentType;
    this.assignmentType2 = assignmentType2;
    this.assignmentType3 = assignmentType3;
    this.buttonLayout = buttonLayout;
    this.buttonRecord = buttonRecord;
    this.buttonShowMore = buttonShowMore;
    this.chip = chip;
    this.collapsingToolbar = collapsingToolbar;
    this.communityName = communityName;
    this.contentLayout = contentLayout;
    this.contentLayout2 = contentLayout2;
    this.contentLayout3 = contentLayout3;
    this.dayOfweekIcon = dayOfweekIcon;
    this.dayOfweekLayout = dayOfweekLayout;
    this.dayOfweekText1 = dayOfweekText1;
    this.dayOfweekText2 = dayOfweekText2;
    this.emptyProgressLayout = emptyProgressLayout;
    this.emptyText = emptyText;
    this.firstBorder = firstBorder;
    this.firstBorder2 = firstBorder2;
    this.firstProfile = firstProfile;
    this.firstProfile2 = firstProfile2;
    this.flagIcon = flagIcon;
    this.icnParticipants = icnParticipants;
    this.icnPeriod = icnPeriod;
    this.icnPrep = icnPrep;
    this.infoLayout = infoLayout;
    this.infoParticipantsLayout = infoParticipantsLayout;
    this.infoPeriodLayout = infoPeriodLayout;
    this.infoPrepLayout = infoPrepLayout;
    this.memberProgressLayout = memberProgressLayout;
    this.memberProgressLayout2 = memberProgressLayout2;
    this.missionDate = missionDate;
    this.missionLink = missionLink;
    this.missionLink2 = missionLink2;
    this.missionLink3 = missionLink3;
    this.missionLinkLayout = missionLinkLayout;
    this.missionLinkLayout2 = missionLinkLayout2;
    this.missionLinkLayout3 = missionLinkLayout3;
    this.missionTitle = missionTitle;
    this.missionTitle2 = missionTitle2;
    this.missionTitle3 = missionTitle3;
    this.missionTitleLayout = missionTitleLayout;
    this.missionTitleLayout2 = missionTitleLayout2;
    this.missionTitleLayout3 = missionTitleLayout3;
    this.noticeArrow = noticeArrow;
    this.noticeLayout = noticeLayout;
    this.noticeText = noticeText;
    this.noticeTitle = noticeTitle;
    this.playIcon = playIcon;
    this.programName = programName;
    this.progressText = progressText;
    this.progressText2 = progressText2;
    // Second of the three nested bindings; its argument position sits between progressText2 and
    // secondBorder, matching the call in bind.
    this.reportCardView = reportCardView;
    this.secondBorder = secondBorder;
    this.secondBorder2 = secondBorder2;
    this.secondProfile = secondProfile;
    this.secondProfile2 = secondProfile2;
    this.statisticsTitle = statisticsTitle;
    this.statisticsView = statisticsView;
    this.statusTag = statusTag;
    this.statusTag2 = statusTag2;
    this.statusTag3 = statusTag3;
    this.tabs = tabs;
    this.textParticipants = textParticipants;
    this.textPeriod = textPeriod;
    this.textPrep = textPrep;
    this.thirdBorder = thirdBorder;
    this.thirdBorder2 = thirdBorder2;
    this.thirdProfile = thirdProfile;
    this.thirdProfile2 = thirdProfile2;
    this.title = title;
    this.titleLayout = titleLayout;
    this.titleLayout2 = titleLayout2;
    this.titleLayout3 = titleLayout3;
    this.toolbar = toolbar;
    // Last nested binding. It sits between toolbar and valueParticipants, both in the parameter
    // list and in the call in bind.
    this.toolbarLayout = toolbarLayout;
    this.valueParticipants = valueParticipants;
    this.valuePeriod = valuePeriod;
    this.valuePrep = valuePrep;
    this.videoLayout = videoLayout;
    this.videoThumbnail = videoThumbnail;
    this.walkonProgressbar = walkonProgressbar;
  }

  /**
   * Narrows the ViewBinding return type from View to CustomScrollView, so callers get the scroll
   * view without a cast. Every call returns the same instance that was stored at construction.
   */
  @Override
  @NonNull
  public CustomScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and attachToParent false. The returned root has no layout parameters
   * from a parent and is not attached to anything, so the caller must add it somewhere itself, for
   * example through an activity's setContentView(binding.getRoot()).
   */
  @NonNull
  public static ActivityProgramTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent, when given, is passed to the inflater only so that the root gets matching layout
   * parameters. The inflater is always told not to attach, and attaching is done afterwards with
   * addView only when attachToParent is true. That path requires a non-null parent.
   */
  @NonNull
  public static ActivityProgramTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes LayoutInflater return the layout's own root rather
    // than parent. That root is the view bind needs to cast to CustomScrollView.
    View root = inflater.inflate(R.layout.activity_program_tutorial, parent, false);
    if (attachToParent) {
      // Attaching happens before bind runs. If a required view is missing, the exception is thrown
      // after the root has already been added to parent, and the view stays attached.
      parent.addView(root);
    }
    // All lookups and checks happen in bind; inflate adds nothing beyond building the tree and
    // optionally attaching it.
    return bind(root);
  }

  /**
   * Binds a view tree that has already been built from this layout. rootView must be a
   * CustomScrollView, and every view listed below must be present under rootView with the declared
   * type. The local id always holds the id of the lookup in progress. Once a lookup fails, no
   * later lookup runs, and the code after the block reads id to name the failing view.
   */
  @NonNull
  public static ActivityProgramTutorialBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below as soon as a required view is missing.
    int id;
    // The labeled block gives a single shared failure path. Every break skips the return and lands
    // on the getResourceName call after the block. Success leaves only through the return at the
    // end of the block, so code after the block runs only on failure.
    missingId: {
      id = R.id.animatedCelebration;
      // findChildViewById is generic, so assigning its result to a typed local adds a cast. A view
      // of the wrong class under a correct id throws ClassCastException here instead of returning
      // null, which bypasses the missing-view message.
      LottieAnimationView animatedCelebration = ViewBindings.findChildViewById(rootView, id);
      if (animatedCelebration == null) {
        break missingId;
      }

      id = R.id.appBar;
      LinearLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.appbar_included;
      // Kept as a plain View because it is only passed on to the nested binding. The null check
      // comes first, so that binding's bind never receives null.
      View appbarIncluded = ViewBindings.findChildViewById(rootView, id);
      if (appbarIncluded == null) {
        break missingId;
      }
      // Any exception from this nested bind leaves bind directly, without the missing-view
      // message. It also stops the later lookups from running.
      WalkonFragChildActivityToolbarBinding binding_appbarIncluded = WalkonFragChildActivityToolbarBinding.bind(appbarIncluded);

      // The id constant keeps the layout's spelling, assignment_Check, so a failure here is
      // reported under that name and not under the field name.
      id = R.id.assignment_Check;
      TextView assignmentCheck = ViewBindings.findChildViewById(rootView, id);
      if (assignmentCheck == null) {
        break missingId;
      }

      id = R.id.assignmentIcon;
      ImageView assignmentIcon = ViewBindings.findChildViewById(rootView, id);
      if (assignmentIcon == null) {
        break missingId;
      }

      // Numbered variants are checked right after their base view. With both assignmentIcon and
      // assignmentIcon3 missing, for example, the failure names assignmentIcon, because it is
      // checked first.
      id = R.id.assignmentIcon2;
      ImageView assignmentIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (assignmentIcon2 == null) {
        break missingId;
      }

      id = R.id.assignmentIcon3;
      ImageView assignmentIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (assignmentIcon3 == null) {
        break missingId;
      }

      id = R.id.assignmentIconLayout;
      ConstraintLayout assignmentIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (assignmentIconLayout == null) {
        break missingId;
      }

      id = R.id.assignmentIconLayout2;
      ConstraintLayout assignmentIconLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (assignmentIconLayout2 == null) {
        break missingId;
      }

      id = R.id.assignmentIconLayout3;
      ConstraintLayout assignmentIconLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (assignmentIconLayout3 == null) {
        break missingId;
      }

      id = R.id.assignmentLayout;
      ConstraintLayout assignmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (assignmentLayout == null) {
        break missingId;
      }

      id = R.id.assignmentProgress;
      TextView assignmentProgress = ViewBindings.findChildViewById(rootView, id);
      if (assignmentProgress == null) {
        break missingId;
      }

      id = R.id.assignmentProgressbar;
      // The local is typed WalkonRangeSeekbar. The view under assignmentProgressbar must be that
      // class or a subclass, or this assignment throws ClassCastException.
      WalkonRangeSeekbar assignmentProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (assignmentProgressbar == null) {
        break missingId;
      }

      id = R.id.assignmentScore;
      TextView assignmentScore = ViewBindings.findChildViewById(rootView, id);
      if (assignmentScore == null) {
        break missingId;
      }

      id = R.id.assignmentScore2;
      TextView assignmentScore2 = ViewBindings.findChildViewById(rootView, id);
      if (assignmentScore2 == null) {
        break missingId;
      }

      id = R.id.assignmentScore3;
      TextView assignmentScore3 = ViewBindings.findChildViewById(rootView, id);
      if (assignmentScore3 == null) {
        break missingId;
      }

      id = R.id.assignmentType;
      TextView assignmentType = ViewBindings.findChildViewById(rootView, id);
      if (assignmentType == null) {
        break missingId;
      }

      id = R.id.assignmentType2;
      TextView assignmentType2 = ViewBindings.findChildViewById(rootView, id);
      if (assignmentType2 == null) {
        break missingId;
      }

      id = R.id.assignmentType3;
      TextView assignmentType3 = ViewBindings.findChildViewById(rootView, id);
      if (assignmentType3 == null) {
        break missingId;
      }

      id = R.id.buttonLayout;
      ConstraintLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.buttonRecord;
      Button buttonRecord = ViewBindings.findChildViewById(rootView, id);
      if (buttonRecord == null) {
        break missingId;
      }

      id = R.id.buttonShowMore;
      Button buttonShowMore = ViewBindings.findChildViewById(rootView, id);
      if (buttonShowMore == null) {
        break missingId;
      }

      id = R.id.chip;
      Chip chip = ViewBindings.findChildViewById(rootView, id);
      if (chip == null) {
        break missingId;
      }

      id = R.id.collapsingToolbar;
      // Looked up by its own id. This check passes or fails regardless of the included
      // toolbarLayout sub-layout, which is checked much later in the sequence.
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.communityName;
      TextView communityName = ViewBindings.findChildViewById(rootView, id);
      if (communityName == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.contentLayout2;
      LinearLayout contentLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout2 == null) {
        break missingId;
      }

      id = R.id.contentLayout3;
      LinearLayout contentLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout3 == null) {
        break missingId;
      }

      id = R.id.dayOfweekIcon;
      ImageView dayOfweekIcon = ViewBindings.findChildViewById(rootView, id);
      if (dayOfweekIcon == null) {
        break missingId;
      }

      id = R.id.dayOfweekLayout;
      ConstraintLayout dayOfweekLayout = ViewBindings.findChildViewById(rootView, id);
      if (dayOfweekLayout == null) {
        break missingId;
      }

      id = R.id.dayOfweekText1;
      TextView dayOfweekText1 = ViewBindings.findChildViewById(rootView, id);
      if (dayOfweekText1 == null) {
        break missingId;
      }

      id = R.id.dayOfweekText2;
      TextView dayOfweekText2 = ViewBindings.findChildViewById(rootView, id);
      if (dayOfweekText2 == null) {
        break missingId;
      }

      id = R.id.emptyProgressLayout;
      ConstraintLayout emptyProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyProgressLayout == null) {
        break missingId;
      }

      id = R.id.emptyText;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // Start of the twelve border and profile lookups. Each follows the same null check and
      // break, so a layout missing only firstBorder2 fails with that id, even though firstBorder
      // was found.
      id = R.id.firstBorder;
      ImageView firstBorder = ViewBindings.findChildViewById(rootView, id);
      if (firstBorder == null) {
        break missingId;
      }

      id = R.id.firstBorder2;
      ImageView firstBorder2 = ViewBindings.findChildViewById(rootView, id);
      if (firstBorder2 == null) {
        break missingId;
      }

      id = R.id.firstProfile;
      ImageView firstProfile = ViewBindings.findChildViewById(rootView, id);
      if (firstProfile == null) {
        break missingId;
      }

      id = R.id.firstProfile2;
      ImageView firstProfile2 = ViewBindings.findChildViewById(rootView, id);
      if (firstProfile2 == null) {
        break missingId;
      }

      id = R.id.flagIcon;
      ImageView flagIcon = ViewBindings.findChildViewById(rootView, id);
      if (flagIcon == null) {
        break missingId;
      }

      id = R.id.icnParticipants;
      ImageView icnParticipants = ViewBindings.findChildViewById(rootView, id);
      if (icnParticipants == null) {
        break missingId;
      }

      id = R.id.icnPeriod;
      ImageView icnPeriod = ViewBindings.findChildViewById(rootView, id);
      if (icnPeriod == null) {
        break missingId;
      }

      id = R.id.icnPrep;
      ImageView icnPrep = ViewBindings.findChildViewById(rootView, id);
      if (icnPrep == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.infoParticipantsLayout;
      ConstraintLayout infoParticipantsLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoParticipantsLayout == null) {
        break missingId;
      }

      id = R.id.infoPeriodLayout;
      ConstraintLayout infoPeriodLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoPeriodLayout == null) {
        break missingId;
      }

      id = R.id.infoPrepLayout;
      ConstraintLayout infoPrepLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoPrepLayout == null) {
        break missingId;
      }

      id = R.id.memberProgressLayout;
      ConstraintLayout memberProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (memberProgressLayout == null) {
        break missingId;
      }

      // Like every lookup, this searches below rootView by id. A view existing elsewhere in the
      // window but outside this tree does not satisfy it.
      id = R.id.memberProgressLayout2;
      ConstraintLayout memberProgressLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (memberProgressLayout2 == null) {
        break missingId;
      }

      id = R.id.missionDate;
      TextView missionDate = ViewBindings.findChildViewById(rootView, id);
      if (missionDate == null) {
        break missingId;
      }

      id = R.id.missionLink;
      ImageView missionLink = ViewBindings.findChildViewById(rootView, id);
      if (missionLink == null) {
        break missingId;
      }

      id = R.id.missionLink2;
      ImageView missionLink2 = ViewBindings.findChildViewById(rootView, id);
      if (missionLink2 == null) {
        break missingId;
      }

      id = R.id.missionLink3;
      ImageView missionLink3 = ViewBindings.findChildViewById(rootView, id);
      if (missionLink3 == null) {
        break missingId;
      }

      id = R.id.missionLinkLayout;
      LinearLayout missionLinkLayout = ViewBindings.findChildViewById(rootView, id);
      if (missionLinkLayout == null) {
        break missingId;
      }

      id = R.id.missionLinkLayout2;
      LinearLayout missionLinkLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (missionLinkLayout2 == null) {
        break missingId;
      }

      id = R.id.missionLinkLayout3;
      LinearLayout missionLinkLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (missionLinkLayout3 == null) {
        break missingId;
      }

      id = R.id.missionTitle;
      TextView missionTitle = ViewBindings.findChildViewById(rootView, id);
      if (missionTitle == null) {
        break missingId;
      }

      id = R.id.missionTitle2;
      TextView missionTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (missionTitle2 == null) {
        break missingId;
      }

      id = R.id.missionTitle3;
      TextView missionTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (missionTitle3 == null) {
        break missingId;
      }

      id = R.id.missionTitleLayout;
      LinearLayout missionTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (missionTitleLayout == null) {
        break missingId;
      }

      id = R.id.missionTitleLayout2;
      LinearLayout missionTitleLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (missionTitleLayout2 == null) {
        break missingId;
      }

      id = R.id.missionTitleLayout3;
      LinearLayout missionTitleLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (missionTitleLayout3 == null) {
        break missingId;
      }

      id = R.id.noticeArrow;
      ImageView noticeArrow = ViewBindings.findChildViewById(rootView, id);
      if (noticeArrow == null) {
        break missingId;
      }

      id = R.id.noticeLayout;
      ConstraintLayout noticeLayout = ViewBindings.findChildViewById(rootView, id);
      if (noticeLayout == null) {
        break missingId;
      }

      id = R.id.noticeText;
      TextView noticeText = ViewBindings.findChildViewById(rootView, id);
      if (noticeText == null) {
        break missingId;
      }

      id = R.id.noticeTitle;
      TextView noticeTitle = ViewBindings.findChildViewById(rootView, id);
      if (noticeTitle == null) {
        break missingId;
      }

      id = R.id.playIcon;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.programName;
      TextView programName = ViewBindings.findChildViewById(rootView, id);
      if (programName == null) {
        break missingId;
      }

      id = R.id.progressText;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.progressText2;
      TextView progressText2 = ViewBindings.findChildViewById(rootView, id);
      if (progressText2 == null) {
        break missingId;
      }

      // Second included sub-layout, handled the same way as appbar_included: found as a plain
      // View, null-checked, then wrapped.
      id = R.id.reportCardView;
      View reportCardView = ViewBindings.findChildViewById(rootView, id);
      if (reportCardView == null) {
        break missingId;
      }
      // Built before the remaining lookups run. If a later view is missing, this binding object is
      // simply dropped along with the failed call.
      ProgramInfoReportCardviewBinding binding_reportCardView = ProgramInfoReportCardviewBinding.bind(reportCardView);

      id = R.id.secondBorder;
      ImageView secondBorder = ViewBindings.findChildViewById(rootView, id);
      if (secondBorder == null) {
        break missingId;
      }

      id = R.id.secondBorder2;
      ImageView secondBorder2 = ViewBindings.findChildViewById(rootView, id);
      if (secondBorder2 == null) {
        break missingId;
      }

      id = R.id.secondProfile;
      ImageView secondProfile = ViewBindings.findChildViewById(rootView, id);
      if (secondProfile == null) {
        break missingId;
      }

      id = R.id.secondProfile2;
      ImageView secondProfile2 = ViewBindings.findChildViewById(rootView, id);
      if (secondProfile2 == null) {
        break missingId;
      }

      id = R.id.statisticsTitle;
      TextView statisticsTitle = ViewBindings.findChildViewById(rootView, id);
      if (statisticsTitle == null) {
        break missingId;
      }

      id = R.id.statisticsView;
      // The WebView is only found and stored here. Nothing in this class configures it or loads
      // content into it.
      WebView statisticsView = ViewBindings.findChildViewById(rootView, id);
      if (statisticsView == null) {
        break missingId;
      }

      id = R.id.statusTag;
      TextView statusTag = ViewBindings.findChildViewById(rootView, id);
      if (statusTag == null) {
        break missingId;
      }

      id = R.id.statusTag2;
      TextView statusTag2 = ViewBindings.findChildViewById(rootView, id);
      if (statusTag2 == null) {
        break missingId;
      }

      id = R.id.statusTag3;
      TextView statusTag3 = ViewBindings.findChildViewById(rootView, id);
      if (statusTag3 == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.textParticipants;
      TextView textParticipants = ViewBindings.findChildViewById(rootView, id);
      if (textParticipants == null) {
        break missingId;
      }

      id = R.id.textPeriod;
      TextView textPeriod = ViewBindings.findChildViewById(rootView, id);
      if (textPeriod == null) {
        break missingId;
      }

      id = R.id.textPrep;
      TextView textPrep = ViewBindings.findChildViewById(rootView, id);
      if (textPrep == null) {
        break missingId;
      }

      id = R.id.thirdBorder;
      ImageView thirdBorder = ViewBindings.findChildViewById(rootView, id);
      if (thirdBorder == null) {
        break missingId;
      }

      id = R.id.thirdBorder2;
      ImageView thirdBorder2 = ViewBindings.findChildViewById(rootView, id);
      if (thirdBorder2 == null) {
        break missingId;
      }

      id = R.id.thirdProfile;
      ImageView thirdProfile = ViewBindings.findChildViewById(rootView, id);
      if (thirdProfile == null) {
        break missingId;
      }

      id = R.id.thirdProfile2;
      ImageView thirdProfile2 = ViewBindings.findChildViewById(rootView, id);
      if (thirdProfile2 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.titleLayout2;
      ConstraintLayout titleLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout2 == null) {
        break missingId;
      }

      id = R.id.titleLayout3;
      ConstraintLayout titleLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout3 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Must be the AppCompat Toolbar class from the imports; a framework Toolbar under this id
      // would throw ClassCastException at this assignment.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      // Third and last included sub-layout. It is checked after the plain toolbar, so with both
      // missing, the failure names toolbar.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // As with the other nested bindings, this runs only after its view was found, and it is the
      // object stored in the toolbarLayout field.
      ComNewCollapsingToolbarLayoutBinding binding_toolbarLayout = ComNewCollapsingToolbarLayoutBinding.bind(toolbarLayout);

      id = R.id.valueParticipants;
      TextView valueParticipants = ViewBindings.findChildViewById(rootView, id);
      if (valueParticipants == null) {
        break missingId;
      }

      id = R.id.valuePeriod;
      TextView valuePeriod = ViewBindings.findChildViewById(rootView, id);
      if (valuePeriod == null) {
        break missingId;
      }

      id = R.id.valuePrep;
      TextView valuePrep = ViewBindings.findChildViewById(rootView, id);
      if (valuePrep == null) {
        break missingId;
      }

      id = R.id.videoLayout;
      ConstraintLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      id = R.id.videoThumbnail;
      ImageView videoThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (videoThumbnail == null) {
        break missingId;
      }

      id = R.id.walkonProgressbar;
      // Final required lookup. Getting past it means every view in the sequence was found with a
      // non-null result.
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded. The arguments follow the constructor's
      // parameter order, with the three nested bindings in place of their raw views. The cast
      // requires rootView to be a CustomScrollView; any other root type throws ClassCastException
      // here after all lookups have passed, without the missing-view message.
      return new ActivityProgramTutorialBinding((CustomScrollView) rootView,
          animatedCelebration, appBar, appBarLayout, binding_appbarIncluded, assignmentCheck,
          assignmentIcon, assignmentIcon2, assignmentIcon3, assignmentIconLayout,
          assignmentIconLayout2, assignmentIconLayout3, assignmentLayout, assignmentProgress,
          assignmentProgressbar, assignmentScore, assignmentScore2, assignmentScore3,
          assignmentType, assignmentType2, assignmentType3, buttonLayout, buttonRecord,
          buttonShowMore, chip, collapsingToolbar, communityName, contentLayout, contentLayout2,
          contentLayout3, dayOfweekIcon, dayOfweekLayout, dayOfweekText1, dayOfweekText2,
          emptyProgressLayout, emptyText, firstBorder, firstBorder2, firstProfile, firstProfile2,
          flagIcon, icnParticipants, icnPeriod, icnPrep, infoLayout, infoParticipantsLayout,
          infoPeriodLayout, infoPrepLayout, memberProgressLayout, memberProgressLayout2, missionDate,
          missionLink, missionLink2, missionLink3, missionLinkLayout, missionLinkLayout2,
          missionLinkLayout3, missionTitle, missionTitle2, missionTitle3, missionTitleLayout,
          missionTitleLayout2, missionTitleLayout3, noticeArrow, noticeLayout, noticeText,
          noticeTitle, playIcon, programName, progressText, progressText2, binding_reportCardView,
          secondBorder, secondBorder2, secondProfile, secondProfile2, statisticsTitle,
          statisticsView, statusTag, statusTag2, statusTag3, tabs, textParticipants, textPeriod,
          textPrep, thirdBorder, thirdBorder2, thirdProfile, thirdProfile2, title, titleLayout,
          titleLayout2, titleLayout3, toolbar, binding_toolbarLayout, valueParticipants, valuePeriod,
          valuePrep, videoLayout, videoThumbnail, walkonProgressbar);
    }
    // Resolves the failing numeric id to its full resource name for the message, in the form
    // package:type/entry, e.g. "com.melranor.walkon:id/assignment_Check" if the assignment_Check
    // lookup failed. getResourceName throws Resources.NotFoundException if the id is not known to
    // these resources, which would replace the message below.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, never after the return. Only the first failing id is reported,
    // since later views are never checked. With both animatedCelebration and walkonProgressbar
    // missing, the message names only animatedCelebration. The NullPointerException is thrown
    // explicitly here, not by dereferencing a null value.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
