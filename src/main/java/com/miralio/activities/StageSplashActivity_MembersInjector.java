/*
 * Fills six injected fields of a StageSplashActivity instance from Dagger providers. The
 * constructor, or the static create factory that forwards to it, keeps one provider per field.
 * injectMembers then reads each provider once and assigns the result directly to the target's
 * fields. The static inject methods assign a single field from a provider the caller passes in. No
 * values are held here, so repeated injection asks the providers again.
 */
package com.miralio.activities;

import com.miralio.MiraLioApplication;
import com.miralio.helpers.ApiRequestManager;
import com.miralio.helpers.MenuHelper;
import com.miralio.helpers.NetworkHelper;
import com.miralio.helpers.ScreenHelper;
import com.miralio.helpers.SharedPrefHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StageSplashActivity_MembersInjector implements MembersInjector<StageSplashActivity> {
  private final Provider<SharedPrefHelper> sharedPrefHelperProvider;

  private final Provider<NetworkHelper> networkHelperProvider;

  private final Provider<ApiRequestManager> apiRequestManagerProvider;

  private final Provider<ScreenHelper> screenHelperProvider;

  private final Provider<MiraLioApplication> appProvider;

  private final Provider<MenuHelper> menuHelperProvider;

  /**
   * The parameter order is sharedPref, network, apiRequestManager, screen, app, menu, and create
   * passes them on in that order. The Provider types differ, so a swap fails to compile.
   */
  public StageSplashActivity_MembersInjector(
      Provider<SharedPrefHelper> sharedPrefHelperProvider,
      Provider<NetworkHelper> networkHelperProvider,
      Provider<ApiRequestManager> apiRequestManagerProvider,
      Provider<ScreenHelper> screenHelperProvider,
      Provider<MiraLioApplication> appProvider,
      Provider<MenuHelper> menuHelperProvider) {
    // Assertions are off by default in Java. Then a null provider is stored unchecked and fails
    // only when get is first called on it.
    assert sharedPrefHelperProvider != null;
    this.sharedPrefHelperProvider = sharedPrefHelperProvider;
    assert networkHelperProvider != null;
    this.networkHelperProvider = networkHelperProvider;
    assert apiRequestManagerProvider != null;
    this.apiRequestManagerProvider = apiRequestManagerProvider;
    assert screenHelperProvider != null;
    this.screenHelperProvider = screenHelperProvider;
    assert appProvider != null;
    this.appProvider = appProvider;
    assert menuHelperProvider != null;
    this.menuHelperProvider = menuHelperProvider;
  }

  public static MembersInjector<StageSplashActivity> create(
      Provider<SharedPrefHelper> sharedPrefHelperProvider,
      Provider<NetworkHelper> networkHelperProvider,
      Provider<ApiRequestManager> apiRequestManagerProvider,
      Provider<ScreenHelper> screenHelperProvider,
      Provider<MiraLioApplication> appProvider,
      Provider<MenuHelper> menuHelperProvider) {
    return new StageSplashActivity_MembersInjector(sharedPrefHelperProvider, networkHelperProvider, apiRequestManagerProvider, screenHelperProvider, appProvider, menuHelperProvider);
  }

  @Override
  public void injectMembers(StageSplashActivity instance) {
    // The explicit check gives a clear message; without it, the first field write would still
    // throw, but with no text.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is read once, in field order. If one throws, the fields after it are left as
    // they were.
    instance.sharedPrefHelper = sharedPrefHelperProvider.get();
    instance.networkHelper = networkHelperProvider.get();
    instance.apiRequestManager = apiRequestManagerProvider.get();
    instance.screenHelper = screenHelperProvider.get();
    instance.app = appProvider.get();
    instance.menuHelper = menuHelperProvider.get();
  }

  /**
   * The static form needs no injector object. It writes one field and does not check instance for
   * null.
   */
  public static void injectSharedPrefHelper(StageSplashActivity instance,
      Provider<SharedPrefHelper> sharedPrefHelperProvider) {
    instance.sharedPrefHelper = sharedPrefHelperProvider.get();
  }

  public static void injectNetworkHelper(StageSplashActivity instance,
      Provider<NetworkHelper> networkHelperProvider) {
    instance.networkHelper = networkHelperProvider.get();
  }

  public static void injectApiRequestManager(StageSplashActivity instance,
      Provider<ApiRequestManager> apiRequestManagerProvider) {
    instance.apiRequestManager = apiRequestManagerProvider.get();
  }

  public static void injectScreenHelper(StageSplashActivity instance,
      Provider<ScreenHelper> screenHelperProvider) {
    instance.screenHelper = screenHelperProvider.get();
  }

  public static void injectApp(StageSplashActivity instance,
      Provider<MiraLioApplication> appProvider) {
    instance.app = appProvider.get();
  }

  /**
   * None of these setters reads another field, so the caller may call them in any order. Calling
   * all six gives the same end state as injectMembers.
   */
  public static void injectMenuHelper(StageSplashActivity instance,
      Provider<MenuHelper> menuHelperProvider) {
    instance.menuHelper = menuHelperProvider.get();
  }
}
