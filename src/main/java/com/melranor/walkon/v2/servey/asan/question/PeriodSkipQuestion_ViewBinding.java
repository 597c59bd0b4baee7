/*
 * Connects a PeriodSkipQuestion to its layout. The constructor looks up each required view by id,
 * stores it in the matching field, and makes both the day row and the time row call
 * showDurationPickerDialogFragment when clicked. The two clickable rows are also kept in
 * view7f0a050a and view7f0a0523, so unbind can remove their listeners after nulling every field.
 */
package com.melranor.walkon.v2.servey.asan.question;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.melranor.walkon.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PeriodSkipQuestion_ViewBinding implements Unbinder {
  private PeriodSkipQuestion target;

  private View view7f0a050a;

  private View view7f0a0523;

  @UiThread
  public PeriodSkipQuestion_ViewBinding(final PeriodSkipQuestion target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.mTitleTv, "field 'mTitleTv'", TextView.class);
    target.mFocusIndicator = Utils.findRequiredView(source, R.id.mFocusIndicator, "field 'mFocusIndicator'");
    // The description names both the field and the method, so a missing id reports both. castView
    // then checks that the found view is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.mDayValueLl, "field 'mDayValueLl' and method 'showDurationPickerDialogFragment'");
    target.mDayValueLl = Utils.castView(view, R.id.mDayValueLl, "field 'mDayValueLl'", LinearLayout.class);
    view7f0a050a = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap calls showDurationPickerDialogFragment only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDurationPickerDialogFragment();
      }
    });
    view = Utils.findRequiredView(source, R.id.mTimeValueLl, "field 'mTimeValueLl' and method 'showDurationPickerDialogFragment'");
    target.mTimeValueLl = Utils.castView(view, R.id.mTimeValueLl, "field 'mTimeValueLl'", LinearLayout.class);
    view7f0a0523 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDurationPickerDialogFragment();
      }
    });
    target.mInstructionTv = Utils.findRequiredViewAsType(source, R.id.mInstructionTv, "field 'mInstructionTv'", TextView.class);
    target.mPassiveCb = Utils.findRequiredViewAsType(source, R.id.mPassiveCb, "field 'mPassiveCb'", CheckBox.class);
    target.mCheckBoxTv = Utils.findRequiredViewAsType(source, R.id.mCheckBoxTv, "field 'mCheckBoxTv'", TextView.class);
    target.mPeriodTv = Utils.findRequiredViewAsType(source, R.id.mPeriodTv, "field 'mPeriodTv'", TextView.class);
    target.mDayValue = Utils.findRequiredViewAsType(source, R.id.mDayValue, "field 'mDayValue'", TextView.class);
    target.mHrValue = Utils.findRequiredViewAsType(source, R.id.mHrValue, "field 'mHrValue'", TextView.class);
    target.mMinValue = Utils.findRequiredViewAsType(source, R.id.mMinValue, "field 'mMinValue'", TextView.class);
  }

  @Override
  public void unbind() {
    PeriodSkipQuestion target = this.target;
    // The first unbind sets target to null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mFocusIndicator = null;
    target.mDayValueLl = null;
    target.mTimeValueLl = null;
    target.mInstructionTv = null;
    target.mPassiveCb = null;
    target.mCheckBoxTv = null;
    target.mPeriodTv = null;
    target.mDayValue = null;
    target.mHrValue = null;
    target.mMinValue = null;

    // Removing the listeners drops the handlers that hold target, so the rows can no longer reach
    // the question after unbinding.
    view7f0a050a.setOnClickListener(null);
    view7f0a050a = null;
    view7f0a0523.setOnClickListener(null);
    view7f0a0523 = null;
  }
}
