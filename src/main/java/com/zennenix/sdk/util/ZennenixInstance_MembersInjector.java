/*
 * Fills the two injected fields of a ZennenixInstance from Dagger providers. injectMembers takes
 * one value from each provider per call, and the static helpers each set a single field. It writes
 * the fields directly, which works because they are package-private and this class is in the same
 * package.
 */
package com.zennenix.sdk.util;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ZennenixInstance_MembersInjector implements MembersInjector<ZennenixInstance> {
  private final Provider<SharedPreferences> mSharedPreferencesProvider;
  private final Provider<Gson> mGsonProvider;

  public ZennenixInstance_MembersInjector(
      Provider<SharedPreferences> mSharedPreferencesProvider, Provider<Gson> mGsonProvider) {
    // These asserts only check when assertions are enabled; otherwise a null provider fails later,
    // with a NullPointerException at the first injection.
    assert mSharedPreferencesProvider != null;
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
    assert mGsonProvider != null;
    this.mGsonProvider = mGsonProvider;
  }

  public static MembersInjector<ZennenixInstance> create(
      Provider<SharedPreferences> mSharedPreferencesProvider, Provider<Gson> mGsonProvider) {
    return new ZennenixInstance_MembersInjector(mSharedPreferencesProvider, mGsonProvider);
  }

  @Override
  public final void injectMembers(ZennenixInstance instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSharedPreferences = mSharedPreferencesProvider.get();
    instance.mGson = mGsonProvider.get();
  }

  public static void injectMSharedPreferences(
      ZennenixInstance instance, Provider<SharedPreferences> mSharedPreferencesProvider) {
    instance.mSharedPreferences = mSharedPreferencesProvider.get();
  }

  public static void injectMGson(ZennenixInstance instance, Provider<Gson> mGsonProvider) {
    instance.mGson = mGsonProvider.get();
  }
}
