package com.talsato.megaphonecleaner.network;

import c.b.d.f_2;
import c.b.d.g_2;

import h.b0;

import k.u;
import k.z.b.k_2;

public class RetrofitFactory {

    private static u retrofit;

    public static u getRetrofit() {
        // gson is built on every call but only used when the shared instance is first created.
        f_2 gson = new g_2().d().b();

        // Only the first call builds the instance; later calls return that same object.
        if (retrofit == null) {
            b0.a_2 httpClientBuilder = new b0.a_2();

            retrofit = new u.b_2()
                    .b("https://api.sample-backend.example")
                    .f(httpClientBuilder.a())
                    .a(k_2.f())
                    .a(k.z.a.a_2.f(gson))
                    .d();
        }
        return retrofit;
    }
}
