/*
 * View binding for the community alias screen. It inflates the layout, finds each required child
 * by id, and wraps them in an immutable holder with no view model or observation. bind looks up
 * the ids in a fixed order inside a labelled block. The first lookup that returns null leaves the
 * block with id still holding that view's id. That id is then turned into a resource name in a
 * NullPointerException. If every lookup succeeds, it returns the holder built by the private
 * constructor.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

/**
 * Every field is final and set once, and instances come only from bind.
 */
public final class ActivityCommunityAliasBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addAliasButton;

  @NonNull
  public final ConstraintLayout addAliasLayout;

  @NonNull
  public final TextView addAliasText;

  @NonNull
  public final ImageView aliasIcon;

  @NonNull
  public final TextView aliasKey;

  @NonNull
  public final ConstraintLayout aliasLayout;

  @NonNull
  public final LinearLayout aliasTextLayout;

  @NonNull
  public final TextView aliasValue;

  @NonNull
  public final ConstraintLayout appbar;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView defaultIcon;

  @NonNull
  public final TextView defaultKey;

  @NonNull
  public final ConstraintLayout defaultLayout;

  @NonNull
  public final LinearLayout defaultTextLayout;

  @NonNull
  public final TextView defaultValue;

  @NonNull
  public final ImageView menuButton;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  /**
   * Private, so bind is the only way to build one, and it has checked every argument for null
   * first.
   */
  private ActivityCommunityAliasBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView addAliasButton, @NonNull ConstraintLayout addAliasLayout,
      @NonNull TextView addAliasText, @NonNull ImageView aliasIcon, @NonNull TextView aliasKey,
      @NonNull ConstraintLayout aliasLayout, @NonNull LinearLayout aliasTextLayout,
      @NonNull TextView aliasValue, @NonNull ConstraintLayout appbar, @NonNull ImageView backButton,
      @NonNull ImageView defaultIcon, @NonNull TextView defaultKey,
      @NonNull ConstraintLayout defaultLayout, @NonNull LinearLayout defaultTextLayout,
      @NonNull TextView defaultValue, @NonNull ImageView menuButton, @NonNull TextView toolbarTitle,
      @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.addAliasButton = addAliasButton;
    this.addAliasLayout = addAliasLayout;
    this.addAliasText = addAliasText;
    this.aliasIcon = aliasIcon;
    this.aliasKey = aliasKey;
    this.aliasLayout = aliasLayout;
    this.aliasTextLayout = aliasTextLayout;
    this.aliasValue = aliasValue;
    this.appbar = appbar;
    this.backButton = backButton;
    this.defaultIcon = defaultIcon;
    this.defaultKey = defaultKey;
    this.defaultLayout = defaultLayout;
    this.defaultTextLayout = defaultTextLayout;
    this.defaultValue = defaultValue;
    this.menuButton = menuButton;
    this.toolbarTitle = toolbarTitle;
    this.walkonProgressbar = walkonProgressbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommunityAliasBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, leaving the returned root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommunityAliasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so root is the inflated layout itself, not the
    // parent. The parent is used only for layout params. When attachToParent is true, it is added
    // by hand and a non-null parent is required.
    View root = inflater.inflate(R.layout.activity_community_alias, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommunityAliasBinding bind(@NonNull View rootView) {
    // id tracks the id of the view being looked up, so that after a break it names the missing
    // view.
    int id;
    // A labelled block: any break jumps past the return to the error path below.
    missingId: {
      id = R.id.addAliasButton;
      // Searches rootView's descendants by id and returns null when no match exists.
      ImageView addAliasButton = ViewBindings.findChildViewById(rootView, id);
      if (addAliasButton == null) {
        break missingId;
      }

      id = R.id.addAliasLayout;
      ConstraintLayout addAliasLayout = ViewBindings.findChildViewById(rootView, id);
      if (addAliasLayout == null) {
        break missingId;
      }

      id = R.id.addAliasText;
      TextView addAliasText = ViewBindings.findChildViewById(rootView, id);
      if (addAliasText == null) {
        break missingId;
      }

      id = R.id.aliasIcon;
      ImageView aliasIcon = ViewBindings.findChildViewById(rootView, id);
      if (aliasIcon == null) {
        break missingId;
      }

      id = R.id.aliasKey;
      TextView aliasKey = ViewBindings.findChildViewById(rootView, id);
      if (aliasKey == null) {
        break missingId;
      }

      id = R.id.aliasLayout;
      ConstraintLayout aliasLayout = ViewBindings.findChildViewById(rootView, id);
      if (aliasLayout == null) {
        break missingId;
      }

      id = R.id.aliasTextLayout;
      LinearLayout aliasTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (aliasTextLayout == null) {
        break missingId;
      }

      id = R.id.aliasValue;
      TextView aliasValue = ViewBindings.findChildViewById(rootView, id);
      if (aliasValue == null) {
        break missingId;
      }

      // Here appbar is a ConstraintLayout, unlike the AppBarLayout in the alias create screen.
      id = R.id.appbar;
      ConstraintLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.defaultIcon;
      ImageView defaultIcon = ViewBindings.findChildViewById(rootView, id);
      if (defaultIcon == null) {
        break missingId;
      }

      id = R.id.defaultKey;
      TextView defaultKey = ViewBindings.findChildViewById(rootView, id);
      if (defaultKey == null) {
        break missingId;
      }

      id = R.id.defaultLayout;
      ConstraintLayout defaultLayout = ViewBindings.findChildViewById(rootView, id);
      if (defaultLayout == null) {
        break missingId;
      }

      id = R.id.defaultTextLayout;
      LinearLayout defaultTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (defaultTextLayout == null) {
        break missingId;
      }

      id = R.id.defaultValue;
      TextView defaultValue = ViewBindings.findChildViewById(rootView, id);
      if (defaultValue == null) {
        break missingId;
      }

      id = R.id.menuButton;
      ImageView menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // This is the last required lookup; passing it means all 18 views were found.
      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      // Casts rootView to ConstraintLayout, so bind expects a view whose root is one.
      return new ActivityCommunityAliasBinding((ConstraintLayout) rootView, addAliasButton,
          addAliasLayout, addAliasText, aliasIcon, aliasKey, aliasLayout, aliasTextLayout,
          aliasValue, appbar, backButton, defaultIcon, defaultKey, defaultLayout, defaultTextLayout,
          defaultValue, menuButton, toolbarTitle, walkonProgressbar);
    }
    // Gives the full resource name, for example "com.melranor.walkon:id/aliasKey", rather than the
    // raw int.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported. If both aliasIcon and menuButton are absent, the
    // break happens at aliasIcon and the message names that id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
