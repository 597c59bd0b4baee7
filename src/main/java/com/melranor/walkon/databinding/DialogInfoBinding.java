/*
 * Binds the views of the dialog_info layout: a RelativeLayout root with a title, two message
 * TextViews, a close ImageView and a circular progress bar among its children. inflate builds the
 * layout and passes its root to bind. bind looks up nine ids in turn and throws naming the first
 * one absent. Otherwise it builds a binding whose fields are all non-null.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * A view binding class for the layout: <code>com/melranor/walkon/R.layout.dialog_info</code>
 */
public final class DialogInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ConstraintLayout contents;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView messageWithScrollbar;

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout topArea;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final View topLine;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  private DialogInfoBinding(@NonNull RelativeLayout rootView, @NonNull ImageView close,
      @NonNull ConstraintLayout contents, @NonNull TextView message,
      @NonNull TextView messageWithScrollbar, @NonNull RelativeLayout root, @NonNull TextView title,
      @NonNull ConstraintLayout topArea, @NonNull LinearLayout topLayout, @NonNull View topLine,
      @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.close = close;
    this.contents = contents;
    this.message = message;
    this.messageWithScrollbar = messageWithScrollbar;
    this.root = root;
    this.title = title;
    this.topArea = topArea;
    this.topLayout = topLayout;
    this.topLine = topLine;
    this.walkonProgressbar = walkonProgressbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only supplies layout parameters here. The view is attached separately
    // below, and only when attachToParent is true, in which case parent must not be null.
    View root = inflater.inflate(R.layout.dialog_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // Lookups run in this order, so if both message and title are absent the exception names
      // message, which comes first.
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.contents;
      ConstraintLayout contents = ViewBindings.findChildViewById(rootView, id);
      if (contents == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.messageWithScrollbar;
      TextView messageWithScrollbar = ViewBindings.findChildViewById(rootView, id);
      if (messageWithScrollbar == null) {
        break missingId;
      }

      // The root is cast rather than searched for; a root that is not a RelativeLayout throws
      // ClassCastException here instead of the missing-view exception.
      RelativeLayout root = (RelativeLayout) rootView;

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

      // Fields take camelCase names while the ids keep their underscores, so topLayout is found
      // under top_layout and topLine under top_line.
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

      return new DialogInfoBinding((RelativeLayout) rootView, close, contents, message,
          messageWithScrollbar, root, title, topArea, topLayout, topLine, walkonProgressbar);
    }
    // id still holds the value set just before the failed lookup, and getResourceName turns it
    // into a readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
