/*
 * Binds ThermoQuestion's seven view fields to views found by id in a source view, and clears them
 * on unbind. Each lookup is required, so a layout that lacks one of these ids, or holds the wrong
 * view class under it, fails in the constructor. After unbind the question's fields are null and
 * the binding holds no target.
 */
package com.melranor.walkon.v2.servey.asan.question;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.melranor.walkon.R;
import com.melranor.walkon.v2.utils.widget.ThermoRatingBar;

import butterknife.internal.Utils;

public class ThermoQuestion_ViewBinding implements Unbinder {
  private ThermoQuestion target;

  @UiThread
  public ThermoQuestion_ViewBinding(ThermoQuestion target, View source) {
    this.target = target;

    // Cast to ThermoRatingBar, so the view under this id must be that class or a subclass of it.
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar_thermo, "field 'mRatingBar'", ThermoRatingBar.class);
    target.mRatingBarStatus = Utils.findRequiredViewAsType(source, R.id.tv_status_rating_bar, "field 'mRatingBarStatus'", TextView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.mRatingBarLow = Utils.findRequiredViewAsType(source, R.id.tv_indicator_rating_bar_low, "field 'mRatingBarLow'", TextView.class);
    target.mRatingBarMiddle = Utils.findRequiredViewAsType(source, R.id.tv_indicator_rating_bar_middle, "field 'mRatingBarMiddle'", TextView.class);
    target.mRatingBarHigh = Utils.findRequiredViewAsType(source, R.id.tv_indicator_rating_bar_high, "field 'mRatingBarHigh'", TextView.class);
    target.mFocusIndicator = Utils.findRequiredView(source, R.id.mFocusIndicator, "field 'mFocusIndicator'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ThermoQuestion target = this.target;
    // Unbinding twice throws IllegalStateException, because the first call already set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRatingBar = null;
    target.mRatingBarStatus = null;
    target.mTitleTv = null;
    target.mRatingBarLow = null;
    target.mRatingBarMiddle = null;
    target.mRatingBarHigh = null;
    target.mFocusIndicator = null;
  }
}
