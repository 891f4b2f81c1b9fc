package com.miralio.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.emlakbulans.R;
import com.miralio.MiraLioApplication;
import com.miralio.helpers.StatsHelper;
import com.miralio.interfaces.ActivityComponent;
import com.miralio.models.NavigationItemModel;

/**
 * Base of the app's activities: injects them in onCreate, before their own onCreate code runs.
 */
public abstract class AveActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the fields are already set when super.onCreate
        // restores any saved fragments.
        injectActivity(((MiraLioApplication) getApplication()).getActivityComponent(this));
        super.onCreate(savedInstanceState);
    }

    /**
     * Implementations call activityComponent.inject(this). AveActivity does not use the returned
     * value.
     */
    public abstract AppCompatActivity injectActivity(ActivityComponent activityComponent);

    /**
     * Shows the fragment in the fragment_container of the current content view.
     */
    protected void setFragment(Fragment fragment, String tag) {
        // The current content view must hold R.id.fragment_container. commit() applies the replace
        // later, on the main thread, and throws if the activity state has already been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, tag).commit();
    }

    /**
     * Reports the shown screen. StatsHelper posts on the calling thread, so this runs off the UI
     * thread.
     */
    protected void reportScreen(final StatsHelper statsHelper, final NavigationItemModel item) {
        // The pool runs tasks in parallel, so two reports made close together may finish in either
        // order.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                statsHelper.ScreenDisplayStats(getApplicationContext(), item.getTitle(), item.getScreenType(), item.getAccountScreenID());
            }
        });
    }
}
