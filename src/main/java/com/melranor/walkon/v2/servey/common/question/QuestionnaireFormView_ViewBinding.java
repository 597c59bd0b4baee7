/*
 * Connects QuestionnaireFormView's title and input fields to the views with matching ids inside
 * the layout that view inflates. unbind clears those fields again.
 */
package com.melranor.walkon.v2.servey.common.question;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.melranor.walkon.R;

import butterknife.internal.Utils;

public class QuestionnaireFormView_ViewBinding implements Unbinder {
  private QuestionnaireFormView target;

  @UiThread
  public QuestionnaireFormView_ViewBinding(QuestionnaireFormView target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.mInputAnswer = Utils.findRequiredViewAsType(source, R.id.mInputAnswer, "field 'mInputAnswer'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionnaireFormView target = this.target;
    // Because target is nulled on the first call, a second unbind fails here instead of running
    // again unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mInputAnswer = null;
  }
}
