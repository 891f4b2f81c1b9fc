package com.miralio.helpers;

import android.content.Context;

import com.miralio.constants.Constants;
import com.miralio.serviceinterfaces.MiralioServicePreviewInterface;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the app server's Retrofit service on Constants.SERVER_URL, read at each call so a
 * reassigned URL is used.
 */
public class RequestHelper {

    public RequestHelper(Context context, SharedPrefHelper sharedPrefHelper) {
    }

    public MiralioServicePreviewInterface getPreviewAPIService() {
        // A new Retrofit is built per call. The base URL must end with "/", or Retrofit throws
        // IllegalArgumentException.
        return new Retrofit.Builder()
                .baseUrl(Constants.SERVER_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(MiralioServicePreviewInterface.class);
    }
}
