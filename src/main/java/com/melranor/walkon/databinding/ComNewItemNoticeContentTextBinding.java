/*
 * Declares the typed binding for the notice text row. It holds the text view, keeps the bound
 * notice item and inflates the com_new_item_notice_content_text layout, leaving setNoticeItem to
 * the concrete subclass.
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

public abstract class ComNewItemNoticeContentTextBinding extends ViewDataBinding {
  @NonNull
  public final TextView contentText;

  /**
   * Set by the subclass's setNoticeItem and read back by getNoticeItem and during binding.
   */
  @Bindable
  protected CommunityNoticeItem mNoticeItem;

  public ComNewItemNoticeContentTextBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView contentText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentText = contentText;
  }

  public abstract void setNoticeItem(@Nullable CommunityNoticeItem noticeItem);

  @Nullable
  public CommunityNoticeItem getNoticeItem() {
    // Returns the last item given to setNoticeItem, or null before any was set.
    return mNoticeItem;
  }

  @NonNull
  public static ComNewItemNoticeContentTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default binding component held by DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ComNewItemNoticeContentTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout by resource id and returns its binding; the view joins root only when
    // attachToRoot is true.
    return ViewDataBinding.<ComNewItemNoticeContentTextBinding>inflateInternal(inflater, R.layout.com_new_item_notice_content_text, root, attachToRoot, component);
  }
}
