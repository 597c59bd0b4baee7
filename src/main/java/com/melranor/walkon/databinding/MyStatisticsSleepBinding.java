/*
 * Gives typed access to the sleep-entry screen's views under a ConstraintLayout root: three time
 * text views, an info icon, a button, a RelativeLayout container and a progress spinner. Both
 * inflate overloads inflate the layout detached and hand the root to bind. bind finds each view by
 * id in a fixed order and, only if all seven are present, returns a holder with final fields. A
 * layout missing any of them fails with a NullPointerException naming the first absent id, so
 * callers never see a half-filled holder.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

/**
 * Views of my_statistics_sleep: bedtime, wake time and duration, the container the circular seekbar
 * is added to, and the save button.
 */
public final class MyStatisticsSleepBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnExchange;

  @NonNull
  public final TextView endTime;

  @NonNull
  public final ImageView info;

  /**
   * Typed as RelativeLayout, so code that adds children here gets RelativeLayout params and rules.
   */
  @NonNull
  public final RelativeLayout seekbarLayout;

  @NonNull
  public final TextView sleepTime;

  @NonNull
  public final TextView startTime;

  /**
   * The spinner type comes from an external library and must match what the layout declares under
   * this id.
   */
  @NonNull
  public final CircularProgressBar walkonProgressbar;

  private MyStatisticsSleepBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnExchange,
      @NonNull TextView endTime, @NonNull ImageView info, @NonNull RelativeLayout seekbarLayout,
      @NonNull TextView sleepTime, @NonNull TextView startTime,
      @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.btnExchange = btnExchange;
    this.endTime = endTime;
    this.info = info;
    this.seekbarLayout = seekbarLayout;
    this.sleepTime = sleepTime;
    this.startTime = startTime;
    this.walkonProgressbar = walkonProgressbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyStatisticsSleepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyStatisticsSleepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so root is the layout's own root rather than parent, which bind needs;
    // attaching is done below.
    View root = inflater.inflate(R.layout.my_statistics_sleep, parent, false);
    if (attachToParent) {
      // Dereferences parent, so attachToParent true with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyStatisticsSleepBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id left at the view that was missing. For
    // example, if info is absent, btnExchange and endTime are found first, and the error then
    // names info.
    missingId: {
      id = R.id.btnExchange;
      Button btnExchange = ViewBindings.findChildViewById(rootView, id);
      if (btnExchange == null) {
        break missingId;
      }

      id = R.id.endTime;
      TextView endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.info;
      ImageView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.seekbarLayout;
      RelativeLayout seekbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (seekbarLayout == null) {
        break missingId;
      }

      id = R.id.sleepTime;
      TextView sleepTime = ViewBindings.findChildViewById(rootView, id);
      if (sleepTime == null) {
        break missingId;
      }

      id = R.id.startTime;
      TextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; a root that isn't a ConstraintLayout fails
      // the cast with ClassCastException.
      return new MyStatisticsSleepBinding((ConstraintLayout) rootView, btnExchange, endTime, info,
          seekbarLayout, sleepTime, startTime, walkonProgressbar);
    }
    // getResourceName gives the package:type/entry form of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
