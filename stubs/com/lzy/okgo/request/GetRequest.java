// Stand-in for OkGo's GET request (com.lzy.okgo.request.GetRequest): the parameters go into the query string.
package com.lzy.okgo.request;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;

import java.util.Map;

import okhttp3.HttpUrl;

public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request buildRequest(AbsCallback<T> callback) {
        HttpUrl base = HttpUrl.parse(url);
        if (base == null) throw new IllegalArgumentException("bad url: " + url);
        HttpUrl.Builder u = base.newBuilder();
        for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) u.addQueryParameter(e.getKey(), e.getValue());
        return builderWithHeaders(u.build()).get().build();
    }
}
