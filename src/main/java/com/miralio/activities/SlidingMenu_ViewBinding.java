/*
 * Binds five views of a SlidingMenu's layout to its fields by id, and clears them again on unbind.
 * The constructor looks each view up under a root view and fails at once if a view is absent or of
 * the wrong type. It keeps the target so that unbind can null the same fields exactly once.
 */
package com.miralio.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenix.sdk.R;

public class SlidingMenu_ViewBinding implements Unbinder {
  private SlidingMenu target;

  @UiThread
  public SlidingMenu_ViewBinding(SlidingMenu target) {
    // Uses the window's decor view as the search root, so this must run after the content view is
    // set, or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SlidingMenu_ViewBinding(SlidingMenu target, View source) {
    this.target = target;

    // toolbar's id comes from the imported R class, while the other four ids come from a fully
    // qualified R class.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.frameContainer = Utils.findRequiredViewAsType(source, com.emlakbulans.R.id.frame_container, "field 'frameContainer'", FrameLayout.class);
    target.adsView = Utils.findRequiredViewAsType(source, com.emlakbulans.R.id.adsView, "field 'adsView'", RelativeLayout.class);
    target.mDrawerList = Utils.findRequiredViewAsType(source, com.emlakbulans.R.id.list_slidermenu, "field 'mDrawerList'", NavigationView.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, com.emlakbulans.R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SlidingMenu target = this.target;
    // A second unbind throws, because target is set to null on the first call before the fields
    // are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.frameContainer = null;
    target.adsView = null;
    target.mDrawerList = null;
    target.mDrawerLayout = null;
  }
}
