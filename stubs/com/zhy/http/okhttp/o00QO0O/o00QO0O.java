/*
 * Stand-in for the HTTP client's string callback, written from this project's calls.
 * Both methods are called on the main thread.
 */
package com.zhy.http.okhttp.o00QO0O;

import okhttp3.Qo0oOO0;
import okhttp3.ooOoOOO;

public abstract class o00QO0O {

    /** The request failed: response is null where no answer came. */
    public abstract void oQoOQOo(Qo0oOO0 call, ooOoOOO response, Exception e, int id);

    /** The server answered 2xx with this body. */
    public abstract void oQoOQOo(String response, int id);
}
