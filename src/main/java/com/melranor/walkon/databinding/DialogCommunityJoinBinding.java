/*
 * Binds the community join dialog, which holds a list of additional information, an attend button,
 * a dimmed background and an alias selection section included from another layout. inflate builds
 * the layout and passes its root to bind; bind checks each required child in order and throws with
 * the first missing id. The included section is stored as its own binding, so its children are
 * reached through that binding rather than through fields here.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public final class DialogCommunityJoinBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView additionalInfoList;

  @NonNull
  public final ImageView backgroundDim;

  @NonNull
  public final Button btnAttend;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ConstraintLayout contents;

  @NonNull
  public final RelativeLayout root;

  /**
   * Holds a binding of the included alias-selection layout rather than a View; its children are
   * reached through this object.
   */
  @NonNull
  public final FragmentCommunityAliasSelectBinding selectAliasLayout;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  private DialogCommunityJoinBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView additionalInfoList, @NonNull ImageView backgroundDim,
      @NonNull Button btnAttend, @NonNull ImageView close, @NonNull ConstraintLayout contents,
      @NonNull RelativeLayout root, @NonNull FragmentCommunityAliasSelectBinding selectAliasLayout,
      @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.additionalInfoList = additionalInfoList;
    this.backgroundDim = backgroundDim;
    this.btnAttend = btnAttend;
    this.close = close;
    this.contents = contents;
    // Refers to the same RelativeLayout that getRoot() returns.
    this.root = root;
    this.selectAliasLayout = selectAliasLayout;
    this.walkonProgressbar = walkonProgressbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommunityJoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to compute layout params; adding to parent happens below when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_community_join, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommunityJoinBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    // Every lookup that finds nothing breaks out of this block with id set to the view that was
    // missing, so only the first absent view in this order is named.
    missingId: {
      id = R.id.additional_info_list;
      RecyclerView additionalInfoList = ViewBindings.findChildViewById(rootView, id);
      if (additionalInfoList == null) {
        break missingId;
      }

      id = R.id.backgroundDim;
      ImageView backgroundDim = ViewBindings.findChildViewById(rootView, id);
      if (backgroundDim == null) {
        break missingId;
      }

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

      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.selectAliasLayout;
      // Fetched as a plain View because this step only checks that the included layout is there;
      // its contents are bound on the next line.
      View selectAliasLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectAliasLayout == null) {
        break missingId;
      }
      // Any failure raised by the nested bind happens before walkonProgressbar is checked, so a
      // fault inside the included layout is reported ahead of one in this layout.
      FragmentCommunityAliasSelectBinding binding_selectAliasLayout = FragmentCommunityAliasSelectBinding.bind(selectAliasLayout);

      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      return new DialogCommunityJoinBinding((RelativeLayout) rootView, additionalInfoList,
          backgroundDim, btnAttend, close, contents, root, binding_selectAliasLayout,
          walkonProgressbar);
    }
    // Uses the id from the failed lookup, turned into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
