/*
 * View binding for a small dialog of four text views under a constraint-layout root. inflate
 * creates the tree and passes the root to bind. bind returns a holder only if all four views
 * exist, and otherwise throws NullPointerException naming the first missing id. The two buttons
 * are TextViews, so callers attach click listeners to them as ordinary views.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

/**
 * Views of dialog_bonus_point_check: the bonus points earned, the date, and the close and history
 * buttons.
 */
public final class DialogBonusPointCheckBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView buttonClose;

  @NonNull
  public final TextView buttonHistory;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView pointText;

  private DialogBonusPointCheckBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView buttonClose, @NonNull TextView buttonHistory, @NonNull TextView dateText,
      @NonNull TextView pointText) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.buttonHistory = buttonHistory;
    this.dateText = dateText;
    this.pointText = pointText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBonusPointCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBonusPointCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params during inflation, but attachment is deferred to addView.
    // That call needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_bonus_point_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBonusPointCheckBinding bind(@NonNull View rootView) {
    int id;
    // The search order is buttonClose, buttonHistory, dateText, pointText. The first null breaks
    // out with id still set to that view's id.
    missingId: {
      id = R.id.buttonClose;
      TextView buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.buttonHistory;
      TextView buttonHistory = ViewBindings.findChildViewById(rootView, id);
      if (buttonHistory == null) {
        break missingId;
      }

      id = R.id.dateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.pointText;
      TextView pointText = ViewBindings.findChildViewById(rootView, id);
      if (pointText == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. A root of any type other than ConstraintLayout
      // throws ClassCastException.
      return new DialogBonusPointCheckBinding((ConstraintLayout) rootView, buttonClose,
          buttonHistory, dateText, pointText);
    }
    // Builds the message from the resource name of the id that failed, for example
    // "package:id/dateText".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
