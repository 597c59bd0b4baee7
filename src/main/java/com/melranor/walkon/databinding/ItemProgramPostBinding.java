/*
 * Abstract data-binding base for the item_program_post layout, holding final references to its
 * twenty-one views and the ProgramPostItem that feeds them. The item is set through the abstract
 * setBoardItem, which a concrete subclass implements to record it and refresh the views.
 * getBoardItem returns whatever was last recorded. Both inflate overloads reach inflateInternal
 * with this layout id, and the shorter one passes DataBindingUtil's default component.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import com.melranor.walkon.v2.page.program.adapter.ProgramPostItem;

public abstract class ItemProgramPostBinding extends ViewDataBinding {
  @NonNull
  public final TextView content;

  @NonNull
  public final TextView contentHidden;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final View contentMargin;

  @NonNull
  public final CheckBox likeCheckBox;

  @NonNull
  public final TextView likeCount;

  @NonNull
  public final LinearLayout likeLayout;

  @NonNull
  public final TextView likeText;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final ImageView photo;

  @NonNull
  public final ConstraintLayout postItemLayout;

  @NonNull
  public final ImageView postItemThumbnail;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final ImageView profileImageBorder;

  @NonNull
  public final ConstraintLayout programPostItem;

  @NonNull
  public final TextView replyCount;

  @NonNull
  public final LinearLayout replyLayout;

  @NonNull
  public final TextView replyText;

  @NonNull
  public final TextView tag;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView userName;

  /**
   * Set only through the subclass's setBoardItem, and it may be null, as the getter's annotation
   * allows.
   */
  @Bindable
  protected ProgramPostItem mBoardItem;

  /**
   * The views arrive already resolved from the subclass and are stored once. _localFieldCount is
   * handed to ViewDataBinding, which uses it as the number of observable fields it tracks for this
   * binding.
   */
  public ItemProgramPostBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView content, TextView contentHidden, LinearLayout contentLayout, View contentMargin,
      CheckBox likeCheckBox, TextView likeCount, LinearLayout likeLayout, TextView likeText,
      ImageView menu, ImageView photo, ConstraintLayout postItemLayout, ImageView postItemThumbnail,
      ImageView profileImage, ImageView profileImageBorder, ConstraintLayout programPostItem,
      TextView replyCount, LinearLayout replyLayout, TextView replyText, TextView tag, TextView time,
      TextView userName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.contentHidden = contentHidden;
    this.contentLayout = contentLayout;
    this.contentMargin = contentMargin;
    this.likeCheckBox = likeCheckBox;
    this.likeCount = likeCount;
    this.likeLayout = likeLayout;
    this.likeText = likeText;
    this.menu = menu;
    this.photo = photo;
    this.postItemLayout = postItemLayout;
    this.postItemThumbnail = postItemThumbnail;
    this.profileImage = profileImage;
    this.profileImageBorder = profileImageBorder;
    this.programPostItem = programPostItem;
    this.replyCount = replyCount;
    this.replyLayout = replyLayout;
    this.replyText = replyText;
    this.tag = tag;
    this.time = time;
    this.userName = userName;
  }

  public abstract void setBoardItem(@Nullable ProgramPostItem boardItem);


  @Nullable
  public ProgramPostItem getBoardItem() {
    return mBoardItem;
  }

  @NonNull
  public static ItemProgramPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Delegates with DataBindingUtil's default component, so most callers pass only the inflater,
    // the parent and the attach flag.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemProgramPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates item_program_post with the given component and parent, attaches it
    // when attachToParent is true, and returns the binding typed as this abstract class.
    return ViewDataBinding.<ItemProgramPostBinding>inflateInternal(inflater, R.layout.item_program_post, parent, attachToParent, component);
  }
}
