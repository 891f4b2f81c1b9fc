/*
 * Drawer version of the previewed app's menu. onCreate binds the views, joins the toolbar to the
 * drawer toggle, adds one drawer entry per navigation item and opens item 0. Each choice goes
 * through selectItem, which wraps the one item in a new NavigationModel, swaps a new
 * ViewPagerMenuFragment into frame_container, sets the toolbar title, closes the drawer and
 * reports the screen off the UI thread. navigationItems is the state that links a drawer entry's
 * id to its item.
 */
package com.miralio.activities;

import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.miralio.models.NavigationItemModel;
import com.miralio.models.NavigationModel;
import com.miralio.util.ImageManager;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Drawer menu of the previewed app: the drawer lists the navigation items, and the chosen one's
 * screen is shown in frame_container.
 */
public class SlidingMenu extends AveActivity {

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
    /**
     * ButterKnife fills these views only in onCreate's ButterKnife.bind call, so they are null
     * before it.
     */
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.frame_container) FrameLayout frameContainer;
    @BindView(R.id.adsView) RelativeLayout adsView;
    @BindView(R.id.list_slidermenu) NavigationView mDrawerList;
    @BindView(R.id.drawer_layout) DrawerLayout mDrawerLayout;
    /**
     * Set once in onCreate from the intent; selectItem indexes it with the id of the chosen drawer
     * entry.
     */
    private ArrayList<NavigationItemModel> navigationItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sliding_menu);
        // bind must follow setContentView, because it looks the views up in the inflated layout.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // Both accessibility strings are app_name; syncState, called after the listener is added,
        // draws the toggle for the drawer's current state.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.app_name, R.string.app_name);
        mDrawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();

        // The splash hands the navigation on as "navObj"; each item's position is its menu id.
        navigationItems = ((NavigationModel) getIntent().getSerializableExtra("navObj")).getNavigationItems();
        for (int i = 0; i < navigationItems.size(); i++) {
            // Group NONE, id i and order i keep the drawer in list order; the localized title is
            // shown, while the stored item keeps its raw title.
            mDrawerList.getMenu().add(Menu.NONE, i, i, localizationHelper.getLocalizedTitle(navigationItems.get(i).getTitle()));
        }
        mDrawerList.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                selectItem(menuItem.getItemId());
                // Returning true shows the entry as selected in the NavigationView.
                return true;
            }
        });

        layoutHelper.setRelativeLayoutRefreshButton((RelativeLayout) findViewById(R.id.main_layout), getIntent(), this);
        // Opens the first item at start; an empty navigation list makes get(0) throw.
        selectItem(0);
    }

    /**
     * Shows the item's screen through ViewPagerMenuFragment, given a navigation that holds only
     * that item under "localObj".
     */
    private void selectItem(int position) {
        NavigationItemModel item = navigationItems.get(position);
        ArrayList<NavigationItemModel> items = new ArrayList<>();
        items.add(item);
        NavigationModel navigationModel = new NavigationModel();
        navigationModel.setNavigationItems(items);
        Bundle args = new Bundle();
        args.putSerializable("localObj", navigationModel);
        Fragment fragment = new ViewPagerMenuFragment();
        fragment.setArguments(args);
        // Unlike setFragment, this replaces into frame_container with no tag, so each choice
        // replaces the page shown before it.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();

        // getSupportActionBar is non-null here because setSupportActionBar ran in onCreate.
        getSupportActionBar().setTitle(localizationHelper.getLocalizedTitle(item.getTitle()));
        mDrawerLayout.closeDrawers();
        reportScreen(statsHelper, item);
    }

    @Override
    public AppCompatActivity injectActivity(ActivityComponent activityComponent) {
        activityComponent.inject(this);
        return this;
    }
}
