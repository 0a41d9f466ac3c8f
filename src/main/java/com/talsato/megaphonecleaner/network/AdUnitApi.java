/*
 * Declares a GET call that returns the ad-unit endpoint's body as a String.
 */
package com.talsato.megaphonecleaner.network;

import retrofit2.http.GET;
import retrofit2.Call;

public interface AdUnitApi {

    @GET("/api/cleaner_adunit.php")
    Call<String> fetchAdUnit();
}
