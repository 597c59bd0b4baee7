/*
 * Declares the views and variables of the captured-image share screen, which a subclass wires up.
 * Each view is stored once in the constructor and kept final. watermark holds the binding of an
 * included layout. Two bindable variables, a ProgramPostWriteViewModel and a WatermarkFragment,
 * are set through abstract setters and read through plain getters. The inflate methods build
 * instances from the fragment_program_captured_image layout.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melranor.walkon.R;
import com.melranor.walkon.v2.page.program.post.ProgramPostWriteViewModel;
import com.melranor.walkon.v2.page.program.post.WatermarkFragment;

public abstract class FragmentProgramCapturedImageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView capturedImage;

  @NonNull
  public final LinearLayout iconsBottom;

  @NonNull
  public final LinearLayout iconsTop;

  @NonNull
  public final ConstraintLayout layoutImageShare;

  @NonNull
  public final TextView shareBand;

  @NonNull
  public final TextView shareKakao;

  @NonNull
  public final TextView shareMore;

  @NonNull
  public final TextView shareRetake;

  @NonNull
  public final TextView shareSave;

  @NonNull
  public final TextView shareText;

  /**
   * A nested binding for the included watermark layout, not a plain view.
   */
  @NonNull
  public final LayoutCameraWatermarkProgramBinding watermark;

  /**
   * Read by getViewModel and written by the subclass's setViewModel.
   */
  @Bindable
  protected ProgramPostWriteViewModel mViewModel;

  @Bindable
  protected WatermarkFragment mFragment;

  public FragmentProgramCapturedImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView capturedImage, LinearLayout iconsBottom, LinearLayout iconsTop,
      ConstraintLayout layoutImageShare, TextView shareBand, TextView shareKakao, TextView shareMore,
      TextView shareRetake, TextView shareSave, TextView shareText,
      LayoutCameraWatermarkProgramBinding watermark) {
    // The subclass passes 0 for _localFieldCount, as it observes no fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.capturedImage = capturedImage;
    this.iconsBottom = iconsBottom;
    this.iconsTop = iconsTop;
    this.layoutImageShare = layoutImageShare;
    this.shareBand = shareBand;
    this.shareKakao = shareKakao;
    this.shareMore = shareMore;
    this.shareRetake = shareRetake;
    this.shareSave = shareSave;
    this.shareText = shareText;
    this.watermark = watermark;
  }

  /**
   * Left abstract so the subclass decides whether a new view model marks bindings dirty.
   */
  public abstract void setViewModel(@Nullable ProgramPostWriteViewModel viewModel);

  @Nullable
  public ProgramPostWriteViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setFragment(@Nullable WatermarkFragment fragment);

  @Nullable
  public WatermarkFragment getFragment() {
    return mFragment;
  }

  @NonNull
  public static FragmentProgramCapturedImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, and attachToRoot behaves as in LayoutInflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentProgramCapturedImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this fixed layout and returns its binding. The component argument
    // is passed through unchanged.
    return ViewDataBinding.<FragmentProgramCapturedImageBinding>inflateInternal(inflater, R.layout.fragment_program_captured_image, root, attachToRoot, component);
  }
}
