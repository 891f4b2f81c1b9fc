/*
 * Builds a new LayoutHelper on every get() from a SharedPrefHelper, an Activity and an
 * ApiRequestManager, each fetched from its provider at that moment.
 */
package com.miralio.helpers;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for LayoutHelper. The Activity comes from the activity component, which binds the
 * activity being injected.
 */
public final class LayoutHelper_Factory implements Factory<LayoutHelper> {
  private final Provider<SharedPrefHelper> sharedPrefHelperProvider;
  /**
   * In DaggerActivityComponent this is an InstanceFactory, so every LayoutHelper made by one
   * component gets the same activity.
   */
  private final Provider<Activity> activityProvider;
  /**
   * In DaggerActivityComponent this is also a factory, so each LayoutHelper gets its own
   * ApiRequestManager rather than a shared one.
   */
  private final Provider<ApiRequestManager> apiRequestManagerProvider;

  public LayoutHelper_Factory(Provider<SharedPrefHelper> sharedPrefHelperProvider, Provider<Activity> activityProvider, Provider<ApiRequestManager> apiRequestManagerProvider) {
    // Asserts are skipped unless assertions are enabled, so null is not rejected here.
    assert sharedPrefHelperProvider != null;
    this.sharedPrefHelperProvider = sharedPrefHelperProvider;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert apiRequestManagerProvider != null;
    this.apiRequestManagerProvider = apiRequestManagerProvider;
  }

  @Override
  public LayoutHelper get() {
    return new LayoutHelper(sharedPrefHelperProvider.get(), activityProvider.get(), apiRequestManagerProvider.get());
  }

  public static Factory<LayoutHelper> create(Provider<SharedPrefHelper> sharedPrefHelperProvider, Provider<Activity> activityProvider, Provider<ApiRequestManager> apiRequestManagerProvider) {
    return new LayoutHelper_Factory(sharedPrefHelperProvider, activityProvider, apiRequestManagerProvider);
  }
}
