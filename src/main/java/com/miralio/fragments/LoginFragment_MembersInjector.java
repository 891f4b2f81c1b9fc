/*
 * Dagger members injector for LoginFragment: it keeps a provider of SharedPrefHelper, and
 * injectMembers sets the fragment's field from that provider.
 */
package com.miralio.fragments;

import com.miralio.helpers.SharedPrefHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  private final Provider<SharedPrefHelper> sharedPrefHelperProvider;

  public LoginFragment_MembersInjector(Provider<SharedPrefHelper> sharedPrefHelperProvider) {
    assert sharedPrefHelperProvider != null;
    this.sharedPrefHelperProvider = sharedPrefHelperProvider;
  }

  public static MembersInjector<LoginFragment> create(
      Provider<SharedPrefHelper> sharedPrefHelperProvider) {
    return new LoginFragment_MembersInjector(sharedPrefHelperProvider);
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    // A null fragment is rejected before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Provider.get is called on every injection; whether it hands back a shared instance depends
    // on the scope of the binding.
    instance.sharedPrefHelper = sharedPrefHelperProvider.get();
  }

  public static void injectSharedPrefHelper(
      LoginFragment instance, Provider<SharedPrefHelper> sharedPrefHelperProvider) {
    instance.sharedPrefHelper = sharedPrefHelperProvider.get();
  }
}
