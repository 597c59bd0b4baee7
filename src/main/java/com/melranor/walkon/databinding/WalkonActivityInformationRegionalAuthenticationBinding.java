/*
 * Binds the walkon_activity_information_regional_authentication layout, holding nine child views
 * and the ConstraintLayout root as final fields. Data flows one way: inflate creates the tree,
 * bind looks up each child by id beneath the root, and only a complete set reaches the private
 * constructor. If any id is absent, bind throws NullPointerException with that id's resource name,
 * so no partially filled instance is ever returned.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.melranor.walkon.R;

/**
 * WalkonActivityInformationRegionalAuthenticationBinding	클래스
 **/

public final class WalkonActivityInformationRegionalAuthenticationBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot to satisfy ViewBinding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final TextView ellipse1;

  @NonNull
  public final TextView ellipse2;

  @NonNull
  public final TextView ellipse3;

  @NonNull
  public final TextView ellipse4;

  @NonNull
  public final ImageView image2;

  @NonNull
  public final ImageView image4;

  @NonNull
  public final View line;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only path to an instance and the null checks cannot be skipped.
   */
  private WalkonActivityInformationRegionalAuthenticationBinding(
      @NonNull ConstraintLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull TextView ellipse1, @NonNull TextView ellipse2, @NonNull TextView ellipse3,
      @NonNull TextView ellipse4, @NonNull ImageView image2, @NonNull ImageView image4,
      @NonNull View line, @NonNull TextView title) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.ellipse1 = ellipse1;
    this.ellipse2 = ellipse2;
    this.ellipse3 = ellipse3;
    this.ellipse4 = ellipse4;
    this.image2 = image2;
    this.image4 = image4;
    this.line = line;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalkonActivityInformationRegionalAuthenticationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root is created without container layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkonActivityInformationRegionalAuthenticationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root, which bind needs; parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.walkon_activity_information_regional_authentication, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalkonActivityInformationRegionalAuthenticationBinding bind(
      @NonNull View rootView) {
    // Looks up each required child view in turn; breaks out with the id of the first one missing.
    int id;
    // Lookups stop at the first null and break here with id still set. If ellipse_3 and title were
    // both absent, only ellipse_3 would be reported, since it is checked earlier.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      // Resource ids carry an underscore, such as ellipse_1, while the matching fields drop it,
      // such as ellipse1; a layout edit must keep the id names that these lookups reference.
      id = R.id.ellipse_1;
      TextView ellipse1 = ViewBindings.findChildViewById(rootView, id);
      if (ellipse1 == null) {
        break missingId;
      }

      id = R.id.ellipse_2;
      TextView ellipse2 = ViewBindings.findChildViewById(rootView, id);
      if (ellipse2 == null) {
        break missingId;
      }

      id = R.id.ellipse_3;
      TextView ellipse3 = ViewBindings.findChildViewById(rootView, id);
      if (ellipse3 == null) {
        break missingId;
      }

      id = R.id.ellipse_4;
      TextView ellipse4 = ViewBindings.findChildViewById(rootView, id);
      if (ellipse4 == null) {
        break missingId;
      }

      id = R.id.image_2;
      ImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.image_4;
      ImageView image4 = ViewBindings.findChildViewById(rootView, id);
      if (image4 == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if the layout's root is another
      // type, even after every child lookup succeeded.
      return new WalkonActivityInformationRegionalAuthenticationBinding((ConstraintLayout) rootView,
          appbar, ellipse1, ellipse2, ellipse3, ellipse4, image2, image4, line, title);
    }
    // getResourceName turns the failing id into its full package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
