/*
 * Builds an OkHttpClient for the Dagger graph. It pulls a logging interceptor and a second
 * interceptor from their providers and hands both to NetworkModule.provideOkHttpClient. The
 * factory caches no client, so each get() runs the module method again with fresh provider
 * results. create() and the constructor only store the three dependencies.
 */
package com.zennenix.sdk.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_ProvideOkHttpClientFactory
    implements Factory<OkHttpClient> {
  private final NetworkModule module;
  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;
  private final Provider<Interceptor> interceptorProvider;

  public NetworkModule_ProvideOkHttpClientFactory(NetworkModule module,
        Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
        Provider<Interceptor> interceptorProvider) {
    // These null checks run only when the JVM has assertions enabled. Otherwise a null argument is
    // stored and surfaces as a NullPointerException on the first get().
    assert module != null;
    this.module = module;
    assert loggingInterceptorProvider != null;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    assert interceptorProvider != null;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public final OkHttpClient get() {
    // The logging interceptor is requested before the other interceptor. A null client from the
    // module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
      module.provideOkHttpClient(loggingInterceptorProvider.get(), interceptorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(NetworkModule module,
        Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
        Provider<Interceptor> interceptorProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(module, loggingInterceptorProvider, interceptorProvider);
  }

  /** Proxies {@link NetworkModule#provideOkHttpClient(HttpLoggingInterceptor, Interceptor)}. */
  public static OkHttpClient proxyProvideOkHttpClient(NetworkModule instance,
      HttpLoggingInterceptor loggingInterceptor, Interceptor interceptor) {
    // Calls the module directly with values the caller supplies, skipping the providers and the
    // null check done in get().
    return instance.provideOkHttpClient(loggingInterceptor, interceptor);
  }
}
