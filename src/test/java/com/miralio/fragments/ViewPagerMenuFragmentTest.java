/*
 * Checks ViewPagerMenuFragment, the tab pager that turns navigation items, or a screen's table
 * items, into pages. tabMenu builds MainActivity with the cafe navigation as "navObj" and waits
 * for the fragment tagged "viewPagerMenuFragment". tabTitles reads the SmartTabLayout tab for each
 * adapter page. Each page is chosen by the screen stored for its item. A type the app does not
 * know becomes EmptyFragment, and getFragment returns null for an item whose screen is not stored.
 * Fragments added directly take their data from the "screenModel" or "localObj" argument.
 */
package com.miralio.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.emlakbulans.R;
import com.miralio.Host;
import com.miralio.activities.MainActivity;
import com.miralio.helpers.ApiRequestManager;
import com.miralio.helpers.JSONParser;
import com.miralio.helpers.SharedPrefHelper;
import com.miralio.models.NavigationItemModel;
import com.miralio.models.NavigationModel;
import com.miralio.server.AppServer;
import com.miralio.views.EmptyFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 6 and 8: the tab menu's pages, from a navigation or from a screen's table items. */
@RunWith(RobolectricTestRunner.class)
public class ViewPagerMenuFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AppServer server;
    private ApiRequestManager api;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
        api = new ApiRequestManager(app, new SharedPrefHelper(app), new JSONParser());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String[] tabTitles(ViewPagerMenuFragment menu) {
        SmartTabLayout tabs = menu.getView().findViewById(R.id.viewpagertab);
        // The array is sized by the adapter count, so one title is read per page and a missing tab
        // would fail the cast or lookup.
        String[] titles = new String[((ViewPager) menu.getView().findViewById(R.id.viewpager)).getAdapter().getCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = ((TextView) tabs.getTabAt(i)).getText().toString();
        }
        return titles;
    }

    /** The cafe's tab menu, as the splash opens it. */
    private ViewPagerMenuFragment tabMenu() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra("navObj", api.getNavigationJSON("cafe", app))).setup().get();
        return Host.await(() -> (ViewPagerMenuFragment) main.getSupportFragmentManager().findFragmentByTag("viewPagerMenuFragment"));
    }

    @Test
    public void oneTabPerNavigationItemWithLocalizedTitles() throws Exception {
        // There is one tab per cafe navigation item, in order. Titles are shown localized, so the
        // first item's title key nav_home appears as "Home".
        assertEquals(Arrays.asList("Home", "News", "Gallery", "Weekly quiz"), Arrays.asList(tabTitles(tabMenu())));
    }

    @Test
    public void eachPageIsTheFragmentForItsStoredScreen() throws Exception {
        ViewPagerMenuFragment menu = tabMenu();
        // The adapter is cast so that getItem can build each page on its own, without scrolling
        // the pager.
        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) ((ViewPager) menu.getView().findViewById(R.id.viewpager)).getAdapter();

        // An aveHtmlView item whose stored screen is aveFAQView.
        assertTrue(pages.getItem(0) instanceof aveFAQViewFragment);
        // The page gets the item's stored screen ID as the "screenId" argument, 1 for the first
        // item.
        assertEquals(1, pages.getItem(0).getArguments().getInt("screenId"));
        assertTrue(pages.getItem(2) instanceof avePhotoGalleryViewFragment);
        // aveQuizView is a type the app does not know.
        assertTrue(pages.getItem(3) instanceof EmptyFragment);

        NavigationItemModel unstored = new NavigationItemModel();
        unstored.setScreenType("aveWebView");
        unstored.setAccountScreenID("99");
        // Screen 99 was never stored, so getFragment returns null instead of a page.
        assertNull(menu.getFragment(unstored, menu.getActivity()));
    }

    @Test
    public void fromAScreenModelOnlyTableItemsOfKnownTypesBecomeTabs() throws Exception {
        // A plain FragmentActivity hosts the fragment, so the only data it sees is the argument
        // given below.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        // The model of screen 2 is passed in place of a navigation.
        args.putSerializable("screenModel", api.getScreenJSON("2", app));
        ViewPagerMenuFragment menu = new ViewPagerMenuFragment();
        menu.setArguments(args);
        // commitNow adds the fragment at once, so its view exists when the titles are read.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, menu).commitNow();

        // Only the table items of known types become tabs, which leaves Menu and Videos.
        assertEquals(Arrays.asList("Menu", "Videos"), Arrays.asList(tabTitles(menu)));
    }

    @Test
    public void anItemWithoutAStoredScreenIsABlankPageAndThePagesGoWithTheMenu() throws Exception {
        NavigationModel navigation = api.getNavigationJSON("cafe", app);
        NavigationItemModel unstored = new NavigationItemModel();
        unstored.setScreenType("aveWebView");
        unstored.setTitle("Offline");
        unstored.setAccountScreenID("99");
        // Inserting at index 0 makes the unstored item the first page.
        navigation.getNavigationItems().add(0, unstored);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putSerializable("localObj", navigation);
        ViewPagerMenuFragment menu = new ViewPagerMenuFragment();
        menu.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, menu).commitNow();
        // Idling runs the work the pager posts while its pages are set up.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = menu.getView().findViewById(R.id.viewpager);
        // Position 0 has no stored screen, so its page is an EmptyFragment rather than a missing
        // one.
        assertTrue(((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, 0) instanceof EmptyFragment);

        Fragment next = new Fragment();
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, next).commitNow();
        // After the replace, the host's manager must hold only the new fragment, so no page of the
        // menu is left behind.
        assertEquals(Arrays.asList(next), host.getSupportFragmentManager().getFragments());
    }
}
