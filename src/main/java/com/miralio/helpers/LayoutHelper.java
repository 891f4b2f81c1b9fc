/*
 * Loads remote background images into layouts and adds a draggable refresh button to a
 * RelativeLayout. The button's margins are saved through SharedPrefHelper on every drag and
 * restored when the button is created, so it reappears where it was left. A touch released within
 * 100 ms counts as a tap. A tap shows a progress view, fetches fresh JSON on a background thread,
 * starts a new activity with that data and finishes the current one. The progress view is kept in
 * a field between the task's pre- and post-execute steps.
 */
package com.miralio.helpers;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.emlakbulans.R;
import com.miralio.constants.Constants;
import com.miralio.models.ImageModel;
import com.miralio.util.ImageManager;

import java.util.Calendar;

import javax.inject.Inject;

public class LayoutHelper {

    private SharedPrefHelper sharedPrefHelper;
    private Activity activity;
    private ApiRequestManager apiRequestManager;
    /**
     * Set anew on each refresh tap in onPreExecute and dismissed in onPostExecute; null until the
     * first tap.
     */
    private ProgressViewHelper progressViewHelper;

    @Inject
    public LayoutHelper(SharedPrefHelper sharedPrefHelper, Activity activity, ApiRequestManager apiRequestManager) {
        this.sharedPrefHelper = sharedPrefHelper;
        this.activity = activity;
        this.apiRequestManager = apiRequestManager;
    }

    public void setBackgroundImage(ViewGroup layout, ImageModel imageModel) {
        ImageManager.downloadImageWithPicasso(activity, imageModel.getImageURL(), layout);
    }

    public void setBackgroundImageFromUrl(ViewGroup layout, String imageURL) {
        ImageManager.downloadImageWithPicasso(activity, imageURL, layout);
    }

    /**
     * actIntent decides which reload path a tap takes, and act is the activity that gets restarted
     * and finished.
     */
    public void setRelativeLayoutRefreshButton(RelativeLayout layout, final Intent actIntent, final Activity act) {
        Button btn = new Button(activity);
        btn.setBackgroundResource(R.drawable.refreshbutton);
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The margins last saved by ACTION_MOVE restore the dragged position.
        buttonParams.leftMargin = sharedPrefHelper.getMotionWidth();
        buttonParams.topMargin = sharedPrefHelper.getMotionHeight();
        btn.setLayoutParams(buttonParams);

        // Stays 0 when no action bar is showing or the size attribute cannot be resolved.
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();

        if (activity.getActionBar() != null && activity.getActionBar().isShowing())
            if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, activity.getResources().getDisplayMetrics());

        final int windowWidth = act.getWindowManager().getDefaultDisplay().getWidth();
        // Usable height excludes the status bar and action bar: a 1920 px display with a 75 px
        // status bar and a 168 px action bar gives 1677.
        final int windowHeight = act.getWindowManager().getDefaultDisplay().getHeight() - (sharedPrefHelper.getStatusBarHeight() + actionBarHeight);

        btn.setOnTouchListener(new View.OnTouchListener() {
            private int _xDelta;
            private int _yDelta;
            private long startClickTime;
            // A press released within this many milliseconds of ACTION_DOWN counts as a click:
            // released after 80 ms it clicks, after 150 ms it was only a drag.
            private static final int MAX_CLICK_DURATION = 100;

            @Override
            public boolean onTouch(View v, MotionEvent me) {
                final int motion_x = (int) me.getRawX();
                final int motion_y = (int) me.getRawY();

                switch (me.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Stores the grab offset so the button moves without jumping under the
                        // finger: a finger at raw x 500 on a button with leftMargin 420 gives
                        // _xDelta 80.
                        startClickTime = Calendar.getInstance().getTimeInMillis();
                        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                        _xDelta = motion_x - lParams.leftMargin;
                        _yDelta = motion_y - lParams.topMargin;
                        break;
                    case MotionEvent.ACTION_UP:
                        long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;
                        if (clickDuration < MAX_CLICK_DURATION)
                            v.performClick();
                        break;
                    // Extra pointers are ignored, so only the first finger drags.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                        // Clamps the left margin between 0 and the window width minus the button's
                        // width. For example, a 1080 px width and a 100 px button cap the margin
                        // at 980.
                        layoutParams.leftMargin = Math.min(Math.max(motion_x - _xDelta, 0), windowWidth - v.getWidth());
                        // With a tab menu the lower limit is raised by the tab height, so the
                        // button cannot be dragged over the tabs.
                        if (!sharedPrefHelper.getIsTabMenu())
                            layoutParams.topMargin = Math.min(Math.max(motion_y - _yDelta, 0), windowHeight - v.getHeight());
                        else
                            layoutParams.topMargin = Math.min(Math.max(motion_y - _yDelta, 0), windowHeight - (v.getHeight() + sharedPrefHelper.getTabHeight()));

                        // Saved on every move so the next call to this method restores the
                        // position.
                        sharedPrefHelper.setMotionHeight(activity, layoutParams.topMargin);
                        sharedPrefHelper.setMotionWidth(activity, layoutParams.leftMargin);
                        v.setLayoutParams(layoutParams);
                        break;
                }
                // Every event is consumed, so the click listener runs only through performClick on
                // a short ACTION_UP.
                return true;
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The JSON fetches run on the thread pool, with the progress view shown before and
                // dismissed after.
                new AsyncTask<Void, Void, Void>() {
                    protected void onPreExecute() {
                        super.onPreExecute();
                        progressViewHelper = new ProgressViewHelper(act);
                        progressViewHelper.show();
                    }

                    protected Void doInBackground(Void... param) {
                        // The same screen reloads only when the intent carries a screenModel and
                        // no tab menu is used; screenId defaults to 0.
                        if (actIntent.hasExtra("screenModel") && !sharedPrefHelper.getIsTabMenu()) {
                            int screenID = actIntent.getIntExtra("screenId", 0);
                            Intent newIntent = new Intent(activity, act.getClass());
                            newIntent.putExtra("screenModel", apiRequestManager.getScreenJSON(String.valueOf(screenID), activity));
                            newIntent.putExtra("screenId", screenID);
                            act.startActivity(newIntent);
                            act.finish();
                        } else {
                            Intent newIntent = null;
                            try {
                                // Otherwise the app restarts from StageSplashActivity, found by
                                // name in the configured package, with fresh main, intro and
                                // navigation JSON for the stored username.
                                newIntent = new Intent(act, Class.forName(Constants.Miralio_Preferences_PackageName_Activities + ".StageSplashActivity"));
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                            newIntent.putExtra("liveObj", apiRequestManager.getMainJSON(sharedPrefHelper.getUsername()));
                            newIntent.putExtra("introObj", apiRequestManager.getIntroJSON(sharedPrefHelper.getUsername()));
                            newIntent.putExtra("navObj", apiRequestManager.getNavigationJSON(sharedPrefHelper.getUsername(), activity));
                            act.startActivity(newIntent);
                            act.finish();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        super.onPostExecute(result);
                        // Dismisses the progress view created in this task's onPreExecute.
                        progressViewHelper.dismiss();
                    }

                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        // The button is added only after both listeners are attached.
        layout.addView(btn);
    }
}
