/*
 * Fills the twelve helper and application fields of a MainActivity from Dagger providers. The
 * constructor, or the static create factory, stores one Provider per field and fetches nothing
 * yet. injectMembers later asks every provider for a value and writes each straight into the
 * activity's fields, so those fields must stay reachable from this package and not be private. The
 * static inject methods each set one field from a provider passed in by the caller, leaving the
 * other fields untouched.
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

/**
 * Holds only the final providers, so one injector can be reused for any number of MainActivity
 * instances.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * Each provider is set once in the constructor; values are fetched from it only when injection
   * runs, never at construction.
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
   * Parameters differ in type, so passing them in the wrong order fails to compile rather than
   * mixing up fields.
   */
  public MainActivity_MembersInjector(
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
    // These checks run only when Java assertions are enabled; otherwise a null provider is
    // accepted here and surfaces as a NullPointerException when injectMembers calls get on it.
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
   * Takes the same twelve providers in the same order as the constructor and returns the injector
   * as the MembersInjector interface.
   */
  public static MembersInjector<MainActivity> create(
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
      return new MainActivity_MembersInjector(sharedPrefHelperProvider, appProvider, networkHelperProvider, jsonParserProvider, bannerHelperProvider, layoutHelperProvider, screenHelperProvider, imageManagerProvider, statsHelperProvider, toolbarHelperProvider, localizationHelperProvider, menuHelperProvider);
  }

  /**
   * The instance must already exist; this only writes fields and never creates a MainActivity.
   */
  @Override
  public void injectMembers(MainActivity instance) {
    // A null activity is rejected up front with a clear message instead of failing at the first
    // field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are written in declaration order with one get call per provider per injection; if a
    // provider throws, fields earlier in the list keep their new values and later ones keep their
    // old ones.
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
   * Unlike injectMembers, these helpers do not check for a null instance; a null activity throws a
   * NullPointerException at the field write.
   */
  public static void injectSharedPrefHelper(MainActivity instance, Provider<SharedPrefHelper> sharedPrefHelperProvider) {
    instance.sharedPrefHelper = sharedPrefHelperProvider.get();
  }

  public static void injectApp(MainActivity instance, Provider<MiraLioApplication> appProvider) {
    instance.app = appProvider.get();
  }

  public static void injectNetworkHelper(MainActivity instance, Provider<NetworkHelper> networkHelperProvider) {
    instance.networkHelper = networkHelperProvider.get();
  }

  public static void injectJsonParser(MainActivity instance, Provider<JSONParser> jsonParserProvider) {
    instance.jsonParser = jsonParserProvider.get();
  }

  public static void injectBannerHelper(MainActivity instance, Provider<BannerHelper> bannerHelperProvider) {
    instance.bannerHelper = bannerHelperProvider.get();
  }

  public static void injectLayoutHelper(MainActivity instance, Provider<LayoutHelper> layoutHelperProvider) {
    instance.layoutHelper = layoutHelperProvider.get();
  }

  public static void injectScreenHelper(MainActivity instance, Provider<ScreenHelper> screenHelperProvider) {
    instance.screenHelper = screenHelperProvider.get();
  }

  /**
   * Calling one helper calls get on just that provider, so re-running it replaces only this field
   * with whatever the provider returns now.
   */
  public static void injectImageManager(MainActivity instance, Provider<ImageManager> imageManagerProvider) {
    instance.imageManager = imageManagerProvider.get();
  }

  public static void injectStatsHelper(MainActivity instance, Provider<StatsHelper> statsHelperProvider) {
    instance.statsHelper = statsHelperProvider.get();
  }

  public static void injectToolbarHelper(MainActivity instance, Provider<ToolbarHelper> toolbarHelperProvider) {
    instance.toolbarHelper = toolbarHelperProvider.get();
  }

  public static void injectLocalizationHelper(MainActivity instance, Provider<LocalizationHelper> localizationHelperProvider) {
    instance.localizationHelper = localizationHelperProvider.get();
  }

  /**
   * Last of the single-field helpers; together they cover every field that injectMembers sets.
   */
  public static void injectMenuHelper(MainActivity instance, Provider<MenuHelper> menuHelperProvider) {
    instance.menuHelper = menuHelperProvider.get();
  }
}
