/*
 * Fetches paged lists for the signed-in user from the audio server and hands each decoded page to
 * a caller's ApiClient.ResultCallback. Every method follows the same path. It does nothing without
 * a callback and sends the user to login when nobody is signed in. Otherwise it takes the base
 * parameter map from App, adds paging and lookup fields, appends a sign computed over them, and
 * posts them with the user's token. The response handler turns the body text into a bean with Gson
 * and reports it through ApiClient.notifySuccess, while transport errors go to
 * ApiClient.notifyFailure. No state is kept between calls; the current user is read from the App
 * singleton at each step.
 */
package api;

import android.text.TextUtils;

import bean.BuyRecord;
import bean.list.ArticleList;
import bean.list.CollectList;
import bean.list.ListenHistoryList;
import bean.list.SubscribeList;

import com.google.gson.Gson;
import com.talterex.heard.App;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import util.SignUtils;

import java.io.IOException;
import java.util.Map;

/** 获取各种列表数据
 */

public class ListApi {
  /** 获取历史记录列表
   * @param pageNum 页码
   * @param pageSize 每页大小
   */
  public static void loadListenHistory(int pageNum, int pageSize, final ApiClient.ResultCallback callback) {
    // A null callback makes the whole call a no-op, with no login prompt and no request, since
    // nothing would receive the result.
    if (callback != null) {
      // With no signed-in user the request is skipped and login is started instead; the callback
      // is never called on this path, so a caller waiting on it gets neither success nor failure.
      if (App.getInstance().getCurrentUser() == null) {
        App.startLogin(true);
      } else {
        // The list is addressed by putting the current user's id in the path, e.g. id 42 gives
        // .../history/list/42?.
        String url = "https://www.audio-app.example/AppLite/history/list/"
              + App.getInstance().getCurrentUser().getId() + "?";
        // The base parameters come from App and are extended in place here with paging and then
        // the sign.
        Map<String, String> params = App.getInstance().getRequestParams();
        // Paging values are sent as decimal strings, so pageNum 2 and pageSize 20 become "2" and
        // "20".
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "" + pageSize);
        // The sign is computed from the map as it stands, so it must be added after every other
        // field; a field put in afterwards would be sent but not covered by the sign.
        params.put("sign", SignUtils.buildSign(params));
        ApiClient.post(url, App.getInstance().getCurrentUser().getToken(), params,
              new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                  // Only the exception message is passed on, so callers get text rather than the
                  // IOException itself.
                  ApiClient.notifyFailure(callback, e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                  // TextUtils.isEmpty is true for both null and empty text, so in either case no
                  // bean is built and notifySuccess is not called here.
                  String data = ApiClient.parseBody(callback, response);
                  if (!TextUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    // The whole body text is mapped onto ListenHistoryList, so that bean's fields
                    // must match the JSON keys the server returns.
                    ListenHistoryList listenHistoryList =
                          gson.fromJson(data, ListenHistoryList.class);
                    ApiClient.notifySuccess(callback, listenHistoryList);
                  }
                }
              });
      }
    }
  }

  /** 获取试听列表
   * @param pageNum 页码
   * @param pageSize 每页大小
   */
  public static void loadAuditionHistory(int pageNum, int pageSize,
                                         final ApiClient.ResultCallback callback) {
    // Same flow as loadListenHistory except for the audition path segment, and the result is
    // decoded into the same ListenHistoryList type.
    if (callback != null) {
      if (App.getInstance().getCurrentUser() == null) {
        App.startLogin(true);
      } else {
        String url = "https://www.audio-app.example/AppLite/history/list/audition/"
              + App.getInstance().getCurrentUser().getId() + "?";
        Map<String, String> params = App.getInstance().getRequestParams();
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "" + pageSize);
        params.put("sign", SignUtils.buildSign(params));
        ApiClient.post(url, App.getInstance().getCurrentUser().getToken(), params,
              new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                  ApiClient.notifyFailure(callback, e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                  String data = ApiClient.parseBody(callback, response);
                  if (!TextUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    ListenHistoryList listenHistoryList =
                          gson.fromJson(data, ListenHistoryList.class);
                    ApiClient.notifySuccess(callback, listenHistoryList);
                  }
                }
              });
      }
    }
  }

  /** 获取个人历史记录列表
   * @param pageNum 页码
   * @param pageSize 每页大小
   */
  public static void loadOwnHistory(int pageNum, int pageSize,
                                    final ApiClient.ResultCallback callback) {
    // Same flow again with the own path segment; all three history methods decode to
    // ListenHistoryList, so a change to that bean affects each of them.
    if (callback != null) {
      if (App.getInstance().getCurrentUser() == null) {
        App.startLogin(true);
      } else {
        String url = "https://www.audio-app.example/AppLite/history/list/own/"
              + App.getInstance().getCurrentUser().getId() + "?";
        Map<String, String> params = App.getInstance().getRequestParams();
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "" + pageSize);
        params.put("sign", SignUtils.buildSign(params));
        ApiClient.post(url, App.getInstance().getCurrentUser().getToken(), params,
              new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                  ApiClient.notifyFailure(callback, e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                  String data = ApiClient.parseBody(callback, response);
                  if (!TextUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    ListenHistoryList listenHistoryList =
                          gson.fromJson(data, ListenHistoryList.class);
                    ApiClient.notifySuccess(callback, listenHistoryList);
                  }
                }
              });
      }
    }
  }

  /** 获取系列作品列表
   * @param pageNum 页码
   * @param pageSize 每页大小
   * @param accountId 系列ID
   */
  public static void loadArticles(int pageNum, int pageSize, String accountId,
                                  final ApiClient.ResultCallback callback) {
    if (callback != null) {
      if (App.getInstance().getCurrentUser() == null) {
        App.startLogin(true);
      } else {
        // A null accountId drops the request without a login prompt, a callback or anything being
        // sent.
        if (accountId != null) {
          // Unlike the history lists, this URL carries no user id; the user goes in the userId
          // field instead, alongside the accountId being listed.
          String url = "https://www.audio-app.example/AppLite/article-info?";
          Map<String, String> params = App.getInstance().getRequestParams();
          params.put("pageNum", "" + pageNum);
          params.put("pageSize", "" + pageSize);
          params.put("accountId", accountId);
          params.put("userId", App.getInstance().getCurrentUser().getId());
          // Both accountId and userId are in the map before signing, so the sign covers them along
          // with the paging values.
          params.put("sign", SignUtils.buildSign(params));
          ApiClient.post(url, App.getInstance().getCurrentUser().getToken(), params,
                new Callback() {
                  @Override
                  public void onFailure(Call call, IOException e) {
                    ApiClient.notifyFailure(callback, e.getMessage());
                  }

                  @Override
                  public void onResponse(Call call, Response response) throws IOException {
                    String data = ApiClient.parseBody(callback, response);
                    if (!TextUtils.isEmpty(data)) {
                      Gson gson = new Gson();
                      // Article pages decode to ArticleList rather than one of the history or
                      // subscription beans.
                      ArticleList articleList =
                            gson.fromJson(data, ArticleList.class);
                      ApiClient.notifySuccess(callback, articleList);
                    }
                  }
                });
        }
      }
    }
  }

  /** 获取订阅列表
   * @param pageNum 页码
   * @param pageSize 每页大小
   */
  public static void loadSubscribes(int pageNum, int pageSize,
                                    final ApiClient.ResultCallback callback) {
    // Subscriptions decode to SubscribeList, the same bean that loadAccountsByType and
    // loadHistoryAccounts use.
    if (callback != null) {
      if (App.getInstance().getCurrentUser() == null) {
        App.startLogin(true);
      } else {
        String url = "https://www.audio-app.example/AppLite/subscribe/list/"
              + App.getInstance().getCurrentUser().getId() + "?";
        Map<String, String> params = App.getInstance().getRequestParams();
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "" + pageSize);
        // As in every method here, the sign is put last so that it covers the paging values.
        params.put("sign", SignUtils.buildSign(params));
        ApiClient.post(url, App.getInstance().getCurrentUser().getToken(), params,
              new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                  ApiClient.notifyFailure(callback, e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                  String data = ApiClient.parseBody(callback, response);
                  if (!TextUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    SubscribeList subscribeList =
                          gson.fromJson(data, SubscribeList.class);
                    ApiClient.notifySuccess(callback, subscribeList);
                  }
                }
              });
      }
    }
  }
  /** 根据类型获取系列
   * @param type 类型
   * @param pageNum 页码
   * @param pageSize 每页大小
   */
  public static void loadAccountsByType(String type, int pageNum, int pageSize,
                                        final ApiClient.ResultCallback callback) {
    if (callback != null) {
      if (App.getInstance().getCurrentUser() == null) {
        App.startLogin(true);
      } else {
        // This URL has neither a user id in the path nor a trailing question mark; the category
        // goes in type and the user in userId, and both are signed with the paging values.
        String url = "https://www.audio-app.example/AppLite/typeOfAccount/";
        Map<String, String> params = App.getInstance().getRequestParams();
        params.put("type", type);
        params.put("userId", App.getInstance().getCurrentUser().getId());
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "" + pageSize);
        params.put("sign", SignUtils.buildSign(params));
        ApiClient.post(url, App.getInstance().getCurrentUser().getToken(), params,
              new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                  ApiClient.notifyFailure(callback, e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                  String data = ApiClient.parseBody(callback, response);
                  if (!TextUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    // Accounts of a type come back in the SubscribeList shape, so the callback
                    // receives the same type as for subscriptions.
                    SubscribeList subscribeList =
                          gson.fromJson(data, SubscribeList.class);
                    ApiClient.notifySuccess(callback, subscribeList);
                  }
                }
              });
      }
    }
  }

  /** 获取历史系列列表
   * @param pageNum 页码
   * @param pageSize 每页大小
   */
  public static void loadHistoryAccounts(int pageNum, int pageSize,
                                         final ApiClient.ResultCallback callback) {
    if (callback != null) {
      if (App.getInstance().getCurrentUser() == null) {
        App.startLogin(true);
      } else {
        // The path segment is historyAccountNew plus the user id, e.g. id 42 gives
        // .../historyAccountNew/list/42?, and the answer is also read as SubscribeList.
        String url = "https://www.audio-app.example/AppLite/historyAccountNew/list/"
              + App.getInstance().getCurrentUser().getId() + "?";
        Map<String, String> params = App.getInstance().getRequestParams();
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "" + pageSize);
        params.put("sign", SignUtils.buildSign(params));
        ApiClient.post(url, App.getInstance().getCurrentUser().getToken(), params,
              new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                  ApiClient.notifyFailure(callback, e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                  String data = ApiClient.parseBody(callback, response);
                  if (!TextUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    SubscribeList subscribeList =
                          gson.fromJson(data, SubscribeList.class);
                    ApiClient.notifySuccess(callback, subscribeList);
                  }
                }
              });
      }
    }
  }

  /** 获取收藏列表
   * @param pageNum 页码
   * @param pageSize 每页大小
   */
  public static void loadCollections(int pageNum, int pageSize,
                                     final ApiClient.ResultCallback callback) {
    if (callback != null) {
      if (App.getInstance().getCurrentUser() == null) {
        App.startLogin(true);
      } else {
        // Favorites are addressed by user id in the path like the history lists, but they decode
        // to CollectList.
        String url = "https://www.audio-app.example/AppLite/collection/list/"
              + App.getInstance().getCurrentUser().getId() + "?";
        Map<String, String> params = App.getInstance().getRequestParams();
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "" + pageSize);
        params.put("sign", SignUtils.buildSign(params));
        ApiClient.post(url, App.getInstance().getCurrentUser().getToken(), params,
              new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                  ApiClient.notifyFailure(callback, e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                  String data = ApiClient.parseBody(callback, response);
                  if (!TextUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    CollectList collectList =
                          gson.fromJson(data, CollectList.class);
                    ApiClient.notifySuccess(callback, collectList);
                  }
                }
              });
      }
    }
  }

  /** 获取购买商品列表
   * @param pageNum 页码
   * @param pageSize 每页大小
   */
  public static void loadGoods(int pageNum, int pageSize,
                               final ApiClient.ResultCallback callback) {
    if (callback != null) {
      if (App.getInstance().getCurrentUser() == null) {
        App.startLogin(true);
      } else {
        // Purchased goods decode to a single BuyRecord object for the whole body, so the callback
        // receives whatever shape BuyRecord gives it rather than one of the list beans.
        String url = "https://www.audio-app.example/AppLite/goods/list/"
              + App.getInstance().getCurrentUser().getId() + "?";
        Map<String, String> params = App.getInstance().getRequestParams();
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "" + pageSize);
        params.put("sign", SignUtils.buildSign(params));
        ApiClient.post(url, App.getInstance().getCurrentUser().getToken(), params,
              new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                  ApiClient.notifyFailure(callback, e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                  String data = ApiClient.parseBody(callback, response);
                  if (!TextUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    BuyRecord buyRecord =
                          gson.fromJson(data, BuyRecord.class);
                    ApiClient.notifySuccess(callback, buyRecord);
                  }
                }
              });
      }
    }
  }
}
