/*
 * Reads and writes app settings in one private preferences file opened by the constructor, and
 * derives screen measures and device facts from the stored Context.
 */
package com.miralio.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.provider.Settings;

import java.util.Locale;

/**
 * Stored settings of the app. The preferences are held statically, so the static getters read
 * what any instance wrote.
 */
public class SharedPrefHelper {

    private static final String PREFS_NAME = "miralio_preferences";
    /**
     * Set by each constructor call, and every later instance reassigns it to the same file, so the
     * static getters need at least one instance to have been built, or they throw
     * NullPointerException.
     */
    private static SharedPreferences preferences;
    private Context context;

    public SharedPrefHelper(Context context) {
        // The application context is kept rather than the caller's, so an activity passed in is
        // not retained.
        this.context = context.getApplicationContext();
        preferences = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getDataShareStatus() {
        return preferences.getBoolean("dataShareStatus", false);
    }

    public void setDataShareStatus(boolean status) {
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after sees the new value.
        preferences.edit().putBoolean("dataShareStatus", status).apply();
    }

    public static int getUnreadNotificationCount() {
        return preferences.getInt("unreadNotificationCount", 0);
    }

    public void setUnreadNotificationCount(int count) {
        preferences.edit().putInt("unreadNotificationCount", count).apply();
    }

    public String getUserEmail() {
        return preferences.getString("userEmail", null);
    }

    public void setUserEmail(String email) {
        preferences.edit().putString("userEmail", email).apply();
    }

    public String getUserPassword() {
        return preferences.getString("userPassword", null);
    }

    public void setUserPassword(String password) {
        preferences.edit().putString("userPassword", password).apply();
    }

    /**
     * The account name of the app being previewed, not the e-mail.
     */
    public String getUsername() {
        return preferences.getString("username", null);
    }

    public void setUsername(String username) {
        preferences.edit().putString("username", username).apply();
    }

    public boolean getIsTabMenu() {
        return preferences.getBoolean("isTabMenu", false);
    }

    public void setIsTabMenu(boolean isTabMenu) {
        preferences.edit().putBoolean("isTabMenu", isTabMenu).apply();
    }

    public int getActionBarColor() {
        // When unset, the default colour parsed from the hex literal is returned.
        return preferences.getInt("actionBarColor", Color.parseColor("#0096D1"));
    }

    public int getMotionWidth() {
        return preferences.getInt("motionWidth", 0);
    }

    public void setMotionWidth(Context context, int width) {
        // Writes through the given context to the same file name, so getMotionWidth reads the
        // value back.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt("motionWidth", width).apply();
    }

    /**
     * Until the refresh button is dragged it sits just below the tab strip, leaving the tab titles
     * readable.
     */
    public int getMotionHeight() {
        return preferences.getInt("motionHeight", getTabHeight());
    }

    public void setMotionHeight(Context context, int height) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt("motionHeight", height).apply();
    }

    public int getStatusBarHeight() {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the system dimension is not found.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Height of the tab strip: 48 dp.
     */
    public int getTabHeight() {
        // Converts dp to pixels by screen density and truncates: density 2.0 gives 96, density 1.5
        // gives 72, density 1.33 gives 63.
        return (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getDeviceLang() {
        // The language code of the default locale, such as en; nothing stored is read.
        return Locale.getDefault().getLanguage();
    }

    /**
     * The registration id as the GCM library keeps it; empty before registration.
     */
    public String getRegistrationId(Context context) {
        // Read from the preferences file named by the GCM library, not from this helper's file.
        return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE).getString("regId", "");
    }
}
