/*
 * Splash of the previewed app. onCreate shows the splash image from the files folder and stores
 * whether the app uses a tab menu. After SPLASH_DELAY it starts the activity that MenuHelper
 * chooses, hands on the liveObj and navObj extras, and finishes itself.
 */
package com.miralio.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.emlakbulans.R;
import com.github.ybq.android.spinkit.SpinKitView;
import com.miralio.MiraLioApplication;
import com.miralio.constants.Constants;
import com.miralio.helpers.ApiRequestManager;
import com.miralio.helpers.MenuHelper;
import com.miralio.helpers.NetworkHelper;
import com.miralio.helpers.ScreenHelper;
import com.miralio.helpers.SharedPrefHelper;
import com.miralio.interfaces.ActivityComponent;
import com.miralio.models.MainModel;

import javax.inject.Inject;

/**
 * Splash of the previewed app: shows its downloaded splash image, then opens its tab or drawer
 * menu with the main and navigation JSON.
 */
public class StageSplashActivity extends AveActivity {

    /**
     * How long the splash stays, in milliseconds: 2000 ms, which is two seconds.
     */
    private static final int SPLASH_DELAY = 2000;
    @Inject SharedPrefHelper sharedPrefHelper;
    @Inject NetworkHelper networkHelper;
    @Inject ApiRequestManager apiRequestManager;
    @Inject ScreenHelper screenHelper;
    @Inject MiraLioApplication app;
    @Inject MenuHelper menuHelper;
    @BindView(R.id.dynamic_splash) ImageView dynamicSplash;
    @BindView(R.id.progress_bar) SpinKitView mProgress;
    @BindView(R.id.splash) RelativeLayout splash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stage_splash);
        ButterKnife.bind(this);

        // liveObj must be in the intent; it is final so that the delayed Runnable can pass it on.
        final MainModel liveObj = (MainModel) getIntent().getSerializableExtra("liveObj");
        // AppListFragment saved the image under the last segment of its URL.
        String[] allParts = liveObj.getSplashImage().getImageURL().split("/");
        // Example: an image URL ending in /img/splash.png gives the file name splash.png;
        // decodeFile returns null when it cannot read the file, and the view is then left without
        // an image.
        dynamicSplash.setImageBitmap(BitmapFactory.decodeFile(Constants.Miralio_Preferences_FilePath + "/" + allParts[allParts.length - 1]));
        // LayoutHelper reads the menu kind back when it places and reloads the refresh button.
        sharedPrefHelper.setIsTabMenu(liveObj.isTabMenu());

        // The Handler is made on the main thread, so the Runnable runs there once the delay has
        // passed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The menu kind is read back from SharedPrefHelper, where it was written above,
                // and not from liveObj.
                Intent intent = new Intent(StageSplashActivity.this, menuHelper.getMenuActivity(sharedPrefHelper.getIsTabMenu()));
                intent.putExtra("liveObj", liveObj);
                intent.putExtra("navObj", getIntent().getSerializableExtra("navObj"));
                startActivity(intent);
                // finish takes the splash off the back stack, so Back from the menu does not
                // return to it.
                finish();
            }
        }, SPLASH_DELAY);
    }

    @Override
    public AppCompatActivity injectActivity(ActivityComponent activityComponent) {
        activityComponent.inject(this);
        return this;
    }
}
