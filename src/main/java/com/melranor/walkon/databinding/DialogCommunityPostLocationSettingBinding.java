/*
 * Gives typed, non-null access to the views of the dialog_community_post_location_setting layout,
 * so callers do not repeat id lookups. Control enters through inflate, which builds the view tree
 * and passes it on, or through bind on a tree the caller already holds. bind resolves ten child
 * views by id in a fixed order. It either returns a fully populated instance or throws, naming the
 * first id it could not find. All fields are final and set once in the private constructor, so an
 * instance keeps pointing at the same views for its whole life.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

/**
 * Implementing ViewBinding lets code that knows only the interface reach the dialog's top view
 * through getRoot.
 */
public final class DialogCommunityPostLocationSettingBinding implements ViewBinding {
  /**
   * Top view of the inflated tree; the same object also backs the public root field.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout adminLayout;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView communityTitle;

  @NonNull
  public final ConstraintLayout contents;

  @NonNull
  public final Button firstMenu;

  /**
   * Same object as rootView, exposed publicly; bind fills both from a single cast of the view it
   * was given.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final Button secondMenu;

  @NonNull
  public final ConstraintLayout topArea;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final View topLine;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  /**
   * Private, so instances come only from bind, which builds one only after every lookup has
   * succeeded.
   */
  private DialogCommunityPostLocationSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout adminLayout, @NonNull ImageView close,
      @NonNull TextView communityTitle, @NonNull ConstraintLayout contents,
      @NonNull Button firstMenu, @NonNull RelativeLayout root, @NonNull Button secondMenu,
      @NonNull ConstraintLayout topArea, @NonNull LinearLayout topLayout, @NonNull View topLine,
      @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.adminLayout = adminLayout;
    this.close = close;
    this.communityTitle = communityTitle;
    this.contents = contents;
    this.firstMenu = firstMenu;
    this.root = root;
    this.secondMenu = secondMenu;
    this.topArea = topArea;
    this.topLayout = topLayout;
    this.topLine = topLine;
    this.walkonProgressbar = walkonProgressbar;
  }

  /**
   * Narrows ViewBinding's View return type to RelativeLayout, matching the cast done in bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The parent goes to the inflater with attach set to false, so it can shape the new view's
   * layout params while this method decides itself whether to add the view; bind runs whether or
   * not the view was attached.
   */
  @NonNull
  public static DialogCommunityPostLocationSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_community_post_location_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order written and stop at the first null, so when several ids are absent
   * only the earliest is reported; missing admin_layout and close together reports admin_layout.
   */
  @NonNull
  public static DialogCommunityPostLocationSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.admin_layout;
      LinearLayout adminLayout = ViewBindings.findChildViewById(rootView, id);
      if (adminLayout == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.community_title;
      TextView communityTitle = ViewBindings.findChildViewById(rootView, id);
      if (communityTitle == null) {
        break missingId;
      }

      id = R.id.contents;
      ConstraintLayout contents = ViewBindings.findChildViewById(rootView, id);
      if (contents == null) {
        break missingId;
      }

      id = R.id.firstMenu;
      Button firstMenu = ViewBindings.findChildViewById(rootView, id);
      if (firstMenu == null) {
        break missingId;
      }

      // The top view is cast rather than looked up, so a tree whose top is not a RelativeLayout
      // fails here with ClassCastException, but only after the first five lookups have passed.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.secondMenu;
      Button secondMenu = ViewBindings.findChildViewById(rootView, id);
      if (secondMenu == null) {
        break missingId;
      }

      id = R.id.topArea;
      ConstraintLayout topArea = ViewBindings.findChildViewById(rootView, id);
      if (topArea == null) {
        break missingId;
      }

      id = R.id.top_layout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.top_line;
      View topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      return new DialogCommunityPostLocationSettingBinding((RelativeLayout) rootView, adminLayout,
          close, communityTitle, contents, firstMenu, root, secondMenu, topArea, topLayout, topLine,
          walkonProgressbar);
    }
    // Only a break lands here, so id still holds the id whose lookup returned null;
    // getResourceName turns that int into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
