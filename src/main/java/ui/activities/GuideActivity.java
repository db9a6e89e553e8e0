/*
 * Launch screen that reads any cached user, sets up the MagicWindow link SDK and registers link
 * callbacks, then after 1.5 seconds takes one path. If the activity was opened with a data URI,
 * that URI is handed to the MLink router. Otherwise the cached user is checked: with none, the
 * login screen opens; with one, an auto-login request runs, and its result opens either the main
 * screen or the login screen. releaseData removes the pending message, so nothing follows if the
 * screen is left first.
 */
package ui.activities;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import api.ApiClient;
import api.UserApi;
import base.DialogActivity;
import bean.User;

import com.e.util.DataCache;
import com.e.util.ImageCheckUtils;
import com.talterex.heard.App;
import com.talterex.heard.R;
import com.zxinsight.mlink.MLinkIntentBuilder;
import com.zxinsight.MagicWindowSDK;

import java.util.Map;

public class GuideActivity extends DialogActivity {
  private User user;
  /**
   * Dispatches on msg.what: 0 checks the cached user, 1 builds an intent from the Map in obj, and
   * 2 routes the Uri in obj. Case 0 with a user does not finish here; the login callbacks do.
   */
  private Handler messageHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 0://检查本地用户
          if(ImageCheckUtils.isEmpty(user)) {
            LoginActivity.startWithBack(App.getAppContext(),false);
            finish();
          }else {
            login();
          }
          break;
        case 1://按链接参数跳转
          MLinkIntentBuilder.buildIntent((Map) msg.obj, App.getAppContext(), LoginActivity.class);
          finish();
          break;
        case 2://路由启动链接
          com.zxinsight.MLink.getInstance(App.getAppContext()).router(App.getAppContext(), (Uri) msg.obj);
          finish();
          break;
        default:
          break;
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_guide);
    // Read before the delayed message is posted, so case 0 always sees the value loaded here.
    user = new DataCache(this).get("user", User.class);
    configureZxInsight();
    registerLinkHandlers(this);
    // A data URI on the launching intent means the app was opened from a link, so routing replaces
    // the user check. Both paths wait 1500 ms.
    if(getIntent().getData() != null) {
      Message msg = Message.obtain();
      msg.what = 2;
      msg.obj = getIntent().getData();
      messageHandler.sendMessageDelayed(msg, 1500);
    }else
    messageHandler.sendEmptyMessageDelayed(0, 1500);
  }

  @Override
  protected void initViews() {

  }

  @Override
  protected void initData() {

  }

  @Override
  protected void releaseData() {
    // Leaving before the 1.5 s are up drops the pending step, so no next screen opens.
    messageHandler.removeCallbacksAndMessages(null);
  }

  /**
   * Relies on case 0 having found a cached user, since its id and token are read without a check.
   * The cached user is set on app before the request, and replaced by the server's user on
   * success.
   */
  private void login() {
    app.setUser(user);
    showDialog("正在登录...",false);
    UserApi.autoLogin(user.getId(), user.getToken(), new ApiClient.ResultCallback() {
      @Override
      public void onFailure(String message) {
        showToast(message);
        dismissDialog();
        // An expired token has already cleared the user and opened login in ApiClient.
        if (app.getCurrentUser() != null) {
          LoginActivity.startWithBack(App.getInstance().getApplicationContext(),false);
        }
        finish();
      }
      @Override
      public void onSuccess(Object data) {
        if(app!=null) {
          User user = (User) data;
          app.setUser(user);
          dismissDialog();
          // Records the sign-in with the analytics SDK under the returned user's id.
          com.umeng.analytics.MobclickAgent.onProfileSignIn(user.getId());
          MainActivity.start(App.getInstance().getApplicationContext());
          finish();
        }
      }
    });
  }

  /**
   * 注册链接回调函数
   */
  private void registerLinkHandlers(Context context) {
    // Both the default callback and the keyed one build an intent toward LoginActivity from the
    // link parameters, so a link with or without the custom key takes the same path.
    com.zxinsight.MLink.getInstance(context).registerDefault(new com.zxinsight.mlink.MLinkCallback() {
      @Override
      public void execute(Map linkParams, Uri launchDataUri, Context linkContext) {
        MLinkIntentBuilder.buildIntent(linkParams, linkContext, LoginActivity.class);
      }
    });

    /*
     * 自定义key的情况下
     */
    com.zxinsight.MLink.getInstance(context).register("mLinktings_201754203323", new com.zxinsight.mlink.MLinkCallback() {
      @Override
      public void execute(Map linkParams, Uri launchDataUri, Context linkContext) {
          MLinkIntentBuilder.buildIntent(linkParams, linkContext, LoginActivity.class);
      }
    });
  }

  private void configureZxInsight() {
    com.zxinsight.MWConfiguration config = new com.zxinsight.MWConfiguration(this);
    // Debug mode and fragment page tracking are enabled, and the share platform is set to 0.
    config.setDebugModel(true)
            .setPageTrackWithFragment(true)
            .setSharePlatform(0);
    MagicWindowSDK.initSDK(config);
  }
}
