/*
 * Keeps the gallery post screen's views in step with a ChallengeGalleyViewModel. A new view model,
 * or a change in its postText or isPostHidden LiveData, sets a bit in mDirtyFlags and requests a
 * rebind. executeBindings takes and clears those bits under the lock and updates only the matching
 * views. Edits in postText return to the view model through postTextandroidTextAttrChanged. The
 * constructor maps 15 views and calls invalidateAll for the first full bind.
 */
package com.melranor.walkon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melranor.walkon.BR;
import com.melranor.walkon.R;

public class FragmentPostFromGalleyBindingImpl extends FragmentPostFromGalleyBinding  {

    /**
     * Null because slot 3's included layout is bound in the constructor rather than through an
     * include table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Id-to-slot table for mapBindings. Slots 0, 1 and 2 are missing on purpose; they are root,
     * postText and hideCheckbox, whose tags are cleared after mapping.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.icn_camera, 10);
        sViewsWithIds.put(R.id.attachedLocation, 3);
        sViewsWithIds.put(R.id.imageThumbnail, 5);
        sViewsWithIds.put(R.id.image, 6);
        sViewsWithIds.put(R.id.bottom_layout, 7);
        sViewsWithIds.put(R.id.divider, 8);
        sViewsWithIds.put(R.id.camera_layout, 9);
        sViewsWithIds.put(R.id.count_selected, 11);
        sViewsWithIds.put(R.id.count_limit, 12);
        sViewsWithIds.put(R.id.HidePostLayout, 13);
        sViewsWithIds.put(R.id.hidePostDescription, 14);
        sViewsWithIds.put(R.id.scrollView, 4);
    }
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener postTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Fires on user edits to postText and stores the EditText's text in viewModel.postText,
        // skipping the write when the view model or its LiveData is null. The echo back through
        // bit 0x1 ends in TextViewBindingAdapter.setText, which ignores text equal to what is
        // shown, so there is no feedback loop.
        @Override
        public void onChange() {
            // Inverse of viewModel.postText.getValue()
            //         is viewModel.postText.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(postText);
            com.melranor.walkon.v2.page.challenge.post.ChallengeGalleyViewModel viewModel = mViewModel;
            // viewModel.postText.setValue((java.lang.String) callbackArg_0)
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPostText1 = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.postText
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPostText2 = null;
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {



                viewModelPostText2 = viewModel.getPostText();

                if (viewModelPostText2 != null) {
                    viewModelPostText1 = viewModelPostText2;
                    viewModelPostText1.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    public FragmentPostFromGalleyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 15 slots cover indices 0 to 14 read by the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentPostFromGalleyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 tells the base class to reserve two LiveData slots, 0 for postText and 1 for
        // isPostHidden. Slot 3 becomes a ComNewItemLocationBinding if the view exists, otherwise
        // null.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (bindings[3]!=null) ? com.melranor.walkon.databinding.ComNewItemLocationBinding.bind((android.view.View) bindings[3]) : null
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.view.View) bindings[8]
            , (android.widget.CheckBox) bindings[2]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ScrollView) bindings[4]
            );
        // mapBindings found these three views by their tags; the tags are cleared now that the
        // views are held in fields.
        this.hideCheckbox.setTag(null);

        this.root.setTag(null);

        this.postText.setTag(null);
        // Lets DataBindingUtil recover this binding from the root view.
        setRootTag(root);
        // Queues the first bind so the views take on view model values without waiting for a
        // change.
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x8. That is enough because 0xc, 0xd and 0xe all contain 0x8, and
     * 0x8 alone also reinstalls the text watcher.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Any nonzero flag means a bind is still due. The initial all-ones value makes this true
     * before the first bind.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.viewModel is accepted; other ids leave the binding unchanged and return false. A
     * value of another type for viewModel fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 33 is the variable id of viewModel
        if (BR.viewModel == variableId) {
            setViewModel((com.melranor.walkon.v2.page.challenge.post.ChallengeGalleyViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x4 forces the next bind to reread the listener and both LiveData fields and to
     * re-register the LiveData slots on the new object.
     */
    @Override
    public void setViewModel(@Nullable com.melranor.walkon.v2.page.challenge.post.ChallengeGalleyViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Dispatches LiveData change callbacks by slot, 0 for postText and 1 for isPostHidden.
     * Returning true makes ViewDataBinding schedule a rebind; unknown slots return false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPostText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelIsPostHidden((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Only BR._all marks the text dirty; other field ids are ignored.
     */
    private boolean onChangeViewModelPostText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPostText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule for isPostHidden, using bit 0x2.
     */
    private boolean onChangeViewModelIsPostHidden(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsPostHidden, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Masks: 0xc (view model or full) for the click listener, 0xd for postText, 0xe for
     * isPostHidden. For example, an isPostHidden change alone gives flags 0x2, so 0x2 & 0xe is
     * nonzero and only the checkbox state is rebound.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and zeroing in one locked block means bits set by a later change are kept
            // for the next bind.
            mDirtyFlags = 0;
        }
        java.lang.String viewModelPostTextGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsPostHidden = null;
        com.melranor.walkon.v2.page.challenge.post.ChallengeGalleyViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPostText = null;
        android.view.View.OnClickListener viewModelPostHideListener = null;
        java.lang.Boolean viewModelIsPostHiddenGetValue = null;
        boolean viewModelIsPostHiddenGetValueBoolean = false;

        if ((dirtyFlags & 0xfL) != 0) {


                if ((dirtyFlags & 0xcL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.postHideListener
                            viewModelPostHideListener = viewModel.getPostHideListener();
                        }
                }
                if ((dirtyFlags & 0xdL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.postText
                            viewModelPostText = viewModel.getPostText();
                        }
                        // Re-registers slot 0 against the current LiveData, or drops it when null,
                        // so an old view model's postText stops driving this view.
                        updateLiveDataRegistration(0, viewModelPostText);

                    if (viewModelPostText != null) {
                        // read viewModel.postText.getValue()
                        viewModelPostTextGetValue = viewModelPostText.getValue();
                    }
                }
                if ((dirtyFlags & 0xeL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.isPostHidden
                            viewModelIsPostHidden = viewModel.isPostHidden();
                        }
                        // Slot 1 likewise follows the current isPostHidden LiveData.
                        updateLiveDataRegistration(1, viewModelIsPostHidden);


                    if (viewModelIsPostHidden != null) {
                        // read viewModel.isPostHidden.getValue()
                        viewModelIsPostHiddenGetValue = viewModelIsPostHidden.getValue();
                    }
                    // A null Boolean unboxes to false, leaving the checkbox unchecked.
                    viewModelIsPostHiddenGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsPostHiddenGetValue);
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.hideCheckbox, viewModelIsPostHiddenGetValueBoolean);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // A null view model yields a null listener, which clears any earlier one.
            this.hideCheckbox.setOnClickListener(viewModelPostHideListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.postText, viewModelPostTextGetValue);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Installed only on bit 0x8. The listener looks up mViewModel each time it fires, so
            // it stays valid across view model changes.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.postText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, postTextandroidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.postText
        flag 1 (0x2L): viewModel.isPostHidden
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
