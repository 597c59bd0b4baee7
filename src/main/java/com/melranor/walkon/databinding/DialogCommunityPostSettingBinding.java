/*
 * Gives typed, non-null access to the views of the dialog_community_post_setting layout, whose
 * three buttons are exposed as postDelete, postEdit and postReport. inflate builds the tree from
 * the layout and hands it to bind; bind can also be called on a tree the caller already has. bind
 * looks up eleven child views by id, one after another, and either returns an instance holding all
 * of them or throws with the name of the first one absent. Every field is final and assigned once,
 * so a binding never switches to other views.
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
 * As a ViewBinding, it lets interface-only code reach the top view through getRoot.
 */
public final class DialogCommunityPostSettingBinding implements ViewBinding {
  /**
   * Top of the inflated tree; the public root field refers to this same object.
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

  /**
   * Same reference as rootView, made public; both come from one cast in bind.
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

  private DialogCommunityPostSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout adminLayout, @NonNull ImageView close, @NonNull TextView communityTitle,
      @NonNull ConstraintLayout contents, @NonNull Button postDelete, @NonNull Button postEdit,
      @NonNull Button postReport, @NonNull RelativeLayout root, @NonNull ConstraintLayout topArea,
      @NonNull LinearLayout topLayout, @NonNull View topLine,
      @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.adminLayout = adminLayout;
    this.close = close;
    this.communityTitle = communityTitle;
    this.contents = contents;
    this.postDelete = postDelete;
    this.postEdit = postEdit;
    this.postReport = postReport;
    this.root = root;
    this.topArea = topArea;
    this.topLayout = topLayout;
    this.topLine = topLine;
    this.walkonProgressbar = walkonProgressbar;
  }

  /**
   * Returns rootView typed as RelativeLayout rather than the plain View the interface declares.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating with the parent but attach set to false lets the parent supply layout params while
   * attaching is decided here; when attachToParent is true the view is added, and in both cases
   * bind then resolves its children.
   */
  @NonNull
  public static DialogCommunityPostSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_community_post_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first null lookup ends the search, so if post_edit and post_report are both missing the
   * exception names only post_edit.
   */
  @NonNull
  public static DialogCommunityPostSettingBinding bind(@NonNull View rootView) {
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

      // The top view is obtained by cast, not by id; a non-RelativeLayout top throws
      // ClassCastException here, after the seven earlier lookups have already succeeded.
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

      return new DialogCommunityPostSettingBinding((RelativeLayout) rootView, adminLayout, close,
          communityTitle, contents, postDelete, postEdit, postReport, root, topArea, topLayout,
          topLine, walkonProgressbar);
    }
    // Control gets here only through a break, so id is the lookup that failed; getResourceName
    // maps the int to a readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never hold a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
