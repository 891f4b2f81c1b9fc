/*
 * Data-layer contract for the SDK's server calls; JSON bodies go in as strings, maps as key-value
 * parameters, and answers without a model come back as BaseResponse.
 */
package com.zennenix.sdk.data.repository;

import com.zennenix.sdk.data.Callback;
import com.zennenix.sdk.model.ZennenixGeoTempModel;
import com.zennenix.sdk.model.ZennenixInitModel;
import com.zennenix.sdk.model.ZennenixOfflineTemplateModel;
import com.zennenix.sdk.model.response.BaseResponse;
import com.zennenix.sdk.model.response.EventClientResponse;
import com.zennenix.sdk.model.response.NotifyClientResponse;

import java.util.Map;

/**
 * Server calls; each answer or failure arrives through the given callback.
 */
public interface ZennenixRepository {
    void init(Map<String, Object> params, Callback<ZennenixInitModel> callback);

    /**
     * json must already be serialized JSON text; it is sent as the request body as given.
     */
    void serverEvent(String json, Callback<EventClientResponse> callback);

    void serverEventOffline(String json, Callback<ZennenixOfflineTemplateModel> callback);

    /**
     * The url is a complete address, not a path under the API base.
     */
    void callImpressionLink(String url, Callback<BaseResponse> callback);

    void exitClient(Map<String, Object> params, Callback<BaseResponse> callback);

    void notifyClient(String json, Callback<NotifyClientResponse> callback);

    void notifyTemplate(String json, Callback<BaseResponse> callback);

    void notifyLocation(String json, Callback<ZennenixGeoTempModel> callback);
}
