/*
 * Declares the Dagger component that fills the injected fields of six activity types, built from
 * an AppModule and the activity through the nested Builder.
 */
package com.miralio.interfaces;

import android.app.Activity;

import com.miralio.activities.LoginActivity;
import com.miralio.activities.MainActivity;
import com.miralio.activities.PreviewMenuActivity;
import com.miralio.activities.SlidingMenu;
import com.miralio.activities.SplashPreview;
import com.miralio.activities.StageSplashActivity;
import com.miralio.module.AppModule;

import dagger.BindsInstance;
import dagger.Component;

/**
 * Injects one activity; the activity itself is bound, since LayoutHelper needs it.
 */
@Component(modules = AppModule.class)
public interface ActivityComponent {
    /**
     * Overloads are chosen by the argument's static type, so callers must pass the concrete
     * activity class.
     */
    void inject(LoginActivity activity);

    void inject(PreviewMenuActivity activity);

    void inject(SplashPreview activity);

    void inject(StageSplashActivity activity);

    void inject(MainActivity activity);

    void inject(SlidingMenu activity);

    @Component.Builder
    interface Builder {
        Builder appModule(AppModule appModule);

        @BindsInstance
        Builder activity(Activity activity);

        /**
         * Fails if either input was not supplied.
         */
        ActivityComponent build();
    }
}
