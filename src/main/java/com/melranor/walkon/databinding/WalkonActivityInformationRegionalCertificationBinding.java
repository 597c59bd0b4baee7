/*
 * inflate loads the layout and passes its root to bind, which does one null check and a cast, and
 * getRoot hands that same view back.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melranor.walkon.R;

/**
 * Binding for walkon_activity_information_regional_certification, a static page explaining
 * the location certification; no view is looked up.
 */
public final class WalkonActivityInformationRegionalCertificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private WalkonActivityInformationRegionalCertificationBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalkonActivityInformationRegionalCertificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkonActivityInformationRegionalCertificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; when attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.walkon_activity_information_regional_certification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalkonActivityInformationRegionalCertificationBinding bind(@NonNull View rootView) {
    // A null rootView gets a NullPointerException with the message rootView here instead of
    // failing later. With no child lookups, this is the only check bind makes.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException if the layout root is not a ConstraintLayout.
    return new WalkonActivityInformationRegionalCertificationBinding((ConstraintLayout) rootView);
  }
}
