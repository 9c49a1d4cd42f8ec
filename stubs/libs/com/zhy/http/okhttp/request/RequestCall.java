/*
 * Stand-in for the OkHttpUtils library's RequestCall: enqueues the request on OkHttp, parses the
 * answer on OkHttp's thread and hands every callback to the main thread.
 */
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public <T> void execute(final Callback<T> callback) {
        // The id is always 0 here, unlike the library, which passes the id set on the builder.
        final int id = 0;
        final Handler handler = new Handler(Looper.getMainLooper());
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onBefore(request, id);
        } else {
            handler.post(() -> callback.onBefore(request, id));
        }
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(handler, callback, call, e, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!callback.validateReponse(response, id)) {
                        sendError(handler, callback, call,
                                new IOException("request failed, response code " + response.code()), id);
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, id);
                    handler.post(() -> {
                        callback.onResponse(result, id);
                        callback.onAfter(id);
                    });
                } catch (Exception e) {
                    sendError(handler, callback, call, e, id);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void sendError(Handler handler, final Callback<?> callback, final Call call,
                                  final Exception e, final int id) {
        handler.post(() -> {
            callback.onError(call, e, id);
            callback.onAfter(id);
        });
    }
}
