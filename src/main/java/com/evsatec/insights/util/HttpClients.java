package com.evsatec.insights.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpClients {
    private static OkHttpClient okHttpClient;
    private static RxJava2CallAdapterFactory rxAdapterFactory;
    private static GsonConverterFactory gsonConverterFactory;
    private static Gson gson;

    private static HttpLoggingInterceptor loggingInterceptor;

    public static Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder().create();
        }
        return gson;
    }

    public static OkHttpClient getOkHttpClient(Context context) {
        if (okHttpClient == null) {
            final OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS);
            try {
                builder.addInterceptor(chain -> addUserAgent(chain));
            } catch (Exception e) {
                //do nothing
            }
            builder.addInterceptor(getLoggingInterceptor());
            okHttpClient = builder.build();
        }
        return okHttpClient;
    }

    private static Response addUserAgent(Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request()
                .newBuilder()
                .addHeader("User-Agent", System.getProperty("http.agent"))
                .build());
    }

    public static GsonConverterFactory getGsonConverterFactory() {
        if (gsonConverterFactory == null) {
            gsonConverterFactory = GsonConverterFactory.create();
        }
        return gsonConverterFactory;
    }

    public static HttpLoggingInterceptor getLoggingInterceptor() {
        if (loggingInterceptor == null) {
            loggingInterceptor = new HttpLoggingInterceptor(s -> logMessage(s));
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        }
        return loggingInterceptor;
    }

    private static void logMessage(String s) {
        Logger.logVerbose(s);
    }

    public static RxJava2CallAdapterFactory getRxJava2CallAdapterFactory() {
        if (rxAdapterFactory == null) {
            rxAdapterFactory = RxJava2CallAdapterFactory.create();
        }
        return rxAdapterFactory;
    }

}
