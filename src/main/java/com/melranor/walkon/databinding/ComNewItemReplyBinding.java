/*
 * Declares the view references and the bindable notice item for a reply row, and leaves the
 * binding logic to a subclass. The constructor receives each view already located by
 * ComNewItemReplyBindingImpl, and inflate builds the whole binding from
 * R.layout.com_new_item_reply, so callers get a ready instance without looking views up
 * themselves.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melranor.walkon.R;
import com.melranor.walkon.v2.page.community.adapter.CommunityNoticeItem;

public abstract class ComNewItemReplyBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final TextView likeCount;

  @NonNull
  public final TextView likeCountText;

  @NonNull
  public final LinearLayout likeLayout;

  @NonNull
  public final TextView markAdminInCharge;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final LinearLayout nicknameLayout;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final TextView replyCount;

  @NonNull
  public final TextView replyCountText;

  @NonNull
  public final LinearLayout replyLayout;

  @NonNull
  public final TextView replyText;

  @NonNull
  public final TextView replyTime;

  /**
   * Holds the item last passed to setNoticeItem; the subclass reads it when it writes the views.
   */
  @Bindable
  protected CommunityNoticeItem mNoticeItem;

  /**
   * _localFieldCount is the number of observable slots; ComNewItemReplyBindingImpl passes 1, for
   * the notice item.
   */
  public ComNewItemReplyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, TextView likeCount, TextView likeCountText, LinearLayout likeLayout,
      TextView markAdminInCharge, ImageView menu, TextView nickname, LinearLayout nicknameLayout,
      ImageView profileImage, TextView replyCount, TextView replyCountText,
      LinearLayout replyLayout, TextView replyText, TextView replyTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.likeCount = likeCount;
    this.likeCountText = likeCountText;
    this.likeLayout = likeLayout;
    this.markAdminInCharge = markAdminInCharge;
    this.menu = menu;
    this.nickname = nickname;
    this.nicknameLayout = nicknameLayout;
    this.profileImage = profileImage;
    this.replyCount = replyCount;
    this.replyCountText = replyCountText;
    this.replyLayout = replyLayout;
    this.replyText = replyText;
    this.replyTime = replyTime;
  }

  /**
   * ComNewItemReplyBindingImpl stores the item in mNoticeItem, observes it for property changes
   * and schedules a rebind.
   */
  public abstract void setNoticeItem(@Nullable CommunityNoticeItem noticeItem);

  @Nullable
  public CommunityNoticeItem getNoticeItem() {
    return mNoticeItem;
  }

  /**
   * Uses the app-wide default binding component, so callers need not supply one.
   */
  @NonNull
  public static ComNewItemReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ComNewItemReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the reply layout and returns its binding as this type; root and
    // attachToRoot act as they do in LayoutInflater.inflate.
    return ViewDataBinding.<ComNewItemReplyBinding>inflateInternal(inflater, R.layout.com_new_item_reply, root, attachToRoot, component);
  }
}
