/*
 * Hands out ImageManager objects built by AppModule, which needs no dependencies; get() asks the
 * module on every call and throws NullPointerException with the given message if the module
 * returns null.
 */
package com.miralio.module;

import com.miralio.util.ImageManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesImageManagerFactory implements Factory<ImageManager> {
    private final AppModule module;

    public AppModule_ProvidesImageManagerFactory(final AppModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public ImageManager get() {
        return Preconditions.checkNotNull(
                module.providesImageManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ImageManager> create(final AppModule module) {
        return new AppModule_ProvidesImageManagerFactory(module);
    }

    /**
     * Calls the module directly, so a null result passes through unchecked.
     */
    public static ImageManager proxyProvidesImageManager(final AppModule instance) {
        return instance.providesImageManager();
    }
}
