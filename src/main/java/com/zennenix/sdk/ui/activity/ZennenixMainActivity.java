/*
 * Pages through the templates that an opening intent carries, one pager page per template, and
 * sends the user's actions on them to the server. onCreate injects the service, preferences and
 * Gson, then reads either a single pushed template or a batch list from the intent. It builds a
 * pager whose adapter records each page it instantiates in pages, so showArrows can tell the shown
 * page where it stands. notifyServer builds and sends one JSON notify request, taking the
 * transaction id from the templates or from the shared cache. A granted permission answer reruns
 * the screenshot or call that it belongs to.
 */
package com.zennenix.sdk.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.zennenix.sdk.R;
import com.zennenix.sdk.data.Callback;
import com.zennenix.sdk.data.service.ZennenixService;
import com.zennenix.sdk.di.component.ZennenixSdkComponent;
import com.zennenix.sdk.model.ZennenixTemplateModel;
import com.zennenix.sdk.model.ZennenixVisibleInterface;
import com.zennenix.sdk.model.response.NotifyClientResponse;
import com.zennenix.sdk.ui.fragment.DummySectionFragment;
import com.zennenix.sdk.util.ZennenixConstant;
import com.zennenix.sdk.util.ZennenixSimpleCache;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;

/**
 * Opened by a template notification: pages the templates it carries, one DummySectionFragment
 * each, and reports what the user does with them.
 */
public class ZennenixMainActivity extends AppCompatActivity implements DummySectionFragment.ScreenShotActionListener {
    /**
     * No request with this code is made in this class; if a granted answer with it reaches
     * onRequestPermissionsResult, the screenshot is taken.
     */
    private static final int PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE = 1;
    /**
     * triggerCall asks with this code, and a granted answer runs triggerCall again, which then
     * finds the permission and dials.
     */
    private static final int PERMISSION_REQUEST_CALL_PHONE = 2;

    /**
     * Notify "type" values, in the order of ZennenixNotifyServerType.
     */
    private static final String[] NOTIFY_TYPES = {"view", "event", "info", ZennenixConstant.closeImage};

    /**
     * Public and static, so any code can set it; triggerCall reads it each time it runs, including
     * the rerun after the permission prompt.
     */
    public static String numberToCall;

    /**
     * The three injected fields are set by the component's inject call in onCreate and are null
     * before it.
     */
    @Inject
    ZennenixService mZennenixService;
    @Inject
    SharedPreferences mSharedPreferences;
    @Inject
    Gson mGson;

    /**
     * Stays empty when the intent has neither the push action nor the batch extra, which gives a
     * pager with no pages; a batch replaces the list outright.
     */
    private ArrayList<ZennenixTemplateModel> templates = new ArrayList<>();
    /**
     * Pages keyed by pager position, filled in instantiateItem; a position not yet instantiated
     * has no entry, and showArrows then does nothing.
     */
    private final SparseArray<ZennenixVisibleInterface> pages = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no component nothing can be injected, so the screen closes before any view is set.
        if (ZennenixSdkComponent.getBaseComponent() == null) {
            finish();
            return;
        }
        ZennenixSdkComponent.getBaseComponent().inject(this);
        // The pages display their images through the shared loader.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
        setContentView(R.layout.zennenix_main_activity);

        Intent intent = getIntent();
        // A push action carries exactly one template under the single key; any other action is
        // read as a batch, but only if the batch extra is present.
        if (ZennenixConstant.ZENNENIX_ACTION_TEMPLATE_PUSH.equals(intent.getAction())) {
            templates.add((ZennenixTemplateModel) intent.getParcelableExtra(ZennenixConstant.ZENNENIX_TEMPLATE_CONTENT_SINGLE));
        } else if (intent.hasExtra(ZennenixConstant.ZENNENIX_TEMPLATE_CONTENT_BATCH)) {
            templates = intent.getParcelableArrayListExtra(ZennenixConstant.ZENNENIX_TEMPLATE_CONTENT_BATCH);
        }
        // Read once and bound into every page; an empty string when no token is stored.
        final String accessToken = mSharedPreferences.getString(ZennenixConstant.ZENNENIX_ACCESS_TOKEN, "");

        final ViewPager viewPager = (ViewPager) findViewById(R.id.zennenix_view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when it has no fragment for that
                // position, so template and token are bound when the page is first created.
                return DummySectionFragment.newInstance(templates.get(position), accessToken);
            }

            @Override
            public int getCount() {
                return templates.size();
            }

