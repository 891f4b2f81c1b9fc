/*
 * Blocking helper that form-encodes a map and POSTs it with HttpURLConnection, so on Android it
 * must run off the main thread; only an HTTP 200 answer counts as success.
 */
package com.miralio.util;

import android.content.Context;

import com.miralio.helpers.SharedPrefHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class ServerUtilities {

    /**
     * Sends the params form-encoded as a POST request; throws if the server does not answer 200.
     */
    public static void post(String endpoint, Map<String, String> params, Context context, SharedPrefHelper sharedPrefHelper) throws IOException {
        StringBuilder body = new StringBuilder();
        // Pairs follow the map's iteration order; values are UTF-8 URL-encoded and null becomes
        // empty, so {q=a b, x=null} gives q=a+b&x=.
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(param.getKey()).append('=').append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
        }
        byte[] bytes = body.toString().getBytes("UTF-8");
        HttpURLConnection conn = (HttpURLConnection) new URL(endpoint).openConnection();
        try {
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // Uses the byte count, not the character count, so multi-byte UTF-8 text is declared
            // at its true length.
            conn.setFixedLengthStreamingMode(bytes.length);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            // Blocks until the server answers; any other status, even 201 or 204, is a failure.
            int status = conn.getResponseCode();
            if (status != 200) {
                throw new IOException("Post failed with error code " + status);
            }
        } finally {
            // Runs on the success path and the throwing path alike.
            conn.disconnect();
        }
    }
}
