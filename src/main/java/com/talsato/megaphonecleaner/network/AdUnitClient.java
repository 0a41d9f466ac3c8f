/*
 * Creates ad-unit calls from the shared Retrofit instance; callers must enqueue or execute the
 * returned Call.
 */
package com.talsato.megaphonecleaner.network;

import com.talsato.megaphonecleaner.model.AdConfig;

import retrofit2.Call;

public class AdUnitClient {

    public static AdConfig adConfig;

    public static Call<String> getAdUnitCall(){
        return RetrofitFactory.getRetrofit().create(AdUnitApi.class)
                .fetchAdUnit();
    }
}
