/*
 * View binding for a gallery screen. inflate builds the view tree and calls bind. bind fetches ten
 * required children by id, in a fixed order, and wraps them with the root in an immutable holder.
 * A single missing id ends the lookup and raises NullPointerException naming that id. The fields
 * are final and public, so screens read the views directly, and any change to the layout's ids
 * must be mirrored in the constructor and in bind.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

/**
 * Views of activity_challenge_galley: the gallery toolbar (back, album title with its arrow and
 * photo count, next) above the navigation host.
 */
public final class ActivityChallengeGalleyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView challengeTextView;

  @NonNull
  public final TextView countPhoto;

  @NonNull
  public final ImageView dropDownArrow;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final TextView next;

  @NonNull
  public final ConstraintLayout photoLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  /**
   * The parameter order must match the argument order in the constructor call at the end of bind.
   * Several neighbours share a type (TextView, ImageView), so a swap would still compile but would
   * wire the wrong view.
   */
  private ActivityChallengeGalleyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView back, @NonNull TextView challengeTextView, @NonNull TextView countPhoto,
      @NonNull ImageView dropDownArrow, @NonNull FragmentContainerView fragmentContainer,
      @NonNull TextView next, @NonNull ConstraintLayout photoLayout, @NonNull TextView title,
      @NonNull Toolbar toolbar, @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.back = back;
    this.challengeTextView = challengeTextView;
    this.countPhoto = countPhoto;
    this.dropDownArrow = dropDownArrow;
    this.fragmentContainer = fragmentContainer;
    this.next = next;
    this.photoLayout = photoLayout;
    this.title = title;
    this.toolbar = toolbar;
    this.walkonProgressbar = walkonProgressbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChallengeGalleyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChallengeGalleyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so it takes the parent's layout params, then added by hand
    // when requested. A true attachToParent with a null parent throws.
    View root = inflater.inflate(R.layout.activity_challenge_galley, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChallengeGalleyBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id in id before searching, so a break leaves the id of the view that
    // was missing. That is the one the message reports.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.challengeTextView;
      TextView challengeTextView = ViewBindings.findChildViewById(rootView, id);
      if (challengeTextView == null) {
        break missingId;
      }

      id = R.id.countPhoto;
      TextView countPhoto = ViewBindings.findChildViewById(rootView, id);
      if (countPhoto == null) {
        break missingId;
      }

      id = R.id.dropDownArrow;
      ImageView dropDownArrow = ViewBindings.findChildViewById(rootView, id);
      if (dropDownArrow == null) {
        break missingId;
      }

      // Snake-case layout ids map to camel-case fields, so fragment_container becomes
      // fragmentContainer. Renaming either side means editing both.
      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.next;
      TextView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      // photo_layout is a nested ConstraintLayout, looked up like any other child and distinct
      // from the root.
      id = R.id.photo_layout;
      ConstraintLayout photoLayout = ViewBindings.findChildViewById(rootView, id);
      if (photoLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      // This is reached only when all ten lookups succeed. The root is cast to ConstraintLayout,
      // and any other root type throws ClassCastException.
      return new ActivityChallengeGalleyBinding((ConstraintLayout) rootView, back,
          challengeTextView, countPhoto, dropDownArrow, fragmentContainer, next, photoLayout, title,
          toolbar, walkonProgressbar);
    }
    // The lookup needs the id to be a resource known to the root's Resources. The resulting name,
    // such as "package:id/title", is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
