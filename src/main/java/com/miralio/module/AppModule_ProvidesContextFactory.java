/*
 * Dagger factory that calls AppModule.providesContext() on each get(), with a static create() and
 * a proxy that skips the null check.
 */
package com.miralio.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the application as the Context that the other factories take as mApplication.
 */
public final class AppModule_ProvidesContextFactory implements Factory<Context> {
    private final AppModule module;

    public AppModule_ProvidesContextFactory(final AppModule module) {
        // Only enforced with assertions on; otherwise a null module throws on the first get().
        assert module != null;
        this.module = module;
    }

    @Override
    public Context get() {
        // A null from providesContext() becomes a NullPointerException here rather than being
        // injected as a null Context.
        return Preconditions.checkNotNull(
                module.providesContext(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Context> create(final AppModule module) {
        return new AppModule_ProvidesContextFactory(module);
    }

    public static Context proxyProvidesContext(final AppModule instance) {
        return instance.providesContext();
    }
}
