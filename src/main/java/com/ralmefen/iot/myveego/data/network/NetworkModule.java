/*
 * Builds a Retrofit implementation of IApiHelper for a given base URL, using OkHttp for transport
 * and Gson for JSON conversion. create() makes a fresh OkHttpClient and Retrofit on every call, so
 * each request routed through ApiHelper gets its own client and connection pool.
 */
package com.ralmefen.iot.myveego.data.network;

import com.ralmefen.iot.myveego.data.network.api.IApiHelper;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkModule {

    /**
     * Retrofit's baseUrl rejects a URL that does not end in "/" by throwing
     * IllegalArgumentException; relative paths such as "api/login" are appended after that slash.
     */
    public static IApiHelper create(String url) {
        OkHttpClient okHttpClient = createHttpClient();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(IApiHelper.class);
    }

    private static OkHttpClient createHttpClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Request lines only; headers and bodies carry tokens and passwords
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // A connect may take up to 30 seconds and a read up to 120. The pool keeps at most 5 idle
        // connections, each for up to 5 minutes.
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(120, TimeUnit.SECONDS);
        builder.connectionPool(new ConnectionPool(5, 5, TimeUnit.MINUTES));
        builder.addInterceptor(loggingInterceptor);
        return builder.build();
    }


}
