/*
 * Binds the walkon_activity_first_profile layout to an object that exposes sixteen of its views,
 * from image containers and labels to an edit field and a progress bar. Field names follow the
 * layout IDs in camel case: first_profile_name_edit becomes firstProfileNameEdit, text_1 becomes
 * text1, and walkonProgressbar stays as written. Both inflate overloads end in bind. bind resolves
 * the sixteen IDs in alphabetical order and throws on the first missing one. An instance is
 * therefore created only when the whole tree matches, and its fields are never reassigned
 * afterwards.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.melranor.walkon.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public final class WalkonActivityFirstProfileBinding implements ViewBinding {
  /**
   * The root ConstraintLayout, returned by getRoot. myImageLayout and imageUpload below are
   * separate nested ConstraintLayouts, not this view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final ImageView cameraIcon;

  /**
   * Name input, typed as AppCompatEditText. Its lookup is the fourth of the sixteen ID checks,
   * after appbar, btn_confirm and camera_icon.
   */
  @NonNull
  public final AppCompatEditText firstProfileNameEdit;

  @NonNull
  public final TextView imageText;

  /**
   * Looked up under R.id.image_upload and typed as a ConstraintLayout. It is a different view from
   * imageUploadText, which uses the longer image_upload_text ID.
   */
  @NonNull
  public final ConstraintLayout imageUpload;

  @NonNull
  public final TextView imageUploadText;

  @NonNull
  public final View itemLine;

  @NonNull
  public final ImageView myImage;

  /**
   * The binding types this as a LinearLayout, not a Button, so only LinearLayout and View methods
   * are available through this field.
   */
  @NonNull
  public final LinearLayout myImageDelete;

  @NonNull
  public final ConstraintLayout myImageLayout;

  @NonNull
  public final TextView nicknameMismatch;

  @NonNull
  public final LinearLayout profileText;

  /**
   * The field is named text1 because the binding drops the underscore from the layout ID text_1.
   */
  @NonNull
  public final TextView text1;

  @NonNull
  public final ImageView uploadArrow;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  /**
   * The constructor takes the root plus sixteen views in the same alphabetical order bind looks
   * them up. Swapping two arguments of the same type, such as imageText and imageUploadText, would
   * compile but bind the wrong views.
   */
  private WalkonActivityFirstProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull Button btnConfirm, @NonNull ImageView cameraIcon,
      @NonNull AppCompatEditText firstProfileNameEdit, @NonNull TextView imageText,
      @NonNull ConstraintLayout imageUpload, @NonNull TextView imageUploadText,
      @NonNull View itemLine, @NonNull ImageView myImage, @NonNull LinearLayout myImageDelete,
      @NonNull ConstraintLayout myImageLayout, @NonNull TextView nicknameMismatch,
      @NonNull LinearLayout profileText, @NonNull TextView text1, @NonNull ImageView uploadArrow,
      @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnConfirm = btnConfirm;
    this.cameraIcon = cameraIcon;
    this.firstProfileNameEdit = firstProfileNameEdit;
    this.imageText = imageText;
    this.imageUpload = imageUpload;
    this.imageUploadText = imageUploadText;
    this.itemLine = itemLine;
    this.myImage = myImage;
    this.myImageDelete = myImageDelete;
    this.myImageLayout = myImageLayout;
    this.nicknameMismatch = nicknameMismatch;
    this.profileText = profileText;
    this.text1 = text1;
    this.uploadArrow = uploadArrow;
    this.walkonProgressbar = walkonProgressbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalkonActivityFirstProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form always leaves the root detached from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkonActivityFirstProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view the layout root, which bind needs. The
    // parent still supplies layout params when it is non-null.
    View root = inflater.inflate(R.layout.walkon_activity_first_profile, parent, false);
    if (attachToParent) {
      // This is reached only when attachToParent is true, which requires a non-null parent;
      // otherwise addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalkonActivityFirstProfileBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID for the error message.
    int id;
    // The block runs sixteen lookups in sequence. The first null result breaks out with id set to
    // that view's ID. For example, a missing my_image_delete stops here before my_image_layout and
    // the later IDs are checked.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.camera_icon;
      ImageView cameraIcon = ViewBindings.findChildViewById(rootView, id);
      if (cameraIcon == null) {
        break missingId;
      }

      id = R.id.first_profile_name_edit;
      // The lookup searches beneath rootView. A view with this ID but another class fails the
      // implicit cast with ClassCastException, not the missing-view error.
      AppCompatEditText firstProfileNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (firstProfileNameEdit == null) {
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

      id = R.id.item_line;
      View itemLine = ViewBindings.findChildViewById(rootView, id);
      if (itemLine == null) {
        break missingId;
      }

      id = R.id.my_image;
      ImageView myImage = ViewBindings.findChildViewById(rootView, id);
      if (myImage == null) {
        break missingId;
      }

      id = R.id.my_image_delete;
      LinearLayout myImageDelete = ViewBindings.findChildViewById(rootView, id);
      if (myImageDelete == null) {
        break missingId;
      }

      id = R.id.my_image_layout;
      ConstraintLayout myImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (myImageLayout == null) {
        break missingId;
      }

      id = R.id.nickname_mismatch;
      TextView nicknameMismatch = ViewBindings.findChildViewById(rootView, id);
      if (nicknameMismatch == null) {
        break missingId;
      }

      id = R.id.profile_text;
      LinearLayout profileText = ViewBindings.findChildViewById(rootView, id);
      if (profileText == null) {
        break missingId;
      }

      id = R.id.text_1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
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

      // The root cast happens only after all sixteen lookups pass. A non-ConstraintLayout root
      // throws ClassCastException here.
      return new WalkonActivityFirstProfileBinding((ConstraintLayout) rootView, appbar, btnConfirm,
          cameraIcon, firstProfileNameEdit, imageText, imageUpload, imageUploadText, itemLine,
          myImage, myImageDelete, myImageLayout, nicknameMismatch, profileText, text1, uploadArrow,
          walkonProgressbar);
    }
    // id names the first absent view in alphabetical order. getResourceName gives its
    // package:type/entry form, for example the text_1 entry when every earlier ID was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
