package com.miralio.helpers;

import dagger.internal.Factory;

/**
 * Dagger factory for BannerHelper, which has no dependencies, so one instance of the factory serves all.
 */
public enum BannerHelper_Factory implements Factory<BannerHelper> {
  INSTANCE;

  @Override
  public BannerHelper get() {
    // The factory is shared, but every get() still returns a new BannerHelper.
    return new BannerHelper();
  }

  public static Factory<BannerHelper> create() {
    return INSTANCE;
  }
}
