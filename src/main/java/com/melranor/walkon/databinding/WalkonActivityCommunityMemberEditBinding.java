/*
 * Binds the member edit layout, R.layout.walkon_activity_community_member_edit, to three typed
 * fields: a count label, a RecyclerView and a progress bar. inflate creates the views and
 * delegates to bind, which looks up each id once in a fixed order. bind either returns a fully
 * populated binding or throws, naming the first id it could not find. No field is null after
 * construction, so callers need no null checks on them.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * View binding of the member and applicant lists.
 */
public final class WalkonActivityCommunityMemberEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by R.id.memberCount; bind stores it without setting any text.
   */
  @NonNull
  public final TextView memberCount;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  private WalkonActivityCommunityMemberEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView memberCount,
      @NonNull RecyclerView recyclerView,
      @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.memberCount = memberCount;
    this.recyclerView = recyclerView;
    this.walkonProgressbar = walkonProgressbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalkonActivityCommunityMemberEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root gets no layout parameters from a
    // parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkonActivityCommunityMemberEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.walkon_activity_community_member_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalkonActivityCommunityMemberEditBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run memberCount, recyclerView, walkonProgressbar. A missing view ends the search, so
    // two absent views produce a single exception naming the earlier of them.
    missingId: {
      id = R.id.memberCount;
      TextView memberCount = ViewBindings.findChildViewById(rootView, id);
      if (memberCount == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      return new WalkonActivityCommunityMemberEditBinding((ConstraintLayout) rootView, memberCount, recyclerView, walkonProgressbar);
    }
    // Resolving the name needs the root's Resources. The NullPointerException is thrown explicitly
    // to mark a layout that lacks a required view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
