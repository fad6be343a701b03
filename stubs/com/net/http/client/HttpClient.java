package com.net.http.client;

// Stand-in for android-async-http's AsyncHttpClient under a readable name: send(...) is com.a.a.a.a_2's a(...),
// which POSTs the form and calls the handler back on the main thread.
public class HttpClient extends com.a.a.a.a_2 {

    public HttpClient() {
    }

    public void send(String url, RequestParams params, com.a.a.a.f handler) {
        a(url, params, handler);
    }
}
