/*
 * Binds an alias-selection layout held in a LinearLayout. It exposes plain views for the add-alias
 * controls, bar, contents, divider and title, plus two nested bindings of the same item type for
 * the alias and default rows. bind walks the ids in a fixed order. For each nested row it first
 * finds the container view and then hands it to ItemCommunityAliasSelectionBinding.bind, keeping
 * only the resulting binding. The first lookup that returns null ends the walk with a
 * NullPointerException naming that resource, so no binding is built from a partly found layout.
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

public final class FragmentCommunityAliasSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addAliasButton;

  @NonNull
  public final ConstraintLayout addAliasLayout;

  @NonNull
  public final TextView addAliasText;

  /**
   * Wraps the view found under R.id.aliasLayout through ItemCommunityAliasSelectionBinding.bind;
   * this class does not keep the container view itself.
   */
  @NonNull
  public final ItemCommunityAliasSelectionBinding aliasLayout;

  @NonNull
  public final ImageView bar;

  @NonNull
  public final ConstraintLayout contents;

  /**
   * Same item binding type as aliasLayout, wrapped around the view found under R.id.defaultLayout.
   */
  @NonNull
  public final ItemCommunityAliasSelectionBinding defaultLayout;

  @NonNull
  public final View divider;

  /**
   * Same object as the private rootView that getRoot returns; both come from the one view passed
   * to bind.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView title;

  private FragmentCommunityAliasSelectBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView addAliasButton, @NonNull ConstraintLayout addAliasLayout,
      @NonNull TextView addAliasText, @NonNull ItemCommunityAliasSelectionBinding aliasLayout,
      @NonNull ImageView bar, @NonNull ConstraintLayout contents,
      @NonNull ItemCommunityAliasSelectionBinding defaultLayout, @NonNull View divider,
      @NonNull LinearLayout root, @NonNull TextView title) {
    this.rootView = rootView;
    this.addAliasButton = addAliasButton;
    this.addAliasLayout = addAliasLayout;
    this.addAliasText = addAliasText;
    this.aliasLayout = aliasLayout;
    this.bar = bar;
    this.contents = contents;
    this.defaultLayout = defaultLayout;
    this.divider = divider;
    this.root = root;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommunityAliasSelectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.addAliasButton;
      ImageView addAliasButton = ViewBindings.findChildViewById(rootView, id);
      if (addAliasButton == null) {
        break missingId;
      }

      id = R.id.addAliasLayout;
      ConstraintLayout addAliasLayout = ViewBindings.findChildViewById(rootView, id);
      if (addAliasLayout == null) {
        break missingId;
      }

      id = R.id.addAliasText;
      TextView addAliasText = ViewBindings.findChildViewById(rootView, id);
      if (addAliasText == null) {
        break missingId;
      }

      id = R.id.aliasLayout;
      // Looked up as a plain View, because the nested binding is created from it only after the
      // null check passes.
      View aliasLayout = ViewBindings.findChildViewById(rootView, id);
      if (aliasLayout == null) {
        break missingId;
      }
      ItemCommunityAliasSelectionBinding binding_aliasLayout = ItemCommunityAliasSelectionBinding.bind(aliasLayout);

      id = R.id.bar;
      ImageView bar = ViewBindings.findChildViewById(rootView, id);
      if (bar == null) {
        break missingId;
      }

      id = R.id.contents;
      ConstraintLayout contents = ViewBindings.findChildViewById(rootView, id);
      if (contents == null) {
        break missingId;
      }

      id = R.id.defaultLayout;
      // Same two-step pattern as aliasLayout: the null check comes first, then the nested bind
      // call.
      View defaultLayout = ViewBindings.findChildViewById(rootView, id);
      if (defaultLayout == null) {
        break missingId;
      }
      ItemCommunityAliasSelectionBinding binding_defaultLayout = ItemCommunityAliasSelectionBinding.bind(defaultLayout);

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Throws ClassCastException if the top view is not a LinearLayout. This can only happen
      // after the eight lookups before it have succeeded.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentCommunityAliasSelectBinding((LinearLayout) rootView, addAliasButton,
          addAliasLayout, addAliasText, binding_aliasLayout, bar, contents, binding_defaultLayout,
          divider, root, title);
    }
    // Reached only through break missingId. getResourceName turns the failing int id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
