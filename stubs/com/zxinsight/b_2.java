package com.zxinsight;

import android.content.Context;
import android.net.Uri;

import com.zxinsight.b.a_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for MagicWindow's deep-link router (mLink). Handlers are registered by key or as the
 * default; a Uri goes to the handler whose key is its last path segment, else to the default,
 * with its query parameters as a Map.
 */
public class b_2 {
    private static final b_2 instance = new b_2();
    private final Map<String, a_2> handlers = new HashMap<>();
    private a_2 defaultHandler;

    public static b_2 a(Context context) {
        return instance;
    }

    public void a(a_2 callback) {
        defaultHandler = callback;
    }

    public void a(String key, a_2 callback) {
        handlers.put(key, callback);
    }

    public void a(Context context, Uri uri) {
        a_2 callback = handlers.get(uri.getLastPathSegment());
        if (callback == null) {
            callback = defaultHandler;
        }
        if (callback == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        callback.a(params, uri, context);
    }
}
