/*
 * Opens the main activity on the "welcome" template screen, lays its window out at a fixed 320 by
 * 470 size and taps the start of the second list row. The test then checks that the tap started an
 * ACTION_VIEW intent for the link, and that the server received one notify call carrying the link,
 * the template guid and the stored access token.
 */
package com.zennenix.sdk.util;

import static com.zennenix.sdk.SdkTestSupport.idleUntil;
import static com.zennenix.sdk.SdkTestSupport.open;
import static com.zennenix.sdk.SdkTestSupport.prefs;
import static com.zennenix.sdk.SdkTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zennenix.sdk.R;
import com.zennenix.sdk.SdkTestSupport;
import com.zennenix.sdk.ui.activity.ZennenixMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 16: a link tapped in a template's description opens in a custom tab and is reported. */
@RunWith(RobolectricTestRunner.class)
public class ZennenixLinkMovementMethodTest {

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.setUp();
        // commit() writes at once, so the token is in the preferences before open() starts the
        // activity and the later notify body can carry it.
        prefs().edit().putString(ZennenixConstant.ZENNENIX_ACCESS_TOKEN, "tok-screen").commit();
    }

    @Test
    public void tappedLinkOpensCustomTabAndSendsView() {
        ZennenixMainActivity activity = open(ZennenixConstant.ZENNENIX_ACTION_TEMPLATE_NORMAL, "welcome");
        View screen = activity.getWindow().getDecorView();
        // Measuring and laying out the decor view gives the ListView sized rows, so the touch
        // below can be placed on actual text.
        screen.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 320, 470);
        // Child 1, the second visible row, is cast to TextView, so the test depends on that row
        // holding the description with the link.
        TextView row = (TextView) ((ListView) activity.findViewById(R.id.zennenix_fragment_listview)).getChildAt(1);

        // A tap on the first word, the link.
        float x = row.getTotalPaddingLeft() + 4, y = row.getTotalPaddingTop() + 4;
        long now = SystemClock.uptimeMillis();
        // Both events share the same down time and position, so together they make one tap at that
        // point.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));

        String link = server.apiUrl().replace("web/", "offer");
        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals(link, tab.getDataString());
        // The notify call may reach the server after the tap returns, so the test waits until the
        // server has recorded it.
        idleUntil(() -> server.calls("notify").size() == 1);
        JsonObject notify = server.calls("notify").get(0);
        // The four fields are joined into one string so that one assertion checks them all.
        assertEquals("view " + link + " welcome tok-screen", notify.get("type").getAsString() + " "
                + notify.get("actionValue").getAsString() + " " + notify.get("guid").getAsString() + " " + notify.get("accessToken").getAsString());
    }
}
