/*
 * Creates SharedPrefHelper objects through AppModule using a Context taken from the provider at
 * call time. Nothing is cached here: each get() call runs the module method again.
 */
package com.miralio.module;

import android.content.Context;

import com.miralio.helpers.SharedPrefHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidesSharedPrefHelperFactory implements Factory<SharedPrefHelper> {
    private final AppModule module;

    private final Provider<Context> mApplicationProvider;

    public AppModule_ProvidesSharedPrefHelperFactory(
            final AppModule module, final Provider<Context> mApplicationProvider) {
        // Ignored unless the JVM runs with assertions enabled; a null here would otherwise surface
        // only when get() dereferences it.
        assert module != null;
        this.module = module;
        assert mApplicationProvider != null;
        this.mApplicationProvider = mApplicationProvider;
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException carrying this message when the module
     * returns null, so the problem shows up at injection time instead of later as a null field.
     */
    @Override
    public SharedPrefHelper get() {
        return Preconditions.checkNotNull(
                module.providesSharedPrefHelper(mApplicationProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SharedPrefHelper> create(
            final AppModule module, final Provider<Context> mApplicationProvider) {
        return new AppModule_ProvidesSharedPrefHelperFactory(module, mApplicationProvider);
    }

    public static SharedPrefHelper proxyProvidesSharedPrefHelper(
            final AppModule instance, final Context mApplication) {
        return instance.providesSharedPrefHelper(mApplication);
    }
}
