/*
 * Plain view binding for the community contract layout, with no data binding expressions. inflate
 * loads R.layout.activity_community_contract and passes the result to bind. bind looks up each
 * required child by ID and constructs the binding only when all are found; the first missing ID
 * stops the lookup and is reported by its resource name. The resulting object holds direct
 * references to those views, and getRoot returns the RelativeLayout at the top of the layout.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

public final class ActivityCommunityContractBinding implements ViewBinding {
  /**
   * Same view object as the public root field, since bind passes rootView for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final Button btnContact;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ConstraintLayout contents;

  @NonNull
  public final LinearLayout infoChallenge;

  @NonNull
  public final ImageView infoChallengeBackground;

  @NonNull
  public final LinearLayout infoGroup;

  @NonNull
  public final ImageView infoGroupBackground;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final LinearLayout infoRank;

  @NonNull
  public final ImageView infoRankBackground;

  @NonNull
  public final LinearLayout infoReport;

  @NonNull
  public final ImageView infoReportBackground;

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleOfficial;

  /**
   * Private, so instances come only from bind, which reaches this call only after every lookup
   * returned a view.
   */
  private ActivityCommunityContractBinding(@NonNull RelativeLayout rootView,
      @NonNull View bottomLine, @NonNull Button btnContact, @NonNull ImageView close,
      @NonNull ConstraintLayout contents, @NonNull LinearLayout infoChallenge,
      @NonNull ImageView infoChallengeBackground, @NonNull LinearLayout infoGroup,
      @NonNull ImageView infoGroupBackground, @NonNull ConstraintLayout infoLayout,
      @NonNull LinearLayout infoRank, @NonNull ImageView infoRankBackground,
      @NonNull LinearLayout infoReport, @NonNull ImageView infoReportBackground,
      @NonNull RelativeLayout root, @NonNull TextView title, @NonNull TextView titleOfficial) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.btnContact = btnContact;
    this.close = close;
    this.contents = contents;
    this.infoChallenge = infoChallenge;
    this.infoChallengeBackground = infoChallengeBackground;
    this.infoGroup = infoGroup;
    this.infoGroupBackground = infoGroupBackground;
    this.infoLayout = infoLayout;
    this.infoRank = infoRank;
    this.infoRankBackground = infoRankBackground;
    this.infoReport = infoReport;
    this.infoReportBackground = infoReportBackground;
    this.root = root;
    this.title = title;
    this.titleOfficial = titleOfficial;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommunityContractBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params declared on the layout's root are not applied by a
    // container; the caller attaches the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommunityContractBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to supply layout params. Attaching by hand below means bind always
    // receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_community_contract, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and then parent must be non-null or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommunityContractBinding bind(@NonNull View rootView) {
    // id always holds the ID being looked up, so after a break it names the view that was missing.
    int id;
    // Each lookup breaks out of this labeled block on a null result. Reaching the return inside
    // means every view was found; falling past the block means one was missing.
    missingId: {
      id = R.id.bottomLine;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.btnContact;
      Button btnContact = ViewBindings.findChildViewById(rootView, id);
      if (btnContact == null) {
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

      id = R.id.infoChallenge;
      LinearLayout infoChallenge = ViewBindings.findChildViewById(rootView, id);
      if (infoChallenge == null) {
        break missingId;
      }

      id = R.id.infoChallengeBackground;
      ImageView infoChallengeBackground = ViewBindings.findChildViewById(rootView, id);
      if (infoChallengeBackground == null) {
        break missingId;
      }

      id = R.id.infoGroup;
      LinearLayout infoGroup = ViewBindings.findChildViewById(rootView, id);
      if (infoGroup == null) {
        break missingId;
      }

      id = R.id.infoGroupBackground;
      ImageView infoGroupBackground = ViewBindings.findChildViewById(rootView, id);
      if (infoGroupBackground == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.infoRank;
      LinearLayout infoRank = ViewBindings.findChildViewById(rootView, id);
      if (infoRank == null) {
        break missingId;
      }

      id = R.id.infoRankBackground;
      ImageView infoRankBackground = ViewBindings.findChildViewById(rootView, id);
      if (infoRankBackground == null) {
        break missingId;
      }

      id = R.id.infoReport;
      LinearLayout infoReport = ViewBindings.findChildViewById(rootView, id);
      if (infoReport == null) {
        break missingId;
      }

      id = R.id.infoReportBackground;
      ImageView infoReportBackground = ViewBindings.findChildViewById(rootView, id);
      if (infoReportBackground == null) {
        break missingId;
      }

      // The root needs no lookup because it is rootView itself. This cast throws
      // ClassCastException if the layout's top view is not a RelativeLayout.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleOfficial;
      TextView titleOfficial = ViewBindings.findChildViewById(rootView, id);
      if (titleOfficial == null) {
        break missingId;
      }

      // rootView is passed twice: as the private rootView behind getRoot and as the public root
      // field.
      return new ActivityCommunityContractBinding((RelativeLayout) rootView, bottomLine, btnContact,
          close, contents, infoChallenge, infoChallengeBackground, infoGroup, infoGroupBackground,
          infoLayout, infoRank, infoRankBackground, infoReport, infoReportBackground, root, title,
          titleOfficial);
    }
    // Example: if bottomLine is found but btnContact is not, id is R.id.btnContact, and the
    // message ends with that view's full resource name in package:id/btnContact form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
