/*
 * Binds a curriculum section under a LinearLayout root: its title text, its illustration image and
 * a RecyclerView for the section's entries. inflate inflates item_program_curriculum_title and
 * passes the root to bind. bind looks up illustration, recyclerView and title in that order and
 * throws a NullPointerException with the name of the first missing id.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

/**
 * Views of item_program_curriculum_title: a section title, its illustration and the nested list of
 * its items.
 */
public final class ItemProgramCurriculumTitleBinding implements ViewBinding {
  /**
   * The root is a LinearLayout, and bind's cast fails with ClassCastException for any other root
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView illustration;

  /**
   * Exposed so the section's entries can be given an adapter. This binding sets none.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  private ItemProgramCurriculumTitleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView illustration, @NonNull RecyclerView recyclerView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.illustration = illustration;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProgramCurriculumTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProgramCurriculumTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params without attaching. The addView below then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_program_curriculum_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProgramCurriculumTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.illustration;
      ImageView illustration = ViewBindings.findChildViewById(rootView, id);
      if (illustration == null) {
        break missingId;
      }

      // Reached only after illustration was found. A miss here leaves id as R.id.recyclerView for
      // the message.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemProgramCurriculumTitleBinding((LinearLayout) rootView, illustration,
          recyclerView, title);
    }
    // Converts the failed id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
