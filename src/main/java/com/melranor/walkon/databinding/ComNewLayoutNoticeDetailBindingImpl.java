/*
 * Connects the notice-detail layout to CommunityNoticeDetailViewModel in both directions. The
 * model's replyText LiveData is shown in the reply field, and edits in that field are written back
 * to it. A click on the reply button calls postReply. Pending work is tracked in a synchronized
 * dirty-flag mask: invalidateAll, setViewModel and LiveData changes set bits, and executeBindings
 * takes a snapshot of the mask, clears it and applies only the parts each bit needs. The
 * constructor wires the listeners first and ends with invalidateAll, so the first pass installs
 * them.
 */
package com.melranor.walkon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.melranor.walkon.BR;
import com.melranor.walkon.R;
import com.melranor.walkon.v2.page.community.dashboard.CommunityNoticeDetailViewModel;

public class ComNewLayoutNoticeDetailBindingImpl extends ComNewLayoutNoticeDetailBinding implements com.melranor.walkon.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Only views that are reached by id are listed here, at slots 3–11. Slots 0–2 (root, reply
        // text, reply button) have no entry and are filled by mapBindings through the layout's own
        // tags.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.coordinatorLayout, 3);
        sViewsWithIds.put(R.id.appbar, 4);
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.popTitle, 6);
        sViewsWithIds.put(R.id.back, 7);
        sViewsWithIds.put(R.id.menu, 8);
        sViewsWithIds.put(R.id.recylerView, 9);
        sViewsWithIds.put(R.id.replyLayout, 10);
        sViewsWithIds.put(R.id.replyDivider, 11);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback27;
    private InverseBindingListener replyTextandroidTextAttrChanged;

    public ComNewLayoutNoticeDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the size of the bindings array, covering slots 0 through 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ComNewLayoutNoticeDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves a single observable slot, slot 0, which holds the replyText LiveData.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[4]
            , (android.widget.Button) bindings[7]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[3]
            , (android.widget.Button) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (android.widget.Button) bindings[2]
            , (android.view.View) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
            , (androidx.appcompat.widget.Toolbar) bindings[5]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tags that mapBindings used to find slots 0–2, so the tags are free for other
        // uses once lookup is done.
        this.mboundView0.setTag(null);
        this.replyButton.setTag(null);
        this.replyText.setTag(null);
        // Attaches this binding to the root so it can later be retrieved from the view.
        setRootTag(root);
        // listeners
        this.mCallback27 = new com.melranor.walkon.generated.callback.OnClickListener(this, 1);
        // writes the edited text back into viewModel.replyText
        this.replyTextandroidTextAttrChanged = new InverseBindingListener() {
            @Override
            public void onChange() {
                // Reads the field's current text as a String.
                java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(replyText);
                // localize variables for thread safety
                // viewModel
                CommunityNoticeDetailViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel.replyText != null
                boolean viewModelReplyTextJavaLangObjectNull_1 = false;
                // viewModel.replyText
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelReplyText = null;



                // When the view model or its replyText is null, the edit is dropped and nothing is
                // stored.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModelReplyText = viewModel.getReplyText();

                    viewModelReplyTextJavaLangObjectNull_1 = (viewModelReplyText) != (null);
                    if (viewModelReplyTextJavaLangObjectNull_1) {




                        // Setting the value notifies the LiveData observer, which marks flag 0x1.
                        // For example, typing "hi" stores "hi", and the rebind then sets the field
                        // to "hi" again. TextViewBindingAdapter.setText leaves unchanged text
                        // alone, so this does not loop.
                        viewModelReplyText.setValue(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        };
        // Sets bit 0x4 so the first executeBindings installs the click listener and the text
        // watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR: this replaces any earlier bits with 0x4. Because 0x4
                // falls inside the 0x7 mask, the replyText read still runs.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModel is accepted. Any other id returns false and leaves the binding
        // unchanged.
        if (BR.viewModel == variableId) {
            setViewModel((CommunityNoticeDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable CommunityNoticeDetailViewModel ViewModel) {
        // The field is assigned before flag 0x2 is set, so the rebind sees the new model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        // The rebind is scheduled rather than run now; executePendingBindings forces it to run
        // immediately.
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the replyText LiveData registered in executeBindings. Other ids report
        // no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelReplyText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelReplyText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelReplyText, int fieldId) {
        switch (fieldId) {
            // Field id 0 means the LiveData value itself changed. Only that sets flag 0x1 and
            // returns true, which asks for a rebind.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is read and cleared under the lock, so bits set while bindings run stay
            // pending for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelReplyTextGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelReplyText = null;
        com.melranor.walkon.v2.page.community.dashboard.CommunityNoticeDetailViewModel viewModel = mViewModel;

        // Any of the three bits (mask 0x7) causes replyText to be re-read.
        if ((dirtyFlags & 0x7L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.replyText
                        viewModelReplyText = viewModel.getReplyText();
                    }
                    // Re-points observer slot 0 at the current model's LiveData. Passing null,
                    // when there is no model, stops observing.
                    updateLiveDataRegistration(0, viewModelReplyText);


                    if (viewModelReplyText != null) {
                        // read viewModel.replyText.getValue()
                        viewModelReplyTextGetValue = viewModelReplyText.getValue();
                    }
        }
        // Only invalidateAll sets 0x4, so the listeners are attached once rather than on every
        // change.
        if ((dirtyFlags & 0x4L) != 0) {

            this.replyButton.setOnClickListener(mCallback27);
            // Only the inverse listener is passed, so each text change runs onChange above.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.replyText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, replyTextandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // A null value, from a missing model or LiveData, is passed to setText as well.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.replyText, viewModelReplyTextGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.melranor.walkon.v2.page.community.dashboard.CommunityNoticeDetailViewModel viewModel = mViewModel;



        // Called through mCallback27, the only callback here, whose id is 1. The id is not
        // checked, and nothing happens without a model.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.postReply();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.replyText
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
