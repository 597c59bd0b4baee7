/*
 * Gives typed access to the views of the activity_magazine layout. inflate creates the tree and
 * passes its root to bind. bind resolves six required ids, five plain views and one included
 * toolbar wrapped in WalkonFragChildActivityToolbarBinding. It calls the private constructor only
 * after all six succeed, so no field of a returned binding is null. A missing id stops bind with a
 * NullPointerException that names that id.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.melranor.walkon.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public final class ActivityMagazineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animatedCelebration;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * Binding object for the included toolbar layout, not a view; its children were resolved by its
   * own bind during this class's bind.
   */
  @NonNull
  public final WalkonFragChildActivityToolbarBinding appbarIncluded;

  @NonNull
  public final Button buttonConfirm;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  private ActivityMagazineBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animatedCelebration, @NonNull AppBarLayout appbar,
      @NonNull WalkonFragChildActivityToolbarBinding appbarIncluded,
      @NonNull Button buttonConfirm, @NonNull RecyclerView recyclerView,
      @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.animatedCelebration = animatedCelebration;
    this.appbar = appbar;
    this.appbarIncluded = appbarIncluded;
    this.buttonConfirm = buttonConfirm;
    this.recyclerView = recyclerView;
    this.walkonProgressbar = walkonProgressbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMagazineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMagazineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout params, with attach fixed to false. Attaching is done by
    // hand so bind always gets the layout root; a null parent with attachToParent true fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_magazine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMagazineBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each null lookup breaks to the throw after the block, leaving id set to the view that could
    // not be found.
    missingId: {
      id = R.id.animatedCelebration;
      LottieAnimationView animatedCelebration = ViewBindings.findChildViewById(rootView, id);
      if (animatedCelebration == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.appbar_included;
      View appbarIncluded = ViewBindings.findChildViewById(rootView, id);
      if (appbarIncluded == null) {
        break missingId;
      }
      // Runs before buttonConfirm and later ids are checked, so a fault inside the included
      // toolbar surfaces as that binding's exception first.
      WalkonFragChildActivityToolbarBinding binding_appbarIncluded = WalkonFragChildActivityToolbarBinding.bind(appbarIncluded);

      id = R.id.buttonConfirm;
      Button buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout requires the layout's top element to be that type.
      return new ActivityMagazineBinding((ConstraintLayout) rootView, animatedCelebration, appbar,
          binding_appbarIncluded, buttonConfirm, recyclerView, walkonProgressbar);
    }
    // Example: if only recyclerView is absent, the four lookups before it pass, id is
    // R.id.recyclerView, and getResourceName turns it into its package:id/recyclerView name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
