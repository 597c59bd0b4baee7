/*
 * Binds a post-writing screen layout to a PostFragment and a ProgramPostWriteViewModel: a post
 * text box, a hide checkbox and two photo click targets. Setters and LiveData change callbacks set
 * bits in mDirtyFlags and request a rebind. executeBindings later takes and clears those bits
 * under the object lock and refreshes only the views whose bits are set. Typed text flows back
 * into the view model's postText through an inverse binding listener, while clicks on image and
 * cameraLayout reach the fragment through _internalCallbackOnClick.
 */
package com.melranor.walkon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melranor.walkon.BR;
import com.melranor.walkon.R;

public class FragmentProgramPostBindingImpl extends FragmentProgramPostBinding implements com.melranor.walkon.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the ids of views that carry no binding expression to their slots in the bindings
        // array; slots 0 to 4 hold the root, postText, image, cameraLayout and hideCheckbox, which
        // are found by tag instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.scrollView, 5);
        sViewsWithIds.put(R.id.imageThumbnail, 6);
        sViewsWithIds.put(R.id.bottom_layout, 7);
        sViewsWithIds.put(R.id.icn_camera, 8);
        sViewsWithIds.put(R.id.count_selected, 9);
        sViewsWithIds.put(R.id.count_limit, 10);
        sViewsWithIds.put(R.id.HidePostLayout, 11);
        sViewsWithIds.put(R.id.hidePostDescription, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // click callbacks
    @Nullable
    private final android.view.View.OnClickListener mCallback15;
    @Nullable
    private final android.view.View.OnClickListener mCallback16;

    public FragmentProgramPostBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the size of the bindings array, one slot for each index from 0 to 12 used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentProgramPostBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed LiveData fields, matching local field ids 0 and 1 in
        // onFieldChange. Each cast below reads the slot assigned above, so moving a view to
        // another slot means changing both places.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.CheckBox) bindings[4]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
            , (android.widget.ScrollView) bindings[5]
            );
        // Bound views were found by their tags during mapping; the tags are cleared once the views
        // are held in fields.
        this.cameraLayout.setTag(null);
        this.hideCheckbox.setTag(null);
        this.image.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.postText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback15 = new com.melranor.walkon.generated.callback.OnClickListener(this, 1);
        mCallback16 = new com.melranor.walkon.generated.callback.OnClickListener(this, 2);
        // Field initializers have already run at this point, so postTextandroidTextAttrChanged
        // exists when the first full rebind attaches it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all pending bits with the single full-rebind bit 0x10 rather than
                // adding to them; every mask in executeBindings includes 0x10.
                mDirtyFlags = 0x10L;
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

    /**
     * Returns false for any variable id other than fragment or viewModel, and changes no state in
     * that case.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.fragment == variableId) {
            setFragment((com.melranor.walkon.v2.page.program.post.PostFragment) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.melranor.walkon.v2.page.program.post.ProgramPostWriteViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFragment(@Nullable com.melranor.walkon.v2.page.program.post.PostFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Bit 0x4 is not tested in executeBindings, so this rebind changes no view; the
            // fragment is read only when a click arrives.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.melranor.walkon.v2.page.program.post.ProgramPostWriteViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 is part of every mask in executeBindings except the full-rebind-only one. A
            // new view model therefore refreshes the checkbox listener, the text and the checked
            // state, and re-registers both LiveData observations.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids are the ones passed to updateLiveDataRegistration: 0 for postText and 1
        // for isPostHidden. Any other id is reported as unhandled.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPostText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelIsPostHidden((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPostText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPostText, int fieldId) {
        // Only a whole-value change (BR._all) marks the field dirty; returning true tells the base
        // class that a rebind is needed.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsPostHidden(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsPostHidden, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are read and cleared in one locked step. A change that arrives during this
            // pass sets fresh bits and is handled by the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelPostTextGetValue = null;
        android.view.View.OnClickListener viewModelPostHideListener = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPostText = null;
        java.lang.Boolean viewModelIsPostHiddenGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsPostHidden = null;
        com.melranor.walkon.v2.page.program.post.ProgramPostWriteViewModel viewModel = mViewModel;

        // 0x1b covers full rebind, viewModel, isPostHidden and postText. For example, a postText
        // change alone gives 0x1, which passes this check and then enters only the 0x19 branch
        // below.
        if ((dirtyFlags & 0x1bL) != 0) {


            if ((dirtyFlags & 0x18L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.postHideListener
                        viewModelPostHideListener = viewModel.getPostHideListener();
                    }
            }
            if ((dirtyFlags & 0x19L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.postText
                        viewModelPostText = viewModel.getPostText();
                    }
                    // Registers a null LiveData when the view model or its postText is null. This
                    // drops the old observation, and the text is later set to null.
                    updateLiveDataRegistration(0, viewModelPostText);


                    if (viewModelPostText != null) {
                        // read viewModel.postText.getValue()
                        viewModelPostTextGetValue = viewModelPostText.getValue();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.isPostHidden
                        viewModelIsPostHidden = viewModel.isPostHidden();
                    }
                    // Does the same re-registration for slot 1. With no view model the value stays
                    // null, and safeUnbox below turns it into false, so the box is unchecked.
                    updateLiveDataRegistration(1, viewModelIsPostHidden);


                    if (viewModelIsPostHidden != null) {
                        // read viewModel.isPostHidden.getValue()
                        viewModelIsPostHiddenGetValue = viewModelIsPostHidden.getValue();
                    }
            }
        }
        // The click listeners and the text watcher depend on no variable, so they are attached
        // only on a full rebind, such as the first pass after construction.
        if ((dirtyFlags & 0x10L) != 0) {

            this.cameraLayout.setOnClickListener(mCallback16);
            this.image.setOnClickListener(mCallback15);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.postText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, postTextandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.hideCheckbox, androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsPostHiddenGetValue));
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // With a null view model this passes null, which removes any earlier click listener
            // from the checkbox.
            this.hideCheckbox.setOnClickListener(viewModelPostHideListener);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.postText, viewModelPostTextGetValue);
        }
    }
    /**
     * Both source ids call selectPhoto, so tapping image or cameraLayout has the same effect. A
     * click that arrives before a fragment is set does nothing.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;
                // fragment
                com.melranor.walkon.v2.page.program.post.PostFragment fragment = mFragment;



                // The field is copied to a local first, so the null check and the call use the
                // same reference.
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.selectPhoto();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;
                // fragment
                com.melranor.walkon.v2.page.program.post.PostFragment fragment = mFragment;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.selectPhoto();
                }
                break;
            }
        }
    }
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener postTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Reads the current text of postText and stores it in the view model's postText; nothing
        // is stored when either the view model or its postText is null. setValue then reaches
        // onChangeViewModelPostText, which sets bit 0x1 for the next text refresh.
        @Override
        public void onChange() {
            // Inverse of viewModel.postText.getValue()
            //         is viewModel.postText.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(postText);
            // localize variables for thread safety
            // viewModel.postText
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPostText = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.melranor.walkon.v2.page.program.post.ProgramPostWriteViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelPostText = viewModel.getPostText();
                if (viewModelPostText != null) {
                    viewModelPostText.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.postText
        flag 1 (0x2L): viewModel.isPostHidden
        flag 2 (0x4L): fragment
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): full rebind
    flag mapping end*/
}
