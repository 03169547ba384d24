// Stand-in for okhttputils' GetBuilder (com.zhy:okhttputils, not served): gathers the URL and
// headers of a GET request.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

public class GetBuilder {
    private String url;
    private final Map<String, String> headers = new LinkedHashMap<>();

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    public GetBuilder addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public RequestCall build() {
        return new RequestCall(url, headers);
    }
}
