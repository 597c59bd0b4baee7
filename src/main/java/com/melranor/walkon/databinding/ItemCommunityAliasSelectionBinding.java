/*
 * Binds an alias selection row that was inflated elsewhere, holding its icon, key text, value text
 * and their text container. bind is the only way to get an instance. It looks the four ids up in
 * order and throws an exception naming the first one absent. The root must be a ConstraintLayout
 * because bind casts it to one.
 */
package com.melranor.walkon.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

public final class ItemCommunityAliasSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView key;

  @NonNull
  public final LinearLayout textLayout;

  @NonNull
  public final TextView value;

  private ItemCommunityAliasSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView icon, @NonNull TextView key, @NonNull LinearLayout textLayout,
      @NonNull TextView value) {
    this.rootView = rootView;
    this.icon = icon;
    this.key = key;
    this.textLayout = textLayout;
    this.value = value;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommunityAliasSelectionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break leaves the block for the throw below. id is declared outside the block so the throw
    // knows which lookup failed. For example, a row that has icon, key and textLayout but no value
    // reports the value id, resolved to its package:type/entry name.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.key;
      TextView key = ViewBindings.findChildViewById(rootView, id);
      if (key == null) {
        break missingId;
      }

      id = R.id.textLayout;
      LinearLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      return new ItemCommunityAliasSelectionBinding((ConstraintLayout) rootView, icon, key,
          textLayout, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
