package com.fenbevel.api;

import android.os.Handler;
import android.os.Looper;

import com.fenbevel.utilities.AppDataStore;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gives the Retrofit for the API server at AppDataStore's API URL, built again when that URL has
 * been set to another one. Replies reach their callbacks on the main thread, as the callers'
 * views and toasts need, on any runtime (Retrofit does so by itself only on Dalvik).
 */
public class ApiClient {
    private static Retrofit retrofit;

    public static synchronized Retrofit getInstance() {
        String baseUrl = AppDataStore.getInstance().getServerAPIUrl();
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
