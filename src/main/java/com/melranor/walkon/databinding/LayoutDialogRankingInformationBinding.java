/*
 * Wraps the root LinearLayout of the ranking information dialog body. inflate creates the view
 * from its layout, and bind only rejects a null view and casts the root.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melranor.walkon.R;

/**
 * Body of the ranking information dialog. The texts are fixed, so the binding holds only its root.
 */
public final class LayoutDialogRankingInformationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutDialogRankingInformationBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogRankingInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogRankingInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached, so parent only supplies layout params. Attaching below needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_dialog_ranking_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogRankingInformationBinding bind(@NonNull View rootView) {
    // With no child lookups that could fail, this check is the only guard against a null view.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException.
    LinearLayout view = (LinearLayout) rootView;
    return new LayoutDialogRankingInformationBinding(view);
  }
}
