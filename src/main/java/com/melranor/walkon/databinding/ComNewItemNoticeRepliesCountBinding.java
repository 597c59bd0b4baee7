/*
 * Declares the typed binding for the reply-count row: a count text view, an icon, a label and the
 * bound notice item, plus the factory methods that inflate com_new_item_notice_replies_count. The
 * subclass supplies setNoticeItem and does the actual binding.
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
import com.melranor.walkon.v2.page.community.adapter.CommunityNoticeItem;

public abstract class ComNewItemNoticeRepliesCountBinding extends ViewDataBinding {
  @NonNull
  public final TextView replyCount;

  /**
   * Located by its id rather than a binding tag; no binding expression writes to it.
   */
  @NonNull
  public final ImageView replyIcon;

  /**
   * Also located by id, and its text is not set by the binding.
   */
  @NonNull
  public final TextView replyText;

  /**
   * Holds the item last passed to setNoticeItem; getNoticeItem returns it.
   */
  @Bindable
  protected CommunityNoticeItem mNoticeItem;

  public ComNewItemNoticeRepliesCountBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView replyCount, ImageView replyIcon, TextView replyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.replyCount = replyCount;
    this.replyIcon = replyIcon;
    this.replyText = replyText;
  }

  public abstract void setNoticeItem(@Nullable CommunityNoticeItem noticeItem);

  @Nullable
  public CommunityNoticeItem getNoticeItem() {
    // Null until an item has been set.
    return mNoticeItem;
  }

  @NonNull
  public static ComNewItemNoticeRepliesCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever default component DataBindingUtil currently holds.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ComNewItemNoticeRepliesCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates by layout id and returns the binding tied to the new view tree.
    return ViewDataBinding.<ComNewItemNoticeRepliesCountBinding>inflateInternal(inflater, R.layout.com_new_item_notice_replies_count, root, attachToRoot, component);
  }
}
