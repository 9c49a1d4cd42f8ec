/*
 * Stand-in for the OkHttpUtils library's request builders (GET and POST form): collects the url
 * and params and builds the OkHttp request.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Only the url and params are kept here, unlike the library's builders, which also take headers, a
 * tag and an id.
 */
public class OkHttpRequestBuilder {
    private final boolean post;
    private String url;
    private final Map<String, String> params = new LinkedHashMap<>();

    public OkHttpRequestBuilder(boolean post) {
        this.post = post;
    }

    public OkHttpRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public OkHttpRequestBuilder addParams(String key, String val) {
        params.put(key, val);
        return this;
    }

    public RequestCall build() {
        Request.Builder builder = new Request.Builder();
        if (post) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            builder.url(url).post(form.build());
        } else {
            HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                query.addQueryParameter(param.getKey(), param.getValue());
            }
            builder.url(query.build());
        }
        return new RequestCall(builder.build());
    }
}
