package com.net.http.client;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;

// Stand-in for the app's JSON reply handler (built on android-async-http): the body is parsed with fastjson and
// onSuccess(JSONObject) gets the object, or null when the body is no JSON object or the request failed.
public class JsonHttpResponseHandler extends AsyncHttpResponseHandler {

    public JsonHttpResponseHandler() {
    }

    public void onSuccess(JSONObject json) {
    }

    @Override
    public void onSuccess(String content) {
        onSuccess(parse(content));
    }

    @Override
    public void onFailure(Throwable error, String content) {
        onSuccess((JSONObject) null);
    }

    private static JSONObject parse(String content) {
        if (content == null) {
            return null;
        }
        try {
            return JSON.parseObject(content);
        } catch (RuntimeException notAnObject) {
            return null;
        }
    }
}
