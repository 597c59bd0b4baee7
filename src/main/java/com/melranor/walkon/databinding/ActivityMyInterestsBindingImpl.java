/*
 * Implements the interests-screen binding by tracking two dirty bits and writing the activity's
 * selected and maximum counts into two text views. setActivity and invalidateAll mark work and
 * request a rebind. executeBindings later takes and clears the flags under the object lock, reads
 * both counts once and sets the two texts. The counts are read only at that moment, because no
 * observable fields are registered. A later change inside the activity therefore shows only after
 * setActivity or invalidateAll is called again.
 */
package com.melranor.walkon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.melranor.walkon.BR;
import com.melranor.walkon.R;
import com.melranor.walkon.v2.page.account.MyInterestsActivity;

public class ActivityMyInterestsBindingImpl extends ActivityMyInterestsBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;

    /**
     * Maps view ids to slots 4 to 11 of the bindings array. Slots 0 to 3 (root, appbar,
     * countSelected, countTotal) are filled without this map, and the constructor reads every slot
     * by these fixed numbers.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.appbar_included, 4);
        sViewsWithIds.put(R.id.scrollView, 5);
        sViewsWithIds.put(R.id.title, 6);
        sViewsWithIds.put(R.id.myInterests, 7);
        sViewsWithIds.put(R.id.recyclerView, 8);
        sViewsWithIds.put(R.id.buttonLayout, 9);
        sViewsWithIds.put(R.id.buttonConfirm, 10);
        sViewsWithIds.put(R.id.countSlash, 11);
    }

    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Bit 0x1 is set by setActivity and bit 0x2 by invalidateAll. Starting at -1 makes
     * hasPendingBindings report work even before the constructor's invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public ActivityMyInterestsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the number of slots, indices 0 through 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private ActivityMyInterestsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are passed, so nothing is observed and onFieldChange can return false.
        // The included toolbar is bound only when slot 4 holds a view; otherwise null is passed.
        super(bindingComponent, root, 0
                , (AppBarLayout) bindings[1]
                , (bindings[4] != null) ? WalkonFragChildActivityToolbarBinding.bind((View) bindings[4]) : null
                , (Button) bindings[10]
                , (ConstraintLayout) bindings[9]
                , (TextView) bindings[2]
                , (TextView) bindings[11]
                , (TextView) bindings[3]
                , (TextView) bindings[7]
                , (RecyclerView) bindings[8]
                , (NestedScrollView) bindings[5]
                , (TextView) bindings[6]
        );
        // Clears the tags of the views found outside the id map, so they carry no leftover tag
        // after mapping.
        this.appbar.setTag(null);
        this.countSelected.setTag(null);
        this.countTotal.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first rebind fills both counts. If no activity has been
        // set by then, both views show "0".
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because bit 0x2 already covers every binding and makes
                // a pending 0x1 redundant.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is the binding id of the "activity" variable
        if (BR.activity == variableId) {
            setActivity((MyInterestsActivity) variable);
        }
        else {
            // Any other variable id is rejected with false, so the caller can tell the layout has
            // no such variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable MyInterestsActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of the activity property, then schedules executeBindings instead of
        // running it now.
        notifyPropertyChanged(BR.activity);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since no observable field is registered.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags together under the lock matters: a setActivity that
            // arrives during this pass sets fresh bits and triggers another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String activityGetMaxCountInt = null;
        MyInterestsActivity activity = mActivity;
        String activityGetSelectedCountInt = null;
        int activitySelectedCount = 0;
        int activityMaxCount = 0;

        // Either bit triggers the update. Example: with maxCount 5 and selectedCount 2,
        // countSelected shows "2" and countTotal shows "5". With a null activity, both defaults
        // stay 0 and each view shows "0".
        if ((dirtyFlags & 0x3L) != 0) {



                if (activity != null) {
                    // read activity.maxCount
                    activityMaxCount = activity.getMaxCount();
                    // read activity.selectedCount
                    activitySelectedCount = activity.getSelectedCount();
                }


                // read String.valueOf(activity.maxCount)
                activityGetMaxCountInt = String.valueOf(activityMaxCount);
                // read String.valueOf(activity.selectedCount)
                activityGetSelectedCountInt = String.valueOf(activitySelectedCount);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.countSelected, activityGetSelectedCountInt);
            TextViewBindingAdapter.setText(this.countTotal, activityGetMaxCountInt);
        }
    }
}
