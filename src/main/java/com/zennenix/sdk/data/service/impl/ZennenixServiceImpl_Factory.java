/*
 * Connects a repository provider to the ZennenixServiceImpl constructor. create stores the
 * provider, and every get() builds a new service from the repository that the provider returns at
 * that call.
 */
package com.zennenix.sdk.data.service.impl;

import com.zennenix.sdk.data.repository.ZennenixRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new ZennenixServiceImpl on each get(), taking its repository from the provider.
 */
public final class ZennenixServiceImpl_Factory implements Factory<ZennenixServiceImpl> {
  private final Provider<ZennenixRepository> mZennenixRepositoryProvider;

  public ZennenixServiceImpl_Factory(Provider<ZennenixRepository> mZennenixRepositoryProvider) {
    assert mZennenixRepositoryProvider != null;
    this.mZennenixRepositoryProvider = mZennenixRepositoryProvider;
  }

  @Override
  public ZennenixServiceImpl get() {
    // Nothing is cached here, so two get() calls produce two separate ZennenixServiceImpl objects.
    return new ZennenixServiceImpl(mZennenixRepositoryProvider.get());
  }

  public static Factory<ZennenixServiceImpl> create(Provider<ZennenixRepository> mZennenixRepositoryProvider) {
    return new ZennenixServiceImpl_Factory(mZennenixRepositoryProvider);
  }
}
