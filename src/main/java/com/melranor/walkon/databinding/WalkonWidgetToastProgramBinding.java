/*
 * Declares the typed views of the walkon_widget_toast_program data-binding layout and its inflate
 * entry points, leaving the binding logic to a concrete subclass. Both inflate methods reach
 * ViewDataBinding.inflateInternal, which inflates the layout and returns its binding.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melranor.walkon.R;

/**
 * Views of walkon_widget_toast_program: the celebration toast with an optional point icon, the
 * score text and the completion label.
 */
public abstract class WalkonWidgetToastProgramBinding extends ViewDataBinding {
  @NonNull
  public final TextView complete;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView score;

  /**
   * _localFieldCount is the number of observable fields ViewDataBinding tracks; the subclass
   * passes 0, and it passes these views already resolved.
   */
  public WalkonWidgetToastProgramBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView complete, ImageView icon, TextView score) {
    super(_bindingComponent, _root, _localFieldCount);
    this.complete = complete;
    this.icon = icon;
    this.score = score;
  }

  @NonNull
  public static WalkonWidgetToastProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component from DataBindingUtil, which is null unless the app
    // set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WalkonWidgetToastProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WalkonWidgetToastProgramBinding>inflateInternal(inflater, R.layout.walkon_widget_toast_program, root, attachToRoot, component);
  }
}
