/*
 * Builds ACTION_VIEW intents for four social sites by appending the given name or id to each
 * site's base URL.
 */
package com.miralio.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Intents that open a social profile in the browser or the app that handles its URL.
 */
public class ShareUtil {

    public static Intent getOpenFacebookIntent(Context context, String name) {
        return view("https://www.facebook.com/" + name);
    }

    public static Intent getOpenTwitterIntent(Context context, String name) {
        return view("https://twitter.com/" + name);
    }

    public static Intent getOpenGooglePlusIntent(Context context, String id) {
        return view("https://plus.google.com/" + id);
    }

    public static Intent getOpenInstagramIntent(Context context, String name) {
        return view("https://www.instagram.com/" + name);
    }

    /**
     * The intent names no package, so Android resolves it to whichever installed app handles the
     * URL, asking the user if several do.
     */
    private static Intent view(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
}
