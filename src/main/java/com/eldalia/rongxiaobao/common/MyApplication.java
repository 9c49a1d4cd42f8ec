/*
 * Keeps the application context in a static field and sets up the shared OkHttp client once at
 * start-up. The client gets an interceptor and 10-second connect and read timeouts, and every
 * later OkHttpUtils call uses it.
 */
package com.eldalia.rongxiaobao.common;

import android.app.Application;
import android.content.Context;

import com.eldalia.rongxiaobao.HttpListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class MyApplication extends Application {
    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Saved before the client is built; getmContext returns null if it is read before onCreate
        // runs.
        mContext = getApplicationContext();
        // Every request goes through HttpListener, which broadcasts "异地登录" on a kickout header.
        OkHttpUtils.initClient(new OkHttpClient.Builder()
                .addInterceptor(new HttpListener(this))
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .build());
    }

    public static Context getmContext() {
        return mContext;
    }
}
