/*
 * Sets the SharedPreferences field of a HostAppRunningStatusReceiver from a stored provider. The
 * base component creates one instance through create and calls injectMembers each time a receiver
 * asks to be injected. Nothing is cached here: every injection calls the provider's get() again.
 */
package com.zennenix.sdk.broadcastreceiver;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HostAppRunningStatusReceiver_MembersInjector
    implements MembersInjector<HostAppRunningStatusReceiver> {
  private final Provider<SharedPreferences> mSharedPreferencesProvider;

  public HostAppRunningStatusReceiver_MembersInjector(
      Provider<SharedPreferences> mSharedPreferencesProvider) {
    // Only evaluated when assertions are enabled.
    assert mSharedPreferencesProvider != null;
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
  }

  public static MembersInjector<HostAppRunningStatusReceiver> create(
      Provider<SharedPreferences> mSharedPreferencesProvider) {
    return new HostAppRunningStatusReceiver_MembersInjector(mSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(HostAppRunningStatusReceiver instance) {
    // A null instance throws before get() is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSharedPreferences = mSharedPreferencesProvider.get();
  }

  /**
   * Sets the field directly for a caller-supplied provider and skips the instance check done
   * above.
   */
  public static void injectMSharedPreferences(
      HostAppRunningStatusReceiver instance,
      Provider<SharedPreferences> mSharedPreferencesProvider) {
    instance.mSharedPreferences = mSharedPreferencesProvider.get();
  }
}
