/*
 * Supplies the SharedPreferences field of DummySectionFragment. injectMembers takes a value from
 * the held provider on each call and writes it to the package-visible field. The static method
 * does the same with a provider passed per call.
 */
package com.zennenix.sdk.ui.fragment;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected SharedPreferences field of a DummySectionFragment from the supplied provider.
 */
public final class DummySectionFragment_MembersInjector implements MembersInjector<DummySectionFragment> {
  private final Provider<SharedPreferences> mSharedPreferencesProvider;

  public DummySectionFragment_MembersInjector(Provider<SharedPreferences> mSharedPreferencesProvider) {
    // Checked only with assertions on; otherwise a null provider is stored and fails at injection.
    assert mSharedPreferencesProvider != null;
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
  }

  public static MembersInjector<DummySectionFragment> create(
      Provider<SharedPreferences> mSharedPreferencesProvider) {
    return new DummySectionFragment_MembersInjector(mSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(DummySectionFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSharedPreferences = mSharedPreferencesProvider.get();
  }

  /**
   * No null check on the instance here, so a null fragment throws on the field write.
   */
  public static void injectMSharedPreferences(
      DummySectionFragment instance, Provider<SharedPreferences> mSharedPreferencesProvider) {
    instance.mSharedPreferences = mSharedPreferencesProvider.get();
  }
}
