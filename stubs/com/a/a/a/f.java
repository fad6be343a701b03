package com.a.a.a;

// Stand-in for the reply handler of the obfuscated android-async-http 1.4.x (its AsyncHttpResponseHandler):
// a(String) is onSuccess(String) and a(Throwable, String) is onFailure(Throwable, String). a_2 calls them on the main thread.
public class f {

    public f() {
    }

    /** The request succeeded (HTTP 2xx); content is the reply body. */
    public void a(String content) {
    }

    /** The request failed (I/O error or a non-2xx status); content is the reply body, or null. */
    public void a(Throwable error, String content) {
    }
}
