/*
 * Sets the SharedPreferences field on a ZennenixAPIParams built elsewhere, taking the value from a
 * provider at injection time. injectMembers handles a whole instance, while the static
 * injectMSharedPreferences does the same assignment with a provider passed in on each call.
 */
package com.zennenix.sdk.model;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injectable field of an already constructed ZennenixAPIParams; the field must stay
 * non-private so this class can assign it.
 */
public final class ZennenixAPIParams_MembersInjector
    implements MembersInjector<ZennenixAPIParams> {
  private final Provider<SharedPreferences> mSharedPreferencesProvider;

  public ZennenixAPIParams_MembersInjector(
      Provider<SharedPreferences> mSharedPreferencesProvider) {
    assert mSharedPreferencesProvider != null;
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
  }

  public static MembersInjector<ZennenixAPIParams> create(
      Provider<SharedPreferences> mSharedPreferencesProvider) {
    return new ZennenixAPIParams_MembersInjector(mSharedPreferencesProvider);
  }

  @Override
  public final void injectMembers(ZennenixAPIParams instance) {
    // This check gives a clearer error than the field write alone would.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSharedPreferences = mSharedPreferencesProvider.get();
  }

  public static void injectMSharedPreferences(
      ZennenixAPIParams instance, Provider<SharedPreferences> mSharedPreferencesProvider) {
    // There is no explicit null check here, so a null instance gives the plain
    // NullPointerException from the field write.
    instance.mSharedPreferences = mSharedPreferencesProvider.get();
  }
}
