/*
 * Binds CommonSurveyActivity's description, list and submit button to views found by id in a
 * source view, and routes submit clicks to handleSubmitClick. The button view is also kept in
 * submitBtnView, so that unbind can remove its click listener after the activity's fields are
 * cleared.
 */
package com.melranor.walkon.v2.servey.common;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.melranor.walkon.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CommonSurveyActivity_ViewBinding implements Unbinder {
  private CommonSurveyActivity target;

  private View submitBtnView;

  @UiThread
  public CommonSurveyActivity_ViewBinding(CommonSurveyActivity target, View source) {
    this.target = target;

    target.mDescription = Utils.findRequiredViewAsType(source, R.id.mDescription, "field 'mDescription'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // One lookup serves both the field and the click handler, so the description string names
    // both.
    View view = Utils.findRequiredView(source, R.id.mSubmitBtn, "field 'mSubmitBtn' and method 'handleSubmitClick'");
    target.mSubmitBtn = Utils.castView(view, R.id.mSubmitBtn, "field 'mSubmitBtn'", Button.class);
    submitBtnView = view;
    // Submit clicks go through a DebouncingOnClickListener's doClick, not a plain OnClickListener.
    // handleSubmitClick is reached only from there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleSubmitClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonSurveyActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDescription = null;
    target.mRecyclerView = null;
    target.mSubmitBtn = null;

    // Removing the listener stops later clicks from reaching the unbound activity.
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
  }
}
