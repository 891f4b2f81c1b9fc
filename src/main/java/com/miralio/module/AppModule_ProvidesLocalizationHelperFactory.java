/*
 * Builds LocalizationHelper values for Dagger: get() pulls a SharedPrefHelper from its provider
 * and passes it to AppModule's method, so whether the same SharedPrefHelper is reused depends on
 * that provider. A null from the module becomes a NullPointerException instead of reaching the
 * injection site.
 */
package com.miralio.module;

import com.miralio.helpers.LocalizationHelper;
import com.miralio.helpers.SharedPrefHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidesLocalizationHelperFactory
        implements Factory<LocalizationHelper> {
    private final AppModule module;

    private final Provider<SharedPrefHelper> sharedPrefHelperProvider;

    public AppModule_ProvidesLocalizationHelperFactory(
            final AppModule module, final Provider<SharedPrefHelper> sharedPrefHelperProvider) {
        assert module != null;
        this.module = module;
        assert sharedPrefHelperProvider != null;
        this.sharedPrefHelperProvider = sharedPrefHelperProvider;
    }

    /**
     * The provider is queried first, then the module; an exception from either propagates to the
     * caller.
     */
    @Override
    public LocalizationHelper get() {
        return Preconditions.checkNotNull(
                module.providesLocalizationHelper(sharedPrefHelperProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<LocalizationHelper> create(
            final AppModule module, final Provider<SharedPrefHelper> sharedPrefHelperProvider) {
        return new AppModule_ProvidesLocalizationHelperFactory(module, sharedPrefHelperProvider);
    }

    /**
     * For callers that already hold a SharedPrefHelper; no provider lookup and no null check.
     */
    public static LocalizationHelper proxyProvidesLocalizationHelper(
            final AppModule instance, final SharedPrefHelper sharedPrefHelper) {
        return instance.providesLocalizationHelper(sharedPrefHelper);
    }
}
