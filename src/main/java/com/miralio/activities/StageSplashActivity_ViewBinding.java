/*
 * Looks up the splash image, spinner and container views of a StageSplashActivity by id and stores
 * them in its fields, then nulls those fields when unbound. Each lookup fails at once if the view
 * is absent or of the wrong type.
 */
package com.miralio.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;

public class StageSplashActivity_ViewBinding implements Unbinder {
  private StageSplashActivity target;

  @UiThread
  public StageSplashActivity_ViewBinding(StageSplashActivity target) {
    // Searches from the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StageSplashActivity_ViewBinding(StageSplashActivity target, View source) {
    this.target = target;

    target.dynamicSplash = Utils.findRequiredViewAsType(source, com.emlakbulans.R.id.dynamic_splash, "field 'dynamicSplash'", ImageView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, com.emlakbulans.R.id.progress_bar, "field 'mProgress'", SpinKitView.class);
    target.splash = Utils.findRequiredViewAsType(source, com.emlakbulans.R.id.splash, "field 'splash'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StageSplashActivity target = this.target;
    // Only the first unbind clears the fields; later calls throw, because target is nulled before
    // the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dynamicSplash = null;
    target.mProgress = null;
    target.splash = null;
  }
}
