/*
 * Supplies FileDownloader instances to Dagger by asking AppModule to build one from an
 * ApiRequestManager taken from the provider. Each get() fetches the dependency and calls the
 * module method again, with no caching, then rejects a null result.
 */
package com.miralio.module;

import com.miralio.helpers.ApiRequestManager;
import com.miralio.helpers.FileDownloader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidesFileDownloaderFactory implements Factory<FileDownloader> {
    private final AppModule module;

    private final Provider<ApiRequestManager> apiRequestManagerProvider;

    public AppModule_ProvidesFileDownloaderFactory(
            final AppModule module,
            final Provider<ApiRequestManager> apiRequestManagerProvider) {
        // These assert checks run only when Java assertions are enabled; otherwise a null module
        // or provider is stored and fails later, in get().
        assert module != null;
        this.module = module;
        assert apiRequestManagerProvider != null;
        this.apiRequestManagerProvider = apiRequestManagerProvider;
    }

    @Override
    public FileDownloader get() {
        return Preconditions.checkNotNull(
                module.providesFileDownloader(apiRequestManagerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<FileDownloader> create(
            final AppModule module, final Provider<ApiRequestManager> apiRequestManagerProvider) {
        return new AppModule_ProvidesFileDownloaderFactory(module, apiRequestManagerProvider);
    }

    /**
     * Skips both the provider and the null check, returning whatever the module method gives for
     * the caller's own ApiRequestManager.
     */
    public static FileDownloader proxyProvidesFileDownloader(
            final AppModule instance, final ApiRequestManager apiRequestManager) {
        return instance.providesFileDownloader(apiRequestManager);
    }
}
