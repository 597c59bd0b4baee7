/*
 * View binding for a dialog layout that binds four required views under a constraint-layout root.
 * The static inflate calls funnel into bind, which checks each view in turn and throws on the
 * first one missing. The edit field is required by bind even though the class description calls it
 * optional, so the layout must always contain it, even if it is hidden.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

/**
 * Views of dialog_alert_fragment: the message, an optional input field and the confirm and cancel
 * buttons.
 */
public final class DialogAlertFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final EditText edittext;

  @NonNull
  public final TextView title;

  private DialogAlertFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnConfirm,
      @NonNull TextView cancel, @NonNull EditText edittext, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.cancel = cancel;
    this.edittext = edittext;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAlertFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAlertFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent for the addView below. The parent argument
    // passed to the inflater supplies layout params only.
    View root = inflater.inflate(R.layout.dialog_alert_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAlertFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The shared id variable makes the exception report the first absent view. For example, if
    // cancel is found but edittext is missing, the message names edittext.
    missingId: {
      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.edittext;
      EditText edittext = ViewBindings.findChildViewById(rootView, id);
      if (edittext == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new DialogAlertFragmentBinding((ConstraintLayout) rootView, btnConfirm, cancel,
          edittext, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
