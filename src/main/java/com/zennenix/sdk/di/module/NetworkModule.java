/*
 * Builds the networking stack for the SDK's server calls as singletons. Two interceptors feed an
 * OkHttpClient, and a Gson instance feeds a Gson converter factory. Retrofit then combines the
 * client and the converter with the base URL from ZennenixConstant. Dagger resolves the build
 * order from the parameters, so the client and the converter exist before Retrofit is built.
 */
package com.zennenix.sdk.di.module;

import com.zennenix.sdk.util.ZennenixConstant;
import com.google.gson.Gson;

import java.io.IOException;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * OkHttp client, Gson and Retrofit for the Zennenix server.
 */
@Module
public class NetworkModule {

    /**
     * Logs request and response bodies only in debug mode.
     */
    @Provides
    @Singleton
    HttpLoggingInterceptor provideHttpLoggingInterceptor() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // DEBUG_MODE is read only when this singleton is built, so changing it afterwards does not
        // by itself change the logging level.
        loggingInterceptor.setLevel(ZennenixConstant.DEBUG_MODE
                ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        return loggingInterceptor;
    }

    /**
     * Passes each request on unchanged.
     */
    @Provides
    @Singleton
    Interceptor provideInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                return chain.proceed(chain.request());
            }
        };
    }

    @Provides
    @Singleton
    OkHttpClient provideOkHttpClient(HttpLoggingInterceptor loggingInterceptor, Interceptor interceptor) {
        // Application interceptors run in the order they are added, so the pass-through
        // interceptor sees each request before the logger does.
        return new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .addInterceptor(loggingInterceptor)
                .build();
    }

    @Provides
    @Singleton
    Gson provideGson() {
        return new Gson();
    }

    @Provides
    @Singleton
    Converter.Factory provideFactory(Gson gson) {
        return GsonConverterFactory.create(gson);
    }

    /**
     * API_URL is read when Retrofit is built, so a base URL assigned before that is used.
     */
    @Provides
    @Singleton
    Retrofit provideRetrofit(OkHttpClient okHttpClient, Converter.Factory factory) {
        // Retrofit rejects a base URL that fails to parse or whose path lacks a trailing slash,
        // and it throws when this singleton is first requested.
        return new Retrofit.Builder()
                .baseUrl(ZennenixConstant.API_URL)
                .client(okHttpClient)
                .addConverterFactory(factory)
                .build();
    }
}
