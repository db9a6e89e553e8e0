/*
 * Sends a verification-code request to the app's own backend and reports the outcome to every
 * registered handler as event 2, instead of going through the SMS service.
 */
package cn.smssdk;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the SMS verification code service. The backend replacement issues the code
 * (POST <base>/sms/code with "phone"; base is the "api.base" system property, as for ApiClient)
 * and the registered handlers hear the result, on the request's thread.
 */
public class SMSSDK {
    private static final int EVENT_GET_VERIFICATION_CODE = 2;
    private static final int RESULT_COMPLETE = -1;
    private static final int RESULT_ERROR = 0;

    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * The backend replacement needs no app key or secret.
     */
    public static void initSDK(Context context, String appKey, String appSecret) {
    }

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void unregisterAllEventHandler() {
        handlers.clear();
    }

    /**
     * The country code is never sent to the backend and only goes back to the listener. The real
     * service uses it with the number to reach the phone.
     */
    public static void getVerificationCode(final String country, final String phone, final OnSendMessageHandler listener) {
        String base = System.getProperty("api.base", "https://api.audio-app.example");
        Request request = new Request.Builder()
                .url(base + "/sms/code")
                .post(new FormBody.Builder().add("phone", phone).build())
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                afterEvent(RESULT_ERROR, error(0, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject answer = new JSONObject(response.body().string());
                    if (answer.optInt("code") == 200) {
                        listener.onSendMessage(country, phone);
                        afterEvent(RESULT_COMPLETE, null);
                    } else {
                        afterEvent(RESULT_ERROR, error(answer.optInt("code"), answer.optString("message")));
                    }
                } catch (JSONException e) {
                    afterEvent(RESULT_ERROR, error(response.code(), response.message()));
                }
            }
        });
    }

    private static void afterEvent(int result, Object data) {
        for (EventHandler handler : handlers) {
            handler.afterEvent(EVENT_GET_VERIFICATION_CODE, result, data);
        }
    }

    private static Throwable error(int status, String detail) {
        Map<String, Object> error = new HashMap<>();
        error.put("status", status);
        error.put("detail", detail);
        return new Throwable(new JSONObject(error).toString());
    }
}
