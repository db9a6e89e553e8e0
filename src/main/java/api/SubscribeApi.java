/*
 * Calls the subscription endpoints for the signed-in user. One subscribes to a public account and
 * delivers the resulting UserSubscribe; the other fetches the full type list as SubType objects.
 * Each checks the callback and the current user first, adds sign after every other parameter and
 * posts through ApiClient. The list request cannot use parseBody, because its "object" is a JSON
 * array, so it repeats the envelope and token-error handling itself.
 */
package api;

import android.text.TextUtils;

import bean.HttpResult;
import bean.SubType;
import bean.user.UserSubscribe;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.talterex.heard.App;

import okhttp3.Callback;
import okhttp3.Call;
import okhttp3.Response;

import util.SignUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeApi {

    /**
     * 公众号订阅
     */
    public static void subscribe(String accountId, final ApiClient.ResultCallback callback) {
        // A null callback means nothing is sent and no login prompt appears.
        if (callback == null) {
            return;
        }
        // A missing user starts login, sends nothing and never calls callback.
        if (App.getInstance().getCurrentUser() == null) {
            App.startLogin(true);
            return;
        }
        Map<String, String> params = App.getInstance().getRequestParams();
        params.put("publicAccountId", accountId);
        params.put("userId", App.getInstance().getCurrentUser().getId());
        // sign covers publicAccountId, userId and whatever getRequestParams supplied, so it goes
        // in last.
        params.put("sign", SignUtils.buildSign(params));
        ApiClient.post("https://api.audio-app.example/AppLite/subscribe/insert?",
                App.getInstance().getCurrentUser().getToken(),
                params,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        ApiClient.notifyFailure(callback, e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Null from parseBody means the failure was already posted; otherwise
                        // "object" becomes a UserSubscribe.
                        String body = ApiClient.parseBody(callback, response);
                        if (!TextUtils.isEmpty(body)) {
                            UserSubscribe subscribe = new Gson().fromJson(body, UserSubscribe.class);
                            ApiClient.notifySuccess(callback, subscribe);
                        }
                    }
                });
    }

    public static void getAllTypes(final ApiClient.ResultCallback callback) {
        if (callback == null) {
            return;
        }
        if (App.getInstance().getCurrentUser() == null) {
            App.startLogin(true);
            return;
        }
        // Only the shared request params and their sign are sent, but the user's token still goes
        // out as a header, which is why a signed-in user is required.
        Map<String, String> params = App.getInstance().getRequestParams();
        params.put("sign", SignUtils.buildSign(params));
        ApiClient.post("https://api.audio-app.example/AppLite/all-type?",
                App.getInstance().getCurrentUser().getToken(),
                params,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        ApiClient.notifyFailure(callback, e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        Gson gson = new Gson();
                        String data = null;
                        // As in parseBody, a cache response's body is read when one is attached.
                        if (response.cacheResponse() != null) {
                            data = response.cacheResponse().body().string();
                        } else {
                            data = response.body().string();
                        }
                        HttpResult result = null;
                        try {
                            // Malformed JSON and a null result both end with the fixed
                            // server-error message.
                            result = gson.fromJson(data, HttpResult.class);
                        } catch (JsonSyntaxException e) {
                            ApiClient.notifyFailure(callback, "服务器内部故障");
                            return;
                        }
                        if (result == null) {
                            ApiClient.notifyFailure(callback, "服务器内部故障");
                            return;
                        }
                        ResultCode resultCode = ResultCode.fromCode(result.getCode());
                        if (resultCode != ResultCode.SUCCESS) {
                            // A token error clears the stored user and opens login before the
                            // failure is posted.
                            if (resultCode == ResultCode.ERROR_TOKEN) {
                                App.getInstance().clearUser();
                                App.getInstance().startLogin(true);
                                ApiClient.notifyFailure(callback, resultCode.getMessage());
                            } else {
                                ApiClient.notifyFailure(callback, resultCode.getMessage());

                            }
                        } else {
                            // obj starts as the whole body, but the try either replaces it or the
                            // method returns, so only the "object" array reaches Gson.
                            String obj = data;
                            try {
                                JSONObject json = new JSONObject(data);
                                // getJSONArray throws when "object" is missing or is not an array,
                                // e.g. an object or a number, and that is reported as a server
                                // error.
                                obj = json.getJSONArray("object").toString();
                            } catch (JSONException e) {
                                ApiClient.notifyFailure(callback, "服务器内部故障");
                                return;
                            }
                            // The anonymous TypeToken subclass keeps ArrayList<SubType> at
                            // runtime, so Gson builds SubType elements; an empty array gives an
                            // empty list.
                            List<SubType> list = gson.fromJson(obj, new TypeToken<ArrayList<SubType>>() {
                            }.getType());
                            ApiClient.notifySuccess(callback, list);
                        }
                    }
                });
    }

}
