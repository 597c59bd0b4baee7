/*
 * Binds the views of the community edit dialog layout to typed final fields, so callers reach them
 * without their own findViewById calls. Either inflate overload builds the view tree and hands it
 * to bind. bind looks up each required child by id in a fixed order and, only if all are found,
 * passes them to the private constructor. The first lookup that returns null stops the search and
 * becomes a NullPointerException naming that id, so a returned binding never holds a null field.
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
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public final class DialogFragmentCommunityEditFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnAttend;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ConstraintLayout contents;

  @NonNull
  public final TextView imageText;

  @NonNull
  public final ConstraintLayout imageUpload;

  @NonNull
  public final TextView imageUploadText;

  @NonNull
  public final ImageView myCommunity;

  @NonNull
  public final ImageView myCommunityDelete;

  @NonNull
  public final ConstraintLayout myCommunityImageLayout;

  @NonNull
  public final LinearLayout profileText;

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final AppCompatEditText subtitleText;

  @NonNull
  public final TextView title;

  @NonNull
  public final AppCompatEditText titleText;

  @NonNull
  public final ImageView uploadArrow;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  /**
   * Private, so bind is the only way to get an instance, and bind calls it only after every
   * argument was found non-null.
   */
  private DialogFragmentCommunityEditFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnAttend, @NonNull ImageView close, @NonNull ConstraintLayout contents,
      @NonNull TextView imageText, @NonNull ConstraintLayout imageUpload,
      @NonNull TextView imageUploadText, @NonNull ImageView myCommunity,
      @NonNull ImageView myCommunityDelete, @NonNull ConstraintLayout myCommunityImageLayout,
      @NonNull LinearLayout profileText, @NonNull RelativeLayout root,
      @NonNull AppCompatEditText subtitleText, @NonNull TextView title,
      @NonNull AppCompatEditText titleText, @NonNull ImageView uploadArrow,
      @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.btnAttend = btnAttend;
    this.close = close;
    this.contents = contents;
    this.imageText = imageText;
    this.imageUpload = imageUpload;
    this.imageUploadText = imageUploadText;
    this.myCommunity = myCommunity;
    this.myCommunityDelete = myCommunityDelete;
    this.myCommunityImageLayout = myCommunityImageLayout;
    this.profileText = profileText;
    this.root = root;
    this.subtitleText = subtitleText;
    this.title = title;
    this.titleText = titleText;
    this.uploadArrow = uploadArrow;
    this.walkonProgressbar = walkonProgressbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflating with a null parent and no attaching; with no parent, the layout_*
   * attributes on the layout root are not resolved against any container.
   */
  @NonNull
  public static DialogFragmentCommunityEditFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentCommunityEditFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so that inflate returns the layout root itself
    // rather than the parent, which is the view bind needs; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.dialog_fragment_community_edit_fragment, parent, false);
    // With attachToParent true a non-null parent is required, since a null parent makes this call
    // throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Views are checked in the fixed order below, and only the first missing one is reported; a
   * layout lacking both close and title, for example, fails with a message naming close.
   */
  @NonNull
  public static DialogFragmentCommunityEditFragmentBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // The labeled block lets any failed lookup break straight to the throw below while id still
    // holds the id just tried; the block ends in a return, so control reaches the throw only
    // through a break.
    missingId: {
      id = R.id.btn_attend;
      Button btnAttend = ViewBindings.findChildViewById(rootView, id);
      if (btnAttend == null) {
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

      id = R.id.image_text;
      TextView imageText = ViewBindings.findChildViewById(rootView, id);
      if (imageText == null) {
        break missingId;
      }

      id = R.id.image_upload;
      ConstraintLayout imageUpload = ViewBindings.findChildViewById(rootView, id);
      if (imageUpload == null) {
        break missingId;
      }

      id = R.id.image_upload_text;
      TextView imageUploadText = ViewBindings.findChildViewById(rootView, id);
      if (imageUploadText == null) {
        break missingId;
      }

      id = R.id.my_community;
      ImageView myCommunity = ViewBindings.findChildViewById(rootView, id);
      if (myCommunity == null) {
        break missingId;
      }

      id = R.id.my_community_delete;
      ImageView myCommunityDelete = ViewBindings.findChildViewById(rootView, id);
      if (myCommunityDelete == null) {
        break missingId;
      }

      id = R.id.my_community_image_layout;
      ConstraintLayout myCommunityImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (myCommunityImageLayout == null) {
        break missingId;
      }

      id = R.id.profile_text;
      LinearLayout profileText = ViewBindings.findChildViewById(rootView, id);
      if (profileText == null) {
        break missingId;
      }

      // No lookup is needed because the root is rootView itself; the cast sits between lookups, so
      // a wrong root type fails here before subtitle_text is searched.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.subtitle_text;
      AppCompatEditText subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_text;
      AppCompatEditText titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.upload_arrow;
      ImageView uploadArrow = ViewBindings.findChildViewById(rootView, id);
      if (uploadArrow == null) {
        break missingId;
      }

      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      return new DialogFragmentCommunityEditFragmentBinding((RelativeLayout) rootView, btnAttend,
          close, contents, imageText, imageUpload, imageUploadText, myCommunity, myCommunityDelete,
          myCommunityImageLayout, profileText, root, subtitleText, title, titleText, uploadArrow,
          walkonProgressbar);
    }
    // Turns the id into its full resource name, such as com.melranor.walkon:id/close, so the
    // message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound instance and
    // need no null check on the result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
