/*
 * Binds the comment screen layout, R.layout.walkon_activity_community_reply, including an included
 * toolbar that is wrapped in its own WalkonFragChildActivityToolbarBinding. bind looks up six ids
 * in order. For the toolbar it finds the include's root view by id and passes it to the nested
 * binding's bind before moving on to the other views. The result exposes the nested binding rather
 * than the raw view, so toolbar children are reached through appbarIncluded. Any missing id stops
 * bind with an exception naming that id.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melranor.walkon.R;
import fr.castorflex.android.circularprogressbar.CircularProgressBar;

/**
 * View binding of the comment screen of posts and notices.
 */
public final class WalkonActivityCommunityReplyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding, not a View; its root is the view found under R.id.appbarIncluded.
   */
  @NonNull
  public final WalkonFragChildActivityToolbarBinding appbarIncluded;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final LinearLayout noReplyLayout;

  @NonNull
  public final AppCompatEditText postText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  private WalkonActivityCommunityReplyBinding(@NonNull ConstraintLayout rootView,
      @NonNull WalkonFragChildActivityToolbarBinding appbarIncluded,
      @NonNull TextView btnConfirm,
      @NonNull LinearLayout noReplyLayout,
      @NonNull AppCompatEditText postText,
      @NonNull RecyclerView recyclerView,
      @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.appbarIncluded = appbarIncluded;
    this.btnConfirm = btnConfirm;
    this.noReplyLayout = noReplyLayout;
    this.postText = postText;
    this.recyclerView = recyclerView;
    this.walkonProgressbar = walkonProgressbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalkonActivityCommunityReplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkonActivityCommunityReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached; when attachToParent is true, parent must be non-null for
    // the addView below.
    View root = inflater.inflate(R.layout.walkon_activity_community_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalkonActivityCommunityReplyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appbarIncluded;
      // The include is found as a plain View and then wrapped, so only its presence is checked
      // here.
      View appbarIncluded = ViewBindings.findChildViewById(rootView, id);
      if (appbarIncluded == null) {
        break missingId;
      }
      // The nested bind runs at this point, before btnConfirm or any later view is looked up.
      WalkonFragChildActivityToolbarBinding binding_appbarIncluded = WalkonFragChildActivityToolbarBinding.bind(appbarIncluded);

      id = R.id.btnConfirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.noReplyLayout;
      LinearLayout noReplyLayout = ViewBindings.findChildViewById(rootView, id);
      if (noReplyLayout == null) {
        break missingId;
      }

      // The field type is AppCompatEditText, so the view with id postText must be that class or a
      // subclass for the cast to succeed.
      id = R.id.postText;
      AppCompatEditText postText = ViewBindings.findChildViewById(rootView, id);
      if (postText == null) {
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

      // All six references are non-null here; the root cast requires the layout root to be a
      // ConstraintLayout.
      return new WalkonActivityCommunityReplyBinding((ConstraintLayout) rootView, binding_appbarIncluded, btnConfirm, noReplyLayout, postText, recyclerView, walkonProgressbar);
    }
    // The message carries the resource name of the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
