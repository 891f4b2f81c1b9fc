/*
 * Produces ScreenHelper instances for Dagger from a Context: get() reads the Context from
 * mApplicationProvider, hands it to the module method and refuses a null result.
 */
package com.miralio.module;

import android.content.Context;

import com.miralio.helpers.ScreenHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidesScreenHelperFactory implements Factory<ScreenHelper> {
    private final AppModule module;

    /**
     * Supplies the Context passed to the module; read on every get() call, not at construction, so
     * the Context need not be available when this factory is built.
     */
    private final Provider<Context> mApplicationProvider;

    public AppModule_ProvidesScreenHelperFactory(
            final AppModule module, final Provider<Context> mApplicationProvider) {
        assert module != null;
        this.module = module;
        assert mApplicationProvider != null;
        this.mApplicationProvider = mApplicationProvider;
    }

    @Override
    public ScreenHelper get() {
        return Preconditions.checkNotNull(
                module.providesScreenHelper(mApplicationProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ScreenHelper> create(
            final AppModule module, final Provider<Context> mApplicationProvider) {
        return new AppModule_ProvidesScreenHelperFactory(module, mApplicationProvider);
    }

    /**
     * Same construction without the null check, taking the Context directly.
     */
    public static ScreenHelper proxyProvidesScreenHelper(
            final AppModule instance, final Context mApplication) {
        return instance.providesScreenHelper(mApplication);
    }
}
