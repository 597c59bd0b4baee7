/*
 * Connects the notice-detail layout to a ProgramNoticeDetailViewModel, keeping the replyText edit
 * field and the model's replyText LiveData in step in both directions. Three dirty bits drive
 * executeBindings: a LiveData value change, a new view model, and a full invalidation.
 * setViewModel and onFieldChange set bits and request a rebind; executeBindings clears them,
 * re-reads the LiveData and pushes its value into the field. Edits travel back through the inverse
 * listener, which is attached to the field only on a full invalidation. The other views are handed
 * to the base class and not bound to anything here.
 */
package com.melranor.walkon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.melranor.walkon.BR;
import com.melranor.walkon.R;
import com.melranor.walkon.v2.page.program.board.ProgramNoticeDetailViewModel;

/**
 * Two-way binds replyText to viewModel.replyText. The reply button is wired by the activity,
 * because posting is a suspend call.
 */
public class ProgramLayoutNoticeDetailBindingImpl extends ProgramLayoutNoticeDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 0 (root) and 1 (replyText) are found by tag, the rest by id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.coordinatorLayout, 2);
        sViewsWithIds.put(R.id.appbar, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.popTitle, 5);
        sViewsWithIds.put(R.id.back, 6);
        sViewsWithIds.put(R.id.menu, 7);
        sViewsWithIds.put(R.id.recylerView, 8);
        sViewsWithIds.put(R.id.replyLayout, 9);
        sViewsWithIds.put(R.id.replyDivider, 10);
        sViewsWithIds.put(R.id.replyButton, 11);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Assigned in the constructor before invalidateAll runs, so the first pass that attaches it
     * always finds it set.
     */
    private InverseBindingListener replyTextandroidTextAttrChanged;

    public ProgramLayoutNoticeDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots: the root, replyText, and the ten id-mapped views from slot 2 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ProgramLayoutNoticeDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 local field: the replyText LiveData, under local field id 0.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[3]
            , (android.widget.Button) bindings[6]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[2]
            , (android.widget.Button) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.Button) bindings[11]
            , (android.view.View) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.replyText.setTag(null);
        // Records this binding on the root view, where it can later be fetched back from that
        // view.
        setRootTag(root);
        // writes the edited text back into viewModel.replyText
        this.replyTextandroidTextAttrChanged = new InverseBindingListener() {
            @Override
            public void onChange() {
                // Reads the field's current text as a String each time, rather than taking it from
                // the change event.
                java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(replyText);
                // localize variables for thread safety
                ProgramNoticeDetailViewModel viewModel = mViewModel;
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelReplyText = null;

                // With no view model, or a model whose LiveData is null, the edit is dropped and
                // not stored anywhere.
                if ((viewModel) != (null)) {
                    viewModelReplyText = viewModel.getReplyText();
                    if ((viewModelReplyText) != (null)) {
                        // If this binding is observing the LiveData, setValue leads back to
                        // onFieldChange and a rebind that writes the same text to the field. The
                        // adapter's setText leaves the view alone when the content hasn't changed,
                        // so the round trip ends there.
                        viewModelReplyText.setValue(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        };
        // Replaces the all-ones start value with just 0x4, so the first pass reads the model and
        // attaches the watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x4 is set, yet it falls inside the 0x7 mask, so a full invalidation also
                // re-reads replyText and re-sets the text.
                mDirtyFlags = 0x4L;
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
        // Only BR.viewModel belongs to this layout.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((ProgramNoticeDetailViewModel) variable);
        }
        else {
            // Any other id returns false, which tells the caller this binding did not accept the
            // variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ProgramNoticeDetailViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 0x2 makes the next pass re-read replyText from the new model and re-register
            // the LiveData; it does not re-attach the watcher.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the only field registered, in executeBindings, and it is the replyText
        // LiveData; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelReplyText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelReplyText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelReplyText, int fieldId) {
        switch (fieldId) {
            // LiveData value changes arrive with fieldId 0; returning true tells the base class a
            // rebind is due.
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
            // Flags are copied and cleared under the lock, so a change that lands during the pass
            // sets fresh bits for another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelReplyTextGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelReplyText = null;
        ProgramNoticeDetailViewModel viewModel = mViewModel;

        // Any of the three bits re-reads the model. For example, after setViewModel from a clean
        // state dirtyFlags is 0x2: 0x2 & 0x7 is nonzero, so replyText is read and written to the
        // field, while 0x2 & 0x4 is zero, so the watcher block is skipped.
        if ((dirtyFlags & 0x7L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.replyText
                        viewModelReplyText = viewModel.getReplyText();
                    }
                    // Runs even when the model is null, registering null under id 0 so that a
                    // previous model's LiveData no longer drives this binding.
                    updateLiveDataRegistration(0, viewModelReplyText);

                    if (viewModelReplyText != null) {
                        // read viewModel.replyText.getValue()
                        viewModelReplyTextGetValue = viewModelReplyText.getValue();
                    }
        }
        // Only a full invalidation sets 0x4, so the inverse listener is attached on the first pass
        // and again only after another invalidateAll.
        if ((dirtyFlags & 0x4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.replyText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, replyTextandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // When there is no model or no LiveData, null is what gets passed here.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.replyText, viewModelReplyTextGetValue);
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
