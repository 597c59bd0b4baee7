/*
 * Inflates the activity_my_profile layout, or wraps a view tree already inflated from it, and
 * keeps a typed reference to each of its views with an id so callers need no further lookups. Both
 * inflate overloads end in bind. bind looks up each view by resource id in a fixed order and
 * throws a NullPointerException naming the first id it cannot find. Only when every lookup
 * succeeds does bind call the private constructor, which stores the views in final fields. The
 * object holds no other state, so one instance stays tied to the view tree it was bound to.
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
 * Implements ViewBinding so generic code can reach the layout's top view through getRoot without
 * knowing this class.
 */
public final class ActivityMyProfileBinding implements ViewBinding {
  /**
   * Kept private and typed as ConstraintLayout; getRoot is the only way out, and bind casts the
   * root to this type after all children are found.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field below is final and non-null because bind builds the object only after each
   * view was found; there is no lazy or optional lookup.
   */
  @NonNull
  public final LinearLayout ageLayout;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Button buttonConfirm;

  @NonNull
  public final AppCompatEditText descriptionEditText;

  @NonNull
  public final TextView emailAddress;

  @NonNull
  public final LinearLayout emailLayout;

  @NonNull
  public final LinearLayout genderLayout;

  /**
   * The height, weight and year groups each hold the same four kinds of view: a RulerView input, a
   * select-value TextView, a unit TextView and an AppCompatEditText value field.
   */
  @NonNull
  public final RulerView heightInput;

  @NonNull
  public final LinearLayout heightLayout;

  @NonNull
  public final TextView heightSelectValue;

  @NonNull
  public final TextView heightTextUnit;

  @NonNull
  public final AppCompatEditText heightTextValue;

  @NonNull
  public final Button manButton;

  @NonNull
  public final AppCompatEditText nicknameEditText;

  @NonNull
  public final TextView phoneNumber;

  @NonNull
  public final LinearLayout phoneNumberLayout;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final ImageView profileImageEdit;

  @NonNull
  public final ConstraintLayout profileImageLayout;

  @NonNull
  public final LinearLayout profileTextLayout;

