/*
 * Connects AsanBiweeklySurveyActivity's annotated fields to views found in the source view by id,
 * and wires the three button handlers. The three button views are kept in fields so that unbind
 * can detach their listeners after the target's fields are cleared. Each lookup passes a
 * description of the field and method, which the required-view helpers use for their error when an
 * id is missing or of the wrong type.
 */
package com.melranor.walkon.v2.servey.asan;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.melranor.walkon.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Looks up the activity's views by id and routes each button's click to its handler through
 * DebouncingOnClickListener. unbind undoes both.
 */
public class AsanBiweeklySurveyActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which turns any later unbind call into a no-op.
     */
    private AsanBiweeklySurveyActivity target;
    /**
     * The next, prev and submit button views, kept only so that unbind can remove their listeners.
     */
    private View view7f0a0512;
    private View view7f0a051a;
    private View view7f0a0520;

    @UiThread
    public AsanBiweeklySurveyActivity_ViewBinding(AsanBiweeklySurveyActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);

        View view;
        // Each button is found once as a plain View, cast to Button for the field, and given a
        // debouncing listener that filters repeated clicks before calling the handler.
        view = Utils.findRequiredView(source, R.id.mNextBtn, "field 'mNextBtn' and method 'handleNextClick'");
        target.mNextBtn = Utils.castView(view, R.id.mNextBtn, "field 'mNextBtn'", Button.class);
        view7f0a0512 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleNextClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.mPrevBtn, "field 'mPrevBtn' and method 'handlePrevClick'");
        target.mPrevBtn = Utils.castView(view, R.id.mPrevBtn, "field 'mPrevBtn'", Button.class);
        view7f0a051a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handlePrevClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.mSubmitBtn, "field 'mSubmitBtn' and method 'handleSubmitClick'");
        target.mSubmitBtn = Utils.castView(view, R.id.mSubmitBtn, "field 'mSubmitBtn'", Button.class);
        view7f0a0520 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleSubmitClick();
            }
        });


        target.mPrevBtnDivider = Utils.findRequiredView(source, R.id.mPrevBtnDivider, "field 'mPrevBtnDivider'");
        target.mNextBtnDivider1 = Utils.findRequiredView(source, R.id.mNextBtnDivider1, "field 'mNextBtnDivider1'");
        target.mNextBtnDivider2 = Utils.findRequiredView(source, R.id.mNextBtnDivider2, "field 'mNextBtnDivider2'");
        target.mSubmitBtnDivider = Utils.findRequiredView(source, R.id.mSubmitBtnDivider, "field 'mSubmitBtnDivider'");
        target.mTouchBlocker = Utils.findRequiredView(source, R.id.mTouchBlocker, "field 'mTouchBlocker'");
    }

    /**
     * Clears target first, then nulls every view field and detaches all three click listeners, so
     * the activity gets no more handler calls through these views.
     */
    @Override
    public void unbind() {
        AsanBiweeklySurveyActivity target = this.target;
        if (target == null) {
            return;
        }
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

        view7f0a0512.setOnClickListener(null);
        view7f0a0512 = null;
        view7f0a051a.setOnClickListener(null);
        view7f0a051a = null;
        view7f0a0520.setOnClickListener(null);
        view7f0a0520 = null;
    }
}
