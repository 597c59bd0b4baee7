/*
 * Wraps the walkon_activity_acc_test layout in an object holding typed references to its
 * LinearLayout root, two EditText fields and a Button. Callers can inflate the layout through
 * either inflate method, both of which end in bind, or pass an already inflated view straight to
 * bind. bind resolves each view once and fails fast with an exception naming the first absent id,
 * so the public fields are never null once an instance exists.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

public final class WalkonActivityAccTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText ThreadCorrection;

  @NonNull
  public final Button backButton;

  @NonNull
  public final EditText initCorrection;

  private WalkonActivityAccTestBinding(@NonNull LinearLayout rootView,
      @NonNull EditText ThreadCorrection, @NonNull Button backButton,
      @NonNull EditText initCorrection) {
    this.rootView = rootView;
    this.ThreadCorrection = ThreadCorrection;
    this.backButton = backButton;
    this.initCorrection = initCorrection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalkonActivityAccTestBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to resolve the root's XML layout attributes
    // against, so they are dropped and the root stays detached until the caller adds getRoot()
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkonActivityAccTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed over only so the inflater can build matching layout parameters;
    // attaching is done by hand below, and attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.walkon_activity_acc_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalkonActivityAccTestBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a break leaves id holding the first view not
    // found; for example a missing backButton ends the block with id equal to R.id.backButton, and
    // initCorrection is never looked up.
    missingId: {
      id = R.id.ThreadCorrection;
      EditText ThreadCorrection = ViewBindings.findChildViewById(rootView, id);
      if (ThreadCorrection == null) {
        break missingId;
      }

      id = R.id.backButton;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.initCorrection;
      EditText initCorrection = ViewBindings.findChildViewById(rootView, id);
      if (initCorrection == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed in is not a LinearLayout.
      return new WalkonActivityAccTestBinding((LinearLayout) rootView, ThreadCorrection,
          backButton, initCorrection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
