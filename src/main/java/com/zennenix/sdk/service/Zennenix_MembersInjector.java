/*
 * Sets the service, preferences and Gson fields of a Zennenix instance by calling get on the
 * matching Provider at injection time. The constructor and create keep the three providers.
 * injectMembers assigns all three fields at once, while each static inject method assigns one
 * field from a provider passed in. The fields are assigned directly, so they must not be private.
 */
package com.zennenix.sdk.service;

import android.content.SharedPreferences;

import com.zennenix.sdk.data.service.ZennenixService;
import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the three injected fields of Zennenix, each from its own Provider, so a Zennenix built outside
 * this injector has them unset.
 */
public final class Zennenix_MembersInjector implements MembersInjector<Zennenix> {
  private final Provider<ZennenixService> mZennenixServiceProvider;

  private final Provider<SharedPreferences> mSharedPreferencesProvider;

  private final Provider<Gson> mGsonProvider;

  public Zennenix_MembersInjector(
      Provider<ZennenixService> mZennenixServiceProvider,
      Provider<SharedPreferences> mSharedPreferencesProvider,
      Provider<Gson> mGsonProvider) {
    // assert runs only when assertions are enabled, so a null provider can otherwise pass here and
    // fail later when get is called on it.
    assert mZennenixServiceProvider != null;
    this.mZennenixServiceProvider = mZennenixServiceProvider;
    assert mSharedPreferencesProvider != null;
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
    assert mGsonProvider != null;
    this.mGsonProvider = mGsonProvider;
  }

  public static MembersInjector<Zennenix> create(
      Provider<ZennenixService> mZennenixServiceProvider,
      Provider<SharedPreferences> mSharedPreferencesProvider,
      Provider<Gson> mGsonProvider) {
    return new Zennenix_MembersInjector(
        mZennenixServiceProvider, mSharedPreferencesProvider, mGsonProvider);
  }

  @Override
  public void injectMembers(Zennenix instance) {
    // A null instance raises NullPointerException with this message before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {
      // get is called on every injection, so each instance receives whatever the provider returns
      // at that moment, whether a shared object or a new one.
      instance.mZennenixService = mZennenixServiceProvider.get();
      instance.mSharedPreferences = mSharedPreferencesProvider.get();
      instance.mGson = mGsonProvider.get();
    }
  }

  /**
   * These static helpers have no null check, so a null instance fails with a plain
   * NullPointerException when the field is assigned.
   */
  public static void injectMZennenixService(
      Zennenix instance, Provider<ZennenixService> mZennenixServiceProvider) {
    instance.mZennenixService = mZennenixServiceProvider.get();
  }

  public static void injectMSharedPreferences(
      Zennenix instance, Provider<SharedPreferences> mSharedPreferencesProvider) {
    instance.mSharedPreferences = mSharedPreferencesProvider.get();
  }

  public static void injectMGson(Zennenix instance, Provider<Gson> mGsonProvider) {
    instance.mGson = mGsonProvider.get();
  }
}
