package com.net.http.client;

// Stand-in for android-async-http's RequestParams under a readable name: the same form parameters as com.a.a.a.i.
public class RequestParams extends com.a.a.a.i {

    public RequestParams() {
    }

    public void put(String key, String value) {
        a(key, value);
    }
}
