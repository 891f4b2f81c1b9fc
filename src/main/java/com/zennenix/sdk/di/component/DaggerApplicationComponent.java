/*
 * Dagger implementation of ApplicationComponent: the builder takes the required ApplicationModule,
 * and the component keeps a factory that asks the module for SharedPreferences.
 */
package com.zennenix.sdk.di.component;

import android.content.SharedPreferences;

import com.zennenix.sdk.di.module.ApplicationModule;
import com.zennenix.sdk.di.module.ApplicationModule_ProvideSharedPreferencesFactory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger component that gives the SharedPreferences of its ApplicationModule.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  private DaggerApplicationComponent(Builder builder) {
    // Only checked with assertions on.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // Unscoped binding, so no DoubleCheck.
    this.provideSharedPreferencesProvider =
        ApplicationModule_ProvideSharedPreferencesFactory.create(builder.applicationModule);
  }

  @Override
  public SharedPreferences sharedPreferences() {
    // Calls the module's provide method on every request, so the same instance comes back only if
    // the module returns one.
    return provideSharedPreferencesProvider.get();
  }

  /**
   * The module takes a Context, so it has no default and must be given.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {}

    public ApplicationComponent build() {
      // build() fails fast with IllegalStateException when applicationModule(...) was never
      // called.
      if (applicationModule == null) {
        throw new IllegalStateException(
            ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      // Rejects null with NullPointerException, so a null module cannot be set.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }
}
