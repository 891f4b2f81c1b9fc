/*
 * Shows a splash screen with a shimmer and a fading-in image, then moves on to LoginActivity after
 * six seconds. onCreate inflates the layout and keeps the image view. Each onResume clears local
 * files, turns data sharing on, starts or stops HISourceKit recording, clears the badge when
 * unread notifications exist, and starts a timer thread. onPause interrupts that thread, which
 * cancels the move to login if the thread is still sleeping. onResume uses the injected fields, so
 * injection through injectActivity must have happened by then.
 */
package com.miralio.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.emlakbulans.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.miralio.helpers.FileDownloader;
import com.miralio.helpers.NetworkHelper;
import com.miralio.helpers.SharedPrefHelper;
import com.miralio.interfaces.ActivityComponent;

import io.huq.sourcekit.HISourceKit;

import javax.inject.Inject;

import me.leolin.shortcutbadger.ShortcutBadger;

public class SplashPreview extends AveActivity {

    @Inject
    NetworkHelper networkHelper;
    @Inject
    SharedPrefHelper sharedPrefHelper;
    @Inject
    FileDownloader fileDownloader;
    private ImageView dynamicSplash;
    /**
     * Replaced on every onResume; onPause interrupts only the latest one.
     */
    private Thread splashTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.preview_splash);

        ShimmerFrameLayout mShimmerViewContainer = (ShimmerFrameLayout) findViewById(R.id.shimmer_view_container);
        mShimmerViewContainer.startShimmerAnimation();

        dynamicSplash = (ImageView) findViewById(R.id.dynamic_splash);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        dynamicSplash.startAnimation(fadeIn);

        // All of this runs on every onResume, not only on first launch, so returning to the screen
        // repeats it and starts the timer again; onPause stops the previous one.
        fileDownloader.clearLocalFiles(this);

        sharedPrefHelper.setDataShareStatus(true);
        startHuqService();

        if (SharedPrefHelper.getUnreadNotificationCount() > 0)
            cleanNotificationCount();

        // Sleeps 6000 ms off the UI thread, then starts LoginActivity and finishes this screen. An
        // interrupt during the sleep skips both and only prints the stack trace.
        splashTimer = new Thread() {
            public void run() {
                try {
                    sleep(6000);
                    startActivity(new Intent(SplashPreview.this, LoginActivity.class));
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        splashTimer.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // If the thread has already woken and started LoginActivity, this interrupt has no effect
        // on it.
        splashTimer.interrupt();
    }

    @Override
    public AppCompatActivity injectActivity(ActivityComponent activityComponent) {
        activityComponent.inject(this);
        return this;
    }

    /**
     * Acts only when the network is connected. It records with HISourceKit when the stored share
     * status is true, and otherwise stops recording if an instance exists. Any exception is caught
     * and dropped, so this call never ends onResume early.
     */
    private void startHuqService() {
        try{
            if(networkHelper.isConnected()){
                if(SharedPrefHelper.getDataShareStatus()) {
                    HISourceKit.getInstance().recordWithAPIKey("YOUR_HUQ_API_KEY", this.getApplication());
                } else {
                    if (HISourceKit.getInstance() != null) {
                        HISourceKit.getInstance().stopRecording();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sets the stored unread count to 0 and removes the launcher badge where the launcher supports
     * badges. Errors are logged rather than thrown.
     */
    private void cleanNotificationCount() {
        try {
            sharedPrefHelper.setUnreadNotificationCount(0);

            if (ShortcutBadger.isBadgeCounterSupported(this)) {
                ShortcutBadger.removeCount(this);
            }

        } catch (Exception e) {
            Log.e("Badger clean error : ", e.getLocalizedMessage());
        }
    }

}
