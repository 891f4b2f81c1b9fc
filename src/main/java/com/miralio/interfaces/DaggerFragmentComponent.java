/*
 * Implements FragmentComponent for three fragment types: initialize builds the providers and
 * members injectors once from the AppModule, and each inject call passes the fragment to its
 * injector. Unlike the activity component it has no Activity binding, and only the AppModule is
 * required.
 */
package com.miralio.interfaces;

import android.content.Context;

import com.miralio.fragments.AppListFragment;
import com.miralio.fragments.AppListFragment_MembersInjector;
import com.miralio.fragments.LoginFragment;
import com.miralio.fragments.LoginFragment_MembersInjector;
import com.miralio.fragments.ViewPagerMenuFragment;
import com.miralio.fragments.ViewPagerMenuFragment_MembersInjector;
import com.miralio.helpers.ApiRequestManager;
import com.miralio.helpers.ApiRequestManager_Factory;
import com.miralio.helpers.JSONParser_Factory;
import com.miralio.helpers.LocalizationHelper;
import com.miralio.helpers.NetworkHelper;
import com.miralio.helpers.NetworkHelper_Factory;
import com.miralio.helpers.SharedPrefHelper;
import com.miralio.module.AppModule;
import com.miralio.module.AppModule_ProvidesContextFactory;
import com.miralio.module.AppModule_ProvidesLocalizationHelperFactory;
import com.miralio.module.AppModule_ProvidesSharedPrefHelperFactory;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger component for the fragments. Nothing is scoped, so each injected field gets a new
 * instance.
 */
public final class DaggerFragmentComponent implements FragmentComponent {
  /**
   * Root provider; SharedPrefHelper, ApiRequestManager and NetworkHelper are built on it.
   */
  private Provider<Context> providesContextProvider;

  private Provider<SharedPrefHelper> providesSharedPrefHelperProvider;

  /**
   * LoginFragment gets only a SharedPrefHelper.
   */
  private MembersInjector<LoginFragment> loginFragmentMembersInjector;

  private Provider<ApiRequestManager> apiRequestManagerProvider;

  private MembersInjector<AppListFragment> appListFragmentMembersInjector;

  private Provider<LocalizationHelper> providesLocalizationHelperProvider;

  private Provider<NetworkHelper> networkHelperProvider;

  private MembersInjector<ViewPagerMenuFragment> viewPagerMenuFragmentMembersInjector;

  private DaggerFragmentComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Returns the concrete Builder, whose constructor is private, so this is the only way to get
   * one.
   */
  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.providesContextProvider = AppModule_ProvidesContextFactory.create(builder.appModule);

    this.providesSharedPrefHelperProvider =
        AppModule_ProvidesSharedPrefHelperFactory.create(builder.appModule, providesContextProvider);

    this.loginFragmentMembersInjector =
        LoginFragment_MembersInjector.create(providesSharedPrefHelperProvider);

    // Built the same way as in DaggerActivityComponent, from the context, SharedPrefHelper and the
    // shared JSONParser factory.
    this.apiRequestManagerProvider =
        ApiRequestManager_Factory.create(
            providesContextProvider, providesSharedPrefHelperProvider, JSONParser_Factory.create());

    // Arguments follow AppListFragment_MembersInjector.create by position.
    this.appListFragmentMembersInjector =
        AppListFragment_MembersInjector.create(
            apiRequestManagerProvider, providesSharedPrefHelperProvider);

    // LocalizationHelper is made by the module from the SharedPrefHelper provider, and only
    // ViewPagerMenuFragment uses it.
    this.providesLocalizationHelperProvider =
        AppModule_ProvidesLocalizationHelperFactory.create(
            builder.appModule, providesSharedPrefHelperProvider);

    // Needed only by ViewPagerMenuFragment's injector, so it is created just before it.
    this.networkHelperProvider = NetworkHelper_Factory.create(providesContextProvider);

    // ViewPagerMenuFragment gets a LocalizationHelper, a JSONParser, a NetworkHelper and a
    // SharedPrefHelper, and every injection asks all four providers again.
    this.viewPagerMenuFragmentMembersInjector =
        ViewPagerMenuFragment_MembersInjector.create(
            providesLocalizationHelperProvider,
            JSONParser_Factory.create(),
            networkHelperProvider,
            providesSharedPrefHelperProvider);
  }

  @Override
  public void inject(LoginFragment fragment) {
    // Reuses the injector from initialize, so nothing is rebuilt per call.
    loginFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(AppListFragment fragment) {
    appListFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ViewPagerMenuFragment fragment) {
    viewPagerMenuFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private AppModule appModule;

    private Builder() {}

    public FragmentComponent build() {
      // appModule has no default, so build() without a prior appModule call throws here.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerFragmentComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // A null module throws NullPointerException at once instead of at build().
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
