package com.zennenix.sdk.di.module;

import com.zennenix.sdk.data.apiservice.ZennenixApiService;
import com.zennenix.sdk.data.repository.ZennenixRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory binding ZennenixRepository through provideUserRepository, fed by the API service provider.
 */
public final class ServiceModule_ProvideUserRepositoryFactory
    implements Factory<ZennenixRepository> {
  private final ServiceModule module;
  private final Provider<ZennenixApiService> zennenixApiServiceProvider;

  public ServiceModule_ProvideUserRepositoryFactory(ServiceModule module,
        Provider<ZennenixApiService> zennenixApiServiceProvider) {
    assert module != null;
    this.module = module;
    assert zennenixApiServiceProvider != null;
    this.zennenixApiServiceProvider = zennenixApiServiceProvider;
  }

  @Override
  public final ZennenixRepository get() {
    // Each call requests a ZennenixApiService, which in turn may build a Retrofit, so scoping
    // upstream decides how much is rebuilt.
    return Preconditions.checkNotNull(
      module.provideUserRepository(zennenixApiServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ZennenixRepository> create(ServiceModule module,
        Provider<ZennenixApiService> zennenixApiServiceProvider) {
    return new ServiceModule_ProvideUserRepositoryFactory(module, zennenixApiServiceProvider);
  }

  /** Proxies {@link ServiceModule#provideUserRepository(ZennenixApiService)}. */
  public static ZennenixRepository proxyProvideUserRepository(ServiceModule instance,
      ZennenixApiService userWebService) {
    // No null check on the returned repository.
    return instance.provideUserRepository(userWebService);
  }
}
