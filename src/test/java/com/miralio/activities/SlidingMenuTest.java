/*
 * Checks the drawer navigation of SlidingMenu. The test fetches the "shop" account's navigation
 * through ApiRequestManager, passes it as the "navObj" extra and inspects the menu of the
 * list_slidermenu NavigationView. Choosing the third entry must put a ViewPagerMenuFragment into
 * frame_container, with an aveCallNowViewFragment among its child fragments, and must set the
 * action bar title. setUp starts the server before each test and tearDown stops it afterwards.
 */
package com.miralio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.Menu;

import com.emlakbulans.R;
import com.miralio.Host;
import com.miralio.fragments.ViewPagerMenuFragment;
import com.miralio.fragments.aveCallNowViewFragment;
import com.miralio.helpers.ApiRequestManager;
import com.miralio.helpers.JSONParser;
import com.miralio.helpers.SharedPrefHelper;
import com.miralio.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 7: the drawer menu of a drawer app. */
@RunWith(RobolectricTestRunner.class)
public class SlidingMenuTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void drawerListsTheItemsAndAChoiceShowsItsScreenInFrameContainer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The manager gets the application's preferences and a JSONParser, so the navigation is
        // built the way the app builds it.
        ApiRequestManager api = new ApiRequestManager(app, new SharedPrefHelper(app), new JSONParser());
        final SlidingMenu menu = Robolectric.buildActivity(SlidingMenu.class, new Intent(app, SlidingMenu.class)
                .putExtra("navObj", api.getNavigationJSON("shop", app))).setup().get();
        Menu drawer = ((NavigationView) menu.findViewById(R.id.list_slidermenu)).getMenu();
        // The shop navigation gives three drawer entries. Index 2 is the last one and must be
        // titled "Contact".
        assertEquals(3, drawer.size());
        assertEquals("Contact", drawer.getItem(2).getTitle().toString());

        // performIdentifierAction with flags 0 runs the item's selection handling without a touch
        // event.
        drawer.performIdentifierAction(drawer.getItem(2).getItemId(), 0);

        // The fragment is waited for rather than read at once, because the switch to the chosen
        // screen need not have happened when the action returns.
        Fragment shown = Host.await(() -> menu.getSupportFragmentManager().findFragmentById(R.id.frame_container));
        assertTrue(shown instanceof ViewPagerMenuFragment);
        // The contact page is a child of the pager fragment, so it is searched for in its child
        // manager, also with a wait.
        assertTrue(Host.await(() -> shown.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof aveCallNowViewFragment)));
        // The action bar title must follow the chosen entry.
        assertEquals("Contact", menu.getSupportActionBar().getTitle());
    }
}
