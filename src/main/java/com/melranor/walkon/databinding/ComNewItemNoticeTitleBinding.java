/*
 * Declares the typed binding for the notice title row: title and description text views, a divider
 * and the bound notice item, together with the factories that inflate com_new_item_notice_title.
 * The subclass implements setNoticeItem and writes the item's text into the views.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melranor.walkon.R;
import com.melranor.walkon.v2.page.community.adapter.CommunityNoticeItem;

public abstract class ComNewItemNoticeTitleBinding extends ViewDataBinding {
  @NonNull
  public final TextView description;

  /**
   * Found by id and never written by the binding.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView title;

  /**
   * Last item passed to setNoticeItem, or null if none was set.
   */
  @Bindable
  protected CommunityNoticeItem mNoticeItem;

  public ComNewItemNoticeTitleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView description, View divider, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.description = description;
    this.divider = divider;
    this.title = title;
  }

  public abstract void setNoticeItem(@Nullable CommunityNoticeItem noticeItem);

  @Nullable
  public CommunityNoticeItem getNoticeItem() {
    // Returns the stored item without any rebinding.
    return mNoticeItem;
  }

  @NonNull
  public static ComNewItemNoticeTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component from DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ComNewItemNoticeTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the title layout by id and returns its binding, attaching to root only when
    // attachToRoot is true.
    return ViewDataBinding.<ComNewItemNoticeTitleBinding>inflateInternal(inflater, R.layout.com_new_item_notice_title, root, attachToRoot, component);
  }
}
