package com.talsato.megaphonecleaner.network;

import k.a0.f_2;
import k.d_2;

public interface AdUnitApi {

    /**
     * The leading slash makes the path resolve from the host root of the base URL.
     */
    @f_2("/api/cleaner_adunit.php")
    d_2<String> fetchAdUnit();
}
