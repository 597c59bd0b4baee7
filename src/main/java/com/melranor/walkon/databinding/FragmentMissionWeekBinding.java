/*
 * Binds a mission-week layout whose RelativeLayout root holds a close image, a ConstraintLayout of
 * contents and a RecyclerView. inflate builds R.layout.fragment_mission_week and passes its top
 * view to bind. bind resolves the three ids in order. It then either constructs the binding or
 * throws a NullPointerException carrying the resource name of the first id it could not find.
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

public final class FragmentMissionWeekBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ConstraintLayout contents;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Refers to the same RelativeLayout as the private rootView returned by getRoot.
   */
  @NonNull
  public final RelativeLayout root;

  private FragmentMissionWeekBinding(@NonNull RelativeLayout rootView, @NonNull ImageView close,
      @NonNull ConstraintLayout contents, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout root) {
    this.rootView = rootView;
    this.close = close;
    this.contents = contents;
    this.recyclerView = recyclerView;
    this.root = root;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMissionWeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout's own root. Attaching,
    // when requested, is done by the addView call that follows and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mission_week, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMissionWeekBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is close, contents, recyclerView. id tracks the current one so the error path
    // below can name it.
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

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // A top view of any other type fails here with ClassCastException, after all three lookups
      // have already passed.
      RelativeLayout root = (RelativeLayout) rootView;

      return new FragmentMissionWeekBinding((RelativeLayout) rootView, close, contents, recyclerView,
          root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
