/*
 * Implements ActivityComponent by wiring, once per component, a graph of providers and members
 * injectors in initialize and then handing each inject call to the matching injector. The Context
 * provider from AppModule is the root: SharedPrefHelper, NetworkHelper and ApiRequestManager draw
 * on it, ApiRequestManager feeds FileDownloader and LayoutHelper, and the bound activity reaches
 * only LayoutHelper. The providers are reused across inject calls, while the objects they return
 * are made when an injector asks.
 */
package com.miralio.interfaces;

import android.app.Activity;
import android.content.Context;

import com.miralio.MiraLioApplication;
import com.miralio.activities.LoginActivity;
import com.miralio.activities.MainActivity;
import com.miralio.activities.MainActivity_MembersInjector;
import com.miralio.activities.PreviewMenuActivity;
import com.miralio.activities.PreviewMenuActivity_MembersInjector;
import com.miralio.activities.SlidingMenu;
import com.miralio.activities.SlidingMenu_MembersInjector;
import com.miralio.activities.SplashPreview;
import com.miralio.activities.SplashPreview_MembersInjector;
import com.miralio.activities.StageSplashActivity;
import com.miralio.activities.StageSplashActivity_MembersInjector;
import com.miralio.helpers.ApiRequestManager;
import com.miralio.helpers.ApiRequestManager_Factory;
import com.miralio.helpers.BannerHelper_Factory;
import com.miralio.helpers.FileDownloader;
import com.miralio.helpers.JSONParser_Factory;
import com.miralio.helpers.LayoutHelper;
import com.miralio.helpers.LayoutHelper_Factory;
import com.miralio.helpers.LocalizationHelper;
import com.miralio.helpers.MenuHelper_Factory;
import com.miralio.helpers.NetworkHelper;
import com.miralio.helpers.NetworkHelper_Factory;
import com.miralio.helpers.ScreenHelper;
import com.miralio.helpers.SharedPrefHelper;
import com.miralio.helpers.StatsHelper;
import com.miralio.helpers.ToolbarHelper;
import com.miralio.module.AppModule;
import com.miralio.module.AppModule_ProvidesApplicationFactory;
import com.miralio.module.AppModule_ProvidesContextFactory;
import com.miralio.module.AppModule_ProvidesFileDownloaderFactory;
import com.miralio.module.AppModule_ProvidesImageManagerFactory;
import com.miralio.module.AppModule_ProvidesLocalizationHelperFactory;
import com.miralio.module.AppModule_ProvidesScreenHelperFactory;
import com.miralio.module.AppModule_ProvidesSharedPrefHelperFactory;
import com.miralio.module.AppModule_ProvidesStatsHelperFactory;
import com.miralio.module.AppModule_ProvidesToolbarHelperFactory;
import com.miralio.util.ImageManager;

import dagger.MembersInjector;
import dagger.internal.InstanceFactory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger component for one activity. Nothing is scoped, so each injected field gets a new
 * instance.
 */