            // Also gives back the pages that the fragment manager restored.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Every page must implement ZennenixVisibleInterface, or this cast throws.
                Object page = super.instantiateItem(container, position);
                pages.put(position, (ZennenixVisibleInterface) page);
                return page;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showArrows(position);
            }
        });
        // The first page has its views once the pager has laid it out.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                showArrows(viewPager.getCurrentItem());
            }
        });
    }

    /**
     * Arrows point to the pages beside this one; a single page shows none.
     */
    private void showArrows(int position) {
        // With 3 templates, position 0 gives 0, position 1 gives 1 and position 2 gives 2; with 2
        // templates, position 1 is the last and gives 2.
        ZennenixVisibleInterface page = pages.get(position);
        if (page != null && templates.size() > 1) {
            page.visible(position == 0 ? 0 : position == templates.size() - 1 ? 2 : 1);
        }
    }

    /**
     * Sends a notify request for the template; may run off the main thread.
     */
    public void notifyServer(String value, String guid, ZennenixConstant.ZennenixNotifyServerType type) {
        // Token, guid and action value go in as given. The type string is picked by the enum's
        // ordinal, and transactionId is added only when one is found.
        Map<String, Object> params = new HashMap<>();
        params.put("accessToken", mSharedPreferences.getString(ZennenixConstant.ZENNENIX_ACCESS_TOKEN, ""));
        params.put("guid", guid);
        params.put("actionValue", value);
        // The ordinal indexes NOTIFY_TYPES, so the array must match the enum in length and order;
        // an ordinal past its end throws ArrayIndexOutOfBoundsException.
        params.put("type", NOTIFY_TYPES[type.ordinal()]);
        String transactionId = getTransactionId(guid);
        if (transactionId != null) {
            params.put("transactionId", transactionId);
        }
        // A fresh random id for each request, upper-cased with the English locale so the device
        // language cannot change the letters.
        params.put("ctid", UUID.randomUUID().toString().toUpperCase(Locale.ENGLISH));
        // The English locale keeps the formatted timestamp independent of the device's locale.
        params.put("timestamp", new SimpleDateFormat(ZennenixConstant.TIME_STAMP_TIME_FORMAT, Locale.ENGLISH).format(new Date()));
        params.put("ostype", ZennenixConstant.ANDROID);

        // The answer is not used: success does nothing and an error is only printed.
        mZennenixService.notifyClient(mGson.toJson(params), new Callback<NotifyClientResponse>() {
            @Override
            public void onSuccess(NotifyClientResponse response) {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * The template's own transaction id, else the one that an offline notifyTemplate answer left
     * in the cache.
     */
    @SuppressWarnings("unchecked")
    private String getTransactionId(String guid) {
        // The first template with a matching guid and a non-null id wins; a match without an id
        // falls through to the cache.
        for (ZennenixTemplateModel template : templates) {
            if (TextUtils.equals(template.getImageGuid(), guid) && template.getTransactionId() != null) {
                return template.getTransactionId();
            }
        }
        // The cache entry must be a HashMap from guid to transaction id. If it was never set or
        // was evicted, get returns null, and so does this method.
        HashMap<String, String> guidTidList = (HashMap<String, String>) ZennenixSimpleCache.getInstance()
                .getLru().get(ZennenixConstant.ZENNENIX_GUID_TID_LIST_CONTENT);
        return guidTidList != null ? guidTidList.get(guid) : null;
    }

    public void openCustomChromeTab(Uri uri) {
        new CustomTabsIntent.Builder().build().launchUrl(this, uri);
    }

    public void setAnimation() {
        // Fade in and out replace the default transition; Android applies this only right after a
        // startActivity or finish call.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Saves the screen as a PNG in the public pictures folder. The fragment has checked the
     * storage permission.
     */
    @Override
    public void triggerScreenShot() {
        try {
            // Draws the window's root at its current size. A root not yet laid out has width or
            // height 0, which makes createBitmap throw; the catch below handles that.
            View view = getWindow().getDecorView().getRootView();
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            folder.mkdirs();
            // The millisecond time gives each capture its own name, of the form zennenix_ followed
            // by the millis and .png.
            FileOutputStream out = new FileOutputStream(new File(folder, "zennenix_" + System.currentTimeMillis() + ".png"));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls numberToCall, asking for the call permission first when it is missing.
     */
    @Override
    public void triggerCall() {
        // Without the grant only the request goes out; onRequestPermissionsResult reruns this
        // method once the user allows it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_REQUEST_CALL_PHONE);
        } else {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + numberToCall)));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant of the first permission counts; a denial or an empty result, as from a
        // cancelled prompt, does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE) {
                triggerScreenShot();
            } else if (requestCode == PERMISSION_REQUEST_CALL_PHONE) {
                triggerCall();
            }
        }
    }
}
