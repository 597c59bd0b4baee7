/*
 * Binds the views of the dialog_partner_apply layout: a RelativeLayout root holding applyWrite,
 * email and title TextViews, a close ImageView, a ConstraintLayout and a LinearLayout. bind finds
 * the six child ids in turn and throws on the first one absent, so a returned binding has every
 * field set. inflate only builds the layout and then defers to bind.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * A view binding class for the layout: <code>com/melranor/walkon/R.layout.dialog_partner_apply</code>
 */
public final class DialogPartnerApplyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView applyWrite;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView email;

  /**
   * Same object as rootView; bind fills it by casting the root rather than by an id lookup.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout topArea;

  @NonNull
  public final LinearLayout topLayout;

  private DialogPartnerApplyBinding(@NonNull RelativeLayout rootView, @NonNull TextView applyWrite,
      @NonNull ImageView close, @NonNull TextView email, @NonNull RelativeLayout root,
      @NonNull TextView title, @NonNull ConstraintLayout topArea,
      @NonNull LinearLayout topLayout) {
    this.rootView = rootView;
    this.applyWrite = applyWrite;
    this.close = close;
    this.email = email;
    this.root = root;
    this.title = title;
    this.topArea = topArea;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPartnerApplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added with addView only when attachToParent is true, which then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_partner_apply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPartnerApplyBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // The id apply_write maps to the field applyWrite; if it is missing, the exception message
      // shows the underscored resource name.
      id = R.id.apply_write;
      TextView applyWrite = ViewBindings.findChildViewById(rootView, id);
      if (applyWrite == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      // Casting the root cannot come up missing, so id still refers to email until the next lookup
      // sets it.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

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

      return new DialogPartnerApplyBinding((RelativeLayout) rootView, applyWrite, close, email,
          root, title, topArea, topLayout);
    }
    // Reached only through a break, with id left at the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
