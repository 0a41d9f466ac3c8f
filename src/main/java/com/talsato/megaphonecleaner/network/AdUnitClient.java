package com.talsato.megaphonecleaner.network;

import com.talsato.megaphonecleaner.model.AdConfig;

import k.d_2;

/**
 * Gets the shared instance from RetrofitFactory. adConfig is never assigned in this class.
 */
public class AdUnitClient {

    public static AdConfig adConfig;

    public static d_2<String> getAdUnitCall(){
        return RetrofitFactory.getRetrofit().b(AdUnitApi.class)
                .fetchAdUnit();
    }
}
