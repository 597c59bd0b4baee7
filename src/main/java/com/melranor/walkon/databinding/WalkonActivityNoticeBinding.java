/*
 * Binds the walkon_activity_notice layout to a RecyclerView and a CircularProgressBar under a
 * ConstraintLayout root. bind finds list, then walkonProgressbar, and passes both to the private
 * constructor, or throws a NullPointerException naming the first one that is missing.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import com.melranor.walkon.R;

/**
 * Binding for walkon_activity_notice, the app (or challenge) notice list.
 */
public final class WalkonActivityNoticeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  private WalkonActivityNoticeBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView list, @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.list = list;
    this.walkonProgressbar = walkonProgressbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalkonActivityNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree with no parent, leaving attachment to whoever uses getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkonActivityNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, which bind then casts to
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.walkon_activity_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalkonActivityNoticeBinding bind(@NonNull View rootView) {
    int id;
    // A null from either lookup breaks out of this block; id still holds the ID that failed.
    missingId: {
      id = R.id.list;
      // The search covers only the subtrees of rootView's children, and with duplicate IDs the
      // first child subtree in order wins.
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      // A root of any type other than ConstraintLayout throws ClassCastException here.
      return new WalkonActivityNoticeBinding((ConstraintLayout) rootView, list, walkonProgressbar);
    }
    // getResourceName turns the failing ID into a package-qualified name such as
    // com.melranor.walkon:id/list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
