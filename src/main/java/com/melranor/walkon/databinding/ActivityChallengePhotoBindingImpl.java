/*
 * Concrete binding for the challenge photo layout, which has no binding expressions. It maps
 * layout ids to indices in the bindings array and passes the found views to the base constructor.
 * It stores a view model but observes nothing, so executeBindings only clears the dirty flags. A
 * view model change never updates any view.
 */
package com.melranor.walkon.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melranor.walkon.BR;
import com.melranor.walkon.v2.page.challenge.post.ChallengePhotoViewModel;

public class ActivityChallengePhotoBindingImpl extends ActivityChallengePhotoBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Indices 0 and 1 are not listed; they hold the root and guideLayout, whose tags the
    // constructor clears.
    sViewsWithIds.put(com.melranor.walkon.R.id.locationInfoLayout, 2);
    sViewsWithIds.put(com.melranor.walkon.R.id.photo_layout, 3);
    sViewsWithIds.put(com.melranor.walkon.R.id.toolbar, 4);
    sViewsWithIds.put(com.melranor.walkon.R.id.toolbarContent, 5);
    sViewsWithIds.put(com.melranor.walkon.R.id.title, 6);
    sViewsWithIds.put(com.melranor.walkon.R.id.back, 7);
    sViewsWithIds.put(com.melranor.walkon.R.id.next, 8);
    sViewsWithIds.put(com.melranor.walkon.R.id.fragment_container, 9);
    sViewsWithIds.put(com.melranor.walkon.R.id.walkonProgressbar, 10);
  }

  /**
   * All bits are set until the constructor's invalidateAll replaces them with 2.
   */
  private long mDirtyFlags = -1L;

  public ActivityChallengePhotoBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 11 is the size of the bindings array, covering indices 0 through 10.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private ActivityChallengePhotoBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 0 observed local fields, since nothing is watched. If index 2 was not found,
    // locationInfoLayout is null instead of a nested binding.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[7]
        , (androidx.fragment.app.FragmentContainerView) bindings[9]
        , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[1]
        , bindings[2] != null ? DialogFragmentLocationInfoBinding.bind((android.view.View) bindings[2]) : null
        , (android.widget.TextView) bindings[8]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.TextView) bindings[6]
        , (androidx.appcompat.widget.Toolbar) bindings[4]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
        , (fr.castorflex.android.circularprogressbar.CircularProgressBar) bindings[10]
    );
    // Clears the tags used to locate these views during mapping.
    this.guideLayout.setTag(null);
    this.root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 2 is the invalidate-all bit; here it only makes hasPendingBindings true until the next
      // executeBindings.
      mDirtyFlags = 2L;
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
    if (BR.viewModel == variableId) {
      setViewModel((ChallengePhotoViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable ChallengePhotoViewModel ViewModel) {
    // Only stores the reference. It sets no dirty bit and requests no rebind.
    this.mViewModel = ViewModel;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Always false, because no fields are registered for observation.
    return false;
  }

  @Override
  public void executeBindings() {
    // There is nothing to bind, so the pass just resets the flags, which makes hasPendingBindings
    // return false.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): null
  flag mapping end*/
}
