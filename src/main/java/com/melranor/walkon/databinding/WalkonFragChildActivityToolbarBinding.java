/*
 * Wraps the toolbar layout that other screens include, holding its title text view and its
 * Toolbar. bind needs popTitle somewhere below the root and a Toolbar either as the root or below
 * it, and throws naming the first one it cannot find. The inflate methods only inflate the layout
 * and then call bind.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

/**
 * Holds the views of walkon_frag_child_activity_toolbar, the toolbar that child screens include as
 * appbar_included: the Toolbar (normally the root) and the screen title in popTitle.
 */
public final class WalkonFragChildActivityToolbarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView popTitle;

  @NonNull
  public final Toolbar toolbar;

  private WalkonFragChildActivityToolbarBinding(@NonNull View rootView,
      @NonNull TextView popTitle, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.popTitle = popTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WalkonFragChildActivityToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkonFragChildActivityToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.walkon_frag_child_activity_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalkonFragChildActivityToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.popTitle;
      TextView popTitle = ViewBindings.findChildViewById(rootView, id);
      if (popTitle == null) {
        break missingId;
      }

      // The include's id replaces the root's own id, so the toolbar is taken as the root itself.
      id = R.id.toolbar;
      // ViewBindings.findChildViewById searches only below rootView, never rootView itself, so
      // without the instanceof check a Toolbar root could not be found and bind would throw for
      // R.id.toolbar every time.
      Toolbar toolbar = rootView instanceof Toolbar ? (Toolbar) rootView
          : ViewBindings.<Toolbar>findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is kept as a plain View, not cast, because the code accepts either the Toolbar
      // itself or any other root containing it.
      return new WalkonFragChildActivityToolbarBinding(rootView, popTitle, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
