/*
 * Checks the account list that PreviewMenuActivity shows after login, and what a tap on an entry
 * does. appList logs in, may append accounts that carry only a name, starts the activity with the
 * "loginModel" extra and waits for the app_list RecyclerView. A tap fetches the account's app. An
 * expired trial, a missing splash image or a failed download each end in a dialog or toast, with
 * no activity started. An app in its trial has its images saved under the preferences file path,
 * and StageSplashActivity is started with liveObj, introObj and navObj. server.startTrial puts one
 * account into its trial.
 */
package com.miralio.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.emlakbulans.R;
import com.google.gson.Gson;
import com.miralio.Host;
import com.miralio.activities.PreviewMenuActivity;
import com.miralio.activities.StageSplashActivity;
import com.miralio.constants.Constants;
import com.miralio.helpers.SharedPrefHelper;
import com.miralio.models.AccountModel;
import com.miralio.models.LoginModel;
import com.miralio.models.MainModel;
import com.miralio.models.NavigationModel;
import com.miralio.server.AppServer;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 4: the app list in the preview menu, and a tap that fetches and downloads the app. */
@RunWith(RobolectricTestRunner.class)
public class AppListFragmentTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The demo user's accounts: cafe, shop, draft. */
    private RecyclerView appList(String email, String password, String... extraAccounts) throws Exception {
        LoginModel login = Host.login(email, password);
        // Extra accounts are appended after the server's own ones, so they take the list positions
        // after those.
        for (String name : extraAccounts) {
            // Only accountName is present in the JSON, so every other field of the model is left
            // unset.
            login.getData().add(new Gson().fromJson("{\"accountName\": \"" + name + "\"}", AccountModel.class));
        }
        final PreviewMenuActivity menu = Robolectric.buildActivity(PreviewMenuActivity.class, new Intent()
                .putExtra("loginModel", login)).setup().get();
        // The list is waited for because it is filled after the login data is handled, not during
        // setup.
        return Host.await(() -> menu.findViewById(R.id.app_list));
    }

    private static String dialogMessage() throws Exception {
        // ProgressDialog is a subclass of AlertDialog. While the latest dialog is still the
        // progress one, the supplier returns null and the wait goes on until a message dialog
        // replaces it.
        AlertDialog dialog = Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog
                ? null : ShadowAlertDialog.getLatestAlertDialog());
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void listsTheAccountsAndATapOnAnExpiredAppShowsTheTrialDialog() throws Exception {
        RecyclerView list = appList("demo@example.com", "demo1234");
        // The demo login returns cafe, shop and draft in that order, so the list has three
        // children.
        assertEquals(3, list.getChildCount());
        assertEquals("cafe", ((TextView) list.getChildAt(0)).getText().toString());

        list.getChildAt(0).performClick();

        // Without startTrial, cafe answers as an expired trial, so the tap must show trial_expired
        // and open nothing.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.trial_expired), dialogMessage());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anAppInItsTrialIsDownloadedAndItsSplashStartedWithTheThreeExtras() throws Exception {
        // Putting cafe into its trial lets the tap get past the expiry check.
        server.startTrial("cafe");
        appList("demo@example.com", "demo1234").getChildAt(0).performClick();

        Intent splash = Host.nextStarted();
        assertEquals(StageSplashActivity.class.getName(), splash.getComponent().getClassName());
        // Equal lengths show that the saved splash is the whole served file.
        assertEquals(new File("stubs/servers/com/miralio/server/splash.png").length(),
                new File(Constants.Miralio_Preferences_FilePath, "splash.png").length());
        // The tab bar image is downloaded along with the splash.
        assertTrue(new File(Constants.Miralio_Preferences_FilePath, "tabbar.png").exists());
        assertFalse(((MainModel) splash.getSerializableExtra("liveObj")).isTrialExpired());
        assertTrue(splash.getStringExtra("introObj").contains("Corner Cafe"));
        // The cafe navigation has four items, the same four that the tab test counts as tabs.
        assertEquals(4, ((NavigationModel) splash.getSerializableExtra("navObj")).getNavigationItems().size());
        // The tapped account's name is stored as the username.
        assertEquals("cafe", new SharedPrefHelper(RuntimeEnvironment.getApplication()).getUsername());
    }

    @Test
    public void anAppWithoutASplashImageShowsTheWarning() throws Exception {
        server.startTrial("draft");
        // Index 2 is draft, whose app has no splash image.
        appList("demo@example.com", "demo1234").getChildAt(2).performClick();

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.empty_splash_warning), dialogMessage());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aDownloadThatFailsShowsTheErrorAndStartsNothing() throws Exception {
        server.startTrial("cafe");
        // Pointing the save path into a directory that does not exist makes saving the downloaded
        // image fail.
        Constants.Miralio_Preferences_FilePath = new File(Constants.Miralio_Preferences_FilePath, "missing").getPath();
        appList("demo@example.com", "demo1234").getChildAt(0).performClick();

        // Waiting for the stored username shows that the tap's request has been handled before the
        // toast is checked.
        Host.await(() -> "cafe".equals(new SharedPrefHelper(RuntimeEnvironment.getApplication()).getUsername()));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.common_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aTapOnAnAccountWithoutAnAppClosesTheConnectingDialog() throws Exception {
        // Positions 3 and 4 are the appended accounts "0" and "gone".
        RecyclerView list = appList("demo@example.com", "demo1234", "0", "gone");

        list.getChildAt(3).performClick();
        // The account named "0" must leave the connecting dialog closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        list.getChildAt(4).performClick();
        // The account "gone" must produce the common_error toast, and its dialog must close as
        // well.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.common_error), Host.await(ShadowToast::getTextOfLatestToast));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anEmptyAccountListShowsTheEmptyView() throws Exception {
        // This login returns no accounts.
        RecyclerView list = appList("new@example.com", "new12345");

        assertEquals(View.GONE, list.getVisibility());
        // empty_view is looked up through the list's parent, because it is a sibling of the list
        // and not a child.
        assertEquals(View.VISIBLE, ((View) list.getParent()).findViewById(R.id.empty_view).getVisibility());
    }
}
