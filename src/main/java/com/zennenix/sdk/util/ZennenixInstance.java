/*
 * A process-wide singleton that holds the SDK's Context, launch Intent, API params, cached init
 * model and a template-visible flag, plus helpers that read app state and connectivity from that
 * Context. setContext also loads or creates a persistent id kept in a static field. setIntent
 * builds params from the Intent and the current context, so setContext should be called first.
 * Gson and SharedPreferences are injected once, in the constructor, and only when the base
 * component already exists; getInitParams needs them.
 */
package com.zennenix.sdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zennenix.sdk.di.component.ZennenixSdkComponent;
import com.zennenix.sdk.model.ZennenixAPIParams;
import com.zennenix.sdk.model.ZennenixInitModel;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.inject.Inject;

public class ZennenixInstance {
    /**
     * Declared volatile so that a thread which sees a non-null value outside the lock also sees a
     * fully constructed object.
     */
    private static volatile ZennenixInstance instance;
    /**
     * Static cache of the persistent id, null until setContext receives a non-null Context.
     */
    private static String uniqueID = null;

    private Context context;
    private Intent intent;
    private ZennenixAPIParams params;
    private ZennenixInitModel initParams;
    private static final String TAG = "ZennenixInstance";
    protected String lastPushedTemplate;

    @Inject
    SharedPreferences mSharedPreferences;
    @Inject
    Gson mGson;

    private Boolean didTemplateVisible = false;

    private ZennenixInstance() {
        super();
        // Injection runs only here, so an instance created before the component is set up keeps
        // null injected fields for its whole lifetime.
        if (null != ZennenixSdkComponent.getBaseComponent())
            ZennenixSdkComponent.getBaseComponent().inject(this);
    }

    /**
     * The null check is repeated inside the lock, so two threads calling at once share one
     * instance.
     */
    public static ZennenixInstance sharedInstance() {
        if (null == instance) {
            synchronized (Object.class) {
                if (null == instance)
                    instance = new ZennenixInstance();
            }
        }

        return instance;
    }

    /**
     * Reads the id from preferences once per process, or makes a random UUID and saves it with
     * apply, which writes asynchronously. UUID.toString is lowercase, so the stored value stays
     * lowercase while the cached and returned one is upper-cased with a fixed locale, which keeps
     * the result the same whatever the device language.
     */
    private static synchronized String getRandomUUID(Context context) {
        if (uniqueID == null) {
            SharedPreferences sharedPrefs = context.getSharedPreferences(
                    ZennenixConstant.PREF_UNIQUE_ID, Context.MODE_PRIVATE);
            uniqueID = sharedPrefs.getString(ZennenixConstant.PREF_UNIQUE_ID, null);
            if (uniqueID == null) {
                uniqueID = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString(ZennenixConstant.PREF_UNIQUE_ID, uniqueID);
                editor.apply();
            }
        }

        uniqueID = uniqueID.toUpperCase(Locale.ENGLISH);
        return uniqueID;
    }

    public static String getUniqueID() {
        return uniqueID;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
        // Uses whatever context is set at this moment; if this runs before setContext, loadParams
        // gets null.
        setParams(ZennenixAPIParams.loadParams(this.intent, context));
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
        if (this.context != null)
            uniqueID = ZennenixInstance.getRandomUUID(context);
    }

    public ZennenixAPIParams getParams() {
        // Without params set through setIntent, each call reloads them from the intent and context
        // and does not cache the result.
        return (this.params == null) ? ZennenixAPIParams.loadParams(this.intent, this.context) : this.params;
    }

    private void setParams(ZennenixAPIParams params) {
        this.params = params;
    }

    public ZennenixInitModel getInitParams() {
        // Only a successful parse is cached: a missing value or bad JSON leaves the field null, so
        // the next call reads preferences again.
        if (this.initParams == null) {
            try {
                if (!mSharedPreferences.getString(ZennenixConstant.ZENNENIX_INIT_MODEL, "").isEmpty()) {
                    initParams = mGson.fromJson(mSharedPreferences.getString(ZennenixConstant.ZENNENIX_INIT_MODEL, ""), ZennenixInitModel.class);
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }

        return this.initParams;
    }

    public void setInitParams(ZennenixInitModel initParams) {
        this.initParams = initParams;
    }

    public ZennenixConstant.ZennenixState getState() {
        // isInForeground
        ZennenixConstant.ZennenixState state = ZennenixConstant.ZennenixState.ZennenixStateService;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = manager.getRunningAppProcesses();
        if (appProcesses == null) {
            return ZennenixConstant.ZennenixState.ZennenixStateUnknown;
        }
        final String packageName = context.getPackageName();
        // Only the process named exactly like the package counts, and only at the exact FOREGROUND
        // or BACKGROUND importance; any other importance, such as visible or service, falls
        // through to Service.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && appProcess.processName.equals(packageName)) {
                return ZennenixConstant.ZennenixState.ZennenixStateForeground;
            }
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND
                    && appProcess.processName.equals(packageName)) {
                return ZennenixConstant.ZennenixState.ZennenixStateBackground;
            }
        }

        return state;
    }

    public Boolean getDidTemplateVisible() {
        return didTemplateVisible;
    }

    public void setDidTemplateVisible(Boolean didTemplateVisible) {
        this.didTemplateVisible = didTemplateVisible;
    }

    public boolean haveNetworkConnection() {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;

        if (sharedInstance().getContext() == null)
            return false;

        // Reads the singleton's own context, which is this same object. The result is true only
        // when the active network is Wi-Fi or mobile; other types such as Ethernet give false.
        ConnectivityManager cm = (ConnectivityManager) sharedInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = null;
        if (cm != null) {
            netInfo = cm.getActiveNetworkInfo();
        }
        if (netInfo != null) {
            if (netInfo.getType() == ConnectivityManager.TYPE_WIFI)
                haveConnectedWifi = true;
            if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE)
                haveConnectedMobile = true;
        }
        return haveConnectedWifi || haveConnectedMobile;
    }
}
