/*
 * Shows the signed-in user's avatar, nickname and bean balance, and routes taps on the menu rows.
 * showUser fills the header from app.getCurrentUser(). A BalanceChangedEvent redraws only the
 * balance, while a successful return from the user-info screen redraws the whole header. The
 * fragment is an EventBus subscriber from initViews until releaseResources, and each menu tap
 * either starts an activity or posts a ShareMenuEvent.
 */
package ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseFragment;

import bean.User;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.e.util.ImageCheckUtils;
import com.talterex.heard.R;

import event.BalanceChangedEvent;
import event.ShareMenuEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ui.activities.CollectActivity;
import ui.activities.DownLoadActivity;
import ui.activities.LatelyPlayActivity;
import ui.activities.MineAccountActivity;
import ui.activities.SettingActivity;
import ui.activities.UserInfoActivity;

/**
 * 我的：头像、昵称、听豆余额，以及个人信息、账户、赚听豆、收藏、下载、最近播放、设置的入口
 */
public class UserCenterFragment extends BaseFragment {

    @BindView(R.id.user_center_head)
    ImageView headImg;
    @BindView(R.id.user_center_name)
    TextView nickname;
    @BindView(R.id.user_center_balance)
    TextView balance;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_user_center, container, false);
        return rootView;
    }

    @Override
    protected void initViews() {
        showUser();
        // 余额变化时刷新，releaseResources 中注销
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void releaseResources() {
        // Unregistered first, so no balance event is delivered during the rest of the release.
        EventBus.getDefault().unregister(this);
        super.releaseResources();
    }

    private void showUser() {
        User user = app.getCurrentUser();
        // With no current user, the header keeps whatever it last showed.
        if (user != null) {
            // Glide caches both the original and the resized image on disk, and shows default_head
            // until the avatar loads.
            Glide.with(this).load(user.getHeadimgurl()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.default_head).into(headImg);
            nickname.setText(user.getNickname());
            showBalance();
        }
    }

    private void showBalance() {
        User user = app.getCurrentUser();
        if (user != null) {
            // Example: a balance of 30 shows as "30听豆".
            balance.setText(user.getBalance() + "听豆");
        }
    }

    /**
     * Delivered on the main thread, so the TextView can be updated directly whatever thread posted
     * the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBalanceChanged(BalanceChangedEvent event) {
        showBalance();
    }

    /**
     * MainActivity 转发 UserInfoActivity 的结果（请求码 1000），保存成功时为 RESULT_FIRST_USER
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result, such as a cancelled edit, leaves the header as it is.
        if (requestCode == 1000 && resultCode == Activity.RESULT_FIRST_USER) {
            showUser();
        }
    }

    @OnClick({R.id.user_center_info, R.id.user_center_account, R.id.user_center_earn, R.id.user_center_collect,
            R.id.user_center_download, R.id.user_center_lately, R.id.user_center_setting})
    public void onClick(View v) {
        // A true result from isFrequentCall drops the tap before any screen opens or any event is
        // posted.
        if (ImageCheckUtils.isFrequentCall()) {
            return;
        }
        // Every bound row calls this one method, so the view id picks the action, and an id with
        // no case does nothing.
        switch (v.getId()) {
            case R.id.user_center_info:
                UserInfoActivity.start(getActivity());
                break;
            case R.id.user_center_account:
                MineAccountActivity.start(getActivity());
                break;
            case R.id.user_center_earn:
                // MainActivity 收到后弹出赚听豆菜单
                EventBus.getDefault().post(new ShareMenuEvent());
                break;
            case R.id.user_center_collect:
                CollectActivity.start(getActivity());
                break;
            case R.id.user_center_download:
                DownLoadActivity.start(getActivity());
                break;
            case R.id.user_center_lately:
                LatelyPlayActivity.start(getActivity());
                break;
            case R.id.user_center_setting:
                SettingActivity.start(getActivity());
                break;
            default:
                break;
        }
    }
}
