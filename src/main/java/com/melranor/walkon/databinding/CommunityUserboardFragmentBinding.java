/*
 * Binds the user-board layout, whose root is a NestedScrollView holding a go_list LinearLayout, a
 * title and two RecyclerViews. inflate inflates the layout detached, adds it to the parent only
 * when attachToParent is true, and then calls bind. bind finds the required children in a fixed
 * order and throws NullPointerException naming the first missing id.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

public final class CommunityUserboardFragmentBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout goList;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The same object as rootView, published as a public field.
   */
  @NonNull
  public final NestedScrollView root;

  @NonNull
  public final TextView title;

  @NonNull
  public final RecyclerView weekRecyclerView;

  private CommunityUserboardFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout goList, @NonNull RecyclerView recyclerView,
      @NonNull NestedScrollView root, @NonNull TextView title,
      @NonNull RecyclerView weekRecyclerView) {
    this.rootView = rootView;
    this.goList = goList;
    this.recyclerView = recyclerView;
    this.root = root;
    this.title = title;
    this.weekRecyclerView = weekRecyclerView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityUserboardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the parent only supplies layout params, and the root is added by hand below if
    // requested. A null parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.community_userboard_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityUserboardFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup records its id and breaks here, so only the first missing view is
    // reported.
    missingId: {
      LinearLayout goList = ViewBindings.findChildViewById(rootView, R.id.go_list);
      if (goList == null) {
        id = R.id.go_list;
        break missingId;
      }
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view);
      if (recyclerView == null) {
        id = R.id.recycler_view;
        break missingId;
      }
      // Needs no lookup, since the root itself is the view with this id. The cast throws
      // ClassCastException if the root is not a NestedScrollView.
      NestedScrollView root = (NestedScrollView) rootView;
      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        id = R.id.title;
        break missingId;
      }
      // The last required view; once it is found every field can be filled.
      RecyclerView weekRecyclerView = ViewBindings.findChildViewById(rootView, R.id.week_recycler_view);
      if (weekRecyclerView == null) {
        id = R.id.week_recycler_view;
        break missingId;
      }
      // rootView appears twice, as the private root and as the public root field.
      return new CommunityUserboardFragmentBinding((NestedScrollView) rootView, goList,
          recyclerView, root, title, weekRecyclerView);
    }
    // getResourceName gives the package:type/name form of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
