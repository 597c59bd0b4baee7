/*
 * Declares the typed view references and two bindable variables for the program post layout, which
 * shows a single post with author, photo, tag, time, content, like and reply areas. The class
 * itself only stores views: its constructor passes the root and local field count to
 * ViewDataBinding, and both setters are abstract, so a concrete subclass supplies the update
 * logic. Instances come from inflate, which calls the data binding library's inflateInternal with
 * the activity_program_post layout.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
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

import com.google.android.material.appbar.AppBarLayout;
import com.melranor.walkon.R;
import com.melranor.walkon.v2.page.program.adapter.ProgramPostItem;
import com.melranor.walkon.v2.page.program.post.ProgramPostActivity;

/**
 * Because the class is abstract, every object inflate returns belongs to a concrete subclass that
 * implements the two setters.
 */
public abstract class ActivityProgramPostBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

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
  public final ImageView profileImage;

  @NonNull
  public final ImageView profileImageBorder;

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
   * This field and mBoardItem start as null; the getters below return whatever has been assigned
   * to them.
   */
  @Bindable
  protected ProgramPostActivity mActivity;

  @Bindable
  protected ProgramPostItem mBoardItem;

  /**
   * The first three arguments go straight to ViewDataBinding; the remaining views are only stored,
   * with no null checks made here.
   */
  public ActivityProgramPostBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, TextView content, TextView contentHidden, LinearLayout contentLayout,
      View contentMargin, CheckBox likeCheckBox, TextView likeCount, LinearLayout likeLayout,
      TextView likeText, ImageView menu, ImageView photo, ConstraintLayout postItemLayout,
      ImageView profileImage, ImageView profileImageBorder, TextView replyCount,
      LinearLayout replyLayout, TextView replyText, TextView tag, TextView time, TextView userName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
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
    this.profileImage = profileImage;
    this.profileImageBorder = profileImageBorder;
    this.replyCount = replyCount;
    this.replyLayout = replyLayout;
    this.replyText = replyText;
    this.tag = tag;
    this.time = time;
    this.userName = userName;
  }

  /**
   * Abstract, so the subclass decides how a new activity value is stored and reflected in the
   * layout.
   */
  public abstract void setActivity(@Nullable ProgramPostActivity activity);


  /**
   * Reads the protected field directly and returns null if nothing has assigned it.
   */
  @Nullable
  public ProgramPostActivity getActivity() {
    return mActivity;
  }

  public abstract void setBoardItem(@Nullable ProgramPostItem boardItem);


  @Nullable
  public ProgramPostItem getBoardItem() {
    return mBoardItem;
  }

  @NonNull
  public static ActivityProgramPostBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the library's default binding component, so both overloads end in the same
    // inflateInternal call.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityProgramPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller has to place the returned root
    // into a container itself.
    return ViewDataBinding.<ActivityProgramPostBinding>inflateInternal(inflater, R.layout.activity_program_post, null, false, component);
  }
}
