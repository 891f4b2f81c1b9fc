/*
 * Facade contract that the SDK's components call for server traffic; each method starts the call,
 * and its result later reaches the given callback as onSuccess or onError.
 */
package com.zennenix.sdk.data.service;

import com.zennenix.sdk.data.Callback;
import com.zennenix.sdk.model.ZennenixGeoTempModel;
import com.zennenix.sdk.model.ZennenixInitModel;
import com.zennenix.sdk.model.ZennenixOfflineTemplateModel;
import com.zennenix.sdk.model.response.BaseResponse;
import com.zennenix.sdk.model.response.EventClientResponse;
import com.zennenix.sdk.model.response.NotifyClientResponse;

import java.util.Map;

/**
 * The SDK's server calls, as the service, receivers and activities use them.
 */
public interface ZennenixService {
    /**
     * params is a map written as the init request body.
     */
    void init(Map<String, Object> params, Callback<ZennenixInitModel> callback);

    void serverEvent(String json, Callback<EventClientResponse> callback);

    void serverEventOffline(String json, Callback<ZennenixOfflineTemplateModel> callback);

    /**
     * Takes a full URL for the impression, not a path.
     */
    void callImpressionLink(String url, Callback<BaseResponse> callback);

    void exitClient(Map<String, Object> params, Callback<BaseResponse> callback);

    void notifyClient(String json, Callback<NotifyClientResponse> callback);

    void notifyTemplate(String json, Callback<BaseResponse> callback);

    void notifyLocation(String json, Callback<ZennenixGeoTempModel> callback);
}
