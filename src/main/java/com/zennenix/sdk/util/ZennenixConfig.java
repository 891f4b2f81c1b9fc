/*
 * Static helpers that turn device, display and beacon data into strings and numbers for the SDK: a
 * screen size string, a distance bucket, a beacon major:minor pair, pixel and dp conversions, an
 * MD5 hex digest, a mobile network label and a case-insensitive set lookup. Most are stand-alone
 * and take a Context as a parameter. The screen size helper instead reads the context held by the
 * ZennenixInstance singleton, so that context must be set before it is called.
 */
package com.zennenix.sdk.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;

import org.altbeacon.beacon.Beacon;

public class ZennenixConfig {
    /**
     * Puts the smaller side first so the string does not depend on orientation: a real size of
     * 1920 by 1080 gives "1080x1920" whether the device is held landscape or portrait.
     */
    @TargetApi(17)
    public static synchronized String getRealScreenResolution() {
        // gets the real screen resolution with soft keys
        WindowManager windowManager = (WindowManager) ZennenixInstance.sharedInstance().getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        Point outPoint = null;
        try {
            outPoint = new Point();
            // include navigation bar
            display.getRealSize(outPoint);
        } catch (Exception e) {
            e.printStackTrace();
        }

        int width = 0;
        int height = 0;

        // outPoint is null only if creating the Point threw; after a getRealSize failure it is
        // still (0,0), which gives "0x0".
        if (outPoint != null) {
            width = Math.max(outPoint.x, outPoint.y);
            height = Math.min(outPoint.x, outPoint.y);
        }

        String realScreenResolution = Integer.toString(height) + "x" + Integer.toString(width);

        return realScreenResolution;
    }

    /**
     * The bounds are strict: -1 gives "unknown", exactly 0.5 gives "near", and 3.0 or more gives
     * "far".
     */
    public static String proximityToString(Double proximity) {
        String prox;

        if (proximity < 0) {
            prox = "unknown";
        } else if (proximity < 0.5) {
            prox = "immediate";
        } else if (proximity < 3.0) {
            prox = "near";
        } else {
            prox = "far";
        }

        return prox;
    }

    /**
     * When extra data fields are present and either the offline flag or the override is set,
     * entries 0 and 1 become major and minor, so that list must then hold at least two entries;
     * otherwise id2 and id3 are used. Fields [100, 7] give "100:7".
     */
    public static synchronized String getMajorMinor(Beacon beacon, boolean overrideServerConfigVersion) {
        String major = "";
        String minor = "";

        if ((!beacon.getExtraDataFields().isEmpty() && ZennenixConstant.OFFLINE_SDK) || (!beacon.getExtraDataFields().isEmpty() && overrideServerConfigVersion)) {
            long longvalue = beacon.getExtraDataFields().get(0);
            major = Long.valueOf(longvalue).toString();
            longvalue = beacon.getExtraDataFields().get(1);
            minor = Long.valueOf(longvalue).toString();
        } else {
            major = beacon.getId2().toString();
            minor = beacon.getId3().toString();
        }

        return major + ":" + minor;
    }

    public static float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // The 160f forces float math: at densityDpi 480 the factor is 3.0, so 300 px is 100 dp,
        // while integer division would make 240/160 equal 1 instead of 1.5.
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    /**
     * Returns the hex MD5 of the string's bytes in the platform default charset, or "" if no MD5
     * provider exists.
     */
    public static String md5(String s) {
        String digest = "";
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            digester.update(s.getBytes());
            byte[] hash = digester.digest();
            StringBuilder sb = new StringBuilder();
            // Masking with 0xff gives the unsigned value 0–255, so byte -1 prints as ff.
            for (byte aHash : hash) {
                // Two hex digits per byte: 0x0A adds "0a", so the output is always 32 characters.
                sb.append(String.format("%02x", aHash & 0xff));
            }
            digest = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return digest;
    }

    public static String getNetworkType(Context context){
        TelephonyManager teleMan = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        // Any value not listed falls through to "New type of network"; NETWORK_TYPE_UNKNOWN has
        // its own "Unknown" label.
        int type = teleMan.getNetworkType();
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "1xRTT";
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "CDMA";
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "EDGE";
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "eHRPD";
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return "EVDO rev. 0";
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return "EVDO rev. A";
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return "EVDO rev. B";
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return "GPRS";
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return "HSDPA";
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return "HSPA";
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "HSPA+";
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return "HSUPA";
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "iDen";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "LTE";
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return "UMTS";
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return "Unknown";
        }
        return "New type of network";
    }

    /**
     * A linear scan that stops at the first case-insensitive match, so "Beacon" matches "BEACON";
     * an empty set or a null s gives false.
     */
    public static boolean ContainsIgnoringCase(HashSet<String> hashSet,String s) {
        boolean containsResult = false;
        for (String item:hashSet){
            if (item.equalsIgnoreCase(s)) {
                return true;
            }
        }
        return containsResult;
    }

    /**
     * screenLayout packs several fields, so the size bits are masked out first; both LARGE and
     * XLARGE count.
     */
    private static boolean isTablet(Context context){
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
