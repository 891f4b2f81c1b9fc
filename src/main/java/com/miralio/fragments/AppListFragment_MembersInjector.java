/*
 * Sets the fragment's two @Inject fields from providers: injectMembers fills both in one call, and
 * each static helper fills one. Each injection takes a fresh get() from its provider, and create
 * only wraps the constructor.
 */
package com.miralio.fragments;

import com.miralio.helpers.ApiRequestManager;
import com.miralio.helpers.SharedPrefHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppListFragment_MembersInjector implements MembersInjector<AppListFragment> {
  private final Provider<ApiRequestManager> apiRequestManagerProvider;
  private final Provider<SharedPrefHelper> sharedPrefHelperProvider;

  public AppListFragment_MembersInjector(
      Provider<ApiRequestManager> apiRequestManagerProvider,
      Provider<SharedPrefHelper> sharedPrefHelperProvider) {
    // These asserts check only when the JVM runs with assertions enabled; otherwise a null
    // provider fails only later, on get() during injection.
    assert apiRequestManagerProvider != null;
    this.apiRequestManagerProvider = apiRequestManagerProvider;
    assert sharedPrefHelperProvider != null;
    this.sharedPrefHelperProvider = sharedPrefHelperProvider;
  }

  public static MembersInjector<AppListFragment> create(
      Provider<ApiRequestManager> apiRequestManagerProvider,
      Provider<SharedPrefHelper> sharedPrefHelperProvider) {
    return new AppListFragment_MembersInjector(apiRequestManagerProvider, sharedPrefHelperProvider);
  }

  @Override
  public void injectMembers(AppListFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiRequestManager = apiRequestManagerProvider.get();
    instance.sharedPrefHelper = sharedPrefHelperProvider.get();
  }

  public static void injectApiRequestManager(
      AppListFragment instance, Provider<ApiRequestManager> apiRequestManagerProvider) {
    instance.apiRequestManager = apiRequestManagerProvider.get();
  }

  public static void injectSharedPrefHelper(
      AppListFragment instance, Provider<SharedPrefHelper> sharedPrefHelperProvider) {
    instance.sharedPrefHelper = sharedPrefHelperProvider.get();
  }
}
