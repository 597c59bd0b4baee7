/*
 * Abstract data-binding base for the item_program_overview layout, holding the image and title
 * views and the ProgramOverviewType to show. A subclass implements setOverviewItem to record the
 * item and schedule the views' refresh. Both inflate overloads end in inflateInternal with this
 * layout, and the shorter one supplies DataBindingUtil's default component.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melranor.walkon.R;
import com.melranor.walkon.v2.utils.api.ProgramOverviewType;

public abstract class ItemProgramOverviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  /**
   * Written by the subclass's setter and read back by getOverviewItem; it may be null.
   */
  @Bindable
  protected ProgramOverviewType mOverviewItem;

  public ItemProgramOverviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.title = title;
  }

  public abstract void setOverviewItem(@Nullable ProgramOverviewType overviewItem);


  @Nullable
  public ProgramOverviewType getOverviewItem() {
    return mOverviewItem;
  }

  @NonNull
  public static ItemProgramOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the app-wide default binding component, so callers need not supply one.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemProgramOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ItemProgramOverviewBinding>inflateInternal(inflater, R.layout.item_program_overview, parent, attachToParent, component);
  }
}
