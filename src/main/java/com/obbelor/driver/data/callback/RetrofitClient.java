/*
 * Builds the Retrofit instance for the driver API. An OkHttp interceptor adds the stored login
 * token to each outgoing request, and Gson and RxJava adapters read the answers.
 */
package com.obbelor.driver.data.callback;

import android.text.TextUtils;

import com.obbelor.driver.MyApplication;
import com.obbelor.driver.bean.Constant;
import com.gxtc.commlibrary.utils.SpUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit behind DriverApi.
 * Base URL: the JVM system property "driver.baseUrl" (e.g. http://127.0.0.1:8080/), default
 * Constant.Url.BASE_URL; read when DriverApi first builds its service.
 * Token: every request carries the stored login token (SpUtil.getToken) in the header
 *   token: <token>
 * (left out while no token is stored). Answers are ApiResponse envelopes, read with Gson.
 */
public class RetrofitClient {

    public static final String TOKEN_HEADER = "token";

    /**
     * Each call builds a new client and Retrofit. The token is read per request inside the
     * interceptor, so a login made after building still takes effect.
     */
    public static Retrofit getRetrofit() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    String token = SpUtil.getToken(MyApplication.instance);
                    if (!TextUtils.isEmpty(token)) {
                        // header() replaces any token header the request already carries rather
                        // than adding a second one.
                        request = request.newBuilder().header(TOKEN_HEADER, token).build();
                    }
                    return chain.proceed(request);
                })
                .build();
        // The system property is read on each build, so changing it affects only Retrofits built
        // afterwards.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("driver.baseUrl", Constant.Url.BASE_URL))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }
}
