/*
 * Screen for binding a phone number to the current user. The send button asks SMSSDK for a code to
 * a +86 number and starts a 60-second countdown. The confirm button validates both inputs and
 * sends them to UserApi.bindPhone, and a successful reply replaces the user held by app. SMS
 * results arrive through smsEventHandler, which onCreate registers and releaseData unregisters;
 * the countdown and the sent notice go through handler, so view updates run on the main thread.
 */
package ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import api.ApiClient;
import api.UserApi;

import base.DialogActivity;

import bean.User;

import butterknife.BindView;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.OnSendMessageHandler;
import cn.smssdk.SMSSDK;

import com.e.util.ImageCheckUtils;
import com.talterex.heard.R;

import org.json.JSONObject;

/**
 * 绑定手机号
 */
public class BindPhoneActivity extends DialogActivity {

    @BindView(R.id.mid_text)
    TextView title;
    @BindView(R.id.bind_phone)
    EditText phoneText;
    @BindView(R.id.bind_code)
    EditText codeText;
    @BindView(R.id.bind_send)
    TextView sendView;

    /**
     * Message codes for handler: MSG_CODE_SENT shows the sent notice, and MSG_COUNTDOWN carries
     * the seconds left in obj.
     */
    private static final int MSG_CODE_SENT = 1;//验证码已发送
    private static final int MSG_COUNTDOWN = 2;//开始倒计时
    private static final int COUNTDOWN_SECONDS = 60;//倒计时60秒

    private EventHandler smsEventHandler;

    public static void start(Context context) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        //注册短信回调
        SMSSDK.registerEventHandler(smsEventHandler);
    }

    @Override
    protected void initViews() {
        title.setText("绑定手机号");
        smsEventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // Only a result of -1 counts as success, and within it only event 2 shows a
                // message; any other result goes to the error branch, which treats data as a
                // Throwable.
                if (result == -1) {
                    if (event == 2) {
                        //获取验证码成功
                        if (title != null) {
                            // post runs the toast on the title view's UI thread, and the null
                            // check skips it once unbind has cleared the views.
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
                    try {
                        // The error message is parsed as JSON. A toast appears only when status is
                        // above 0 and detail is non-empty; any parse or cast failure is swallowed,
                        // so nothing is shown.
                        JSONObject obj = new JSONObject(((Throwable) data).getMessage());
                        final String detail = obj.optString("detail");
                        if (obj.optInt("status") > 0 && !TextUtils.isEmpty(detail) && title != null) {
                            title.post(new Runnable() {
                                @Override
                                public void run() {
                                    showToast(detail);
                                }
                            });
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

    @Override
    protected void releaseData() {
        //释放回调
        SMSSDK.unregisterEventHandler(smsEventHandler);
    }

    @OnClick({R.id.left_img, R.id.bind_send, R.id.bind_enter})
    public void onClick(View view) {
        // Clicks that ImageCheckUtils.isFrequentCall() flags are dropped before any branch runs,
        // so repeated taps do not resend codes or repeat the bind request.
        if (ImageCheckUtils.isFrequentCall()) {
            return;
        }
        switch (view.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.bind_send:
                //发送验证码
                sendVerificationCode();
                break;
            case R.id.bind_enter:
                //绑定
                bindPhone();
                break;
        }
    }

    /**
     * 验证码发送提示与倒计时
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The no-argument Handler is created while the activity is constructed on the main
            // thread. These cases therefore run there, even though the countdown messages come
            // from a worker thread.
            switch (msg.what) {
                case MSG_CODE_SENT:
                    showToast("验证码已发送");
                    break;
                case MSG_COUNTDOWN:
                    int time = (int) msg.obj;
                    if (sendView != null) {
                        sendView.setEnabled(false);
                        sendView.setText("重新发送" + time + "s");
                        // Each tick disables the button and shows the seconds left, for example 59
                        // gives 重新发送59s. The tick with 0 re-enables it and restores 发送验证码.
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
        // Checks run in order: empty input first, then the ImageCheckUtils.isPhoneNumber format
        // check; only a number that passes both is sent.
        if (TextUtils.isEmpty(phoneText.getText().toString())) {
            showToast("请输入手机号");
        } else if (!ImageCheckUtils.isPhoneNumber(phoneText.getText().toString())) {
            showToast("请输入正确的手机号");
        } else {
            // The \\s* pattern strips every whitespace character, so "12 34" goes out as "1234";
            // the country code is fixed at +86.
            SMSSDK.getVerificationCode("+86", phoneText.getText().toString().trim().replaceAll("\\s*", ""), new OnSendMessageHandler() {
                public boolean onSendMessage(String country, String phoneNo) {
                    handler.sendEmptyMessage(MSG_CODE_SENT);
                    return false;
                }
            });
            //隐藏软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
            //倒计时
            sendView.setText("重新发送60s");
            new Thread() {
                @Override
                public void run() {
                    for (int i = COUNTDOWN_SECONDS - 1; i >= 0; i--) {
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

    /**
     * 绑定手机号
     */
    private void bindPhone() {
        // Checks run in order: empty phone, bad phone format, empty code, then a code shorter than
        // 4 characters; for example "123" gives 请输入正确的验证码. The request goes out only when every
        // check passes.
        if (TextUtils.isEmpty(phoneText.getText().toString())) {
            showToast("请输入手机号");
        } else if (!ImageCheckUtils.isPhoneNumber(phoneText.getText().toString())) {
            showToast("请输入正确的手机号");
        } else if (TextUtils.isEmpty(codeText.getText().toString())) {
            showToast("请输入验证码");
        } else if (codeText.getText().toString().length() < 4) {
            showToast("请输入正确的验证码");
        } else {
            // The dialog cannot be cancelled. onFailure dismisses it, and onSuccess dismisses it
            // when app is set.
            showDialog("正在绑定...", false);
            UserApi.bindPhone(phoneText.getText().toString(), codeText.getText().toString(), new ApiClient.ResultCallback() {
                @Override
                public void onFailure(String msg) {
                    showToast(msg);
                    dismissDialog();
                }

                @Override
                public void onSuccess(Object object) {
                    if (app != null) {
                        // The reply object is cast to User and stored as the current user before
                        // the screen closes.
                        app.setUser((User) object);
                        dismissDialog();
                        showToast("绑定成功");
                        finish();
                    }
                }
            });
        }
    }
}
