/*
 * Wraps the post-options dialog layout so callers reach its views through typed fields instead of
 * repeated id lookups. Callers either go through inflate, which builds the view tree and hands it
 * to bind, or call bind on a tree that already exists. bind looks up each required child in a
 * fixed order, throws at the first one that is absent, and otherwise passes every view to the
 * private constructor. The fields are final, so one instance stays tied to the tree it was built
 * from.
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

/**
 * Instances come only from inflate or bind because the constructor is private, and both paths
 * check every field below for null before construction.
 */
public final class DialogChallengePostSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout adLayout;

  @NonNull
  public final Button adLink;

  @NonNull
  public final Button adReport;

  @NonNull
  public final Button adShare;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView communityTitle;

  @NonNull
  public final ConstraintLayout contents;

  @NonNull
  public final View lineBelowPostEdit;

  @NonNull
  public final View lineBelowPostShare;

  @NonNull
  public final LinearLayout myPostLayout;

  @NonNull
  public final Button postDelete;

  @NonNull
  public final Button postEdit;

  @NonNull
  public final LinearLayout postLayout;

  @NonNull
  public final Button postReport;

  @NonNull
  public final Button postShare;

  /**
   * Holds the same object as rootView, the view passed to bind cast to RelativeLayout, so this
   * field and getRoot() return the same view.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ConstraintLayout topArea;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final View topLine;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  private DialogChallengePostSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout adLayout, @NonNull Button adLink, @NonNull Button adReport,
      @NonNull Button adShare, @NonNull ImageView close, @NonNull TextView communityTitle,
      @NonNull ConstraintLayout contents, @NonNull View lineBelowPostEdit,
      @NonNull View lineBelowPostShare, @NonNull LinearLayout myPostLayout,
      @NonNull Button postDelete, @NonNull Button postEdit, @NonNull LinearLayout postLayout,
      @NonNull Button postReport, @NonNull Button postShare, @NonNull RelativeLayout root,
      @NonNull ConstraintLayout topArea, @NonNull LinearLayout topLayout, @NonNull View topLine,
      @NonNull CircularProgressBar walkonProgressbar) {
    // Only stores references; bind is the one place where the presence and type of each view are
    // enforced.
    this.rootView = rootView;
    this.adLayout = adLayout;
    this.adLink = adLink;
    this.adReport = adReport;
    this.adShare = adShare;
    this.close = close;
    this.communityTitle = communityTitle;
    this.contents = contents;
    this.lineBelowPostEdit = lineBelowPostEdit;
    this.lineBelowPostShare = lineBelowPostShare;
    this.myPostLayout = myPostLayout;
    this.postDelete = postDelete;
    this.postEdit = postEdit;
    this.postLayout = postLayout;
    this.postReport = postReport;
    this.postShare = postShare;
    this.root = root;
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
  public static DialogChallengePostSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // without adding the view; adding it is left to the next step so it happens only when asked.
    View root = inflater.inflate(R.layout.dialog_challenge_post_setting, parent, false);
    if (attachToParent) {
      // A caller that asks for attachment must pass a non-null parent.
      parent.addView(root);
    }
    // bind runs after any attachment, so the returned binding refers to the views now held by
    // parent.
    return bind(root);
  }

  @NonNull
  public static DialogChallengePostSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    // Each lookup that succeeds falls through to the constructor call at the end of this block,
    // and any null breaks out with id still set to the view that was missing. For example, if
    // adLayout and adLink are found but adReport is not, the block exits with id equal to
    // R.id.adReport and the error names that entry. Only the first missing view in this order is
    // reported, even when several are absent.
    missingId: {
      id = R.id.adLayout;
      LinearLayout adLayout = ViewBindings.findChildViewById(rootView, id);
      if (adLayout == null) {
        break missingId;
      }

      id = R.id.adLink;
      Button adLink = ViewBindings.findChildViewById(rootView, id);
      if (adLink == null) {
        break missingId;
      }

      id = R.id.adReport;
      Button adReport = ViewBindings.findChildViewById(rootView, id);
      if (adReport == null) {
        break missingId;
      }

      id = R.id.adShare;
      Button adShare = ViewBindings.findChildViewById(rootView, id);
      if (adShare == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // The layout id uses underscores while the field is camel case, so renaming the id in the
      // layout means changing this R reference, not the field.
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

      id = R.id.lineBelowPostEdit;
      View lineBelowPostEdit = ViewBindings.findChildViewById(rootView, id);
      if (lineBelowPostEdit == null) {
        break missingId;
      }

      id = R.id.lineBelowPostShare;
      View lineBelowPostShare = ViewBindings.findChildViewById(rootView, id);
      if (lineBelowPostShare == null) {
        break missingId;
      }

      id = R.id.myPostLayout;
      LinearLayout myPostLayout = ViewBindings.findChildViewById(rootView, id);
      if (myPostLayout == null) {
        break missingId;
      }

      id = R.id.postDelete;
      Button postDelete = ViewBindings.findChildViewById(rootView, id);
      if (postDelete == null) {
        break missingId;
      }

      id = R.id.postEdit;
      Button postEdit = ViewBindings.findChildViewById(rootView, id);
      if (postEdit == null) {
        break missingId;
      }

      id = R.id.postLayout;
      LinearLayout postLayout = ViewBindings.findChildViewById(rootView, id);
      if (postLayout == null) {
        break missingId;
      }

      id = R.id.postReport;
      Button postReport = ViewBindings.findChildViewById(rootView, id);
      if (postReport == null) {
        break missingId;
      }

      id = R.id.postShare;
      Button postShare = ViewBindings.findChildViewById(rootView, id);
      if (postShare == null) {
        break missingId;
      }

      // The root needs no lookup because it is the view passed in; a root of any other type fails
      // here with ClassCastException before the remaining lookups run.
      RelativeLayout root = (RelativeLayout) rootView;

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

      id = R.id.topLine;
      View topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      return new DialogChallengePostSettingBinding((RelativeLayout) rootView, adLayout, adLink,
          adReport, adShare, close, communityTitle, contents, lineBelowPostEdit,
          lineBelowPostShare, myPostLayout, postDelete, postEdit, postLayout, postReport, postShare,
          root, topArea, topLayout, topLine, walkonProgressbar);
    }
    // Converts the numeric id to its resource name, of the form package:id/name, so the message
    // points at the layout entry rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // The unchecked exception passes through inflate to its caller without any throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
