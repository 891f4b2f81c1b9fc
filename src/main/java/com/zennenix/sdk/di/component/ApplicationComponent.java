package com.zennenix.sdk.di.component;

import android.content.SharedPreferences;

import com.zennenix.sdk.di.module.ApplicationModule;

import dagger.Component;

/**
 * Parent component that gives the SDK the host application's SharedPreferences.
 */
@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {
    /**
     * Exposed so that dependent components such as BaseComponent can inject it.
     */
    SharedPreferences sharedPreferences();
}
