/*
 * Makes ToolbarHelper instances for Dagger from a SharedPrefHelper, which get() looks up from its
 * provider each time before calling AppModule.providesToolbarHelper. A null from the module is
 * turned into a NullPointerException with a fixed message.
 */
package com.miralio.module;

import com.miralio.helpers.SharedPrefHelper;
import com.miralio.helpers.ToolbarHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidesToolbarHelperFactory implements Factory<ToolbarHelper> {
    private final AppModule module;

    private final Provider<SharedPrefHelper> sharedPrefHelperProvider;

    public AppModule_ProvidesToolbarHelperFactory(
            final AppModule module, final Provider<SharedPrefHelper> sharedPrefHelperProvider) {
        assert module != null;
        this.module = module;
        assert sharedPrefHelperProvider != null;
        this.sharedPrefHelperProvider = sharedPrefHelperProvider;
    }

    @Override
    public ToolbarHelper get() {
        return Preconditions.checkNotNull(
                module.providesToolbarHelper(sharedPrefHelperProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Returned as the Factory interface, so callers depend only on get(); the public constructor
     * does the same.
     */
    public static Factory<ToolbarHelper> create(
            final AppModule module, final Provider<SharedPrefHelper> sharedPrefHelperProvider) {
        return new AppModule_ProvidesToolbarHelperFactory(module, sharedPrefHelperProvider);
    }

    /**
     * Direct call for callers holding a SharedPrefHelper; the result is not null-checked.
     */
    public static ToolbarHelper proxyProvidesToolbarHelper(
            final AppModule instance, final SharedPrefHelper sharedPrefHelper) {
        return instance.providesToolbarHelper(sharedPrefHelper);
    }
}
