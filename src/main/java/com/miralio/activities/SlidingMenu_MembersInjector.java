/*
 * Fills the twelve injected fields of a SlidingMenu instance from Dagger Provider objects. The
 * constructor, or the static create factory, captures the providers once and keeps them in final
 * fields. injectMembers later pulls a value from each provider in turn and writes it straight into
 * the target's fields. The static inject methods do the same for one field, using a provider the
 * caller passes in. Nothing is held here between calls: each injection goes back to the provider,
 * so which objects are shared between instances depends on how those providers are scoped.
 */
package com.miralio.activities;

import com.miralio.MiraLioApplication;
import com.miralio.helpers.BannerHelper;
import com.miralio.helpers.JSONParser;
import com.miralio.helpers.LayoutHelper;
import com.miralio.helpers.LocalizationHelper;
import com.miralio.helpers.MenuHelper;
import com.miralio.helpers.NetworkHelper;
import com.miralio.helpers.ScreenHelper;
import com.miralio.helpers.SharedPrefHelper;
import com.miralio.helpers.StatsHelper;
import com.miralio.helpers.ToolbarHelper;
import com.miralio.util.ImageManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SlidingMenu_MembersInjector implements MembersInjector<SlidingMenu> {
  /**
   * The providers are kept rather than their values, so each injection call reads from the
   * provider at that time, not at construction.
   */
  private final Provider<SharedPrefHelper> sharedPrefHelperProvider;

  private final Provider<MiraLioApplication> appProvider;

  private final Provider<NetworkHelper> networkHelperProvider;

  private final Provider<JSONParser> jsonParserProvider;

  private final Provider<BannerHelper> bannerHelperProvider;

  private final Provider<LayoutHelper> layoutHelperProvider;

  private final Provider<ScreenHelper> screenHelperProvider;

  private final Provider<ImageManager> imageManagerProvider;

  private final Provider<StatsHelper> statsHelperProvider;

  private final Provider<ToolbarHelper> toolbarHelperProvider;

  private final Provider<LocalizationHelper> localizationHelperProvider;

  private final Provider<MenuHelper> menuHelperProvider;

  /**
   * The parameter order must match create's, which forwards in the same order. The twelve
   * parameters are Provider types with distinct type arguments, so swapping any two would fail to
   * compile.
   */
  public SlidingMenu_MembersInjector(
      Provider<SharedPrefHelper> sharedPrefHelperProvider,
      Provider<MiraLioApplication> appProvider,
      Provider<NetworkHelper> networkHelperProvider,
      Provider<JSONParser> jsonParserProvider,
      Provider<BannerHelper> bannerHelperProvider,
      Provider<LayoutHelper> layoutHelperProvider,
      Provider<ScreenHelper> screenHelperProvider,
      Provider<ImageManager> imageManagerProvider,
      Provider<StatsHelper> statsHelperProvider,
      Provider<ToolbarHelper> toolbarHelperProvider,
      Provider<LocalizationHelper> localizationHelperProvider,
      Provider<MenuHelper> menuHelperProvider) {
    // These asserts only run when Java assertions are enabled. With assertions off, a null
    // provider is stored as is and only fails with a NullPointerException when get is first called
    // on it.
    assert sharedPrefHelperProvider != null;
    this.sharedPrefHelperProvider = sharedPrefHelperProvider;
    assert appProvider != null;
    this.appProvider = appProvider;
    assert networkHelperProvider != null;
    this.networkHelperProvider = networkHelperProvider;
    assert jsonParserProvider != null;
    this.jsonParserProvider = jsonParserProvider;
    assert bannerHelperProvider != null;
    this.bannerHelperProvider = bannerHelperProvider;
    assert layoutHelperProvider != null;
    this.layoutHelperProvider = layoutHelperProvider;
    assert screenHelperProvider != null;
    this.screenHelperProvider = screenHelperProvider;
    assert imageManagerProvider != null;
    this.imageManagerProvider = imageManagerProvider;
    assert statsHelperProvider != null;
    this.statsHelperProvider = statsHelperProvider;
    assert toolbarHelperProvider != null;
    this.toolbarHelperProvider = toolbarHelperProvider;
    assert localizationHelperProvider != null;
    this.localizationHelperProvider = localizationHelperProvider;
    assert menuHelperProvider != null;
    this.menuHelperProvider = menuHelperProvider;
  }

  /**
   * Forwards to the constructor with the parameters in the same order and returns the result typed
   * as the MembersInjector interface.
   */
  public static MembersInjector<SlidingMenu> create(
      Provider<SharedPrefHelper> sharedPrefHelperProvider,
      Provider<MiraLioApplication> appProvider,
      Provider<NetworkHelper> networkHelperProvider,
      Provider<JSONParser> jsonParserProvider,
      Provider<BannerHelper> bannerHelperProvider,
      Provider<LayoutHelper> layoutHelperProvider,
      Provider<ScreenHelper> screenHelperProvider,
      Provider<ImageManager> imageManagerProvider,
      Provider<StatsHelper> statsHelperProvider,
      Provider<ToolbarHelper> toolbarHelperProvider,
      Provider<LocalizationHelper> localizationHelperProvider,
      Provider<MenuHelper> menuHelperProvider) {
    return new SlidingMenu_MembersInjector(sharedPrefHelperProvider, appProvider,
        networkHelperProvider, jsonParserProvider, bannerHelperProvider, layoutHelperProvider,
        screenHelperProvider, imageManagerProvider, statsHelperProvider, toolbarHelperProvider,
        localizationHelperProvider, menuHelperProvider);
  }

  @Override
  public void injectMembers(SlidingMenu instance) {
    // Rejects null explicitly so the exception names the cause, instead of failing on the first
    // field write with no message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are written in declaration order, with one get call each. If a provider throws, the
    // fields before it are already set and the fields after it are left as they were.
    instance.sharedPrefHelper = sharedPrefHelperProvider.get();
    instance.app = appProvider.get();
    instance.networkHelper = networkHelperProvider.get();
    instance.jsonParser = jsonParserProvider.get();
    instance.bannerHelper = bannerHelperProvider.get();
    instance.layoutHelper = layoutHelperProvider.get();
    instance.screenHelper = screenHelperProvider.get();
    instance.imageManager = imageManagerProvider.get();
    instance.statsHelper = statsHelperProvider.get();
    instance.toolbarHelper = toolbarHelperProvider.get();
    instance.localizationHelper = localizationHelperProvider.get();
    instance.menuHelper = menuHelperProvider.get();
  }

  /**
   * Writes only sharedPrefHelper. Unlike injectMembers, there is no null check, so a null instance
   * throws a NullPointerException at the assignment.
   */
  public static void injectSharedPrefHelper(SlidingMenu instance,
      Provider<SharedPrefHelper> sharedPrefHelperProvider) {
    instance.sharedPrefHelper = sharedPrefHelperProvider.get();
  }

  /**
   * Same single-field pattern, for app. It does not use any provider stored in an injector object.
   */
  public static void injectApp(SlidingMenu instance,
      Provider<MiraLioApplication> appProvider) {
    instance.app = appProvider.get();
  }

  public static void injectNetworkHelper(SlidingMenu instance,
      Provider<NetworkHelper> networkHelperProvider) {
    instance.networkHelper = networkHelperProvider.get();
  }

  public static void injectJsonParser(SlidingMenu instance,
      Provider<JSONParser> jsonParserProvider) {
    instance.jsonParser = jsonParserProvider.get();
  }

  public static void injectBannerHelper(SlidingMenu instance,
      Provider<BannerHelper> bannerHelperProvider) {
    instance.bannerHelper = bannerHelperProvider.get();
  }

  public static void injectLayoutHelper(SlidingMenu instance,
      Provider<LayoutHelper> layoutHelperProvider) {
    instance.layoutHelper = layoutHelperProvider.get();
  }

  /**
   * Each of these setters is independent: none reads another field, so the caller may call them in
   * any order.
   */
  public static void injectScreenHelper(SlidingMenu instance,
      Provider<ScreenHelper> screenHelperProvider) {
    instance.screenHelper = screenHelperProvider.get();
  }

  public static void injectImageManager(SlidingMenu instance,
      Provider<ImageManager> imageManagerProvider) {
    instance.imageManager = imageManagerProvider.get();
  }

  public static void injectStatsHelper(SlidingMenu instance,
      Provider<StatsHelper> statsHelperProvider) {
    instance.statsHelper = statsHelperProvider.get();
  }

  public static void injectToolbarHelper(SlidingMenu instance,
      Provider<ToolbarHelper> toolbarHelperProvider) {
    instance.toolbarHelper = toolbarHelperProvider.get();
  }

  public static void injectLocalizationHelper(SlidingMenu instance,
      Provider<LocalizationHelper> localizationHelperProvider) {
    instance.localizationHelper = localizationHelperProvider.get();
  }

  /**
   * This is the last single-field setter. Calling every one of them gives the same end state as
   * injectMembers.
   */
  public static void injectMenuHelper(SlidingMenu instance,
      Provider<MenuHelper> menuHelperProvider) {
    instance.menuHelper = menuHelperProvider.get();
  }
}
