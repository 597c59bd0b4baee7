/*
 * Binds R.layout.walkon_activity_inlab_watch to nine typed fields: an app bar, a nested toolbar
 * binding, three TextViews, two ConstraintLayout sections, a RecyclerView and a progress bar.
 * inflate loads the layout and calls bind, which looks up the ids in a fixed order and wraps the
 * included toolbar in its own binding as soon as its root is found. The binding is built only
 * after every lookup succeeds. Several layout ids are snake_case, such as button_action and
 * device_name, while the fields are camelCase; the id constants, not the field names, decide what
 * is found.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import com.melranor.walkon.R;
import fr.castorflex.android.circularprogressbar.CircularProgressBar;

/**
 * Typed handles to the views of walkon_activity_inlab_watch: the watch search button and list while no
 * watch is registered, the registered watch with its delete button otherwise.
 */
public final class WalkonActivityInlabWatchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by R.id.appbar, separate from the included toolbar below.
   */
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final WalkonFragChildActivityToolbarBinding appbarIncluded;

  @NonNull
  public final TextView buttonAction;

  @NonNull
  public final TextView delete;

  @NonNull
  public final TextView deviceName;

  /**
   * Typed as ConstraintLayout, as is selectedDevice; the views with ids empty_layout and
   * selected_device must be that class for the casts in bind to succeed.
   */
  @NonNull
  public final ConstraintLayout emptyLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout selectedDevice;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  /**
   * Private; callers get instances only from inflate or bind, which pass views that are already
   * checked to be non-null.
   */
  private WalkonActivityInlabWatchBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appbar, @NonNull WalkonFragChildActivityToolbarBinding appbarIncluded, @NonNull TextView buttonAction, @NonNull TextView delete, @NonNull TextView deviceName, @NonNull ConstraintLayout emptyLayout, @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout selectedDevice, @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.appbarIncluded = appbarIncluded;
    this.buttonAction = buttonAction;
    this.delete = delete;
    this.deviceName = deviceName;
    this.emptyLayout = emptyLayout;
    this.recyclerView = recyclerView;
    this.selectedDevice = selectedDevice;
    this.walkonProgressbar = walkonProgressbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalkonActivityInlabWatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkonActivityInlabWatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here; a true attachToParent needs a non-null
    // parent for the addView below.
    View root = inflater.inflate(R.layout.walkon_activity_inlab_watch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalkonActivityInlabWatchBinding bind(@NonNull View rootView) {
    int id;
    // Nine lookups run from appbar through walkonProgressbar. If device_name is absent, the first
    // four lookups (appbar, appbar_included, button_action, delete) have succeeded, id holds
    // R.id.device_name, the exception names it, and empty_layout and the later ids are skipped.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      // This include id is appbar_included, in snake_case, unlike the appbarIncluded id used by
      // the community screens.
      id = R.id.appbar_included;
      View appbarIncluded = ViewBindings.findChildViewById(rootView, id);
      if (appbarIncluded == null) {
        break missingId;
      }
      // The nested bind runs here, before button_action and the later views are checked.
      WalkonFragChildActivityToolbarBinding binding_appbarIncluded = WalkonFragChildActivityToolbarBinding.bind(appbarIncluded);

      id = R.id.button_action;
      TextView buttonAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonAction == null) {
        break missingId;
      }

      id = R.id.delete;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      ConstraintLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.selected_device;
      ConstraintLayout selectedDevice = ViewBindings.findChildViewById(rootView, id);
      if (selectedDevice == null) {
        break missingId;
      }

      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      // All nine references are non-null here; the root must be a ConstraintLayout or the cast
      // throws.
      return new WalkonActivityInlabWatchBinding((ConstraintLayout) rootView, appbar, binding_appbarIncluded, buttonAction, delete, deviceName, emptyLayout, recyclerView, selectedDevice, walkonProgressbar);
    }
    // The exception message carries the package:type/entry name of the first id whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
