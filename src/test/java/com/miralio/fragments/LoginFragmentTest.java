/*
 * Checks logging in through LoginActivity. logIn fills the email and password fields and clicks
 * the login button, and the server's answer decides the outcome. An accepted login must store both
 * credentials and start PreviewMenuActivity, carrying the LoginModel with the accounts. A refused
 * login must show the server's message as a toast and store nothing. Credentials that are already
 * stored make the activity log in on setup, with no input.
 */
package com.miralio.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.emlakbulans.R;
import com.miralio.Host;
import com.miralio.activities.LoginActivity;
import com.miralio.activities.PreviewMenuActivity;
import com.miralio.helpers.SharedPrefHelper;
import com.miralio.models.LoginModel;
import com.miralio.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 2: log in through LoginActivity against the app-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    private AppServer server;
    private SharedPrefHelper prefs;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
        // The helper reads the same application preferences that the activity writes, so the
        // stored values can be checked directly.
        prefs = new SharedPrefHelper(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void logIn(String email, String password) {
        // setup() carries the activity through create, start and resume, so the fields and the
        // button exist before they are filled.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
    }

    @Test
    public void acceptedLogInStoresBothAndOpensThePreviewMenuWithTheAccounts() throws Exception {
        logIn("demo@example.com", "demo1234");

        // The start is waited for, because it follows the server's answer rather than the click
        // itself.
        Intent next = Host.nextStarted();
        assertEquals(PreviewMenuActivity.class.getName(), next.getComponent().getClassName());
        LoginModel loginModel = (LoginModel) next.getSerializableExtra("loginModel");
        // The demo user has three accounts, and cafe comes first.
        assertEquals(3, loginModel.getData().size());
        assertEquals("cafe", loginModel.getData().get(0).getAccountName());
        assertEquals("demo@example.com", prefs.getUserEmail());
        assertEquals("demo1234", prefs.getUserPassword());
    }

    @Test
    public void refusedLogInShowsTheServersMessageAndStoresNothing() throws Exception {
        logIn("demo@example.com", "wrong");

        // The toast text is the message the server sends back, not a string resource.
        assertEquals("Wrong e-mail or password.", Host.await(ShadowToast::getTextOfLatestToast));
        // Null means nothing was stored under either key.
        assertNull(prefs.getUserEmail());
        assertNull(prefs.getUserPassword());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void storedCredentialsLogInAtOnce() throws Exception {
        prefs.setUserEmail("demo@example.com");
        prefs.setUserPassword("demo1234");

        // No fields are filled and nothing is clicked. The stored email and password alone must
        // start PreviewMenuActivity.
        Robolectric.buildActivity(LoginActivity.class).setup();

        assertEquals(PreviewMenuActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }
}
