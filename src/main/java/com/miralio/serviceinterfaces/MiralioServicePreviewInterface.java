/*
 * Retrofit declaration of the app server's endpoints: form-encoded log-in, then per-account JSON
 * for main, intro and navigation, and per-screen JSON by id.
 */
package com.miralio.serviceinterfaces;

import com.miralio.models.LoginModel;
import com.miralio.models.MainModel;
import com.miralio.models.NavigationModel;
import com.miralio.models.ScreenModel;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The app server's calls (see Constants.SERVER_URL).
 */
public interface MiralioServicePreviewInterface {

    /**
     * Answers 200 with the accounts, or 401 with a message when the e-mail or password is wrong.
     */
    @FormUrlEncoded
    @POST("login")
    Call<LoginModel> login(@Field("email") String email, @Field("password") String password);

    /**
     * Retrofit URL-encodes the path value, so a name with spaces or slashes stays one path
     * segment.
     */
    @GET("main/{accountName}")
    Call<MainModel> getMainJSON(@Path("accountName") String accountName);

    /**
     * Returned as a raw body, left for the caller to read and close.
     */
    @GET("intro/{accountName}")
    Call<ResponseBody> getIntroJSON(@Path("accountName") String accountName);

    @GET("navigation/{accountName}")
    Call<NavigationModel> getNavigationJSON(@Path("accountName") String accountName);

    @GET("screen/{screenId}")
    Call<ScreenModel> getScreenJSON(@Path("screenId") String screenId);
}