  /**
   * Typed with the imported circularprogressbar class; if the layout declares a different class at
   * this id, the assignment in bind throws ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final CircularProgressBar walkonProgressbar;

  @NonNull
  public final RulerView weightInput;

  @NonNull
  public final LinearLayout weightLayout;

  @NonNull
  public final TextView weightSelectValue;

  @NonNull
  public final TextView weightTextUnit;

  @NonNull
  public final AppCompatEditText weightTextValue;

  @NonNull
  public final Button womanButton;

  /**
   * The year views are bound from snake_case ids such as year_alert and year_input, unlike the
   * camelCase ids of the other groups, so a rename in the layout must keep the ids bind uses.
   */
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
   * Private so that instances come only from bind, which has already checked every argument for
   * null; the parameter order must match the call at the end of bind, since many parameters share
   * a type and a swapped pair would still compile.
   */
  private ActivityMyProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout ageLayout, @NonNull AppBarLayout appbar, @NonNull Button buttonConfirm,
      @NonNull AppCompatEditText descriptionEditText, @NonNull TextView emailAddress,
      @NonNull LinearLayout emailLayout, @NonNull LinearLayout genderLayout,
      @NonNull RulerView heightInput, @NonNull LinearLayout heightLayout,
      @NonNull TextView heightSelectValue, @NonNull TextView heightTextUnit,
      @NonNull AppCompatEditText heightTextValue, @NonNull Button manButton,
      @NonNull AppCompatEditText nicknameEditText, @NonNull TextView phoneNumber,
      @NonNull LinearLayout phoneNumberLayout, @NonNull ImageView profileImage,
      @NonNull ImageView profileImageEdit, @NonNull ConstraintLayout profileImageLayout,
      @NonNull LinearLayout profileTextLayout, @NonNull CircularProgressBar walkonProgressbar,
      @NonNull RulerView weightInput, @NonNull LinearLayout weightLayout,
      @NonNull TextView weightSelectValue, @NonNull TextView weightTextUnit,
      @NonNull AppCompatEditText weightTextValue, @NonNull Button womanButton,
      @NonNull TextView yearAlert, @NonNull RulerView yearInput,
      @NonNull TextView yearSelectValue, @NonNull TextView yearTextUnit,
      @NonNull AppCompatEditText yearTextValue) {
    // Only references are stored, so the binding and the layout share the same view objects and
    // changes made through a field show in the layout.
    this.rootView = rootView;
    this.ageLayout = ageLayout;
    this.appbar = appbar;
    this.buttonConfirm = buttonConfirm;
    this.descriptionEditText = descriptionEditText;
    this.emailAddress = emailAddress;
    this.emailLayout = emailLayout;
    this.genderLayout = genderLayout;
    this.heightInput = heightInput;
    this.heightLayout = heightLayout;
    this.heightSelectValue = heightSelectValue;
    this.heightTextUnit = heightTextUnit;
    this.heightTextValue = heightTextValue;
    this.manButton = manButton;
    this.nicknameEditText = nicknameEditText;
    this.phoneNumber = phoneNumber;
    this.phoneNumberLayout = phoneNumberLayout;
    this.profileImage = profileImage;
    this.profileImageEdit = profileImageEdit;
    this.profileImageLayout = profileImageLayout;
    this.profileTextLayout = profileTextLayout;
    this.walkonProgressbar = walkonProgressbar;
    this.weightInput = weightInput;
    this.weightLayout = weightLayout;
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
   * Returns the same root on every call; for a binding from inflate with attachToParent true, this
   * root is also a child of the given parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the returned root is in no view hierarchy
   * until the caller adds it, for example through setContentView(binding.getRoot()).
   */
  @NonNull
  public static ActivityMyProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Shared path of both inflate overloads; parent may be null only when attachToParent is false,
   * because a true value calls parent.addView directly.
   */
  @NonNull
  public static ActivityMyProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build the root's layout params
    // from parent while leaving attachment to the step below; the return value is then the
    // layout's own root rather than parent.
    View root = inflater.inflate(R.layout.activity_my_profile, parent, false);
    // Attaching here, rather than through inflate, keeps root as the value handed to bind, so the
    // lookups run against the layout and not against parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both overloads end here, so they apply the same checks and throw the same exception on a
    // missing view.
    return bind(root);
  }

  /**
   * Can also wrap a view tree inflated elsewhere, as long as its root is a ConstraintLayout and it
   * contains every id below; otherwise it throws instead of returning a partial binding.
   */
  @NonNull
  public static ActivityMyProfileBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the id of the failed lookup is still in scope after a
    // break.
    int id;
    // Each step sets id before its lookup and breaks on null, so the block is left at the first
    // missing view in this fixed order; for example, if only year_alert and year_input are absent,
    // the error names year_alert because it is checked first.
    missingId: {
      id = R.id.ageLayout;
      LinearLayout ageLayout = ViewBindings.findChildViewById(rootView, id);
      if (ageLayout == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.buttonConfirm;
      Button buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = R.id.descriptionEditText;
      AppCompatEditText descriptionEditText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionEditText == null) {
        break missingId;
      }

      id = R.id.emailAddress;
      TextView emailAddress = ViewBindings.findChildViewById(rootView, id);
      if (emailAddress == null) {
        break missingId;
      }

      id = R.id.emailLayout;
      LinearLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.genderLayout;
      LinearLayout genderLayout = ViewBindings.findChildViewById(rootView, id);
      if (genderLayout == null) {
        break missingId;
      }

      id = R.id.heightInput;
      RulerView heightInput = ViewBindings.findChildViewById(rootView, id);
      if (heightInput == null) {
        break missingId;
      }

      id = R.id.heightLayout;
      LinearLayout heightLayout = ViewBindings.findChildViewById(rootView, id);
      if (heightLayout == null) {
        break missingId;
      }

      id = R.id.heightSelectValue;
      TextView heightSelectValue = ViewBindings.findChildViewById(rootView, id);
      if (heightSelectValue == null) {
        break missingId;
      }

      id = R.id.heightTextUnit;
      TextView heightTextUnit = ViewBindings.findChildViewById(rootView, id);
      if (heightTextUnit == null) {
        break missingId;
      }

      id = R.id.heightTextValue;
      AppCompatEditText heightTextValue = ViewBindings.findChildViewById(rootView, id);
      if (heightTextValue == null) {
        break missingId;
      }

      id = R.id.manButton;
      Button manButton = ViewBindings.findChildViewById(rootView, id);
      if (manButton == null) {
        break missingId;
      }

      id = R.id.nicknameEditText;
      AppCompatEditText nicknameEditText = ViewBindings.findChildViewById(rootView, id);
      if (nicknameEditText == null) {
        break missingId;
      }

      id = R.id.phoneNumber;
      TextView phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.phoneNumberLayout;
      LinearLayout phoneNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberLayout == null) {
        break missingId;
      }

      id = R.id.profileImage;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.profileImageEdit;
      ImageView profileImageEdit = ViewBindings.findChildViewById(rootView, id);
      if (profileImageEdit == null) {
        break missingId;
      }

      id = R.id.profileImageLayout;
      ConstraintLayout profileImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileImageLayout == null) {
        break missingId;
      }

      id = R.id.profileTextLayout;
      LinearLayout profileTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileTextLayout == null) {
        break missingId;
      }

      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      id = R.id.weightInput;
      RulerView weightInput = ViewBindings.findChildViewById(rootView, id);
      if (weightInput == null) {
        break missingId;
      }

      id = R.id.weightLayout;
      LinearLayout weightLayout = ViewBindings.findChildViewById(rootView, id);
      if (weightLayout == null) {
        break missingId;
      }

      id = R.id.weightSelectValue;
      TextView weightSelectValue = ViewBindings.findChildViewById(rootView, id);
      if (weightSelectValue == null) {
        break missingId;
      }

      id = R.id.weightTextUnit;
      TextView weightTextUnit = ViewBindings.findChildViewById(rootView, id);
      if (weightTextUnit == null) {
        break missingId;
      }

      id = R.id.weightTextValue;
      AppCompatEditText weightTextValue = ViewBindings.findChildViewById(rootView, id);
      if (weightTextValue == null) {
        break missingId;
      }

      id = R.id.womanButton;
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

      id = R.id.yearSelectValue;
      TextView yearSelectValue = ViewBindings.findChildViewById(rootView, id);
      if (yearSelectValue == null) {
        break missingId;
      }

      id = R.id.year_textUnit;
      TextView yearTextUnit = ViewBindings.findChildViewById(rootView, id);
      if (yearTextUnit == null) {
        break missingId;
      }

      id = R.id.year_textValue;
      AppCompatEditText yearTextValue = ViewBindings.findChildViewById(rootView, id);
      if (yearTextValue == null) {
        break missingId;
      }

      // The cast runs only after all children are found, so a root of another type fails here with
      // ClassCastException rather than with the missing-view error below.
      return new ActivityMyProfileBinding((ConstraintLayout) rootView, ageLayout, appbar,
          buttonConfirm, descriptionEditText, emailAddress, emailLayout, genderLayout, heightInput,
          heightLayout, heightSelectValue, heightTextUnit, heightTextValue, manButton,
          nicknameEditText, phoneNumber, phoneNumberLayout, profileImage, profileImageEdit,
          profileImageLayout, profileTextLayout, walkonProgressbar, weightInput, weightLayout,
          weightSelectValue, weightTextUnit, weightTextValue, womanButton, yearAlert, yearInput,
          yearSelectValue, yearTextUnit, yearTextValue);
    }
    // This is reached only through a break, because a complete lookup returns inside the block.
    // The resource name has the form "package:id/entry", for example
    // "com.melranor.walkon:id/year_alert", and it identifies which view the inflated layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException even though nothing was dereferenced, so code
    // that wants to catch a missing view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
