/*
 * Lazily builds one Retrofit instance for the ad-unit API and returns the same instance on every
 * later call.
 */
package com.talsato.megaphonecleaner.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitFactory {

    private static Retrofit retrofit;

    public static Retrofit getRetrofit() {
        // A lenient Gson is built on every call but used only when the instance is first created.
        Gson gson = new GsonBuilder().setLenient().create();

        if (retrofit == null) {
            OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();

            // The base URL comes from the adunit.base.url system property, with a fixed fallback.
            // Scalars is registered first, so String responses such as fetchAdUnit's are read as
            // raw text before Gson is tried.
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("adunit.base.url", "https://api.sample-backend.example"))
                    .client(httpClientBuilder.build())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson))
                    .build();
        }
        return retrofit;
    }
}
