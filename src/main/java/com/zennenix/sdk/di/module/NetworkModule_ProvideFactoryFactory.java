/*
 * Pairs a NetworkModule with a Gson provider. get() asks that provider anew on every call, so
 * whether the Gson is shared depends on how the provider is scoped.
 */
package com.zennenix.sdk.di.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Converter;

/**
 * Factory for the converter factory binding, built on the Gson from its provider.
 */
public final class NetworkModule_ProvideFactoryFactory implements Factory<Converter.Factory> {
  private final NetworkModule module;
  private final Provider<Gson> gsonProvider;

  public NetworkModule_ProvideFactoryFactory(NetworkModule module, Provider<Gson> gsonProvider) {
    assert module != null;
    this.module = module;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Converter.Factory get() {
    // gsonProvider.get() runs before the module call, so a failure building Gson surfaces here; a
    // null result becomes a NullPointerException.
    return Preconditions.checkNotNull(
        module.provideFactory(gsonProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Converter.Factory> create(NetworkModule module, Provider<Gson> gsonProvider) {
    return new NetworkModule_ProvideFactoryFactory(module, gsonProvider);
  }

  /** Proxies {@link NetworkModule#provideFactory(Gson)}. */
  public static Converter.Factory proxyProvideFactory(NetworkModule instance, Gson gson) {
    // Skips both the provider and the null check that get() performs.
    return instance.provideFactory(gson);
  }
}
