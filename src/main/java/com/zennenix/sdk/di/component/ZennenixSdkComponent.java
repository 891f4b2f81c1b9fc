package com.zennenix.sdk.di.component;

import android.content.Context;

import com.zennenix.sdk.di.module.ApplicationModule;

/**
 * Holds the SDK's component. The host application builds it in Application.onCreate, so that
 * the service, receivers and activities find it on every start of the process.
 */
public class ZennenixSdkComponent {
    private static BaseComponent baseComponent;

    public static BaseComponent getBaseComponent() {
        // Null until init has run in this process.
        return baseComponent;
    }

    public static void init(Context context) {
        // Each call replaces the component and with it the @Singleton instances; the application
        // context keeps it from holding an activity.
        baseComponent = DaggerBaseComponent.builder()
                .applicationComponent(DaggerApplicationComponent.builder()
                        .applicationModule(new ApplicationModule(context.getApplicationContext()))
                        .build())
                .build();
    }
}
