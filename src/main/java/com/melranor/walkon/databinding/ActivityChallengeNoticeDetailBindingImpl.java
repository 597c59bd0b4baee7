/*
 * Keeps the reply edit text in two-way sync with the view model's replyText LiveData. A long of
 * dirty bits records what changed: 0x1 means the LiveData value changed, 0x2 means a new view
 * model was set, and 0x4 means everything was invalidated. Setters and field callbacks set bits
 * and request a rebind. executeBindings then copies and clears the bits under the lock and writes
 * the text to the view. Typed text flows back through replyTextAttrChanged into the same LiveData,
 * which the binding observes as local field 0.
 */
package com.melranor.walkon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melranor.walkon.BR;
import com.melranor.walkon.R;

public class ActivityChallengeNoticeDetailBindingImpl extends ActivityChallengeNoticeDetailBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each layout id to its index in the bindings array that mapBindings fills. Indices 0
        // and 1 are not listed; they hold the root layout and replyText, whose tags the
        // constructor clears.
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
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout boundView0;
    // Inverse Binding Event Handlers
    // Pushes text typed into replyText back into viewModel.replyText
    private androidx.databinding.InverseBindingListener replyTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the current text as a String from the edit text.
            java.lang.String replyTextValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(replyText);
            com.melranor.walkon.v2.page.challenge.board.ChallengeNoticeDetailViewModel viewModel = mViewModel;
            // If no view model is set, or its getReplyText returns null, the typed text is dropped
            // rather than stored.
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelReplyText = viewModel.getReplyText();
                if (viewModelReplyText != null) {
                    viewModelReplyText.setValue(replyTextValue);
                }
            }
        }
    };

    public ActivityChallengeNoticeDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the size of the bindings array, indices 0 through 11, matching the highest index
        // 11 in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityChallengeNoticeDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields: only replyText, registered as id 0 in
        // executeBindings.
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
        // The tags that let mapBindings find these views are cleared once the views are captured.
        this.boundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.boundView0.setTag(null);
        this.replyText.setTag(null);
        setRootTag(root);
        // Sets flag 0x4, so the first executeBindings both reads the text and installs the text
        // watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing, but 0x4 alone still passes the 0x7 mask, so the text
                // is re-read along with the watcher.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Locks because setters and field callbacks write the flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for any id other than BR.viewModel, telling the caller that this layout does
     * not use that variable.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.melranor.walkon.v2.page.challenge.board.ChallengeNoticeDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Marks flag 0x2 and requests a rebind, so the next pass re-reads getReplyText from the new
     * model and moves the LiveData observer onto it.
     */
    public void setViewModel(@Nullable com.melranor.walkon.v2.page.challenge.board.ChallengeNoticeDetailViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the replyText LiveData registered in executeBindings; any other id is
        // ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelReplyText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelReplyText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelReplyText, int fieldId) {
        // Only BR._all marks the binding dirty; for other field ids it returns false and sets no
        // bit.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing in one locked step means a change that arrives during this pass
            // sets a fresh bit for the next rebind instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.melranor.walkon.v2.page.challenge.board.ChallengeNoticeDetailViewModel viewModel = mViewModel;
        java.lang.String viewModelReplyTextGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelReplyText = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.replyText
                    viewModelReplyText = viewModel.getReplyText();
                }
                // Re-registers slot 0 on the current LiveData, so later value changes reach
                // onFieldChange. With no view model, null is passed.
                updateLiveDataRegistration(0, viewModelReplyText);


                if (viewModelReplyText != null) {
                    // read viewModel.replyText.getValue()
                    viewModelReplyTextGetValue = viewModelReplyText.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // With no view model or no LiveData, the text is set to null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.replyText, viewModelReplyTextGetValue);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Runs only on the 0x4 bit, so the watcher is attached after invalidateAll and not
            // again when the text or view model changes.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.replyText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, replyTextAttrChanged);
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
