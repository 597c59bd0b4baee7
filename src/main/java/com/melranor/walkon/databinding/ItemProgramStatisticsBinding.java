/*
 * Holds typed references to the views of the item_program_statistics layout: a title, a row of
 * statistic types, a WebView for the statistics themselves, two buttons and a circular progress
 * bar. inflate builds the tree and passes it to bind. bind checks every child in a fixed order and
 * throws on the first one missing. Two of the views are app or library classes, so the layout must
 * declare exactly those classes for the casts in bind to succeed.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;
import com.melranor.walkon.v2.utils.view.OrientationAwareRecyclerView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public final class ItemProgramStatisticsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout buttonLayout;

  @NonNull
  public final Button buttonRecord;

  @NonNull
  public final Button buttonShowMore;

  @NonNull
  public final TextView statisticsTitle;

  /**
   * OrientationAwareRecyclerView is the app's own view class, and the lookup below casts to it, so
   * a plain RecyclerView under this id would fail with ClassCastException.
   */
  @NonNull
  public final OrientationAwareRecyclerView statisticsTypes;

  @NonNull
  public final WebView statisticsView;

  /**
   * Comes from the circularprogressbar library; like every field it is required, so the layout
   * must contain it even when no progress is shown.
   */
  @NonNull
  public final CircularProgressBar walkonProgressbar;

  private ItemProgramStatisticsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout buttonLayout, @NonNull Button buttonRecord,
      @NonNull Button buttonShowMore, @NonNull TextView statisticsTitle,
      @NonNull OrientationAwareRecyclerView statisticsTypes, @NonNull WebView statisticsView,
      @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.buttonRecord = buttonRecord;
    this.buttonShowMore = buttonShowMore;
    this.statisticsTitle = statisticsTitle;
    this.statisticsTypes = statisticsTypes;
    this.statisticsView = statisticsView;
    this.walkonProgressbar = walkonProgressbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProgramStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so bind receives its root; parent, if given, only supplies
    // layout parameters unless attachToParent adds the view afterwards.
    View root = inflater.inflate(R.layout.item_program_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProgramStatisticsBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break reports the view that is missing.
    int id;
    missingId: {
      // The first absent view in this order is the one reported: with buttonRecord and
      // statisticsView both absent, only buttonRecord is named.
      id = R.id.buttonLayout;
      ConstraintLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.buttonRecord;
      Button buttonRecord = ViewBindings.findChildViewById(rootView, id);
      if (buttonRecord == null) {
        break missingId;
      }

      id = R.id.buttonShowMore;
      Button buttonShowMore = ViewBindings.findChildViewById(rootView, id);
      if (buttonShowMore == null) {
        break missingId;
      }

      id = R.id.statisticsTitle;
      TextView statisticsTitle = ViewBindings.findChildViewById(rootView, id);
      if (statisticsTitle == null) {
        break missingId;
      }

      id = R.id.statisticsTypes;
      OrientationAwareRecyclerView statisticsTypes = ViewBindings.findChildViewById(rootView, id);
      if (statisticsTypes == null) {
        break missingId;
      }

      id = R.id.statisticsView;
      WebView statisticsView = ViewBindings.findChildViewById(rootView, id);
      if (statisticsView == null) {
        break missingId;
      }

      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      // The root is not searched for and is not kept as a separate public field here; it is
      // reachable only through getRoot, cast to ConstraintLayout.
      return new ItemProgramStatisticsBinding((ConstraintLayout) rootView, buttonLayout,
          buttonRecord, buttonShowMore, statisticsTitle, statisticsTypes, statisticsView,
          walkonProgressbar);
    }
    // id holds the failed lookup's id, and getResourceName turns it into the full name used in the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
