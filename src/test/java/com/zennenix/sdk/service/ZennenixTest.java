/*
 * Drives the Zennenix service end to end against a recording fake server: start() runs it with an
 * integration id, range() feeds it beacon scan results, and server.calls(name) returns each
 * request of that name as JSON. The integration id chooses the server's behaviour in these tests,
 * such as a refused init for "unknown" and offline template rules for "offline". Because requests
 * and notifications arrive asynchronously, tests wait with idle or idleUntil before asserting.
 * Results are read from recorded requests, shared preferences, posted notifications, the
 * BeaconManager and the service's own fields.
 */
package com.zennenix.sdk.service;

import static com.zennenix.sdk.SdkTestSupport.UUID;
import static com.zennenix.sdk.SdkTestSupport.app;
import static com.zennenix.sdk.SdkTestSupport.beacon;
import static com.zennenix.sdk.SdkTestSupport.contentIntent;
import static com.zennenix.sdk.SdkTestSupport.idle;
import static com.zennenix.sdk.SdkTestSupport.idleUntil;
import static com.zennenix.sdk.SdkTestSupport.notifications;
import static com.zennenix.sdk.SdkTestSupport.prefs;
import static com.zennenix.sdk.SdkTestSupport.range;
import static com.zennenix.sdk.SdkTestSupport.server;
import static com.zennenix.sdk.SdkTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.miralio.constants.Constants;
import com.zennenix.sdk.SdkTestSupport;
import com.zennenix.sdk.data.Callback;
import com.zennenix.sdk.data.service.ZennenixService;
import com.zennenix.sdk.model.ZennenixInitModel;
import com.zennenix.sdk.model.ZennenixOfflineTemplateModel;
import com.zennenix.sdk.model.ZennenixTemplateModel;
import com.zennenix.sdk.ui.activity.ZennenixMainActivity;
import com.zennenix.sdk.util.ZennenixConstant;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.distance.ModelSpecificDistanceCalculator;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** Jobs 11-13: the service's init, its beacon events and notifications, offline rules, fences. */
@RunWith(RobolectricTestRunner.class)
public class ZennenixTest {

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.setUp();
    }

    @After
    public void tearDown() {
        SdkTestSupport.tearDown();
    }

    @Test
    public void startInitsSavesSettingsAndStartsRanging() {
        // appStart is an argument supplied by SdkTestSupport.
        ServiceController<Zennenix> service = start(SdkTestSupport.appStart);

        // The first recorded init request carries the integration id and API user the SDK was
        // started with.
        JsonObject init = server.calls("init").get(0);
        assertEquals(Constants.Zennenix_IntegrationId, init.get("integrationId").getAsString());
        assertEquals(Constants.Zennenix_ApiUser, init.get("apiUser").getAsString());
        String token = prefs().getString(ZennenixConstant.ZENNENIX_ACCESS_TOKEN, "");
        // The fake server issues tokens as "tok-", the integration id, a dash and a suffix.
        assertTrue(token.startsWith("tok-" + Constants.Zennenix_IntegrationId + "-"));
        // The init answer is saved as JSON and must carry the same access token.
        ZennenixInitModel saved = new Gson().fromJson(prefs().getString(ZennenixConstant.ZENNENIX_INIT_MODEL, ""), ZennenixInitModel.class);
        assertEquals(token, saved.getAccessToken());
        // The last-init time is stored in whole hours since the epoch, not in milliseconds.
        assertEquals(TimeUnit.MILLISECONDS.toHours(System.currentTimeMillis()), prefs().getLong(ZennenixConstant.ZENNENIX_TIMESTAMP_LAST_INIT, 0));
        BeaconManager beaconManager = BeaconManager.getInstanceForApplication(app);
        // Scans last 6000 ms with 800 ms between them.
        assertEquals(6000, beaconManager.getForegroundScanPeriod());
        assertEquals(800, beaconManager.getForegroundBetweenScanPeriod());
        // A region with all identifiers null matches every beacon, so ranging covers every beacon
        // in view.
        assertEquals(Arrays.asList(new Region("com.zennenix.BeaconID", null, null, null)), new ArrayList<>(beaconManager.getRangedRegions()));

        // Started again while bound, the service inits anew: the parser list stays as it is.
        int parsers = beaconManager.getBeaconParsers().size();
        // startCommand with flags 0 and start id 2 delivers a second start to the already-running
        // service.
        service.startCommand(0, 2);
        // Each init yields a new token, so a changed token shows that the second init has
        // finished.
        idleUntil(() -> !token.equals(prefs().getString(ZennenixConstant.ZENNENIX_ACCESS_TOKEN, "")));
        // An unchanged count shows that the re-init did not register its beacon parsers a second
        // time.
        assertEquals(parsers, beaconManager.getBeaconParsers().size());
    }

    @Test
    public void refusedInitStopsTheService() {
        ServiceController<Zennenix> service = start("unknown");

        // Exactly one init request shows the refusal is not retried.
        assertEquals(1, server.calls("init").size());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // The token key is absent, not just empty, because a refused init saves nothing.
        assertFalse(prefs().contains(ZennenixConstant.ZENNENIX_ACCESS_TOKEN));
    }

    @Test
    public void stopRequestStopsTheService() {
        ServiceController<Zennenix> service = start(Constants.Zennenix_IntegrationId);

        // A start intent with the stop extra set is the stop request.
        service.withIntent(new Intent(app, Zennenix.class).putExtra(ZennenixConstant.ZENNENIX_STOP_SERVICE, true)).startCommand(0, 2);
        idle(0);

        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // The flag is persisted as well, and it is the one the receivers check before starting the
        // service.
        assertTrue(prefs().getBoolean(ZennenixConstant.ZENNENIX_STOP_SERVICE, false));
    }

    @Test
    public void configuredBeaconSendsEventAndItsTemplatesNotify() {
        start(Constants.Zennenix_IntegrationId);

        // This beacon's UUID differs from the configured one; its data field 77 is the battery
        // level.
        range(new Beacon.Builder().setId1("11111111-2222-3333-4444-555555555555").setId2("9").setId3("9").setRssi(-60)
                .setTxPower(-59).setDataFields(Arrays.asList(77L)).build());
        // The event holds only a 1:2 device, so the foreign beacon seen as 9:9 is filtered out and
        // this one is the configured beacon.
        range(beacon(UUID, -60));
        idleUntil(() -> notifications().size() == 1);

        List<JsonObject> events = server.calls("event");
        assertEquals(1, events.size());
        JsonArray devices = events.get(0).getAsJsonArray("devices");
        assertEquals(1, devices.size());
        assertEquals("1:2", devices.get(0).getAsJsonObject().get("majorMinor").getAsString());
        assertEquals("77", devices.get(0).getAsJsonObject().get("battery").getAsString());
        Intent open = contentIntent(notifications().get(0));
        // Tapping the notification opens ZennenixMainActivity with the normal-template action.
        assertEquals(ZennenixMainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(ZennenixConstant.ZENNENIX_ACTION_TEMPLATE_NORMAL, open.getAction());
        assertEquals(Arrays.asList("welcome"), guids(notifications().get(0)));
        // An imp request follows once the notification is shown.
        idleUntil(() -> server.calls("imp").size() == 1);
    }

    @Test
    public void beaconGonePastExitIntervalSendsExit() throws Exception {
        start(Constants.Zennenix_IntegrationId);
        range(beacon(UUID, -60));
        idleUntil(() -> server.calls("event").size() == 1);

        // An empty scan means no beacon is in view.
        range();
        // The 1200 ms pause must outlast the exit interval for the next empty scan to count as an
        // exit.
        Thread.sleep(1200);
        range();

        idleUntil(() -> server.calls("exit").size() == 1);
        JsonObject exit = server.calls("exit").get(0);
        assertEquals("1:2", exit.get("majorMinor").getAsString());
        // The exit request carries the token saved at init.
        assertEquals(prefs().getString(ZennenixConstant.ZENNENIX_ACCESS_TOKEN, ""), exit.get("accessToken").getAsString());
    }

    @Test
    public void thrustModeSendsTappedEventAtOnceForStrongBeacon() {
        start("thrust");

        // At -80 the beacon is weak, so its event is sent untapped.
        range(beacon(UUID, -80));
        idleUntil(() -> server.calls("event").size() == 1);
        // The same beacon at -60 is strong, so in this mode a tapped event is sent at once; each
        // of the two events raises its own notification.
        range(beacon(UUID, -60));
        idleUntil(() -> notifications().size() == 2);

        assertEquals("false", server.calls("event").get(0).get("tapEvent").getAsString());
        assertEquals("true", server.calls("event").get(1).get("tapEvent").getAsString());
    }

    /** Offline the SDK picks templates itself: by rule type, each template's maxTimes, the server's maxShowCount. */
    @Test
    public void offlineRulesAndShowCountLimits() {
        // rssi -60 at tx power -59 is about 1.02 m: "near", 102 cm.
        Beacon.setDistanceCalculator(new ModelSpecificDistanceCalculator(app, null));
        // A fixed distance calculator makes the -60 reading map to the same distance on every
        // scan.
        start("offline");

        // Ranges every 10 ms until the first notification appears, for at most 300 passes.
        for (int i = 0; i < 300 && notifications().isEmpty(); i++) {
            range(beacon(UUID, -60));
            idle(10);
        }
        // Across these two further sightings only one more notification appears, holding r0-all
        // alone.
        range(beacon(UUID, -60));
        range(beacon(UUID, -60));

        assertEquals(2, notifications().size());
        // Sets make the check ignore both the order of templates within a batch and the order of
        // the notifications.
        Set<Set<String>> batches = new HashSet<>();
        for (Notification notification : notifications()) {
            batches.add(new HashSet<>(guids(notification)));
        }
        Set<String> first = new HashSet<>(Arrays.asList("r0-near", "r0-all", "r1-in", "r2-in", "r3-in"));
        assertEquals(new HashSet<>(Arrays.asList(first, new HashSet<>(Arrays.asList("r0-all")))), batches);
        // Each notification is reported to the server by one notifyTemplate request.
        idleUntil(() -> server.calls("notifyTemplate").size() == 2);
    }

    /** An offline answer that empties the merchants' lists drops their templates: none is pushed. */
    @Test
    @SuppressWarnings("unchecked")
    public void offlineAnswerEmptyingMerchantsDropsTheirTemplates() {
        ServiceController<Zennenix> service = start("offline");
        // The real service stays as the target that the proxy forwards every call to.
        ZennenixService real = service.get().mZennenixService;
        List<ZennenixOfflineTemplateModel> answers = new ArrayList<>();
        // The second offline answer comes with every merchant's list emptied.
        service.get().mZennenixService = (ZennenixService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ZennenixService.class}, (proxy, method, args) -> {
                    // Only serverEventOffline is wrapped; its second argument is the callback that
                    // receives the offline answer.
                    if (method.getName().equals("serverEventOffline")) {
                        Callback<ZennenixOfflineTemplateModel> callback = (Callback<ZennenixOfflineTemplateModel>) args[1];
                        args[1] = new Callback<ZennenixOfflineTemplateModel>() {
                            @Override
                            public void onSuccess(ZennenixOfflineTemplateModel answer) {
                                // The first answer passes unchanged; the second and later have
                                // every merchant's list cleared before the SDK sees them.
                                if (!answers.isEmpty()) {
                                    answer.getMerchants().values().forEach(List::clear);
                                }
                                callback.onSuccess(answer);
                                // The answer is recorded after the SDK's callback returns, so a
                                // count of n means the SDK has handled the nth answer.
                                answers.add(answer);
                            }

                            @Override
                            public void onError(Throwable e) {
                                callback.onError(e);
                            }
                        };
                    }
                    // Calls go to the real service with the possibly replaced callback, so
                    // requests still reach the fake server.
                    return method.invoke(real, args);
                });

        // 1:3 has no templates; its event brings them for 1:2, then 1:2 comes and sends the second.
        range(new Beacon.Builder().setId1(UUID).setId2("1").setId3("3").setRssi(-60).setTxPower(-59)
                .setDataFields(Arrays.asList(77L)).build());
        idleUntil(() -> answers.size() == 1);
        range(beacon(UUID, -60));
        idleUntil(() -> answers.size() == 2);
        // This third sighting of 1:2 would push the templates had the second answer kept them.
        range(beacon(UUID, -60));

        assertTrue(notifications().isEmpty());
    }

    @Test
    public void initLocationsBecomeFences() {
        ServiceController<Zennenix> service = start(Constants.Zennenix_IntegrationId);

        List<String> fences = new ArrayList<>();
        // mGeofenceList is built from the locations in the init answer; only geo-1 is expected.
        for (Geofence fence : service.get().mGeofenceList) {
            fences.add(fence.getRequestId());
        }
        assertEquals(Arrays.asList("geo-1"), fences);

        // Play services answers the removal and the add that follows it, both successful.
        service.get().onResult(Status.RESULT_SUCCESS);
        service.get().onResult(Status.RESULT_SUCCESS);
        // The added flag is stored only once both successful results have been handled.
        assertTrue(prefs().getBoolean("com.zennenix.sdk.GEOFENCES_ADDED_KEY", false));
    }

    private static List<String> guids(Notification notification) {
        List<String> guids = new ArrayList<>();
        // Reads the batch extra from the notification's content intent and returns each template's
        // image guid in batch order.
        ArrayList<ZennenixTemplateModel> batch = contentIntent(notification).getParcelableArrayListExtra(ZennenixConstant.ZENNENIX_TEMPLATE_CONTENT_BATCH);
        for (ZennenixTemplateModel template : batch) {
            guids.add(template.getImageGuid());
        }
        return guids;
    }
}
