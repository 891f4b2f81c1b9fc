/*
 * Checks StatsHelper, which posts screen statistics to the server, where server.statsPosts()
 * records them. Showing MainActivity with the cafe navigation must post the first screen's
 * account, screen ID, title key, type, OS type, locale and an empty token. Calling
 * ScreenDisplayStats directly must post nothing when no network is active. With a network but no
 * push token, it must post once and leave the GCM preference "onServer" false.
 */
package com.miralio.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.miralio.Host;
import com.miralio.activities.MainActivity;
import com.miralio.server.AppServer;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 10: screen statistics posted to the stats URL. */
@RunWith(RobolectricTestRunner.class)
public class StatsHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPrefHelper prefs = new SharedPrefHelper(app);
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
        // The posted account name is read from the stored username.
        prefs.setUsername("cafe");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theShownScreenIsPostedWithItsParameters() throws Exception {
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra("navObj", new ApiRequestManager(app, prefs, new JSONParser()).getNavigationJSON("cafe", app))).setup();

        // The post is waited for, and the first one recorded is returned once any has arrived.
        Map<String, String> post = Host.await(() -> server.statsPosts().isEmpty() ? null : server.statsPosts().get(0));
        assertEquals("cafe", post.get("accountName"));
        assertEquals("1", post.get("accountScreenId"));
        // The title is posted as its key, not as the localized "Home".
        assertEquals("nav_home", post.get("screen_title"));
        assertEquals("aveHtmlView", post.get("screen_type"));
        assertEquals("1", post.get("OSType"));
        assertEquals("en", post.get("locale"));
        assertEquals("", post.get("token"));
    }

    @Test
    public void nothingIsPostedWhenOffline() {
        // Setting the active network info to null puts the device offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        new StatsHelper(new NetworkHelper(app), prefs).ScreenDisplayStats(app, "nav_home", "aveHtmlView", "1");

        // The check follows the call directly, so no post may have been sent.
        assertTrue(server.statsPosts().isEmpty());
    }

    @Test
    public void aPostWithoutAPushTokenLeavesTheDeviceUnregisteredForPush() {
        new StatsHelper(new NetworkHelper(app), prefs).ScreenDisplayStats(app, "nav_home", "aveHtmlView", "1");

        // Exactly one post is recorded after the call.
        assertEquals(1, server.statsPosts().size());
        // The "onServer" flag in the GCM preferences stays false after a post without a token.
        assertFalse(app.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE).getBoolean("onServer", false));
    }
}
