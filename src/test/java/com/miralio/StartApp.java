package com.miralio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.emlakbulans.R;
import com.miralio.activities.SplashPreview;
import com.miralio.server.AppServer;
import com.zennenix.sdk.SdkTestSupport;
import com.zennenix.sdk.util.ZennenixConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (see README): runs the app from its launcher activity on Robolectric, the Android
 * host here, against the two stand-in servers, logs in as the app server's demo user, runs the
 * SDK's service, follows the app from screen to screen, prints the texts each screen shows and
 * writes a PNG of each under target/screens/. Not a test: surefire runs it only when named with -Dtest.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppServer server = Host.startServer();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup runs create, start, resume and visible, so the splash is already counting down.
        Activity splash = Robolectric.buildActivity(SplashPreview.class, launcher).setup().get();
        show("1-splash", splash);

        // A real wait: idling the looper cannot skip the sleep on the splash's own thread.
        Intent next = waitForStart(10000);
        Activity login = open(next);
        show("2-login", login);

        // Logs in through the login screen with the app-server stand-in's user.
        ((EditText) login.findViewById(R.id.login_email)).setText("demo@example.com");
        ((EditText) login.findViewById(R.id.login_password)).setText("demo1234");
        login.findViewById(R.id.login_button).performClick();
        show("3-app-list", open(waitForStart(10000)));
        server.stop();

        // The SDK service that MiraLioApplication started, run against the SDK-server stand-in; one
        // beacon of the integration's UUID comes in range and its template's notification is opened.
        Intent sdkStart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        SdkTestSupport.setUp();
        // Flags 0 and start id 1, as for a first start.
        SdkTestSupport.create(sdkStart).startCommand(0, 1);
        // A stored access token marks the end of the SDK's start-up.
        SdkTestSupport.idleUntil(() -> SdkTestSupport.prefs().contains(ZennenixConstant.ZENNENIX_ACCESS_TOKEN));
        System.out.println("== SDK initialised, access token " + SdkTestSupport.prefs().getString(ZennenixConstant.ZENNENIX_ACCESS_TOKEN, ""));
        SdkTestSupport.range(SdkTestSupport.beacon(SdkTestSupport.UUID, -60));
        SdkTestSupport.idleUntil(() -> !SdkTestSupport.notifications().isEmpty());
        Notification notification = SdkTestSupport.notifications().get(0);
        System.out.println("== notification: " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        show("4-template", open(SdkTestSupport.contentIntent(notification)));
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /** Waits on the real clock (the splash sleeps on a thread of its own) for a started activity. */
    static Intent waitForStart(long millis) throws InterruptedException {
        Intent next = null;
        // Stops at the first started activity or after millis, and returns null on a timeout.
        for (long end = System.currentTimeMillis() + millis; next == null && System.currentTimeMillis() < end; ) {
            // Moves the looper clock 50 ms ahead so delayed posts come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    static void show(String name, Activity activity) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // A fixed 720 by 1280 size keeps the screens independent of the Robolectric display.
        int w = 720, h = 1280;
        // Measured and laid out by hand, since without it views may still be sized zero and draw
        // nothing.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        System.out.println("== " + name + ": " + activity.getClass().getSimpleName());
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printTexts(View view) {
        // A hidden view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
            System.out.println("   [" + ((TextView) view).getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
