/*
 * Runs the settings screen: it shows the size of the request cache, and onClick routes taps on
 * back, share, help, about and logout. Share opens a full-screen popup whose two buttons build a
 * signed invite link for the current user and send it to the WEIXIN or WEIXIN_CIRCLE platform.
 * Help needs camera and storage access; when any is missing it asks for all three and opens
 * feedback later from onRequestPermissionsResult. Logout waits for a confirm dialog, then clears
 * the stored user, starts login and calls App.finishAllActivities. The BindView fields are filled,
 * and the listeners set, by SettingActivity_ViewBinding.
 */
package ui.activities;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import base.DialogActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.talterex.heard.App;
import com.talterex.heard.AppConstants;
import com.talterex.heard.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import com.e.util.ImageCheckUtils;
import util.SignUtils;

import java.io.File;
import java.util.Map;

public class SettingActivity extends DialogActivity {
    @BindView(R.id.setting_cache_text)
    TextView cacheText;
    @BindView(R.id.mid_text)
    TextView title;
    @BindView(R.id.setting_share)
    LinearLayout setting_share;

    /**
     * Replaced on each showSharePopup call; the bg listener reads this field at click time, so it
     * always dismisses the popup created last.
     */
    private PopupWindow popupWindow;

    /**
     * Takes any Context and starts the screen without asking for a result.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void initViews() {
        title.setText("设置");
        // The size is the bytes of the request cache's files. Casting to float before dividing
        // keeps the fraction. For example, 3145728 / 1024 / 1024 gives 3.0, shown as "3.0M".
        long bytes = 0;
        // listFiles returns null when the path is not a readable directory, so the loop is skipped
        // and 0.0M is shown. Only direct children are summed; files in nested directories are not
        // counted.
        File[] files = new File(AppConstants.CACHE_DIR).listFiles();
        if (files != null) {
            for (File file : files) {
                bytes += file.length();
            }
        }
        float size = (float)bytes/1024/1024;
        cacheText.setText(size + "M");
    }

    @Override
    protected void initData(){
    }

    @Override
    protected void releaseData() {

    }

    /**
     * Each id listed here gets a debouncing listener in SettingActivity_ViewBinding that forwards
     * to this method, so an id added here needs a matching case below.
     */
    @OnClick({R.id.left_img, R.id.setting_share, R.id.setting_help, R.id.setting_about_us, R.id.setting_user_exit})
    public void onClick(View v) {
        // Taps that ImageCheckUtils counts as too fast are dropped before any branch runs, so a double
        // tap cannot open two popups or dialogs.
        if(ImageCheckUtils.isFrequentCall()) {
            return;
        }
        switch (v.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.setting_share:
                showSharePopup();
                break;
            case R.id.setting_help:
                openFeedback();
                break;
            case R.id.setting_about_us:
                AboutUsActivity.start(this);
                break;
            case R.id.setting_user_exit:
                // Nothing is cleared until the dialog calls this listener; closing the dialog any
                // other way leaves the account as it is.
                showConfirmDialog("提示","你将退出该账号，是否继续？", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The stored user is cleared first, then login is started, then
                        // App.finishAllActivities is called.
                        app.clearUser();
                        App.startLogin(false);
                        App.finishAllActivities();
                    }
                });
                break;
            default:
                break;
        }
    }

    // Feedback needs storage and camera access; request code 2 is handled in onRequestPermissionsResult
    private void openFeedback() {
        // All three must already be granted. If any one is missing, all three are asked for again
        // in a single request.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            FeedbackAPI.openFeedbackActivity();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2 from openFeedback is handled here; every code still reaches super.
        // Feedback opens only when every permission asked for was granted; an interrupted request
        // answers with no results and counts as refused.
        if (requestCode == 2) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                // One refused entry makes granted false for good. For example, results GRANTED,
                // DENIED, GRANTED end false, and feedback does not open.
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                FeedbackAPI.openFeedbackActivity();
            } else {
                Toast.makeText(this, "存储和相机权限获取失败", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Toasts the outcome of a share: success, error or cancel. onStart does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            showToast("分享成功");
            if(platform == SHARE_MEDIA.WEIXIN) {
            } else if(platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            showToast("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            showToast("分享取消");
        }
    };

    private void showSharePopup() {
        // Inflated with a null parent, so the root's own layout params are not applied; the
        // MATCH_PARENT size given to the PopupWindow sets its size instead.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_share, null);

        // This listener is set before popupWindow is assigned below, but it only reads the field
        // when tapped, and by then the field holds this popup.
        contentView.findViewById(R.id.bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        contentView.findViewById(R.id.share_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The WEIXIN client is checked on each tap. Without it a toast is shown and no
                // share is attempted.
                if (!UMShareAPI.get(SettingActivity.this).isInstall(SettingActivity.this, SHARE_MEDIA.WEIXIN))
                {
                    showToast( "您的手机没有安装微信");
                    return;
                }
                // "from" is put into params before signing, so the sign covers it. The same appid,
                // v and from values are then copied into the query. For example, user id 42 gives
                // the share path, then 42, then ?appid=…&v=…&sign=…&from=singlemessage.
                Map<String, String> params = app.getRequestParams();
                params.put("from", "singlemessage");
                String sign = SignUtils.buildSign(params);
                UMWeb web = new UMWeb("http://www.app.example/AppLite/share/" + app.getCurrentUser().getId() + "?"
                        +"appid=" + params.get("appid") + "&v=" + params.get("v") + "&sign=" + sign + "&from=" + params.get("from"));
                UMImage thumb =  new UMImage(SettingActivity.this, R.mipmap.icon_for_share);
                web.setTitle("您的好友邀请您加入新音榜");
                web.setThumb(thumb);
                web.setDescription("点击下载新音榜APP并领取听豆");
                // The outcome of this share is reported to App.shareListener.
                new ShareAction(SettingActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(App.shareListener).share();
            }
        });
        // Builds the same link, title, thumb and description as share_friend. Only the target
        // platform differs: WEIXIN_CIRCLE here, WEIXIN there. The install check tests WEIXIN in
        // both.
        contentView.findViewById(R.id.share_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UMShareAPI.get(SettingActivity.this).isInstall(SettingActivity.this, SHARE_MEDIA.WEIXIN))
                {
                    showToast( "您的手机没有安装微信");
                    return;
                }
                Map<String, String> params = app.getRequestParams();
                params.put("from", "singlemessage");
                String sign = SignUtils.buildSign(params);
                UMWeb web =new UMWeb("http://www.app.example/AppLite/share/" + app.getCurrentUser().getId() + "?"
                        +"appid=" + params.get("appid") + "&v=" + params.get("v") + "&sign=" + sign + "&from=" + params.get("from"));
                UMImage thumb =  new UMImage(SettingActivity.this, R.mipmap.icon_for_share);
                web.setTitle("您的好友邀请您加入新音榜");
                web.setThumb(thumb);
                web.setDescription("点击下载新音榜APP并领取听豆");
                new ShareAction(SettingActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(App.shareListener).share();
            }
        });

        // Focusable, so the popup takes key events, including back, before the activity does. With
        // MATCH_PARENT both ways it covers the whole window.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // setting_share only supplies the window to attach to; Gravity.TOP with offsets 0, 0 puts
        // the full-size popup at the top of that window.
        popupWindow.showAtLocation(setting_share, Gravity.TOP, 0, 0);
    }
}
