/*
 * Butter Knife binding for ChildActivityToolbarFragment: the constructor looks up each view by id
 * in the inflated layout and writes it into the fragment's fields, and unbind sets those fields
 * back to null.
 */
package com.melranor.walkon.v2.deprecated;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.melranor.walkon.R;

import butterknife.internal.Utils;

public class ChildActivityToolbarFragment_ViewBinding implements Unbinder {
  private ChildActivityToolbarFragment target;

  @UiThread
  public ChildActivityToolbarFragment_ViewBinding(ChildActivityToolbarFragment target, View view) {
    this.target = target;

    // findRequiredView and findRequiredViewAsType throw IllegalStateException, naming the field,
    // when an id is missing from the layout, so the layout must contain all five views.
    target.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mPopTitle = Utils.findRequiredViewAsType(view, R.id.popTitle, "field 'mPopTitle'", TextView.class);
    target.mCountLayout = Utils.findRequiredView(view, R.id.count_layout, "field 'mCountLayout'");
    target.mPageIndex = Utils.findRequiredViewAsType(view, R.id.page_index, "field 'mPageIndex'", TextView.class);
    target.mPageCount = Utils.findRequiredViewAsType(view, R.id.page_count, "field 'mPageCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChildActivityToolbarFragment target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mPopTitle = null;
    target.mCountLayout = null;
    target.mPageIndex = null;
    target.mPageCount = null;
  }
}
