/*
 * Hosts the main screen: two tabbed fragments swapped in one container, a bottom share sheet that
 * animates in and out, two popup menus driven by EventBus events, a background player service, and
 * the permission and activity-result handling around them. initViews creates the fragments, panels
 * and first tab, registers with EventBus and starts PlayerService. initData then wires one
 * listener into the panels created there, so initViews must run first. releaseData unregisters and
 * stops the service. The fields currentFragment, currentTab and shareArticle carry state between
 * the click handlers and the event subscribers.
 */
package ui.activities;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import base.DialogActivity;

import bean.ArticleDetail;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import event.BalanceChangedEvent;
import event.BuyEvent;
import event.ShareMenuEvent;

import cn.smssdk.SMSSDK;

import api.ApiClient;
import api.UserApi;

import com.fuqianla.paysdk.bean.FuQianLaResult;
import com.talterex.heard.App;
import com.talterex.heard.PlayerService;
import com.talterex.heard.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import log.Logger;

import popup.RechargeDialog;
import popup.ShareDialog;

import com.e.util.ImageCheckUtils;
import util.SignUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ui.fragments.LoveFragment;
import ui.fragments.UserCenterFragment;

public class MainActivity extends DialogActivity {

    public static void start(Context context){
        Intent intent = new Intent(context, MainActivity.class);
        if (!(context instanceof Activity)) {//context 不是 Activity 时需要 NEW_TASK
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @BindView(R.id.right_play)
    ImageView right_play;
    /**
     * These three lists are index-aligned with normalIcons and selectedIcons: index 0 is the
     * devote-voice tab and index 1 is the my tab.
     */
    @BindViews({R.id.main_img_devote_voice, R.id.main_img_my})
    List<ImageView> main_images;
    @BindViews({R.id.main_tv_devote_voice, R.id.main_tv_my})
    List<TextView> main_tvs;
    @BindViews({R.id.main_linear_devote_voice, R.id.main_linear_my})
    List<LinearLayout> main_linear;
    /**
     * Index 0 holds LoveFragment and index 1 UserCenterFragment; the click handlers and
     * onActivityResult address them by these indices.
     */
    private List<Fragment> fragments;
    /**
     * The fragment currently shown in main_fragment_content, passed as the outgoing side of every
     * switch.
     */
    private Fragment currentFragment;
    @BindView(R.id.share_layout)
    View share_layout;
    @BindView(R.id.share_layout_cancel)
    View share_layout_cancel;
    @BindView(R.id.main_menu_bar)
    LinearLayout menuBar;
    private View shareView;
    private Intent playerIntent;

    private ArticleDetail shareArticle;

    private ShareDialog shareMenuPanel;
    private RechargeDialog moreMenuPanel;

    private int[] normalIcons = new int[]{
            R.mipmap.main_love_n,
            R.mipmap.main_my_n,
    };
    private int[] selectedIcons = new int[]{
            R.mipmap.main_love_y,
            R.mipmap.main_my_y,
    };
    /**
     * currentTab indexes the tab lists; lastBackPressTime is the millisecond time of the last back
     * press that showed the exit hint.
     */
    private int currentTab = 0;
    private long lastBackPressTime = 0;

    /**
     * When true, returning to tab 0 uses the slide-back transition instead of the plain switch;
     * every tab switch resets it to false.
     */
    private boolean dataToggled = false;

    private static MainActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initViews() {
        shareMenuPanel = new ShareDialog();
        moreMenuPanel = new RechargeDialog();
        shareView = findViewById(R.id.main_share);

        fragments = new ArrayList<>();
        fragments.add(new LoveFragment());
        fragments.add(new UserCenterFragment());
        // The first switch passes null as the outgoing fragment because nothing is shown yet;
        // currentFragment and currentTab are then set to match.
        switchFragment(null, fragments.get(0), R.id.main_fragment_content);
        currentFragment = fragments.get(0);
        currentTab = 0;
        updateTabs(currentTab);
        // Request code 11 links this request to the check in onRequestPermissionsResult and to the
        // retry in showPermissionDialog.
        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 11);

        // The sheet starts hidden: the panel slides 600 px down and the container becomes GONE
        // when that animation ends.
        hideShareSheet(shareView, share_layout, share_layout_cancel);

        // Registration makes the @Subscribe methods below receive events; releaseData unregisters.
        EventBus.getDefault().register(this);//EventBus.getDefault()方式在任何地方获取到EventBus实例，这个方式获取到的是同一个，开销小

        // playerIntent is kept so that releaseData can stop the same service.
        playerIntent=new Intent(this,PlayerService.class);
        startService(playerIntent);
    }

    @Override
    protected void initData() {
        // Both panels share one listener, so the share and sign-in callbacks below can be
        // triggered from either panel.
        moreMenuPanel.setActionListener(shareListener);
        shareMenuPanel.setActionListener(shareListener);
    }

    /**
     * The selected index gets green text and its selected icon, and every other tab gets grey text
     * and its normal icon; for example, currentTab 1 gives tab 0 main_love_n and tab 1 main_my_y.
     */
    private void updateTabs(int currentTab) {
        for (int i = 0; i != main_images.size(); i++) {
            if (i == currentTab) {
                main_tvs.get(i).setTextColor(getResources().getColor(R.color.green));
                main_images.get(i).setImageDrawable(getResources().getDrawable(selectedIcons[i]));
            } else {
                main_tvs.get(i).setTextColor(getResources().getColor(R.color._999999));
                main_images.get(i).setImageDrawable(getResources().getDrawable(normalIcons[i]));
            }
        }
    }

    @OnClick(R.id.main_linear_devote_voice)
    public void onLinearDevoteVoiceClick(View view) {
        // Acts only when tab 0 is not already visible, so a repeated tap on the current tab does
        // nothing.
        if (!fragments.get(0).isVisible()) {//獲取此當前 Fragment 的可見狀態。
            // Both branches show fragments.get(0) and clear the flag; they differ only in the
            // transition used.
            if (dataToggled ) {
                Logger.debug("数据 开");
                switchFragmentSlideBack(currentFragment, fragments.get(0), R.id.main_fragment_content);
                currentFragment = fragments.get(0);
                dataToggled = false;
            } else {
                Logger.debug("数据 关");
                switchFragment(currentFragment, fragments.get(0), R.id.main_fragment_content);
                currentFragment = fragments.get(0);
                dataToggled = false;
            }
            currentTab = 0;
            updateTabs(currentTab);
        }
    }

    @OnClick(R.id.main_linear_my)
    public void onMyClick(View view) {
        if (!fragments.get(1).isVisible()) {//獲取此當前fragment的可見狀態
            switchFragment(currentFragment, fragments.get(1), R.id.main_fragment_content);
            currentFragment = fragments.get(1);
            currentTab = 1;
            dataToggled = false;
            updateTabs(currentTab);
        }
    }

    @OnClick(R.id.right_play)
    public void onPlayClick(View view) {
        if (!ImageCheckUtils.isFrequentCall()) {
            DetailPlayActivity.start(this);
        }
    }

    @Override
    protected void releaseData() {
        app.getPlayer().release();
        app.cancelScheduledTask();
        SMSSDK.unregisterAllEventHandler();
        EventBus.getDefault().unregister(this);
        stopService(playerIntent);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded before any other check, so the share SDK can complete a share flow that
        // returned here, whatever the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Under this result code only request code 4017 is read, and its pay_result extra is shown
        // as a toast.
        if (resultCode == 1987) {//富千拉
            //接收支付结果
            switch (requestCode) {
                case 4017:
                    if (data != null) {
                        FuQianLaResult result = data.getParcelableExtra("pay_result");
                        Toast.makeText(getApplicationContext(), result.toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
        // The activity receives this result before any fragment does, so it is handed on to
        // fragments.get(1) by hand.
        if (requestCode == 1000){
            //fragments.get(1) 相当于myFragment
            fragments.get(1).onActivityResult(requestCode,resultCode,data);
        }
    }

    /**
     * Shown when storage permission is refused; the positive button asks again with request code
     * 11, so a further refusal brings this dialog back.
     */
    public void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("文件读写权限是APP正常运行必须的权限，请授予权限！");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 11);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Reacts only to request 11 when the results are empty or the first entry is not granted;
        // an empty grantResults array means the request was interrupted.
        if (requestCode == 11 && (grantResults.length <= 0 ||
                grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            if (permissions.length > 0) {
                String permission = permissions[0];
                if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showPermissionDialog();
                }
            }
        }
    }
    /**
     * 分享listener*/
    private ShareDialog.ActionListener shareListener = new ShareDialog.ActionListener() {
        /**
         * 微信好友*/
        @Override
        public void onFriendClick() {
            if (app != null) {
                if (!UMShareAPI.get(MainActivity.this).isInstall(MainActivity.this, SHARE_MEDIA.WEIXIN)) {
                    showToast("您的手机没有安装微信");
                } else {
                    // The request params get a from entry before SignUtils.buildSign signs the
                    // map, so the query string carries the same appid, v and from values that the
                    // signature covers.
                    Map<String, String> map = app.getRequestParams();
                    map.put("from", "singlemessage");
                    String mysign = SignUtils.buildSign(map);
                    UMWeb web = new UMWeb("http://www.share-site.example/app/share/" + app.getCurrentUser().getId() + "?appid=" + map.get("appid") + "&v=" + map.get("v") + "&sign=" + mysign + "&from=" + map.get("from"));
                    UMImage image = new UMImage(MainActivity.this, R.mipmap.icon_for_share);
                    web.setTitle("您的好友邀请您加入新音榜");
                    web.setThumb(image);
                    web.setDescription("点击下载新音榜APP并领取听豆");

                    new ShareAction(MainActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(App.shareListener).share();
                    // Either panel may have triggered this listener, so both are closed if
                    // showing.
                    if (shareMenuPanel.isShowing()) shareMenuPanel.dismiss();
                    if (moreMenuPanel.isShowing()) moreMenuPanel.dismiss();
                }
            }
        }

        /**
         * 微信朋友圈*/
        @Override
        public void onFriendsClick() {
            if (app != null) {
                if (!UMShareAPI.get(MainActivity.this).isInstall(MainActivity.this, SHARE_MEDIA.WEIXIN)) {
                    showToast("您的手机没有安装微信");
                } else {
                    // The moments share uses the bare user link without the signed query that
                    // onFriendClick adds.
                    UMWeb web = new UMWeb("http://www.share-site.example/app/share/" + app.getCurrentUser().getId());
                    UMImage image = new UMImage(MainActivity.this, R.mipmap.icon_for_share);
                    web.setTitle("您的好友邀请您加入新音榜");
                    web.setThumb(image);
                    web.setDescription("点击下载新音榜APP并领取听豆");
                    new ShareAction(MainActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(App.shareListener).share();
                    if (shareMenuPanel.isShowing()) shareMenuPanel.dismiss();
                    if (moreMenuPanel.isShowing()) moreMenuPanel.dismiss();
                }
            }
        }

        @Override
        public void onRechargeClick() {
            MineAccountActivity.start(MainActivity.this);
        }

        public void onCloseClick() {
            if (shareMenuPanel.isShowing()) shareMenuPanel.dismiss();
            if (moreMenuPanel.isShowing()) moreMenuPanel.dismiss();
        }

        @Override
        public void onAdClick() {
        }

        /**
         * 签到*/
        @Override
        public void onSignClick() {
            // Panels close before any check, so they close even when the user has already signed
            // in.
            if (shareMenuPanel.isShowing()) shareMenuPanel.dismiss();
            if (moreMenuPanel.isShowing()) moreMenuPanel.dismiss();
            if (app != null) {
                if (app.getCurrentUser().isSignedin()) {
                    showToast("您已签到");
                } else {
                    showDialog("正在签到", true);
                    // The progress dialog from showDialog stays up until one of these callbacks
                    // calls dismissDialog.
                    UserApi.signIn(new ApiClient.ResultCallback() {
                        @Override
                        public void onFailure(String s) {
                            showToast("签到失败");
                            dismissDialog();
                        }

                        @Override
                        public void onSuccess(Object o) {
                            // The int in o is added to the balance, the sign count goes up by one,
                            // the user is saved and BalanceChangedEvent is posted; for example,
                            // balance 50 with o = 10 leaves 60, and signSum 3 becomes 4.
                            app.getCurrentUser().setSignedin(true);
                            int count = app.getCurrentUser().getBalance();
                            app.getCurrentUser().setBalance(count + (int) o);
                            app.getCurrentUser().setSignSum(1 + app.getCurrentUser().getSignSum());
                            app.saveUser();
                            EventBus.getDefault().post(new BalanceChangedEvent());
                            showToast("签到成功");
                            dismissDialog();
                        }
                    });
                }
            }
        }

    };

    /**
     * Shows a toast for the start-free outcomes of a share: success, failure or cancellation.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            showToast("分享成功");
            if (platform == SHARE_MEDIA.WEIXIN) {
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToast("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast("分享取消");
        }
    };

    /**
     * Any ArticleDetail posted to EventBus opens the share sheet and becomes shareArticle, the
     * article that onShareViewClick shares; ThreadMode.MAIN lets it touch views even when posted
     * from a background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void share(ArticleDetail article) {
        if (shareView != null) {
            if (null != article) {
                showShareSheet(shareView, share_layout, share_layout_cancel);
                shareArticle = article;
            }
        }
    }

    /**
     * 更多底部弹窗
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toggleShareMenu(ShareMenuEvent shareMenu) {
        // Toggles the share panel above menuBar; while app reports a first buy, the recharge panel
        // toggles too and the flag is cleared, so later events toggle only the share panel.
        if (null != shareMenuPanel && moreMenuPanel != null && menuBar != null) {
            shareMenuPanel.toggle(menuBar);
            if (app != null && app.isFirstBuy()) {
                moreMenuPanel.toggle(menuBar);
                app.setFirstBuy(false);
            }
        }

    }

    /**
     * 听豆不足时购买，同样弹出赚听豆菜单
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void buy(BuyEvent event) {
        toggleShareMenu(new ShareMenuEvent());
    }

    @OnClick({R.id.share_friend, R.id.share_friends, R.id.share_cancel, R.id.share_layout_cancel})
    public void onShareViewClick(View view) {
        // Until share() has stored an article, every button here is ignored, cancel included.
        if (shareArticle == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.share_friend:
                if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    showToast("您的手机没有安装微信");
                } else {
                    // The article page is wrapped as the redirect_uri of a WeChat authorize link
                    // carrying the article id; the share_friends case builds the same link and
                    // differs only in the platform.
                    UMWeb web = new UMWeb("https://open.weixin.qq.com/connect/oauth2/authorize?appid=YOUR_WECHAT_APP_ID&redirect_uri=http://www.share-site.example/app/publicDetailLightController/detail/" + shareArticle.getId() + "&response_type=code&scope=snsapi_userinfo&state=STATE#wechat_redirect");
                    UMImage image = new UMImage(this, R.mipmap.icon_for_share);
                    web.setTitle("邀请您来体验新音榜APP");
                    web.setThumb(image);
                    web.setDescription(shareArticle.getTextName());
                    new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(App.shareListener).share();
                }
                break;
            case R.id.share_friends:
                if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    showToast("您的手机没有安装微信");
                } else {
                    UMWeb web = new UMWeb("https://open.weixin.qq.com/connect/oauth2/authorize?appid=YOUR_WECHAT_APP_ID&redirect_uri=http://www.share-site.example/app/publicDetailLightController/detail/" + shareArticle.getId() + "&response_type=code&scope=snsapi_userinfo&state=STATE#wechat_redirect");
                    UMImage image = new UMImage(this, R.mipmap.icon_for_share);
                    web.setTitle("邀请您来体验新音榜APP");
                    web.setThumb(image);
                    web.setDescription(shareArticle.getTextName());
                    new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(App.shareListener).share();
                }
                break;
            case R.id.share_cancel:
                hideShareSheet(shareView, share_layout, share_layout_cancel);
                break;
            case R.id.share_layout_cancel:
                hideShareSheet(shareView, share_layout, share_layout_cancel);
                break;
            default:
                break;
        }
    }

    /**
     * Makes the container visible, then over 300 ms moves the panel to translationY 0 and fades
     * the mask in; alpha is taken from the animated fraction, so a fraction of 0.5 gives 0.15 and
     * the end gives 0.3.
     */
    private void showShareSheet(final View container, View panel, final View mask) {
        container.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(panel, "translationY", 0);
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator maskAnim = ValueAnimator.ofFloat(0.3f);
        maskAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = 0.3f * (animation.getAnimatedFraction());
                mask.setAlpha(alpha);
            }
        });
        animatorSet.playTogether(animator, maskAnim);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * Mirror of showShareSheet: the panel moves to translationY 600 while the mask alpha falls
     * from 0.3 to 0 (fraction 0.5 gives 0.15), and the container becomes GONE on end or cancel.
     */
    private void hideShareSheet(final View container, View panel, final View mask) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(panel, "translationY", 600);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                container.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                container.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator maskAnim = ValueAnimator.ofFloat(0f);
        maskAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = 0.3f * (1 - animation.getAnimatedFraction());
                mask.setAlpha(alpha);
            }
        });
        animatorSet.playTogether(animator, maskAnim);
        animatorSet.setDuration(300);
        animatorSet.start();
    }
    @Override
    public void onBackPressed() {
        // While the recharge panel is showing, this method does nothing at all.
        if (!moreMenuPanel.isShowing()) {
            // An open share panel is toggled closed, but the press still goes on to the sheet and
            // exit checks below.
            if (shareMenuPanel.isShowing()) {
                shareMenuPanel.toggle(menuBar);
            }
            // A visible share sheet is hidden, and the press does not count toward exit.
            if (shareView.getVisibility()==View.VISIBLE) {
                hideShareSheet(shareView, share_layout, share_layout_cancel);
            }else{
                long time = System.currentTimeMillis();
                // Two presses within 2000 ms exit: presses at 10000 and 11500 differ by 1500, so
                // the second calls super; a press at 12500 after one at 10000 only shows the hint
                // again and restarts the window.
                if (time - lastBackPressTime > 2000) {
                    showToast("再按一次退出APP");
                    lastBackPressTime = time;
                } else {
                    super.onBackPressed();
                }
            }

        }
    }
    /**
     * Logs each broadcast it receives and does nothing else.
     */
    class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug("收到了");
        }
    }
}
