/*
 * Binds the item_program_mission layout, built on a ConstraintLayout root, to one public field per
 * view. The views cover assignment status, score and progress (including a WalkonRangeSeekbar),
 * day-of-week texts and icon, three profile images with borders, an empty-progress state, mission
 * title and link, a video area with thumbnail and play icon, and a time bar. inflate creates the
 * tree and passes it to bind, which checks each required child in a fixed sequence and reports
 * only the first one absent. rootBg is the one field not looked up: it is the root itself, the
 * same object getRoot returns.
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

import com.jaygoo.widget.WalkonRangeSeekbar;
import com.melranor.walkon.R;

/**
 * Each instance holds final references captured at bind time. If views under the root are later
 * replaced, these fields keep pointing at the old ones.
 */
public final class ItemProgramMissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView assignmentCheck;

  @NonNull
  public final ImageView assignmentIcon;

  @NonNull
  public final ConstraintLayout assignmentIconLayout;

  @NonNull
  public final ConstraintLayout assignmentLayout;

  @NonNull
  public final TextView assignmentProgress;

  /**
   * A seekbar type from outside this app's package. Like every other field, it is typed exactly as
   * bind looks it up, so the view under this id must be that class or a subclass.
   */
  @NonNull
  public final WalkonRangeSeekbar assignmentProgressbar;

  @NonNull
  public final TextView assignmentScore;

  @NonNull
  public final TextView assignmentType;

  @NonNull
  public final ImageView dayOfweekIcon;

  @NonNull
  public final ConstraintLayout dayOfweekLayout;

  @NonNull
  public final TextView dayOfweekText1;

  @NonNull
  public final TextView dayOfweekText2;

  @NonNull
  public final ConstraintLayout emptyProgressLayout;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final ImageView firstBorder;

  @NonNull
  public final ImageView firstProfile;

  @NonNull
  public final ImageView flagIcon;

  @NonNull
  public final ConstraintLayout memberProgressLayout;

  @NonNull
  public final ImageView missionLink;

  @NonNull
  public final LinearLayout missionLinkLayout;

  @NonNull
  public final TextView missionTitle;

  @NonNull
  public final LinearLayout missionTitleLayout;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final TextView progressText;

  /**
   * The same object as rootView, so any change made through rootBg also shows on what getRoot
   * returns. No rootBg id is ever looked up.
   */
  @NonNull
  public final ConstraintLayout rootBg;

  @NonNull
  public final ImageView secondBorder;

  @NonNull
  public final ImageView secondProfile;

  @NonNull
  public final TextView statusTag;

  @NonNull
  public final ImageView thirdBorder;

  @NonNull
  public final ImageView thirdProfile;

  /**
   * Declared as a plain View, so the layout may use any view class under this id. Callers get only
   * View methods unless they cast.
   */
  @NonNull
  public final View timeBar;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final ConstraintLayout videoLayout;

  @NonNull
  public final ImageView videoThumbnail;

  /**
   * Takes the root plus 34 views in field order. rootBg arrives separately from rootView, even
   * though bind passes the same object for both. Many parameters share a type, so the compiler
   * cannot catch two of them swapped; adding or reordering one needs the matching position changed
   * in bind's call.
   */
  private ItemProgramMissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView assignmentCheck, @NonNull ImageView assignmentIcon,
      @NonNull ConstraintLayout assignmentIconLayout,
      @NonNull ConstraintLayout assignmentLayout, @NonNull TextView assignmentProgress,
      @NonNull WalkonRangeSeekbar assignmentProgressbar, @NonNull TextView assignmentScore,
      @NonNull TextView assignmentType, @NonNull ImageView dayOfweekIcon,
      @NonNull ConstraintLayout dayOfweekLayout, @NonNull TextView dayOfweekText1,
      @NonNull TextView dayOfweekText2, @NonNull ConstraintLayout emptyProgressLayout,
      @NonNull TextView emptyText, @NonNull ImageView firstBorder,
      @NonNull ImageView firstProfile, @NonNull ImageView flagIcon,
      @NonNull ConstraintLayout memberProgressLayout, @NonNull ImageView missionLink,
      @NonNull LinearLayout missionLinkLayout, @NonNull TextView missionTitle,
      @NonNull LinearLayout missionTitleLayout, @NonNull ImageView playIcon,
      @NonNull TextView progressText, @NonNull ConstraintLayout rootBg,
      @NonNull ImageView secondBorder, @NonNull ImageView secondProfile,
      @NonNull TextView statusTag, @NonNull ImageView thirdBorder,
      @NonNull ImageView thirdProfile, @NonNull View timeBar,
      @NonNull ConstraintLayout titleLayout, @NonNull ConstraintLayout videoLayout,
      @NonNull ImageView videoThumbnail) {
    this.rootView = rootView;
    this.assignmentCheck = assignmentCheck;
    this.assignmentIcon = assignmentIcon;
    this.assignmentIconLayout = assignmentIconLayout;
    this.assignmentLayout = assignmentLayout;
    this.assignmentProgress = assignmentProgress;
    this.assignmentProgressbar = assignmentProgressbar;
    this.assignmentScore = assignmentScore;
    this.assignmentType = assignmentType;
    this.dayOfweekIcon = dayOfweekIcon;
    this.dayOfweekLayout = dayOfweekLayout;
    this.dayOfweekText1 = dayOfweekText1;
    this.dayOfweekText2 = dayOfweekText2;
    this.emptyProgressLayout = emptyProgressLayout;
    this.emptyText = emptyText;
    this.firstBorder = firstBorder;
    this.firstProfile = firstProfile;
    this.flagIcon = flagIcon;
    this.memberProgressLayout = memberProgressLayout;
    this.missionLink = missionLink;
    this.missionLinkLayout = missionLinkLayout;
    this.missionTitle = missionTitle;
    this.missionTitleLayout = missionTitleLayout;
    this.playIcon = playIcon;
    this.progressText = progressText;
    this.rootBg = rootBg;
    this.secondBorder = secondBorder;
    this.secondProfile = secondProfile;
    this.statusTag = statusTag;
    this.thirdBorder = thirdBorder;
    this.thirdProfile = thirdProfile;
    this.timeBar = timeBar;
    this.titleLayout = titleLayout;
    this.videoLayout = videoLayout;
    this.videoThumbnail = videoThumbnail;
  }

  /**
   * Returns the root, which is also held in rootBg, so either reference reaches the item's top
   * view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProgramMissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent without attaching, so layout params come from the parent while
    // bind is handed the item root. Attaching is left to addView below.
    View root = inflater.inflate(R.layout.item_program_mission, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each call repeats all 33 child lookups and allocates a new binding. Callers should keep the
   * returned object rather than binding the same view again.
   */
  @NonNull
  public static ItemProgramMissionBinding bind(@NonNull View rootView) {
    // On the first missing child view, leaves the block with its id for the error message.
    int id;
    missingId: {
      // The resource id is spelled assignment_Check while the field is assignmentCheck. A rename
      // on either side must keep this pairing, and an error message for this view shows the id's
      // spelling, not the field's.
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

      id = R.id.assignmentIconLayout;
      ConstraintLayout assignmentIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (assignmentIconLayout == null) {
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
      // A view found under this id but of another class fails here with ClassCastException, not
      // with the missing-view message below.
      WalkonRangeSeekbar assignmentProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (assignmentProgressbar == null) {
        break missingId;
      }

      id = R.id.assignmentScore;
      TextView assignmentScore = ViewBindings.findChildViewById(rootView, id);
      if (assignmentScore == null) {
        break missingId;
      }

      id = R.id.assignmentType;
      TextView assignmentType = ViewBindings.findChildViewById(rootView, id);
      if (assignmentType == null) {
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

      id = R.id.firstBorder;
      ImageView firstBorder = ViewBindings.findChildViewById(rootView, id);
      if (firstBorder == null) {
        break missingId;
      }

      id = R.id.firstProfile;
      ImageView firstProfile = ViewBindings.findChildViewById(rootView, id);
      if (firstProfile == null) {
        break missingId;
      }

      id = R.id.flagIcon;
      ImageView flagIcon = ViewBindings.findChildViewById(rootView, id);
      if (flagIcon == null) {
        break missingId;
      }

      id = R.id.memberProgressLayout;
      ConstraintLayout memberProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (memberProgressLayout == null) {
        break missingId;
      }

      id = R.id.missionLink;
      ImageView missionLink = ViewBindings.findChildViewById(rootView, id);
      if (missionLink == null) {
        break missingId;
      }

      id = R.id.missionLinkLayout;
      LinearLayout missionLinkLayout = ViewBindings.findChildViewById(rootView, id);
      if (missionLinkLayout == null) {
        break missingId;
      }

      id = R.id.missionTitle;
      TextView missionTitle = ViewBindings.findChildViewById(rootView, id);
      if (missionTitle == null) {
        break missingId;
      }

      id = R.id.missionTitleLayout;
      LinearLayout missionTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (missionTitleLayout == null) {
        break missingId;
      }

      id = R.id.playIcon;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.progressText;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      // There is no lookup and no null check here. findChildViewById searches only below the root,
      // so the root's own view is taken by cast instead. This cast throws ClassCastException if
      // the root is not a ConstraintLayout, and only once every earlier lookup has succeeded.
      ConstraintLayout rootBg = (ConstraintLayout) rootView;

      // Lookups after rootBg continue in the same fixed order. Since the block exits at the first
      // null, this order decides which id is named when several views are missing.
      id = R.id.secondBorder;
      ImageView secondBorder = ViewBindings.findChildViewById(rootView, id);
      if (secondBorder == null) {
        break missingId;
      }

      id = R.id.secondProfile;
      ImageView secondProfile = ViewBindings.findChildViewById(rootView, id);
      if (secondProfile == null) {
        break missingId;
      }

      id = R.id.statusTag;
      TextView statusTag = ViewBindings.findChildViewById(rootView, id);
      if (statusTag == null) {
        break missingId;
      }

      id = R.id.thirdBorder;
      ImageView thirdBorder = ViewBindings.findChildViewById(rootView, id);
      if (thirdBorder == null) {
        break missingId;
      }

      id = R.id.thirdProfile;
      ImageView thirdProfile = ViewBindings.findChildViewById(rootView, id);
      if (thirdProfile == null) {
        break missingId;
      }

      id = R.id.timeBar;
      View timeBar = ViewBindings.findChildViewById(rootView, id);
      if (timeBar == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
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

      // rootView is passed twice in effect: once as the root, and once as rootBg after the earlier
      // cast. Both fields end up pointing at the same ConstraintLayout.
      return new ItemProgramMissionBinding((ConstraintLayout) rootView, assignmentCheck,
          assignmentIcon, assignmentIconLayout, assignmentLayout, assignmentProgress,
          assignmentProgressbar, assignmentScore, assignmentType, dayOfweekIcon, dayOfweekLayout,
          dayOfweekText1, dayOfweekText2, emptyProgressLayout, emptyText, firstBorder, firstProfile,
          flagIcon, memberProgressLayout, missionLink, missionLinkLayout, missionTitle,
          missionTitleLayout, playIcon, progressText, rootBg, secondBorder, secondProfile,
          statusTag, thirdBorder, thirdProfile, timeBar, titleLayout, videoLayout, videoThumbnail);
    }
    // For example, with statusTag absent the message reads "Missing required view with ID:
    // com.melranor.walkon:id/statusTag".
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that want to handle a missing view must catch NullPointerException, the type thrown
    // here with the resource name in its message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
