/*
 * Dagger module that hands the one MiraLioApplication it was built with to the graph, both as
 * itself and as Context, and builds the helpers from it. None of its methods has a scope
 * annotation, so Dagger calls the method again, making a new helper, for each injection.
 */
package com.miralio.module;

import android.content.Context;

import com.miralio.MiraLioApplication;
import com.miralio.helpers.ApiRequestManager;
import com.miralio.helpers.FileDownloader;
import com.miralio.helpers.LocalizationHelper;
import com.miralio.helpers.NetworkHelper;
import com.miralio.helpers.ScreenHelper;
import com.miralio.helpers.SharedPrefHelper;
import com.miralio.helpers.StatsHelper;
import com.miralio.helpers.ToolbarHelper;
import com.miralio.util.ImageManager;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the application and the helpers built from it.
 */
@Module
public class AppModule {

    /**
     * Set once in the constructor; every binding that needs a Context is backed by this same
     * object.
     */
    private final MiraLioApplication mApplication;

    public AppModule(MiraLioApplication mApplication) {
        this.mApplication = mApplication;
    }

    @Provides
    Context providesContext() {
        return mApplication;
    }

    @Provides
    MiraLioApplication providesApplication() {
        return mApplication;
    }

    @Provides
    SharedPrefHelper providesSharedPrefHelper(Context mApplication) {
        return new SharedPrefHelper(mApplication);
    }

    @Provides
    FileDownloader providesFileDownloader(ApiRequestManager apiRequestManager) {
        return new FileDownloader();
    }

    @Provides
    ImageManager providesImageManager() {
        return new ImageManager();
    }

    @Provides
    LocalizationHelper providesLocalizationHelper(SharedPrefHelper sharedPrefHelper) {
        // Reads the field directly instead of taking Context as a parameter; both are the same
        // application.
        return new LocalizationHelper(mApplication, sharedPrefHelper);
    }

    @Provides
    ScreenHelper providesScreenHelper(Context mApplication) {
        return new ScreenHelper();
    }

    /**
     * StatsHelper's constructor takes its two helpers in the other order.
     */
    @Provides
    StatsHelper providesStatsHelper(SharedPrefHelper sharedPrefHelper, NetworkHelper networkHelper) {
        return new StatsHelper(networkHelper, sharedPrefHelper);
    }

    @Provides
    ToolbarHelper providesToolbarHelper(SharedPrefHelper sharedPrefHelper) {
        return new ToolbarHelper();
    }
}
