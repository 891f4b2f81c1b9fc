package com.zennenix.sdk.data.apiservice;

import com.zennenix.sdk.model.ZennenixGeoTempModel;
import com.zennenix.sdk.model.ZennenixInitModel;
import com.zennenix.sdk.model.ZennenixOfflineTemplateModel;
import com.zennenix.sdk.model.response.EventClientResponse;
import com.zennenix.sdk.model.response.NotifyClientResponse;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Retrofit calls of the Zennenix server, relative to ZennenixConstant.API_URL. JSON strings go as a
 * RequestBody, so the Gson converter does not quote them again; maps are written by Gson.
 */
public interface ZennenixApiService {
    /**
     * Paths are relative, so the base URL must end in a slash, as Retrofit requires.
     */
    @POST("init")
    Call<ZennenixInitModel> init(@Body Map<String, Object> params);

    @POST("event")
    Call<EventClientResponse> serverEvent(@Body RequestBody json);

    @POST("eventOffline")
    Call<ZennenixOfflineTemplateModel> serverEventOffline(@Body RequestBody json);

    /**
     * The impression link is a full URL given by the server.
     */
    @GET
    Call<ResponseBody> callImpressionLink(@Url String url);

    @POST("exit")
    Call<ResponseBody> exitClient(@Body Map<String, Object> params);

    @POST("notify")
    Call<NotifyClientResponse> notifyClient(@Body RequestBody json);

    @POST("notifyTemplate")
    Call<ResponseBody> notifyTemplate(@Body RequestBody json);

    @POST("notifyLocation")
    Call<ZennenixGeoTempModel> notifyLocation(@Body RequestBody json);
}
