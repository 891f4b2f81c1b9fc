package com.zennenix.sdk.di.module;

import android.content.Context;
import android.content.SharedPreferences;

import com.zennenix.sdk.util.ZennenixConstant;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the SDK's own preferences file from the application context.
 */
@Module
public class ApplicationModule {
    private final Context context;

    public ApplicationModule(Context context) {
        this.context = context;
    }

    /**
     * Unscoped: the framework already keeps one SharedPreferences per file name.
     */
    @Provides
    SharedPreferences provideSharedPreferences() {
        // The file name is the package-name constant, so every SDK key shares one file;
        // MODE_PRIVATE limits it to this app.
        return context.getSharedPreferences(ZennenixConstant.PACKAGE_NAME, Context.MODE_PRIVATE);
    }
}
