/*
 * Lazily builds one Retrofit client and its ApiService. The client uses a default OkHttp client
 * and lenient Gson parsing. getInstance creates the client on first use and returns the same one
 * afterwards, so every screen shares one ApiService.
 */
package com.solvolin.samadhaan.ApiData;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.GsonBuilder;
import com.solvolin.samadhaan.R;
import com.solvolin.samadhaan.myapp;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** One Retrofit client for the lab server at the string resource base_url. Callbacks run on the main thread. */
public class ApiClient {
    private static ApiClient instance;
    private final ApiService apiService;

    private ApiClient() {
        // The base URL is read through myapp.context, so that context must already be set when
        // getInstance is first called.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(myapp.context.getString(R.string.base_url))
                .client(new OkHttpClient.Builder().build())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    /**
     * Synchronized, so two threads making the first call can't build two clients.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) instance = new ApiClient();
        return instance;
    }

    public ApiService getApiService() {
        return apiService;
    }
}
