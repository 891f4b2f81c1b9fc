/*
 * Opens the tab menu of the previewed app. It takes the navigation the splash put in the intent,
 * shows all of its items through one ViewPagerMenuFragment, adds the refresh button and reports
 * the first item as the shown screen. AveActivity.onCreate injects the helpers before it calls
 * super.onCreate, so they are set before any line here runs.
 */
package com.miralio.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.RelativeLayout;

import com.emlakbulans.R;
import com.miralio.MiraLioApplication;
import com.miralio.fragments.ViewPagerMenuFragment;
import com.miralio.helpers.BannerHelper;
import com.miralio.helpers.JSONParser;
import com.miralio.helpers.LayoutHelper;
import com.miralio.helpers.LocalizationHelper;
import com.miralio.helpers.MenuHelper;
import com.miralio.helpers.NetworkHelper;
import com.miralio.helpers.ScreenHelper;
import com.miralio.helpers.SharedPrefHelper;
import com.miralio.helpers.StatsHelper;
import com.miralio.helpers.ToolbarHelper;
import com.miralio.interfaces.ActivityComponent;
import com.miralio.models.NavigationModel;
import com.miralio.util.ImageManager;

import javax.inject.Inject;

/**
 * Tab menu of the previewed app: one tab per navigation item, with the refresh button over it.
 */
public class MainActivity extends AveActivity {

    @Inject SharedPrefHelper sharedPrefHelper;
    @Inject MiraLioApplication app;
    @Inject NetworkHelper networkHelper;
    @Inject JSONParser jsonParser;
    @Inject BannerHelper bannerHelper;
    @Inject LayoutHelper layoutHelper;
    @Inject ScreenHelper screenHelper;
    @Inject ImageManager imageManager;
    @Inject StatsHelper statsHelper;
    @Inject ToolbarHelper toolbarHelper;
    @Inject LocalizationHelper localizationHelper;
    @Inject MenuHelper menuHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must come first, because it injects the fields; layoutHelper and
        // statsHelper are null before it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        NavigationModel navObj = (NavigationModel) getIntent().getSerializableExtra("navObj");
        // ViewPagerMenuFragment reads the navigation under "localObj"; the splash hands it on as
        // "navObj".
        Bundle args = new Bundle();
        args.putSerializable("localObj", navObj);
        Fragment fragment = new ViewPagerMenuFragment();
        fragment.setArguments(args);
        setFragment(fragment, "viewPagerMenuFragment");

        // main_layout is looked up in the view set just above, so this call must follow
        // setContentView.
        layoutHelper.setRelativeLayoutRefreshButton((RelativeLayout) findViewById(R.id.main_layout), getIntent(), this);
        // Only the first navigation item is reported here; navObj must be in the intent and hold
        // at least one item, since get(0) on an empty list throws IndexOutOfBoundsException.
        reportScreen(statsHelper, navObj.getNavigationItems().get(0));
    }

    @Override
    public AppCompatActivity injectActivity(ActivityComponent activityComponent) {
        activityComponent.inject(this);
        return this;
    }
}
