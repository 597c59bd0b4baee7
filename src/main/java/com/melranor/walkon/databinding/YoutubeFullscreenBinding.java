/*
 * Binds the youtube_fullscreen layout, rooted at a ConstraintLayout, to its ProgressBar and
 * YouTubePlayerView. The one-argument inflate forwards with no parent; the three-argument one
 * optionally attaches the inflated root. Both then call bind, which throws with the missing id's
 * resource name unless both views are found.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import com.melranor.walkon.R;

/**
 * Binding for youtube_fullscreen: the full-screen YouTube player and its loading spinner.
 */
public final class YoutubeFullscreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final YouTubePlayerView youtubePlayer;

  private YoutubeFullscreenBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar progressbar, @NonNull YouTubePlayerView youtubePlayer) {
    this.rootView = rootView;
    this.progressbar = progressbar;
    this.youtubePlayer = youtubePlayer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YoutubeFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YoutubeFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the returned root is the layout root; with
    // attachToParent true the parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.youtube_fullscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YoutubeFullscreenBinding bind(@NonNull View rootView) {
    int id;
    // progressbar is checked before youtubePlayer, so when both are absent the exception names
    // only progressbar.
    missingId: {
      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.youtubePlayer;
      YouTubePlayerView youtubePlayer = ViewBindings.findChildViewById(rootView, id);
      if (youtubePlayer == null) {
        break missingId;
      }

      // A root of any type other than ConstraintLayout throws ClassCastException here.
      return new YoutubeFullscreenBinding((ConstraintLayout) rootView, progressbar, youtubePlayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
