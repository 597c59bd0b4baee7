/*
 * Connects TextSingleChoiceFormView's title and RadioGroup fields to the views with matching ids
 * in its inflated layout. unbind clears those fields again.
 */
package com.melranor.walkon.v2.servey.common.question;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.melranor.walkon.R;

import butterknife.internal.Utils;

public class TextSingleChoiceFormView_ViewBinding implements Unbinder {
  private TextSingleChoiceFormView target;

  @UiThread
  public TextSingleChoiceFormView_ViewBinding(TextSingleChoiceFormView target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.mRg = Utils.findRequiredViewAsType(source, R.id.mRg, "field 'mRg'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextSingleChoiceFormView target = this.target;
    // Because target is nulled on the first call, a second unbind fails here instead of running
    // again unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mRg = null;
  }
}
