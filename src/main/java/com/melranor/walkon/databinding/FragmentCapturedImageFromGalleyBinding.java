/*
 * Declares the data-binding view holder for the gallery photo share screen, with one public final
 * field for each view the layout gives an id, plus the nested watermark binding. The constructor
 * only stores the views it is handed. Finding them is left to a concrete subclass, which casts
 * them out of the slot array that ViewDataBinding builds. Callers use the static inflate methods,
 * which inflate R.layout.fragment_captured_image_from_galley and return the binding that data
 * binding maps to it.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melranor.walkon.R;

/**
 * Views of fragment_captured_image_from_galley: the cropped gallery photo with its watermark
 * overlay and the share row (KakaoTalk, Band, message, retake, save, more). The layout binds no
 * variables; the fragment wires the clicks itself.
 */
public abstract class FragmentCapturedImageFromGalleyBinding extends ViewDataBinding {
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
   * Nested binding for the included watermark layout, so the watermark's own views are reached
   * through this field rather than through this class.
   */
  @NonNull
  public final LayoutCameraWatermarkBinding watermark;

  /**
   * Every argument must already be the view with the matching id, because the constructor does no
   * lookup or checking. _localFieldCount tells ViewDataBinding how many observable fields to
   * track.
   */
  public FragmentCapturedImageFromGalleyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView capturedImage, LinearLayout iconsBottom,
      LinearLayout iconsTop, ConstraintLayout layoutImageShare, TextView shareBand,
      TextView shareKakao, TextView shareMore, TextView shareRetake, TextView shareSave,
      TextView shareText, LayoutCameraWatermarkBinding watermark) {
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

  @NonNull
  public static FragmentCapturedImageFromGalleyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default DataBindingComponent, which stays null unless the app sets
    // one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCapturedImageFromGalleyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under root, attaching it only when attachToRoot is true,
    // and returns the binding mapped to that layout as this type.
    return ViewDataBinding.<FragmentCapturedImageFromGalleyBinding>inflateInternal(inflater, R.layout.fragment_captured_image_from_galley, root, attachToRoot, component);
  }
}
