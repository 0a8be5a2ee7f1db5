package com.qualato.central.Modulo;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit services with the Gson converter. A new Retrofit is made for every call, so a
 * changed host takes effect at once; only the HTTP client is shared.
 */
public class ModuloRetrofit {

    /**
     * One client serves every service, so its connection pool and threads are reused across calls.
     */
    private static final OkHttpClient CLIENTE = new OkHttpClient();

    /** hostBase is the base URL and must end in "/". */
    public static <T> T getService(Class<T> serviceClass, String hostBase) {
        // A null hostBase throws here, and so does one whose path lacks a trailing slash.
        return new Retrofit.Builder()
                .baseUrl(hostBase)
                .client(CLIENTE)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(serviceClass);
    }
}
