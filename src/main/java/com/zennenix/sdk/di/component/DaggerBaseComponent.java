/*
 * Builds and holds the SDK's object graph: the networking pieces (two interceptors, the OkHttp
 * client, the Gson converter and Retrofit), the api service, the repository and the service, plus
 * member injectors for the injectable classes. The Builder collects two modules and the required
 * application component. initialize then wires the providers in dependency order, and each is
 * wrapped so it is created once per component. Each inject overload hands its argument to its
 * injector, which fills fields from those providers. Shared preferences alone come from the
 * application component, which is asked again on every get().
 */
package com.zennenix.sdk.di.component;

import android.content.SharedPreferences;

import com.zennenix.sdk.broadcastreceiver.ZennenixBootup;
import com.zennenix.sdk.broadcastreceiver.ZennenixBootup_MembersInjector;
import com.zennenix.sdk.broadcastreceiver.BluetoothStatusChangeReceiver;
import com.zennenix.sdk.broadcastreceiver.BluetoothStatusChangeReceiver_MembersInjector;
import com.zennenix.sdk.broadcastreceiver.HostAppRunningStatusReceiver;
import com.zennenix.sdk.broadcastreceiver.HostAppRunningStatusReceiver_MembersInjector;
import com.zennenix.sdk.data.apiservice.ZennenixApiService;
import com.zennenix.sdk.data.repository.ZennenixRepository;
import com.zennenix.sdk.data.service.ZennenixService;
import com.zennenix.sdk.di.module.NetworkModule;
import com.zennenix.sdk.di.module.NetworkModule_ProvideFactoryFactory;
import com.zennenix.sdk.di.module.NetworkModule_ProvideGsonFactory;
import com.zennenix.sdk.di.module.NetworkModule_ProvideHttpLoggingInterceptorFactory;
import com.zennenix.sdk.di.module.NetworkModule_ProvideInterceptorFactory;
import com.zennenix.sdk.di.module.NetworkModule_ProvideOkHttpClientFactory;
import com.zennenix.sdk.di.module.NetworkModule_ProvideRetrofitFactory;
import com.zennenix.sdk.di.module.ServiceModule;
import com.zennenix.sdk.di.module.ServiceModule_ProvideZennenixApiServiceFactory;
import com.zennenix.sdk.di.module.ServiceModule_ProvideZennenixServiceFactory;
import com.zennenix.sdk.di.module.ServiceModule_ProvideUserRepositoryFactory;
import com.zennenix.sdk.model.ZennenixAPIParams;
import com.zennenix.sdk.model.ZennenixAPIParams_MembersInjector;
import com.zennenix.sdk.service.Zennenix;
import com.zennenix.sdk.service.Zennenix_MembersInjector;
import com.zennenix.sdk.ui.activity.ZennenixMainActivity;
import com.zennenix.sdk.ui.activity.ZennenixMainActivity_MembersInjector;
import com.zennenix.sdk.ui.activity.ExitAppActivity;
import com.zennenix.sdk.ui.fragment.DummySectionFragment;
import com.zennenix.sdk.ui.fragment.DummySectionFragment_MembersInjector;
import com.zennenix.sdk.util.ZennenixInstance;
import com.zennenix.sdk.util.ZennenixInstance_MembersInjector;
import com.zennenix.sdk.util.ZennenixLinkMovementMethod;
import com.zennenix.sdk.util.ZennenixLinkMovementMethod_MembersInjector;
import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class DaggerBaseComponent implements BaseComponent {
  /**
   * Every injector and provider field below is assigned once in initialize and never reassigned.
   */
  private MembersInjector<ZennenixMainActivity> zennenixMainActivityMembersInjector;

  private MembersInjector<DummySectionFragment> dummySectionFragmentMembersInjector;

  /**
   * Not cached: each get() goes back to the application component, through the provider class at
   * the end of this file.
   */
  private Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * A single Gson per component, used both by the converter factory and by several member
   * injectors.
   */
  private Provider<Gson> provideGsonProvider;

  private Provider<ZennenixService> provideZennenixServiceProvider;

  private MembersInjector<Zennenix> zennenixMembersInjector;

  private MembersInjector<ZennenixLinkMovementMethod> zennenixLinkMovementMethodMembersInjector;

  private MembersInjector<HostAppRunningStatusReceiver> hostAppRunningStatusReceiverMembersInjector;

  private MembersInjector<BluetoothStatusChangeReceiver> bluetoothStatusChangeReceiverMembersInjector;

  private MembersInjector<ZennenixAPIParams> zennenixAPIParamsMembersInjector;

  private MembersInjector<ZennenixInstance> zennenixInstanceMembersInjector;

  private MembersInjector<ZennenixBootup> zennenixBootupMembersInjector;

  private Provider<HttpLoggingInterceptor> provideHttpLoggingInterceptorProvider;

  private Provider<Interceptor> provideInterceptorProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<Converter.Factory> provideFactoryProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<ZennenixApiService> provideZennenixApiServiceProvider;

  private Provider<ZennenixRepository> provideUserRepositoryProvider;

  /**
   * Private, so instances come only from Builder.build, which has already filled in default
   * modules and checked for the application component.
   */
  private DaggerBaseComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here. Each create call captures the current value of the provider fields passed
   * to it, so a provider must be assigned before anything that depends on it; moving an assignment
   * later would hand null to its dependents. The chain runs: both interceptors feed the client,
   * Gson feeds the converter factory, client and factory feed Retrofit, which then feeds the api
   * service, repository and service.
   */
  private void initialize(final Builder builder) {
    // DoubleCheck builds the value on the first get() and returns that same instance on later
    // calls, for the life of this component.
    this.provideHttpLoggingInterceptorProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideHttpLoggingInterceptorFactory.create(builder.networkModule));

    this.provideInterceptorProvider =
        DoubleCheck.provider(NetworkModule_ProvideInterceptorFactory.create(builder.networkModule));

    // Built once, on first demand, from the two cached interceptors above.
    this.provideOkHttpClientProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideOkHttpClientFactory.create(
                builder.networkModule,
                provideHttpLoggingInterceptorProvider,
                provideInterceptorProvider));

    this.provideGsonProvider =
        DoubleCheck.provider(NetworkModule_ProvideGsonFactory.create(builder.networkModule));

    // The converter factory receives the same Gson provider the injectors use, so Retrofit and the
    // injected classes share one Gson instance.
    this.provideFactoryProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideFactoryFactory.create(builder.networkModule, provideGsonProvider));

    this.provideRetrofitProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideRetrofitFactory.create(
                builder.networkModule, provideOkHttpClientProvider, provideFactoryProvider));

    // No network object exists yet at this point; DoubleCheck delays the whole chain until
    // something first calls get() on one of these providers.
    this.provideZennenixApiServiceProvider =
        DoubleCheck.provider(
            ServiceModule_ProvideZennenixApiServiceFactory.create(
                builder.serviceModule, provideRetrofitProvider));

    // The user repository provider supplies the ZennenixRepository that the service factory below
    // needs.
    this.provideUserRepositoryProvider =
        DoubleCheck.provider(
            ServiceModule_ProvideUserRepositoryFactory.create(
                builder.serviceModule, provideZennenixApiServiceProvider));

    this.provideZennenixServiceProvider =
        DoubleCheck.provider(
            ServiceModule_ProvideZennenixServiceFactory.create(
                builder.serviceModule, provideUserRepositoryProvider));

    // Wraps the application component instead of caching, so the preferences object is whatever
    // that component returns at each injection.
    this.sharedPreferencesProvider =
        new ApplicationComponentSharedPreferencesProvider(builder.applicationComponent);

    // The main activity and the Zennenix service (below) receive the same three providers:
    // service, preferences and Gson.
    this.zennenixMainActivityMembersInjector =
        ZennenixMainActivity_MembersInjector.create(
            provideZennenixServiceProvider, sharedPreferencesProvider, provideGsonProvider);

    this.dummySectionFragmentMembersInjector =
        DummySectionFragment_MembersInjector.create(sharedPreferencesProvider);

    this.zennenixMembersInjector =
        Zennenix_MembersInjector.create(
            provideZennenixServiceProvider, sharedPreferencesProvider, provideGsonProvider);

    // Gets the service and Gson, but no preferences.
    this.zennenixLinkMovementMethodMembersInjector =
        ZennenixLinkMovementMethod_MembersInjector.create(
            provideZennenixServiceProvider, provideGsonProvider);

    // All three broadcast receivers receive only the preferences provider.
    this.hostAppRunningStatusReceiverMembersInjector =
        HostAppRunningStatusReceiver_MembersInjector.create(sharedPreferencesProvider);

    this.bluetoothStatusChangeReceiverMembersInjector =
        BluetoothStatusChangeReceiver_MembersInjector.create(sharedPreferencesProvider);

    this.zennenixAPIParamsMembersInjector =
        ZennenixAPIParams_MembersInjector.create(sharedPreferencesProvider);

    this.zennenixInstanceMembersInjector =
        ZennenixInstance_MembersInjector.create(sharedPreferencesProvider, provideGsonProvider);

    this.zennenixBootupMembersInjector = ZennenixBootup_MembersInjector.create(sharedPreferencesProvider);
  }

  /**
   * Fields are filled only when inject runs, which is why the receivers call it at the top of
   * onReceive, before they read their preferences.
   */
  @Override
  public void inject(ZennenixMainActivity activity) {
    zennenixMainActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ExitAppActivity activity) {
    // ExitAppActivity has no member injector of its own; the no-op injector leaves its fields
    // untouched.
    MembersInjectors.<ExitAppActivity>noOp().injectMembers(activity);
  }

  @Override
  public void inject(DummySectionFragment fragment) {
    dummySectionFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(Zennenix zennenix) {
    zennenixMembersInjector.injectMembers(zennenix);
  }

  @Override
  public void inject(ZennenixLinkMovementMethod lm) {
    zennenixLinkMovementMethodMembersInjector.injectMembers(lm);
  }

  @Override
  public void inject(HostAppRunningStatusReceiver hostAppRunningStatusReceiver) {
    // Example: a HostAppRunningStatusReceiver passes through here, its injector calls
    // sharedPreferencesProvider.get(), and that calls applicationComponent.sharedPreferences(). A
    // non-null result lands in mSharedPreferences; a null one raises a NullPointerException with
    // the non-@Nullable message.
    hostAppRunningStatusReceiverMembersInjector.injectMembers(hostAppRunningStatusReceiver);
  }

  @Override
  public void inject(BluetoothStatusChangeReceiver bluetoothStatusChangeReceiver) {
    bluetoothStatusChangeReceiverMembersInjector.injectMembers(bluetoothStatusChangeReceiver);
  }

  @Override
  public void inject(ZennenixAPIParams zennenixAPIParamsObj) {
    zennenixAPIParamsMembersInjector.injectMembers(zennenixAPIParamsObj);
  }

  @Override
  public void inject(ZennenixInstance zennenixInstance) {
    zennenixInstanceMembersInjector.injectMembers(zennenixInstance);
  }

  @Override
  public void inject(ZennenixBootup mZennenixBootup) {
    zennenixBootupMembersInjector.injectMembers(mZennenixBootup);
  }

  /**
   * Collects the two modules and the application component. Each setter returns the builder for
   * chaining and may be called more than once, with the last value kept.
   */
  public static final class Builder {
    private NetworkModule networkModule;

    private ServiceModule serviceModule;

    private ApplicationComponent applicationComponent;

    private Builder() {}

    public BaseComponent build() {
      // Missing modules are replaced with new default instances, so only the application component
      // has to be given; builder().applicationComponent(app).build() yields a component with a
      // fresh NetworkModule and ServiceModule.
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (serviceModule == null) {
        this.serviceModule = new ServiceModule();
      }
      // Checked after the defaults are filled in; the exception message is the canonical class
      // name followed by "must be set".
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerBaseComponent(this);
    }

    public Builder serviceModule(ServiceModule serviceModule) {
      // All three setters reject null at the call with a NullPointerException, so build never sees
      // a null that was passed in explicitly.
      this.serviceModule = Preconditions.checkNotNull(serviceModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }

  /**
   * Adapts the application component's sharedPreferences() method into a Provider without caching,
   * so each get() calls the component again.
   */
  private static class ApplicationComponentSharedPreferencesProvider
      implements Provider<SharedPreferences> {
    private final ApplicationComponent applicationComponent;

    ApplicationComponentSharedPreferencesProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public SharedPreferences get() {
      // A null from the component becomes a NullPointerException with this message. It surfaces
      // during member injection, not when the component is built.
      return Preconditions.checkNotNull(
          applicationComponent.sharedPreferences(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
