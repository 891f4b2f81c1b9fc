package com.miralio.helpers;

import dagger.internal.Factory;

/**
 * Dagger factory for JSONParser, which has no dependencies, so one instance of the factory serves all.
 */
public enum JSONParser_Factory implements Factory<JSONParser> {
  INSTANCE;

  @Override
  public JSONParser get() {
    // The factory is shared, but every get() returns a new JSONParser.
    return new JSONParser();
  }

  public static Factory<JSONParser> create() {
    return INSTANCE;
  }
}