public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * Root of the graph: SharedPrefHelper, ApiRequestManager, NetworkHelper and ScreenHelper take
   * it.
   */
  private Provider<Context> providesContextProvider;

  private Provider<SharedPrefHelper> providesSharedPrefHelperProvider;

  private MembersInjector<PreviewMenuActivity> previewMenuActivityMembersInjector;

  private Provider<ApiRequestManager> apiRequestManagerProvider;

  /**
   * Used only by SplashPreview's injector.
   */
  private Provider<FileDownloader> providesFileDownloaderProvider;

  private Provider<NetworkHelper> networkHelperProvider;

  private MembersInjector<SplashPreview> splashPreviewMembersInjector;

  /**
   * Used by the StageSplashActivity, MainActivity and SlidingMenu injectors.
   */
  private Provider<ScreenHelper> providesScreenHelperProvider;

  private Provider<MiraLioApplication> providesApplicationProvider;

  private MembersInjector<StageSplashActivity> stageSplashActivityMembersInjector;

  private Provider<Activity> activityProvider;

  /**
   * Only MainActivity and SlidingMenu use it.
   */
  private Provider<LayoutHelper> layoutHelperProvider;

  private Provider<ImageManager> providesImageManagerProvider;

  private Provider<StatsHelper> providesStatsHelperProvider;

  private Provider<ToolbarHelper> providesToolbarHelperProvider;

  private Provider<LocalizationHelper> providesLocalizationHelperProvider;

  private MembersInjector<MainActivity> mainActivityMembersInjector;

  private MembersInjector<SlidingMenu> slidingMenuMembersInjector;

  /**
   * Private, so instances come only from Builder.build, after both inputs are checked.
   */
  private DaggerActivityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Returns the interface type, so callers see only appModule, activity and build.
   */
  public static ActivityComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Providers are created before the injectors that take them.
   */
  private void initialize(final Builder builder) {

    this.providesContextProvider = AppModule_ProvidesContextFactory.create(builder.appModule);

    // Built right after the context provider, since it and most later providers need it.
    this.providesSharedPrefHelperProvider =
        AppModule_ProvidesSharedPrefHelperFactory.create(builder.appModule, providesContextProvider);

    // Needs only SharedPrefHelper, so it can be built as soon as that provider exists.
    this.previewMenuActivityMembersInjector =
        PreviewMenuActivity_MembersInjector.create(providesSharedPrefHelperProvider);

    // JSONParser_Factory.create() returns the single enum constant, so every JSONParser request
    // goes through that one factory while still getting a new parser.
    this.apiRequestManagerProvider =
        ApiRequestManager_Factory.create(
            providesContextProvider, providesSharedPrefHelperProvider, JSONParser_Factory.create());

    // FileDownloader is made by the module from the ApiRequestManager provider, so it must come
    // after it.
    this.providesFileDownloaderProvider =
        AppModule_ProvidesFileDownloaderFactory.create(builder.appModule, apiRequestManagerProvider);

    // NetworkHelper needs only the context provider, and this one provider object is shared by
    // four injectors and StatsHelper.
    this.networkHelperProvider = NetworkHelper_Factory.create(providesContextProvider);

    // The injector takes its providers in its own order, not in the activity's field order.
    this.splashPreviewMembersInjector =
        SplashPreview_MembersInjector.create(
            providesFileDownloaderProvider, providesSharedPrefHelperProvider, networkHelperProvider);

    this.providesScreenHelperProvider =
        AppModule_ProvidesScreenHelperFactory.create(builder.appModule, providesContextProvider);

    // Application comes straight from the module, with no other inputs.
    this.providesApplicationProvider = AppModule_ProvidesApplicationFactory.create(builder.appModule);

    // Arguments are matched by position to the injector's create parameters, so they must follow
    // that order exactly.
    this.stageSplashActivityMembersInjector =
        StageSplashActivity_MembersInjector.create(
            providesSharedPrefHelperProvider,
            networkHelperProvider,
            apiRequestManagerProvider,
            providesScreenHelperProvider,
            providesApplicationProvider,
            MenuHelper_Factory.create());

    // Wraps the builder's activity; every get() returns that same object, already null-checked in
    // the builder.
    this.activityProvider = InstanceFactory.create(builder.activity);

    // Must follow activityProvider, which it takes.
    this.layoutHelperProvider =
        LayoutHelper_Factory.create(
            providesSharedPrefHelperProvider, activityProvider, apiRequestManagerProvider);

    // ImageManager needs only the module.
    this.providesImageManagerProvider = AppModule_ProvidesImageManagerFactory.create(builder.appModule);

    // StatsHelper reuses the same SharedPrefHelper and NetworkHelper providers.
    this.providesStatsHelperProvider =
        AppModule_ProvidesStatsHelperFactory.create(
            builder.appModule, providesSharedPrefHelperProvider, networkHelperProvider);

    this.providesToolbarHelperProvider =
        AppModule_ProvidesToolbarHelperFactory.create(builder.appModule, providesSharedPrefHelperProvider);

    this.providesLocalizationHelperProvider =
        AppModule_ProvidesLocalizationHelperFactory.create(
            builder.appModule, providesSharedPrefHelperProvider);

    // MainActivity and SlidingMenu receive the same twelve providers in the same order, so the two
    // screens get the same set of helpers whichever menu type is shown.
    this.mainActivityMembersInjector =
        MainActivity_MembersInjector.create(
            providesSharedPrefHelperProvider,
            providesApplicationProvider,
            networkHelperProvider,
            JSONParser_Factory.create(),
            BannerHelper_Factory.create(),
            layoutHelperProvider,
            providesScreenHelperProvider,
            providesImageManagerProvider,
            providesStatsHelperProvider,
            providesToolbarHelperProvider,
            providesLocalizationHelperProvider,
            MenuHelper_Factory.create());

    // Mirrors the MainActivity list position for position.
    this.slidingMenuMembersInjector =
        SlidingMenu_MembersInjector.create(
            providesSharedPrefHelperProvider,
            providesApplicationProvider,
            networkHelperProvider,
            JSONParser_Factory.create(),
            BannerHelper_Factory.create(),
            layoutHelperProvider,
            providesScreenHelperProvider,
            providesImageManagerProvider,
            providesStatsHelperProvider,
            providesToolbarHelperProvider,
            providesLocalizationHelperProvider,
            MenuHelper_Factory.create());
  }

  /**
   * LoginActivity has no injected fields, so a no-op injector is enough.
   */
  @Override
  public void inject(LoginActivity activity) {
    MembersInjectors.<LoginActivity>noOp().injectMembers(activity);
  }

  @Override
  public void inject(PreviewMenuActivity activity) {
    // Reuses the injector built in initialize; each call asks the providers again.
    previewMenuActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SplashPreview activity) {
    // SplashPreview gets FileDownloader, SharedPrefHelper and NetworkHelper from this injector.
    splashPreviewMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(StageSplashActivity activity) {
    stageSplashActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MainActivity activity) {
    mainActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SlidingMenu activity) {
    slidingMenuMembersInjector.injectMembers(activity);
  }

  /**
   * Both the module and the activity must be given; neither has a default.
   */
  private static final class Builder implements ActivityComponent.Builder {
    private AppModule appModule;

    private Activity activity;

    @Override
    public ActivityComponent build() {
      // Checked at build time rather than in the setters, so omitting a setter call, not only
      // passing null, is caught.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (activity == null) {
        // The activity is required even when the injected activity does not need LayoutHelper.
        throw new IllegalStateException(Activity.class.getCanonicalName() + " must be set");
      }
      return new DaggerActivityComponent(this);
    }

    @Override
    public Builder appModule(AppModule appModule) {
      // checkNotNull throws NullPointerException at once, so a null never reaches build().
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    @Override
    public Builder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }
  }
}
