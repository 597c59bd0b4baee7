/*
 * Binds the community write screen to its view model. It shows the view model's post text, title
 * text and pinned state, writes typed text back into the view model, and routes five clicks to
 * view model actions. Changes are recorded as dirty bits in mDirtyFlags by setViewModel,
 * invalidateAll and the LiveData callbacks in onFieldChange. Each of these schedules
 * executeBindings, which takes and clears the bits and updates only the views whose inputs
 * changed. Click listeners and text watchers are attached on a full pass and read mViewModel when
 * they fire, so replacing the view model needs no reattaching.
 */
package com.melranor.walkon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melranor.walkon.BR;
import com.melranor.walkon.R;

/**
 * Implements the click Listener interface so that each of the five mCallback wrappers can hand its
 * click back here, tagged with its source id.
 */
public class ActivityCommunityWriteBindingImpl extends ActivityCommunityWriteBinding implements com.melranor.walkon.generated.callback.OnClickListener.Listener {

    /**
     * Left null; the included location part is found by id through sViewsWithIds at slot 9 and
     * bound in the constructor.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to their slots in the array that mapBindings fills. Slots 9 to 36 hold
        // views found by id. Slots 0 to 8 hold the root and the views that take bound values or
        // listeners, which makes 37 slots in all.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.attachedLocation, 9);
        sViewsWithIds.put(R.id.coordinatorLayout, 10);
        sViewsWithIds.put(R.id.appbar, 11);
        sViewsWithIds.put(R.id.toolbar, 12);
        sViewsWithIds.put(R.id.title, 13);
        sViewsWithIds.put(R.id.line_below_app_bar, 14);
        sViewsWithIds.put(R.id.scrollView, 15);
        sViewsWithIds.put(R.id.scrollLayout, 16);
        sViewsWithIds.put(R.id.headerNoticeLayout, 17);
        sViewsWithIds.put(R.id.fixNoticeLayout, 18);
        sViewsWithIds.put(R.id.fixDescription, 19);
        sViewsWithIds.put(R.id.lineBelowPostTitle, 20);
        sViewsWithIds.put(R.id.headerPostLayout, 21);
        sViewsWithIds.put(R.id.selectThemeLayout, 22);
        sViewsWithIds.put(R.id.themeTitle, 23);
        sViewsWithIds.put(R.id.themeIcon, 24);
        sViewsWithIds.put(R.id.lineBelowSelect, 25);
        sViewsWithIds.put(R.id.imageRecyclerView, 26);
        sViewsWithIds.put(R.id.bottomLayout, 27);
        sViewsWithIds.put(R.id.icnCamera, 28);
        sViewsWithIds.put(R.id.countSelected, 29);
        sViewsWithIds.put(R.id.countLimit, 30);
        sViewsWithIds.put(R.id.icnLocation, 31);
        sViewsWithIds.put(R.id.countLocationSelected, 32);
        sViewsWithIds.put(R.id.countLocationLimit, 33);
        sViewsWithIds.put(R.id.secretCheckBox, 34);
        sViewsWithIds.put(R.id.secretBoxText, 35);
        sViewsWithIds.put(R.id.walkonProgressbar, 36);
    }
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback23;
    @Nullable
    private final android.view.View.OnClickListener mCallback24;
    @Nullable
    private final android.view.View.OnClickListener mCallback25;
    @Nullable
    private final android.view.View.OnClickListener mCallback26;
    @Nullable
    private final android.view.View.OnClickListener mCallback22;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener postTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs from the text watcher on postText after each edit and copies the current text into
        // viewModel.postText.
        @Override
        public void onChange() {
            // Inverse of viewModel.postText.getValue()
            //         is viewModel.postText.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(postText);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.postText != null
            boolean viewModelPostTextJavaLangObjectNull = false;
            // viewModel.postText.setValue((java.lang.String) callbackArg_0)
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPostText = null;
            // viewModel
            com.melranor.walkon.v2.page.community.dashboard.CommunityNoticeWriteViewModel viewModel = mViewModel;



            // If either the view model or its postText LiveData is null, the typed text is dropped
            // and stored nowhere.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPostText = viewModel.getPostText();

                viewModelPostTextJavaLangObjectNull = (viewModelPostText) != (null);
                if (viewModelPostTextJavaLangObjectNull) {




                    // setValue must run on the main thread, where text watchers run. It notifies
                    // observers, including this binding, which sets bit 0x1 and rebinds postText.
                    // TextViewBindingAdapter.setText leaves the view alone when the text already
                    // matches, so the round trip ends there.
                    viewModelPostText.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener postTitleandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Same steps as the postText listener, but it reads postTitle and writes
        // viewModel.titleText.
        @Override
        public void onChange() {
            // Inverse of viewModel.titleText.getValue()
            //         is viewModel.titleText.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(postTitle);
            // localize variables for thread safety
            // viewModel.titleText != null
            boolean viewModelTitleTextJavaLangObjectNull = false;
            // viewModel.titleText.setValue((java.lang.String) callbackArg_0)
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTitleText = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.melranor.walkon.v2.page.community.dashboard.CommunityNoticeWriteViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelTitleText = viewModel.getTitleText();

                viewModelTitleTextJavaLangObjectNull = (viewModelTitleText) != (null);
                if (viewModelTitleTextJavaLangObjectNull) {




                    // Comes back through onFieldChange as bit 0x2, which rebinds only postTitle.
                    viewModelTitleText.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    // Field id constants
    private static final int INDEX_VIEWMODEL_POSTTEXT = 0;
    /**
     * Together with INDEX_VIEWMODEL_POSTTEXT above, these local field ids 0, 1 and 2 name the
     * LiveData slots used by updateLiveDataRegistration and onFieldChange. They must stay below
     * the count of 3 passed to the super constructor.
     */
    private static final int INDEX_VIEWMODEL_TITLETEXT = 1;
    private static final int INDEX_VIEWMODEL_ISNOTICEPINNED = 2;
    // Input Dirty Flag Set
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * mapBindings walks the inflated tree using sViewsWithIds and fills 37 slots; the private
     * constructor then casts each slot to its field.
     */
    public ActivityCommunityWriteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }
    private ActivityCommunityWriteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 9 is wrapped in its own ComNewItemLocationBinding when that view was found;
        // otherwise null is passed for attachedLocation.
        super(bindingComponent, root, 3
            , (com.google.android.material.appbar.AppBarLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (bindings[9] != null) ? com.melranor.walkon.databinding.ComNewItemLocationBinding.bind((android.view.View) bindings[9]) : null
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[27]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[10]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[29]
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.TextView) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[31]
            , (androidx.recyclerview.widget.RecyclerView) bindings[26]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[20]
            , (android.view.View) bindings[25]
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[5]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (android.widget.ScrollView) bindings[15]
            , (android.widget.TextView) bindings[35]
            , (android.widget.ImageView) bindings[34]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[13]
            , (androidx.appcompat.widget.Toolbar) bindings[12]
            , (fr.castorflex.android.circularprogressbar.CircularProgressBar) bindings[36]
            );
        // Clears the tags that mapBindings used to find slots 0 to 8, then tags the root so this
        // binding can later be looked up from it.
        this.attachImageLayout.setTag(null);
        this.attachLocationLayout.setTag(null);
        this.attachSecretLayout.setTag(null);
        this.back.setTag(null);
        this.fixCheckbox.setTag(null);
        this.post.setTag(null);
        this.postText.setTag(null);
        this.postTitle.setTag(null);
        this.root.setTag(null);
        setRootTag(root);
        // listeners
        mCallback23 = new com.melranor.walkon.generated.callback.OnClickListener(this, 2);
        mCallback24 = new com.melranor.walkon.generated.callback.OnClickListener(this, 3);
        mCallback25 = new com.melranor.walkon.generated.callback.OnClickListener(this, 4);
        mCallback26 = new com.melranor.walkon.generated.callback.OnClickListener(this, 5);
        mCallback22 = new com.melranor.walkon.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones starting value of mDirtyFlags and schedules the first pass, which
        // attaches listeners and reads every bound value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Sets only bit 0x10 rather than OR-ing it in. That is enough because every mask in
        // executeBindings includes 0x10, so the next pass rereads all values and reattaches
        // listeners and watchers.
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit is set, that is, between a change and the executeBindings pass that
        // clears it.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.viewModel is accepted. Any other id returns false and changes nothing, and a
        // value of the wrong type fails in the cast with ClassCastException.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.melranor.walkon.v2.page.community.dashboard.CommunityNoticeWriteViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.melranor.walkon.v2.page.community.dashboard.CommunityNoticeWriteViewModel ViewModel) {
        // Bit 0x8 makes the next pass reread every view-model value and the pin click listener. It
        // does not reattach the fixed listeners and watchers, which look up mViewModel each time
        // they fire.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // Notifies observers of the @Bindable viewModel property before the rebind is scheduled.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field id tells which registered LiveData changed. Returning true tells the
        // base class a rebind is needed; an unknown id returns false.
        switch (localFieldId) {
            case INDEX_VIEWMODEL_POSTTEXT :
                return onChangeViewModelPostText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case INDEX_VIEWMODEL_TITLETEXT :
                return onChangeViewModelTitleText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case INDEX_VIEWMODEL_ISNOTICEPINNED :
                return onChangeViewModelIsNoticePinned((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPostText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPostText, int fieldId) {
        // Only a whole-value change (BR._all) marks the bit; any other fieldId is ignored and
        // returns false, as in the two handlers below.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitleText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTitleText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsNoticePinned(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsNoticePinned, int fieldId) {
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
        // Takes and clears the flags under the lock, so a change that arrives during this pass
        // sets new bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelPostTextGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPostText = null;
        java.lang.String viewModelTitleTextGetValue = null;
        android.view.View.OnClickListener viewModelNoticeFixateListener = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTitleText = null;
        com.melranor.walkon.v2.page.community.dashboard.CommunityNoticeWriteViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsNoticePinned = null;
        boolean viewModelIsNoticePinnedAndroidxLifecycleLiveDataGetValue = false;

        // Each block below reads its value only when its own bit, bit 0x8 (new view model) or bit
        // 0x10 (full pass) is set. For example, after a postText change only 0x1 is set: 0x1 &
        // 0x19 is nonzero, but 0x1 & 0x1a, 0x18 and 0x1c are all zero. So only the post text is
        // reread and rebound.
        if ((dirtyFlags & 0x1fL) != 0) {



                if ((dirtyFlags & 0x19L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.postText
                            viewModelPostText = viewModel.getPostText();
                        }
                        // Registers the current LiveData under local field 0 so that its changes
                        // reach onFieldChange, replacing any earlier registration; passing null,
                        // as with a null view model, clears it.
                        updateLiveDataRegistration(INDEX_VIEWMODEL_POSTTEXT, viewModelPostText);


                        // With a null view model or LiveData the value stays null, and postText is
                        // then given null text below.
                        if (viewModelPostText != null) {
                            // read viewModel.postText.getValue()
                            viewModelPostTextGetValue = viewModelPostText.getValue();
                        }
                }
                if ((dirtyFlags & 0x1aL) != 0) {
                        if (viewModel != null) {
                            // read viewModel.titleText
                            viewModelTitleText = viewModel.getTitleText();
                        }
                        updateLiveDataRegistration(INDEX_VIEWMODEL_TITLETEXT, viewModelTitleText);


                        if (viewModelTitleText != null) {
                            // read viewModel.titleText.getValue()
                            viewModelTitleTextGetValue = viewModelTitleText.getValue();
                        }
                }
                // The pin click listener is not LiveData, so it is reread only when the view model
                // is replaced or on a full pass.
                if ((dirtyFlags & 0x18L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.getNoticeFixateListener()
                            viewModelNoticeFixateListener = viewModel.getNoticeFixateListener();
                        }
                }
                // safeUnbox below turns a null Boolean into false, so the box shows unchecked
                // whenever the view model, the LiveData or its value is null.
                if ((dirtyFlags & 0x1cL) != 0) {
                        if (viewModel != null) {
                            // read viewModel.isNoticePinned
                            viewModelIsNoticePinned = viewModel.isNoticePinned();
                        }
                        updateLiveDataRegistration(INDEX_VIEWMODEL_ISNOTICEPINNED, viewModelIsNoticePinned);




                        // read viewModel.isNoticePinned.getValue()
                        viewModelIsNoticePinnedAndroidxLifecycleLiveDataGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsNoticePinned != null ? viewModelIsNoticePinned.getValue() : null);
                }
        }
        // Listeners and text watchers depend on no bound value, so they are attached only on a
        // full pass (bit 0x10): after construction and after each invalidateAll.
        if ((dirtyFlags & 0x10L) != 0) {

            this.attachImageLayout.setOnClickListener(mCallback24);
            this.attachLocationLayout.setOnClickListener(mCallback25);
            this.attachSecretLayout.setOnClickListener(mCallback26);
            this.back.setOnClickListener(mCallback22);
            this.post.setOnClickListener(mCallback23);
            // With only the inverse listener passed, the watcher's sole job is to report each edit
            // back to viewModel.postText.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.postText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, postTextandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.postTitle, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, postTitleandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // The adapter changes the box only when the new value differs from its current state.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.fixCheckbox, viewModelIsNoticePinnedAndroidxLifecycleLiveDataGetValue);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // A null listener, from a null view model or a null getter result, removes any earlier
            // click listener from the checkbox.
            this.fixCheckbox.setOnClickListener(viewModelNoticeFixateListener);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.postText, viewModelPostTextGetValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.postTitle, viewModelTitleTextGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // mViewModel is read when the click happens, so a click before a view model is set, or
        // after it is cleared, does nothing; an unknown sourceId also does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.melranor.walkon.v2.page.community.dashboard.CommunityNoticeWriteViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.close();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel
                com.melranor.walkon.v2.page.community.dashboard.CommunityNoticeWriteViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.confirmUploadPost();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // viewModel
                com.melranor.walkon.v2.page.community.dashboard.CommunityNoticeWriteViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.openUploadOption();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // viewModel
                com.melranor.walkon.v2.page.community.dashboard.CommunityNoticeWriteViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.openLocationSearch();
                }
                break;
            }
            // secretCheckBox gets no listener in this class; checkSecret is reached only through
            // taps on attachSecretLayout.
            case 5: {
                // localize variables for thread safety
                // viewModel
                com.melranor.walkon.v2.page.community.dashboard.CommunityNoticeWriteViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.checkSecret();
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
