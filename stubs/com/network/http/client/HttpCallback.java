package com.network.http.client;

// Stand-in for android-async-http's AsyncHttpResponseHandler under its readable method names: the client's
// a(String) and a(Throwable, String) callbacks arrive here as onSuccess(String) and onFailure(Throwable, String).
public class HttpCallback extends com.a.a.a.f {

    public HttpCallback() {
    }

    public void onSuccess(String content) {
    }

    public void onFailure(Throwable error, String content) {
    }

    @Override
    public void a(String content) {
        onSuccess(content);
    }

    @Override
    public void a(Throwable error, String content) {
        onFailure(error, content);
    }
}
