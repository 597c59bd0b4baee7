/*
 * Binds a SingleChoiceQuestion's view fields to views found inside a given source view, and clears
 * them again. The constructor looks up each field by resource id and, for most, by class, so a
 * missing id or a view of the wrong class fails during construction. unbind then nulls the same
 * eight fields and drops the target, after which the question's fields must not be used.
 */
package com.melranor.walkon.v2.servey.asan.question;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.melranor.walkon.R;

import butterknife.internal.Utils;

public class SingleChoiceQuestion_ViewBinding implements Unbinder {
  private SingleChoiceQuestion target;

  @UiThread
  public SingleChoiceQuestion_ViewBinding(SingleChoiceQuestion target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.mRg1 = Utils.findRequiredViewAsType(source, R.id.mRg1, "field 'mRg1'", RadioGroup.class);
    target.mRadioButton1 = Utils.findRequiredViewAsType(source, R.id.answer_1, "field 'mRadioButton1'", RadioButton.class);
    target.mRadioButton2 = Utils.findRequiredViewAsType(source, R.id.answer_2, "field 'mRadioButton2'", RadioButton.class);
    target.mRadioButton3 = Utils.findRequiredViewAsType(source, R.id.answer_3, "field 'mRadioButton3'", RadioButton.class);
    target.mRadioButton4 = Utils.findRequiredViewAsType(source, R.id.answer_4, "field 'mRadioButton4'", RadioButton.class);
    // The focus indicator is bound as a plain View with no class check, unlike the other fields.
    target.mFocusIndicator = Utils.findRequiredView(source, R.id.mFocusIndicator, "field 'mFocusIndicator'");
    target.mSurveyTitle = Utils.findRequiredViewAsType(source, R.id.mSurveyTitle, "field 'mSurveyTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleChoiceQuestion target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mRg1 = null;
    target.mRadioButton1 = null;
    target.mRadioButton2 = null;
    target.mRadioButton3 = null;
    target.mRadioButton4 = null;
    target.mFocusIndicator = null;
    target.mSurveyTitle = null;
  }
}
