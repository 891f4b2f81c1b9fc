/*
 * Supplies ApiRequestManager instances to the Dagger components: each get() asks its three
 * providers for a Context, a SharedPrefHelper and a JSONParser and passes them to a new
 * ApiRequestManager, caching nothing.
 */
package com.miralio.helpers;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for ApiRequestManager. Each get() builds a new instance from the current provider
 * values.
 */
public final class ApiRequestManager_Factory implements Factory<ApiRequestManager> {
  private final Provider<Context> contextProvider;
  private final Provider<SharedPrefHelper> sharedPrefHelperProvider;
  private final Provider<JSONParser> jsonParserProvider;

  public ApiRequestManager_Factory(Provider<Context> contextProvider, Provider<SharedPrefHelper> sharedPrefHelperProvider, Provider<JSONParser> jsonParserProvider) {
    // These checks run only when assertions are enabled; otherwise a null provider is stored and
    // fails at the first get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert sharedPrefHelperProvider != null;
    this.sharedPrefHelperProvider = sharedPrefHelperProvider;
    assert jsonParserProvider != null;
    this.jsonParserProvider = jsonParserProvider;
  }

  @Override
  public ApiRequestManager get() {
    return new ApiRequestManager(contextProvider.get(), sharedPrefHelperProvider.get(), jsonParserProvider.get());
  }

  /**
   * The components call this static form; it only wraps the constructor.
   */
  public static Factory<ApiRequestManager> create(Provider<Context> contextProvider, Provider<SharedPrefHelper> sharedPrefHelperProvider, Provider<JSONParser> jsonParserProvider) {
    return new ApiRequestManager_Factory(contextProvider, sharedPrefHelperProvider, jsonParserProvider);
  }
}
