/*
 * Sets the service and Gson fields of ZennenixLinkMovementMethod from Dagger providers.
 * injectMembers rejects a null target and takes a fresh value from each provider on every call.
 * Since getInstance injects the shared instance each time, the fields hold whatever the providers
 * returned on the latest call. The static helpers set one field each.
 */
package com.zennenix.sdk.util;

import com.zennenix.sdk.data.service.ZennenixService;
import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ZennenixLinkMovementMethod_MembersInjector
    implements MembersInjector<ZennenixLinkMovementMethod> {
  private final Provider<ZennenixService> mZennenixServiceProvider;

  private final Provider<Gson> mGsonProvider;

  public ZennenixLinkMovementMethod_MembersInjector(
      Provider<ZennenixService> mZennenixServiceProvider, Provider<Gson> mGsonProvider) {
    // Checked only when assertions are enabled; with them off, a null provider shows up as a
    // NullPointerException at injection time.
    assert mZennenixServiceProvider != null;
    this.mZennenixServiceProvider = mZennenixServiceProvider;
    assert mGsonProvider != null;
    this.mGsonProvider = mGsonProvider;
  }

  public static MembersInjector<ZennenixLinkMovementMethod> create(
      Provider<ZennenixService> mZennenixServiceProvider, Provider<Gson> mGsonProvider) {
    return new ZennenixLinkMovementMethod_MembersInjector(mZennenixServiceProvider, mGsonProvider);
  }

  @Override
  public final void injectMembers(ZennenixLinkMovementMethod instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mZennenixService = mZennenixServiceProvider.get();
    instance.mGson = mGsonProvider.get();
  }

  public static void injectMZennenixService(
      ZennenixLinkMovementMethod instance, Provider<ZennenixService> mZennenixServiceProvider) {
    instance.mZennenixService = mZennenixServiceProvider.get();
  }

  public static void injectMGson(ZennenixLinkMovementMethod instance, Provider<Gson> mGsonProvider) {
    instance.mGson = mGsonProvider.get();
  }
}
