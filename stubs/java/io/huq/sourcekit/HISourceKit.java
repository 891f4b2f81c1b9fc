package io.huq.sourcekit;

import android.app.Application;

/**
 * Stand-in for Huq's HISourceKit, a data-sharing service that no registry serves. It records and
 * sends nothing.
 */
public class HISourceKit {

    private static final HISourceKit instance = new HISourceKit();

    public static HISourceKit getInstance() {
        return instance;
    }

    public void recordWithAPIKey(String apiKey, Application application) {
    }

    public void stopRecording() {
    }
}
