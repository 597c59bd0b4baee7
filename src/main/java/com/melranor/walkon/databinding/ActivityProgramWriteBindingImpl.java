/*
 * Binds the post-writing screen to its view model: it locates the views, routes four clicks to
 * view-model methods, keeps the title and body fields in two-way sync with MutableLiveData, and
 * mirrors the pinned state on a checkbox. A long bitmask records which inputs have changed;
 * setViewModel, invalidateAll and LiveData observer callbacks set bits and request a rebind.
 * executeBindings takes and clears the mask under a lock, reads only the inputs whose bits are set
 * and pushes them to the views. Edits made by the user flow back through the two inverse listeners
 * into the view model's LiveData.
 */
package com.melranor.walkon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melranor.walkon.BR;
import com.melranor.walkon.R;

/**
 * Implements the Listener interface so each of the four OnClickListener wrappers can call back
 * into _internalCallbackOnClick with its own id.
 */
public class ActivityProgramWriteBindingImpl extends ActivityProgramWriteBinding implements com.melranor.walkon.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts are tracked by slot; attachedLocation is bound directly from its view in
     * the constructor.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 8 to 33 of the bindings array; slots 0 to 7 (root, back, post,
        // fixCheckbox, postTitle, postText, attachImageLayout, attachLocationLayout) hold the
        // views with binding expressions, which are found by tag instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.attachedLocation, 8);
        sViewsWithIds.put(R.id.coordinatorLayout, 9);
        sViewsWithIds.put(R.id.appbar, 10);
        sViewsWithIds.put(R.id.toolbar, 11);
        sViewsWithIds.put(R.id.title, 12);
        sViewsWithIds.put(R.id.line_below_app_bar, 13);
        sViewsWithIds.put(R.id.scrollView, 14);
        sViewsWithIds.put(R.id.scrollLayout, 15);
        sViewsWithIds.put(R.id.headerNoticeLayout, 16);
        sViewsWithIds.put(R.id.fixNoticeLayout, 17);
        sViewsWithIds.put(R.id.fixDescription, 18);
        sViewsWithIds.put(R.id.lineBelowPostTitle, 19);
        sViewsWithIds.put(R.id.headerPostLayout, 20);
        sViewsWithIds.put(R.id.selectThemeLayout, 21);
        sViewsWithIds.put(R.id.themeTitle, 22);
        sViewsWithIds.put(R.id.themeIcon, 23);
        sViewsWithIds.put(R.id.lineBelowSelect, 24);
        sViewsWithIds.put(R.id.imageRecyclerView, 25);
        sViewsWithIds.put(R.id.bottomLayout, 26);
        sViewsWithIds.put(R.id.icnCamera, 27);
        sViewsWithIds.put(R.id.countSelected, 28);
        sViewsWithIds.put(R.id.countLimit, 29);
        sViewsWithIds.put(R.id.icnLocation, 30);
        sViewsWithIds.put(R.id.countLocationSelected, 31);
        sViewsWithIds.put(R.id.countLocationLimit, 32);
        sViewsWithIds.put(R.id.walkonProgressbar, 33);
    }
    /**
     * Click wrappers created once in the constructor; they are attached only during the first full
     * bind, and each one reads mViewModel at click time, so replacing the model does not require
     * reattaching them.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback32;
    @Nullable
    private final android.view.View.OnClickListener mCallback31;
    @Nullable
    private final android.view.View.OnClickListener mCallback33;
    @Nullable
    private final android.view.View.OnClickListener mCallback34;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener postTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs after each edit of the body field: it copies the current text into the view model's
        // postText LiveData, dropping the edit if the model or its LiveData is null. That write
        // triggers the slot 0 observer and a rebind, whose setText sees identical content and
        // leaves the field alone, so the loop stops there.
        @Override
        public void onChange() {
            // Inverse of viewModel.postText.value
            //         is viewModel.postText.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(postText);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.melranor.walkon.v2.page.program.board.ProgramNoticeWriteViewModel viewModel = mViewModel;
            // viewModel.postText
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPostText = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelPostText = viewModel.getPostText();

                if (viewModelPostText != null) {
                    viewModelPostText.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same round trip as the body listener, but copies postTitle's text into the view model's
     * titleText LiveData, which is observed in slot 1.
     */
    private androidx.databinding.InverseBindingListener postTitleandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.titleText.value
            //         is viewModel.titleText.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(postTitle);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.titleText
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTitleText = null;
            // viewModel
            com.melranor.walkon.v2.page.program.board.ProgramNoticeWriteViewModel viewModel = mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelTitleText = viewModel.getTitleText();

                if (viewModelTitleText != null) {
                    viewModelTitleText.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x10 before
     * the first bind.
     */
    private long mDirtyFlags = -1L;

    public ActivityProgramWriteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills a 34-slot array, using sViewsWithIds for
        // id lookups and view tags for slots 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    private ActivityProgramWriteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 sizes the LiveData slots: 0 for postText, 1 for titleText and 2 for
        // isNoticePinned, which match the cases in onFieldChange. attachedLocation becomes null
        // when slot 8 holds no view.
        super(bindingComponent, root, 3
            , (com.google.android.material.appbar.AppBarLayout) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (bindings[8] != null) ? com.melranor.walkon.databinding.ComNewItemLocationBinding.bind((android.view.View) bindings[8]) : null
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[26]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[9]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[28]
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.TextView) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[30]
            , (androidx.recyclerview.widget.RecyclerView) bindings[25]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[19]
            , (android.view.View) bindings[24]
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[5]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (android.widget.ScrollView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[12]
            , (androidx.appcompat.widget.Toolbar) bindings[11]
            , (fr.castorflex.android.circularprogressbar.CircularProgressBar) bindings[33]
            );
        // Clears the tags that mapBindings used to find these views, so the tags are free again
        // for other code.
        this.attachImageLayout.setTag(null);
        this.attachLocationLayout.setTag(null);
        this.back.setTag(null);
        this.fixCheckbox.setTag(null);
        this.post.setTag(null);
        this.postText.setTag(null);
        this.postTitle.setTag(null);
        this.root.setTag(null);
        // Stores this binding on the root view, so the binding library can later look it up from
        // that view.
        setRootTag(root);
        // listeners
        mCallback32 = new com.melranor.walkon.generated.callback.OnClickListener(this, 2);
        // The ids 1 to 4 must match the case labels in _internalCallbackOnClick: 1 is back, 2 is
        // post, 3 is the image attach row and 4 is the location attach row.
        mCallback31 = new com.melranor.walkon.generated.callback.OnClickListener(this, 1);
        mCallback33 = new com.melranor.walkon.generated.callback.OnClickListener(this, 3);
        mCallback34 = new com.melranor.walkon.generated.callback.OnClickListener(this, 4);
        // Schedules the first full bind.
        invalidateAll();
    }

    /**
     * Overwrites the mask rather than OR-ing into it. 0x10 alone is enough for a full refresh
     * because every mask tested in executeBindings (0x1f, 0x19, 0x1a, 0x18, 0x1c) contains it, and
     * it also runs the one-time listener setup.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Looks only at this binding's own mask; a nonzero value means an executeBindings pass is
        // still owed.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only BR.viewModel and returns false for any other id without changing anything; a
     * value of the wrong type fails with a ClassCastException in the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.melranor.walkon.v2.page.program.board.ProgramNoticeWriteViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.melranor.walkon.v2.page.program.board.ProgramNoticeWriteViewModel ViewModel) {
        // The field is assigned before bit 0x8 is set, so the next executeBindings reads the new
        // model; a null model makes that pass unregister all three LiveData slots and write null
        // text and false into the views.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // Tells anyone observing this binding's viewModel property that it changed, separately
        // from scheduling the view update.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot given to updateLiveDataRegistration; returning true tells the base
     * class that a dirty bit was set and a rebind is needed. Unknown slots return false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPostText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelTitleText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelIsNoticePinned((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPostText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPostText, int fieldId) {
        // A LiveData change arrives with fieldId BR._all; for postText this sets bit 0x1, so only
        // the 0x19 blocks run on the next pass.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitleText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTitleText, int fieldId) {
        // Sets bit 0x2 for titleText; for example, a mask of 0x2 matches only 0x1a and 0x1f, so
        // only the title field is refreshed.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsNoticePinned(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsNoticePinned, int fieldId) {
        // Sets bit 0x4 for isNoticePinned, which reaches only the checkbox's checked state through
        // the 0x1c blocks.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The mask is copied and zeroed inside the lock, so a change that arrives while views are
        // being updated sets a fresh bit for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTitleTextGetValue = null;
        com.melranor.walkon.v2.page.program.board.ProgramNoticeWriteViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPostText = null;
        java.lang.String viewModelPostTextGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsNoticePinned = null;
        boolean viewModelIsNoticePinnedLiveDataIsNoticePinned = false;
        android.view.View.OnClickListener viewModelNoticeFixateListener = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTitleText = null;

        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 means postText, the view model or a full refresh changed. For example, after
            // setViewModel the mask is 0x8: 0x8 AND 0x19 gives 0x8, so the body is re-read, and
            // the 0x1a, 0x18 and 0x1c blocks run as well.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.postText
                        viewModelPostText = viewModel.getPostText();
                    }
                    // Called even with null, so the observer on a previous view model's LiveData
                    // is removed when the model is replaced or cleared.
                    updateLiveDataRegistration(0, viewModelPostText);


                    if (viewModelPostText != null) {
                        // read viewModel.postText.value
                        viewModelPostTextGetValue = viewModelPostText.getValue();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.titleText
                        viewModelTitleText = viewModel.getTitleText();
                    }
                    updateLiveDataRegistration(1, viewModelTitleText);


                    if (viewModelTitleText != null) {
                        // read viewModel.titleText.value
                        viewModelTitleTextGetValue = viewModelTitleText.getValue();
                    }
            }
            // The checkbox click listener is a plain value, not LiveData, so it is re-read only
            // when the model changes or on a full refresh.
            if ((dirtyFlags & 0x18L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.noticeFixateListener
                        viewModelNoticeFixateListener = viewModel.getNoticeFixateListener();
                    }
            }
            // 0x1c catches a change to the pinned state, the view model or a full refresh.
            if ((dirtyFlags & 0x1cL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.isNoticePinned
                        viewModelIsNoticePinned = viewModel.isNoticePinned();
                    }
                    updateLiveDataRegistration(2, viewModelIsNoticePinned);


                    if (viewModelIsNoticePinned != null) {
                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isNoticePinned.value)
                        viewModelIsNoticePinnedLiveDataIsNoticePinned = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsNoticePinned.getValue());
                    }
            }
        }
        // Runs only on a full refresh; the four click wrappers and the two text watchers are
        // attached once and stay in place across later view-model swaps.
        if ((dirtyFlags & 0x10L) != 0) {

            this.attachImageLayout.setOnClickListener(mCallback33);
            this.attachLocationLayout.setOnClickListener(mCallback34);
            this.back.setOnClickListener(mCallback31);
            this.post.setOnClickListener(mCallback32);
            // Only the after-change hook is supplied, so every edit of the body field ends in
            // postTextandroidTextAttrChanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.postText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, postTextandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.postTitle, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, postTitleandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // The adapter changes the checkbox only when its current state differs, so a redundant
            // value causes no extra check-change event.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.fixCheckbox, viewModelIsNoticePinnedLiveDataIsNoticePinned);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // Replaced each time the model changes; a null model or a null listener leaves the
            // checkbox with no click listener.
            this.fixCheckbox.setOnClickListener(viewModelNoticeFixateListener);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // The adapter skips the call when the text content is already equal, which keeps the
            // cursor in place while the user types and ends the two-way loop.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.postText, viewModelPostTextGetValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.postTitle, viewModelTitleTextGetValue);
        }
    }

    /**
     * sourceId is the id given to a wrapper in the constructor; each case reads mViewModel at
     * click time, and a null model makes the click do nothing, as does any unknown id.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 2: {
                // viewModel
                com.melranor.walkon.v2.page.program.board.ProgramNoticeWriteViewModel viewModel_1 = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull_1 = false;
                viewModelJavaLangObjectNull_1 = (viewModel_1) != (null);
                if (viewModelJavaLangObjectNull_1) {



                    // Post button, id 2.
                    viewModel_1.confirmUploadPost();
                }
                break;
            }
            case 1: {
                // viewModel
                com.melranor.walkon.v2.page.program.board.ProgramNoticeWriteViewModel viewModel_1 = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull_1 = false;
                viewModelJavaLangObjectNull_1 = (viewModel_1) != (null);
                if (viewModelJavaLangObjectNull_1) {



                    // Back button, id 1.
                    viewModel_1.close();
                }
                break;
            }
            case 3: {
                // viewModel
                com.melranor.walkon.v2.page.program.board.ProgramNoticeWriteViewModel viewModel_1 = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull_1 = false;
                viewModelJavaLangObjectNull_1 = (viewModel_1) != (null);
                if (viewModelJavaLangObjectNull_1) {



                    // Image attach row, id 3.
                    viewModel_1.openUploadOption();
                }
                break;
            }
            case 4: {
                // viewModel
                com.melranor.walkon.v2.page.program.board.ProgramNoticeWriteViewModel viewModel_1 = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull_1 = false;
                viewModelJavaLangObjectNull_1 = (viewModel_1) != (null);
                if (viewModelJavaLangObjectNull_1) {



                    // Location attach row, id 4.
                    viewModel_1.openLocationSearch();
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.postText
        flag 1 (0x2L): viewModel.titleText
        flag 2 (0x4L): viewModel.isNoticePinned
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
