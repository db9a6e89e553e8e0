/*
 * Screen for binding a WeChat account. The bind button checks that WeChat is installed and asks
 * UMShareAPI for the platform user info. authListener then sends the returned openid, name, gender
 * and icon URL to UserApi.bindWeixin and, on success, stores the returned User in app.
 */
package ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import api.ApiClient;
import api.UserApi;

import base.DialogActivity;

import bean.User;

import butterknife.BindView;
import butterknife.OnClick;

import com.e.util.ImageCheckUtils;
import com.talterex.heard.R;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 绑定微信
 */
public class BindWeixinActivity extends DialogActivity {

    @BindView(R.id.mid_text)
    TextView title;

    public static void start(Context context) {
        Intent intent = new Intent(context, BindWeixinActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_weixin);
    }

    @Override
    protected void initViews() {
        title.setText("绑定微信");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void releaseData() {

    }

    @OnClick({R.id.left_img, R.id.bind_wx})
    public void onClick(View view) {
        // Taps that ImageCheckUtils.isFrequentCall() flags are ignored, so a double tap cannot
        // start two authorizations.
        if (ImageCheckUtils.isFrequentCall()) {
            return;
        }
        switch (view.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.bind_wx:
                // Without WeChat installed, no request is made and only a toast is shown.
                if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    showToast("您的手机没有安装微信");
                    return;
                }
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                break;
        }
    }

    //授权回调
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // The toasts in these SDK callbacks use the application context, unlike the showToast
            // calls in the bind callbacks.
            Toast.makeText(getApplicationContext(), "授权开始", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            showDialog("正在绑定...", false);
            // Only the value "1" maps to 女; every other gender value maps to 男.
            String gender = (data.get("gender").equals("1") ? "女" : "男");
            UserApi.bindWeixin(data.get("openid"), data.get("name"), gender, data.get("iconurl"), new ApiClient.ResultCallback() {
                @Override
                public void onFailure(String msg) {
                    showToast(msg);
                    dismissDialog();
                }

                @Override
                public void onSuccess(Object object) {
                    // The dialog closes and the screen finishes only when app is set.
                    if (app != null) {
                        app.setUser((User) object);
                        dismissDialog();
                        showToast("绑定成功");
                        finish();
                    }
                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // The failure code shown is the throwable's message.
            Toast.makeText(getApplicationContext(), "授权失败，失败代码" + t.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "授权取消", Toast.LENGTH_SHORT).show();
        }
    };
}
