/*
 * Binds ViewPagerMenuFragment's pager and its SmartTabLayout strip to their views, and sets both
 * back to null when unbind runs.
 */
package com.miralio.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.emlakbulans.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class ViewPagerMenuFragment_ViewBinding implements Unbinder {
  private ViewPagerMenuFragment target;

  @UiThread
  public ViewPagerMenuFragment_ViewBinding(ViewPagerMenuFragment target, View source) {
    this.target = target;

    // The pager and the tab strip are both required, so if either is missing the binding throws.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.viewPagerTab = Utils.findRequiredViewAsType(source, R.id.viewpagertab, "field 'viewPagerTab'", SmartTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewPagerMenuFragment target = this.target;
    // Unbind works only once; the next call finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.viewPagerTab = null;
  }
}
