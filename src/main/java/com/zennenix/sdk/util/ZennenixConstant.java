/*
 * Shared constants for the SDK: intent actions and extras, SharedPreferences keys, server field
 * values, feedback codes, default scan and interval timings, and small enums for template, button,
 * notification and app-state kinds. Most fields are static final primitives or strings, which Java
 * treats as compile-time constants: other classes copy their values when they are compiled, so
 * changing one means recompiling the classes that use it. API_URL and OFFLINE_SDK are not final,
 * so they are read at run time and can be reassigned.
 */
package com.zennenix.sdk.util;

public class ZennenixConstant {
    public static String API_URL = "https://api.example/web/";

    public final static String ZENNENIX_TEMPLATE_RESULT_ACTION = "com.zennenix.sdk.templateresultaction";
    public final static String ZENNENIX_TEMPLATE_CONTENT_SINGLE = "com.zennenix.template.content.single";
    public final static String ZENNENIX_TEMPLATE_CONTENT_BATCH = "com.zennenix.template.content.batch";
    public final static String ZENNENIX_GUID_TID_LIST_CONTENT = "com.zennenix.guid.tid.list.content";
    public final static String ZENNENIX_IS_HOST_APP_RUNNING = "ZENNENIX_IS_HOST_APP_RUNNING";
    public final static String ZENNENIX_HOST_APP_RUNNING_STATUS = "ZENNENIX_HOST_APP_RUNNING_STATUS";
    public final static String ZENNENIX_TIMESTAMP_LAST_INIT = "ZENNENIX_TIMESTAMP_LAST_INIT";
    public final static String ZENNENIX_AD_ID = "ZENNENIX_ADVERTISING_ID";
    /**
     * Sent as the "ostype" value in the click report that ZennenixLinkMovementMethod builds.
     */
    public final static String ANDROID = "2";
    public final static String ZENNENIX_AD_USER_OPTOUT = "optout";
    public final static String ZENNENIX_AD_ID_UNKNOWN = "";
    public final static String ZENNENIX_ACTION_TEMPLATE_NORMAL = "com.zennenix.template.normal";
    public final static String ZENNENIX_ACTION_TEMPLATE_PUSH = "com.zennenix.template.push";
    public final static String ZENNENIX_ACTION_TEMPLATE_HTML5 = "com.zennenix.template.html5";


    public final static String ZENNENIX_STATUS_INTENT = "ZENNENIX_STATUS_INTENT";
    public final static String ZENNENIX_STATUS = "ZENNENIX_STATUS";
    public final static String ZENNENIX_API_USER = "ZENNENIX_API_USER";
    /**
     * Preferences key that holds the init model as JSON; ZennenixInstance.getInitParams parses it
     * with Gson and treats a missing value as no model.
     */
    public final static String ZENNENIX_INIT_MODEL = "ZENNENIX_INIT_MODEL";
    public final static String ZENNENIX_ACCESS_TOKEN = "ZENNENIX_ACCESS_TOKEN";
    public final static String ZENNENIX_INTEGRATION_ID = "ZENNENIX_INTEGRATION_ID";
    /**
     * This class enforces no relation between a DEFAULT value and the MIN value beside it; each is
     * a plain number.
     */
    public final static long ZENNENIX_DEFAULT_BETWEEN_SCAN_MILLISECONDS = 1000;
    public final static long ZENNENIX_MIN_BETWEEN_SCAN_MILLISECONDS = 500;
    public final static long ZENNENIX_DEFAULT_EXIT_EVENT_INTERVAL_MILLISECONDS = 30000;
    public final static long ZENNENIX_DEFAULT_SEARCH_INTERVAL_MILLISECONDS = 60000;
    public final static long ZENNENIX_DEFAULT_GENERAL_INTERVAL_MILLISECONDS = 5000;
    public final static long ZENNENIX_DEFAULT_SCAN_PERIOD_MILLISECONDS = 1100;
    public final static long ZENNENIX_MIN_SCAN_PERIOD_MILLISECONDS = 1000;
    public final static long ZENNENIX_ANDROID_N_MIN_SCAN_PERIOD_MILLISECONDS = 6000;
    public final static long ZENNENIX_INIT_VALID_FOR_HOURS = 24;
    public final static long ZENNENIX_INIT_VALID_FOR_HOURS_OFFLINE = 48;

    public final static String GEOFENCES_ADDED_KEY = "com.zennenix.sdk.GEOFENCES_ADDED_KEY";
    public final static String GEO_LIST = "com.zennenix.sdk.GEO_LIST";
    public final static String BROADCAST_ZENNENIX_GEO = "com.zennenix.sdk.BROADCAST_ZENNENIX_GEO";
    public final static String GEO_TRANSITION = "com.zennenix.sdk.GEO_TRANSITION";
    public final static String BROADCAST_INIT = "BROADCAST_INIT";
    public final static String BROADCAST_INIT_SUCCESSFUL = "BROADCAST_INIT_SUCCESSFUL";
    /**
     * Includes the "://" separator, so a host and path are appended directly after it.
     */
    public final static String SCHEME_ZENNENIX_WEBURL = "http://";

