package com.miralio.helpers;

import dagger.internal.Factory;

/**
 * Dagger factory for MenuHelper, which has no dependencies, so one instance of the factory serves all.
 */
public enum MenuHelper_Factory implements Factory<MenuHelper> {
  INSTANCE;

  @Override
  public MenuHelper get() {
    // The factory is shared, but every get() returns a new MenuHelper.
    return new MenuHelper();
  }

  public static Factory<MenuHelper> create() {
    return INSTANCE;
  }
}
