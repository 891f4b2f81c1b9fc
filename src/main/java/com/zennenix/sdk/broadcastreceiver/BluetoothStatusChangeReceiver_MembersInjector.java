/*
 * Writes a SharedPreferences into the injected field of a BluetoothStatusChangeReceiver, taking it
 * from a provider stored at construction. The base component builds one of these and calls
 * injectMembers from inject(BluetoothStatusChangeReceiver). The provider's get() runs on each
 * call, so each receiver gets whatever the provider returns at that moment.
 */
package com.zennenix.sdk.broadcastreceiver;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BluetoothStatusChangeReceiver_MembersInjector
    implements MembersInjector<BluetoothStatusChangeReceiver> {
  private final Provider<SharedPreferences> mSharedPreferencesProvider;

  public BluetoothStatusChangeReceiver_MembersInjector(
      Provider<SharedPreferences> mSharedPreferencesProvider) {
    // This check runs only when the JVM has assertions enabled; otherwise a null provider is
    // stored and only fails at the first get().
    assert mSharedPreferencesProvider != null;
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
  }

  public static MembersInjector<BluetoothStatusChangeReceiver> create(
      Provider<SharedPreferences> mSharedPreferencesProvider) {
    return new BluetoothStatusChangeReceiver_MembersInjector(mSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(BluetoothStatusChangeReceiver instance) {
    // A null receiver is rejected before the provider is asked for anything, so no preferences
    // object is fetched for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSharedPreferences = mSharedPreferencesProvider.get();
  }

  /**
   * Static form that sets the same field from a provider the caller passes in; unlike
   * injectMembers it has no instance check, so a null instance throws at the assignment.
   */
  public static void injectMSharedPreferences(
      BluetoothStatusChangeReceiver instance,
      Provider<SharedPreferences> mSharedPreferencesProvider) {
    instance.mSharedPreferences = mSharedPreferencesProvider.get();
  }
}
