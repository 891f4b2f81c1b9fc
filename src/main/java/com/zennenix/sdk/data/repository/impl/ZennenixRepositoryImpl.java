/*
 * Turns each repository call into a Retrofit call on ZennenixApiService, wrapping JSON strings as
 * application/json bodies, and funnels all of them through enqueue. enqueue runs the call
 * asynchronously and routes a 2xx answer to onSuccess and an HTTP error or transport failure to
 * onError. Calls whose answer has no model go through enqueueRaw, which first reads the body into
 * the string of a BaseResponse.
 */
package com.zennenix.sdk.data.repository.impl;

import com.zennenix.sdk.data.Callback;
import com.zennenix.sdk.data.apiservice.ZennenixApiService;
import com.zennenix.sdk.data.repository.ZennenixRepository;
import com.zennenix.sdk.model.ZennenixGeoTempModel;
import com.zennenix.sdk.model.ZennenixInitModel;
import com.zennenix.sdk.model.ZennenixOfflineTemplateModel;
import com.zennenix.sdk.model.response.BaseResponse;
import com.zennenix.sdk.model.response.EventClientResponse;
import com.zennenix.sdk.model.response.NotifyClientResponse;

import java.io.IOException;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Runs each call asynchronously on the api service and hands the answer to the callback.
 */
public class ZennenixRepositoryImpl implements ZennenixRepository {
    /**
     * Declares the body as UTF-8 JSON, so the server reads the strings as JSON rather than plain
     * text.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final ZennenixApiService mZennenixApiService;

    @Inject
    public ZennenixRepositoryImpl(ZennenixApiService zennenixApiService) {
        this.mZennenixApiService = zennenixApiService;
    }

    @Override
    public void init(Map<String, Object> params, Callback<ZennenixInitModel> callback) {
        // The map is serialized by the converter Retrofit was built with.
        enqueue(mZennenixApiService.init(params), callback);
    }

    @Override
    public void serverEvent(String json, Callback<EventClientResponse> callback) {
        enqueue(mZennenixApiService.serverEvent(RequestBody.create(JSON, json)), callback);
    }

    @Override
    public void serverEventOffline(String json, Callback<ZennenixOfflineTemplateModel> callback) {
        enqueue(mZennenixApiService.serverEventOffline(RequestBody.create(JSON, json)), callback);
    }

    @Override
    public void callImpressionLink(String url, Callback<BaseResponse> callback) {
        enqueueRaw(mZennenixApiService.callImpressionLink(url), callback);
    }

    @Override
    public void exitClient(Map<String, Object> params, Callback<BaseResponse> callback) {
        enqueueRaw(mZennenixApiService.exitClient(params), callback);
    }

    @Override
    public void notifyClient(String json, Callback<NotifyClientResponse> callback) {
        enqueue(mZennenixApiService.notifyClient(RequestBody.create(JSON, json)), callback);
    }

    @Override
    public void notifyTemplate(String json, Callback<BaseResponse> callback) {
        enqueueRaw(mZennenixApiService.notifyTemplate(RequestBody.create(JSON, json)), callback);
    }

    @Override
    public void notifyLocation(String json, Callback<ZennenixGeoTempModel> callback) {
        enqueue(mZennenixApiService.notifyLocation(RequestBody.create(JSON, json)), callback);
    }

    /**
     * A successful answer goes to onSuccess; an HTTP error status or a failed call to onError.
     */
    private static <T> void enqueue(Call<T> call, final Callback<T> callback) {
        // Returns at once; on Android, Retrofit's default executor runs these callbacks on the
        // main thread.
        call.enqueue(new retrofit2.Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // isSuccessful() means a status from 200 to 299.
                if (response.isSuccessful()) {
                    // The body can be null, for example on a 204 answer, so onSuccess may get
                    // null.
                    callback.onSuccess(response.body());
                } else {
                    // HttpException carries the status code and the error response for the caller.
                    callback.onError(new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // Network errors, cancellation and conversion failures all arrive here.
                callback.onError(t);
            }
        });
    }

    /**
     * Wraps the raw body string in a BaseResponse; the caller parses it if it needs to.
     */
    private static void enqueueRaw(Call<ResponseBody> call, final Callback<BaseResponse> callback) {
        // Reuses enqueue, so HTTP errors and failures pass straight through the inner onError.
        enqueue(call, new Callback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody body) {
                try {
                    // string() reads the whole body and closes it; a read error midway goes to
                    // onError.
                    callback.onSuccess(new BaseResponse(body.string()));
                } catch (IOException e) {
                    callback.onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }
        });
    }
}
