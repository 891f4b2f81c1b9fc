/*
 * Supplies StatsHelper instances: get() obtains a SharedPrefHelper and a NetworkHelper from their
 * providers, passes both to AppModule.providesStatsHelper, then rejects a null result. No instance
 * is kept between calls, so each get() asks both providers and the module afresh.
 */
package com.miralio.module;

import com.miralio.helpers.NetworkHelper;
import com.miralio.helpers.SharedPrefHelper;
import com.miralio.helpers.StatsHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidesStatsHelperFactory implements Factory<StatsHelper> {
    private final AppModule module;

    private final Provider<SharedPrefHelper> sharedPrefHelperProvider;

    private final Provider<NetworkHelper> networkHelperProvider;

    public AppModule_ProvidesStatsHelperFactory(
            final AppModule module,
            final Provider<SharedPrefHelper> sharedPrefHelperProvider,
            final Provider<NetworkHelper> networkHelperProvider) {
        assert module != null;
        this.module = module;
        assert sharedPrefHelperProvider != null;
        this.sharedPrefHelperProvider = sharedPrefHelperProvider;
        assert networkHelperProvider != null;
        this.networkHelperProvider = networkHelperProvider;
    }

    @Override
    public StatsHelper get() {
        // Java evaluates arguments left to right, so sharedPrefHelperProvider.get() always runs
        // before networkHelperProvider.get(); if the first throws, the second is never called.
        return Preconditions.checkNotNull(
                module.providesStatsHelper(sharedPrefHelperProvider.get(), networkHelperProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<StatsHelper> create(
            final AppModule module,
            final Provider<SharedPrefHelper> sharedPrefHelperProvider,
            final Provider<NetworkHelper> networkHelperProvider) {
        return new AppModule_ProvidesStatsHelperFactory(
                module, sharedPrefHelperProvider, networkHelperProvider);
    }

    /**
     * Arguments follow the module method's order, SharedPrefHelper first and then NetworkHelper;
     * no null check is applied to the result.
     */
    public static StatsHelper proxyProvidesStatsHelper(
            final AppModule instance,
            final SharedPrefHelper sharedPrefHelper,
            final NetworkHelper networkHelper) {
        return instance.providesStatsHelper(sharedPrefHelper, networkHelper);
    }
}
