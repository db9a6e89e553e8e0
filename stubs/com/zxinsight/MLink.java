package com.zxinsight;

import android.content.Context;
import android.net.Uri;

import com.zxinsight.mlink.MLinkCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for MagicWindow's deep-link router (mLink). Handlers are registered by key or as the
 * default; a Uri goes to the handler whose key is its last path segment, else to the default,
 * with its query parameters as a Map.
 */
public class MLink {
    private static final MLink instance = new MLink();
    private final Map<String, MLinkCallback> handlers = new HashMap<>();
    private MLinkCallback defaultHandler;

    public static MLink getInstance(Context context) {
        return instance;
    }

    public void registerDefault(MLinkCallback callback) {
        defaultHandler = callback;
    }

    public void register(String key, MLinkCallback callback) {
        handlers.put(key, callback);
    }

    public void router(Context context, Uri uri) {
        MLinkCallback callback = handlers.get(uri.getLastPathSegment());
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
        callback.execute(params, uri, context);
    }
}
