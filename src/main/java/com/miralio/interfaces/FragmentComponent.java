/*
 * Dagger component built from AppModule that fills the @Inject fields of the log-in, app-list and
 * menu pager fragments passed to inject.
 */
package com.miralio.interfaces;

import com.miralio.fragments.AppListFragment;
import com.miralio.fragments.LoginFragment;
import com.miralio.fragments.ViewPagerMenuFragment;
import com.miralio.module.AppModule;

import dagger.Component;

@Component(modules = AppModule.class)
public interface FragmentComponent {
    void inject(LoginFragment fragment);

    void inject(AppListFragment fragment);

    void inject(ViewPagerMenuFragment fragment);
}
