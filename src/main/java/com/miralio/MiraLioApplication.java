package com.miralio;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.miralio.constants.Constants;
import com.miralio.interfaces.ActivityComponent;
import com.miralio.interfaces.DaggerActivityComponent;
import com.miralio.interfaces.DaggerFragmentComponent;
import com.miralio.interfaces.FragmentComponent;
import com.miralio.module.AppModule;
import com.zennenix.sdk.di.component.ZennenixSdkComponent;
import com.zennenix.sdk.service.Zennenix;
import com.zennenix.sdk.util.ZennenixConstant;

/**
 * Sets the folder for downloaded files, holds the app's Dagger graph, and starts the SDK with the
 * app's integration.
 */
public class MiraLioApplication extends Application {

    private AppModule appModule;
    private FragmentComponent fragmentComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set on every process start, since the static field is lost with the process. It must be
        // set before any activity reads it: StageSplashActivity decodes the splash image from this
        // folder.
        Constants.Miralio_Preferences_FilePath = getFilesDir().getAbsolutePath();
        appModule = new AppModule(this);
        // One fragment component for the whole app, shared by every fragment through
        // getFragmentComponent. It uses the same appModule as the activity components.
        fragmentComponent = DaggerFragmentComponent.builder().appModule(appModule).build();

        ZennenixSdkComponent.init(this);
        startService(new Intent(this, Zennenix.class)
                .putExtra("integrationId", Constants.Zennenix_IntegrationId)
                .putExtra(ZennenixConstant.ZENNENIX_API_USER, Constants.Zennenix_ApiUser));
    }

    /**
     * Each activity gets its own component, since LayoutHelper is built on the activity.
     */
    public ActivityComponent getActivityComponent(Activity activity) {
        // Builds a new component on every call and caches nothing, so each activity injects once,
        // in onCreate.
        return DaggerActivityComponent.builder().appModule(appModule).activity(activity).build();
    }

    public FragmentComponent getFragmentComponent() {
        return fragmentComponent;
    }
}
