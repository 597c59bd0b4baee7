/*
 * Fills the four annotated view fields of a ThermoRatingBar by looking up each id in the given
 * view with a type check, and clears them again on unbind.
 */
package com.melranor.walkon.v2.utils.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.melranor.walkon.R;

import butterknife.internal.Utils;

public class ThermoRatingBar_ViewBinding implements Unbinder {
  private ThermoRatingBar target;

  @UiThread
  public ThermoRatingBar_ViewBinding(ThermoRatingBar target, View source) {
    this.target = target;

    // Each lookup requires the id to be present in source as the named type. The quoted field name
    // is used in the failure message.
    target.mThermoContentExtra1 = Utils.findRequiredViewAsType(source, R.id.thermo_content_extra_1, "field 'mThermoContentExtra1'", ImageView.class);
    target.mThermoContentExtra2 = Utils.findRequiredViewAsType(source, R.id.thermo_content_extra_2, "field 'mThermoContentExtra2'", ImageView.class);
    target.mThermoContent = Utils.findRequiredViewAsType(source, R.id.thermo_content, "field 'mThermoContent'", RatingBar.class);
    target.mMaxStepRatingIndicatorTv = Utils.findRequiredViewAsType(source, R.id.tv_rating_indicator_max_step, "field 'mMaxStepRatingIndicatorTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThermoRatingBar target = this.target;
    // Unbinding works only once: target is set to null before the fields are cleared, so a second
    // call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mThermoContentExtra1 = null;
    target.mThermoContentExtra2 = null;
    target.mThermoContent = null;
    target.mMaxStepRatingIndicatorTv = null;
  }
}
