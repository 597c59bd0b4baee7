/*
 * Concrete data binding for the community screen. A static table maps view IDs to slots in the
 * array that mapBindings fills, and the constructor casts those slots into the base class fields.
 * A dirty bit mask, guarded by synchronizing on this, records what changed: setViewModel sets bit
 * 0x1 and invalidateAll sets bit 0x2. executeBindings consumes the mask, reads the private and
 * auth-to-code flags from the view model, and sets the visibility of three views. On the full pass
 * it also attaches the info icon's click listener, which forwards clicks to the current view
 * model.
 */
package com.melranor.walkon.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.melranor.walkon.BR;
import com.melranor.walkon.R;
import com.melranor.walkon.v2.page.community.CommunityViewModel;
import com.melranor.walkon.v2.utils.indicator.ScrollingPagerIndicator;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class ActivityCommunityBindingImpl extends ActivityCommunityBinding implements com.melranor.walkon.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 0 to 5 are not listed here; they hold the root and the five views whose tags the
        // constructor clears, so these entries run from 6 to 34.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbarLayout, 6);
        sViewsWithIds.put(R.id.appBarLayout, 7);
        sViewsWithIds.put(R.id.collapsingToolbar, 8);
        sViewsWithIds.put(R.id.backgroundImageLayout, 9);
        sViewsWithIds.put(R.id.backgroundImage, 10);
        sViewsWithIds.put(R.id.infoLayout, 11);
        sViewsWithIds.put(R.id.backgroundShadow, 12);
        sViewsWithIds.put(R.id.backgroundWhite, 13);
        sViewsWithIds.put(R.id.communityInfo, 14);
        sViewsWithIds.put(R.id.officialIcon, 15);
        sViewsWithIds.put(R.id.communityFounderName, 16);
        sViewsWithIds.put(R.id.communityName, 17);
        sViewsWithIds.put(R.id.buttonInvite, 18);
        sViewsWithIds.put(R.id.memberLayout, 19);
        sViewsWithIds.put(R.id.memberCount, 20);
        sViewsWithIds.put(R.id.protectedText, 21);
        sViewsWithIds.put(R.id.authToCodeText, 22);
        sViewsWithIds.put(R.id.horizontalDivider, 23);
        sViewsWithIds.put(R.id.communityDescription, 24);
        sViewsWithIds.put(R.id.showMoreLayout, 25);
        sViewsWithIds.put(R.id.showMoreText, 26);
        sViewsWithIds.put(R.id.showMoreIcon, 27);
        sViewsWithIds.put(R.id.bannerPager, 28);
        sViewsWithIds.put(R.id.bannerPagerIndicator, 29);
        sViewsWithIds.put(R.id.divider, 30);
        sViewsWithIds.put(R.id.tabs, 31);
        sViewsWithIds.put(R.id.tabViewPager, 32);
        sViewsWithIds.put(R.id.walkonProgressbar, 33);
        sViewsWithIds.put(R.id.floatingButton, 34);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorRoot;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener infoIconClickListener;

    public ActivityCommunityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 35 is the array size, one slot for each index 0 to 34 used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    /**
     * Each slot is cast to the type the base constructor expects, and a slot whose view is absent
     * stays null. Slot 6 is the included layout's root: it is wrapped with
     * ComNewCollapsingToolbarLayoutBinding.bind when present, and null is passed otherwise.
     */
    private ActivityCommunityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppBarLayout) bindings[7]
            , (LinearLayout) bindings[4]
            , (TextView) bindings[22]
            , (ImageView) bindings[10]
            , (ConstraintLayout) bindings[9]
            , (ImageView) bindings[12]
            , (ImageView) bindings[13]
            , (ViewPager2) bindings[28]
            , (ScrollingPagerIndicator) bindings[29]
            , (TextView) bindings[18]
            , (CollapsingToolbarLayout) bindings[8]
            , (TextView) bindings[24]
            , (TextView) bindings[16]
            , (ConstraintLayout) bindings[14]
            , (TextView) bindings[17]
            , (View) bindings[30]
            , (ImageView) bindings[34]
            , (View) bindings[23]
            , (ImageView) bindings[1]
            , (ConstraintLayout) bindings[11]
            , (TextView) bindings[20]
            , (LinearLayout) bindings[19]
            , (ImageView) bindings[15]
            , (LinearLayout) bindings[3]
            , (TextView) bindings[21]
            , (ImageView) bindings[27]
            , (ConstraintLayout) bindings[25]
            , (TextView) bindings[26]
            , (ViewPager2) bindings[32]
            , (TabLayout) bindings[31]
            , (Toolbar) bindings[5]
            , (bindings[6] != null) ? ComNewCollapsingToolbarLayoutBinding.bind((View) bindings[6]) : null
            , (View) bindings[2]
            , (CircularProgressBar) bindings[33]
            );
        // Clearing the tags that marked these views for mapBindings returns them to ordinary
        // views. setRootTag then associates this binding with the root view.
        this.authToCodeLayout.setTag(null);
        this.infoIcon.setTag(null);
        this.coordinatorRoot = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.coordinatorRoot.setTag(null);
        this.protectedLayout.setTag(null);
        this.toolbar.setTag(null);
        this.verticalDivider.setTag(null);
        setRootTag(root);
        // listeners
        this.infoIconClickListener = new com.melranor.walkon.generated.callback.OnClickListener(this, 1);
        // Marks everything dirty so that the first executeBindings applies the visibilities and
        // attaches the listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than ORed. 0x2 alone passes both the visibility mask 0x3 and the
                // listener mask 0x2, so any pending 0x1 is covered, and the all-ones starting
                // value is replaced here.
                mDirtyFlags = 0x2L;
        }
        // Asks the base class to schedule executeBindings instead of running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones starting value, means a rebind is due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // For any other variable id the binding is left unchanged and false is returned.
        boolean variableSet = true;
        // 33 is the variable id of viewModel
        if (BR.viewModel == variableId) {
            setViewModel((com.melranor.walkon.v2.page.community.CommunityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.melranor.walkon.v2.page.community.CommunityViewModel ViewModel) {
        // Stored before the bit is set, so the pass that bit 0x1 triggers reads this model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding's bindable viewModel property before the rebind is
        // scheduled.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the base class received a count of 0), so there is
        // never a change to report.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the mask under the lock means a setViewModel that arrives mid-pass
        // sets fresh bits and schedules another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so every step of this pass uses the same model, even if
        // setViewModel runs concurrently.
        CommunityViewModel viewModel = mViewModel;
        boolean viewModelIsCommunityPrivate = false;
        boolean viewModelIsCommunityAuthToCode = false;
        boolean viewModelIsCommunityPrivateOrAuthToCode = false;
        int protectedLayoutVisibility = 0;
        int verticalDividerVisibility = 0;
        int authToCodeLayoutVisibility = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                // Both flags default to false, so with a null view model every flag-driven view
                // ends up GONE.
                if (viewModel != null) {
                    // read viewModel.isCommunityPrivate
                    viewModelIsCommunityPrivate = viewModel.isCommunityPrivate();
                    // read viewModel.isCommunityAuthToCode
                    viewModelIsCommunityAuthToCode = viewModel.isCommunityAuthToCode();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(viewModelIsCommunityPrivate) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(viewModelIsCommunityAuthToCode) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }

                // read viewModel.isCommunityPrivate ? View.VISIBLE : View.GONE
                protectedLayoutVisibility = ((viewModelIsCommunityPrivate) ? (View.VISIBLE) : (View.GONE));
                // read viewModel.isCommunityAuthToCode ? View.VISIBLE : View.GONE
                authToCodeLayoutVisibility = ((viewModelIsCommunityAuthToCode) ? (View.VISIBLE) : (View.GONE));
        }
        // Example: private true and auth-to-code false gives protectedLayout VISIBLE,
        // authToCodeLayout GONE and verticalDivider VISIBLE; both false hides all three.
        if ((dirtyFlags & 0x3L) != 0) {

                // read viewModel.isCommunityPrivate || viewModel.isCommunityAuthToCode
                viewModelIsCommunityPrivateOrAuthToCode = viewModelIsCommunityPrivate || viewModelIsCommunityAuthToCode;
            if((dirtyFlags & 0x3L) != 0) {
                if(viewModelIsCommunityPrivateOrAuthToCode) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // the divider shows when either layout is visible
                verticalDividerVisibility = ((viewModelIsCommunityPrivateOrAuthToCode) ? (View.VISIBLE) : (View.GONE));
        }

        // Runs on either bit, so both setViewModel and invalidateAll refresh the three
        // visibilities.
        if ((dirtyFlags & 0x3L) != 0) {
            this.authToCodeLayout.setVisibility(authToCodeLayoutVisibility);
            this.protectedLayout.setVisibility(protectedLayoutVisibility);
            this.verticalDivider.setVisibility(verticalDividerVisibility);
        }
        // Only a pass with bit 0x2 set attaches the listener. setViewModel needs no re-attach
        // because the callback reads mViewModel when the click happens.
        if ((dirtyFlags & 0x2L) != 0) {
            this.infoIcon.setOnClickListener(infoIconClickListener);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.melranor.walkon.v2.page.community.CommunityViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        // sourceId is not checked because id 1 is the only callback. A click while no model is set
        // is ignored.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.loadInfoPopup();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
