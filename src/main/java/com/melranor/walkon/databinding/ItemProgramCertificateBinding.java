/*
 * Binds a certificate card for a programme: certificate and programme titles, the period label and
 * value texts, an image and the button row. inflate inflates item_program_certificate and hands
 * the root to bind. bind looks up the six children by id, recording each id before its search, and
 * throws a NullPointerException naming the first one that is absent. It returns a binding only
 * when all six are found.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

/**
 * Views of item_program_certificate: a completed programme's certificate card with its period and
 * open button.
 */
public final class ItemProgramCertificateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The LinearLayout holding the card's buttons. This binding exposes the layout itself but none
   * of its children.
   */
  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final TextView certificateTitle;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView programPeriod;

  @NonNull
  public final TextView programPeriodKey;

  @NonNull
  public final TextView programTitle;

  /**
   * Stores the views as they were found, with no lookup or validation here.
   */
  private ItemProgramCertificateBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout buttonLayout, @NonNull TextView certificateTitle,
      @NonNull ImageView image, @NonNull TextView programPeriod, @NonNull TextView programPeriodKey,
      @NonNull TextView programTitle) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.certificateTitle = certificateTitle;
    this.image = image;
    this.programPeriod = programPeriod;
    this.programPeriodKey = programPeriodKey;
    this.programTitle = programTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProgramCertificateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProgramCertificateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout params only. Attaching is done below and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_program_certificate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProgramCertificateBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block, so the code after the block runs only
    // on a miss.
    missingId: {
      id = R.id.buttonLayout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.certificateTitle;
      TextView certificateTitle = ViewBindings.findChildViewById(rootView, id);
      if (certificateTitle == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // For example, if the first three views are found and programPeriod is absent, id is
      // R.id.programPeriod when the block exits, and the exception names that id.
      id = R.id.programPeriod;
      TextView programPeriod = ViewBindings.findChildViewById(rootView, id);
      if (programPeriod == null) {
        break missingId;
      }

      id = R.id.programPeriodKey;
      TextView programPeriodKey = ViewBindings.findChildViewById(rootView, id);
      if (programPeriodKey == null) {
        break missingId;
      }

      id = R.id.programTitle;
      TextView programTitle = ViewBindings.findChildViewById(rootView, id);
      if (programTitle == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root and throws ClassCastException for any other type.
      return new ItemProgramCertificateBinding((ConstraintLayout) rootView, buttonLayout,
          certificateTitle, image, programPeriod, programPeriodKey, programTitle);
    }
    // The message text is the resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
