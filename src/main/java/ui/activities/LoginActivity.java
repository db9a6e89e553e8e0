/*
 * Signs a user in with a phone number and SMS code, or with WeChat authorization, then opens
 * MainActivity and closes itself. The SMS event handler is built in initViews, registered in
 * onCreate and unregistered in releaseData, and it reports send results and errors as toasts
 * posted to the UI thread. Sending a code also starts a background thread that posts one countdown
 * message per second to handler, which keeps the send button disabled and shows the seconds left
 * until zero. On failure, both login paths show the server message and dismiss the progress
 * dialog. On success, when app is set, they store the returned User on app before leaving.
 */
package ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import api.ApiClient;
import api.UserApi;

import base.DialogActivity;

import bean.User;

import butterknife.BindView;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.OnSendMessageHandler;
import cn.smssdk.SMSSDK;

import com.e.util.DataCache;
import com.talterex.heard.App;
import com.talterex.heard.R;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import com.e.util.ImageCheckUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginActivity extends DialogActivity {

    @BindView(R.id.left_img)
    ImageView leftImg;
    @BindView(R.id.mid_text)
    TextView title;

    /**
     * Read from the "showBack" extra in initViews; false, also the default when the extra is
     * missing, hides the back arrow.
     */
    private boolean showBack;

    @BindView(R.id.login_phone)
    EditText phoneText;
    @BindView(R.id.login_code)
    EditText codeText;
    @BindView(R.id.login_send)
    TextView sendView;

    private static final int MSG_CODE_SENT = 1;//验证码已发送
    private static final int MSG_COUNTDOWN = 2;//开始倒计时
    private static final int COUNTDOWN_SECONDS = 60;//倒计时60秒

    /**
     * One instance serves both the register and the unregister call, so the SDK can match and
     * remove it.
     */
    private EventHandler smsEventHandler;

    /**
     * 不包含返回按钮的登录界面
     *
     * @param context 上下文
     */
    public static void startWithoutBack(Context context) {
        Intent starter = new Intent(context, LoginActivity.class);
        // Starting an activity from a context that is not an Activity requires a new task on
        // Android, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // This entry point always passes false, so the back arrow is hidden.
        starter.putExtra("showBack", false);
        context.startActivity(starter);
    }

    /**
     * 包含返回按钮的登录界面
     *
     * @param context  上下文
     * @param showBack 是否显示返回按钮
     */
    public static void startWithBack(Context context, boolean showBack) {
        Intent starter = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        starter.putExtra("showBack", showBack);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        //注册短信回调
        SMSSDK.registerEventHandler(smsEventHandler);
    }

    @Override
    protected void initViews() {
        title.setText("登录");
        showBack = getIntent().getBooleanExtra("showBack", false);
        if (!showBack) {
            leftImg.setVisibility(View.INVISIBLE);
        }

        // 创建EventHandler对象
        smsEventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                if (result == -1) {
                    //回调完成
                    if (event == 3) {
                        //无需处理
                    } else if (event == 2) {
                        //获取验证码成功
                        if (title != null) {
                            // The toast is posted through the title view so it runs on the UI
                            // thread; the null check drops it once the views are unbound.
                            title.post(new Runnable() {
                                @Override
                                public void run() {
                                    showToast("验证码已发送");
                                }
                            });
                        }
                    }
                } else {
                    //回调有错误
                    final String detail;
                    // On error, the Throwable's message is parsed as JSON, and a toast with its
                    // detail field appears only when status is positive and detail is non-empty.
                    // Data that is not a Throwable, or a message that is not JSON, ends in the
                    // empty catch without any feedback.
                    try {
                        ((Throwable) data).printStackTrace();
                        JSONObject obj = new JSONObject(((Throwable) data).getMessage());
                        detail = obj.optString("detail");
                        final int status = obj.optInt("status");
                        if (status > 0 && !TextUtils.isEmpty(detail)) {
                            if (title != null) {
                                title.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast(detail);
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }
        };
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.left_img, R.id.login_send, R.id.login_enter, R.id.login_wx, R.id.login_pro})
    public void onClick(View view) {
        // The whole click is ignored when isFrequentCall returns true, before any case runs.
        if (ImageCheckUtils.isFrequentCall()) {
            return;
        }
        switch (view.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.login_send:
                //发送验证码
                sendVerificationCode();
                break;
            case R.id.login_wx:
                //微信登录
                if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    showToast("您的手机没有安装微信");
                    return;
                }
                // Authorization starts only after WeChat is found installed; its outcome arrives
                // in authListener.
                loginWithWeixin();
                break;
            case R.id.login_enter:
                //手机登录
                loginWithPhone();
                break;
            case R.id.login_pro:
                showToast("协议");
                break;
        }
    }

    @Override
    protected void releaseData() {
        //释放回调
        SMSSDK.unregisterEventHandler(smsEventHandler);
    }

    /**
     * 验证码发送提示与倒计时
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Built with the no-argument constructor as the activity is created, this handler runs
            // messages on the activity's main thread, so the countdown thread can update sendView
            // through it. Each MSG_COUNTDOWN carries the seconds left in obj. Values above 0 keep
            // the button disabled with the retry text, and 0 re-enables it and restores the
            // original label.
            switch (msg.what) {
                case MSG_CODE_SENT:
                    showToast("验证码已发送");
                    break;
                case MSG_COUNTDOWN:
                    int time = (int) msg.obj;
                    if (sendView != null) {
                        sendView.setEnabled(false);
                        sendView.setText("重新发送" + time + "s");
                        if (time == 0) {
                            sendView.setEnabled(true);
                            sendView.setText("发送验证码");
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 发送验证码
     */
    private void sendVerificationCode() {
        //验证手机号
        if (TextUtils.isEmpty(phoneText.getText().toString())) {
            // Both checks use the raw field text; the number handed to the SDK is trimmed and
            // stripped of all whitespace, so "12 34 56" is sent as "123456".
            showToast("请输入手机号");
        } else if (!ImageCheckUtils.isPhoneNumber(phoneText.getText().toString())) {
            showToast("请输入正确的手机号");
        } else {
            //发送
            SMSSDK.getVerificationCode("+86", phoneText.getText().toString().trim().replaceAll("\\s*", ""), new OnSendMessageHandler() {
                // Called back by the SDK with the country and number; it only queues MSG_CODE_SENT
                // so the toast is shown on the UI thread.
                public boolean onSendMessage(String country, String phoneNo) {
                    //提示验证码已发送
                    handler.sendEmptyMessage(MSG_CODE_SENT);
                    return false;
                }
            });
            //隐藏软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The input method service may be unavailable, in which case the keyboard is left as
            // is.
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
            //倒计时
            sendView.setText("重新发送60s");
            // The thread ends within a second of the activity being destroyed. The sendView null
            // check covers the last tick, which can arrive after unbinding.
            new Thread() {
                @Override
                public void run() {
                    // Counts i from 59 down to 0, sleeping one second before each message, so the
                    // button moves from the 60s text set above down to 0 over about a minute.
                    for (int i = COUNTDOWN_SECONDS - 1; i >= 0 && !isDestroyed(); i--) {
                        try {
                            Thread.sleep(1000);
                            Message message = Message.obtain();
                            message.what = MSG_COUNTDOWN;
                            message.obj = i;
                            handler.sendMessage(message);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }.start();
        }
    }

    //授权回调
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Toast.makeText(getApplicationContext(), "授权开始", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            showDialog("正在登陆...", false);
            // A gender value of "1" is sent as 女 and any other value as 男.
            String gender = (data.get("gender").equals("1") ? "女" : "男");
            //请求服务器登陆信息
            UserApi.weixinLogin(data.get("openid"), data.get("name"), gender, data.get("iconurl"), new ApiClient.ResultCallback() {
                @Override
                public void onFailure(String msg) {
                    showToast(msg);
                    dismissDialog();
                }

                @Override
                public void onSuccess(final Object object) {
                    // Success is handled only while app is set. The user is stored and sign-in is
                    // reported to analytics with the WeiXin provider, then MainActivity starts
                    // from the application context and this screen finishes.
                    if (app != null) {
                        User user = (User) object;
                        //添加登录账户信息
                        app.setUser(user);
                        dismissDialog();
                        //统计
                        com.umeng.analytics.MobclickAgent.onProfileSignIn("WeiXin", user.getId());
                        //进入主界面
                        MainActivity.start(App.getInstance().getApplicationContext());
                        finish();
                    }
                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // The authorization error text is shown as is in a short toast.
            Toast.makeText(getApplicationContext(), "授权失败，失败代码" + t.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "授权取消", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 微信登陆
     */
    private void loginWithWeixin() {
        // The openid, name, gender and iconurl read in onComplete come back through authListener.
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
    }

    /**
     * 手机验证码登陆
     */
    private void loginWithPhone() {
        //验证手机号
        if (TextUtils.isEmpty(phoneText.getText().toString())) {
            // Validation stops at the first failure: empty phone, invalid phone, empty code, then
            // a code shorter than 4 characters. So a code of "123" is rejected locally, while
            // "1234" goes to the server for checking.
            showToast("请输入手机号");
        } else if (!ImageCheckUtils.isPhoneNumber(phoneText.getText().toString())) {
            showToast("请输入正确的手机号");
        } else if (TextUtils.isEmpty(codeText.getText().toString())) {
            showToast("请输入验证码");
        } else if (codeText.getText().toString().length() < 4) {
            showToast("请输入正确的验证码");
        } else {
            //登陆
            showDialog("正在登陆...", false);
            // Unlike the send path, both field texts are passed unchanged.
            UserApi.phoneLogin(phoneText.getText().toString(), codeText.getText().toString(), new ApiClient.ResultCallback() {
                @Override
                public void onFailure(String msg) {
                    showToast(msg);
                    dismissDialog();
                }

                @Override
                public void onSuccess(final Object object) {
                    // Same steps as the WeChat success path, except that analytics records the
                    // sign-in without a provider name.
                    if (app != null) {
                        User user = (User) object;
                        //添加登录账户信息
                        app.setUser(user);
                        dismissDialog();
                        //统计
                        com.umeng.analytics.MobclickAgent.onProfileSignIn(user.getId());
                        //进入主界面
                        MainActivity.start(App.getInstance().getApplicationContext());
                        finish();
                    }
                }
            });
        }
    }

    /**
     * 自动登录
     */
    private void autoLogin() {
        //获取本地登录账户信息
        final User user = new DataCache(this).get("user", User.class);
        // Runs only when a User is cached under the "user" key. That cached user is set on app
        // before the server round trip, and the User returned on success replaces it.
        if (user != null) {
            //把app的登录信息设为本地登录信息
            app.setUser(user);
            showDialog("正在登录...", false);
            // The server is asked to confirm the cached id and token.
            UserApi.autoLogin(user.getId(), user.getToken(), new ApiClient.ResultCallback() {
                @Override
                public void onFailure(String msg) {
                    showToast(msg);
                    dismissDialog();
                }

                @Override
                public void onSuccess(final Object object) {
                    if (app != null) {
                        User user = (User) object;
                        //添加登录账户信息
                        app.setUser(user);
                        dismissDialog();
                        //进入主界面
                        MainActivity.start(App.getInstance().getApplicationContext());
                        finish();
                    }
                }
            });
        }
    }

}
