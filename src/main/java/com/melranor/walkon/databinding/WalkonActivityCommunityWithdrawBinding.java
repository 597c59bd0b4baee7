/*
 * Binds the leave-community layout, R.layout.walkon_activity_community_withdraw, to a TextView
 * button and a progress bar after checking that both exist under the root. inflate delegates to
 * bind, which returns the binding or throws, naming the first absent id.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melranor.walkon.R;
import fr.castorflex.android.circularprogressbar.CircularProgressBar;

/**
 * View binding of the leave-community screen.
 */
public final class WalkonActivityCommunityWithdrawBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by R.id.btnAttend; bind only looks it up and sets no listener.
   */
  @NonNull
  public final TextView btnAttend;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  private WalkonActivityCommunityWithdrawBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnAttend,
      @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.btnAttend = btnAttend;
    this.walkonProgressbar = walkonProgressbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalkonActivityCommunityWithdrawBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkonActivityCommunityWithdrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent only for layout parameters; a true attachToParent needs a non-null
    // parent for the addView below.
    View root = inflater.inflate(R.layout.walkon_activity_community_withdraw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalkonActivityCommunityWithdrawBinding bind(@NonNull View rootView) {
    int id;
    // btnAttend is checked first, so if both views are missing, only btnAttend is reported.
    missingId: {
      id = R.id.btnAttend;
      TextView btnAttend = ViewBindings.findChildViewById(rootView, id);
      if (btnAttend == null) {
        break missingId;
      }

      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      // Both views are non-null here; the cast throws if the root is not a ConstraintLayout.
      return new WalkonActivityCommunityWithdrawBinding((ConstraintLayout) rootView, btnAttend, walkonProgressbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
