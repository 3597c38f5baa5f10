/*
 * Lazily creates and caches two Retrofit services on the same base URL, each on its own OkHttp
 * client with 15 s connect and 20 s read timeouts, Gson conversion and RxJava call adapters. The
 * header variant's client adds an interceptor that reads the current token from CApplication on
 * every request, so a token that changes after the service is built is still used. toPost turns a
 * string map into a JSON request body for these services.
 */
package com.norvania.yanruyubiz.retrofit;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.mvp.api.ApiHeaderServices;
import com.norvania.yanruyubiz.mvp.api.ApiServices;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the service API: ApiServices without a session, and
 * ApiHeaderServices, whose requests carry the signed-in account's token in a "token" header.
 */
public class ApiPost {

    public static final String BASE_URL = "http://app.example:8999/service/";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static ApiServices apiServices;
    private static ApiHeaderServices apiHeaderServices;

    /**
     * Synchronized so two threads calling this first at the same time cannot build two clients;
     * every later call returns the cached instance.
     */
    public static synchronized ApiServices apiServices() {
        if (apiServices == null) {
            apiServices = retrofit(client(false)).create(ApiServices.class);
        }
        return apiServices;
    }

    public static synchronized ApiHeaderServices apiHeaderServices() {
        if (apiHeaderServices == null) {
            apiHeaderServices = retrofit(client(true)).create(ApiHeaderServices.class);
        }
        return apiHeaderServices;
    }

    /**
     * The body of a POST: the map as a JSON object.
     */
    public static RequestBody toPost(Map<String, String> map) {
        return RequestBody.create(JSON, new Gson().toJson(map));
    }

    private static Retrofit retrofit(OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    private static OkHttpClient client(boolean withToken) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS);
        if (withToken) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    CApplication app = CApplication.getIntstance();
                    // The token is read per request, not when the client is built; if the
                    // application instance is missing or the token is empty, the request goes out
                    // unchanged with no token header.
                    String token = app == null ? null : app.getToken();
                    if (!TextUtils.isEmpty(token)) {
                        // header() replaces any token header the request already had instead of
                        // adding a second one.
                        request = request.newBuilder().header("token", token).build();
                    }
                    return chain.proceed(request);
                }
            });
        }
        return builder.build();
    }
}
