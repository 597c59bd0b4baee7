/*
 * Collects the views of the program overview screen into one object with typed fields: a nested
 * toolbar binding, a scrolling area with info, definition and list sections, a RecyclerView and a
 * confirm button. inflate builds the tree from the activity_program_overview layout and hands it
 * to bind. bind walks the required ids in a fixed order, stops at the first one it cannot find,
 * and otherwise builds the instance through the private constructor. The nested toolbar is bound
 * from its own subtree during that walk, so the child binding exists before this object does. All
 * fields are final and tied to the root returned by getRoot.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.melranor.walkon.R;

/**
 * Unlike a flat binding, one field here is itself a binding object, and another, root, is the same
 * view as rootView under a public name.
 */
public final class ActivityProgramOverviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * Wraps the view found under appbar_included. Its own fields hold that subtree's children and
   * are resolved while this object's bind runs.
   */
  @NonNull
  public final WalkonFragChildActivityToolbarBinding appbarIncluded;

  @NonNull
  public final Button buttonConfirm;

  @NonNull
  public final TextView definitionDescription;

  @NonNull
  public final TextView definitionHeader;

  @NonNull
  public final LinearLayout definitionLayout;

  @NonNull
  public final TextView definitionTitle;

  @NonNull
  public final TextView infoDescription;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final ImageView infoScreenshot;

  @NonNull
  public final TextView infoTitle;

  @NonNull
  public final TextView listHeader;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final TextView listTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout recyclerViewLayout;

  /**
   * The same object as rootView, because bind passes the one cast root view for both, so root and
   * getRoot always return a single instance.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final LinearLayout scrollLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ImageView toggleButton;

  /**
   * Declared as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View toggleLayout;

  /**
   * Private; every argument comes from bind after its null check, so each public field is non-null
   * for the life of the object.
   */
  private ActivityProgramOverviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull WalkonFragChildActivityToolbarBinding appbarIncluded,
      @NonNull Button buttonConfirm, @NonNull TextView definitionDescription,
      @NonNull TextView definitionHeader, @NonNull LinearLayout definitionLayout,
      @NonNull TextView definitionTitle, @NonNull TextView infoDescription,
      @NonNull LinearLayout infoLayout, @NonNull ImageView infoScreenshot,
      @NonNull TextView infoTitle, @NonNull TextView listHeader, @NonNull LinearLayout listLayout,
      @NonNull TextView listTitle, @NonNull RecyclerView recyclerView,
      @NonNull ConstraintLayout recyclerViewLayout, @NonNull ConstraintLayout root,
      @NonNull LinearLayout scrollLayout, @NonNull NestedScrollView scrollView,
      @NonNull ImageView toggleButton, @NonNull View toggleLayout) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.appbarIncluded = appbarIncluded;
    this.buttonConfirm = buttonConfirm;
    this.definitionDescription = definitionDescription;
    this.definitionHeader = definitionHeader;
    this.definitionLayout = definitionLayout;
    this.definitionTitle = definitionTitle;
    this.infoDescription = infoDescription;
    this.infoLayout = infoLayout;
    this.infoScreenshot = infoScreenshot;
    this.infoTitle = infoTitle;
    this.listHeader = listHeader;
    this.listLayout = listLayout;
    this.listTitle = listTitle;
    this.recyclerView = recyclerView;
    this.recyclerViewLayout = recyclerViewLayout;
    this.root = root;
    this.scrollLayout = scrollLayout;
    this.scrollView = scrollView;
    this.toggleButton = toggleButton;
    this.toggleLayout = toggleLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProgramOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no container layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProgramOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the single addView below is the only place attaching
    // happens; a given parent still supplies layout params for the root.
    View root = inflater.inflate(R.layout.activity_program_overview, parent, false);
    // A true flag with a null parent fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProgramOverviewBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first writes its id into the shared id variable, so a break carries the id of
    // the view that failed. Nothing after the break runs, so ids later in the sequence are never
    // searched.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.appbar_included;
      // Fetched as a plain View because the included layout is turned into its own binding on the
      // next lines.
      View appbarIncluded = ViewBindings.findChildViewById(rootView, id);
      if (appbarIncluded == null) {
        break missingId;
      }
      // Runs only after the include was found, so whatever checks the nested bind performs happen
      // in the middle of this walk, before the remaining ids of this layout are searched.
      WalkonFragChildActivityToolbarBinding binding_appbarIncluded = WalkonFragChildActivityToolbarBinding.bind(appbarIncluded);

      id = R.id.buttonConfirm;
      Button buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = R.id.definitionDescription;
      TextView definitionDescription = ViewBindings.findChildViewById(rootView, id);
      if (definitionDescription == null) {
        break missingId;
      }

      id = R.id.definitionHeader;
      TextView definitionHeader = ViewBindings.findChildViewById(rootView, id);
      if (definitionHeader == null) {
        break missingId;
      }

      id = R.id.definitionLayout;
      LinearLayout definitionLayout = ViewBindings.findChildViewById(rootView, id);
      if (definitionLayout == null) {
        break missingId;
      }

      id = R.id.definitionTitle;
      TextView definitionTitle = ViewBindings.findChildViewById(rootView, id);
      if (definitionTitle == null) {
        break missingId;
      }

      id = R.id.infoDescription;
      TextView infoDescription = ViewBindings.findChildViewById(rootView, id);
      if (infoDescription == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.infoScreenshot;
      ImageView infoScreenshot = ViewBindings.findChildViewById(rootView, id);
      if (infoScreenshot == null) {
        break missingId;
      }

      id = R.id.infoTitle;
      TextView infoTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoTitle == null) {
        break missingId;
      }

      id = R.id.listHeader;
      TextView listHeader = ViewBindings.findChildViewById(rootView, id);
      if (listHeader == null) {
        break missingId;
      }

      id = R.id.listLayout;
      LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      id = R.id.listTitle;
      TextView listTitle = ViewBindings.findChildViewById(rootView, id);
      if (listTitle == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recyclerViewLayout;
      ConstraintLayout recyclerViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewLayout == null) {
        break missingId;
      }

      // No lookup is needed for root because it is the view passed in. If that view is not a
      // ConstraintLayout, this cast throws ClassCastException before scrollLayout and the later
      // ids are searched.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.scrollLayout;
      LinearLayout scrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollLayout == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toggleButton;
      ImageView toggleButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleButton == null) {
        break missingId;
      }

      id = R.id.toggleLayout;
      View toggleLayout = ViewBindings.findChildViewById(rootView, id);
      if (toggleLayout == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the constructor receives the same cast root
      // twice, once as rootView and once as root.
      return new ActivityProgramOverviewBinding((ConstraintLayout) rootView, appbar,
          binding_appbarIncluded, buttonConfirm, definitionDescription, definitionHeader,
          definitionLayout, definitionTitle, infoDescription, infoLayout, infoScreenshot, infoTitle,
          listHeader, listLayout, listTitle, recyclerView, recyclerViewLayout, root, scrollLayout,
          scrollView, toggleButton, toggleLayout);
    }
    // Turns the stored id into its full resource name, so the message names the absent view, for
    // example with a name ending in id/toggleLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
