/*
 * Looks up the views of a TestBiweeklySurveyActivity in a source view, assigns them to its fields,
 * and routes clicks on the next, previous and submit buttons to its handlers. The constructor
 * performs every lookup and stores the button views in this object. unbind uses those stored views
 * to detach the listeners, nulls every bound field, and throws if called again.
 */
package com.melranor.walkon.v2.servey.asan.menu_test;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.melranor.walkon.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TestBiweeklySurveyActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity. Setting it to null marks the bindings as cleared.
   */
  private TestBiweeklySurveyActivity target;

  /**
   * Kept only so unbind can detach this button's listener.
   */
  private View nextBtnView;

  private View prevBtnView;

  private View submitBtnView;

  @UiThread
  public TestBiweeklySurveyActivity_ViewBinding(TestBiweeklySurveyActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and, where relevant, the handler method, and appears
    // in the error thrown when the id is absent or the view type does not match.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.mNextBtn, "field 'mNextBtn' and method 'handleNextClick'");
    target.mNextBtn = Utils.castView(view, R.id.mNextBtn, "field 'mNextBtn'", Button.class);
    nextBtnView = view;
    // Clicks pass through DebouncingOnClickListener and reach handleNextClick from doClick. Prev and
    // Submit below are wired the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleNextClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mPrevBtn, "field 'mPrevBtn' and method 'handlePrevClick'");
    target.mPrevBtn = Utils.castView(view, R.id.mPrevBtn, "field 'mPrevBtn'", Button.class);
    prevBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handlePrevClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mSubmitBtn, "field 'mSubmitBtn' and method 'handleSubmitClick'");
    target.mSubmitBtn = Utils.castView(view, R.id.mSubmitBtn, "field 'mSubmitBtn'", Button.class);
    submitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleSubmitClick();
      }
    });
    // The dividers and the touch blocker are bound as plain Views, with no cast and no listener.
    target.mPrevBtnDivider = Utils.findRequiredView(source, R.id.mPrevBtnDivider, "field 'mPrevBtnDivider'");
    target.mNextBtnDivider1 = Utils.findRequiredView(source, R.id.mNextBtnDivider1, "field 'mNextBtnDivider1'");
    target.mNextBtnDivider2 = Utils.findRequiredView(source, R.id.mNextBtnDivider2, "field 'mNextBtnDivider2'");
    target.mSubmitBtnDivider = Utils.findRequiredView(source, R.id.mSubmitBtnDivider, "field 'mSubmitBtnDivider'");
    target.mTouchBlocker = Utils.findRequiredView(source, R.id.mTouchBlocker, "field 'mTouchBlocker'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TestBiweeklySurveyActivity target = this.target;
    // Refuses a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled first, so a repeated call reaches the exception above.
    this.target = null;

    target.mRecyclerView = null;
    target.mNextBtn = null;
    target.mPrevBtn = null;
    target.mSubmitBtn = null;
    target.mPrevBtnDivider = null;
    target.mNextBtnDivider1 = null;
    target.mNextBtnDivider2 = null;
    target.mSubmitBtnDivider = null;
    target.mTouchBlocker = null;

    // The anonymous listeners hold the activity, so clearing them stops the buttons from keeping
    // it reachable.
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
    prevBtnView.setOnClickListener(null);
    prevBtnView = null;
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
  }
}
