/*
 * Checks StageSplashActivity, which shows the splash image saved in the preferences file path and
 * then forwards to the account's menu activity. setUp copies splash.png into that path. splash()
 * builds the liveObj, introObj and navObj extras, checks that the image is 90 pixels wide and
 * advances the clock 2 s. It then expects the splash to have finished and the next activity to
 * carry liveObj and an unchanged navObj. The test runs this for a tab app (cafe, MainActivity) and
 * a drawer app (shop, SlidingMenu).
 */
package com.miralio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.emlakbulans.R;
import com.miralio.Host;
import com.miralio.constants.Constants;
import com.miralio.helpers.ApiRequestManager;
import com.miralio.helpers.JSONParser;
import com.miralio.helpers.SharedPrefHelper;
import com.miralio.server.AppServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 5: the app's splash shows the downloaded image, then opens the menu the main JSON names. */
@RunWith(RobolectricTestRunner.class)
public class StageSplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
        // The splash image as AppListFragment saves it: under the last segment of its URL.
        Files.copy(new File("stubs/servers/com/miralio/server/splash.png").toPath(),
                new File(Constants.Miralio_Preferences_FilePath, "splash.png").toPath());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts the splash with the extras AppListFragment gives it and returns the menu it opens. */
    private Intent splash(String accountName) throws Exception {
        ApiRequestManager api = new ApiRequestManager(app, new SharedPrefHelper(app), new JSONParser());
        // Each extra is fetched separately for the given account, just as AppListFragment would
        // pass them.
        Intent intent = new Intent(app, StageSplashActivity.class)
                .putExtra("liveObj", api.getMainJSON(accountName))
                .putExtra("introObj", api.getIntroJSON(accountName))
                .putExtra("navObj", api.getNavigationJSON(accountName, app));
        Activity splash = Robolectric.buildActivity(StageSplashActivity.class, intent).setup().get();
        // A bitmap 90 pixels wide must be the one copied in setUp, which shows the image was read
        // from the saved file.
        assertEquals(90, ((BitmapDrawable) ((ImageView) splash.findViewById(R.id.dynamic_splash)).getDrawable()).getBitmap().getWidth());

        // idleFor moves Robolectric's main-looper clock ahead 2 s without a real wait, which runs
        // the splash's delayed forwarding.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        Intent menu = shadowOf(app).getNextStartedActivity();
        assertNotNull(menu.getSerializableExtra("liveObj"));
        // navObj must arrive equal to what the splash received. liveObj only has to be present.
        assertEquals(intent.getSerializableExtra("navObj"), menu.getSerializableExtra("navObj"));
        return menu;
    }

    @Test
    public void opensMainActivityForATabAppAndSlidingMenuForADrawerApp() throws Exception {
        // The kind of activity opened follows the account: cafe has a tab menu and shop has a
        // drawer.
        assertEquals(MainActivity.class.getName(), splash("cafe").getComponent().getClassName());
        assertEquals(SlidingMenu.class.getName(), splash("shop").getComponent().getClassName());
    }
}
