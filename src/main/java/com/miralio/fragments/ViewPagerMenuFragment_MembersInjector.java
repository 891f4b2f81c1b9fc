/*
 * Sets the four helper fields of a ViewPagerMenuFragment from Dagger providers. create and the
 * constructor store the providers, and injectMembers calls get on each provider every time it
 * runs, so whether fragments share a helper instance depends on how each provider is scoped. Each
 * static inject method sets a single field from the provider it is given, without the null check
 * on the instance.
 */
package com.miralio.fragments;

import com.miralio.helpers.JSONParser;
import com.miralio.helpers.LocalizationHelper;
import com.miralio.helpers.NetworkHelper;
import com.miralio.helpers.SharedPrefHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ViewPagerMenuFragment_MembersInjector implements MembersInjector<ViewPagerMenuFragment> {
  private final Provider<LocalizationHelper> localizationHelperProvider;
  private final Provider<JSONParser> jsonParserProvider;
  private final Provider<NetworkHelper> networkHelperProvider;
  private final Provider<SharedPrefHelper> sharedPrefHelperProvider;

  public ViewPagerMenuFragment_MembersInjector(
      Provider<LocalizationHelper> localizationHelperProvider,
      Provider<JSONParser> jsonParserProvider,
      Provider<NetworkHelper> networkHelperProvider,
      Provider<SharedPrefHelper> sharedPrefHelperProvider) {
    // These checks run only when Java assertions are enabled; otherwise a null provider is stored
    // and fails later when get is called on it.
    assert localizationHelperProvider != null;
    this.localizationHelperProvider = localizationHelperProvider;
    assert jsonParserProvider != null;
    this.jsonParserProvider = jsonParserProvider;
    assert networkHelperProvider != null;
    this.networkHelperProvider = networkHelperProvider;
    assert sharedPrefHelperProvider != null;
    this.sharedPrefHelperProvider = sharedPrefHelperProvider;
  }

  public static MembersInjector<ViewPagerMenuFragment> create(
      Provider<LocalizationHelper> localizationHelperProvider,
      Provider<JSONParser> jsonParserProvider,
      Provider<NetworkHelper> networkHelperProvider,
      Provider<SharedPrefHelper> sharedPrefHelperProvider) {
    return new ViewPagerMenuFragment_MembersInjector(
        localizationHelperProvider, jsonParserProvider, networkHelperProvider, sharedPrefHelperProvider);
  }

  @Override
  public void injectMembers(ViewPagerMenuFragment instance) {
    // A null fragment is rejected here, before any field write is attempted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Direct writes work because these fields have default access and this class is in the same
    // package.
    instance.localizationHelper = localizationHelperProvider.get();
    instance.jsonParser = jsonParserProvider.get();
    instance.networkHelper = networkHelperProvider.get();
    instance.sharedPrefHelper = sharedPrefHelperProvider.get();
  }

  public static void injectLocalizationHelper(
      ViewPagerMenuFragment instance, Provider<LocalizationHelper> localizationHelperProvider) {
    instance.localizationHelper = localizationHelperProvider.get();
  }

  public static void injectJsonParser(
      ViewPagerMenuFragment instance, Provider<JSONParser> jsonParserProvider) {
    instance.jsonParser = jsonParserProvider.get();
  }

  public static void injectNetworkHelper(
      ViewPagerMenuFragment instance, Provider<NetworkHelper> networkHelperProvider) {
    instance.networkHelper = networkHelperProvider.get();
  }

  public static void injectSharedPrefHelper(
      ViewPagerMenuFragment instance, Provider<SharedPrefHelper> sharedPrefHelperProvider) {
    instance.sharedPrefHelper = sharedPrefHelperProvider.get();
  }
}
