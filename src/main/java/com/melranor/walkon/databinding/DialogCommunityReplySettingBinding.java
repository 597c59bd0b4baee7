/*
 * Gives typed, non-null access to the views of the dialog_community_reply_setting layout, which
 * has four action buttons: postDelete, postEdit, postReport and replyDelete. inflate creates the
 * tree from the layout and hands it to bind, or a caller may bind a tree it already holds. bind
 * looks up twelve child views by id in a fixed order and returns an instance only if every one is
 * found; otherwise it throws, naming the first missing id. All fields are final and assigned once
 * in the private constructor, so a binding keeps the same views throughout.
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
 * Being a ViewBinding lets interface-only code obtain the top view through getRoot.
 */
public final class DialogCommunityReplySettingBinding implements ViewBinding {
  /**
   * Top of the inflated tree; the same object is also exposed as root.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout adminLayout;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView communityTitle;

  @NonNull
  public final ConstraintLayout contents;

  @NonNull
  public final Button postDelete;

  @NonNull
  public final Button postEdit;

  @NonNull
  public final Button postReport;

  @NonNull
  public final Button replyDelete;

  /**
   * Same object as rootView, public; bind fills both from one cast.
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

  private DialogCommunityReplySettingBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout adminLayout, @NonNull ImageView close, @NonNull TextView communityTitle,
      @NonNull ConstraintLayout contents, @NonNull Button postDelete, @NonNull Button postEdit,
      @NonNull Button postReport, @NonNull Button replyDelete, @NonNull RelativeLayout root,
      @NonNull ConstraintLayout topArea, @NonNull LinearLayout topLayout, @NonNull View topLine,
      @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.adminLayout = adminLayout;
    this.close = close;
    this.communityTitle = communityTitle;
    this.contents = contents;
    this.postDelete = postDelete;
    this.postEdit = postEdit;
    this.postReport = postReport;
    this.replyDelete = replyDelete;
    this.root = root;
    this.topArea = topArea;
    this.topLayout = topLayout;
    this.topLine = topLine;
    this.walkonProgressbar = walkonProgressbar;
  }

  /**
   * Returns rootView as a RelativeLayout, narrower than the View the interface declares.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The inflater gets the parent with attach set to false, so the parent shapes layout params
   * while this method attaches the view itself only when attachToParent is true; bind follows in
   * both cases.
   */
  @NonNull
  public static DialogCommunityReplySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_community_reply_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run top to bottom and stop at the first null; if reply_delete and top_line were both
   * missing, the exception would name reply_delete, since it is checked earlier.
   */
  @NonNull
  public static DialogCommunityReplySettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.admin_layout;
      LinearLayout adminLayout = ViewBindings.findChildViewById(rootView, id);
      if (adminLayout == null) {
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

      id = R.id.post_delete;
      Button postDelete = ViewBindings.findChildViewById(rootView, id);
      if (postDelete == null) {
        break missingId;
      }

      id = R.id.post_edit;
      Button postEdit = ViewBindings.findChildViewById(rootView, id);
      if (postEdit == null) {
        break missingId;
      }

      id = R.id.post_report;
      Button postReport = ViewBindings.findChildViewById(rootView, id);
      if (postReport == null) {
        break missingId;
      }

      id = R.id.reply_delete;
      Button replyDelete = ViewBindings.findChildViewById(rootView, id);
      if (replyDelete == null) {
        break missingId;
      }

      // The top view is cast instead of looked up, so a top that is not a RelativeLayout throws
      // ClassCastException here, after the first eight lookups have passed.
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

      return new DialogCommunityReplySettingBinding((RelativeLayout) rootView, adminLayout, close,
          communityTitle, contents, postDelete, postEdit, postReport, replyDelete, root, topArea,
          topLayout, topLine, walkonProgressbar);
    }
    // Only a break reaches this point, so id still holds the id that was not found;
    // getResourceName gives its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps callers from holding a binding with any field
    // unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
