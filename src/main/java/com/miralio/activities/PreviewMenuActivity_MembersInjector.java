/*
 * Fills PreviewMenuActivity's sharedPrefHelper field from a Provider, calling get() on each
 * injection. injectMembers rejects a null activity with a NullPointerException, while the static
 * injectSharedPrefHelper writes the field without that check.
 */
package com.miralio.activities;

import com.miralio.helpers.SharedPrefHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PreviewMenuActivity_MembersInjector implements MembersInjector<PreviewMenuActivity> {
  private final Provider<SharedPrefHelper> sharedPrefHelperProvider;

  public PreviewMenuActivity_MembersInjector(Provider<SharedPrefHelper> sharedPrefHelperProvider) {
    // Checks only when JVM assertions are enabled; otherwise a null provider is stored and fails
    // at the first get().
    assert sharedPrefHelperProvider != null;
    this.sharedPrefHelperProvider = sharedPrefHelperProvider;
  }

  public static MembersInjector<PreviewMenuActivity> create(
      Provider<SharedPrefHelper> sharedPrefHelperProvider) {
    return new PreviewMenuActivity_MembersInjector(sharedPrefHelperProvider);
  }

  @Override
  public void injectMembers(PreviewMenuActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.sharedPrefHelper = sharedPrefHelperProvider.get();
  }

  public static void injectSharedPrefHelper(PreviewMenuActivity instance,
      Provider<SharedPrefHelper> sharedPrefHelperProvider) {
    instance.sharedPrefHelper = sharedPrefHelperProvider.get();
  }
}
