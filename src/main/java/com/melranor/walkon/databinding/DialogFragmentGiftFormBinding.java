/*
 * Holds typed references to the views of the dialog_fragment_gift_form layout, so callers reach
 * them without repeated lookups. inflate builds the view tree and hands its root to bind. bind
 * finds each required child by ID, stops at the first one absent, and otherwise passes all of them
 * to the private constructor. Because the constructor is private, every instance comes from bind,
 * so no field is null once an instance exists.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public final class DialogFragmentGiftFormBinding implements ViewBinding {
  /**
   * The top-level view of the tree. The public root field below holds this same object, since bind
   * passes the one cast rootView for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnAttend;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ConstraintLayout contents;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView title;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  /**
   * Stores the given views as they are. Only bind calls this constructor.
   */
  private DialogFragmentGiftFormBinding(@NonNull RelativeLayout rootView, @NonNull Button btnAttend,
      @NonNull ImageView close, @NonNull ConstraintLayout contents,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout root, @NonNull TextView title,
      @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.btnAttend = btnAttend;
    this.close = close;
    this.contents = contents;
    this.recyclerView = recyclerView;
    this.root = root;
    this.title = title;
    this.walkonProgressbar = walkonProgressbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentGiftFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done by hand below, so the tree
    // is built the same way in both cases.
    View root = inflater.inflate(R.layout.dialog_fragment_gift_form, parent, false);
    // parent must be non-null whenever attachToParent is true, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentGiftFormBinding bind(@NonNull View rootView) {
    // The ID being looked up is kept so a missing view can be named in the error.
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the first view
    // not found, and the views after it are never checked. Assigning a found view to a typed local
    // casts it. A view with the right ID but another class therefore throws ClassCastException,
    // not the exception below.
    missingId: {
      id = R.id.btn_attend;
      Button btnAttend = ViewBindings.findChildViewById(rootView, id);
      if (btnAttend == null) {
        break missingId;
      }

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

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // An unguarded cast: a root that is not a RelativeLayout throws ClassCastException here
      // instead of reporting an ID.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      return new DialogFragmentGiftFormBinding((RelativeLayout) rootView, btnAttend, close,
          contents, recyclerView, root, title, walkonProgressbar);
    }
    // getResourceName returns the form package:type/entry, so a missing close view gives a message
    // ending in id/close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
