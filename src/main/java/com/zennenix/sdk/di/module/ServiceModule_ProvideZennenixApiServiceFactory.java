/*
 * Ties ServiceModule to a Retrofit provider so Dagger can obtain the API service. create() and the
 * constructor only store these two dependencies.
 */
package com.zennenix.sdk.di.module;

import com.zennenix.sdk.data.apiservice.ZennenixApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Factory for ZennenixApiService; each get() pulls a Retrofit and passes it to the module.
 */
public final class ServiceModule_ProvideZennenixApiServiceFactory
    implements Factory<ZennenixApiService> {
  private final ServiceModule module;
  private final Provider<Retrofit> retrofitProvider;

  public ServiceModule_ProvideZennenixApiServiceFactory(ServiceModule module,
        Provider<Retrofit> retrofitProvider) {
    // These checks run only with assertions enabled. Otherwise a null module or provider fails
    // later, inside get().
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public final ZennenixApiService get() {
    // A null service from the module raises a NullPointerException with this message rather than
    // reaching callers.
    return Preconditions.checkNotNull(
      module.provideZennenixApiService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ZennenixApiService> create(ServiceModule module,
        Provider<Retrofit> retrofitProvider) {
    return new ServiceModule_ProvideZennenixApiServiceFactory(module, retrofitProvider);
  }
}
