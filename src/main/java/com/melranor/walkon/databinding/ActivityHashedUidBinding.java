/*
 * Gives typed, final references to the six views of the activity_hashed_uid layout: a button, a
 * text input, two radio buttons, their radio group and a result text view. Inflate builds the tree
 * and passes it to bind. Bind looks up each id in order and throws a NullPointerException naming
 * the first id it can't find.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

public final class ActivityHashedUidBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonConvert;

  @NonNull
  public final EditText editTextInput;

  @NonNull
  public final RadioButton radioBinary;

  @NonNull
  public final RadioButton radioDecimal;

  @NonNull
  public final RadioGroup radioGroupConversionType;

  @NonNull
  public final TextView textViewConverted;

  /**
   * The constructor is private, so every instance comes from bind, which calls it only after all
   * six lookups return non-null.
   */
  private ActivityHashedUidBinding(@NonNull LinearLayout rootView, @NonNull Button buttonConvert,
      @NonNull EditText editTextInput, @NonNull RadioButton radioBinary,
      @NonNull RadioButton radioDecimal, @NonNull RadioGroup radioGroupConversionType,
      @NonNull TextView textViewConverted) {
    this.rootView = rootView;
    this.buttonConvert = buttonConvert;
    this.editTextInput = editTextInput;
    this.radioBinary = radioBinary;
    this.radioDecimal = radioDecimal;
    this.radioGroupConversionType = radioGroupConversionType;
    this.textViewConverted = textViewConverted;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHashedUidBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates without a parent. The root then gets no container layout params and
    // is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHashedUidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never done by the inflater here. If requested, it happens through addView on
    // the next line, while the parent passed here still supplies layout params.
    View root = inflater.inflate(R.layout.activity_hashed_uid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHashedUidBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Any lookup that returns null breaks out of this block with id still set to that view's id.
    // Only the return at the block's end leaves normally.
    missingId: {
      id = R.id.button_convert;
      Button buttonConvert = ViewBindings.findChildViewById(rootView, id);
      if (buttonConvert == null) {
        break missingId;
      }

      id = R.id.edit_text_input;
      EditText editTextInput = ViewBindings.findChildViewById(rootView, id);
      if (editTextInput == null) {
        break missingId;
      }

      id = R.id.radio_binary;
      RadioButton radioBinary = ViewBindings.findChildViewById(rootView, id);
      if (radioBinary == null) {
        break missingId;
      }

      id = R.id.radio_decimal;
      RadioButton radioDecimal = ViewBindings.findChildViewById(rootView, id);
      if (radioDecimal == null) {
        break missingId;
      }

      id = R.id.radio_group_conversion_type;
      // The radio group and both radio buttons are each looked up from rootView independently. A
      // missing group is reported under its own id even if the buttons were found.
      RadioGroup radioGroupConversionType = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupConversionType == null) {
        break missingId;
      }

      id = R.id.text_view_converted;
      TextView textViewConverted = ViewBindings.findChildViewById(rootView, id);
      if (textViewConverted == null) {
        break missingId;
      }

      // The root passed to bind must be a LinearLayout, or this cast throws ClassCastException
      // after all lookups have succeeded.
      return new ActivityHashedUidBinding((LinearLayout) rootView, buttonConvert, editTextInput,
          radioBinary, radioDecimal, radioGroupConversionType, textViewConverted);
    }
    // The exception names the first missing id in package:type/entry form, because the lookups
    // stop at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
