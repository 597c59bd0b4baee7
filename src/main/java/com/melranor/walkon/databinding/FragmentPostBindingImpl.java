/*
 * Keeps the post-writing screen's views in step with a ChallengePhotoViewModel. Setting the view
 * model, or a change in its postText or isPostHidden LiveData, sets a bit in mDirtyFlags and asks
 * for a rebind. executeBindings later takes and clears those bits under the object's lock and
 * touches only the views whose bits are set. Typed text flows the other way through
 * postTextandroidTextAttrChanged, which writes it back into the view model's postText.
 * Construction maps the layout's 15 views, then invalidateAll forces the first full bind.
 */
package com.melranor.walkon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melranor.walkon.BR;
import com.melranor.walkon.R;

public class FragmentPostBindingImpl extends FragmentPostBinding  {

    /**
     * No included layouts are declared here, so attachedLocation in slot 3 is bound directly in
     * the constructor instead.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to their slot in the array mapBindings fills. Slots 0 to 2 are not listed;
     * they hold root, postText and hideCheckbox, the views whose tags the constructor clears.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.icn_camera, 10);
        sViewsWithIds.put(R.id.attachedLocation, 3);
        sViewsWithIds.put(R.id.count_selected, 11);
        sViewsWithIds.put(R.id.count_limit, 12);
        sViewsWithIds.put(R.id.HidePostLayout, 13);
        sViewsWithIds.put(R.id.hidePostDescription, 14);
        sViewsWithIds.put(R.id.scrollView, 4);
        sViewsWithIds.put(R.id.imageThumbnail, 5);
        sViewsWithIds.put(R.id.image, 6);
        sViewsWithIds.put(R.id.bottom_layout, 7);
        sViewsWithIds.put(R.id.divider, 8);
        sViewsWithIds.put(R.id.camera_layout, 9);
    }
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener postTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the user edits postText and copies the EditText's current text into
        // viewModel.postText. It does nothing if the view model or its LiveData is null. The
        // resulting LiveData change sets bit 0x1 and writes the same text back, but
        // TextViewBindingAdapter.setText skips unchanged text, so the round trip does not loop.
        @Override
        public void onChange() {
            // Inverse of viewModel.postText.getValue()
            //         is viewModel.postText.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(postText);
            com.melranor.walkon.v2.page.challenge.post.ChallengePhotoViewModel viewModel = mViewModel;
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

    public FragmentPostBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the slot count, matching indices 0 to 14 used in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to its view type. Slot 3 is wrapped in ComNewItemLocationBinding only when
     * the layout produced it; otherwise null is passed. The 2 is the number of LiveData slots
     * tracked: id 0 for postText and id 1 for isPostHidden.
     */
    private FragmentPostBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        // The tags mapBindings used to find these three views are cleared once the views are
        // mapped.
        this.hideCheckbox.setTag(null);

        this.root.setTag(null);

        this.postText.setTag(null);
        // Marks root as owned by this binding so DataBindingUtil can look the binding up from the
        // view.
        setRootTag(root);
        // Without this first scheduled bind, the views would show nothing from the view model
        // until some field changed.
        invalidateAll();
    }

    /**
     * Sets only bit 0x8, but every mask in executeBindings includes 0x8, so all views refresh and
     * the text watcher is installed. Assigning rather than OR-ing is enough because 0x8 already
     * covers the other bits.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit remains, including before the first bind, since mDirtyFlags starts
     * with all bits set.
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
     * Returns true only for BR.viewModel; any other id is ignored and reported as not set. Passing
     * a non-ChallengePhotoViewModel for viewModel throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 33 is the variable id of viewModel
        if (BR.viewModel == variableId) {
            setViewModel((com.melranor.walkon.v2.page.challenge.post.ChallengePhotoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x4 makes the next bind reread the listener and both LiveData fields from the new view
     * model and move the LiveData registrations over to it. notifyPropertyChanged tells observers
     * of this binding's own viewModel property.
     */
    @Override
    public void setViewModel(@Nullable com.melranor.walkon.v2.page.challenge.post.ChallengePhotoViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Called when a registered LiveData changes. localFieldId is the slot given to
     * updateLiveDataRegistration: 0 for postText, 1 for isPostHidden. Returning true makes
     * ViewDataBinding schedule a rebind.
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
     * Only a BR._all change counts; any other field id returns false, so no rebind is asked for.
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
     * Same rule as postText, using bit 0x2.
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
     * Each mask joins a field bit with 0x4 (view model) and 0x8 (full): 0xc for the listener, 0xd
     * for postText, 0xe for isPostHidden. For example, if only postText changed, the flags are
     * 0x1, so only the 0xd branches run and the checkbox is left alone.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear happen together under the lock, so a change that arrives mid-bind
            // sets fresh bits for the next round instead of being lost.
            mDirtyFlags = 0;
        }
        java.lang.String viewModelPostTextGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsPostHidden = null;
        com.melranor.walkon.v2.page.challenge.post.ChallengePhotoViewModel viewModel = mViewModel;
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
                        // Points slot 0 at the current LiveData, or clears it when null, so a
                        // previous view model's postText is no longer observed.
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
                        // Same re-registration for slot 1, so the binding follows the current view
                        // model's isPostHidden.
                        updateLiveDataRegistration(1, viewModelIsPostHidden);


                    if (viewModelIsPostHidden != null) {
                        // read viewModel.isPostHidden.getValue()
                        viewModelIsPostHiddenGetValue = viewModelIsPostHidden.getValue();
                    }
                    // safeUnbox turns null into false, so the checkbox is unchecked when there is
                    // no view model, no LiveData or no value yet.
                    viewModelIsPostHiddenGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsPostHiddenGetValue);
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.hideCheckbox, viewModelIsPostHiddenGetValueBoolean);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // When the view model is null, the listener is null and any earlier click listener is
            // removed.
            this.hideCheckbox.setOnClickListener(viewModelPostHideListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.postText, viewModelPostTextGetValue);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Only bit 0x8 installs the watcher, so it is attached on a full invalidation only. It
            // reads mViewModel at event time, so swapping the view model needs no new watcher.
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
