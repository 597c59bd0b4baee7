/*
 * Binds the walkon_activity_permission layout to its single Button, found by ID under a
 * ConstraintLayout root; inflate builds the tree and bind fails with a NullPointerException if the
 * button is absent.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

/**
 * Views of walkon_activity_permission: the permission guide and its confirm button.
 */
public final class WalkonActivityPermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonConfirm;

  private WalkonActivityPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonConfirm) {
    this.rootView = rootView;
    this.buttonConfirm = buttonConfirm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalkonActivityPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent here, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkonActivityPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.walkon_activity_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalkonActivityPermissionBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, a break here always reports buttonConfirm.
    missingId: {
      id = R.id.buttonConfirm;
      // The search covers the subtrees of rootView's children, not the root itself; a non-Button
      // view under this ID throws ClassCastException.
      Button buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast.
      return new WalkonActivityPermissionBinding((ConstraintLayout) rootView, buttonConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
