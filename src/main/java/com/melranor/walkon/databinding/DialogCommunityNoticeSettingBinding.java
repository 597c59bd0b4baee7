/*
 * Binds the notice options dialog used by community admins, whose admin section holds pin, edit
 * and delete buttons under a header with a title and close icon. inflate produces the layout and
 * hands its root to bind, and bind can also be called directly on an inflated tree. bind checks
 * each required child in a fixed order and throws, naming the first absent id; otherwise the views
 * go to the private constructor and the binding always has a non-null view in every field.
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

public final class DialogCommunityNoticeSettingBinding implements ViewBinding {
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
  public final Button postPin;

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

  /**
   * Stores the views unchanged; all checks were done earlier in bind.
   */
  private DialogCommunityNoticeSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout adminLayout, @NonNull ImageView close,
      @NonNull TextView communityTitle, @NonNull ConstraintLayout contents,
      @NonNull Button postDelete, @NonNull Button postEdit, @NonNull Button postPin,
      @NonNull RelativeLayout root, @NonNull ConstraintLayout topArea,
      @NonNull LinearLayout topLayout, @NonNull View topLine,
      @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.adminLayout = adminLayout;
    this.close = close;
    this.communityTitle = communityTitle;
    this.contents = contents;
    this.postDelete = postDelete;
    this.postEdit = postEdit;
    this.postPin = postPin;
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
  public static DialogCommunityNoticeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout params here; attaching is a separate step, done below when
    // requested, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_community_notice_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommunityNoticeSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    // Lookups run in declaration order, and the first null leaves this block with id set to the
    // view that was missing. If adminLayout is found but close is missing, the message names the
    // close entry and no later view is looked up.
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

      // Ids in this layout use underscores such as post_delete, while the post-options dialog uses
      // postDelete, so each binding has to use its own layout's id.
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

      id = R.id.post_pin;
      Button postPin = ViewBindings.findChildViewById(rootView, id);
      if (postPin == null) {
        break missingId;
      }

      // The root is the argument cast to RelativeLayout; a root of another type fails here with
      // ClassCastException.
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

      return new DialogCommunityNoticeSettingBinding((RelativeLayout) rootView, adminLayout, close,
          communityTitle, contents, postDelete, postEdit, postPin, root, topArea, topLayout,
          topLine, walkonProgressbar);
    }
    // Converts the id from the failed lookup to its resource name so the message names the missing
    // layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
