package com.miralio;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.miralio.constants.Constants;
import com.miralio.helpers.RequestHelper;
import com.miralio.models.LoginModel;
import com.miralio.server.AppServer;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/** What the tests share: the app-server stand-in with Constants pointed at it, and waiting on the main looper. */
public final class Host {

    public static AppServer startServer() throws IOException {
        AppServer server = AppServer.start();
        Constants.SERVER_URL = server.url();
        // Constants are static, so they stay pointed at this server for later tests in the same
        // JVM.
        Constants.SERVER_SCREEN_DISPLAY_URL = server.url() + "stats/screen";
        return server;
    }

    /** The log-in answer for the user, as LoginFragment receives it. */
    public static LoginModel login(String email, String password) throws IOException {
        return new RequestHelper(RuntimeEnvironment.getApplication(), null).getPreviewAPIService()
                .login(email, password).execute().body();
    }

    /** Runs the main looper until the call gives something other than null or false (10 s at most). */
    public static <T> T await(Callable<T> call) throws Exception {
        // Polls every 10 ms on the wall clock and idles the main looper before each try.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = call.call();
            // Any non-null object other than Boolean false ends the wait, Boolean true included.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
        }
        throw new AssertionError("timed out");
    }

    public static Intent nextStarted() throws Exception {
        // Each started intent is taken once, so a second call waits for the next start.
        return await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
