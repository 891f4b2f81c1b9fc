package com.miralio.helpers;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for NetworkHelper. Each get() builds a new instance on the provided Context.
 */
public final class NetworkHelper_Factory implements Factory<NetworkHelper> {
  private final Provider<Context> contextProvider;

  /**
   * This check runs only with assertions enabled. Otherwise a null provider fails at get().
   */
  public NetworkHelper_Factory(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkHelper get() {
    // A new NetworkHelper is built per get(). Each one holds whatever Context the provider returns
    // at that moment.
    return new NetworkHelper(contextProvider.get());
  }

  public static Factory<NetworkHelper> create(Provider<Context> contextProvider) {
    return new NetworkHelper_Factory(contextProvider);
  }
}
