/*
 * Connects PreviewMenuActivity's @BindView fields to views in its layout and clears them again.
 * The one-argument constructor uses the window's decor view as the lookup root, and the
 * two-argument one looks up each id and assigns the matching field. unbind then sets every one of
 * those fields to null and drops the target, so each binding can be cleared only once.
 */
package com.miralio.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenix.sdk.R;

public class PreviewMenuActivity_ViewBinding implements Unbinder {
  private PreviewMenuActivity target;

  @UiThread
  public PreviewMenuActivity_ViewBinding(PreviewMenuActivity target) {
    // The decor view is the window's root, so any view set through setContentView can be found
    // beneath it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreviewMenuActivity_ViewBinding(PreviewMenuActivity target, View source) {
    this.target = target;

    // The toolbar id is resolved through com.zennenix.sdk.R while the rest use com.emlakbulans.R;
    // both must hold the same id value for this lookup to find the view.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Each lookup throws if the id is absent or the view is not of the given class; the quoted
    // field name is used in that error message.
    target.contentFrame = Utils.findRequiredViewAsType(source, com.emlakbulans.R.id.content_frame, "field 'contentFrame'", FrameLayout.class);
    target.facebookIcon = Utils.findRequiredViewAsType(source, com.emlakbulans.R.id.menu_facebook_icon, "field 'facebookIcon'", ImageView.class);
    target.blank1 = Utils.findRequiredViewAsType(source, com.emlakbulans.R.id.blank_1, "field 'blank1'", RelativeLayout.class);
    target.twitterIcon = Utils.findRequiredViewAsType(source, com.emlakbulans.R.id.menu_twitter_icon, "field 'twitterIcon'", ImageView.class);
    target.blank2 = Utils.findRequiredViewAsType(source, com.emlakbulans.R.id.blank_2, "field 'blank2'", RelativeLayout.class);
    target.googleIcon = Utils.findRequiredViewAsType(source, com.emlakbulans.R.id.menu_google_icon, "field 'googleIcon'", ImageView.class);
    target.blank3 = Utils.findRequiredViewAsType(source, com.emlakbulans.R.id.blank_3, "field 'blank3'", RelativeLayout.class);
    target.linkedinIcon = Utils.findRequiredViewAsType(source, com.emlakbulans.R.id.menu_linkedin_icon, "field 'linkedinIcon'", ImageView.class);
    target.blank4 = Utils.findRequiredViewAsType(source, com.emlakbulans.R.id.blank_4, "field 'blank4'", RelativeLayout.class);
    target.instagramIcon = Utils.findRequiredViewAsType(source, com.emlakbulans.R.id.menu_instagram_icon, "field 'instagramIcon'", ImageView.class);
    target.previewMenuSocialButtons = Utils.findRequiredViewAsType(source, com.emlakbulans.R.id.preview_menu_social_buttons, "field 'previewMenuSocialButtons'", PercentRelativeLayout.class);
    target.previewVersion = Utils.findRequiredViewAsType(source, com.emlakbulans.R.id.preview_version, "field 'previewVersion'", TextView.class);
    target.previewMenuFooter = Utils.findRequiredViewAsType(source, com.emlakbulans.R.id.preview_menu_footer, "field 'previewMenuFooter'", LinearLayout.class);
    target.mDrawerList = Utils.findRequiredViewAsType(source, com.emlakbulans.R.id.drawer_left, "field 'mDrawerList'", NavigationView.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, com.emlakbulans.R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewMenuActivity target = this.target;
    // Because target is cleared before the fields, a second call to unbind sees null and throws
    // instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding on to views after unbinding; any later
    // use of these fields will hit null.
    target.toolbar = null;
    target.contentFrame = null;
    target.facebookIcon = null;
    target.blank1 = null;
    target.twitterIcon = null;
    target.blank2 = null;
    target.googleIcon = null;
    target.blank3 = null;
    target.linkedinIcon = null;
    target.blank4 = null;
    target.instagramIcon = null;
    target.previewMenuSocialButtons = null;
    target.previewVersion = null;
    target.previewMenuFooter = null;
    target.mDrawerList = null;
    target.mDrawerLayout = null;
  }
}
