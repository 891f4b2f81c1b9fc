/*
 * Runs the menu screen that follows log-in on Robolectric against a local AppServer. setUp starts
 * the server, stores the demo credentials and builds PreviewMenuActivity with the log-in answer as
 * its loginModel extra; tearDown stops the server. The tests check the drawer header and first
 * fragment, that log-out keeps the email but clears the password, and that the two social icons
 * open their links.
 */
package com.miralio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.TextView;

import com.emlakbulans.R;
import com.miralio.Host;
import com.miralio.constants.Constants;
import com.miralio.fragments.AppListFragment;
import com.miralio.helpers.SharedPrefHelper;
import com.miralio.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 3: the preview menu after log-in. */
@RunWith(RobolectricTestRunner.class)
public class PreviewMenuActivityTest {

    private AppServer server;
    private SharedPrefHelper prefs;
    private PreviewMenuActivity menu;

    @Before
    public void setUp() throws Exception {
        // Host.startServer also points Constants at this server, so it must run before the
        // activity or the log-in call.
        server = Host.startServer();
        prefs = new SharedPrefHelper(RuntimeEnvironment.getApplication());
        prefs.setUserEmail("demo@example.com");
        prefs.setUserPassword("demo1234");
        // Host.login waits for the server's answer, so the extra is filled before the activity is
        // set up.
        menu = Robolectric.buildActivity(PreviewMenuActivity.class, new Intent()
                .putExtra("loginModel", Host.login("demo@example.com", "demo1234"))).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void headerShowsTheStoredEmailAndMyAppsShowsTheAppList() throws Exception {
        NavigationView drawer = menu.findViewById(R.id.drawer_left);
        assertEquals("demo@example.com", ((TextView) drawer.getHeaderView(0).findViewById(R.id.header_text)).getText().toString());
        // The fragment may be added on a later main-looper turn, so the test waits for it with
        // Host.await instead of checking once.
        assertTrue(Host.await(() -> menu.getSupportFragmentManager().findFragmentById(R.id.content_frame)) instanceof AppListFragment);
        assertEquals("My apps", menu.getSupportActionBar().getTitle());
    }

    @Test
    public void logOutClearsOnlyThePasswordAndReturnsToLogIn() throws Exception {
        ((NavigationView) menu.findViewById(R.id.drawer_left)).getMenu().performIdentifierAction(R.id.logout, 0);

        // Host.nextStarted idles the main looper while it waits, since the log-in screen may be
        // started after the menu action returns.
        Intent next = Host.nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertNull(prefs.getUserPassword());
        assertEquals("demo@example.com", prefs.getUserEmail());
    }

    @Test
    public void socialIconsOpenTheirUrls() throws Exception {
        menu.findViewById(R.id.menu_linkedin_icon).performClick();

        Intent next = Host.nextStarted();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(Constants.MiraLio_LinkedinURL, next.getDataString());

        menu.findViewById(R.id.menu_instagram_icon).performClick();

        next = Host.nextStarted();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://www.instagram.com/" + Constants.MiraLio_InstagramName, next.getDataString());
    }
}
