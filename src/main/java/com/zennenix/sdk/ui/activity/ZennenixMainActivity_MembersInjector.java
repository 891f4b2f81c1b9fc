/*
 * Sets the three injected fields of ZennenixMainActivity through dagger's MembersInjector. An
 * instance holds one Provider per field; injectMembers takes a value from each and writes it
 * straight into the package-visible fields. The static inject methods set a single field from a
 * provider passed in. Values are taken at injection time, so a provider that builds new objects
 * gives a fresh one per injection.
 */
package com.zennenix.sdk.ui.activity;

import android.content.SharedPreferences;

import com.zennenix.sdk.data.service.ZennenixService;
import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the service, SharedPreferences and Gson fields of ZennenixMainActivity.
 */
public final class ZennenixMainActivity_MembersInjector implements MembersInjector<ZennenixMainActivity> {
  private final Provider<ZennenixService> mZennenixServiceProvider;

  private final Provider<SharedPreferences> mSharedPreferencesProvider;

  private final Provider<Gson> mGsonProvider;

  public ZennenixMainActivity_MembersInjector(
      Provider<ZennenixService> mZennenixServiceProvider,
      Provider<SharedPreferences> mSharedPreferencesProvider,
      Provider<Gson> mGsonProvider) {
    // assert checks only when assertions are enabled; otherwise a null provider is kept and fails
    // later when get is called on it.
    assert mZennenixServiceProvider != null;
    this.mZennenixServiceProvider = mZennenixServiceProvider;
    assert mSharedPreferencesProvider != null;
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
    assert mGsonProvider != null;
    this.mGsonProvider = mGsonProvider;
  }

  public static MembersInjector<ZennenixMainActivity> create(
      Provider<ZennenixService> mZennenixServiceProvider,
      Provider<SharedPreferences> mSharedPreferencesProvider,
      Provider<Gson> mGsonProvider) {
    return new ZennenixMainActivity_MembersInjector(
        mZennenixServiceProvider, mSharedPreferencesProvider, mGsonProvider);
  }

  @Override
  public void injectMembers(ZennenixMainActivity instance) {
    // A null instance gets an explicit exception with a message instead of failing on the field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {
      instance.mZennenixService = mZennenixServiceProvider.get();
      instance.mSharedPreferences = mSharedPreferencesProvider.get();
      instance.mGson = mGsonProvider.get();
    }
  }

  /**
   * Unlike injectMembers, these static setters do not check the instance, so a null one throws on
   * the field write.
   */
  public static void injectMZennenixService(
      ZennenixMainActivity instance, Provider<ZennenixService> mZennenixServiceProvider) {
    instance.mZennenixService = mZennenixServiceProvider.get();
  }

  public static void injectMSharedPreferences(
      ZennenixMainActivity instance, Provider<SharedPreferences> mSharedPreferencesProvider) {
    instance.mSharedPreferences = mSharedPreferencesProvider.get();
  }

  public static void injectMGson(ZennenixMainActivity instance, Provider<Gson> mGsonProvider) {
    instance.mGson = mGsonProvider.get();
  }
}
