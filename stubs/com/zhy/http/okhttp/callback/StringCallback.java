/*
 * Stand-in for the HTTP client's string callback, written from this project's calls.
 * Both methods are called on the main thread.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringCallback {

    /** The request failed: call is null where no request could be made, response where no answer came. */
    public abstract void onError(Call call, Response response, Exception e, int id);

    /** The server answered 2xx with this body. */
    public abstract void onResponse(String response, int id);
}
