/*
 * Supplies the boot receiver with the preferences from which it reads the ZENNENIX_STOP_SERVICE
 * flag. The base component builds this injector from its shared-preferences provider and calls
 * injectMembers from inject(ZennenixBootup). create and the constructor only store the provider;
 * the lookup itself happens at injection time.
 */
package com.zennenix.sdk.broadcastreceiver;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected SharedPreferences field of a ZennenixBootup from the supplied provider.
 */
public final class ZennenixBootup_MembersInjector implements MembersInjector<ZennenixBootup> {
  private final Provider<SharedPreferences> mSharedPreferencesProvider;

  public ZennenixBootup_MembersInjector(Provider<SharedPreferences> mSharedPreferencesProvider) {
    // Active only with assertions on, so without them a null provider can be stored here.
    assert mSharedPreferencesProvider != null;
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
  }

  public static MembersInjector<ZennenixBootup> create(
      Provider<SharedPreferences> mSharedPreferencesProvider) {
    return new ZennenixBootup_MembersInjector(mSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ZennenixBootup instance) {
    // A null receiver is turned into a NullPointerException whose message states the cause.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSharedPreferences = mSharedPreferencesProvider.get();
  }

  /**
   * Static form that takes its own provider; it does not check the instance for null.
   */
  public static void injectMSharedPreferences(
      ZennenixBootup instance, Provider<SharedPreferences> mSharedPreferencesProvider) {
    instance.mSharedPreferences = mSharedPreferencesProvider.get();
  }
}
