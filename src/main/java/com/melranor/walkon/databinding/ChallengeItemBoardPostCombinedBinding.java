/*
 * Declares references to the nineteen views of a board post item and two bindable variables, a
 * board item and a view model, leaving how they fill the views to a concrete subclass. Instances
 * come from inflate, which delegates to ViewDataBinding.inflateInternal with the post item layout.
 * Callers then pass the item in through setBoardItem and can read it back with getBoardItem.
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
import com.melranor.walkon.v2.page.challenge.adapter.ChallengeBoardItem;
import com.melranor.walkon.v2.page.challenge.board.ChallengeBoardViewModel;

public abstract class ChallengeItemBoardPostCombinedBinding extends ViewDataBinding {
  @NonNull
  public final TextView content;

  @NonNull
  public final TextView contentHidden;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView externalLinkArrow;

  @NonNull
  public final ConstraintLayout externalLinkLayout;

  @NonNull
  public final TextView externalLinkText;

  @NonNull
  public final ConstraintLayout itemBoardPostLayout;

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
  public final TextView name;

  @NonNull
  public final ImageView photo;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final ImageView profileImageBorder;

  @NonNull
  public final TextView replyCount;

  @NonNull
  public final LinearLayout replyLayout;

  @NonNull
  public final TextView replyText;

  /**
   * Set only through the subclass's setBoardItem, so it is null until that is first called.
   */
  @Bindable
  protected ChallengeBoardItem mBoardItem;

  @Bindable
  protected ChallengeBoardViewModel mViewModel;

  /**
   * Each view argument is stored as given; the subclass resolves them from the inflated tree
   * before calling this.
   */
  public ChallengeItemBoardPostCombinedBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView content, TextView contentHidden, TextView description,
      ImageView externalLinkArrow, ConstraintLayout externalLinkLayout, TextView externalLinkText,
      ConstraintLayout itemBoardPostLayout, CheckBox likeCheckBox, TextView likeCount,
      LinearLayout likeLayout, TextView likeText, ImageView menu, TextView name, ImageView photo,
      ImageView profileImage, ImageView profileImageBorder, TextView replyCount,
      LinearLayout replyLayout, TextView replyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.contentHidden = contentHidden;
    this.description = description;
    this.externalLinkArrow = externalLinkArrow;
    this.externalLinkLayout = externalLinkLayout;
    this.externalLinkText = externalLinkText;
    this.itemBoardPostLayout = itemBoardPostLayout;
    this.likeCheckBox = likeCheckBox;
    this.likeCount = likeCount;
    this.likeLayout = likeLayout;
    this.likeText = likeText;
    this.menu = menu;
    this.name = name;
    this.photo = photo;
    this.profileImage = profileImage;
    this.profileImageBorder = profileImageBorder;
    this.replyCount = replyCount;
    this.replyLayout = replyLayout;
    this.replyText = replyText;
  }

  public abstract void setBoardItem(@Nullable ChallengeBoardItem boardItem);

  @Nullable
  public ChallengeBoardItem getBoardItem() {
    return mBoardItem;
  }

  @NonNull
  public static ChallengeItemBoardPostCombinedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default binding component, which is null unless one was registered with
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChallengeItemBoardPostCombinedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the item is left for its
    // container to attach.
    return ViewDataBinding.<ChallengeItemBoardPostCombinedBinding>inflateInternal(inflater, R.layout.challenge_item_board_post_combined, root, attachToRoot, component);
  }
}
