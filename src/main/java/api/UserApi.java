/*
 * Sends the account requests: logins by weixin openid, phone code or saved token, phone and weixin
 * binding, profile edits, collection entries, play history, sign and share. Each request adds sign
 * last over the shared request params and posts through ApiClient. Results reach the caller's
 * ResultCallback on the handler's thread. The three login calls need no signed-in user and deliver
 * the User decoded from "object" via parseBody; the other methods read the current user's id, and
 * all but bindWeixin send its token. Sign and share get an integer "object" and check the envelope
 * themselves, and play history reports nothing.
 */
package api;

import android.text.TextUtils;

import bean.ArticleDetail;
import bean.HttpResult;
import bean.User;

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

public class UserApi {

    /**
     * Needs no signed-in user. The openid and profile fields go out with "" as token, so no token
     * header is sent. A null callback ends the call before any request.
     */
    public static void weixinLogin(String openid,
                                   String nickname,
                                   String sex,
                                   String headimgurl,
                                   final ApiClient.ResultCallback callback) {
        if (callback == null) {
            return;
        }

        Map<String, String> params = App.getInstance().getRequestParams();
        params.put("openid", openid);
        params.put("nickname", nickname);
        params.put("sex", sex);
        params.put("headimgurl", headimgurl);
        // sign is added after the four profile fields so the signature covers them.
        params.put("sign", SignUtils.buildSign(params));
        ApiClient.post("https://api.audio-app.example/AppLite/login-weixin?", "",
                params,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        ApiClient.notifyFailure(callback, e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Null means parseBody already posted the failure; otherwise "object" is
                        // decoded as the signed-in User.
                        String body = ApiClient.parseBody(callback, response);
                        if (!TextUtils.isEmpty(body)) {
                            User user = new Gson().fromJson(body, User.class);
                            ApiClient.notifySuccess(callback, user);
                        }
                    }
                });

    }

    /**
     * 自动登录
     */
    public static void autoLogin(String userId, String token, final ApiClient.ResultCallback callback) {
        if (callback == null) {
            return;
        }
        // userId and token come from the caller, not the current user, so this works before any
        // user is loaded. An empty token sends no header.
        Map<String, String> params = App.getInstance().getRequestParams();
        params.put("userId", userId);
        params.put("sign", SignUtils.buildSign(params));
        ApiClient.post("https://api.audio-app.example/AppLite/auto-login?",
                token,
                params,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        ApiClient.notifyFailure(callback, e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The User from "object" goes to onSuccess; the current user held by App
                        // is not changed here.
                        String body = ApiClient.parseBody(callback, response);
                        if (!TextUtils.isEmpty(body)) {
                            User user = new Gson().fromJson(body, User.class);
                            ApiClient.notifySuccess(callback, user);
                        }
                    }
                });

    }

    /**
     * 手机登录
     */
    public static void phoneLogin(String phoneNum,
                                  String verification,
                                  final ApiClient.ResultCallback callback) {
        if (callback == null) {
            return;
        }
        // The phone number goes under the key phonenum and the code under verification.
        Map<String, String> params = App.getInstance().getRequestParams();
        params.put("phonenum", phoneNum);
        params.put("verification", verification);
        params.put("sign", SignUtils.buildSign(params));
        // The "" token means no token header is sent, the same as for weixinLogin.
        ApiClient.post("https://api.audio-app.example/AppLite/login-phone?",
                "",
                params,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        ApiClient.notifyFailure(callback, e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // On success the decoded User is delivered; on a failure code parseBody
                        // has already reported it.
                        String body = ApiClient.parseBody(callback, response);
                        if (!TextUtils.isEmpty(body)) {
                            User user = new Gson().fromJson(body, User.class);
                            ApiClient.notifySuccess(callback, user);
                        }
                    }
                });

    }

    /**
     * 绑定手机
     */
    public static void bindPhone(String phoneNum,
                                 String verification,
                                 final ApiClient.ResultCallback callback) {
        if (callback == null) {
            return;
        }
        // openid and token are read from the current user, so without one login is opened and
        // nothing is sent.
        if (App.getInstance().getCurrentUser() == null) {
            App.startLogin(true);
            return;
        }
        Map<String, String> params = App.getInstance().getRequestParams();
        params.put("phonenum", phoneNum);
        // The bound account is named by the current user's openid, and the new phone number comes
        // from the caller.
        params.put("openid", App.getInstance().getCurrentUser().getOpenid());
        params.put("verification", verification);
        params.put("sign", SignUtils.buildSign(params));
        ApiClient.post("https://api.audio-app.example/AppLite/binding-phone?",
                App.getInstance().getCurrentUser().getToken(),
                params,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        ApiClient.notifyFailure(callback, e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The server's User from "object" is delivered, presumably with the phone
                        // now bound.
                        String body = ApiClient.parseBody(callback, response);
                        if (!TextUtils.isEmpty(body)) {
                            User user = new Gson().fromJson(body, User.class);
                            ApiClient.notifySuccess(callback, user);
                        }
                    }
                });

    }

    /**
     * 绑定微信
     */
    public static void bindWeixin(String openid, String nickname, String sex, String headimgurl, final ApiClient.ResultCallback callback) {
        if (callback == null) {
            return;
        }
        // The phone number is read from the current user, so a missing user opens login and sends
        // nothing.
        if (App.getInstance().getCurrentUser() == null) {
            App.startLogin(true);
            return;
        }
        Map<String, String> params = App.getInstance().getRequestParams();
        params.put("openid", openid);
        params.put("nickname", nickname);
        params.put("sex", sex);
        params.put("headimgurl", headimgurl);
        // The weixin fields come from the caller, and the phone number from the current user.
        params.put("phonenum", App.getInstance().getCurrentUser().getPhonenum());
        params.put("sign", SignUtils.buildSign(params));
        // The token argument is "", so no token header is sent even though a user is signed in.
        ApiClient.post("https://api.audio-app.example/AppLite/binding-weixin?",
                "",
                params,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        ApiClient.notifyFailure(callback, e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String body = ApiClient.parseBody(callback, response);
                        if (!TextUtils.isEmpty(body)) {
                            User user = new Gson().fromJson(body, User.class);
                            ApiClient.notifySuccess(callback, user);
                        }
                    }
                });

    }

    /**
     * 个人收藏
     */
    public static void addCollection(String articleId,
                                     String articleTitle,
                                     String accountId,
                                     final ApiClient.ResultCallback callback) {
        // A null callback ends the call before the user check, so no login prompt appears either.
        if (callback == null) {
            return;
        }
        if (App.getInstance().getCurrentUser() == null) {
            App.startLogin(true);
            return;
        }
        Map<String, String> params = App.getInstance().getRequestParams();
        params.put("articleId", articleId);
        params.put("articleTitle", articleTitle);
        params.put("accountId", accountId);
        // userId is taken from the current user, never from the caller.
        params.put("userId", App.getInstance().getCurrentUser().getId());
        params.put("sign", SignUtils.buildSign(params));
        ApiClient.post("https://api.audio-app.example/AppLite/collection/insert?",
                App.getInstance().getCurrentUser().getToken(),
                params,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        ApiClient.notifyFailure(callback, e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Success carries no data. parseBody still requires "object" to be a JSON
                        // object, and a null body means the failure is already reported.
                        String body = ApiClient.parseBody(callback, response);
                        if (!TextUtils.isEmpty(body)) {
                            // null is the value onSuccess receives for a saved collection entry.
                            ApiClient.notifySuccess(callback, null);
                        }
                    }
                });

    }

    /**
     * 播放历史记录
     */
    public static void recordHistory(final ArticleDetail articleDetail) {

        // There is no callback here, so without a user the method returns silently and does not
        // open login.
        if (App.getInstance().getCurrentUser() == null) {
            return;
        }
        Map params = App.getInstance().getRequestParams();
        params.put("articleId", articleDetail.getId());
        params.put("accountId", articleDetail.getAccountId());
        // currenttime is the article's play time turned into text by appending "".
        params.put("currenttime", articleDetail.getPlaytime() + "");
        params.put("userId", App.getInstance().getCurrentUser().getId());
        // Audition is true only when the article is not owned, not subscribed and not
        // default-subscribed; any one of the three makes it false.
        boolean isAudition = !articleDetail.isOwn()
                && !articleDetail.isSuscribe()
                && !articleDetail.getDefaultSubscribe();
        // The flag is sent as "1" for true and "0" for false.
        params.put("audition", isAudition ? "1" : "0");
        params.put("sign", SignUtils.buildSign(params));
        ApiClient.post("https://api.audio-app.example/AppLite/history/insert?",
                App.getInstance().getCurrentUser().getToken(),
                params,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is never read, so the response is closed here to release its
                        // connection back to OkHttp.
                        response.close();
                    }
                });
    }

    /**
     * 更新用户信息
     */
    public static void modifyUser(User user, final ApiClient.ResultCallback callback) {
        // A null user returns without calling callback or opening login. callback is not checked
        // here and must be non-null once a request goes out.
        if (user == null) {

            return;
        }
        if (App.getInstance().getCurrentUser() == null) {
            App.startLogin(true);
            return;
        }
        Map<String, String> params = App.getInstance().getRequestParams();
        // The id of the user to change comes from the current user, not from the user argument.
        params.put("id", App.getInstance().getCurrentUser().getId());
        // Only non-null, non-empty fields are sent, so a User carrying only a nickname changes
        // only the nickname.
        if (user.getNickname() != null && !user.getNickname().equals("")) {
            params.put("nickname", user.getNickname());
        }
        if (user.getSex() != null && !user.getSex().equals("")) {
            params.put("sex", user.getSex());
        }
        if (user.getHeadimgurl() != null && !user.getHeadimgurl().equals("")) {
            // The image url is sent under the key headImg, not headimgurl.
            params.put("headImg", user.getHeadimgurl());
        }
        // sign is computed after the optional fields so it covers whichever of them were added.
        params.put("sign", SignUtils.buildSign(params));
        ApiClient.post("https://api.audio-app.example/AppLite/modifi-user?",
                App.getInstance().getCurrentUser().getToken(),
                params,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        ApiClient.notifyFailure(callback, e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String body = ApiClient.parseBody(callback, response);
                        if (!TextUtils.isEmpty(body)) {
                            // The server's updated User is delivered; App's current user is not
                            // replaced here.
                            User updatedUser = new Gson().fromJson(body, User.class);
                            ApiClient.notifySuccess(callback, updatedUser);
                        }
                    }
                });
    }

    /**
     * 签到
     */
    public static void signIn(final ApiClient.ResultCallback callback) {
        // Unlike most methods here, a missing user neither opens login nor calls callback; the
        // method just returns. callback is not null-checked and must be non-null.
        if (App.getInstance().getCurrentUser() == null) {
            return;
        }
        Map<String, String> params = App.getInstance().getRequestParams();
        params.put("userId", App.getInstance().getCurrentUser().getId());
        params.put("sign", SignUtils.buildSign(params));
        ApiClient.post("https://api.audio-app.example/AppLite/sign?",
                App.getInstance().getCurrentUser().getToken(),
                params,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        ApiClient.notifyFailure(callback, e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Reads the network body and repeats parseBody's envelope checks, because
                        // "object" is an integer that getJSONObject would reject.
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
                            // A token error clears the stored user and opens login before the
                            // failure goes out.
                            if (resultCode == ResultCode.ERROR_TOKEN) {
                                App.getInstance().clearUser();
                                App.getInstance().startLogin(true);
                                ApiClient.notifyFailure(callback, resultCode.getMessage());
                            } else {
                                ApiClient.notifyFailure(callback, resultCode.getMessage());

                            }
                        } else {
                            int obj = 0;
                            try {
                                JSONObject json = new JSONObject(data);
                                // Example: "object": 5 gives getString "5" and then 5, while "abc"
                                // throws NumberFormatException and is reported with the
                                // server-error message.
                                obj = Integer.valueOf(json.getString("object"));
                            } catch (JSONException | NumberFormatException e) {
                                ApiClient.notifyFailure(callback, "服务器内部故障");
                                return;
                            }
                            // The int is boxed to Integer for onSuccess.
                            ApiClient.notifySuccess(callback, obj);
                        }
                    }
                });
    }

    /**
     * 分享
     */
    public static void share(int shareType, final ApiClient.ResultCallback callback) {
        // As in signIn, a missing user makes the method return without login or callback, and
        // callback must be non-null.
        if (App.getInstance().getCurrentUser() == null) {
            return;
        }
        Map<String, String> params = App.getInstance().getRequestParams();
        params.put("id", App.getInstance().getCurrentUser().getId());
        // shareType 1 sends PYQ; every other value, including 0 and negatives, sends DT.
        switch (shareType) {
            case 1:
                params.put("shareType", "PYQ");
                break;
            default:
                params.put("shareType", "DT");
                break;
        }
        // sign comes after shareType so the chosen value is covered.
        params.put("sign", SignUtils.buildSign(params));
        ApiClient.post("https://api.audio-app.example/AppLite/user-share?",
                App.getInstance().getCurrentUser().getToken(),
                params,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        ApiClient.notifyFailure(callback, e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Same envelope handling as signIn: failure codes are reported, token
                        // errors also clear the user and open login, and the integer in "object"
                        // is delivered.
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
                            if (resultCode == ResultCode.ERROR_TOKEN) {
                                App.getInstance().clearUser();
                                App.getInstance().startLogin(true);
                                ApiClient.notifyFailure(callback, resultCode.getMessage());
                            } else {
                                ApiClient.notifyFailure(callback, resultCode.getMessage());

                            }
                        } else {
                            int obj = 0;
                            try {
                                JSONObject json = new JSONObject(data);
                                // getString turns a numeric "object" into text before
                                // Integer.valueOf; a missing or non-numeric value is reported as a
                                // server error.
                                obj = Integer.valueOf(json.getString("object"));
                            } catch (JSONException | NumberFormatException e) {
                                ApiClient.notifyFailure(callback, "服务器内部故障");
                                return;
                            }
                            ApiClient.notifySuccess(callback, obj);
                        }
                    }
                });
    }


}
