/*
 * Connects a FaceQuestion to the views of its inflated layout. The constructor looks up each
 * required view by id in source and stores it in the matching field of target, and unbind sets
 * those fields back to null.
 */
package com.melranor.walkon.v2.servey.asan.question;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.melranor.walkon.R;

import butterknife.internal.Utils;

public class FaceQuestion_ViewBinding implements Unbinder {
  private FaceQuestion target;

  @UiThread
  public FaceQuestion_ViewBinding(FaceQuestion target, View source) {
    this.target = target;

    // Each lookup throws, naming the field in the message, if the id is missing or the view has
    // another type, so the layout must contain all four views.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.mRg1 = Utils.findRequiredViewAsType(source, R.id.mRg1, "field 'mRg1'", RadioGroup.class);
    target.mRg2 = Utils.findRequiredViewAsType(source, R.id.mRg2, "field 'mRg2'", RadioGroup.class);
    target.mFocusIndicator = Utils.findRequiredView(source, R.id.mFocusIndicator, "field 'mFocusIndicator'");
  }

  @Override
  public void unbind() {
    FaceQuestion target = this.target;
    // The first unbind sets target to null, so a second call throws here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mRg1 = null;
    target.mRg2 = null;
    target.mFocusIndicator = null;
  }
}
