/*
 * Submits purchase orders for the signed-in user in two forms that send the same signed parameters
 * to different endpoints. One form decodes the reply's "object" into an Order through
 * ApiClient.parseBody. The other checks the envelope itself, because its "object" is a plain
 * integer that parseBody would reject. Both stop without a request when callback is null or no
 * user is signed in, and the missing-user case also opens login.
 */
package api;

import android.text.TextUtils;

import bean.HttpResult;
import bean.Order;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talterex.heard.App;

import okhttp3.Callback;
import okhttp3.Call;
import okhttp3.Response;

import util.SignUtils;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderApi {

    /**
     * 创建订单
     */
    public static void createOrder(Order order, final ApiClient.ResultCallback callback) {
        // A null callback ends the call with no request and no login prompt.
        if (callback == null) {
            return;
        }
        // Without a user there is no id or token to send, so login is started and callback is
        // never called.
        if (App.getInstance().getCurrentUser() == null) {
            App.startLogin(true);
            return;
        }
        // The raw Map takes the order's values without type checks; goodsType is turned into text
        // by appending "".
        Map params = App.getInstance().getRequestParams();
        params.put("money", order.getMoney());
        params.put("userId", App.getInstance().getCurrentUser().getId());
        params.put("goodsId", order.getGoodsId());
        params.put("goodsName", order.getGoodsName());
        params.put("accountId", order.getAccountId());
        params.put("goodsType", order.getGoodsType() + "");
        params.put("articleId", order.getArticleId());
        // The signature covers the map as filled at this point, so sign must stay the last put;
        // anything added after it is sent unsigned.
        params.put("sign", SignUtils.buildSign(params));
        ApiClient.post("https://api.audio-app.example/AppLite/order/insert?",
                App.getInstance().getCurrentUser().getToken(),
                params,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        ApiClient.notifyFailure(callback, e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A null body means parseBody has already posted the failure; otherwise
                        // "object" becomes an Order and is delivered.
                        String body = ApiClient.parseBody(callback, response);
                        if (!TextUtils.isEmpty(body)) {
                            Order order = new Gson().fromJson(body, Order.class);
                            ApiClient.notifySuccess(callback, order);
                        }
                    }
                });
    }
    /**
     * 创建订单
     */
    public static void createOrderId(Order order, final ApiClient.ResultCallback callback) {
        // Same guards and parameters as createOrder; only the endpoint and the reply handling
        // differ.
        if (callback == null) {
            return;
        }
        if (App.getInstance().getCurrentUser() == null) {
            App.startLogin(true);
            return;
        }

        Map params = App.getInstance().getRequestParams();
        params.put("money", order.getMoney());
        params.put("userId", App.getInstance().getCurrentUser().getId());
        params.put("goodsId", order.getGoodsId());
        params.put("goodsName", order.getGoodsName());
        params.put("accountId", order.getAccountId());
        params.put("goodsType", order.getGoodsType() + "");
        params.put("articleId", order.getArticleId());
        params.put("sign", SignUtils.buildSign(params));
        ApiClient.post("https://api.audio-app.example/AppLite/order/insertOrder?",
                App.getInstance().getCurrentUser().getToken(),
                params,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        ApiClient.notifyFailure(callback, e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Reads the network body directly, never a cache response, and repeats
                        // parseBody's envelope checks because "object" is not a JSON object here.
                        String data = response.body().string();
                        Gson gson = new Gson();
                        HttpResult result = null;
                        try {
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
                            // As in parseBody, a token error clears the user and opens login
                            // before the failure is posted.
                            if (resultCode == ResultCode.ERROR_TOKEN) {
                                App.getInstance().clearUser();
                                App.getInstance().startLogin(true);
                                ApiClient.notifyFailure(callback, resultCode.getMessage());
                            } else {
                                ApiClient.notifyFailure(callback, resultCode.getMessage());

                            }
                        } else {
                            // obj is only delivered once the try has overwritten it, so its 0
                            // never reaches the callback.
                            int obj = 0;
                            try {
                                JSONObject json = new JSONObject(data);
                                // getString also returns a JSON number as text, so "object": 1234
                                // gives "1234" and then 1234. A non-numeric value throws
                                // NumberFormatException and is reported like a missing field.
                                obj = Integer.valueOf(json.getString("object"));
                            } catch (JSONException | NumberFormatException e) {
                                ApiClient.notifyFailure(callback, "服务器内部故障");
                                return;
                            }
                            // The int is boxed to Integer for onSuccess, so receivers cast to
                            // Integer.
                            ApiClient.notifySuccess(callback, obj);
                        }
                    }
                });
    }

}
