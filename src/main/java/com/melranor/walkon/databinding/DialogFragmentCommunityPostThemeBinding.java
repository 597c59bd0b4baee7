/*
 * Binds the dialog_fragment_community_post_theme layout, whose tree holds a close icon, header and
 * content containers, a divider and a RecyclerView. inflate creates the tree and passes it to
 * bind. bind finds each view by id and throws a NullPointerException naming the first missing one;
 * otherwise it builds the binding through the private constructor.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

public final class DialogFragmentCommunityPostThemeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ConstraintLayout contents;

  /**
   * Typed only as View, so any view class carrying the divider id satisfies bind, and callers get
   * no subclass methods from this field.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ConstraintLayout topArea;

  private DialogFragmentCommunityPostThemeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView close, @NonNull ConstraintLayout contents, @NonNull View divider,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout root,
      @NonNull ConstraintLayout topArea) {
    this.rootView = rootView;
    this.close = close;
    this.contents = contents;
    this.divider = divider;
    this.recyclerView = recyclerView;
    this.root = root;
    this.topArea = topArea;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentCommunityPostThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so inflate returns the layout root itself; attaching happens by
    // hand below, and a true flag then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_fragment_community_post_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentCommunityPostThemeBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this block with id still set to the failing id; success always
    // leaves through the return at its end.
    missingId: {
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

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is rootView cast rather than looked up, so a layout whose root is not a
      // RelativeLayout fails here with ClassCastException before topArea is searched.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.topArea;
      ConstraintLayout topArea = ViewBindings.findChildViewById(rootView, id);
      if (topArea == null) {
        break missingId;
      }

      return new DialogFragmentCommunityPostThemeBinding((RelativeLayout) rootView, close, contents,
          divider, recyclerView, root, topArea);
    }
    // Turns the id into its full resource name, such as com.melranor.walkon:id/topArea, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means a caller either gets every view or gets no binding
    // at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
