/*
 * Binds the views of the dialog_private_community_info_fragment layout, whose root is a
 * FrameLayout rather than the RelativeLayout used by the other dialog bindings here. Its children
 * include a confirm Button, a close ImageView, a ScrollView, title and description TextViews, two
 * LinearLayouts, two ConstraintLayouts, a plain View and a circular progress bar. inflate builds
 * the layout and hands it to bind. bind checks eleven ids in order and throws on the first one
 * absent, so every field of a returned binding is non-null.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

/**
 * A view binding class for the layout: <code>com/melranor/walkon/R.layout.dialog_private_community_info_fragment</code>
 */
public final class DialogPrivateCommunityInfoFragmentBinding implements ViewBinding {
  /**
   * Typed FrameLayout, so getRoot returns a FrameLayout and callers need no cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button buttonConfirm;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout dialogLayout;

  @NonNull
  public final View lineBelowTitle;

  @NonNull
  public final LinearLayout reportLayout;

  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout topArea;

  /**
   * Unlike the topLayout of the info and partner-apply dialogs, this one is a ConstraintLayout
   * found under the camelCase id topLayout.
   */
  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null.
   */
  private DialogPrivateCommunityInfoFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull Button buttonConfirm, @NonNull ImageView close, @NonNull TextView description,
      @NonNull LinearLayout dialogLayout, @NonNull View lineBelowTitle,
      @NonNull LinearLayout reportLayout, @NonNull FrameLayout root, @NonNull ScrollView scrollView,
      @NonNull TextView title, @NonNull ConstraintLayout topArea,
      @NonNull ConstraintLayout topLayout, @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.buttonConfirm = buttonConfirm;
    this.close = close;
    this.description = description;
    this.dialogLayout = dialogLayout;
    this.lineBelowTitle = lineBelowTitle;
    this.reportLayout = reportLayout;
    this.root = root;
    this.scrollView = scrollView;
    this.title = title;
    this.topArea = topArea;
    this.topLayout = topLayout;
    this.walkonProgressbar = walkonProgressbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivateCommunityInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets it supply layout parameters without attaching;
    // the addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_private_community_info_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so the binding it returns wraps the view as it now sits in
    // parent.
    return bind(root);
  }

  @NonNull
  public static DialogPrivateCommunityInfoFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // buttonConfirm is checked first, so a layout missing several of these views reports
      // buttonConfirm whenever it is among them.
      id = R.id.buttonConfirm;
      Button buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.dialogLayout;
      LinearLayout dialogLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogLayout == null) {
        break missingId;
      }

      id = R.id.lineBelowTitle;
      View lineBelowTitle = ViewBindings.findChildViewById(rootView, id);
      if (lineBelowTitle == null) {
        break missingId;
      }

      id = R.id.reportLayout;
      LinearLayout reportLayout = ViewBindings.findChildViewById(rootView, id);
      if (reportLayout == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so binding a root of another class throws
      // ClassCastException here instead of the missing-view exception.
      FrameLayout root = (FrameLayout) rootView;

      // This ScrollView is a descendant found by id, separate from the FrameLayout root cast just
      // above.
      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topArea;
      ConstraintLayout topArea = ViewBindings.findChildViewById(rootView, id);
      if (topArea == null) {
        break missingId;
      }

      id = R.id.topLayout;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; the cast rootView fills both the private
      // rootView and the public root field.
      return new DialogPrivateCommunityInfoFragmentBinding((FrameLayout) rootView, buttonConfirm,
          close, description, dialogLayout, lineBelowTitle, reportLayout, root, scrollView, title,
          topArea, topLayout, walkonProgressbar);
    }
    // id names the first view whose lookup returned null; getResourceName expands it into a full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning a partial binding, so no caller ever sees a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
