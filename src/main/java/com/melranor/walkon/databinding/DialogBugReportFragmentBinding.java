/*
 * View binding for a report dialog whose root is a LinearLayout. It holds a cancel text, a confirm
 * button, an edit field inside a scroll view, a title and a loading spinner. inflate creates the
 * view tree and delegates to bind. bind requires all six children, checked in a fixed order, and
 * throws NullPointerException naming the first one missing. The holder is immutable and exposes
 * the views as final public fields.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public final class DialogBugReportFragmentBinding implements ViewBinding {
  /**
   * The root type here is LinearLayout, unlike the constraint-layout roots of the other bindings.
   * getRoot and the cast in bind both depend on it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final Button buttonConfirm;

  @NonNull
  public final EditText report;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView title;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  private DialogBugReportFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView buttonCancel, @NonNull Button buttonConfirm, @NonNull EditText report,
      @NonNull ScrollView scrollView, @NonNull TextView title,
      @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonConfirm = buttonConfirm;
    this.report = report;
    this.scrollView = scrollView;
    this.title = title;
    this.walkonProgressbar = walkonProgressbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBugReportFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBugReportFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only, and attachment happens through addView. A null
    // parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_bug_report_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBugReportFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The id variable always holds the id currently being searched, so a break reports the first
    // absent view. For example, with report missing, the message names report.
    missingId: {
      id = R.id.buttonCancel;
      TextView buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonConfirm;
      Button buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = R.id.report;
      EditText report = ViewBindings.findChildViewById(rootView, id);
      if (report == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new DialogBugReportFragmentBinding((LinearLayout) rootView, buttonCancel,
          buttonConfirm, report, scrollView, title, walkonProgressbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
