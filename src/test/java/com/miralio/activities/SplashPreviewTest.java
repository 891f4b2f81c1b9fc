/*
 * Checks the launcher splash SplashPreview. On setup it must delete downloaded files from the
 * preferences file path and reset the unread notification count to zero. At least six seconds
 * later it must start LoginActivity. The first test seeds a file and a count of 3 and then polls
 * in real time, because the splash waits on its own thread. The second test builds two splashes,
 * one paused and resumed and one paused and stopped, and expects exactly one start of
 * LoginActivity.
 */
package com.miralio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.miralio.constants.Constants;
import com.miralio.helpers.SharedPrefHelper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the launcher splash does its start-up work and opens LoginActivity after 6 s. */
@RunWith(RobolectricTestRunner.class)
public class SplashPreviewTest {

    @Test
    public void splashClearsFilesResetsBadgeAndOpensLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File downloaded = new File(Constants.Miralio_Preferences_FilePath, "splash.png");
        // createNewFile returns true only if the file did not exist yet, so a file left over from
        // an earlier run fails the test here.
        assertTrue(downloaded.createNewFile());
        new SharedPrefHelper(app).setUnreadNotificationCount(3);

        long start = System.currentTimeMillis();
        Robolectric.buildActivity(SplashPreview.class).setup();

        assertFalse(downloaded.exists());
        // The count seeded as 3 must read 0 once setup returns.
        assertEquals(0, SharedPrefHelper.getUnreadNotificationCount());
        // The splash waits on a thread of its own, in real time.
        Intent next = null;
        // At most 750 rounds of 20 ms allow about 15 s. Each round runs the main looper's pending
        // work, so that a start posted from the splash's thread is carried out before the check.
        for (int i = 0; next == null && i < 750; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        // The time is measured from just before the activity is built, so an early start fails
        // even though the activity did open.
        assertTrue("opens after 6 s", System.currentTimeMillis() - start >= 6000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void leavingAndReturningOpensLoginOnceAndLeavingForGoodOpensNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashPreview.class).setup().pause().resume();
        Robolectric.buildActivity(SplashPreview.class).setup().pause().stop();

        // A real sleep of 6500 ms passes the 6 s delay. The looper is then idled once to run
        // whatever the splashes posted.
        Thread.sleep(6500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A second read returning null shows that the stopped splash started nothing, and that the
        // resumed one opened LoginActivity only once.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
