/*
 * Stand-in for the OkHttpUtils library (com.zhy.http.okhttp), which no registry serves: a singleton
 * around one OkHttpClient, with get()/post() request builders. Requests really go through OkHttp 3.
 */
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static OkHttpUtils mInstance;
    private OkHttpClient mOkHttpClient;

    private OkHttpUtils(OkHttpClient okHttpClient) {
        mOkHttpClient = okHttpClient == null ? new OkHttpClient() : okHttpClient;
    }

    /** Sets the client every request uses; the first call creates the instance. */
    public static synchronized OkHttpUtils initClient(OkHttpClient okHttpClient) {
        if (mInstance == null) {
            mInstance = new OkHttpUtils(okHttpClient);
        } else if (okHttpClient != null) {
            mInstance.mOkHttpClient = okHttpClient;
        }
        return mInstance;
    }

    /** The instance, with a default client when none was given. */
    public static OkHttpUtils getInstance() {
        return initClient(null);
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /** A GET request: the params go into the query string. */
    public static OkHttpRequestBuilder get() {
        return new OkHttpRequestBuilder(false);
    }

    /** A POST request: the params are sent as a form. */
    public static OkHttpRequestBuilder post() {
        return new OkHttpRequestBuilder(true);
    }

    /** Cancels the queued and running calls whose request carries this tag. */
    public void cancelTag(Object tag) {
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
