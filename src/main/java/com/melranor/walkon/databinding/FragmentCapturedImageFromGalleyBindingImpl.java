/*
 * Concrete binding for the gallery share screen. The static id table gives each view a slot,
 * mapBindings fills a 12-slot array from the inflated tree, and the private constructor hands
 * those slots to the superclass and binds the watermark include. The layout has no variables or
 * observable fields, so the dirty flags only record that a pass is owed. invalidateAll sets them
 * and schedules executeBindings through requestRebind, executeBindings clears them, and
 * hasPendingBindings reports whether they are set.
 */
package com.melranor.walkon.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melranor.walkon.R;

/**
 * Binding for fragment_captured_image_from_galley. Nothing is bound by expression, so
 * executeBindings only clears the dirty flags.
 */
public class FragmentCapturedImageFromGalleyBindingImpl extends FragmentCapturedImageFromGalleyBinding {

  /**
   * Null because the watermark include is found by its id in sViewsWithIds and bound by hand in
   * the constructor.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to a slot index, and these indices must stay in step with the casts in the
   * private constructor.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Slot 0 is the root, found by its layout tag; every other view is found by id.
    sViewsWithIds.put(R.id.watermark, 1);
    sViewsWithIds.put(R.id.capturedImage, 2);
    sViewsWithIds.put(R.id.layout_image_share, 3);
    sViewsWithIds.put(R.id.icons_top, 4);
    sViewsWithIds.put(R.id.icons_bottom, 5);
    sViewsWithIds.put(R.id.shareKakao, 6);
    sViewsWithIds.put(R.id.shareBand, 7);
    sViewsWithIds.put(R.id.shareText, 8);
    sViewsWithIds.put(R.id.shareRetake, 9);
    sViewsWithIds.put(R.id.shareSave, 10);
    sViewsWithIds.put(R.id.shareMore, 11);
  }

  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  /**
   * Starts with every bit set, so a binding is pending from construction onward.
   */
  private long mDirtyFlags = -1L;

  public FragmentCapturedImageFromGalleyBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 12 is one slot for the root plus the eleven ids registered above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  private FragmentCapturedImageFromGalleyBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The super parameters follow field-name order, not slot order, so each cast must name the
    // right slot. For example, iconsBottom is passed before iconsTop yet reads slot 5, while
    // iconsTop reads slot 4.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[2]
        , (android.widget.LinearLayout) bindings[5]
        , (android.widget.LinearLayout) bindings[4]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[8]
        , bindings[1] != null ? LayoutCameraWatermarkBinding.bind((android.view.View) bindings[1]) : null
    );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the root's layout tag once mapBindings has used it to find slot 0.
    this.mboundView0.setTag(null);
    // Stores this binding on the root view so it can be looked up from the view later.
    setRootTag(root);
    // Marks the binding dirty and schedules the first executeBindings pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 1L is this binding's single flag, and any nonzero value makes hasPendingBindings return
      // true.
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Nonzero means executeBindings has not run since construction or the last invalidateAll.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // The layout declares no variables.
    return false;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Always false, because the superclass was given 0 local fields and nothing is observed.
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // No expressions to evaluate, so clearing the flags is the whole pass.
      mDirtyFlags = 0;
    }
  }
  /* flag mapping
      flag 0 (0x1L): null
  flag mapping end*/
}
