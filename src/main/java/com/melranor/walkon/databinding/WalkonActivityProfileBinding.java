/*
 * Binds the views of the walkon_activity_profile layout to typed final fields, so callers reach
 * each child without casting. A caller gets an instance from one of the inflate methods, which
 * inflate the layout and hand the root to bind, or calls bind directly on a root inflated
 * elsewhere. The constructor is private, so bind is the only way to create a binding. bind looks
 * up all thirty children by id in a fixed order. It either builds the binding with every field set
 * or throws a NullPointerException naming the first id it could not find, so a returned binding
 * never holds a null view.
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
import com.melranor.walkon.v2.utils.view.RulerView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

/**
 * Implements ViewBinding only through getRoot. Everything else is the public final view fields,
 * which the constructor sets once and nothing reassigns.
 */
public final class WalkonActivityProfileBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root to that class. A layout whose root is
   * some other class makes bind throw ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below holds the child that bind found under the id of the same name in
   * snake_case form. Callers read these fields directly, since getRoot is the only accessor.
   */
  @NonNull
  public final TextView addressText;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final ImageView cameraIcon;

  @NonNull
  public final AppCompatEditText companyText;

  /**
   * The height, weight and year groups share one shape: a RulerView input, a select-value
   * TextView, a unit TextView and an AppCompatEditText value.
   */
  @NonNull
  public final RulerView heightInput;

  @NonNull
  public final TextView heightSelectValue;

  @NonNull
  public final TextView heightTextUnit;

  @NonNull
  public final AppCompatEditText heightTextValue;

  @NonNull
  public final ConstraintLayout imageUpload;

  @NonNull
  public final TextView imageUploadText;

  /**
   * Declared as a plain View, so bind accepts any view class under item_line, and callers need a
   * cast to use subclass methods.
   */
  @NonNull
  public final View itemLine;

  @NonNull
  public final Button manButton;

  @NonNull
  public final ImageView myImage;

  @NonNull
  public final LinearLayout myImageDelete;

  @NonNull
  public final ConstraintLayout myImageLayout;

  @NonNull
  public final AppCompatEditText nickText;

  @NonNull
  public final LinearLayout profileText;

  @NonNull
  public final ImageView uploadArrow;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  @NonNull
  public final RulerView weightInput;

  @NonNull
  public final TextView weightSelectValue;

  @NonNull
  public final TextView weightTextUnit;

  @NonNull
  public final AppCompatEditText weightTextValue;

  @NonNull
  public final Button womanButton;

  @NonNull
  public final TextView yearAlert;

  @NonNull
  public final RulerView yearInput;

  @NonNull
  public final TextView yearSelectValue;

  @NonNull
  public final TextView yearTextUnit;

  @NonNull
  public final AppCompatEditText yearTextValue;

  /**
   * bind calls this only after checking every argument for null. Argument order must match the
   * call in bind, because several neighbouring parameters share a type and a swap would still
   * compile.
   */
  private WalkonActivityProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addressText, @NonNull AppBarLayout appbar, @NonNull Button btnConfirm,
      @NonNull ImageView cameraIcon, @NonNull AppCompatEditText companyText,
      @NonNull RulerView heightInput, @NonNull TextView heightSelectValue,
      @NonNull TextView heightTextUnit, @NonNull AppCompatEditText heightTextValue,
      @NonNull ConstraintLayout imageUpload, @NonNull TextView imageUploadText,
      @NonNull View itemLine, @NonNull Button manButton, @NonNull ImageView myImage,
      @NonNull LinearLayout myImageDelete, @NonNull ConstraintLayout myImageLayout,
      @NonNull AppCompatEditText nickText, @NonNull LinearLayout profileText,
      @NonNull ImageView uploadArrow, @NonNull CircularProgressBar walkonProgressbar,
      @NonNull RulerView weightInput, @NonNull TextView weightSelectValue,
      @NonNull TextView weightTextUnit, @NonNull AppCompatEditText weightTextValue,
      @NonNull Button womanButton, @NonNull TextView yearAlert, @NonNull RulerView yearInput,
      @NonNull TextView yearSelectValue, @NonNull TextView yearTextUnit,
      @NonNull AppCompatEditText yearTextValue) {
    this.rootView = rootView;
    this.addressText = addressText;
    this.appbar = appbar;
    this.btnConfirm = btnConfirm;
    this.cameraIcon = cameraIcon;
    this.companyText = companyText;
    this.heightInput = heightInput;
    this.heightSelectValue = heightSelectValue;
    this.heightTextUnit = heightTextUnit;
    this.heightTextValue = heightTextValue;
    this.imageUpload = imageUpload;
    this.imageUploadText = imageUploadText;
    this.itemLine = itemLine;
    this.manButton = manButton;
    this.myImage = myImage;
    this.myImageDelete = myImageDelete;
    this.myImageLayout = myImageLayout;
    this.nickText = nickText;
    this.profileText = profileText;
    this.uploadArrow = uploadArrow;
    this.walkonProgressbar = walkonProgressbar;
    this.weightInput = weightInput;
    this.weightSelectValue = weightSelectValue;
    this.weightTextUnit = weightTextUnit;
    this.weightTextValue = weightTextValue;
    this.womanButton = womanButton;
    this.yearAlert = yearAlert;
    this.yearInput = yearInput;
    this.yearSelectValue = yearSelectValue;
    this.yearTextUnit = yearTextUnit;
    this.yearTextValue = yearTextValue;
  }

  /**
   * Returns the root that was passed to bind. For inflate, that is the freshly inflated layout
   * root, whether or not it was attached to a parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument inflate with no parent and no attaching. The root therefore gets no
   * layout params from a parent, and the caller must add getRoot() to a hierarchy.
   */
  @NonNull
  public static WalkonActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkonActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even though attachToRoot is false, so that LayoutInflater can build the
    // root's layout params from it. Attaching is done by hand below instead.
    View root = inflater.inflate(R.layout.walkon_activity_profile, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly. A null parent with true throws NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a child is missing, the root is already in parent when the
    // exception propagates.
    return bind(root);
  }

  /**
   * Does no inflating itself and works on any root that already contains all thirty children.
   */
  @NonNull
  public static WalkonActivityProfileBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out
    // of the block so that its resource name can be reported.
    int id;
    // On the normal path the block ends in a return, so control leaves it only through a break,
    // with id holding the id whose lookup returned null. For example, if both nick_text and
    // year_alert are absent, the break at nick_text fires first, so only nick_text is reported.
    missingId: {
      // The lookup is generic, so its result is cast to the declared local type on assignment. A
      // child with the right id but the wrong class fails with ClassCastException, not with the
      // missing-view message.
      id = R.id.address_text;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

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

      id = R.id.company_text;
      AppCompatEditText companyText = ViewBindings.findChildViewById(rootView, id);
      if (companyText == null) {
        break missingId;
      }

      id = R.id.height_input;
      RulerView heightInput = ViewBindings.findChildViewById(rootView, id);
      if (heightInput == null) {
        break missingId;
      }

      id = R.id.height_select_value;
      TextView heightSelectValue = ViewBindings.findChildViewById(rootView, id);
      if (heightSelectValue == null) {
        break missingId;
      }

      id = R.id.height_text_unit;
      TextView heightTextUnit = ViewBindings.findChildViewById(rootView, id);
      if (heightTextUnit == null) {
        break missingId;
      }

      id = R.id.height_text_value;
      AppCompatEditText heightTextValue = ViewBindings.findChildViewById(rootView, id);
      if (heightTextValue == null) {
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

      id = R.id.man_button;
      Button manButton = ViewBindings.findChildViewById(rootView, id);
      if (manButton == null) {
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

      id = R.id.nick_text;
      AppCompatEditText nickText = ViewBindings.findChildViewById(rootView, id);
      if (nickText == null) {
        break missingId;
      }

      id = R.id.profile_text;
      LinearLayout profileText = ViewBindings.findChildViewById(rootView, id);
      if (profileText == null) {
        break missingId;
      }

      id = R.id.upload_arrow;
      ImageView uploadArrow = ViewBindings.findChildViewById(rootView, id);
      if (uploadArrow == null) {
        break missingId;
      }

      // This id name is camelCase, unlike most ids here, and the same id is looked up by the other
      // bindings that hold a progress bar.
      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      id = R.id.weight_input;
      RulerView weightInput = ViewBindings.findChildViewById(rootView, id);
      if (weightInput == null) {
        break missingId;
      }

      id = R.id.weight_select_value;
      TextView weightSelectValue = ViewBindings.findChildViewById(rootView, id);
      if (weightSelectValue == null) {
        break missingId;
      }

      id = R.id.weight_text_unit;
      TextView weightTextUnit = ViewBindings.findChildViewById(rootView, id);
      if (weightTextUnit == null) {
        break missingId;
      }

      id = R.id.weight_text_value;
      AppCompatEditText weightTextValue = ViewBindings.findChildViewById(rootView, id);
      if (weightTextValue == null) {
        break missingId;
      }

      id = R.id.woman_button;
      Button womanButton = ViewBindings.findChildViewById(rootView, id);
      if (womanButton == null) {
        break missingId;
      }

      id = R.id.year_alert;
      TextView yearAlert = ViewBindings.findChildViewById(rootView, id);
      if (yearAlert == null) {
        break missingId;
      }

      id = R.id.year_input;
      RulerView yearInput = ViewBindings.findChildViewById(rootView, id);
      if (yearInput == null) {
        break missingId;
      }

      id = R.id.year_select_value;
      TextView yearSelectValue = ViewBindings.findChildViewById(rootView, id);
      if (yearSelectValue == null) {
        break missingId;
      }

      id = R.id.year_text_unit;
      TextView yearTextUnit = ViewBindings.findChildViewById(rootView, id);
      if (yearTextUnit == null) {
        break missingId;
      }

      id = R.id.year_text_value;
      AppCompatEditText yearTextValue = ViewBindings.findChildViewById(rootView, id);
      if (yearTextValue == null) {
        break missingId;
      }

      // Reached only when all thirty lookups returned non-null. The root cast is checked only
      // here, so a wrong root class surfaces after every child has been found.
      return new WalkonActivityProfileBinding((ConstraintLayout) rootView, addressText, appbar,
          btnConfirm, cameraIcon, companyText, heightInput, heightSelectValue, heightTextUnit,
          heightTextValue, imageUpload, imageUploadText, itemLine, manButton, myImage,
          myImageDelete, myImageLayout, nickText, profileText, uploadArrow, walkonProgressbar,
          weightInput, weightSelectValue, weightTextUnit, weightTextValue, womanButton, yearAlert,
          yearInput, yearSelectValue, yearTextUnit, yearTextValue);
    }
    // getResourceName turns the numeric id into a name of the form package:type/entry, so the
    // message shows a readable id rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null lets callers of inflate and bind treat the result as
    // non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
