/*
 * Produces a ZennenixService for the Dagger graph from a repository obtained through
 * zennenixRepositoryProvider, and delegates construction to ServiceModule.provideZennenixService.
 * This factory caches nothing, so how often the repository, and the API service and Retrofit
 * behind it, are rebuilt depends on how the upstream providers are scoped.
 */
package com.zennenix.sdk.di.module;

import com.zennenix.sdk.data.repository.ZennenixRepository;
import com.zennenix.sdk.data.service.ZennenixService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for ZennenixService, built on top of the repository provider.
 */
public final class ServiceModule_ProvideZennenixServiceFactory
    implements Factory<ZennenixService> {
  private final ServiceModule module;
  private final Provider<ZennenixRepository> zennenixRepositoryProvider;

  public ServiceModule_ProvideZennenixServiceFactory(ServiceModule module,
        Provider<ZennenixRepository> zennenixRepositoryProvider) {
    // These assertions guard the fields only when assertions are enabled at run time.
    assert module != null;
    this.module = module;
    assert zennenixRepositoryProvider != null;
    this.zennenixRepositoryProvider = zennenixRepositoryProvider;
  }

  @Override
  public final ZennenixService get() {
    // Each call pulls a repository first, then fails with a NullPointerException if the module
    // returns null.
    return Preconditions.checkNotNull(
      module.provideZennenixService(zennenixRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ZennenixService> create(ServiceModule module,
        Provider<ZennenixRepository> zennenixRepositoryProvider) {
    return new ServiceModule_ProvideZennenixServiceFactory(module, zennenixRepositoryProvider);
  }

  /** Proxies {@link ServiceModule#provideZennenixService(ZennenixRepository)}. */
  public static ZennenixService proxyProvideZennenixService(ServiceModule instance,
      ZennenixRepository zennenixRepository) {
    // Skips the provider and the null check. The caller supplies the repository.
    return instance.provideZennenixService(zennenixRepository);
  }
}
