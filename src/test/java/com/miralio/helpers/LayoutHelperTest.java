/*
 * Checks the draggable refresh button that LayoutHelper places over the cafe tab menu. setUp
 * stores the username "cafe" and tab mode before building MainActivity, then takes the last child
 * of main_layout as the button. A drag must move the button by the finger's travel and store its
 * margins in preferences. A tap in tab mode must fetch the app again, restart StageSplashActivity
 * with fresh extras and finish MainActivity.
 */
package com.miralio.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.emlakbulans.R;
import com.miralio.Host;
import com.miralio.activities.MainActivity;
import com.miralio.activities.StageSplashActivity;
import com.miralio.models.MainModel;
import com.miralio.models.NavigationModel;
import com.miralio.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 9: the refresh button over the cafe's tab menu. */
@RunWith(RobolectricTestRunner.class)
public class LayoutHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPrefHelper prefs = new SharedPrefHelper(app);
    private AppServer server;
    private MainActivity main;
    private Button refresh;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
        prefs.setUsername("cafe");
        // Tab mode is what the tap test relies on to choose the restart through the splash.
        prefs.setIsTabMenu(true);
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra("navObj", new ApiRequestManager(app, prefs, new JSONParser()).getNavigationJSON("cafe", app))).setup().get();
        ViewGroup layout = main.findViewById(R.id.main_layout);
        // The test relies on the button being the last view added to main_layout.
        refresh = (Button) layout.getChildAt(layout.getChildCount() - 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each event gets the same down and event time and no meta state, and is sent straight to the
     * button.
     */
    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void aDragMovesTheButtonAndStoresItsMargins() {
        RelativeLayout.LayoutParams place = (RelativeLayout.LayoutParams) refresh.getLayoutParams();
        // The finger goes down at (10, top + 10) and moves to (60, top + 90), which is 50 across
        // and 80 down.
        touch(MotionEvent.ACTION_DOWN, 10, place.topMargin + 10);
        touch(MotionEvent.ACTION_MOVE, 60, place.topMargin + 90);

        // The assertions expect a left margin of 50 and a top margin of tab height plus 80, that
        // is, the starting position shifted by the travel.
        assertEquals(50, place.leftMargin);
        assertEquals(prefs.getTabHeight() + 80, place.topMargin);
        // The preferences keep the new left margin as motion width and the top margin as motion
        // height.
        assertEquals(50, prefs.getMotionWidth());
        assertEquals(place.topMargin, prefs.getMotionHeight());
    }

    @Test
    public void aTapInTabModeRestartsTheSplashWithFreshDataFromTheServer() throws Exception {
        // The trial is started so that the fetched cafe data is not expired and the splash can be
        // opened.
        server.startTrial("cafe");
        refresh.performClick();

        Intent splash = Host.nextStarted();
        assertEquals(StageSplashActivity.class.getName(), splash.getComponent().getClassName());
        assertFalse(((MainModel) splash.getSerializableExtra("liveObj")).isTrialExpired());
        assertTrue(splash.getStringExtra("introObj").contains("Corner Cafe"));
        assertEquals(4, ((NavigationModel) splash.getSerializableExtra("navObj")).getNavigationItems().size());
        // MainActivity finishing is waited for, because it follows the fetch rather than the
        // click.
        assertTrue(Host.await(main::isFinishing));
    }
}
