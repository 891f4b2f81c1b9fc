/*
 * Opens ZennenixMainActivity for a template through open(action, guid) with a saved access token,
 * then checks the views built from the template, the broadcast, started activities and the notify
 * requests each button sends. notified waits until the fake server has recorded the given number
 * of notify requests and returns all of them. placed and generatedAll scan the children of
 * dummy_fragment_layout, picking out the views the screen adds at runtime rather than those
 * declared in its layout.
 */
package com.zennenix.sdk.ui.activity;

import static com.zennenix.sdk.SdkTestSupport.app;
import static com.zennenix.sdk.SdkTestSupport.idle;
import static com.zennenix.sdk.SdkTestSupport.idleUntil;
import static com.zennenix.sdk.SdkTestSupport.open;
import static com.zennenix.sdk.SdkTestSupport.prefs;
import static com.zennenix.sdk.SdkTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zennenix.sdk.R;
import com.zennenix.sdk.SdkTestSupport;
import com.zennenix.sdk.util.ZennenixConstant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 15: the template screen a notification opens, its views, buttons and feedback. */
@RunWith(RobolectricTestRunner.class)
public class ZennenixMainActivityTest {
    /**
     * Template links are expected relative to this address, so URLs are asserted as base plus a
     * path.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.setUp();
        // The saved token is what each notify request carries, asserted as "tok-screen".
        prefs().edit().putString(ZennenixConstant.ZENNENIX_ACCESS_TOKEN, "tok-screen").commit();
        base = server.apiUrl().replace("web/", "");
    }

    @Test
    public void templateShowsEachViewWhereItsFrameSays() {
        ZennenixMainActivity activity = open(ZennenixConstant.ZENNENIX_ACTION_TEMPLATE_NORMAL, "welcome");

        TextView coupon = activity.findViewById(R.id.zennenix_couponview);
        assertEquals(View.VISIBLE, coupon.getVisibility());
        // Text and position are joined into one string; the coupon sits at x 10, y 20.
        assertEquals("SAVE10 at 10,20", coupon.getText() + " at " + (int) coupon.getX() + "," + (int) coupon.getY());
        ListView description = activity.findViewById(R.id.zennenix_fragment_listview);
        // Item 1 of the list is the description, with its link written against base.
        assertEquals("<a href='" + base + "offer'>Offer</a> of the day", description.getItemAtPosition(1));
        // Frames grow by 5 dp on each side (close buttons by 10 dp); the test screen has 1 px per dp.
        assertEquals(Arrays.asList("Button 15,295 130x50", "Button 260,0 60x60", "EditText 15,95 210x50", "RatingBar 15,155 250x60"),
                placed(activity));
        EditText text = (EditText) generated(activity, EditText.class);
        RatingBar rating = (RatingBar) generated(activity, RatingBar.class);
        assertEquals("Name", text.getHint().toString());
        // A delta of 0 requires the rating to be exactly 3.5.
        assertEquals(3.5f, rating.getRating(), 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.zennenixInfoButton).getVisibility());
        // For this template the info button shows and the screenshot button stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.zennenixScreenshotButton).getVisibility());
        // The template image comes from the server, and the description blurs it.
        ImageView blurred = activity.findViewById(R.id.zennenix_fragment_imageview_blurred);
        // The blurred image becomes visible only after the server's image has loaded, so the test
        // waits for it.
        idleUntil(() -> blurred.getVisibility() == View.VISIBLE);
        assertNotNull(((ImageView) activity.findViewById(R.id.zennenix_fragment_imageview_normal)).getDrawable());
    }

    @Test
    public void actionClickSendsResultBroadcastAndNotify() {
        ZennenixMainActivity activity = open(ZennenixConstant.ZENNENIX_ACTION_TEMPLATE_NORMAL, "welcome");

        // The first generated button is the template's action button.
        generated(activity, Button.class).performClick();

        // Takes the most recent broadcast, which the click sends to the host app.
        Intent result = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(ZennenixConstant.ZENNENIX_TEMPLATE_RESULT_ACTION, result.getAction());
        assertEquals("URL", result.getStringExtra(ZennenixConstant.ZENNENIX_ACTION_TYPE));
        assertEquals(base + "shop", result.getStringExtra(ZennenixConstant.ZENNENIX_ACTION_VALUE));
        // Waits for exactly one notify request, the one for this click.
        JsonObject notify = notified(1).get(0);
        assertEquals("event " + base + "shop welcome tok-screen", notify.get("type").getAsString() + " "
                + notify.get("actionValue").getAsString() + " " + notify.get("guid").getAsString() + " " + notify.get("accessToken").getAsString());
        // A URL action opens the link and closes the screen.
        assertEquals(base + "shop", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeClickFinishesWhenHostAppRunsAndExitsAppWhenNot() {
        for (boolean running : new boolean[] {true, false}) {
            prefs().edit().putBoolean(ZennenixConstant.ZENNENIX_IS_HOST_APP_RUNNING, running).commit();
            ZennenixMainActivity activity = open(ZennenixConstant.ZENNENIX_ACTION_TEMPLATE_NORMAL, "welcome");

            ((Button) generatedAll(activity, Button.class).get(1)).performClick();

            Intent next = shadowOf(activity).getNextStartedActivity();
            if (running) {
                assertTrue(activity.isFinishing());
                // With the host app running the screen only finishes and starts nothing.
                assertNull(next);
            } else {
                assertEquals(ExitAppActivity.class.getName(), next.getComponent().getClassName());
                // ExitAppActivity finishes itself as soon as it is set up.
                assertTrue(Robolectric.buildActivity(ExitAppActivity.class, next).setup().get().isFinishing());
            }
        }
        // The fake server keeps requests across both passes, so the second close click is the
        // second request.
        assertEquals("closeButton", notified(2).get(1).get("actionValue").getAsString());
    }

    @Test
    public void infoFeedbackSendsLikeOrTheNegativeChoice() {
        ZennenixMainActivity activity = open(ZennenixConstant.ZENNENIX_ACTION_TEMPLATE_NORMAL, "welcome");
        View info = activity.findViewById(R.id.zennenixInfoButton);

        info.performClick();
        // The positive answer sends infoLike.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        info.performClick();
        // The negative answer opens a list of reasons instead of sending at once.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
        // Choosing item 1 sends infoHideIrrelevant.
        shadowOf(reasons).clickOnItem(1);

        HashSet<String> sent = new HashSet<>();
        for (JsonObject notify : notified(2)) {
            assertEquals("info", notify.get("type").getAsString());
            sent.add(notify.get("actionValue").getAsString());
        }
        assertEquals(new HashSet<>(Arrays.asList("infoLike", "infoHideIrrelevant")), sent);
    }

    @Test
    public void html5TemplateShowsWebViewAndCloseButton() {
        ZennenixMainActivity activity = open(ZennenixConstant.ZENNENIX_ACTION_TEMPLATE_HTML5, "promo-html");

        WebView web = activity.findViewById(R.id.webView);
        assertEquals(View.VISIBLE, web.getVisibility());
        // The web view loads the page given by the template, resolved against base.
        assertEquals(base + "page/promo.html", shadowOf(web).getLastLoadedUrl());
        View close = activity.findViewById(R.id.html5CloseButton);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertEquals("closeButton", notified(1).get(0).get("actionValue").getAsString());
    }

    @Test
    public void callAndScreenshotActionsRunTheirHooks() {
        // Both permissions are granted so that the call and screenshot actions are not held back
        // by permission checks.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ZennenixMainActivity activity = open(ZennenixConstant.ZENNENIX_ACTION_TEMPLATE_NORMAL, "call-us");
        List<View> buttons = generatedAll(activity, Button.class);

        buttons.get(0).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        // The call button starts ACTION_CALL with the template's number as a tel: URI.
        assertEquals(Intent.ACTION_CALL + " tel:+901234", call.getAction() + " " + call.getDataString());
        buttons.get(1).performClick();
        // The screenshot is saved as the only file in the public Pictures directory.
        assertEquals(1, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list().length);
        // The first notify carries the call action's number, the second the word screenshot.
        assertEquals("+901234 screenshot", notified(2).get(0).get("actionValue").getAsString() + " "
                + server.calls("notify").get(1).get("actionValue").getAsString());
    }

    /** Waits for the notify requests the screen sends. */
    private static List<JsonObject> notified(int count) {
        // Polls until the count is exact; the list returned holds every notify request so far, not
        // just new ones.
        idleUntil(() -> server.calls("notify").size() == count);
        return server.calls("notify");
    }

