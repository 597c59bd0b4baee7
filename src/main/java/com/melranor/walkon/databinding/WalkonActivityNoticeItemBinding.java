/*
 * Binds the walkon_activity_notice_item layout to five child views under a ConstraintLayout root:
 * three text views, a RecyclerView and a LinearLayout. bind looks them up in the order content,
 * noticeDate, noticeTitle, recyclerView, textBox and builds the binding only when all are found;
 * otherwise it throws a NullPointerException naming the first absent one.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

/**
 * Binding for walkon_activity_notice_item: one notice, as plain text or as a list of text and images.
 */
public final class WalkonActivityNoticeItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView noticeDate;

  @NonNull
  public final TextView noticeTitle;

  /**
   * Held beside textBox; this class fills neither and does not choose which one is visible.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout textBox;

  /**
   * Only bind calls this, after every lookup has returned non-null.
   */
  private WalkonActivityNoticeItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView content, @NonNull TextView noticeDate, @NonNull TextView noticeTitle, @NonNull RecyclerView recyclerView, @NonNull LinearLayout textBox) {
    this.rootView = rootView;
    this.content = content;
    this.noticeDate = noticeDate;
    this.noticeTitle = noticeTitle;
    this.recyclerView = recyclerView;
    this.textBox = textBox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalkonActivityNoticeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkonActivityNoticeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root rather than parent; when
    // attachToParent is true the root is attached on the next line instead.
    View root = inflater.inflate(R.layout.walkon_activity_notice_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalkonActivityNoticeItemBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes its ID to id first, so a break leaves id naming the view that was not
    // found.
    missingId: {
      id = R.id.content;
      // A view of another class under R.id.content throws ClassCastException at this assignment,
      // since the generic result is checked here.
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.noticeDate;
      TextView noticeDate = ViewBindings.findChildViewById(rootView, id);
      if (noticeDate == null) {
        break missingId;
      }

      id = R.id.noticeTitle;
      TextView noticeTitle = ViewBindings.findChildViewById(rootView, id);
      if (noticeTitle == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.textBox;
      LinearLayout textBox = ViewBindings.findChildViewById(rootView, id);
      if (textBox == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ConstraintLayout.
      return new WalkonActivityNoticeItemBinding((ConstraintLayout) rootView, content, noticeDate, noticeTitle, recyclerView, textBox);
    }
    // For example, if noticeTitle is absent, the message ends in id/noticeTitle and recyclerView
    // and textBox are not searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
