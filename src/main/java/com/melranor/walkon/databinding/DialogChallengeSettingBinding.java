/*
 * Gives typed access to the challenge settings dialog, with its share button, ranking toggle and
 * header views. inflate creates the layout and then calls bind; bind can also be used alone on a
 * tree that has already been inflated. bind fills the fields in declaration order and stops with
 * an exception naming the first absent id, so a returned binding always holds every view.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public final class DialogChallengeSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView checkboxRanking;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView communityTitle;

  @NonNull
  public final ConstraintLayout contents;

  @NonNull
  public final View divider;

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final Button share;

  @NonNull
  public final ConstraintLayout showRankingLayout;

  @NonNull
  public final Button showRankings;

  @NonNull
  public final ConstraintLayout topArea;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final View topLine;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  private DialogChallengeSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView checkboxRanking, @NonNull ImageView close,
      @NonNull TextView communityTitle, @NonNull ConstraintLayout contents, @NonNull View divider,
      @NonNull RelativeLayout root, @NonNull Button share,
      @NonNull ConstraintLayout showRankingLayout, @NonNull Button showRankings,
      @NonNull ConstraintLayout topArea, @NonNull LinearLayout topLayout, @NonNull View topLine,
      @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.checkboxRanking = checkboxRanking;
    this.close = close;
    this.communityTitle = communityTitle;
    this.contents = contents;
    this.divider = divider;
    this.root = root;
    this.share = share;
    this.showRankingLayout = showRankingLayout;
    this.showRankings = showRankings;
    this.topArea = topArea;
    this.topLayout = topLayout;
    this.topLine = topLine;
    this.walkonProgressbar = walkonProgressbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChallengeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params but is not attached to here; attachment happens below only
    // when attachToParent is true, and it then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_challenge_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChallengeSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    // A null result from any lookup jumps past the constructor call, keeping the failing id in id.
    // If checkboxRanking, close and communityTitle are found but contents is missing, the
    // exception names the contents entry and nothing later is looked up.
    missingId: {
      id = R.id.checkbox_ranking;
      ImageView checkboxRanking = ViewBindings.findChildViewById(rootView, id);
      if (checkboxRanking == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.community_title;
      TextView communityTitle = ViewBindings.findChildViewById(rootView, id);
      if (communityTitle == null) {
        break missingId;
      }

      id = R.id.contents;
      ConstraintLayout contents = ViewBindings.findChildViewById(rootView, id);
      if (contents == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The root is taken from the argument by a cast, not looked up, so a non-RelativeLayout root
      // throws ClassCastException here.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.share;
      Button share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.showRankingLayout;
      ConstraintLayout showRankingLayout = ViewBindings.findChildViewById(rootView, id);
      if (showRankingLayout == null) {
        break missingId;
      }

      id = R.id.showRankings;
      Button showRankings = ViewBindings.findChildViewById(rootView, id);
      if (showRankings == null) {
        break missingId;
      }

      id = R.id.topArea;
      ConstraintLayout topArea = ViewBindings.findChildViewById(rootView, id);
      if (topArea == null) {
        break missingId;
      }

      id = R.id.top_layout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // Here the line is looked up as top_line, while the post-options dialog uses topLine for its
      // line, so the two layouts cannot share one id reference.
      id = R.id.top_line;
      View topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      return new DialogChallengeSettingBinding((RelativeLayout) rootView, checkboxRanking, close,
          communityTitle, contents, divider, root, share, showRankingLayout, showRankings, topArea,
          topLayout, topLine, walkonProgressbar);
    }
    // Turns the id left by the failed lookup into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
