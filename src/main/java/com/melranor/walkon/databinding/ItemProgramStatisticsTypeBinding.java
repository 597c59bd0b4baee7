/*
 * Wraps the item_program_statistics_type layout, whose whole tree is a single Chip. bind therefore
 * looks nothing up: it only casts the root, and exposes it both through getRoot and as chip.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.Chip;
import com.melranor.walkon.R;

public final class ItemProgramStatisticsTypeBinding implements ViewBinding {
  @NonNull
  private final Chip rootView;

  @NonNull
  public final Chip chip;

  private ItemProgramStatisticsTypeBinding(@NonNull Chip rootView, @NonNull Chip chip) {
    this.rootView = rootView;
    this.chip = chip;
  }

  @Override
  @NonNull
  public Chip getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProgramStatisticsTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_program_statistics_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProgramStatisticsTypeBinding bind(@NonNull View rootView) {
    // With no child lookups, this null check is the only failure that reports the argument name,
    // throwing before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a Chip throws ClassCastException; chip and rootView end up the same
    // object.
    Chip chip = (Chip) rootView;

    return new ItemProgramStatisticsTypeBinding((Chip) rootView, chip);
  }
}
