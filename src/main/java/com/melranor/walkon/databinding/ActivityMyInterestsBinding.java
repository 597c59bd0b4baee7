/*
 * Declares typed handles for the views of the activity_my_interests layout: ten views plus an
 * included toolbar binding, all fixed at construction. It also declares one bindable
 * MyInterestsActivity reference, which a concrete subclass must store and render through
 * setActivity. Callers get an instance from inflate, which passes the layout id to the data
 * binding library so the library creates the instance for that layout.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.melranor.walkon.R;
import com.melranor.walkon.v2.page.account.MyInterestsActivity;

public abstract class ActivityMyInterestsBinding extends ViewDataBinding {
    @NonNull
    public final AppBarLayout appbar;

    @NonNull
    public final WalkonFragChildActivityToolbarBinding appbarIncluded;

    @NonNull
    public final Button buttonConfirm;

    @NonNull
    public final ConstraintLayout buttonLayout;

    @NonNull
    public final TextView countSelected;

    @NonNull
    public final TextView countSlash;

    @NonNull
    public final TextView countTotal;

    @NonNull
    public final TextView myInterests;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView title;

    /**
     * Holds the activity last passed to setActivity. It stays null until a subclass sets it, and
     * getActivity returns it unchanged.
     */
    @Bindable
    protected MyInterestsActivity mActivity;

    /**
     * The first three arguments go straight to ViewDataBinding. The rest must arrive in this
     * order, because each one is assigned to the field of the same name.
     */
    public ActivityMyInterestsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                         AppBarLayout appbar, WalkonFragChildActivityToolbarBinding appbarIncluded, Button buttonConfirm,
                                         ConstraintLayout buttonLayout, TextView countSelected, TextView countSlash, TextView countTotal,
                                         TextView myInterests, RecyclerView recyclerView, NestedScrollView scrollView, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appbar = appbar;
        this.appbarIncluded = appbarIncluded;
        this.buttonConfirm = buttonConfirm;
        this.buttonLayout = buttonLayout;
        this.countSelected = countSelected;
        this.countSlash = countSlash;
        this.countTotal = countTotal;
        this.myInterests = myInterests;
        this.recyclerView = recyclerView;
        this.scrollView = scrollView;
        this.title = title;
    }

    /**
     * An implementation must store the activity in mActivity and schedule a rebind so the count
     * views refresh. Null is an allowed value.
     */
    public abstract void setActivity(@Nullable MyInterestsActivity activity);

    @Nullable
    public MyInterestsActivity getActivity() {
      return mActivity;
    }

    @NonNull
    public static ActivityMyInterestsBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the app-wide default component, which is null unless one was set through
        // DataBindingUtil.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityMyInterestsBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable Object component) {
        // Inflates with no parent and without attaching, so the root gets no parent layout params.
        // The caller must place getRoot() itself, for example with setContentView.
        return ViewDataBinding.<ActivityMyInterestsBinding>inflateInternal(inflater, R.layout.activity_my_interests, null, false, component);
    }
}
