/*
 * Connects CustomerCenterActivity's layout rows to its click handlers. The constructor looks up
 * five rows in the source view, keeps each one, and sets a debouncing listener that forwards to
 * onClickPolicy or onClickFeedback. unbind reverses this by clearing each listener and dropping
 * the references. It must follow the constructor, since it dereferences every stored view.
 */
package com.melranor.walkon.v2.page.setting;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.melranor.walkon.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CustomerCenterActivity_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind together with the listeners, so the binding no longer points at the
     * activity.
     */
    private CustomerCenterActivity target;

    /**
     * Kept only so unbind can remove this row's listener; the other four view fields serve the
     * same purpose.
     */
    private View termView;

    private View privacyView;

    private View licenseView;

    private View locationTermView;

    private View emailView;

    @UiThread
    public CustomerCenterActivity_ViewBinding(final CustomerCenterActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with a message naming the method when the id is missing from the
        // layout, so all five ids must exist.
        view = Utils.findRequiredView(source, R.id.cs_term, "method 'onClickPolicy'");
        termView = view;
        // The debouncing listener drops repeated clicks that arrive in quick succession, so a fast
        // double tap opens one web view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickPolicy(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cs_privacy, "method 'onClickPolicy'");
        privacyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickPolicy(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cs_license, "method 'onClickPolicy'");
        licenseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickPolicy(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cs_location_term, "method 'onClickPolicy'");
        locationTermView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickPolicy(v);
            }
        });
        // The email row forwards to onClickFeedback; the view is passed along, but that handler
        // does not read it.
        view = Utils.findRequiredView(source, R.id.cs_menu_email, "method 'onClickFeedback'");
        emailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickFeedback(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is dropped first, then each listener is removed so the views stop holding the
        // forwarding objects.
        target = null;

        termView.setOnClickListener(null);
        termView = null;
        privacyView.setOnClickListener(null);
        privacyView = null;
        licenseView.setOnClickListener(null);
        licenseView = null;
        locationTermView.setOnClickListener(null);
        locationTermView = null;
        emailView.setOnClickListener(null);
        emailView = null;
    }
}
