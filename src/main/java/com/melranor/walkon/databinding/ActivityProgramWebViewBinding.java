/*
 * Binds a layout with a ConstraintLayout root that holds a WebView and a circular progress bar.
 * inflate creates the view tree and passes its root to bind. bind looks up the two children by ID,
 * progress bar first, and either returns a binding with both set or throws an exception naming the
 * missing ID.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

/**
 * Fields are final and filled once by the private constructor, which is called through bind.
 */
public final class ActivityProgramWebViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  @NonNull
  public final WebView webViewContainer;

  private ActivityProgramWebViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircularProgressBar walkonProgressbar, @NonNull WebView webViewContainer) {
    this.rootView = rootView;
    this.walkonProgressbar = walkonProgressbar;
    this.webViewContainer = webViewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProgramWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProgramWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_program_web_view, parent, false);
    // Attaching is done after inflating with attachToRoot set to false, so parent must be non-null
    // when this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProgramWebViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      id = R.id.webViewContainer;
      // Checked second, so if both views are missing the message names walkonProgressbar.
      WebView webViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webViewContainer == null) {
        break missingId;
      }

      return new ActivityProgramWebViewBinding((ConstraintLayout) rootView, walkonProgressbar,
          webViewContainer);
    }
    // Only reached by a break out of the labelled block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
