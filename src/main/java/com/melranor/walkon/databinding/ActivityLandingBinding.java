/*
 * Maps the activity_landing layout to typed, final fields covering its title and description
 * texts, logo, divider, two sign-in containers with their images and labels, and two text links.
 * Either inflate overload creates the tree and hands it to bind. Bind checks the fourteen child
 * ids in a fixed order before building the instance, and the first id not found ends the process
 * with a NullPointerException naming that id.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

public final class ActivityLandingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout additionalLinksLayout;

  /**
   * This is a TextView, despite its btn prefix, and btnSignUp below is as well.
   */
  @NonNull
  public final TextView btnContact;

  /**
   * This field is typed as a ConstraintLayout, not a Button, so it offers only ViewGroup and View
   * members. The same holds for btnSignInWithPhone.
   */
  @NonNull
  public final ConstraintLayout btnSignInWithEmail;

  @NonNull
  public final ConstraintLayout btnSignInWithPhone;

  @NonNull
  public final TextView btnSignUp;

  @NonNull
  public final TextView description;

  /**
   * The divider is held as a plain View because no narrower type is needed for it.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView imageSignInWithEmail;

  @NonNull
  public final ImageView imageSignInWithPhone;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView textSignInWithEmail;

  @NonNull
  public final TextView textSignInWithPhone;

  @NonNull
  public final TextView titleBold;

  @NonNull
  public final TextView titleReg;

  /**
   * The constructor is private. Its fifteen arguments reach it only from bind, after every lookup
   * has returned non-null.
   */
  private ActivityLandingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout additionalLinksLayout, @NonNull TextView btnContact,
      @NonNull ConstraintLayout btnSignInWithEmail, @NonNull ConstraintLayout btnSignInWithPhone,
      @NonNull TextView btnSignUp, @NonNull TextView description, @NonNull View divider,
      @NonNull ImageView imageSignInWithEmail, @NonNull ImageView imageSignInWithPhone,
      @NonNull ImageView logo, @NonNull TextView textSignInWithEmail,
      @NonNull TextView textSignInWithPhone, @NonNull TextView titleBold,
      @NonNull TextView titleReg) {
    this.rootView = rootView;
    this.additionalLinksLayout = additionalLinksLayout;
    this.btnContact = btnContact;
    this.btnSignInWithEmail = btnSignInWithEmail;
    this.btnSignInWithPhone = btnSignInWithPhone;
    this.btnSignUp = btnSignUp;
    this.description = description;
    this.divider = divider;
    this.imageSignInWithEmail = imageSignInWithEmail;
    this.imageSignInWithPhone = imageSignInWithPhone;
    this.logo = logo;
    this.textSignInWithEmail = textSignInWithEmail;
    this.textSignInWithPhone = textSignInWithPhone;
    this.titleBold = titleBold;
    this.titleReg = titleReg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLandingBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates without a parent. The root gets no container layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. Attaching is left to addView on the next line, and
    // the parent here only supplies layout params for the root.
    View root = inflater.inflate(R.layout.activity_landing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLandingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Each failed lookup exits this labelled block with id holding the failing id. The only normal
    // way out is the return at the block's end.
    missingId: {
      id = R.id.additionalLinksLayout;
      ConstraintLayout additionalLinksLayout = ViewBindings.findChildViewById(rootView, id);
      if (additionalLinksLayout == null) {
        break missingId;
      }

      id = R.id.btnContact;
      TextView btnContact = ViewBindings.findChildViewById(rootView, id);
      if (btnContact == null) {
        break missingId;
      }

      // The image and label for email sign-in are looked up separately from rootView as their own
      // ids, not through this container.
      id = R.id.btnSignInWithEmail;
      ConstraintLayout btnSignInWithEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnSignInWithEmail == null) {
        break missingId;
      }

      id = R.id.btnSignInWithPhone;
      ConstraintLayout btnSignInWithPhone = ViewBindings.findChildViewById(rootView, id);
      if (btnSignInWithPhone == null) {
        break missingId;
      }

      id = R.id.btnSignUp;
      TextView btnSignUp = ViewBindings.findChildViewById(rootView, id);
      if (btnSignUp == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.imageSignInWithEmail;
      ImageView imageSignInWithEmail = ViewBindings.findChildViewById(rootView, id);
      if (imageSignInWithEmail == null) {
        break missingId;
      }

      id = R.id.imageSignInWithPhone;
      ImageView imageSignInWithPhone = ViewBindings.findChildViewById(rootView, id);
      if (imageSignInWithPhone == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.textSignInWithEmail;
      TextView textSignInWithEmail = ViewBindings.findChildViewById(rootView, id);
      if (textSignInWithEmail == null) {
        break missingId;
      }

      id = R.id.textSignInWithPhone;
      TextView textSignInWithPhone = ViewBindings.findChildViewById(rootView, id);
      if (textSignInWithPhone == null) {
        break missingId;
      }

      id = R.id.titleBold;
      TextView titleBold = ViewBindings.findChildViewById(rootView, id);
      if (titleBold == null) {
        break missingId;
      }

      id = R.id.titleReg;
      TextView titleReg = ViewBindings.findChildViewById(rootView, id);
      if (titleReg == null) {
        break missingId;
      }

      // The root handed to bind must be a ConstraintLayout, or this cast throws ClassCastException
      // after all fourteen lookups have passed.
      return new ActivityLandingBinding((ConstraintLayout) rootView, additionalLinksLayout,
          btnContact, btnSignInWithEmail, btnSignInWithPhone, btnSignUp, description, divider,
          imageSignInWithEmail, imageSignInWithPhone, logo, textSignInWithEmail,
          textSignInWithPhone, titleBold, titleReg);
    }
    // Lookups stop at the first null, so if several views are missing, only the earliest in the
    // order above is named. For example, if both logo and titleReg are absent, the message names
    // logo. getResourceName turns the integer id into package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
