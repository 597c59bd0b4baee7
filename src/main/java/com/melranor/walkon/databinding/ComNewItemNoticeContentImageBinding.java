/*
 * Declares the data-bound holder for a notice content image layout: one ImageView and a bindable
 * CommunityNoticeItem that a subclass stores in setNoticeItem. The inflate methods inflate
 * R.layout.com_new_item_notice_content_image and return the binding created for it. getNoticeItem
 * returns the last item set, or null before any is set.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melranor.walkon.R;
import com.melranor.walkon.v2.page.community.adapter.CommunityNoticeItem;

public abstract class ComNewItemNoticeContentImageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView contentImage;

  @Bindable
  protected CommunityNoticeItem mNoticeItem;

  /**
   * Passes the observer slot count on to ViewDataBinding and keeps the image view found during
   * inflation.
   */
  public ComNewItemNoticeContentImageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView contentImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentImage = contentImage;
  }

  public abstract void setNoticeItem(@Nullable CommunityNoticeItem noticeItem);

  @Nullable
  public CommunityNoticeItem getNoticeItem() {
    return mNoticeItem;
  }

  /**
   * Delegates to the four-argument overload with the app-wide default binding component.
   */
  @NonNull
  public static ComNewItemNoticeContentImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * attachToRoot decides whether the inflated view is added to root, and component is handed to
   * the binding that is created.
   */
  @Deprecated
  @NonNull
  public static ComNewItemNoticeContentImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ComNewItemNoticeContentImageBinding>inflateInternal(inflater, R.layout.com_new_item_notice_content_image, root, attachToRoot, component);
  }
}
