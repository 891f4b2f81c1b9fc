/*
 * Hosts the logged-in screen: a toolbar with a navigation drawer whose content frame shows an
 * AppListFragment built from the LoginModel in the starting intent, plus a row of social icons
 * that open external profiles. onCreate binds views, wires the drawer and icon listeners, then
 * calls selectItem to place the fragment. Drawer taps either reload that fragment or log out to
 * LoginActivity. moveToSocialLink shows a progress view before leaving the app, and onResume
 * dismisses it on return. The ActionBarDrawerToggle is kept in step with the drawer through
 * syncState and configuration changes.
 */
package com.miralio.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.emlakbulans.R;
import com.miralio.constants.Constants;
import com.miralio.fragments.AppListFragment;
import com.miralio.helpers.ProgressViewHelper;
import com.miralio.helpers.SharedPrefHelper;
import com.miralio.interfaces.ActivityComponent;
import com.miralio.models.LoginModel;
import com.miralio.util.ShareUtil;

import javax.inject.Inject;

public class PreviewMenuActivity extends AveActivity {
    /**
     * Codes passed from each icon's click listener to moveToSocialLink to pick which profile to
     * open.
     */
    private static final int type_facebook = 1;
    private static final int type_twitter = 2;
    private static final int type_google = 3;
    private static final int type_linkedin = 4;
    private static final int type_instagram = 5;
    ProgressViewHelper progressViewHelper;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @Inject SharedPrefHelper sharedPrefHelper;
    @BindView(R.id.content_frame) FrameLayout contentFrame;
    @BindView(R.id.menu_facebook_icon) ImageView facebookIcon;
    @BindView(R.id.blank_1) RelativeLayout blank1;
    @BindView(R.id.menu_twitter_icon) ImageView twitterIcon;
    @BindView(R.id.blank_2) RelativeLayout blank2;
    @BindView(R.id.menu_google_icon) ImageView googleIcon;
    @BindView(R.id.blank_3) RelativeLayout blank3;
    @BindView(R.id.menu_linkedin_icon) ImageView linkedinIcon;
    @BindView(R.id.blank_4) RelativeLayout blank4;
    @BindView(R.id.menu_instagram_icon) ImageView instagramIcon;
    @BindView(R.id.preview_menu_social_buttons) PercentRelativeLayout previewMenuSocialButtons;
    @BindView(R.id.preview_version) TextView previewVersion;
    @BindView(R.id.preview_menu_footer) LinearLayout previewMenuFooter;
    @BindView(R.id.drawer_left) NavigationView mDrawerList;
    @BindView(R.id.drawer_layout) DrawerLayout mDrawerLayout;
    private CharSequence mTitle = "";
    private ActionBarDrawerToggle actionBarDrawerToggle;
    /**
     * Read from the intent extra "loginModel" in onCreate and handed unchanged to each
     * AppListFragment under the same key; it is null if the extra is missing.
     */
    private LoginModel loginModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_menu);
        // The layout must already be set, since bind looks up every @BindView id in it and fails
        // if any id is absent.
        ButterKnife.bind(this);
        progressViewHelper = new ProgressViewHelper(this);
        // Must come before setTitle and getSupportActionBar further down, which otherwise have no
        // action bar to work on.
        setSupportActionBar(toolbar);
        setIconHandlers();
        // Read before selectItem(0) at the end of onCreate, which copies it into the fragment's
        // arguments.
        loginModel = (LoginModel) getIntent().getSerializableExtra("loginModel");
        mTitle = getTitle();
        previewVersion.setText(" V.3.4.7.2.1");
        mDrawerList.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                // Flips the tapped item's checked state; when selectItem runs it sets my_apps as
                // checked again.
                if (menuItem.isChecked())
                    menuItem.setChecked(false);
                else
                    menuItem.setChecked(true);
                mDrawerLayout.closeDrawers();
                Intent intent;
                switch (menuItem.getItemId()) {
                    case R.id.my_apps:
                        selectItem(0);
                        break;
                    case R.id.logout:
                        // Clears the stored password before starting LoginActivity;
                        // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing
                        // LoginActivity in the task.
                        sharedPrefHelper.setUserPassword(null);
                        intent = new Intent(getApplicationContext(), LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                        break;
                    default:
                        // Any item other than my_apps and logout only shows a toast; the listener
                        // still returns true, so the item is displayed as selected.
                        Toast.makeText(getApplicationContext(), "Somethings Wrong", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });

        // Ties the drawer to the toolbar's navigation icon; the two string resources serve as the
        // open and close accessibility descriptions.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.app_name, R.string.app_name) {

        };
        mDrawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        // Assumes the navigation view has a header at index 0 containing header_text;
        // sharedPrefHelper must already be injected by this point.
        TextView headerEmail = (TextView) mDrawerList.getHeaderView(0).findViewById(R.id.header_text);
        headerEmail.setText(sharedPrefHelper.getUserEmail());
        getSupportActionBar().setBackgroundDrawable( new ColorDrawable(Color.parseColor("#0096D1")));
        // setStatusBarColor exists from API 21 and takes effect only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and translucent status cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor("#006892"));
        }
        actionBarDrawerToggle.syncState();
        // Runs on every onCreate and replaces whatever fragment the manager holds with a fresh app
        // list.
        selectItem(0);
    }

    @Override
    public AppCompatActivity injectActivity(ActivityComponent activityComponent) {
        // Hands this activity to the component so that @Inject fields such as sharedPrefHelper get
        // filled; onCreate reads sharedPrefHelper, so this must happen before that read.
        activityComponent.inject(this);
        return this;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after onCreate and state restore lets the drawer indicator match whether the
        // drawer came back open or closed.
        actionBarDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the toggle can refresh its indicator for the new configuration.
        actionBarDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Builds a new AppListFragment carrying loginModel and swaps it into the content frame, then
     * sets the title and checked drawer item to my_apps and closes the drawer. commit() is
     * asynchronous, so the fragment is attached on a later pass of the main loop.
     */
    private void selectItem(int position) {

        Fragment fragment = new AppListFragment();
        Bundle args = new Bundle();
        args.putSerializable("loginModel", loginModel);
        fragment.setArguments(args);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();


        setTitle(getString(R.string.my_apps));
        // Takes a menu item id, not an index.
        mDrawerList.setCheckedItem(R.id.my_apps);
        mDrawerLayout.closeDrawer(mDrawerList);
    }

    @Override
    public void setTitle(CharSequence title) {
        // mTitle keeps the last title, and the text goes to the support action bar, so this must
        // not run before setSupportActionBar.
        mTitle = title;
        getSupportActionBar().setTitle(mTitle);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so the options menu holds nothing of its own.
        return  true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes taps on the toolbar's drawer icon and opens or closes the drawer;
        // every other item falls through to the superclass.
        return (actionBarDrawerToggle.onOptionsItemSelected(item)) || super.onOptionsItemSelected(item);

    }

    /**
     * Gives each of the five icons its own type code; it runs after bind, so the icon fields are
     * already set.
     */
    private void setIconHandlers() {

        facebookIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToSocialLink(type_facebook);
            }
        });

        twitterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToSocialLink(type_twitter);
            }
        });

        googleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToSocialLink(type_google);
            }
        });

        linkedinIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToSocialLink(type_linkedin);
            }
        });

        instagramIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToSocialLink(type_instagram);
            }
        });

    }

    /**
     * Shows the progress view, starts a VIEW intent for the chosen network, then applies the
     * push-up animation. LinkedIn uses a plain ACTION_VIEW of the constant URL, while the other
     * networks take their intents from ShareUtil.
     */
    private void moveToSocialLink(int type) {
        progressViewHelper.show();
        Intent socialMediaIntent = new Intent(Intent.ACTION_VIEW);
        switch (type) {
            case type_facebook:
                // Each case starts the intent it builds; ShareUtil returns the profile's VIEW intent.
                startActivity(ShareUtil.getOpenFacebookIntent(this, Constants.MiraLio_FacebookName));
                break;
            case type_twitter:
                startActivity(ShareUtil.getOpenTwitterIntent(this, Constants.MiraLio_TwitterName));
                break;
            case type_google:
                startActivity(ShareUtil.getOpenGooglePlusIntent(this, Constants.MiraLio_GooglePlusID));
                break;
            case type_linkedin:
                socialMediaIntent.setData(Uri.parse(Constants.MiraLio_LinkedinURL));
                startActivity(socialMediaIntent);
                break;
            case type_instagram:
                startActivity(ShareUtil.getOpenInstagramIntent(this, Constants.MiraLio_InstagramName));
                break;
            default:
                break;
        }
        // Must follow startActivity directly so that it applies to the transition just started.
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the progress view left showing by moveToSocialLink once the user returns from the
        // external app.
        if (progressViewHelper != null && progressViewHelper.isShowing()) {
            progressViewHelper.dismiss();
        }
    }
}
