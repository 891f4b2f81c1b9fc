package com.zennenix.sdk.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.Pair;
import android.util.Log;
import android.view.View;

import com.zennenix.sdk.R;
import com.zennenix.sdk.data.Callback;
import com.zennenix.sdk.data.service.ZennenixService;
import com.zennenix.sdk.di.component.ZennenixSdkComponent;
import com.zennenix.sdk.model.ZennenixAPIParams;
import com.zennenix.sdk.model.ZennenixAction;
import com.zennenix.sdk.model.ZennenixBatteryModel;
import com.zennenix.sdk.model.ZennenixGeoModel;
import com.zennenix.sdk.model.ZennenixGeoTempModel;
import com.zennenix.sdk.model.ZennenixInitModel;
import com.zennenix.sdk.model.ZennenixOfflineTemplateModel;
import com.zennenix.sdk.model.ZennenixTemplateGuidShowCount;
import com.zennenix.sdk.model.ZennenixTemplateModel;
import com.zennenix.sdk.model.ZennenixTemplateNotifyResult;
import com.zennenix.sdk.model.ZennenixTemplateOptions;
import com.zennenix.sdk.model.ZennenixTemplateRule;
import com.zennenix.sdk.model.response.BaseResponse;
import com.zennenix.sdk.model.response.EventClientResponse;
import com.zennenix.sdk.model.response.NotifyClientResponse;
import com.zennenix.sdk.ui.activity.ZennenixMainActivity;
import com.zennenix.sdk.util.ZennenixConfig;
import com.zennenix.sdk.util.ZennenixConstant;
import com.zennenix.sdk.util.ZennenixInstance;
import com.zennenix.sdk.util.ZennenixSimpleCache;
import com.zennenix.sdk.util.GeofenceErrorMessages;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

/**
 * The service passes itself as every callback it needs: GoogleApiClient connection callbacks, the
 * ResultCallback that receives geofence add and remove results in onResult, the fused
 * LocationListener and the AltBeacon BeaconConsumer whose onBeaconServiceConnect follows
 * beaconManager.bind.
 */