    /** The views the page adds for the template's buttons and fields, with their place and size. */
    private static List<String> placed(ZennenixMainActivity activity) {
        List<String> placed = new ArrayList<>();
        ViewGroup layout = activity.findViewById(R.id.dummy_fragment_layout);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View view = layout.getChildAt(i);
            // Views from the layout have ids and images are skipped, so only generated buttons and
            // fields remain.
            if (view.getId() == View.NO_ID && !(view instanceof ImageView)) {
                // Margins give each view's position and the width and height its size.
                ViewGroup.MarginLayoutParams frame = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                placed.add(view.getClass().getSimpleName() + " " + frame.leftMargin + "," + frame.topMargin + " " + frame.width + "x" + frame.height);
            }
        }
        return placed;
    }

    private static View generated(ZennenixMainActivity activity, Class<? extends View> type) {
        return generatedAll(activity, type).get(0);
    }

    private static List<View> generatedAll(ZennenixMainActivity activity, Class<? extends View> type) {
        List<View> views = new ArrayList<>();
        ViewGroup layout = activity.findViewById(R.id.dummy_fragment_layout);
        for (int i = 0; i < layout.getChildCount(); i++) {
            // Matching the exact class leaves subclasses out; views come back in child order.
            if (layout.getChildAt(i).getClass() == type) {
                views.add(layout.getChildAt(i));
            }
        }
        return views;
    }
}
