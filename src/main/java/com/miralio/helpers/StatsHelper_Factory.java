/*
 * Builds a StatsHelper for dependency injection by taking a NetworkHelper and a SharedPrefHelper
 * from its providers. The static create method wraps the two providers.
 */
package com.miralio.helpers;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StatsHelper_Factory implements Factory<StatsHelper> {
  private final Provider<NetworkHelper> networkHelperProvider;
  private final Provider<SharedPrefHelper> sharedPrefHelperProvider;

  public StatsHelper_Factory(Provider<NetworkHelper> networkHelperProvider, Provider<SharedPrefHelper> sharedPrefHelperProvider) {  
    assert networkHelperProvider != null;
    this.networkHelperProvider = networkHelperProvider;
    assert sharedPrefHelperProvider != null;
    this.sharedPrefHelperProvider = sharedPrefHelperProvider;
  }

  @Override
  public StatsHelper get() {  
    // Both providers are queried on each call, so every get returns a new StatsHelper. Whether the
    // helpers inside it are shared depends on the providers.
    return new StatsHelper(networkHelperProvider.get(), sharedPrefHelperProvider.get());
  }

  public static Factory<StatsHelper> create(Provider<NetworkHelper> networkHelperProvider, Provider<SharedPrefHelper> sharedPrefHelperProvider) {  
    return new StatsHelper_Factory(networkHelperProvider, sharedPrefHelperProvider);
  }
}
