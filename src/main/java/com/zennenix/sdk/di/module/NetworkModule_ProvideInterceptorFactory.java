/*
 * Dagger factory wrapping NetworkModule.provideInterceptor, so each get() yields a fresh anonymous
 * interceptor instance rather than a shared one.
 */
package com.zennenix.sdk.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Interceptor;

/**
 * Factory for the Interceptor binding; each get() calls the module again.
 */
public final class NetworkModule_ProvideInterceptorFactory implements Factory<Interceptor> {
  private final NetworkModule module;

  public NetworkModule_ProvideInterceptorFactory(NetworkModule module) {
    // Checked only when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public Interceptor get() {
    // A null from the module becomes a NullPointerException here.
    return Preconditions.checkNotNull(
        module.provideInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Interceptor> create(NetworkModule module) {
    return new NetworkModule_ProvideInterceptorFactory(module);
  }

  /** Proxies {@link NetworkModule#provideInterceptor()}. */
  public static Interceptor proxyProvideInterceptor(NetworkModule instance) {
    // Bypasses the null check.
    return instance.provideInterceptor();
  }
}
