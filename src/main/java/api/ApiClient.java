/*
 * Wraps one shared OkHttp client that sends form POST requests and turns the server's JSON
 * envelope into success or failure callbacks on a handler thread. The single instance is built
 * lazily through a holder class. init should run before the first post, because the base address
 * and the disk cache it installs are instance state that every later post reads. post enqueues a
 * request, and its OkHttp callback is expected to pass the response to parseBody. Results then
 * reach a ResultCallback through notifySuccess or notifyFailure. A token-error code clears the
 * signed-in user and opens login before the failure is reported.
 */
package api;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import bean.HttpResult;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talterex.heard.App;
import com.talterex.heard.AppConstants;

import okhttp3.Cache;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {

    /**
     * Fallback cache limit in bytes, used when initCache gets a size of zero or less: 50 × 1024 ×
     * 1024 = 52,428,800 bytes.
     */
    private static final int CACHE_SIZE = 50 * 1024 * 1024;

    /**
     * The connect, read and write limits are all in seconds, because the constructor passes them
     * with TimeUnit.SECONDS.
     */
    private static final int CONNECT_TIMEOUT = 30;

    private static final int READ_TIMEOUT = 30;

    private static final int WRITE_TIMEOUT = 30;

    /**
     * Returns the one lazily created instance; every static helper here reads client, handler and
     * base through it.
     */
    public static ApiClient getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * initCache replaces this with a rebuilt copy, so posts made before initCache use a client
     * without a cache.
     */
    private OkHttpClient client;

    /**
     * Built with the no-argument constructor, so it binds to the Looper of whichever thread first
     * calls getInstance. That thread must have a Looper, and every notification runs on it.
     */
    private Handler handler;

    /**
     * The system property api.base (e.g. http://127.0.0.1:8080), read once when the app starts:
     * when set, requests go to its scheme, host and port.
     */
    private String base;

    private ApiClient() {
        client = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .build();
        handler = new Handler();
    }

    /**
     * Stores the api.base property on the instance, then installs the cache under
     * AppConstants.CACHE_DIR.
     */
    public static void init(Context context, int cacheSize) {
        getInstance().base = System.getProperty("api.base");
        initCache(context, AppConstants.CACHE_DIR, cacheSize);
    }

    /**
     * Does nothing when context is null, and context is otherwise unused. A size of zero or less
     * becomes CACHE_SIZE, e.g. 0 gives 52,428,800. The directory is created if absent, and the
     * shared client is swapped for a copy that keeps its timeouts and adds the cache.
     */
    public static void initCache(Context context, String path, int cacheSize) {
        if (context != null) {
            if (cacheSize <= 0) {
                cacheSize = CACHE_SIZE;
            }
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            Cache cache = new Cache(file, cacheSize);
            getInstance().client = getInstance().client.
                    newBuilder().
                    cache(cache).
                    build();
        }
    }

    /**
     * Encodes params as a form body (null gives an empty form), targets the rebased url and
     * returns at once. OkHttp runs callback on its own worker thread, so callers reach the UI only
     * through notifySuccess or notifyFailure.
     */
    public static void post(final String url, final String token, final Map<String, String> params, final Callback callback) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (String key : params.keySet()) {
                builder.add(key, params.get(key));
            }
        }
        final FormBody formBody = builder.build();
        Request.Builder rBuilder = new Request.Builder()
                .url(rebase(url))
                .post(formBody);
        // TextUtils.isEmpty is true for both null and "", so callers that pass "" send no token
        // header.
        if (!TextUtils.isEmpty(token)) {
            rBuilder.header("token", token);
        }
        Request request = rBuilder.build();
        getInstance().client.newCall(request).enqueue(callback);
    }

    /**
     * With base set, sends the request to its scheme, host and port, keeping path and query;
     * unset, the url goes out unchanged.
     */
    private static HttpUrl rebase(String url) {
        String base = getInstance().base;
        if (base == null) {
            return HttpUrl.get(url);
        }
        HttpUrl to = HttpUrl.get(base);
        return HttpUrl.get(url).newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
    }

    public static void buildRequest(String url, String token, Map<String, String> params, Callback callback){
        new Request.Builder().url(url).get();
    }

    protected static boolean isEnabled() {
        return true;
    }

    /**
     * Consumes the body, which OkHttp lets be read once, and returns the envelope's "object"
     * re-serialised as JSON text. On every failure path it posts the failure and returns null, so
     * callers treat null as already reported. An "object" that is a number or array makes
     * getJSONObject throw, which is why the callers expecting those parse the envelope themselves.
     */
    protected static String parseBody(final ResultCallback callback, Response response) throws IOException {
        Gson gson = new Gson();
        String data = null;
        // When a cache response is attached, its body is read instead of the network body.
        if (response.cacheResponse() != null) {
            data = response.cacheResponse().body().string();
        } else {
            data = response.body().string();
        }
        HttpResult result = null;
        try {
            result = gson.fromJson(data, HttpResult.class);
        } catch (JsonSyntaxException e) {
            // Malformed JSON and a null result, e.g. from an empty body, both end with the fixed
            // server-error message.
            notifyFailure(callback, "服务器内部故障");
            return null;
        }
        if (result == null) {
            notifyFailure(callback, "服务器内部故障");
            return null;
        }
        ResultCode resultCode = ResultCode.fromCode(result.getCode());
        if (resultCode != ResultCode.SUCCESS) {
            // The stored user is cleared and login started before the failure is posted.
            if (resultCode == ResultCode.ERROR_TOKEN) {
                App.getInstance().clearUser();
                App.getInstance().startLogin(true);
                notifyFailure(callback, resultCode.getMessage());
            } else {
                notifyFailure(callback, resultCode.getMessage());

            }
            return null;
        } else {
            try {
                // The body is parsed again with org.json, so a missing "object" also falls into
                // the catch.
                JSONObject json = new JSONObject(data);
                return json.getJSONObject("object").toString();
            } catch (JSONException e) {
                notifyFailure(callback, "服务器内部故障");
            }
        }
        return null;
    }

    /**
     * callback must be non-null, because it is only dereferenced when the posted runnable runs.
     */
    protected static void notifyFailure(final ResultCallback callback, final String message) {
        getInstance().handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(message);
            }
        });
    }

    /**
     * data may be null, as addCollection passes, or whatever type the calling API decoded.
     */
    protected static void notifySuccess(final ResultCallback callback, final Object data) {
        getInstance().handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(data);
            }
        });
    }

    /**
     * The object given to onSuccess depends on the API method called, so receivers cast it to that
     * method's result type.
     */
    public interface ResultCallback {
        void onSuccess(Object object);

        void onFailure(String message);
    }

    /**
     * The JVM initialises this holder, and so the instance, on the first getInstance call, and
     * only once even when several threads call at the same time.
     */
    private static class InstanceHolder {
        private static final ApiClient instance = new ApiClient();
    }
}
