/*
 * Declares the data-binding holder for the snackbar bubble layout, exposing its message TextView.
 * The static inflate methods inflate layout_walkon_snack_bar through data binding, and because the
 * class is abstract, a subclass passes msg to the constructor.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melranor.walkon.R;

/**
 * Views of layout_walkon_snack_bar: the rounded bubble CustomSnackBar puts in place of the stock
 * snackbar content, with its message in msg.
 */
public abstract class LayoutWalkonSnackBarBinding extends ViewDataBinding {
  @NonNull
  public final TextView msg;

  /**
   * Only stores msg. Finding the view is left to the caller.
   */
  public LayoutWalkonSnackBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView msg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.msg = msg;
  }

  @NonNull
  public static LayoutWalkonSnackBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which stays null unless the app sets one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutWalkonSnackBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout, attaching it to root only when attachToRoot is true, and returns the
    // binding that data binding maps to it.
    return ViewDataBinding.<LayoutWalkonSnackBarBinding>inflateInternal(inflater, R.layout.layout_walkon_snack_bar, root, attachToRoot, component);
  }
}
