package com.zennenix.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.google.gson.Gson;
import com.zennenix.sdk.di.component.ZennenixSdkComponent;
import com.zennenix.sdk.model.ZennenixTemplateModel;
import com.zennenix.sdk.service.Zennenix;
import com.zennenix.sdk.ui.activity.ZennenixMainActivity;
import com.zennenix.sdk.util.ZennenixConstant;
import com.zennenix.sdk.util.ZennenixInstance;
import com.zennenix.server.ZennenixServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Set-up shared by the SDK tests: the stand-in server (one per run), a device that holds what the
 * SDK needs (Bluetooth LE on, location permission; Robolectric's network is connected), and the
 * SDK's process-wide singletons cleared of what an earlier test left.
 */
public final class SdkTestSupport {
    public static final String UUID = "e2c56db5-dffb-48d2-b060-d0f5a71096e0";
    /**
     * Static, so one server serves every test in the JVM; setUp clears it each time.
     */
    public static ZennenixServer server;
    public static Application app;
    /** The intent with which MiraLioApplication started the service, kept before setUp clears it. */
    public static Intent appStart;
    /**
     * Every service made through create, destroyed in tearDown.
     */
    private static final List<ServiceController<Zennenix>> services = new ArrayList<>();

    private SdkTestSupport() {
    }

    public static void setUp() throws Exception {
        if (server == null) {
            server = new ZennenixServer();
        }
        server.clear();
        // The SDK reads this static for its API address.
        ZennenixConstant.API_URL = server.apiUrl();
        // Not offline, so the SDK calls the server.
        ZennenixConstant.OFFLINE_SDK = false;
        // Each test gets fresh singletons, not those an earlier test built.
        clearStatic(ZennenixInstance.class, "instance");
        clearStatic(BeaconManager.class, "sInstance");
        // The distance calculator is process-wide, so it is reset here as well.
        Beacon.setDistanceCalculator(null);
        app = RuntimeEnvironment.getApplication();
        // Bluetooth LE and fine location are what the SDK needs to start scanning.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The app built the component before API_URL pointed here.
        ZennenixSdkComponent.init(app);
        // Must come before the clear below, or the app's start intent is lost.
        appStart = shadowOf(app).peekNextStartedService();
        // Cleared so that tests see only the services they start themselves.
        shadowOf(app).clearStartedServices();
    }

    /** Destroys the services a test created, so their receivers hear no later test. */
    public static void tearDown() {
        for (ServiceController<Zennenix> service : services) {
            // Destroying the service unregisters its receivers.
            service.destroy();
        }
        services.clear();
    }

    public static SharedPreferences prefs() {
        return app.getSharedPreferences("com.zennenix.sdk", Context.MODE_PRIVATE);
    }

    public static ServiceController<Zennenix> create(Intent intent) {
        ServiceController<Zennenix> service = Robolectric.buildService(Zennenix.class, intent).create();
        services.add(service);
        return service;
    }

    /** Starts the service with the extras the app gives it and waits for the init answer. */
    public static ServiceController<Zennenix> start(String integrationId) {
        return start(new Intent(app, Zennenix.class).putExtra("integrationId", integrationId)
                .putExtra(ZennenixConstant.ZENNENIX_API_USER, "demo-user"));
    }

    /** Starts the service with this intent and waits for the init answer. */
    public static ServiceController<Zennenix> start(Intent intent) {
        // Start flags 0 and start id 1.
        final ServiceController<Zennenix> service = create(intent).startCommand(0, 1);
        // Ends once the init model is stored or the service has stopped itself.
        idleUntil(() -> prefs().contains(ZennenixConstant.ZENNENIX_INIT_MODEL) || shadowOf(service.get()).isStoppedBySelf());
        return service;
    }

    /** Runs the main looper until the condition holds (answers arrive from other threads). */
    public static void idleUntil(BooleanSupplier condition) {
        // At most 500 rounds of at least 10 ms, about 5 s, before failing.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    public static void idle(long millis) {
        // Idling before and after the sleep runs work posted earlier and work other threads posted
        // during the sleep.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interruption becomes a test failure.
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Beacon beacon(String uuid, int rssi) {
        // Only uuid and rssi vary; the other ids, tx power -59 and the data field are fixed.
        return new Beacon.Builder().setId1(uuid).setId2("1").setId3("2").setRssi(rssi).setTxPower(-59)
                .setDataFields(Arrays.asList(77L)).build();
    }

    /** Opens the template screen as a notification of these templates from the stand-in's data does. */
    public static ZennenixMainActivity open(String action, String... guids) {
        ArrayList<ZennenixTemplateModel> batch = new ArrayList<>();
        for (String guid : guids) {
            // The server's template JSON is parsed into the model a notification carries.
            batch.add(new Gson().fromJson(server.template(guid), ZennenixTemplateModel.class));
        }
        Intent intent = new Intent(app, ZennenixMainActivity.class).setAction(action)
                .putParcelableArrayListExtra(ZennenixConstant.ZENNENIX_TEMPLATE_CONTENT_BATCH, batch);
        ZennenixMainActivity activity = Robolectric.buildActivity(ZennenixMainActivity.class, intent).setup().get();
        // Runs the work the activity posted during setup.
        idle(0);
        return activity;
    }

    /** Hands a scan to the range notifiers, as the beacon library does. */
    public static void range(Beacon... beacons) {
        // Each notifier gets its own list copy; the region has null ids, so it matches any beacon.
        for (RangeNotifier notifier : BeaconManager.getInstanceForApplication(app).getRangingNotifiers()) {
            notifier.didRangeBeaconsInRegion(new ArrayList<>(Arrays.asList(beacons)), new Region("com.zennenix.BeaconID", null, null, null));
        }
        idle(0);
    }

    public static List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The intent that tapping the notification starts. */
    public static Intent contentIntent(Notification notification) {
        // The intent saved in the notification's PendingIntent.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    public static void clearStatic(Class<?> type, String name) throws Exception {
        // The field must be static and declared on this class itself; set(null, …) on an instance
        // field throws NullPointerException.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
