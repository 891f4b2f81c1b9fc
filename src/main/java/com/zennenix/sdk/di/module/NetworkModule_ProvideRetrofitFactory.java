/*
 * Supplies a Retrofit to the Dagger graph by asking its providers for an OkHttpClient and a
 * Converter.Factory, in that order, and passing both to NetworkModule.provideRetrofit. Nothing is
 * cached here, so every get() invokes the module again.
 */
package com.zennenix.sdk.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class NetworkModule_ProvideRetrofitFactory
    implements Factory<Retrofit> {
  private final NetworkModule module;
  private final Provider<OkHttpClient> okHttpClientProvider;
  private final Provider<Converter.Factory> factoryProvider;

  public NetworkModule_ProvideRetrofitFactory(NetworkModule module,
        Provider<OkHttpClient> okHttpClientProvider,
        Provider<Converter.Factory> factoryProvider) {
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
    assert factoryProvider != null;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public final Retrofit get() {
    // A null Retrofit from the module is turned into a NullPointerException with this message
    // instead of being returned.
    return Preconditions.checkNotNull(
      module.provideRetrofit(okHttpClientProvider.get(), factoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(NetworkModule module,
        Provider<OkHttpClient> okHttpClientProvider,
        Provider<Converter.Factory> factoryProvider) {
    return new NetworkModule_ProvideRetrofitFactory(module, okHttpClientProvider, factoryProvider);
  }

  /** Proxies {@link NetworkModule#provideRetrofit(OkHttpClient, Converter.Factory)}. */
  public static Retrofit proxyProvideRetrofit(NetworkModule instance, OkHttpClient okHttpClient,
      Converter.Factory factory) {
    // Calls the module directly with values the caller supplies, bypassing both providers and the
    // null check in get().
    return instance.provideRetrofit(okHttpClient, factory);
  }
}
