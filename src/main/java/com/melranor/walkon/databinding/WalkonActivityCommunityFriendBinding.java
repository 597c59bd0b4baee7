/*
 * Wraps the inflated friends screen layout: inflate builds the view tree from
 * R.layout.walkon_activity_community_friend, and bind looks up six required child views by id once
 * and stores them in final fields, so callers use typed references instead of repeated lookups.
 * Instances come only from inflate or bind, because the constructor is private, and the fields
 * never change after construction. The root must be a ConstraintLayout and every listed id must
 * exist under it, otherwise bind throws before any binding object exists.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melranor.walkon.R;
import fr.castorflex.android.circularprogressbar.CircularProgressBar;

/**
 * View binding of the friends-from-contacts screen.
 */
public final class WalkonActivityCommunityFriendBinding implements ViewBinding {
  /**
   * The view passed to bind, kept private and handed out only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView sendInvitation;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  private WalkonActivityCommunityFriendBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnConfirm,
      @NonNull LinearLayout emptyLayout,
      @NonNull RecyclerView list,
      @NonNull TextView sendInvitation,
      @NonNull LinearLayout topLayout,
      @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.emptyLayout = emptyLayout;
    this.list = list;
    this.sendInvitation = sendInvitation;
    this.topLayout = topLayout;
    this.walkonProgressbar = walkonProgressbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalkonActivityCommunityFriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkonActivityCommunityFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout parameters are resolved against it, and the
    // inflater is told not to attach. Attaching happens below only when asked, so the view is
    // added at most once.
    View root = inflater.inflate(R.layout.walkon_activity_community_friend, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalkonActivityCommunityFriendBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id before searching. When a view is missing, the break leaves id holding
    // that view's id, so the code after the block reports exactly the first missing one. For
    // example, if btnConfirm is found but emptyLayout is not, the message names emptyLayout and
    // the later ids are never looked up.
    missingId: {
      id = R.id.btnConfirm;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself, and returns null when nothing with that id exists.
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.sendInvitation;
      TextView sendInvitation = ViewBindings.findChildViewById(rootView, id);
      if (sendInvitation == null) {
        break missingId;
      }

      id = R.id.topLayout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      // Reached only when all six views were found; the cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new WalkonActivityCommunityFriendBinding((ConstraintLayout) rootView, btnConfirm, emptyLayout, list, sendInvitation, topLayout, walkonProgressbar);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
