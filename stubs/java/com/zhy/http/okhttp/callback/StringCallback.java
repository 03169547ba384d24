// Stand-in for okhttputils' StringCallback (com.zhy:okhttputils, not served): what the app
// implements to hear the answer of a request, on the main thread; id is always 0.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
