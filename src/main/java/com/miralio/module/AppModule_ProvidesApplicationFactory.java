/*
 * Dagger factory that supplies the module's application through get(), or, through the static
 * proxy, straight from the module.
 */
package com.miralio.module;

import com.miralio.MiraLioApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesApplicationFactory implements Factory<MiraLioApplication> {
    private final AppModule module;

    public AppModule_ProvidesApplicationFactory(final AppModule module) {
        // Checked only when assertions are enabled, so a null module otherwise fails later, in
        // get().
        assert module != null;
        this.module = module;
    }

    @Override
    public MiraLioApplication get() {
        // Throws NullPointerException with this message if providesApplication() returns null.
        return Preconditions.checkNotNull(
                module.providesApplication(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<MiraLioApplication> create(final AppModule module) {
        return new AppModule_ProvidesApplicationFactory(module);
    }

    /**
     * Calls the module without the null check that get() applies.
     */
    public static MiraLioApplication proxyProvidesApplication(final AppModule instance) {
        return instance.providesApplication();
    }
}
