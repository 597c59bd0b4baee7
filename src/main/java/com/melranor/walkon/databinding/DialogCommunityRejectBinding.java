/*
 * Gives typed, non-null access to the views of the dialog_community_reject layout, including the
 * rejectText edit field, the btnReject button and the message and rejectDesc text views. Callers
 * use either inflate overload, which builds the tree and passes it to bind, or call bind on an
 * existing tree. bind resolves eleven child views by id in a fixed order and returns a complete
 * instance or throws, naming the first missing id. Its fields are final and set once, so one
 * binding always refers to the same views.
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
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

/**
 * Implements ViewBinding so code that knows only the interface can reach the top view through
 * getRoot.
 */
public final class DialogCommunityRejectBinding implements ViewBinding {
  /**
   * Top of the inflated tree; the public root field holds the same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnReject;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView communityTitle;

  @NonNull
  public final ConstraintLayout contents;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView rejectDesc;

  @NonNull
  public final AppCompatEditText rejectText;

  /**
   * Same reference as rootView; bind derives both from one cast of its argument.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ConstraintLayout topArea;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final View topLine;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  /**
   * Private, so every instance passes through bind, which calls this only once all eleven views
   * were found.
   */
  private DialogCommunityRejectBinding(@NonNull RelativeLayout rootView, @NonNull Button btnReject,
      @NonNull ImageView close, @NonNull TextView communityTitle,
      @NonNull ConstraintLayout contents, @NonNull TextView message,
      @NonNull TextView rejectDesc, @NonNull AppCompatEditText rejectText,
      @NonNull RelativeLayout root, @NonNull ConstraintLayout topArea,
      @NonNull LinearLayout topLayout, @NonNull View topLine,
      @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.btnReject = btnReject;
    this.close = close;
    this.communityTitle = communityTitle;
    this.contents = contents;
    this.message = message;
    this.rejectDesc = rejectDesc;
    this.rejectText = rejectText;
    this.root = root;
    this.topArea = topArea;
    this.topLayout = topLayout;
    this.topLine = topLine;
    this.walkonProgressbar = walkonProgressbar;
  }

  /**
   * Narrows the interface's View return type to RelativeLayout, matching bind's cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attaching: the view gets no parent-derived layout params and is
   * left for the caller to place.
   */
  @NonNull
  public static DialogCommunityRejectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent reaches the inflater with attach set to false, so it can supply layout params while
   * this method does any attaching itself; bind runs on the result either way.
   */
  @NonNull
  public static DialogCommunityRejectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_community_reject, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups stop at the first null, so with both message and reject_desc absent, only message is
   * named in the exception.
   */
  @NonNull
  public static DialogCommunityRejectBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.btn_reject;
      Button btnReject = ViewBindings.findChildViewById(rootView, id);
      if (btnReject == null) {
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

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.reject_desc;
      TextView rejectDesc = ViewBindings.findChildViewById(rootView, id);
      if (rejectDesc == null) {
        break missingId;
      }

      id = R.id.reject_text;
      AppCompatEditText rejectText = ViewBindings.findChildViewById(rootView, id);
      if (rejectText == null) {
        break missingId;
      }

      // Cast rather than looked up; a top view that is not a RelativeLayout throws
      // ClassCastException here, once the first seven lookups have passed.
      RelativeLayout root = (RelativeLayout) rootView;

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

      return new DialogCommunityRejectBinding((RelativeLayout) rootView, btnReject, close,
          communityTitle, contents, message, rejectDesc, rejectText, root, topArea, topLayout,
          topLine, walkonProgressbar);
    }
    // Reached only by a break, so id holds the lookup that returned null; getResourceName converts
    // it to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing loudly here means no caller ever receives a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
