/*
 * Implements the service by handing each call, with its arguments and callback unchanged, to the
 * injected repository, so threading, error routing and body encoding are all the repository's. It
 * adds no state, caching or retries.
 */
package com.zennenix.sdk.data.service.impl;

import com.zennenix.sdk.data.Callback;
import com.zennenix.sdk.data.repository.ZennenixRepository;
import com.zennenix.sdk.data.service.ZennenixService;
import com.zennenix.sdk.model.ZennenixGeoTempModel;
import com.zennenix.sdk.model.ZennenixInitModel;
import com.zennenix.sdk.model.ZennenixOfflineTemplateModel;
import com.zennenix.sdk.model.response.BaseResponse;
import com.zennenix.sdk.model.response.EventClientResponse;
import com.zennenix.sdk.model.response.NotifyClientResponse;

import java.util.Map;

import javax.inject.Inject;

/**
 * Passes every call on to the repository.
 */
public class ZennenixServiceImpl implements ZennenixService {
    private final ZennenixRepository mZennenixRepository;

    /**
     * Dagger builds this class through this constructor, so ZennenixRepository must have a binding
     * in the graph.
     */
    @Inject
    public ZennenixServiceImpl(ZennenixRepository zennenixRepository) {
        this.mZennenixRepository = zennenixRepository;
    }

    @Override
    public void init(Map<String, Object> params, Callback<ZennenixInitModel> callback) {
        mZennenixRepository.init(params, callback);
    }

    @Override
    public void serverEvent(String json, Callback<EventClientResponse> callback) {
        // The json string is passed on as is; the repository wraps it as the request body.
        mZennenixRepository.serverEvent(json, callback);
    }

    @Override
    public void serverEventOffline(String json, Callback<ZennenixOfflineTemplateModel> callback) {
        mZennenixRepository.serverEventOffline(json, callback);
    }

    @Override
    public void callImpressionLink(String url, Callback<BaseResponse> callback) {
        mZennenixRepository.callImpressionLink(url, callback);
    }

    @Override
    public void exitClient(Map<String, Object> params, Callback<BaseResponse> callback) {
        // The callback gets a BaseResponse holding the raw body text.
        mZennenixRepository.exitClient(params, callback);
    }

    @Override
    public void notifyClient(String json, Callback<NotifyClientResponse> callback) {
        mZennenixRepository.notifyClient(json, callback);
    }

    @Override
    public void notifyTemplate(String json, Callback<BaseResponse> callback) {
        mZennenixRepository.notifyTemplate(json, callback);
    }

    @Override
    public void notifyLocation(String json, Callback<ZennenixGeoTempModel> callback) {
        // The result type is ZennenixGeoTempModel, parsed by the repository's Retrofit call.
        mZennenixRepository.notifyLocation(json, callback);
    }
}
