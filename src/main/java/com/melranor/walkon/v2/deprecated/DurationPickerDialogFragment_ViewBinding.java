/*
 * Butter Knife binding for DurationPickerDialogFragment. The constructor fills the picker, label
 * and spacer fields from the inflated view and installs the button listeners, and unbind undoes
 * both steps. The two button views are kept in fields only so that unbind can detach their
 * listeners.
 */
package com.melranor.walkon.v2.deprecated;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.melranor.walkon.R;
import com.melranor.walkon.v2.utils.widget.CustomNumberPicker;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the picker dialog's views and wires cancel_btn and confirm_btn to Cancel and Confirm
 * through DebouncingOnClickListener.
 */
public class DurationPickerDialogFragment_ViewBinding implements Unbinder {
  /**
   * Cleared on unbind; a second unbind finds it null and throws.
   */
  private DurationPickerDialogFragment target;

  private View cancelBtnView;
  private View confirmBtnView;

  @UiThread
  public DurationPickerDialogFragment_ViewBinding(final DurationPickerDialogFragment target,
      View view) {
    this.target = target;

    // Each lookup throws IllegalStateException if its id is missing, so the layout must define all
    // five views and both buttons.
    target.mNumPicker = Utils.findRequiredViewAsType(view, R.id.mNumPicker, "field 'mNumPicker'", CustomNumberPicker.class);
    target.mNumPicker2 = Utils.findRequiredViewAsType(view, R.id.mNumPicker2, "field 'mNumPicker2'", CustomNumberPicker.class);
    target.mUnitNpTv2 = Utils.findRequiredViewAsType(view, R.id.mUnitNpTv2, "field 'mUnitNpTv2'", TextView.class);
    target.mUnitNpTv = Utils.findRequiredViewAsType(view, R.id.tv_unit_np, "field 'mUnitNpTv'", TextView.class);
    target.mPickerSpace = Utils.findRequiredViewAsType(view, R.id.mPickerSpace, "field 'mPickerSpace'", Space.class);
    cancelBtnView = Utils.findRequiredView(view, R.id.cancel_btn, "method 'Cancel'");
    // DebouncingOnClickListener drops further clicks until the main thread has handled the current
    // one, so a fast double tap does not call Cancel twice.
    cancelBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Cancel();
      }
    });
    confirmBtnView = Utils.findRequiredView(view, R.id.confirm_btn, "method 'Confirm'");
    // The same debouncing keeps Confirm from reporting the picked values twice.
    confirmBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Confirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DurationPickerDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNumPicker = null;
    target.mNumPicker2 = null;
    target.mUnitNpTv2 = null;
    target.mUnitNpTv = null;
    target.mPickerSpace = null;

    // Detaching the listeners means the button views no longer reach the fragment through the
    // anonymous listener objects.
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
  }
}
