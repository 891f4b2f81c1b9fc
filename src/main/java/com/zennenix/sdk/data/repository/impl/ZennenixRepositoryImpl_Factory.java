/*
 * Connects an api-service provider to the ZennenixRepositoryImpl constructor. create wraps the
 * provider, and each get() asks that provider for a service and passes it to a fresh repository.
 * Whether two repositories share one service depends on the provider given; a caching provider
 * gives both the same one.
 */
package com.zennenix.sdk.data.repository.impl;

import com.zennenix.sdk.data.apiservice.ZennenixApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new ZennenixRepositoryImpl on each get(), pulling its api service from the provider at
 * that moment.
 */
public final class ZennenixRepositoryImpl_Factory implements Factory<ZennenixRepositoryImpl> {
  private final Provider<ZennenixApiService> zennenixApiServiceProvider;

  public ZennenixRepositoryImpl_Factory(Provider<ZennenixApiService> zennenixApiServiceProvider) {
    // Only checked when assertions are enabled.
    assert zennenixApiServiceProvider != null;
    this.zennenixApiServiceProvider = zennenixApiServiceProvider;
  }

  @Override
  public ZennenixRepositoryImpl get() {
    return new ZennenixRepositoryImpl(zennenixApiServiceProvider.get());
  }

  public static Factory<ZennenixRepositoryImpl> create(
      Provider<ZennenixApiService> zennenixApiServiceProvider) {
    return new ZennenixRepositoryImpl_Factory(zennenixApiServiceProvider);
  }
}