    public final static String ZENNENIX_ACTION_TYPE = "ZENNENIX_ACTION_TYPE";
    public static final String ZENNENIX_ACTION_VALUE = "ZENNENIX_ACTION_VALUE";


    public final static String FEEDBACK_INFO_CLOSE              = "infoClose";
    public final static String FEEDBACK_INFO_POSITIVE           = "infoLike";
    public final static String FEEDBACK_INFO_CANCEL             = "infoHideCancel";
    public final static String FEEDBACK_INFO_NEGATIVE_IRRELEVANT= "infoHideIrrelevant";
    public final static String FEEDBACK_INFO_NEGATIVE_DISTURBING= "infoHideDisturbing";
    public final static String FEEDBACK_INFO_NEGATIVE_ALWAYS    = "infoHideAlways";
    public final static String BROADCAST_GUID_TID_LIST_INTENT = "com.zennenix.guid.tid.list.intent";
    public final static String ENABLE_BUNDLE_LIST = "enableBundleList";
    /**
     * ZennenixInstance uses this both as the name of the SharedPreferences file and as the key
     * inside it that stores the persistent id.
     */
    public final static String PREF_UNIQUE_ID = "ZENNENIX_UNIQUE_SP_ID";
    public final static String ZENNENIX_STOP_SERVICE = "ZENNENIX_STOP_SERVICE";
    public final static String BROADCAST_STOP_ZENNENIX = "BROADCAST_STOP_ZENNENIX";
    /**
     * SimpleDateFormat pattern for click reports: a 24-hour clock (HH) with milliseconds (SSS),
     * formatted in the device's default time zone.
     */
    public final static String TIME_STAMP_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
    public final static String ZENNENIX_TEST_FEED_CONTENT = "ZENNENIX_TEST_FEED_CONTENT";
    public final static String ZENNENIX_TEST_DEVICE_LIST_FEEDER = "ZENNENIX_TEST_DEVICE_LIST_FEEDER";
    public final static String BROADCAST_CHANGE_STATE_ZENNENIX = "BROADCAST_CHANGE_STATE_ZENNENIX";
    public final static String ZENNENIX_EDITTEXT = "textField";
    public final static String ZENNENIX_RATINGFIELD = "ratingField";

    public final static int ZENNENIX_LRU_CACHE_SIZE = 2048;

    /**
     * Because this is a compile-time false, the compiler can drop blocks guarded by it in the
     * classes that read it; the same holds for DEBUG_MODE.
     */
    public final static boolean ZENNENIX_TEMPLATE_DEBUG = false;

    public enum ZennenixActionButtonType{
        ZENNENIX_ACTION_BUTTON,
        ZENNENIX_CLOSE_BUTTON
    }

    public enum ZennenixTemplateType{
        ZENNENIX_TEMPLATE_TYPE_NORMAL,
        ZENNENIX_TEMPLATE_TYPE_PUSH_ONLY,
        ZENNENIX_TEMPLATE_TYPE_HTML5
    }

    public enum ZennenixNotifyServerType{
        ZENNENIX_NOTIFY_TEMPLATE_VIEW ,
        ZENNENIX_NOTIFY_TEMPLATE_EVENT ,
        ZENNENIX_NOTIFY_TEMPLATE_INFO ,
        ZENNENIX_NOTIFY_TEMPLATE_CLOSE_IMAGE
    }

    /**
     * Returned by ZennenixInstance.getState: Foreground or Background when the app's own process
     * has that exact importance, Unknown when the process list is unavailable, and Service in
     * every other case.
     */
    public enum ZennenixState{
        ZennenixStateService,
        ZennenixStateForeground,
        ZennenixStateBackground,
        ZennenixStateUnknown
    }

    public static final String closeButton = "closeButton";
    public static final String closeImage = "closeImage";

    public static final String BATTERY_STATUS_UNKNOWN = "unknown";
    public static final String BATTERY_STATUS_PLUGGED = "plugged";
    public static final String BATTERY_STATUS_UNPLUGGED = "unplugged";
    public static final String BATTERY_STATUS_FULL = "full";

    public static final String SDK_VERSION = "3.4.6";
    public static final String PACKAGE_NAME = "com.zennenix.sdk";
    public static final String ZENNENIX_HOST_APP = "com.zennenix.sdk.hostapp";

    public static final boolean DEBUG_MODE = false;
    /**
     * Not final, so getMajorMinor reads it on each call; setting it to true switches beacon ids to
     * the extra data fields.
     */
    public static boolean OFFLINE_SDK = false;
}
