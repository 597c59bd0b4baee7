/*
 * Binds the views of the dialog_text_scrollable_fragment layout to typed fields, following the
 * same inflate, then bind, then constructor path. Four description slots are included sub-layouts.
 * bind finds each one as a plain View and hands it to the matching Layout…Binding.bind, then
 * stores the returned binding object instead of the view. Lookups run in a fixed order and stop at
 * the first missing id, which is reported through a NullPointerException.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

public final class DialogTextScrollableFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final TextView cancel;

  /**
   * Holds a binding object for an included layout rather than a view. Its children are reached
   * through that binding's own fields.
   */
  @NonNull
  public final LayoutDialogAccountInformationBinding descriptionAccountInformation;

  @NonNull
  public final TextView descriptionDynamic;

  @NonNull
  public final LayoutDialogLocationPermissionBinding descriptionLocationPermission;

  @NonNull
  public final LayoutDialogLocationPermissionLimitedBinding descriptionLocationPermissionLimited;

  @NonNull
  public final LayoutDialogRankingInformationBinding descriptionRankingInformation;

  @NonNull
  public final View lineBelowDescription;

  @NonNull
  public final View lineBelowTitle;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout topArea;

  @NonNull
  public final LinearLayout topLayout;

  /**
   * Private and called only from bind, after all lookups and nested binds have succeeded.
   */
  private DialogTextScrollableFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnConfirm, @NonNull TextView cancel,
      @NonNull LayoutDialogAccountInformationBinding descriptionAccountInformation,
      @NonNull TextView descriptionDynamic,
      @NonNull LayoutDialogLocationPermissionBinding descriptionLocationPermission,
      @NonNull LayoutDialogLocationPermissionLimitedBinding descriptionLocationPermissionLimited,
      @NonNull LayoutDialogRankingInformationBinding descriptionRankingInformation,
      @NonNull View lineBelowDescription, @NonNull View lineBelowTitle, @NonNull LinearLayout root,
      @NonNull ScrollView scrollView, @NonNull TextView title, @NonNull ConstraintLayout topArea,
      @NonNull LinearLayout topLayout) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.cancel = cancel;
    this.descriptionAccountInformation = descriptionAccountInformation;
    this.descriptionDynamic = descriptionDynamic;
    this.descriptionLocationPermission = descriptionLocationPermission;
    this.descriptionLocationPermissionLimited = descriptionLocationPermissionLimited;
    this.descriptionRankingInformation = descriptionRankingInformation;
    this.lineBelowDescription = lineBelowDescription;
    this.lineBelowTitle = lineBelowTitle;
    this.root = root;
    this.scrollView = scrollView;
    this.title = title;
    this.topArea = topArea;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTextScrollableFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with attachToParent false so layout params can come from it, and the view
    // is added below only on request.
    View root = inflater.inflate(R.layout.dialog_text_scrollable_fragment, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTextScrollableFragmentBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the error path can read which id was being searched when a
    // lookup returned null.
    int id;
    missingId: {
      // Lookups follow this fixed order, so when several views are missing only the earliest one
      // here is named in the exception.
      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.description_account_information;
      // The included layout's root is found as an untyped View because its concrete type belongs
      // to the included layout, not to this one.
      View descriptionAccountInformation = ViewBindings.findChildViewById(rootView, id);
      if (descriptionAccountInformation == null) {
        break missingId;
      }
      // Binding happens straight after the null check. Any exception thrown by the nested bind
      // passes out of this method unchanged, because nothing here catches it.
      LayoutDialogAccountInformationBinding binding_descriptionAccountInformation = LayoutDialogAccountInformationBinding.bind(descriptionAccountInformation);

      id = R.id.description_dynamic;
      TextView descriptionDynamic = ViewBindings.findChildViewById(rootView, id);
      if (descriptionDynamic == null) {
        break missingId;
      }

      id = R.id.description_location_permission;
      View descriptionLocationPermission = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLocationPermission == null) {
        break missingId;
      }
      LayoutDialogLocationPermissionBinding binding_descriptionLocationPermission = LayoutDialogLocationPermissionBinding.bind(descriptionLocationPermission);

      id = R.id.description_location_permission_limited;
      View descriptionLocationPermissionLimited = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLocationPermissionLimited == null) {
        break missingId;
      }
      LayoutDialogLocationPermissionLimitedBinding binding_descriptionLocationPermissionLimited = LayoutDialogLocationPermissionLimitedBinding.bind(descriptionLocationPermissionLimited);

      id = R.id.description_ranking_information;
      View descriptionRankingInformation = ViewBindings.findChildViewById(rootView, id);
      if (descriptionRankingInformation == null) {
        break missingId;
      }
      // Four nested bindings are built in total; a later failed lookup discards the ones already
      // built, because the constructor is never reached.
      LayoutDialogRankingInformationBinding binding_descriptionRankingInformation = LayoutDialogRankingInformationBinding.bind(descriptionRankingInformation);

      id = R.id.line_below_description;
      View lineBelowDescription = ViewBindings.findChildViewById(rootView, id);
      if (lineBelowDescription == null) {
        break missingId;
      }

      id = R.id.line_below_title;
      View lineBelowTitle = ViewBindings.findChildViewById(rootView, id);
      if (lineBelowTitle == null) {
        break missingId;
      }

      // Taken by cast, not by search, since findChildViewById only looks below rootView. A
      // rootView that is not a LinearLayout throws ClassCastException here, before the remaining
      // lookups.
      LinearLayout root = (LinearLayout) rootView;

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

      id = R.id.top_layout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // The cast rootView and root are the same object, passed to the constructor as two separate
      // arguments.
      return new DialogTextScrollableFragmentBinding((LinearLayout) rootView, btnConfirm, cancel,
          binding_descriptionAccountInformation, descriptionDynamic,
          binding_descriptionLocationPermission, binding_descriptionLocationPermissionLimited,
          binding_descriptionRankingInformation, lineBelowDescription, lineBelowTitle, root,
          scrollView, title, topArea, topLayout);
    }
    // Converts the last id tried into a name such as com.melranor.walkon:id/top_layout for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
