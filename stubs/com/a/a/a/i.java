package com.a.a.a;

import com.loopj.android.http.RequestParams;

import java.util.LinkedHashMap;
import java.util.Map;

// Stand-in for the form parameters of the obfuscated android-async-http 1.4.x (its RequestParams):
// a(key, value) is put(key, value). Entries with a null key or value are skipped, as the library does.
public class i {

    private final Map<String, String> values = new LinkedHashMap<String, String>();

    public i() {
    }

    public i(String key, String value) {
        a(key, value);
    }

    public void a(String key, String value) {
        if (key != null && value != null) {
            values.put(key, value);
        }
    }

    /** The same entries as the library's own RequestParams, for a_2. */
    RequestParams toRequestParams() {
        RequestParams params = new RequestParams();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }
        return params;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
