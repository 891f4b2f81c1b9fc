package io.huq.sourcekit;

import android.app.Application;

/**
 * Stand-in for Huq's HISourceKit, a data-sharing service that no registry serves. It sends
 * nothing; it only keeps whether recording is on.
 */
public class HISourceKit {

    private static final HISourceKit instance = new HISourceKit();

    private boolean recording;

    public static HISourceKit getInstance() {
        return instance;
    }

    public void recordWithAPIKey(String apiKey, Application application) {
        this.recording = true;
    }

    public void stopRecording() {
        this.recording = false;
    }

    public boolean isRecording() {
        return recording;
    }
}