@SuppressLint("Registered")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class Zennenix extends Service implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, ResultCallback<Status>, LocationListener, BeaconConsumer {

    private static final String TAG = "Zennenix ";

    /**
     * Maps a template image guid to the time, in seconds since the epoch, that the template was
     * last shown. It is static, so it outlives a single service instance in the same process;
     * checkTemplateLogic writes it and mirrors each entry into shared preferences, and onCreate
     * copies the stored preferences back in offline mode.
     */
    private static final HashMap<String, Long> templateLastShownDate = new HashMap<>();
    /**
     * Number of offline template batches shown; checkTemplateLogic stops matching once it reaches
     * maxShowCount. Both start at 0, so no offline template is shown until an offline event
     * response sets maxShowCount above totalShowCount.
     */
    private static int totalShowCount;
    private static int maxShowCount;
    /**
     * Last advertising ID and its limit-ad-tracking flag, sent as idfa and optout. onCreate resets
     * it to an empty ID with opt-out true, and isNewAdvertisingId replaces it once a lookup result
     * arrives.
     */
    private static Pair<String, Boolean> zennenixLastAdPair;
    /**
     * API user name from the params with every character outside a-z, A-Z and 0-9 stripped, handed
     * to the result activity as ZENNENIX_API_USER; for example "api-user_01" becomes "apiuser01".
     */
    private static String apiUserEndpoint;
    /**
     * Integration ID last persisted under ZENNENIX_INTEGRATION_ID; handleStart compares it with
     * the one in the current params to decide whether a valid earlier init must be redone.
     */
    private static String integrationId = "";
    /**
     * Offline only: device key (major/minor string) to the set of templates that have at least one
     * rule for that device. It is rebuilt from merchantTemplateListMap after every offline event
     * response and cleared on each successful init.
     */
    private HashMap<String, HashSet<ZennenixTemplateModel>> deviceTemplateMap;
    /**
     * Offline only: merchant ID to that merchant's template list as last received. It is also the
     * lock shared by the offline event callback and the notifyTemplate callback, which both walk
     * and change it.
     */
    private HashMap<String, ArrayList<ZennenixTemplateModel>> merchantTemplateListMap;

    /**
     * Filled by ZennenixSdkComponent injection in onCreate; every network call in this class goes
     * through this service object, so nothing here may run before that injection succeeds.
     */
    @Inject
    ZennenixService mZennenixService;
    @Inject
    SharedPreferences mSharedPreferences;
    @Inject
    Gson mGson;
    private BroadcastReceiver zennenixGeoReceiver;
    /**
     * True while a stored access token exists, the last init is still inside its validity window
     * and the integration ID has not changed; handleStart runs initClientDo whenever it is false.
     */
    private AtomicBoolean initIsSuccessful;
    private AlarmManager zennenixAlarm;
    /**
     * Hours since the epoch of the last successful init, loaded from preferences by
     * checkInitState; saveInitParams writes the same unit.
     */
    private long lastInitHour = 0;
    /**
     * Milliseconds of the last event call. It throttles periodic events against
     * zennenixSearchInterval and thrust events against the thrust period; it is set when the
     * request is sent, not when it answers.
     */
    private long lastEventClientCallTime;
    /**
     * Milliseconds of the last pass over missingDeviceSet; sendBeaconDevice runs the next pass
     * once zennenixExitInterval has elapsed since it.
     */
    private long lastCheckMissingCallTime;
    /**
     * All five intervals are in milliseconds. onCreate loads the constant defaults and
     * setZennenixIntervals replaces them from the init response; the two scan periods are handed
     * to the beacon manager in startBeaconManager, so they only take effect on the next start of
     * scanning.
     */
    private long zennenixGeneralInterval;
    private long zennenixSearchInterval;
    private long zennenixExitInterval;
    private long zennenixScanPeriod;
    private long zennenixBetweenScanPeriod;
    /**
     * Start ID and intent of the latest onStartCommand, kept because handleStart runs later, after
     * the asynchronous advertising-ID lookup returns through recordAdId.
     */
    private int startId;
    private Intent startIntent;
    /**
     * Latest fused location, or null before the first fix or without location permission; every
     * request that reads it sends "0.0" coordinates or passes null when it is missing.
     */
    private Location mLastLocation;
    /**
     * Whether geofences are registered with Play services, persisted under GEOFENCES_ADDED_KEY;
     * onLocationChanged registers the pending list when this is false and the list is not empty.
     */
    private boolean mGeofencesAdded;
    /**
     * Single battery model reused by getBatteryState; each call overwrites its fields instead of
     * creating a new object.
     */
    private ZennenixBatteryModel localBattery;
    /**
     * Five-second fallback timer of the most recent rich-image notification; the image listener
     * cancels it and the timer clears it when it fires.
     */
    private CountDownTimer richPushImageTimeout;
    private BroadcastReceiver stopZennenixReceiver;
    /**
     * Devices that dropped out of activeDeviceSet, keyed by the Beacon object, with timeNow at the
     * moment they dropped out; checkMissingDevicesList sends an exit call once the device has
     * stayed away longer than zennenixExitInterval.
     */
    private HashMap<Beacon, Long> missingDeviceSet;
    /**
     * Devices currently in range with a UUID from the init list, keyed by getMajorMinor(device,
     * false) and holding the latest Beacon seen, so RSSI and distance are from the newest scan.
     */
    private HashMap<String, Beacon> activeDeviceSet;
    /**
     * Template guid to the transaction ID last returned by the notifyTemplate call; the whole map
     * is saved to the LRU cache after an update.
     */
    private HashMap<String, String> guidTransactionIdMap;
    /**
     * Sent in the ZENNENIX_STATUS_INTENT local broadcast: set true when handleStart finds a
     * network, false in onDestroy.
     */
    private AtomicBoolean isServiceRunning;
    /**
     * True while at least one close-range thrusted device is tracked; multipleEventClient then
     * reports thrustedDevices instead of activeDeviceSet and sends tapEvent "true".
     */
    private boolean isInThrustMode;
    /**
     * Thrusted devices keyed by getMajorMinor(device, true), with the millisecond time each was
     * last seen close; checkThrustedBeacons drops entries older than 7 seconds from both maps.
     */
    private HashMap<String, Long> thrustedDeviceTimes;
    private HashMap<String, Beacon> thrustedDevices;
    /**
     * Timestamp of the current scan cycle, shared so updateMissingDevicesList stamps devices and
     * checkMissingDevicesList measures their absence against the same moment.
     */
    private long timeNow;
    /**
     * Cached geofence PendingIntent; add and remove calls must pass the same one for removal to
     * match.
     */
    private PendingIntent mGeofencePendingIntent;
    protected ArrayList<Geofence> mGeofenceList;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Running counter for notification IDs, incremented before each sendPush call and before each
     * single push-only notification, so successive notifications get distinct IDs instead of
     * replacing one another.
     */
    private int pushOnlyNotificationId;
    /**
     * Null until startBeaconManager and again after stopBeaconManager, which is how
     * stopBeaconManager knows whether there is anything to unbind.
     */
    private BeaconManager beaconManager;
    /**
     * UUIDs from the init response; beacons with other UUIDs are neither tracked, thrusted nor
     * decoded.
     */
    private HashSet<String> zennenixUuidSet;

    /**
     * The constructor only builds the two local broadcast receivers; onCreate registers them and
     * onDestroy unregisters them.
     */
    public Zennenix() {
        // Receives the stop request sent by stopZennenix and onStartCommand. It rebuilds the same
        // service PendingIntent (same component, request code 0) that setZennenixIntervals
        // scheduled, so cancel removes that repeating alarm before stopSelf; without it the alarm
        // would start the service again.
        stopZennenixReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    if (intent.getBooleanExtra("BROADCAST_STOP_ZENNENIX", false)) {
                        try {
                            Intent alarmIntent = new Intent(context, Zennenix.class);
                            PendingIntent pi = PendingIntent.getService(context, 0, alarmIntent,
                                    PendingIntent.FLAG_UPDATE_CURRENT);
                            zennenixAlarm = (AlarmManager) context.getSystemService(ALARM_SERVICE);
                            zennenixAlarm.cancel(pi);
                            stopSelf();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // Receives geofence transitions as a local broadcast carrying a list of geofence guids and
        // one transition type, and sends one notifyLocation request per guid.
        zennenixGeoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ArrayList<String> geofenceGuids = intent.getStringArrayListExtra("com.zennenix.sdk.GEO_LIST");
                String geoType = intent.getStringExtra("com.zennenix.sdk.GEO_TRANSITION");

                // The token is read in its own try, so a missing init model leaves it null while
                // the loop below still sends a request for each guid.
                String accessToken = null;
                try {
                    accessToken = ZennenixInstance.sharedInstance().getInitParams().getAccessToken();
                    StringBuilder sbuilder = new StringBuilder();
                    sbuilder.append("Received geo intent. type:");
                    sbuilder.append(geoType);
                    sbuilder.append(" guid:");
                    sbuilder.append(geofenceGuids);
                    sbuilder.append(" lat:");
                    sbuilder.append(mLastLocation.getLatitude());
                    sbuilder.append(" long:");
                    sbuilder.append(mLastLocation.getLongitude());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Map<String, Object> zennenixParams;
                String zennenixParamString;
                // One location notification is sent per geofence guid. A failure while building
                // the params sends an empty string instead. Without a location fix the coordinates
                // are sent as "0.0", as in event calls.
                for (String geofenceGuid : geofenceGuids) {
                    zennenixParamString = "";
                    zennenixParams = new HashMap<>();
                    try {
                        zennenixParams.put("accessToken", accessToken);
                        zennenixParams.put("latitude", mLastLocation != null ? String.valueOf(mLastLocation.getLatitude()) : "0.0");
                        zennenixParams.put("longitude", mLastLocation != null ? String.valueOf(mLastLocation.getLongitude()) : "0.0");
                        zennenixParams.put("guid", geofenceGuid);
                        zennenixParams.put("type", geoType);

                        // Each request carries a fresh upper-case random UUID as ctid and the
                        // local time with milliseconds, as every other request built in this class
                        // does.
                        String ctidID = UUID.randomUUID().toString().toUpperCase(Locale.ENGLISH);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                        String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
                        zennenixParams.put("ctid", ctidID);
                        zennenixParams.put("timestamp", currentDateandTime);
                        zennenixParams.put("ostype", ZennenixConstant.ANDROID);

                        zennenixParamString = mGson.toJson(zennenixParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    makeNotifyLocationRequest(zennenixParamString);
                }
            }
        };
    }

    /**
     * Binding is not supported; the service only runs through startService and the repeating
     * alarm.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // These collections are created before the early-return checks below, so onDestroy and the
        // callbacks find them even when onCreate stops the service.
        zennenixUuidSet = new HashSet<>();

        // Both timers start at creation, so the first periodic event and the first missing-device
        // pass each wait one full interval; a newly seen device still triggers an event at once
        // through setActiveDevices.
        lastEventClientCallTime = System.currentTimeMillis();
        lastCheckMissingCallTime = lastEventClientCallTime;
        initIsSuccessful = new AtomicBoolean();
        isServiceRunning = new AtomicBoolean();
        activeDeviceSet = new HashMap<>();
        missingDeviceSet = new HashMap<>();
        thrustedDeviceTimes = new HashMap<>();
        thrustedDevices = new HashMap<>();

        zennenixLastAdPair = Pair.create("", true);

        merchantTemplateListMap = new HashMap<>();
        deviceTemplateMap = new HashMap<>();
        guidTransactionIdMap = new HashMap<>();

        // Without the SDK component nothing can be injected, so the service stops before touching
        // any injected field.
        try {
            if (ZennenixSdkComponent.getBaseComponent() == null) {
                Log.i(TAG, "Problem on Zennenix SDK integration! Zennenix service will be terminated.");
                stopSelf();
                return;
            } else {
                ZennenixSdkComponent.getBaseComponent().inject(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "Problem on Zennenix SDK integration! Zennenix service will be terminated.");
            stopSelf();
            return;
        }

        // BLE hardware and API level 18 are both required; each failure stops the service before
        // any state is loaded.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Log.i(TAG, "BLE is not supported on this device! Zennenix service will be terminated.");
            stopSelf();
            return;
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                Log.i(TAG, "Zennenix service is not supported below Android API Level 18!");
                stopSelf();
                return;
            }
        }

        mGeofenceList = new ArrayList<>();

        mGeofencePendingIntent = null;

        // The flag is restored from the previous run, so a location update does not register
        // geofences that Play services already holds.
        mGeofencesAdded = mSharedPreferences.getBoolean("com.zennenix.sdk.GEOFENCES_ADDED_KEY", false);

        // The location client is only built with fine-location permission; without it
        // mGoogleApiClient stays null, mLastLocation stays null and requests carry "0.0"
        // coordinates.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {

            buildGoogleApiClient();

        } else {
            Log.i(TAG, "Location permission is required for background BLE scanning...");
        }

        // OFFLINE_SDK is static and set by an earlier init in this process. Every stored
        // preference entry is copied in, including the guid timestamps that checkTemplateLogic
        // writes under the template guid.
        if (ZennenixConstant.OFFLINE_SDK) {
            HashMap storedMap = (HashMap) mSharedPreferences.getAll();
            templateLastShownDate.putAll(storedMap);
        }

        // Registered here and unregistered in onDestroy; both use LocalBroadcastManager, so only
        // broadcasts from this process reach them.
        LocalBroadcastManager.getInstance(this).registerReceiver(zennenixGeoReceiver,
                new IntentFilter("com.zennenix.sdk.BROADCAST_ZENNENIX_GEO"));

        LocalBroadcastManager.getInstance(this).registerReceiver(stopZennenixReceiver,
                new IntentFilter("BROADCAST_CHANGE_STATE_ZENNENIX"));

        // Defaults until an init response arrives; setZennenixIntervals overwrites them.
        zennenixGeneralInterval = ZennenixConstant.ZENNENIX_DEFAULT_GENERAL_INTERVAL_MILLISECONDS;
        zennenixSearchInterval = ZennenixConstant.ZENNENIX_DEFAULT_SEARCH_INTERVAL_MILLISECONDS;
        zennenixExitInterval = ZennenixConstant.ZENNENIX_DEFAULT_EXIT_EVENT_INTERVAL_MILLISECONDS;
        zennenixScanPeriod = ZennenixConstant.ZENNENIX_DEFAULT_SCAN_PERIOD_MILLISECONDS;
        zennenixBetweenScanPeriod = ZennenixConstant.ZENNENIX_DEFAULT_BETWEEN_SCAN_MILLISECONDS;

        // The saved init model tells whether there is geo data. In onCreate startIntent is normally
        // still null, since it is first set in onStartCommand.
        ZennenixInitModel initModel = ZennenixInstance.sharedInstance().getInitParams();
        if (startIntent != null) {
            ZennenixInstance.sharedInstance().setIntent(startIntent);
            // cache integrationId in any case to be able to compare
            mSharedPreferences.edit().putString("ZENNENIX_INTEGRATION_ID",
                    startIntent.getStringExtra("integrationId")).apply();
            initModel = ZennenixInstance.sharedInstance().getInitParams();
        }

        // With no Bluetooth adapter the service only stays up when the saved init model has geo
        // data, because geofences are then the one remaining feature.
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            if (initModel == null || !initModel.isGeoDataAvailable()) {
                Log.i(TAG, "Failed to get Bluetooth adapter, Zennenix service will terminate..");
                stopZennenix();
            }
        }


    }

    /**
     * Returns true while a stored access token exists and fewer hours than the validity limit have
     * passed since the last init; no token or an expired window returns false and forces a new
     * init. For example, with a limit of 24, last init at hour 480000 and now hour 480023 gives
     * diff 23 and true, while hour 480024 gives false.
     */
    private boolean checkInitState() {
        boolean isTimePassed = true;
        String accessToken = mSharedPreferences.getString("ZENNENIX_ACCESS_TOKEN", "");
        if (!accessToken.isEmpty()) {

            lastInitHour = mSharedPreferences.getLong("ZENNENIX_TIMESTAMP_LAST_INIT", 0);
            // Hours since the epoch, the same unit saveInitParams stores, so the difference is a
            // whole number of hours.
            long currTimeStampinHours = TimeUnit.MILLISECONDS.toHours(System.currentTimeMillis());

            long timediff = currTimeStampinHours - lastInitHour;

            StringBuilder s = new StringBuilder();
            s.append("loading init TS minutes");
            s.append(" lastInit:");
            s.append(lastInitHour);
            s.append(" now:");
            s.append(currTimeStampinHours);
            s.append(" diff:");
            s.append(timediff);

            // Online and offline modes use separate validity limits, picked by the current static
            // OFFLINE_SDK flag.
            if (!ZennenixConstant.OFFLINE_SDK) {
                if (timediff >= ZennenixConstant.ZENNENIX_INIT_VALID_FOR_HOURS)
                    isTimePassed = false;
            } else {
                if (timediff >= ZennenixConstant.ZENNENIX_INIT_VALID_FOR_HOURS_OFFLINE) {
                    isTimePassed = false;
                }
            }
        } else {
            isTimePassed = false;
        }
        return isTimePassed;
    }

    /**
     * Scanning is unbound first, so no range callback runs against the device sets after they are
     * cleared. Geofences are removed before the location client disconnects, because
     * removeGeofences does nothing without a connected client.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopBeaconManager();

        if (activeDeviceSet != null && !activeDeviceSet.isEmpty()) {
            activeDeviceSet.clear();
        }

        if (missingDeviceSet != null && !missingDeviceSet.isEmpty()) {
            missingDeviceSet.clear();
        }

        LocalBroadcastManager.getInstance(this).unregisterReceiver(stopZennenixReceiver);
        // Tells listeners in the app that the service is no longer running.
        isServiceRunning.set(false);
        LocalBroadcastManager.getInstance(this)
                .sendBroadcast(new Intent("ZENNENIX_STATUS_INTENT")
                        .putExtra("ZENNENIX_STATUS", isServiceRunning.get()));

        LocalBroadcastManager.getInstance(this).unregisterReceiver(zennenixGeoReceiver);

        removeGeofences();

        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                mGoogleApiClient.disconnect();
            }
        }
    }

    /**
     * The same checks as onCreate are repeated because Android still calls onStartCommand after
     * onCreate has called stopSelf. START_STICKY keeps the service restarting; the stop request
     * and failed checks return START_NOT_STICKY.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean stopZennenix = false;

        if (ZennenixSdkComponent.getBaseComponent() == null) {
            Log.i(TAG, "Problem on Zennenix SDK integration! Zennenix service will be terminated.");
            stopSelf();
            return Service.START_NOT_STICKY;
        } else {
            if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                Log.i(TAG, "BLE is not supported on this device! Zennenix service will be terminated.");
                stopSelf();
                return Service.START_NOT_STICKY;
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    Log.i(TAG, "Zennenix service is not supported below Android API Level 18!");
                    stopSelf();
                    return Service.START_NOT_STICKY;
                }
            }
        }

        this.startId = startId;

        // On a sticky restart the intent is null, so the stop flag stays false and the previous
        // startIntent is kept for handleStart.
        if (intent != null) {
            try {
                startIntent = intent;
                stopZennenix = startIntent.getBooleanExtra("ZENNENIX_STOP_SERVICE", false);
                StringBuilder s = new StringBuilder();
                s.append(" ZENNENIX_STOP_SERVICE: ");
                s.append(stopZennenix);

                SharedPreferences.Editor sharedPrefsEdit = mSharedPreferences.edit();
                // The stop flag is persisted, so it can be read outside this service.
                sharedPrefsEdit.putBoolean("ZENNENIX_STOP_SERVICE", stopZennenix).apply();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Stopping goes through the stop receiver, which cancels the alarm and calls stopSelf; the
        // receiver runs asynchronously after this returns.
        if (stopZennenix) {
            Intent i = new Intent("BROADCAST_CHANGE_STATE_ZENNENIX");
            i.putExtra("BROADCAST_STOP_ZENNENIX", true);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(i);

            return START_NOT_STICKY;
        } else {

            // A client that disconnected earlier is reconnected on every start; onConnected then
            // refreshes the location.
            if (mGoogleApiClient != null) {
                if (!mGoogleApiClient.isConnected()) {
                    mGoogleApiClient.connect();
                }
            }

            try {
                // Both branches end in handleStart through recordAdId: with Play services the ID
                // is read on a background thread and handleStart runs later on the main thread;
                // without it an empty ID with opt-out true is used at once.
                if (checkPlayServices()) {
                    new RetrieveGoogleAdId().execute();
                } else {
                    // in any case recordAdId will be called
                    recordAdId(Pair.create("", true));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return START_STICKY;
        }

    }

    private boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        return googleAPI.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;

    }

    /**
     * Bridges the advertising-ID lookup to handleStart, handing over the intent and start ID that
     * onStartCommand stored.
     */
    private void recordAdId(Pair<String, Boolean> adPair) {
        StringBuilder bleshstringBuilder = new StringBuilder();
        bleshstringBuilder.append("recordAdId called! id:");
        bleshstringBuilder.append(adPair.first);
        bleshstringBuilder.append(" opt-out state:");
        bleshstringBuilder.append(adPair.second);

        handleStart(startIntent, startId, adPair);
    }

    /**
     * Decides what a start does: loads init state and params, forces a new init when the
     * integration ID or advertising ID changed, stops without a network, and otherwise runs
     * initClientDo or starts scanning directly.
     */
    private void handleStart(Intent intent, int startId, Pair<String, Boolean> adPair) {
        if (adPair != null) {
            StringBuilder bleshstringBuilder = new StringBuilder();
            bleshstringBuilder.append("handleStart called! advertisingId:");
            bleshstringBuilder.append(adPair.first);
            bleshstringBuilder.append(" opt-out:");
            bleshstringBuilder.append(adPair.second);
        }

        if (zennenixLastAdPair != null) {
            StringBuilder bleshstringBuilder = new StringBuilder();
            bleshstringBuilder.append("zennenixAdvertisingId:");
            bleshstringBuilder.append(zennenixLastAdPair.first);
            bleshstringBuilder.append(" opt-out:");
            bleshstringBuilder.append(zennenixLastAdPair.second);
        }

        ZennenixAPIParams params = null;
        ZennenixInitModel initModel = null;

        try {
            // checkInitState runs before the shared instance gets the new context and intent, so
            // validity is judged from stored preferences only.
            initIsSuccessful.set(checkInitState());
            ZennenixInstance.sharedInstance().setContext(getApplicationContext());

            if (intent != null) {
                ZennenixInstance.sharedInstance().setIntent(intent);
            }

            initModel = ZennenixInstance.sharedInstance().getInitParams();
            params = ZennenixInstance.sharedInstance().getParams();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String integidLocal = null;
        if (params != null) {
            integidLocal = params.getIntegrationId();
            // Only a-z, A-Z and 0-9 are kept; "my.user-01" becomes "myuser01".
            apiUserEndpoint = params.getAPIUser().replaceAll("[^a-zA-Z0-9]*", "");
        }

        // Force a new init if the integration ID has changed
        integrationId = mSharedPreferences.getString("ZENNENIX_INTEGRATION_ID", "");
        // The comparison is only made while the earlier init is still valid; an invalid init
        // already forces a new one. For example, stored "A" with params "B" turns initIsSuccessful
        // false and stores "B".
        if (integidLocal != null && initIsSuccessful.get()) {
            if (!integidLocal.equals(integrationId)) {
                initIsSuccessful.set(false);
                StringBuilder s = new StringBuilder();
                s.append("---Init integrationId new:");
                s.append(integrationId);
                s.append(" local:");
                s.append(integidLocal);

                integrationId = integidLocal;

                //Save integration id
                mSharedPreferences.edit().putString("ZENNENIX_INTEGRATION_ID", integrationId).apply();
            }
        }

        // Without a network the service stops with no status broadcast and no init.
        if (!ZennenixInstance.sharedInstance().haveNetworkConnection()) {
            Log.i(TAG, "There is no network connection, terminating Zennenix service...");
            stopSelf();
        } else {
            isServiceRunning.set(true);
            LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(new Intent("ZENNENIX_STATUS_INTENT")
                            .putExtra("ZENNENIX_STATUS", isServiceRunning.get()));

            try {
                // isNewAdvertisingId runs before the condition so the stored advertising ID and
                // opt-out flag are updated even when an init is needed for another reason.
                boolean hasAdIdChanged = isNewAdvertisingId(adPair);
                // A missing model, an expired or invalid init or a changed advertising ID all
                // trigger initClientDo. Otherwise scanning starts when Bluetooth is on; with
                // Bluetooth off and a valid init nothing further starts here.
                if (initModel == null || !initIsSuccessful.get() || hasAdIdChanged) {
                    initClientDo();
                } else if (BluetoothAdapter.getDefaultAdapter() != null && BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                    startBeaconManager();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compares the pair with the stored advertising ID and opt-out flag and returns true when
     * either differs, storing the new values. A null pair returns false and leaves
     * zennenixLastAdPair unchanged. The stored defaults are "" and true, so a first run with an
     * empty ID and opt-out true counts as unchanged.
     */
    private boolean isNewAdvertisingId(Pair<String, Boolean> zennenixAdPair) {
        boolean isAdInfoChanged = false;
        String zennenixAdvertisingId = mSharedPreferences.getString("ZENNENIX_ADVERTISING_ID", "");
        boolean zennenixOptoutStatus = mSharedPreferences.getBoolean("optout", true);
        if (zennenixAdPair == null)
            return false;

        zennenixLastAdPair = zennenixAdPair;

        if (zennenixAdvertisingId.equals(zennenixLastAdPair.first) && zennenixOptoutStatus == zennenixLastAdPair.second) {
            // not changed
        } else {
            isAdInfoChanged = true;

            mSharedPreferences.edit().putString("ZENNENIX_ADVERTISING_ID", zennenixLastAdPair.first)
                    .putBoolean("optout", zennenixLastAdPair.second).apply();
        }

        return isAdInfoChanged;
    }

    /**
     * Sends the init request with location, advertising pair and battery, and on success stores
     * the model, applies intervals, resets template state, replaces geofences and starts scanning.
     * Nothing is sent when the params are missing, and a network error only prints, leaving the
     * service running without scanning.
     */
    private void initClientDo() {
        StringBuilder sbuilder = new StringBuilder();
        sbuilder.append("Initializing Zennenix");
        sbuilder.append(" v");
        sbuilder.append(ZennenixConstant.SDK_VERSION);
        Log.i(TAG, sbuilder.toString());

        ZennenixAPIParams params = ZennenixInstance.sharedInstance().getParams();
        if (params != null) {
            mZennenixService.init(params.getParams(mLastLocation, zennenixLastAdPair, getBatteryState()),
                    new Callback<ZennenixInitModel>() {
                        @Override
                        public void onSuccess(ZennenixInitModel initResponse) {

                            if (initResponse != null) {
                                // Any result other than the string "false" counts as success.
                                boolean initSuccess = !initResponse.getResult().equals("false");
                                if (initSuccess) {

                                    if (initResponse.getVersionMessage() != null && !initResponse.getVersionMessage().isEmpty()) {
                                        Log.i(TAG, "WARNING: A new version of Zennenix SDK is available. Please update!");
                                    }

                                    StringBuilder initbleshStringBuilder = new StringBuilder();
                                    initbleshStringBuilder.append("Zennenix");
                                    initbleshStringBuilder.append(" v");
                                    initbleshStringBuilder.append(ZennenixConstant.SDK_VERSION);
                                    initbleshStringBuilder.append(" initialized successfully.");

                                    Log.i(TAG, initbleshStringBuilder.toString());

                                    // This static flag selects the offline branches in
                                    // eventClientDo, sendBeaconDevice, sendPush and onCreate for
                                    // the rest of the process.
                                    ZennenixConstant.OFFLINE_SDK = initResponse.getSupportOffline();

                                    mSharedPreferences.edit()
                                            .putInt("enableBundleList", initResponse.getEnableBundleList())
                                            .apply();

                                    try {
                                        // The saved token and hour stamp are what checkInitState
                                        // reads on the next start; a failure to save only means
                                        // the next start inits again.
                                        saveInitParams(initResponse);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // Other methods, including onBeaconServiceConnect and
                                    // setActiveDevices, read the UUID list and thrust settings
                                    // from the shared instance, so it is updated before scanning
                                    // starts below.
                                    ZennenixInstance.sharedInstance().setInitParams(initResponse);

                                    setZennenixIntervals(initResponse);

                                    // Offline template state belongs to the previous init and is
                                    // rebuilt from the next offline event response.
                                    if (merchantTemplateListMap != null) {
                                        merchantTemplateListMap.clear();
                                    }
                                    if (deviceTemplateMap != null) {
                                        deviceTemplateMap.clear();
                                    }

                                    // Old geofences are removed before the new list is built,
                                    // because populateGeofenceList appends to mGeofenceList.
                                    if (initResponse.isGeoDataAvailable()) {
                                        removeGeofences();
                                        ArrayList<ZennenixGeoModel> locationSet = initResponse.getLocationSet();
                                        populateGeofenceList(locationSet);
                                        registerGeofences();
                                    }
                                    // With Bluetooth off the service stays alive only for
                                    // geofences; without geo data it stops.
                                    if (BluetoothAdapter.getDefaultAdapter() != null && BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                                        startBeaconManager();
                                    } else {
                                        if (!initResponse.isGeoDataAvailable()) {
                                            stopZennenix();
                                        }
                                    }
                                } else {
                                    Log.i(TAG, "Failed to initialize Zennenix!");
                                    stopZennenix();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }
                    });
        }
    }

    /**
     * Stops through the local broadcast rather than stopSelf, so the receiver also cancels the
     * repeating alarm.
     */
    private void stopZennenix() {
        Intent i = new Intent("BROADCAST_CHANGE_STATE_ZENNENIX");
        i.putExtra("BROADCAST_STOP_ZENNENIX", true);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(i);
    }

    /**
     * General, search and exit intervals arrive in seconds and are multiplied by 1000; scan
     * periods are taken as milliseconds and raised to their minimums. Any value that fails to
     * parse falls back to its default. For example, a general interval of "300" becomes 300000 ms.
     */
    private void setZennenixIntervals(ZennenixInitModel initModel) {

        if (initModel != null) {
            try {
                zennenixGeneralInterval = Long.parseLong(initModel.getGeneralInterval());
                zennenixGeneralInterval = zennenixGeneralInterval * 1000;
            } catch (NumberFormatException nfe) {
                zennenixGeneralInterval = ZennenixConstant.ZENNENIX_DEFAULT_GENERAL_INTERVAL_MILLISECONDS;
                nfe.printStackTrace();
            }

            // The alarm is only set for an interval above one second that differs from the
            // default. It repeats from now with RTC_WAKEUP and starts the service again through
            // onStartCommand; FLAG_UPDATE_CURRENT with request code 0 replaces any earlier alarm
            // of the same intent.
            if (zennenixGeneralInterval > 1000 && zennenixGeneralInterval != ZennenixConstant.ZENNENIX_DEFAULT_GENERAL_INTERVAL_MILLISECONDS) {
                try {
                    Intent alarmIntent = new Intent(this, Zennenix.class);
                    PendingIntent pi = PendingIntent.getService(this, 0, alarmIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    zennenixAlarm = (AlarmManager) getSystemService(ALARM_SERVICE);
                    zennenixAlarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                            zennenixGeneralInterval, pi);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                zennenixSearchInterval = Long.parseLong(initModel.getSearchInterval());
                zennenixSearchInterval = zennenixSearchInterval * 1000;
            } catch (NumberFormatException nfe) {
                zennenixSearchInterval = ZennenixConstant.ZENNENIX_DEFAULT_SEARCH_INTERVAL_MILLISECONDS;
                nfe.printStackTrace();
            }

            try {
                zennenixExitInterval = Long.parseLong(initModel.getExitInterval());
                zennenixExitInterval = zennenixExitInterval * 1000;
            } catch (NumberFormatException nfe) {
                zennenixExitInterval = ZennenixConstant.ZENNENIX_DEFAULT_EXIT_EVENT_INTERVAL_MILLISECONDS;
                nfe.printStackTrace();
            }

            try {
                zennenixScanPeriod = Long.parseLong(initModel.getScanPeriod());

                // The scan period is raised to the general minimum, then on Android N and above to
                // the larger N minimum.
                if (zennenixScanPeriod < ZennenixConstant.ZENNENIX_MIN_SCAN_PERIOD_MILLISECONDS) {
                    zennenixScanPeriod = ZennenixConstant.ZENNENIX_MIN_SCAN_PERIOD_MILLISECONDS;
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && zennenixScanPeriod < ZennenixConstant.ZENNENIX_ANDROID_N_MIN_SCAN_PERIOD_MILLISECONDS) {
                    zennenixScanPeriod = ZennenixConstant.ZENNENIX_ANDROID_N_MIN_SCAN_PERIOD_MILLISECONDS;
                }
            } catch (NumberFormatException nfe) {
                // A value that fails to parse on Android N and above falls back to the N minimum
                // rather than the general default.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    zennenixScanPeriod = ZennenixConstant.ZENNENIX_ANDROID_N_MIN_SCAN_PERIOD_MILLISECONDS;
                } else {
                    zennenixScanPeriod = ZennenixConstant.ZENNENIX_DEFAULT_SCAN_PERIOD_MILLISECONDS;
                }
                nfe.printStackTrace();
            }

            try {
                zennenixBetweenScanPeriod = Long.parseLong(initModel.getBetweenScanPeriod());

                // Values below the minimum pause are raised to it, so the scanner always rests
                // between cycles.
                if (zennenixBetweenScanPeriod < ZennenixConstant.ZENNENIX_MIN_BETWEEN_SCAN_MILLISECONDS) {
                    zennenixBetweenScanPeriod = ZennenixConstant.ZENNENIX_MIN_BETWEEN_SCAN_MILLISECONDS;
                }
            } catch (NumberFormatException nfe) {
                zennenixBetweenScanPeriod = ZennenixConstant.ZENNENIX_DEFAULT_BETWEEN_SCAN_MILLISECONDS;
                nfe.printStackTrace();
            }

        }

    }

    /**
     * Sends the built event JSON. Offline mode receives template lists to cache and match locally;
     * online mode receives templates to show and geo data to register.
     */
    private void eventClientDo(String eventParams) {

        if (ZennenixConstant.OFFLINE_SDK) {
            mZennenixService.serverEventOffline(eventParams, new Callback<ZennenixOfflineTemplateModel>() {
                @Override
                public void onSuccess(ZennenixOfflineTemplateModel response) {
                    try {
                        // Held while merging, so the notifyTemplate callback cannot walk the
                        // merchant lists while they change.
                        synchronized (merchantTemplateListMap) {
                            if (response != null) {
                                StringBuilder s = new StringBuilder();

                                if (response.getMerchants() != null) {
                                    HashMap<String, ArrayList<ZennenixTemplateModel>> remoteListMap = response.getMerchants();

                                    // Merge rules: a known merchant with a non-empty list is
                                    // replaced, a known merchant with an empty list is removed, an
                                    // unknown merchant is added, and merchants missing from the
                                    // response stay. For example, local {A:[x], B:[y]} with remote
                                    // {A:[], C:[z]} gives {B:[y], C:[z]}.
                                    for (String merchantId : remoteListMap.keySet()) {
                                        if (merchantTemplateListMap.keySet().contains(merchantId)) {
                                            int templateCount = remoteListMap.get(merchantId).size();
                                            if (templateCount > 0) {
                                                s = new StringBuilder();
                                                s.append("local template size for merchant:");
                                                s.append(merchantId);
                                                s.append(" BEFORE update:");
                                                s.append(merchantTemplateListMap.get(merchantId).toString());
                                                merchantTemplateListMap.put(merchantId, remoteListMap.get(merchantId));
                                            } else if (templateCount == 0) {
                                                merchantTemplateListMap.remove(merchantId);
                                                s = new StringBuilder();
                                                s.append("REMOVED new template list for key:");
                                                s.append(merchantId);
                                                s.append(" size:");
                                                s.append(templateCount);
                                            }
                                        } else {
                                            // An unknown merchant is added even when its list is
                                            // empty.
                                            merchantTemplateListMap.put(merchantId, remoteListMap.get(merchantId));
                                        }
                                    }

                                    // Both limits are replaced by every offline response, which
                                    // can raise the allowance or lower it below the count already
                                    // shown.
                                    maxShowCount = response.getMaxShowCount();
                                    totalShowCount = response.getTotalShowCount();

                                    HashSet<ZennenixTemplateModel> newTemplateList;
                                    // The device map is rebuilt from the merchant lists, so updated
                                    // and deleted templates leave it; the old map gives the timers.
                                    HashMap<String, HashSet<ZennenixTemplateModel>> oldTemplateMap = new HashMap<>(deviceTemplateMap);
                                    deviceTemplateMap.clear();
                                    for (String merchantId : merchantTemplateListMap.keySet()) {
                                        for (ZennenixTemplateModel template : merchantTemplateListMap.get(merchantId)) {
                                            // A template is filed under the device of each of its
                                            // rules, so a template with rules on two devices
                                            // appears under both keys. Each rule takes the
                                            // template's image guid, which is what timers are
                                            // matched by below.
                                            for (ZennenixTemplateRule rule : template.getRules()) {
                                                s = new StringBuilder();
                                                s.append("RULECHECK received rule:");
                                                s.append(rule.toString());

                                                // checkTemplateLogic looks this map up with
                                                // activeDeviceSet keys, so rule device strings must
                                                // have the same form as getMajorMinor(device,
                                                // false).
                                                String majorMinor = rule.getDevice();
                                                rule.setGuid(template.getImageGuid());

                                                if (deviceTemplateMap.get(majorMinor) == null) {
                                                    newTemplateList = new HashSet<>();
                                                } else {
                                                    newTemplateList = deviceTemplateMap.get(majorMinor);
                                                }
                                                // Every old rule with the same guid overwrites the
                                                // timers, so when a template has several rules the
                                                // last matching one wins.
                                                if (oldTemplateMap.get(majorMinor) != null) {
                                                    //Update timer variable of local template rules if have same guid in the new rule.
                                                    for (ZennenixTemplateModel temp : oldTemplateMap.get(majorMinor)) {
                                                        for (ZennenixTemplateRule r : temp.getRules()) {
                                                            if (rule.getGuid().equals(r.getGuid())) {
                                                                s = new StringBuilder();
                                                                s.append("updating rule timers 1:");
                                                                s.append(rule);
                                                                rule.setLastDisplayTime(r.getLastDisplayTime());
                                                                rule.setDeviceEncounterTime(r.getDeviceEncounterTime());
                                                                s = new StringBuilder();
                                                                s.append("updating rule timers 2:");
                                                                s.append(rule);
                                                            }
                                                        }
                                                    }
                                                }

                                                s = new StringBuilder();
                                                s.append("newTemplateList 1:");
                                                s.append(newTemplateList);

                                                // Duplicates are found by image guid rather than
                                                // left to the set, so the first template instance
                                                // seen for a guid is the one kept under that device.
                                                boolean alreadyContains = false;
                                                for (ZennenixTemplateModel model : newTemplateList) {
                                                    if (model.getImageGuid().equals(template.getImageGuid())) {
                                                        alreadyContains = true;
                                                        break;
                                                    }
                                                }

                                                if (!alreadyContains)
                                                    newTemplateList.add(template);

                                                s = new StringBuilder();
                                                s.append("newTemplateList 2:");
                                                s.append(newTemplateList);

                                                deviceTemplateMap.put(majorMinor, newTemplateList);

                                            }
                                        }
                                    }

                                    s = new StringBuilder();
                                    s.append("deviceTemplateMap size:");
                                    s.append(deviceTemplateMap.size());

                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable e) {

                    e.printStackTrace();
                }
            });
        } else {
            mZennenixService.serverEvent(eventParams, new Callback<EventClientResponse>() {
                @Override
                public void onSuccess(EventClientResponse response) {


                    if (response != null) {

                        // The response's geo data replaces all registered geofences.
                        if (response.isGeoDataAvailable()) {
                            removeGeofences();
                            ArrayList<ZennenixGeoModel> locationSet = response.getLocationSet();
                            populateGeofenceList(locationSet);
                            registerGeofences();
                        }

                        // A new notification ID per response. The list is copied because sendPush
                        // removes templates with empty actions from the list it gets.
                        if (response.getTemplates() != null && response.getTemplates().size() > 0) {
                            try {
                                pushOnlyNotificationId++;
                                sendPush(new ArrayList<>(response.getTemplates()), pushOnlyNotificationId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }


                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }
            });
        }

        // Stamped when the request is sent, so a failing request is still throttled by the search
        // and thrust periods.
        lastEventClientCallTime = System.currentTimeMillis();

    }

    /**
     * Fires the template's impression URL and ignores the response; a null or empty link sends
     * nothing.
     */
    private void callImpressionLink(String link) {
        if (link != null && !link.isEmpty()) {
            mZennenixService.callImpressionLink(link, new Callback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();

                }
            });
        }
    }

    /**
     * Reports that one device has left, with the current location; any failure building the params
     * or sending only prints.
     */
    private void exitClientDo(final String majorMinor) {
        ZennenixAPIParams params = null;
        try {
            params = ZennenixInstance.sharedInstance().getParams();
            if (params != null) {
                Map<String, Object> zennenixParams = params.getExitParams(majorMinor, mLastLocation);
                mZennenixService.exitClient(zennenixParams, new Callback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        response.toString();
                    }

                    @Override
                    public void onError(Throwable e) {

                        e.printStackTrace();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void startBeaconManager() {
        beaconManager = BeaconManager.getInstanceForApplication(this);

        // The layout reads the 0215 type code at bytes 2 to 3, then three identifiers (16, 2 and 2
        // bytes), the measured power and one data field. The data field is later sent as the
        // battery value. The manager is shared by the process, so the parser is added only while
        // no parser with this layout is there; each start or re-init comes here again.
        String zennenixLayout = "m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24,d:25-25";
        boolean hasZennenixParser = false;
        for (BeaconParser parser : beaconManager.getBeaconParsers()) {
            hasZennenixParser = hasZennenixParser || zennenixLayout.equals(parser.getLayout());
        }
        if (!hasZennenixParser) {
            beaconManager.getBeaconParsers().add(new BeaconParser().
                    setBeaconLayout(zennenixLayout));
        }

        // Only foreground periods are set; they come from setZennenixIntervals or the defaults at
        // the moment scanning starts.
        beaconManager.setForegroundScanPeriod(zennenixScanPeriod);
        beaconManager.setForegroundBetweenScanPeriod(zennenixBetweenScanPeriod);

        BeaconManager.setDebug(false);
        // Makes the library use the older pre-Lollipop scanning API on every Android version.
        BeaconManager.setAndroidLScanningDisabled(true);

        // bind is asynchronous; onBeaconServiceConnect runs when the library service is ready. A
        // manager already bound to this service is not bound again.
        if (!beaconManager.isBound(this)) {
            beaconManager.bind(this);
        }
    }

    /**
     * Range notifiers are removed so a later bind does not add a second notifier next to the old
     * one; the field is cleared so startBeaconManager fetches the manager anew.
     */
    private void stopBeaconManager() {
        if (beaconManager != null) {
            beaconManager.unbind(this);
            beaconManager.removeAllRangeNotifiers();
            beaconManager = null;
        }
    }

    /**
     * Reads the thrust RSSI threshold and the thrust event period (seconds, multiplied by 1000, so
     * "10" gives 10000 ms) from the init model, installs the range notifier and starts ranging.
     */
    @Override
    public void onBeaconServiceConnect() {
        final int thrustRssi = Integer.valueOf(ZennenixInstance.sharedInstance().getInitParams().getThrustRssi());
        final long thrustEventPeriod = Long.parseLong(ZennenixInstance.sharedInstance().getInitParams().getThrustEventPeriod()) * 1000;

        // A threshold of 0 turns the thrust path off, and the UUID set is then filled later by
        // setActiveDevices.
        if (thrustRssi != 0) {
            try {
                ZennenixInitModel initModel = ZennenixInstance.sharedInstance().getInitParams();
                if (zennenixUuidSet == null) {
                    zennenixUuidSet = new HashSet<>();
                }
                if (initModel != null && !initModel.getUUIDList().isEmpty() && initModel.getUUIDList().size() > 0) {
                    zennenixUuidSet.addAll(initModel.getUUIDList());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        beaconManager.addRangeNotifier(new RangeNotifier() {
            @Override
            public void didRangeBeaconsInRegion(final Collection<Beacon> beacons, Region region) {

                // Thrust path: a beacon with a known UUID and an RSSI from the threshold up to,
                // but excluding, 0 counts as close. For example, with threshold -60 an RSSI of -55
                // qualifies, while -70 and 0 do not.
                if (thrustRssi != 0 && !zennenixUuidSet.isEmpty()) {
                    // decodes random major/minor values into the beacons' extra data fields
                    filterRandomMajorMinor((ArrayList<Beacon>) beacons);
                    for (Beacon zennenixDevice : beacons) {
                        if (zennenixDevice.getRssi() >= thrustRssi && zennenixDevice.getRssi() < 0) {
                            if (ZennenixConfig.ContainsIgnoringCase(zennenixUuidSet, zennenixDevice.getId1().toString())) {
                                // The first close device backdates the last event by one thrust
                                // period, so the period check below sends an event in this same
                                // cycle.
                                if (thrustedDevices.size() == 0) {
                                    lastEventClientCallTime = System.currentTimeMillis() - thrustEventPeriod;
                                }
                                // Thrusted devices are keyed with getMajorMinor(device, true), a
                                // separate key form from activeDeviceSet.
                                thrustedDeviceTimes.put(ZennenixConfig.getMajorMinor(zennenixDevice, true), System.currentTimeMillis());
                                thrustedDevices.put(ZennenixConfig.getMajorMinor(zennenixDevice, true), zennenixDevice);
                            }
                        }
                    }
                    // Devices not seen close for more than 7 seconds are dropped before deciding
                    // the mode.
                    checkThrustedBeacons();

                    // While any device is close, events go out once per thrust period with
                    // tapEvent "true" and the normal path is skipped for this cycle; once the set
                    // empties the normal path resumes.
                    if (thrustedDevices.size() > 0) {
                        isInThrustMode = true;
                        timeNow = System.currentTimeMillis();
                        if (timeNow - lastEventClientCallTime >= thrustEventPeriod) {
                            multipleEventClient();
                        }
                        return;
                    } else {
                        isInThrustMode = false;
                    }
                }

                sendBeaconDevice((ArrayList<Beacon>) beacons, region);
            }
        });

        try {
            ZennenixInitModel initModel = ZennenixInstance.sharedInstance().getInitParams();
            if (initModel != null && initModel.getUUIDList() != null && initModel.getUUIDList().size() > 0) {
                // The region has no identifiers, so it matches every beacon; filtering by UUID
                // happens later in this class. Ranging only starts when the init model lists
                // UUIDs, and a RemoteException from the library is ignored.
                beaconManager.startRangingBeaconsInRegion(new Region("com.zennenix.BeaconID", null, null, null));
            }
        } catch (RemoteException e) {
        }
    }

    /**
     * Drops every thrusted device last seen more than 7000 ms ago; for example, one seen 8 s ago
     * is dropped and one seen 5 s ago is kept. The loop walks the original map while removing from
     * a copy and from the times map, so the map being iterated is never changed during iteration.
     */
    private void checkThrustedBeacons() {

        HashMap<String, Beacon> thrustedDevicesTemp = new HashMap<>();

        thrustedDevicesTemp.putAll(thrustedDevices);

        for (HashMap.Entry<String, Beacon> deviceEntry : thrustedDevices.entrySet()) {
            Long deviceTime = thrustedDeviceTimes.get(deviceEntry.getKey());
            long timeDiff = System.currentTimeMillis() - deviceTime;
            if (timeDiff > 7000L) {
                thrustedDeviceTimes.remove(deviceEntry.getKey());
                thrustedDevicesTemp.remove(deviceEntry.getKey());
            }
        }

        thrustedDevices.clear();
        thrustedDevices.putAll(thrustedDevicesTemp);

    }

    /**
     * Normal scan-cycle path: in offline mode decodes and matches templates locally, passes
     * missing devices to exit handling every exit interval, then either sends an event or merges
     * this cycle's devices into activeDeviceSet.
     */
    private void sendBeaconDevice(ArrayList<Beacon> beacons, Region region) {

        ArrayList<Beacon> zennenixDevices = beacons;
        timeNow = System.currentTimeMillis();

        long eventDiffTime = timeNow - lastEventClientCallTime;
        long missingCheckTimeDiff = timeNow - lastCheckMissingCallTime;

        // In offline mode the decoded list replaces the raw one, and checkTemplateLogic runs
        // against activeDeviceSet as left by earlier cycles, since this cycle's devices are merged
        // afterwards.
        if (ZennenixConstant.OFFLINE_SDK) {
            try {
                zennenixDevices = filterRandomMajorMinor(zennenixDevices);
                // feed the detected devices to local test listeners
                Intent intent = new Intent("ZENNENIX_TEST_DEVICE_LIST_FEEDER");
                intent.putExtra("ZENNENIX_TEST_FEED_CONTENT", zennenixDevices);
                LocalBroadcastManager.getInstance(Zennenix.this).sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                checkTemplateLogic();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Exit handling runs at most once per exit interval, using the timeNow set above.
        if (missingCheckTimeDiff >= zennenixExitInterval) {
            checkMissingDevicesList();
        }

        // When an event is due and devices are active, the event is sent and this cycle's devices
        // are not merged; the next cycle merges them. Otherwise devices are merged, and a new
        // device can still trigger an event from setActiveDevices.
        if (eventDiffTime >= zennenixSearchInterval && !activeDeviceSet.isEmpty()) {
            multipleEventClient();
        } else {
            setActiveDevices(zennenixDevices);
        }
    }

    /**
     * Offline matching: for each active device with cached templates, checks each rule's wait
     * time, frequency, per-template maximum and distance rule, and collects every match into one
     * batch that is stamped and pushed. All times here are seconds since the epoch.
     */
    private void checkTemplateLogic() throws Exception {

        long nowInSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());

        // Once the total batches shown reach the server maximum, nothing is matched until a later
        // offline response raises the limit.
        if (totalShowCount < maxShowCount) {
            String deviceRangeString;
            ArrayList<ZennenixTemplateModel> templateForDevice = new ArrayList<>();
            Long templateTimestamp;
            long deviceWaitDuration;
            long templateMinFrequency;

            int showCount = 0;

            StringBuilder s;

            synchronized (activeDeviceSet) {
                for (String majorMinor : activeDeviceSet.keySet()) {

                    // The device's proximity string is used below as a regular expression searched
                    // for in a type 0 rule's range text.
                    deviceRangeString = ZennenixConfig.proximityToString(activeDeviceSet.get(majorMinor).getDistance());

                    if (deviceTemplateMap.keySet().contains(majorMinor)) {

                        for (ZennenixTemplateModel t : deviceTemplateMap.get(majorMinor)) {

                            // Null when the template has never been shown in this process or
                            // restored from preferences.
                            templateTimestamp = templateLastShownDate.get(t.getImageGuid());


                            for (ZennenixTemplateRule r : t.getRules()) {
                                ZennenixTemplateOptions templateOptions = t.getOptions();

                                // Options hold minutes; for example, a duration of 2 becomes 120
                                // seconds of required presence near the device.
                                deviceWaitDuration = TimeUnit.MINUTES.toSeconds(templateOptions.getDuration());
                                templateMinFrequency = TimeUnit.MINUTES.toSeconds(templateOptions.getMinFrequency());

                                // A rule whose encounter time is still 0 yields the full epoch
                                // seconds here, so its wait condition passes at once.
                                long deviceEncounterTime = nowInSeconds - r.getDeviceEncounterTime();
                                // A never-shown template gets the full epoch seconds as elapsed
                                // time; the condition below also accepts a null timestamp
                                // directly.
                                long lastTemplatePushTime = templateTimestamp != null ? nowInSeconds - templateTimestamp : nowInSeconds;

                                // Per-template cap: at most getMaxTimes showings, counted in the
                                // template options that the notifyTemplate response can also
                                // overwrite.
                                if (templateOptions.getShowCount() < templateOptions.getMaxTimes()) {

                                    //Device should be stay in visibility area more than given time (deviceWaitDuration)
                                    //Check elapsed time since template shown should be higher than minFrequency
                                    if (deviceEncounterTime >= deviceWaitDuration &&
                                            (templateTimestamp == null || lastTemplatePushTime >= templateMinFrequency)) {

                                        // Type 0 matches by proximity text: "all" matches any
                                        // device, otherwise the device string must occur in the
                                        // rule's range. For example, range text "a,b" matches a
                                        // device string "b".
                                        if (r.getType().equals(0)) {

                                            Pattern pattern = Pattern.compile(deviceRangeString);
                                            Matcher matcher = pattern.matcher(r.getRange());
                                            if (r.getRange().equals("all") || matcher.find()) {
                                                s = new StringBuilder();
                                                s.append("Show template! server range:");
                                                s.append(r.getRange());
                                                s.append(" device range:");
                                                s.append(deviceRangeString);
                                                s.append(" device:");
                                                s.append(majorMinor);
                                                s.append(" guid:");
                                                s.append(t.getImageGuid());

                                                // A match raises the template's show count and
                                                // resets both rule times to now, so the rule must
                                                // wait its duration and frequency again before the
                                                // next match.
                                                int tCount = templateOptions.getShowCount();
                                                tCount++;

                                                templateOptions.setShowCount(tCount);

                                                r.setLastDisplayTime(nowInSeconds);
                                                r.setDeviceEncounterTime(nowInSeconds);

                                                // Records which device matched;
                                                // notifyTemplateForPush reports this device, so a
                                                // template matched on several devices reports the
                                                // last one.
                                                t.setDevice(majorMinor);

                                                // The template is added once per matching rule and
                                                // device, so it can appear more than once in the
                                                // batch.
                                                templateForDevice.add(t);

                                            } else {
                                                s = new StringBuilder();
                                                s.append("Not in range yet! server range:");
                                                s.append(r.getRange());
                                                s.append(" device range:");
                                                s.append(deviceRangeString);
                                                s.append(" device:");
                                                s.append(majorMinor);
                                            }
                                        } else {

                                            // Type 1 is a "min:max" window in centimetres, both
                                            // ends exclusive. For example, "50:200" matches a
                                            // distance of 1.2 m (120 cm) but not 2.0 m (200 cm).
                                            if (r.getType().equals(1)) {
                                                String[] minMax = r.getRange().split(":");
                                                double deviceCentimeter = activeDeviceSet.get(majorMinor).getDistance() * 100;

                                                double min = Double.parseDouble(minMax[0]);
                                                double max = Double.parseDouble(minMax[1]);

                                                if (min < deviceCentimeter && max > deviceCentimeter) {
                                                    s = new StringBuilder();
                                                    s.append("SHOW TEMPLATE");
                                                    s.append(" | ");
                                                    s.append("DISTANCE RULE TYPE 1");
                                                    s.append(" | ");
                                                    s.append("DIST:");
                                                    s.append(deviceCentimeter);
                                                    s.append(" min:max");
                                                    s.append(r.getRange());
                                                    s.append(" device:");
                                                    s.append(majorMinor);
                                                    s.append(" showCount:");
                                                    s.append(++showCount);

                                                    int tCount = templateOptions.getShowCount();
                                                    tCount++;

                                                    templateOptions.setShowCount(tCount);

                                                    r.setLastDisplayTime(nowInSeconds);
                                                    r.setDeviceEncounterTime(nowInSeconds);

                                                    t.setDevice(majorMinor);

                                                    templateForDevice.add(t);
                                                } else {
                                                    s = new StringBuilder();
                                                    s.append("device:");
                                                    s.append(majorMinor);
                                                    s.append(" not in range! currentDistance:");
                                                    s.append(deviceCentimeter);
                                                    s.append(" minRange:");
                                                    s.append(min);
                                                    s.append(" maxRange:");
                                                    s.append(max);
                                                    s.append(" device:");
                                                    s.append(majorMinor);
                                                }

                                            } else {
                                                /**
                                                 * different case | no range included
                                                 * there is no (max) range
                                                 * detect only change of the distance
                                                 */
                                                double rangeDiff = Double.parseDouble(r.getRange()) - activeDeviceSet.get(majorMinor).getDistance() * 100;

                                                // device is closer than the requested range
                                                if (r.getType().equals(2)) {
                                                    // Type 2 matches when the device is closer than the
                                                    // requested centimetres; for example, range "150"
                                                    // and distance 1.0 m give a difference of 50, which
                                                    // is positive.
                                                    if (rangeDiff > 0) {
                                                        s = new StringBuilder();
                                                        s.append("SHOW TEMPLATE");
                                                        s.append(" | ");
                                                        s.append("DISTANCE RULE TYPE 2");
                                                        s.append(" | ");
                                                        s.append("rangeDiff:");
                                                        s.append(rangeDiff);
                                                        s.append(" range requested:");
                                                        s.append(r.getRange());
                                                        s.append(" device:");
                                                        s.append(majorMinor);
                                                        s.append(" showCount:");
                                                        s.append(++showCount);
                                                        s.append(" guid:");
                                                        s.append(t.getImageGuid());

                                                        int tCount = templateOptions.getShowCount();
                                                        tCount++;

                                                        templateOptions.setShowCount(tCount);

                                                        r.setLastDisplayTime(nowInSeconds);
                                                        r.setDeviceEncounterTime(nowInSeconds);

                                                        t.setDevice(majorMinor);

                                                        templateForDevice.add(t);
                                                    } else {
                                                        s = new StringBuilder();
                                                        s.append("device:");
                                                        s.append(majorMinor);
                                                        s.append(" not in range yet! require positive diff! diff now:");
                                                        s.append(rangeDiff);
                                                        s.append(" device:");
                                                        s.append(majorMinor);
                                                    }
                                                }/*reverse: device is farther than the requested range*/ else if (r.getType().equals(3)) {
                                                    // Type 3 matches when the device is farther than the
                                                    // requested centimetres; for example, range "150"
                                                    // and distance 2.0 m give a difference of -50.
                                                    if (rangeDiff < 0) {
                                                        s = new StringBuilder();
                                                        s.append("SHOW TEMPLATE");
                                                        s.append(" | ");
                                                        s.append("DISTANCE RULE TYPE 3");
                                                        s.append(" | ");
                                                        s.append("rangeDiff:");
                                                        s.append(rangeDiff);
                                                        s.append(" range requested:");
                                                        s.append(r.getRange());
                                                        s.append(" device:");
                                                        s.append(majorMinor);
                                                        s.append(" showCount:");
                                                        s.append(++showCount);
                                                        s.append(" guid:");
                                                        s.append(t.getImageGuid());

                                                        int tCount = templateOptions.getShowCount();
                                                        tCount++;

                                                        // currentShowCount++ only if the range matches otherwise the
                                                        // showcount will be increased without visible PUSH
                                                        templateOptions.setShowCount(tCount);

                                                        r.setLastDisplayTime(nowInSeconds);
                                                        r.setDeviceEncounterTime(nowInSeconds);

                                                        t.setDevice(majorMinor);

                                                        templateForDevice.add(t);
                                                    } else {
                                                        s = new StringBuilder();
                                                        s.append("device:");
                                                        s.append(majorMinor);
                                                        s.append(" not in range yet! require negative diff! diff now:");
                                                        s.append(rangeDiff);
                                                        s.append(" device:");
                                                        s.append(majorMinor);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    s = new StringBuilder();
                                    s.append("Max show count reached for device:");
                                    s.append(majorMinor);
                                    s.append(" template:");
                                    s.append(t.getPushText());
                                    s.append(" currentShowCount:");
                                    s.append(templateOptions.getShowCount());
                                    s.append(" maxShowCount:");
                                    s.append(templateOptions.getShowCount());
                                    s.append(" device:");
                                    s.append(majorMinor);
                                }
                            }
                        }

                    }
                }

                /**
                 *  make bulk push for the all the templates for all devices
                 */
                if (templateForDevice.size() > 0) {
                    try {

                        s = new StringBuilder();
                        s.append("guidTemplateModel with size:");
                        s.append(templateForDevice.size());
                        s.append(" showCount:");
                        s.append(showCount);

                        // Every template in the batch gets the same timestamp in the static map
                        // and in preferences under its guid, where onCreate reads it back on the
                        // next offline start.
                        long lastShownTimeStamp = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());

                        SharedPreferences.Editor prefEditor = mSharedPreferences.edit();

                        for (ZennenixTemplateModel zennenixModel : templateForDevice) {
                            templateLastShownDate.put(zennenixModel.getImageGuid(), lastShownTimeStamp);
                            prefEditor.putLong(zennenixModel.getImageGuid(), lastShownTimeStamp);
                        }

                        prefEditor.apply();

                        // The whole batch goes out under one new notification ID, and
                        // totalShowCount rises by one per batch, not per template.
                        pushOnlyNotificationId++;
                        sendPush(templateForDevice, pushOnlyNotificationId);

                        totalShowCount++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            StringBuilder s = new StringBuilder();
            s.append("total show count is reached! totalShowCount:");
            s.append(totalShowCount);
            s.append(" maxShowCount:");
            s.append(maxShowCount);
        }

    }

    /**
     * Moves vanished devices to the missing set, stores every current device with a known UUID as
     * active, and sends an event at once if any of them is new. Without any known UUID it does
     * nothing.
     */
    private void setActiveDevices(List<Beacon> devices) {
        // check if devices uuid is same as init config
        ZennenixInitModel initModel = ZennenixInstance.sharedInstance().getInitParams();
        if (zennenixUuidSet == null) {
            zennenixUuidSet = new HashSet<>();
        }
        if (initModel != null) {
            // The set only grows: UUIDs from earlier init models stay in it.
            zennenixUuidSet.addAll(initModel.getUUIDList());
        }
        if (zennenixUuidSet.isEmpty()) {
            return;
        }

        // Must run before the active set is refreshed, because it finds vanished devices by
        // comparing the old active set with this scan.
        updateMissingDevicesList(devices);

        // A device counts as new only if it has a known UUID and is neither active nor waiting in
        // the missing set, so a device that returns before its exit call does not trigger another
        // event.
        boolean hasNewDevice = false;
        for (Beacon device : devices) {
            String majorMinor = ZennenixConfig.getMajorMinor(device, false);
            if (!activeDeviceSet.containsKey(majorMinor) && !missingDeviceSet.containsKey(device)) {
                if (ZennenixConfig.ContainsIgnoringCase(zennenixUuidSet, device.getId1().toString())) {
                    hasNewDevice = true;
                    break;
                }
            }
        }

        // Every known device is stored or overwritten, so the active set holds the newest RSSI and
        // distance.
        for (Beacon device : devices) {
            if (ZennenixConfig.ContainsIgnoringCase(zennenixUuidSet, device.getId1().toString())) {
                String majorMinor = ZennenixConfig.getMajorMinor(device, false);
                activeDeviceSet.put(majorMinor, device);
            }
        }

        // A new device triggers an immediate event regardless of the search interval.
        if (hasNewDevice) {
            multipleEventClient();
        }
    }

    /**
     * For each missing device: if it is active again it is dropped; if it has been away longer
     * than zennenixExitInterval an exit call is sent and it is dropped; otherwise it waits. For
     * example, with a 30 s interval, a device missing since 100 s and a timeNow of 135 s has been
     * away 35 s and gets an exit call.
     */
    private void checkMissingDevicesList() {
        if (!missingDeviceSet.isEmpty()) {
            ArrayList<Beacon> toRemove = new ArrayList<>();
            for (Beacon device : missingDeviceSet.keySet()) {
                String majorMinor = ZennenixConfig.getMajorMinor(device, false);
                if (!activeDeviceSet.containsKey(majorMinor)) {
                    if ((timeNow - missingDeviceSet.get(device)) > zennenixExitInterval) {
                        try {
                            exitClientDo(ZennenixConfig.getMajorMinor(device, false));
                            toRemove.add(device);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    toRemove.add(device);
                }
            }

            // Removal happens after the loop, so the key set being iterated is not changed
            // mid-loop.
            if (!toRemove.isEmpty()) {
                for (Beacon element : toRemove) {
                    missingDeviceSet.remove(element);
                }
            }
        }
        // Stamped even when nothing was missing, so the next pass waits a full exit interval.
        lastCheckMissingCallTime = System.currentTimeMillis();
    }

    /**
     * Moves every active device that is absent from this scan into missingDeviceSet, stamped with
     * timeNow. A null list moves all active devices; an empty list with an empty active set
     * changes nothing. Removal goes through the iterator, so the map can be changed while walking
     * it.
     */
    private void updateMissingDevicesList(List<Beacon> devices) {
        Iterator<Map.Entry<String, Beacon>> it = activeDeviceSet.entrySet().iterator();
        if (devices == null || activeDeviceSet.isEmpty()) {
            if (devices == null || devices.isEmpty()) {
                while (it.hasNext()) {
                    Beacon value = it.next().getValue();
                    missingDeviceSet.put(value, timeNow);
                    it.remove();
                }
            }
        } else {
            while (it.hasNext()) {
                Beacon value = it.next().getValue();
                if (!devices.contains(value)) {
                    missingDeviceSet.put(value, timeNow);
                    it.remove();
                }
            }
        }
    }

    /**
     * Builds the event JSON sent by eventClientDo: token, location, one entry per device from the
     * thrusted or active set, network kind, battery, advertising pair, request IDs, radio type,
     * notification setting and the thrust flag.
     */
    private void multipleEventClient() {
        Map<String, Object> zennenixParams = new HashMap<>();
        ZennenixInitModel initModel = ZennenixInstance.sharedInstance().getInitParams();

        try {
            // With no init model the exception is caught and the accessToken key is left out.
            zennenixParams.put("accessToken", initModel.getAccessToken());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (mLastLocation != null) {
                zennenixParams.put("latitude", String.valueOf(mLastLocation.getLatitude()));
                zennenixParams.put("longitude", String.valueOf(mLastLocation.getLongitude()));
            } else {
                zennenixParams.put("latitude", "0.0");
                zennenixParams.put("longitude", "0.0");
            }
        } catch (Exception e) {
            zennenixParams.put("latitude", "0.0");
            zennenixParams.put("longitude", "0.0");
            e.printStackTrace();
        }

        HashMap<String, Beacon> deviceSet = isInThrustMode ? thrustedDevices : activeDeviceSet;

        ArrayList<HashMap<String, String>> deviceParamList = new ArrayList<>();

        for (HashMap.Entry<String, Beacon> beaconEntry : deviceSet.entrySet()) {
            Beacon device = beaconEntry.getValue();
            HashMap<String, String> singleDeviceParams = new HashMap<>();

            singleDeviceParams.put("majorMinor", ZennenixConfig.getMajorMinor(device, false));
            singleDeviceParams.put("rssi", Integer.toString(device.getRssi()));
            // Distance is in metres and sent in centimetres; for example, 1.25 becomes "125.0".
            singleDeviceParams.put("distance", Double.toString(device.getDistance() * 100));
            singleDeviceParams.put("proximity", ZennenixConfig.proximityToString(device.getDistance()));
            singleDeviceParams.put("battery", (device.getDataFields().get(0)).toString());

            deviceParamList.add(singleDeviceParams);
        }

        String networkStatus = null;
        ConnectivityManager cn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nf = cn.getActiveNetworkInfo();
        if (nf != null) {
            networkStatus = nf.getTypeName();
        }

        // Only Wi-Fi and mobile are reported, as "wifi" and "data"; any other or no network leaves
        // the key out.
        if (networkStatus != null && networkStatus.equalsIgnoreCase("WIFI")) {
            zennenixParams.put("networkStatus", "wifi");
        } else if (networkStatus != null && networkStatus.equalsIgnoreCase("MOBILE")) {
            zennenixParams.put("networkStatus", "data");
        }

        zennenixParams.put("devices", deviceParamList);

        localBattery = getBatteryState();

        // Two decimals with an English locale, so the decimal separator is a dot whatever the
        // device locale.
        zennenixParams.put("batteryLevel", String.format(Locale.ENGLISH, "%.2f", localBattery.getLevel()));
        zennenixParams.put("batteryState", localBattery.getState());

        if (zennenixLastAdPair != null) {
            zennenixParams.put("idfa", zennenixLastAdPair.first);
            zennenixParams.put("optout", zennenixLastAdPair.second);
        } else {
            zennenixParams.put("idfa", "");
            zennenixParams.put("optout", "true");
        }

        try {
            String ctidID = UUID.randomUUID().toString().toUpperCase(Locale.ENGLISH);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
            zennenixParams.put("ctid", ctidID);
            zennenixParams.put("timestamp", currentDateandTime);
            zennenixParams.put("ostype", ZennenixConstant.ANDROID);
            zennenixParams.put("rat", ZennenixConfig.getNetworkType(Zennenix.this));
            zennenixParams.put("notificationStatus", NotificationManagerCompat.from(this).areNotificationsEnabled());
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Tells the server whether the event came from the close-range thrust path.
        if (isInThrustMode) {
            zennenixParams.put("tapEvent", "true");
        } else {
            zennenixParams.put("tapEvent", "false");
        }

        String eventParams = mGson.toJson(zennenixParams);
        eventClientDo(eventParams);
    }

    private void startAlarmManager() {
        try {
            Intent alarmIntent = new Intent(this, Zennenix.class);
            PendingIntent pi = PendingIntent.getService(this, 0, alarmIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            zennenixAlarm = (AlarmManager) getSystemService(ALARM_SERVICE);
            zennenixAlarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + zennenixGeneralInterval,
                    zennenixGeneralInterval, pi);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops templates whose "action" action has no value, sends impression calls for the rest,
     * then shows normal and HTML5 templates together in one notification under the given ID and
     * each push-only template with text in its own notification. A push-only template with empty
     * text shows nothing and instead reports its first action and broadcasts it to the app.
     */
    @SuppressLint("NewApi")
    private void sendPush(ArrayList<ZennenixTemplateModel> templates, long id) {
        StringBuilder sbuilder = new StringBuilder();
        sbuilder.append("SEND PUSH called with size:");
        sbuilder.append(templates.size());

        ArrayList<ZennenixTemplateModel> templateContentBatch = null;
        ZennenixConstant.ZennenixTemplateType templateBatchType = ZennenixConstant.ZennenixTemplateType.ZENNENIX_TEMPLATE_TYPE_NORMAL;

        String accessToken = null;
        try {
            accessToken = ZennenixInstance.sharedInstance().getInitParams().getAccessToken();
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList<ZennenixTemplateModel> offlineTemplateList = new ArrayList<>();

        // Iteration uses a copy because templates are removed from the list inside the loop.
        ArrayList<ZennenixTemplateModel> tempCopy = new ArrayList<>();

        tempCopy.clear();
        tempCopy.addAll(templates);

        for (ZennenixTemplateModel temp : tempCopy) {
            if (temp.getActions() != null && temp.getActions().size() > 0) {

                for (ZennenixAction act : temp.getActions()) {
                    if (act != null && act.getType().equals("action")) {
                        if (act.getValue() == null || act.getValue().isEmpty()) {
                            // The removal changes the caller's list, which is why the loop walks a
                            // copy.
                            templates.remove(temp);
                        }
                    }
                }
            }
        }

        // Impression link and impression notify go out for every remaining template before its
        // type is examined, including push-only templates with empty text.
        for (ZennenixTemplateModel gt : templates) {

            callImpressionLink(gt.getImpressionLink());
            impressionNotifyClient(accessToken, gt.getImageGuid(), gt.getTransactionId());

            // Template types are compared with enum ordinals. Normal and HTML5 templates share one
            // batch, and the batch type is whichever of the two came last; for example, [normal,
            // html5] gives HTML5.
            if (gt.getType() == ZennenixConstant.ZennenixTemplateType.ZENNENIX_TEMPLATE_TYPE_NORMAL.ordinal()) {

                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("T1 template guid:");
                stringBuilder.append(gt.getImageGuid());

                templateBatchType = ZennenixConstant.ZennenixTemplateType.ZENNENIX_TEMPLATE_TYPE_NORMAL;

                if (templateContentBatch == null) {
                    templateContentBatch = new ArrayList<>();
                }

                templateContentBatch.add(gt);
            } else if (gt.getType() == ZennenixConstant.ZennenixTemplateType.ZENNENIX_TEMPLATE_TYPE_PUSH_ONLY.ordinal() &&
                    (gt.getPushText() != null && !gt.getPushText().isEmpty())) {
                // Each push-only template with text gets its own notification and its own new ID;
                // in offline mode it is also queued for notifyTemplateForPush.
                ArrayList<ZennenixTemplateModel> singlePushContent = new ArrayList<>();
                singlePushContent.add(gt);

                if (ZennenixConstant.OFFLINE_SDK) {
                    offlineTemplateList.add(gt);
                }
                pushOnlyNotificationId++;
                createLocalPush(singlePushContent, pushOnlyNotificationId, ZennenixConstant.ZennenixTemplateType.ZENNENIX_TEMPLATE_TYPE_PUSH_ONLY);
            } else if (gt.getType() == ZennenixConstant.ZennenixTemplateType.ZENNENIX_TEMPLATE_TYPE_PUSH_ONLY.ordinal() && gt.getPushText() != null) {
                try {
                    String parameters;

                    Map<String, Object> zennenixNotifyClientParams = new HashMap<>();
                    String value = "";
                    String type = "";

                    // Only the first action is reported; without a valued action the type and
                    // value are sent empty.
                    if (gt.hasAction() && gt.getActions().get(0).hasValue()) {
                        type = gt.getActions().get(0).getValueType();
                        value = gt.getActions().get(0).getValue();
                    }

                    try {
                        zennenixNotifyClientParams.put("accessToken", accessToken);
                        zennenixNotifyClientParams.put("guid", gt.getImageGuid());
                        zennenixNotifyClientParams.put("actionValue", value);
                        zennenixNotifyClientParams.put("type", type);
                        if (gt.getTransactionId() != null) {
                            zennenixNotifyClientParams.put("transactionId", gt.getTransactionId());
                        }

                        try {
                            String ctidID = UUID.randomUUID().toString().toUpperCase(Locale.ENGLISH);
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                            String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
                            zennenixNotifyClientParams.put("ctid", ctidID);
                            zennenixNotifyClientParams.put("timestamp", currentDateandTime);
                            zennenixNotifyClientParams.put("ostype", ZennenixConstant.ANDROID);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        parameters = mGson.toJson(zennenixNotifyClientParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                        parameters = "";
                    }

                    // On a failure building the JSON an empty string is sent.
                    makeNotifyClientRequest(parameters);
                    try {
                        Intent intent = new Intent("com.zennenix.sdk.templateresultaction");
                        intent.putExtra("ZENNENIX_ACTION_TYPE", type);
                        intent.putExtra("ZENNENIX_ACTION_VALUE", value);
                        // A global broadcast, not a local one, so any receiver registered for this
                        // action gets the action type and value.
                        sendBroadcast(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (gt.getType() == ZennenixConstant.ZennenixTemplateType.ZENNENIX_TEMPLATE_TYPE_HTML5.ordinal()) {
                if (templateContentBatch == null) {
                    templateContentBatch = new ArrayList<>();
                }

                templateContentBatch.add(gt);

                templateBatchType = ZennenixConstant.ZennenixTemplateType.ZENNENIX_TEMPLATE_TYPE_HTML5;
            }
        }

        // The batch uses the ID passed in. In offline mode the push-only templates shown in this
        // call are reported together with the batch in one notifyTemplate request.
        if (templateContentBatch != null && templateContentBatch.size() > 0) {
            createLocalPush(templateContentBatch, id, templateBatchType);

            if (ZennenixConstant.OFFLINE_SDK) {
                templateContentBatch.addAll(offlineTemplateList);
                notifyTemplateForPush(templateContentBatch, accessToken);
            }
        } else if (ZennenixConstant.OFFLINE_SDK && !offlineTemplateList.isEmpty()) {
            // Push-only templates shown without a batch are reported on their own.
            notifyTemplateForPush(offlineTemplateList, accessToken);
        }
    }

    /**
     * Sends notifyClient JSON and ignores the result; errors only print.
     */
    private void makeNotifyClientRequest(String parameters) {
        try {
            mZennenixService.notifyClient(parameters, new Callback<NotifyClientResponse>() {
                @Override
                public void onSuccess(NotifyClientResponse response) {
                    response.getResult();
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports an impression for one template; transactionId is included only when present. A
     * failure building the JSON sends an empty string.
     */
    private void impressionNotifyClient(String accessToken, String guid, String transactionId) {
        Map<String, Object> zennenixParams = new HashMap<>();
        String parameters = "";

        try {
            zennenixParams.put("accessToken", accessToken);
            zennenixParams.put("guid", guid);
            zennenixParams.put("type", "impression");
            if (transactionId != null) {
                zennenixParams.put("transactionId", transactionId);
            }

            try {
                String ctidID = UUID.randomUUID().toString().toUpperCase(Locale.ENGLISH);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
                zennenixParams.put("ctid", ctidID);
                zennenixParams.put("timestamp", currentDateandTime);
                zennenixParams.put("ostype", ZennenixConstant.ANDROID);

            } catch (Exception e) {
                e.printStackTrace();
            }

            parameters = mGson.toJson(zennenixParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        makeNotifyClientRequest(parameters);
    }

    /**
     * Stores the guid-to-transaction map in the shared LRU cache under the given key, replacing
     * any earlier entry.
     */
    private void saveGuidTidList(String key, HashMap<String, String> guidTidList) {

        ZennenixSimpleCache.getInstance().getLru().put(key, guidTidList);

    }

    /**
     * Reports which device each shown template matched. In offline mode the response carries a
     * transaction ID and per-guid show counts; each cached template with a listed guid gets that
     * transaction ID and show count, and the guid-to-transaction map is saved to the cache.
     */
    private void notifyTemplateForPush(ArrayList<ZennenixTemplateModel> templateList, String accessToken) {
        Map<String, Object> zennenixNotifyTemplatePushParams = new HashMap<>();
        StringBuilder s;

        s = new StringBuilder();
        s.append("NOTIFY TEMPLATE PUSH called:");
        s.append(templateList.toString());

        ArrayList<HashMap<String, String>> deviceGuidList = new ArrayList<>();

        for (ZennenixTemplateModel model : templateList) {

            s = new StringBuilder();
            s.append("adding guid:");
            s.append(model.getImageGuid());
            s.append(" in guidDeviceList for device:");
            s.append(model.getDevice());

            HashMap<String, String> map = new HashMap<>();
            map.put("device", model.getDevice());
            map.put("guid", model.getImageGuid());
            deviceGuidList.add(map);
        }

        String parameters = "";

        try {
            zennenixNotifyTemplatePushParams.put("accessToken", accessToken);
            zennenixNotifyTemplatePushParams.put("guidDeviceList", deviceGuidList);

            try {
                String ctidID = UUID.randomUUID().toString().toUpperCase(Locale.ENGLISH);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
                zennenixNotifyTemplatePushParams.put("ctid", ctidID);
                zennenixNotifyTemplatePushParams.put("timestamp", currentDateandTime);
                zennenixNotifyTemplatePushParams.put("ostype", ZennenixConstant.ANDROID);

            } catch (Exception e) {
                e.printStackTrace();
            }


            parameters = mGson.toJson(zennenixNotifyTemplatePushParams);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            mZennenixService.notifyTemplate(parameters, new Callback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    StringBuilder s = new StringBuilder();
                    s.append("onResponse response:");
                    s.append(response);

                    String responseBody = response.getResponse();
                    s = new StringBuilder();
                    s.append("repsonse body:");
                    s.append(responseBody);

                    if (ZennenixConstant.OFFLINE_SDK) {
                        try {

                            // The response body is parsed as JSON; a body that fails to parse is
                            // caught and the update is skipped.
                            ZennenixTemplateNotifyResult result = mGson.fromJson(responseBody, ZennenixTemplateNotifyResult.class);

                            if (result != null) {
                                String transactionID = result.getTransactionId();
                                ArrayList<ZennenixTemplateGuidShowCount> list = result.getTemplateResult();
                                ArrayList<ZennenixTemplateModel> updatedTemplates = new ArrayList<>();
                                ZennenixTemplateOptions zennenixTemplateOptions;
                                for (ZennenixTemplateGuidShowCount t : list) {
                                    // The lock is taken per result entry, so the offline event
                                    // merge can run between entries.
                                    synchronized (merchantTemplateListMap) {
                                        if (merchantTemplateListMap != null && merchantTemplateListMap.size() > 0) {
                                            for (String merchantId : merchantTemplateListMap.keySet()) {
                                                for (ZennenixTemplateModel m : merchantTemplateListMap.get(merchantId)) {
                                                    if (m.getImageGuid().equals(t.getGuid())) {
                                                        m.setTransactionId(transactionID);
                                                        zennenixTemplateOptions = m.getOptions();
                                                        zennenixTemplateOptions.setShowCount(t.getShowCount());
                                                        updatedTemplates.add(m);

                                                        guidTransactionIdMap.put(m.getImageGuid(), transactionID);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                s = new StringBuilder();
                                s.append("modified templates count:");
                                s.append(updatedTemplates.size());

                                // Saved only when at least one cached template matched.
                                if (updatedTemplates.size() > 0 && guidTransactionIdMap.size() > 0) {
                                    saveGuidTidList("com.zennenix.guid.tid.list.content", guidTransactionIdMap);
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the tap intent, sound and text of one notification from the first template of the
     * batch, decodes escaped code points in the text, then posts it either at once or after the
     * rich image loads or times out.
     */
    private void createLocalPush(ArrayList<ZennenixTemplateModel> templateContentBatch, final long id, ZennenixConstant.ZennenixTemplateType type) {
        StringBuilder zennenixStringBuilder = new StringBuilder();
        zennenixStringBuilder.append("CREATE PUSH called with size:");
        zennenixStringBuilder.append(templateContentBatch.size());

        PackageManager pm = getPackageManager();
        String packageName = getApplicationContext().getPackageName();
        ApplicationInfo appInfo = getApplicationInfo();
        int labelRes = appInfo.labelRes;
        String applicationName = labelRes == 0 ? String.valueOf(appInfo.nonLocalizedLabel) : getString(labelRes);

        // The first template alone decides whether a rich image is loaded.
        final String richPushImage = templateContentBatch.get(0).getRichPushImage();

        // A single push-only template selects the single-content path.
        final int templateCount = templateContentBatch.size();

        int soundId = R.raw.zennenix_notification;

        final Intent resultIntent = new Intent(this, ZennenixMainActivity.class);
        resultIntent.putExtra("ZENNENIX_API_USER", apiUserEndpoint);

        String pushMessage = null;

        // One push-only template carries its own sound. The name before the first dot is
        // lower-cased and looked up in the app's raw resources; for example, "Chime.mp3" becomes
        // "chime", and a missing resource falls back to the default sound.
        if (templateCount == 1 && type.equals(ZennenixConstant.ZennenixTemplateType.ZENNENIX_TEMPLATE_TYPE_PUSH_ONLY)) {
            ZennenixTemplateModel singlePushZennenixContent = templateContentBatch.get(0);
            pushMessage = singlePushZennenixContent.getPushText();
            zennenixStringBuilder = new StringBuilder();
            zennenixStringBuilder.append("pushText single :");
            zennenixStringBuilder.append(pushMessage);

            resultIntent.setAction("com.zennenix.template.push");
            resultIntent.putExtra("com.zennenix.template.content.single", singlePushZennenixContent);

            String resourceName = singlePushZennenixContent.getNotificationSound();
            if (resourceName != null) {
                try {
                    zennenixStringBuilder = new StringBuilder();
                    zennenixStringBuilder.append("resource received:");
                    zennenixStringBuilder.append(resourceName);

                    resourceName = resourceName.split("\\.")[0];
                    resourceName = resourceName.toLowerCase();

                    zennenixStringBuilder = new StringBuilder();
                    zennenixStringBuilder.append("resource check for name:");
                    zennenixStringBuilder.append(resourceName);

                    soundId = getResources().getIdentifier(resourceName, "raw", getPackageName());

                    if (soundId == 0) {
                        zennenixStringBuilder = new StringBuilder();
                        zennenixStringBuilder.append("resource not found with name:");
                        zennenixStringBuilder.append(resourceName);
                        soundId = R.raw.zennenix_notification;
                    }
                } catch (Exception e) {
                    zennenixStringBuilder = new StringBuilder();
                    zennenixStringBuilder.append("got exception trying to get resource:");
                    zennenixStringBuilder.append(resourceName);
                    soundId = R.raw.zennenix_notification;
                }
            }
        } else if (templateCount > 0 &&
                type.equals(ZennenixConstant.ZennenixTemplateType.ZENNENIX_TEMPLATE_TYPE_NORMAL)) {
            pushMessage = templateContentBatch.get(0).getPushText();
            zennenixStringBuilder = new StringBuilder();
            zennenixStringBuilder.append("pushText batch :");
            zennenixStringBuilder.append(pushMessage);

            // Normal and HTML5 batches use the first template's push text and pass the whole batch
            // to the activity; the action tells the activity which type to render.
            resultIntent.setAction("com.zennenix.template.normal");
            resultIntent.putParcelableArrayListExtra("com.zennenix.template.content.batch",
                    templateContentBatch);

        } else if (templateCount > 0 &&
                type.equals(ZennenixConstant.ZennenixTemplateType.ZENNENIX_TEMPLATE_TYPE_HTML5)) {
            pushMessage = templateContentBatch.get(0).getPushText();
            zennenixStringBuilder = new StringBuilder();
            zennenixStringBuilder.append("pushText batch :");
            zennenixStringBuilder.append(pushMessage);

            resultIntent.setAction("com.zennenix.template.html5");
            resultIntent.putParcelableArrayListExtra("com.zennenix.template.content.batch",
                    templateContentBatch);
        }

        try {
            ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
            // The app icon is the default small icon; buildNotification replaces it when the
            // params name a drawable.
            int iconSmall = ai.icon;

            final int finalSoundId = soundId;
            try {
                String nPushMessageTemp = null;

                ArrayList<String> encodedUnicodePlaceholder = new ArrayList<>();

                // check whether pushText contains escaped unicode
                if (pushMessage != null && pushMessage.contains("<0x") && pushMessage.contains(">")) {
                    nPushMessageTemp = pushMessage;
                    while (nPushMessageTemp.contains("<0x")) {

                        int prefixIndex = nPushMessageTemp.indexOf("<0x");
                        // The '>' closing this sequence is the first one after its prefix.
                        int postfixIndex = nPushMessageTemp.indexOf(">", prefixIndex);

                        String encodedUnicode = nPushMessageTemp.substring(prefixIndex, postfixIndex + 1);

                        // convert encoded unicode to String
                        int codePoint = Integer.decode(encodedUnicode.replace("<0x", "0x").replace(">", ""));

                        // replace removes every occurrence of the sequence, so each pass strips at
                        // least one "<0x" and the loop ends.
                        nPushMessageTemp = nPushMessageTemp.replace(encodedUnicode, new String(Character.toChars(codePoint)));

                        // save placeholders which should be replaced with original strings in pushText
                        encodedUnicodePlaceholder.add(encodedUnicode);
                    }

                    // replace placeholders with original unicode Strings
                    if (encodedUnicodePlaceholder.size() > 0) {
                        for (String placeholder : encodedUnicodePlaceholder) {
                            int originalPrefixIndex = placeholder.indexOf("<");
                            int originalPostfixIndex = placeholder.indexOf(">");

                            // The text between '<' and '>' still starts with "0x", which
                            // Integer.decode reads as hexadecimal.
                            String extractedPlaceholder = placeholder.substring(originalPrefixIndex + 1, originalPostfixIndex);

                            // convert Unicode hex String to original String
                            int originalPlaceholderInt = Integer.decode(extractedPlaceholder);

                            pushMessage = pushMessage.replace(placeholder, new String(Character.toChars(originalPlaceholderInt)));
                        }
                    }

                    encodedUnicodePlaceholder.clear();
                }

            } catch (IllegalArgumentException | IndexOutOfBoundsException nfe) {
                // A malformed sequence leaves the push text as it came.
                nfe.printStackTrace();
            }

            // A final copy for the image callbacks, taken after decoding.
            final String pushText = pushMessage;

            // Without an image URL the notification is posted at once.
            if (richPushImage == null) {
                buildNotification(resultIntent, id, finalSoundId, pushMessage, null, iconSmall, templateContentBatch);
            } else {
                // The shared image loader is set up once per process, with a weak memory cache and
                // a 100 MB (100 × 1024 × 1024 bytes) disk cache.
                if (!ImageLoader.getInstance().isInited()) {
                    DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                            .resetViewBeforeLoading(true)
                            .cacheOnDisk(true)
                            .cacheInMemory(true)
                            .build();

                    ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getApplicationContext())
                            .defaultDisplayImageOptions(defaultOptions)
                            .memoryCache(new WeakMemoryCache())
                            .diskCacheSize(100 * 1024 * 1024).build();

                    ImageLoader.getInstance().init(configuration);
                }

                // If the image does not arrive within 5 seconds, the notification is shown without
                // it. Whichever of the timer and the loader finishes first cancels the other
                // through the shared field, and only the first posts the notification.
                final AtomicBoolean richPushPosted = new AtomicBoolean();
                richPushImageTimeout = new CountDownTimer(5000L, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        richPushImageTimeout = null;
                        if (richPushPosted.compareAndSet(false, true)) {
                            buildNotification(resultIntent, id, finalSoundId, pushText, null, iconSmall, templateContentBatch);
                        }
                    }
                };
                richPushImageTimeout.start();
                // Cached copies of the URL are removed, so the image is fetched again for each
                // notification.
                MemoryCacheUtils.removeFromCache(richPushImage, ImageLoader.getInstance().getMemoryCache());
                DiskCacheUtils.removeFromCache(richPushImage, ImageLoader.getInstance().getDiskCache());

                ImageLoader.getInstance().loadImage(richPushImage, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        super.onLoadingStarted(imageUri, view);

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        StringBuilder s = new StringBuilder();
                        s.append("onLoadingComplete: ");
                        s.append(imageUri);
                        if (richPushImageTimeout != null) {
                            richPushImageTimeout.cancel();
                            richPushImageTimeout = null;
                        }
                        if (richPushPosted.compareAndSet(false, true)) {
                            buildNotification(resultIntent, id, finalSoundId, pushText, loadedImage, iconSmall, templateContentBatch);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        StringBuilder s = new StringBuilder();
                        s.append("onLoadingFailed: ");
                        s.append(imageUri);
                        super.onLoadingFailed(imageUri, view, failReason);
                        if (richPushImageTimeout != null) {
                            richPushImageTimeout.cancel();
                            richPushImageTimeout = null;
                        }
                        if (richPushPosted.compareAndSet(false, true)) {
                            buildNotification(resultIntent, id, finalSoundId, pushText, null, iconSmall, templateContentBatch);
                        }
                    }

                    // A cancelled load leaves the timer running, so the text-only notification is
                    // posted when it finishes.
                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        super.onLoadingCancelled(imageUri, view);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the notification: high priority, big-text style, fixed light colour, a sound taken
     * from a raw resource ID, optional accent colour and large image, and a tap intent that opens
     * the result activity.
     */
    private void buildNotification(Intent resultIntent, long id, int finalSoundId, String pushText, Bitmap largeIcon, int iconSmall, ArrayList<ZennenixTemplateModel> templateContentBatch) {
        int zennenixDrawableFromApp = getDrawableFromApp(getApplicationContext());

        // A drawable named in the params overrides the app icon; 0 means no usable name was found.
        if (zennenixDrawableFromApp != 0) {
            iconSmall = zennenixDrawableFromApp;
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(iconSmall)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(pushText))
                .setLights(Color.parseColor("#890A5B"), 500, 500)
                .setContentText(pushText)
                .setAutoCancel(true)
                .setSound(Uri.parse("android.resource://" + getApplicationContext()
                        .getPackageName() + "/" + finalSoundId))
                .setPriority(Notification.PRIORITY_HIGH);

        try {
            if (ZennenixInstance.sharedInstance().getParams() != null &&
                    ZennenixInstance.sharedInstance().getParams().getNotificationColor() != null) {
                String notifyColor = ZennenixInstance.sharedInstance().getParams().getNotificationColor();
                if (notifyColor != null && !notifyColor.isEmpty()) {
                    // Colour and large icon share one try, so an unparsable colour string also
                    // leaves the large icon unset.
                    int colorInt = Color.parseColor(notifyColor);
                    mBuilder.setColor(colorInt);
                }

            }

            if (largeIcon != null) {
                mBuilder.setLargeIcon(largeIcon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The ID is cast to int and serves both as the PendingIntent request code and as the
        // notification ID; FLAG_UPDATE_CURRENT gives each ID its own extras, and a repeated ID
        // replaces the earlier notification.
        int notifyID = (int) id;
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, notifyID, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentIntent(resultPendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Public visibility lets the full text show on the lock screen from Lollipop on.
            mBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
        }

        // Gets an instance of the NotificationManager service
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Builds the notification and issues it.

        StringBuilder sb = new StringBuilder();
        sb.append("notification id long:");
        sb.append(id);
        sb.append(" temp count:");
        sb.append(templateContentBatch.size());
        mNotifyMgr.notify(notifyID, mBuilder.build());
    }

    /**
     * Stores the access token, the whole init model as JSON and the current hour since the epoch;
     * checkInitState reads the token and the hour.
     */
    private void saveInitParams(ZennenixInitModel initModel) {
        long currTimeStampinHours = TimeUnit.MILLISECONDS.toHours(System.currentTimeMillis());

        StringBuilder s = new StringBuilder();
        s.append("saving init TS minutes:");
        s.append(currTimeStampinHours);

        String json = mGson.toJson(initModel);

        mSharedPreferences.edit()
                .putString("ZENNENIX_ACCESS_TOKEN", initModel.getAccessToken())
                .putString("ZENNENIX_INIT_MODEL", json)
                .putLong("ZENNENIX_TIMESTAMP_LAST_INIT", currTimeStampinHours).apply();
    }

    /**
     * Returns the drawable resource ID named by the notification small-icon param, or 0 when the
     * name is missing, blank, unknown or any lookup throws.
     */
    public static int getDrawableFromApp(Context context) {
        int resId = 0;
        try {
            if (ZennenixInstance.sharedInstance().getParams() != null &&
                    ZennenixInstance.sharedInstance().getParams().getNotificationSmallIcon() != null) {
                String name = ZennenixInstance.sharedInstance().getParams().getNotificationSmallIcon();
                if (name != null && name.trim().length() != 0) {
                    resId = context.getResources().getIdentifier(name, "drawable",
                            context.getPackageName());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resId;
    }

    /*
     * Create a GoogleApiClient instance and connect it
     */
    private synchronized void buildGoogleApiClient() {
        try {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
            mGoogleApiClient.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*
     * Called when the GoogleApiClient has connected.
     */
    @Override
    public void onConnected(Bundle connectionHint) {

        // With permission, the last known location is read first so requests have coordinates
        // before the first update, then periodic updates are requested.
        if (mGoogleApiClient != null) {

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                startLocationUpdates();
            }
            if (mLastLocation != null) {
                StringBuilder s = new StringBuilder();
                s.append("connected to location service. acc:");
                s.append(mLastLocation.getAccuracy());
                s.append(" provider:");
                s.append(mLastLocation.getProvider());
                s.append(" lat:");
                s.append(mLastLocation.getLatitude());
                s.append(" long:");
                s.append(mLastLocation.getLongitude());
            }
        }
    }

    /**
     * Nothing is done on suspension; onStartCommand reconnects the client on the next start.
     */
    @Override
    public void onConnectionSuspended(int cause) {

    }

    /**
     * Failures are not retried here; onStartCommand calls connect again on the next start.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Refer to the reference doc for ConnectionResult to see what error codes might
        // be returned in onConnectionFailed.
        StringBuilder bleshstringBuilder = new StringBuilder();
        bleshstringBuilder.append("GoogleApiClient connection failed: ConnectionResult.getErrorCode() = ");
        bleshstringBuilder.append(connectionResult.getErrorCode());
    }

    /*
     * Called with the result of adding or removing geofences.
     */
    @Override
    public void onResult(@NonNull Status status) {
        if (status.isSuccess()) {

            // Update state and save in shared preferences. A removal clears the list at once, so
            // the flag follows the list: set after an add, clear after a removal alone.
            mGeofencesAdded = !mGeofenceList.isEmpty();
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putBoolean("com.zennenix.sdk.GEOFENCES_ADDED_KEY", mGeofencesAdded).apply();
        } else {
            GeofenceErrorMessages.getErrorString(this, status.getStatusCode());
        }
    }

    /**
     * Sets up a low-priority location request that relies on locations requested by other apps.
     */
    private LocationRequest createLocationRequest() {
        // Updates every 30 s at most, and as often as every 5 s when other apps' requests deliver
        // locations, with no power spent by this request.
        LocationRequest request = new LocationRequest();
        request.setInterval(30000L);

        request.setFastestInterval(5000L);
        request.setPriority(LocationRequest.PRIORITY_NO_POWER);
        return request;
    }

    /**
     * Requests location updates from the FusedLocationApi.
     */
    private void startLocationUpdates() {
        // Permission is checked again because it can be revoked after the client was built.
        LocationRequest request = createLocationRequest();
        try {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, request, this);
            } else {
                Log.i(TAG, "Missing ACCESS_FINE_LOCATION permission!");
            }
        } catch (Exception e) {
            e.printStackTrace();

            StringBuilder s = new StringBuilder();
            s.append("Failed to request location updates. cause:");
            s.append(e.getMessage());
        }
    }

    /**
     * Called when a location update arrives; registers pending geofences.
     */
    @Override
    public void onLocationChanged(Location location) {

        // Every update replaces the stored location, including in requests already being built
        // elsewhere.
        mLastLocation = location;

        if (mLastLocation != null) {

            StringBuilder s = new StringBuilder();
            s.append("location update received. acc:");
            s.append(mLastLocation.getAccuracy());
            s.append(" provider:");
            s.append(mLastLocation.getProvider());
            s.append(" lat:");
            s.append(mLastLocation.getLatitude());
            s.append(" long:");
            s.append(mLastLocation.getLongitude());

            // Geofences left unregistered because the client was not connected are registered on
            // the first update after it connects.
            if (!mGeofencesAdded && mGeofenceList.size() > 0) {
                String message = "registering pending geofences... (";
                message += String.valueOf(mGeofenceList.size());
                message += ")";

                registerGeofences();
            } else {
                if (mGeofencesAdded && mGeofenceList.size() > 0) {
                    s = new StringBuilder();
                    s.append("mGeofencesAdded:");
                    s.append(mGeofencesAdded);
                    s.append(" list:");
                    s.append(mGeofenceList);

                }
            }
        }
    }

    /**
     * Adds a geofence for every location with a positive radius to the geofence list.
     */
    private synchronized void populateGeofenceList(ArrayList<ZennenixGeoModel> locationSet) {
        // Appends to mGeofenceList and skips locations whose radius is 0 or less. Callers run
        // removeGeofences first, but when the client is not connected that call returns without
        // clearing the list, so the new entries are appended to the old ones.
        ArrayList<Geofence> newGeofenceList = new ArrayList<>();
        try {
            for (ZennenixGeoModel model : locationSet) {
                if (model.getRadius() <= 0) {
                    continue;
                }
                // The guid becomes the request ID, with entry and exit transitions and no expiry.
                Geofence geoFence = new Geofence.Builder()
                        .setRequestId(model.getGuid())
                        .setCircularRegion(
                                model.getLatitude(),
                                model.getLongitude(),
                                model.getRadius())
                        .setExpirationDuration(Geofence.NEVER_EXPIRE)
                        .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER |
                                Geofence.GEOFENCE_TRANSITION_EXIT)
                        .build();
                newGeofenceList.add(geoFence);
            }
            mGeofenceList.addAll(newGeofenceList);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private GeofencingRequest getGeofencingRequest() {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // The INITIAL_TRIGGER_ENTER flag indicates that geofencing service should trigger a
        // GEOFENCE_TRANSITION_ENTER notification when the geofence is added and if the device
        // is already inside that geofence.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);

        // Add the geofences to be monitored by geofencing service.
        builder.addGeofences(mGeofenceList);

        // Return a GeofencingRequest.
        return builder.build();
    }

    public void registerGeofences() {
        // Without a connection a new client is built when permission is granted, unless one is
        // still connecting. The connect call runs asynchronously, so registration happens later,
        // from onLocationChanged.
        if (mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
            StringBuilder zennenixStringBuilder = new StringBuilder();
            zennenixStringBuilder.append("Failed to register geofences. ");
            zennenixStringBuilder.append(R.string.not_connected);
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            if (mGoogleApiClient == null || !mGoogleApiClient.isConnecting()) {
                buildGoogleApiClient();
            }

        }
        if (mGoogleApiClient.isConnected()) {
            try {
                LocationServices.GeofencingApi.addGeofences(
                        mGoogleApiClient,
                        getGeofencingRequest(),
                        getGeofencePendingIntent()
                ).setResultCallback(this); // Result processed in onResult().
            } catch (SecurityException securityException) {
                // Catch exception generated if the app does not use ACCESS_FINE_LOCATION permission.
                logSecurityException(securityException);
            }
        }

    }

    /**
     * Does nothing without a connected client, keeping the list and the flag. Otherwise it removes
     * every geofence registered through the shared PendingIntent and clears the list and flag at
     * once, without waiting for onResult.
     */
    public void removeGeofences() {
        if (mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
            StringBuilder zennenixStringBuilder = new StringBuilder();
            zennenixStringBuilder.append("Failed to remove geofences. ");
            zennenixStringBuilder.append(R.string.not_connected);
            return;
        }
        try {
            // Remove geofences.
            LocationServices.GeofencingApi.removeGeofences(
                    mGoogleApiClient,
                    // This is the same pending intent that was used in addGeofences().
                    getGeofencePendingIntent()
            ).setResultCallback(this); // Result processed in onResult().

            mGeofenceList.clear();
            mGeofencesAdded = false;
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putBoolean("com.zennenix.sdk.GEOFENCES_ADDED_KEY", mGeofencesAdded).apply();

        } catch (SecurityException securityException) {
            // Catch exception generated if the app does not use ACCESS_FINE_LOCATION permission.
            logSecurityException(securityException);
        }
    }

    /**
     * Gets a PendingIntent to send with the request to add or remove Geofences. Location Services
     * issues the Intent inside this PendingIntent whenever a geofence transition occurs for the
     * current list of geofences.
     *
     * @return A PendingIntent for the IntentService that handles geofence transitions.
     */
    private PendingIntent getGeofencePendingIntent() {
        // Reuse the PendingIntent if we already have it.
        if (mGeofencePendingIntent != null) {
            return mGeofencePendingIntent;
        }
        Intent intent = new Intent(this, GeofenceTransitionsIntentService.class);
        // We use FLAG_UPDATE_CURRENT so that we get the same pending intent back when calling
        // addGeofences() and removeGeofences().
        mGeofencePendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.
                FLAG_UPDATE_CURRENT);
        return mGeofencePendingIntent;
    }

    private void logSecurityException(SecurityException securityException) {
    }

    /**
     * Shows any templates in the response, then either removes all geofences when the server asks
     * for it or replaces them with the new geo data. sendPush may remove templates from the
     * response's own list.
     */
    private void makeNotifyLocationRequest(String parameters) {
        mZennenixService.notifyLocation(parameters, new Callback<ZennenixGeoTempModel>() {
            @Override
            public void onSuccess(ZennenixGeoTempModel response) {
                if (response != null) {
                    StringBuilder s = new StringBuilder();
                    s.append("onZennenixGeoSuccess:");
                    s.append(response);

                    if (response.getTemplates() != null && response.getTemplates().size() > 0) {
                        try {
                            pushOnlyNotificationId++;
                            sendPush(response.getTemplates(), pushOnlyNotificationId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (response.isDeleteGoefences()) {
                        removeGeofences();
                    } else {
                        try {
                            if (response.isGeoDataAvailable()) {
                                removeGeofences();
                                ArrayList<ZennenixGeoModel> locationSet = response.getLocationSet();
                                populateGeofenceList(locationSet);
                                registerGeofences();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Passing a null receiver returns the last sticky battery broadcast without registering
     * anything. Missing values stay -1, and the same model object is updated and returned on every
     * call.
     */
    private ZennenixBatteryModel getBatteryState() {
        Intent batteryStatus = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int batteryScale = -1;
        int batteryLevel = -1;
        int batteryStatusResult = -1;
        if (batteryStatus != null) {
            batteryStatusResult = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            batteryLevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            batteryScale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        }
        if (localBattery == null) {
            localBattery = new ZennenixBatteryModel(batteryStatusResult, batteryLevel, batteryScale);
        } else {
            localBattery.setParams(batteryStatusResult, batteryLevel, batteryScale);
        }

        StringBuilder s = new StringBuilder();
        s.append("battery status:");
        s.append(batteryStatusResult);
        s.append(" level:");
        s.append(batteryLevel);
        s.append(" scale:");
        s.append(batteryScale);
        s.append(" b:");
        s.append(localBattery);
        return localBattery;
    }

    /**
     * The advertising-ID call blocks, so it runs on the AsyncTask's background thread. The pair
     * holds the ID and the limit-ad-tracking flag, which is sent as optout; any failure yields an
     * empty ID with opt-out true.
     */
    private class RetrieveGoogleAdId extends AsyncTask<Void, Void, Pair<String, Boolean>> {
        @Override
        protected Pair<String, Boolean> doInBackground(Void... params) {
            Pair<String, Boolean> zennenixAdvertisingInfo = Pair.create("", true);
            try {
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());

                if (adInfo != null) {
                    zennenixAdvertisingInfo = Pair.create(adInfo.getId(), adInfo.isLimitAdTrackingEnabled());
                }
            } catch (GooglePlayServicesRepairableException e) {
                zennenixAdvertisingInfo = Pair.create("", true);
                e.printStackTrace();
            } catch (GooglePlayServicesNotAvailableException e) {
                zennenixAdvertisingInfo = Pair.create("", true);
                e.printStackTrace();
            } catch (IOException e) {
                zennenixAdvertisingInfo = Pair.create("", true);
                e.printStackTrace();
            } catch (Exception e) {
                zennenixAdvertisingInfo = Pair.create("", true);
                e.printStackTrace();
            }

            return zennenixAdvertisingInfo;
        }

        @Override
        protected void onPostExecute(Pair<String, Boolean> zennenixAdPair) {
            // Runs on the main thread and continues the start through recordAdId and handleStart.
            recordAdId(zennenixAdPair);
        }
    }

    /**
     * Beacons with unknown UUIDs pass through unchanged. Known ones get extra data fields [offset
     * flag, decoded value] written in place and are kept, except those failing the range check or
     * throwing, which are dropped. In the thrust path the returned list is ignored, so there only
     * the in-place fields take effect.
     */
    private ArrayList<Beacon> filterRandomMajorMinor(ArrayList<Beacon> beacons) {
        ArrayList<Beacon> zennenixDevices = new ArrayList<>();

        for (Beacon b : beacons) {
            if (!ZennenixConfig.ContainsIgnoringCase(zennenixUuidSet, b.getId1().toString())) {
                zennenixDevices.add(b);
            } else {
                Identifier majorId = b.getId2();
                Identifier minorId = b.getId3();

                int major;
                int minor;
                int offset;
                boolean hasOffset;

                try {
                    int rawMajor = majorId.toInt();
                    minor = minorId.toInt();

                    // The lowest bit of the second identifier is the flag that says whether the
                    // third identifier is offset. Bits 8 to 15 hold the offset. For example, id2
                    // 0x0301 gives hasOffset true and offset 3.
                    hasOffset = (rawMajor & 1) == 1;
                    offset = ((rawMajor >> 8) & 0xFF);

                    // The check keeps the decoded value inside 0 to 65535 and applies even when
                    // the flag is clear; for example, minor 2 with offset 4 is dropped.
                    if (offset > minor || minor + offset > 65535) {
                        continue;
                    }

                    // An even offset is subtracted and an odd offset is added. For example, minor
                    // 100 with offset 4 gives major 96, and with offset 3 it gives 103. When the flag
                    // is clear, the minor is used as is.
                    if (hasOffset && (offset % 2) == 0) {
                        major = minor - offset;
                    } else if (hasOffset && (offset % 2) == 1) {
                        major = minor + offset;
                    } else {
                        major = minor;
                    }

                    // Index 0 holds 1 or 0 for the flag and index 1 the decoded value; the Beacon
                    // itself is changed, so the same object stored in the device sets carries
                    // these fields.
                    List<Long> extraFields = new ArrayList<>();
                    extraFields.add(0, (long) (hasOffset ? 1 : 0));
                    extraFields.add(1, (long) major);

                    b.setExtraDataFields(extraFields);

                    zennenixDevices.add(b);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return zennenixDevices;
    }
}
