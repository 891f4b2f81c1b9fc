package com.miralio.helpers;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Resolves titles that name a string resource of the app in the stored device language; any
 * other title is raw text and is returned as it is.
 */
public class LocalizationHelper {

    private Context context;
    private SharedPrefHelper sharedPrefHelper;

    public LocalizationHelper(Context context, SharedPrefHelper sharedPrefHelper) {
        this.context = context;
        this.sharedPrefHelper = sharedPrefHelper;
    }

    public String getLocalizedTitle(String title) {
        // getIdentifier returns 0 when no string resource has this name, which is the case for
        // plain-text titles.
        int id = context.getResources().getIdentifier(title, "string", context.getPackageName());
        if (id == 0) {
            return title;
        }
        // The change is made on a copy, so the app's own configuration keeps its locale.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        // This is the current default locale's language code, read anew on each call.
        configuration.setLocale(new Locale(sharedPrefHelper.getDeviceLang()));
        return context.createConfigurationContext(configuration).getString(id);
    }
}
