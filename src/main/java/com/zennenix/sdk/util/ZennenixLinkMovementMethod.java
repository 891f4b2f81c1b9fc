/*
 * Link handling for a TextView that opens tapped web links in a custom tab of the host activity
 * and reports each open to the server. onTouchEvent finds the URL span under a finger lift and,
 * for an http or https address while the activity is still alive, calls openCustomChromeTab and
 * then notifyServer; every other touch goes to LinkMovementMethod. notifyServer sends a JSON map
 * with the shared token and guid through the injected ZennenixService.
 */
package com.zennenix.sdk.util;

import android.content.Context;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zennenix.sdk.data.Callback;
import com.zennenix.sdk.data.service.ZennenixService;
import com.zennenix.sdk.di.component.ZennenixSdkComponent;
import com.zennenix.sdk.model.response.NotifyClientResponse;
import com.zennenix.sdk.ui.activity.ZennenixMainActivity;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;

/**
 * A single shared instance with static context, guid and token, so every TextView using it reports
 * clicks with the most recent values passed to getInstance. The context is held weakly, so a
 * finished activity is not kept.
 */
public class ZennenixLinkMovementMethod extends LinkMovementMethod {
    /**
     * Created when the class loads; getInstance reuses and returns this same object on every call.
     */
    private static ZennenixLinkMovementMethod linkMovementMethod = new ZennenixLinkMovementMethod();
    private static WeakReference<Context> mContext;
    private static String imageGuid;
    private static String accessToken;

    @Inject
    Gson mGson;
    @Inject
    ZennenixService mZennenixService;

    public static MovementMethod getInstance(Context context, String guid, String accessToken) {
        mContext = new WeakReference<>(context);
        // Injection repeats on every getInstance call, replacing Gson and the service; if the
        // component is absent on the first call, both stay null and notifyServer only logs the
        // resulting exception.
        if (null != ZennenixSdkComponent.getBaseComponent())
            ZennenixSdkComponent.getBaseComponent().inject(linkMovementMethod);
        ZennenixLinkMovementMethod.setImageGuid(guid);
        ZennenixLinkMovementMethod.setAccessToken(accessToken);
        return linkMovementMethod;
    }

    private static String getImageGuid() {
        return imageGuid;
    }

    private static void setImageGuid(String imageGuid) {
        ZennenixLinkMovementMethod.imageGuid = imageGuid;
    }

    private static String getAccessToken() {
        return accessToken;
    }

    private static void setAccessToken(String accessToken) {
        ZennenixLinkMovementMethod.accessToken = accessToken;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_UP:
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Turns view coordinates into layout coordinates by removing padding and then
                // adding scroll: a tap at x=120 with 20 px of left padding and scrollX 40 lands at
                // layout x=140.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // A zero-length range returns the spans that cover that character offset; if
                // several overlap, only the first is used.
                URLSpan[] links = buffer.getSpans(off, off, URLSpan.class);

                if (links.length != 0) {
                    String url = links[0].getURL();
                    if (url.contains("https") || url.contains("http"))
                    {
                        if (mContext.get() != null) {
                            Uri uri = Uri.parse(url.trim());

                            ((ZennenixMainActivity) mContext.get()).openCustomChromeTab(uri);
                            notifyServer(url);
                        }
                    }
                    // Returns true for any link, even one that was not opened, so the base class
                    // never handles a tapped link itself.
                    return true;
                }
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    private void notifyServer(String url) {
        Map<String, String> map = new HashMap<>();
        String jsonStr;
        try {
            map.put("accessToken", ZennenixLinkMovementMethod.getAccessToken());
            map.put("guid", ZennenixLinkMovementMethod.getImageGuid());
            map.put("actionValue", url);
            map.put("type", "view");

            // This inner try lets the token, guid, url and type still be sent if the id or
            // timestamp fails; if building the JSON fails, an empty string is sent instead.
            try {
                String ctid = UUID.randomUUID().toString().toUpperCase(Locale.ENGLISH);
                SimpleDateFormat sdf = new SimpleDateFormat(ZennenixConstant.TIME_STAMP_TIME_FORMAT);
                String currentTimeStamp = sdf.format(Calendar.getInstance().getTime());

                map.put("ctid", ctid);
                map.put("timestamp", currentTimeStamp);
                map.put("ostype", ZennenixConstant.ANDROID);
            } catch (Exception e) {
                e.printStackTrace();
            }

            jsonStr = mGson.toJson(map);
        } catch (Exception e) {
            e.printStackTrace();
            jsonStr = "";
        }

        try {
            mZennenixService.notifyClient(jsonStr, new Callback<NotifyClientResponse>() {
                @Override
                public void onSuccess(NotifyClientResponse response) {
                    response.getResult();
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            new StringBuilder("notify IOException e:").append(e.getCause());
        }
    }
}
