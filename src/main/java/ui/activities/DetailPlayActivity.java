/*
 * Runs the full-screen player page for the current item of the app-wide player's playlist. It
 * binds the seek bar, time labels and skip buttons to that player, and listens to player events to
 * redraw the page, cap unpurchased audio at a 90-second preview and honour the stop-after-current
 * timer. It also hosts three slide-up menus (share, sleep timer, playlist with batch download) and
 * the pay, share and recharge dialogs, which call the order, user and Umeng share APIs and post
 * BalanceChangedEvent when the balance changes. initData uses the player, dialogs and menus that
 * initViews creates, so it must run after initViews.
 */
package ui.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import api.ApiClient;
import api.OrderApi;
import api.UserApi;

import base.DialogActivity;

import bean.ArticleDetail;
import bean.DownloadManager;
import bean.Order;

import butterknife.BindView;
import butterknife.OnClick;

import event.BalanceChangedEvent;
import event.PageSelectedEvent;

import cn.woblog.android.downloader.domain.DownloadInfo;

import com.bumptech.glide.Glide;
import com.audio.player.AudioPlayer;
import com.audio.player.PlayerManager;
import com.audio.player.PlayerViewBinder;
import com.audio.player.model.Downloadable;
import com.audio.player.model.Playlist;
import com.e.util.ImageCheckUtils;
import com.talterex.heard.App;
import com.talterex.heard.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import log.Logger;

import org.greenrobot.eventbus.EventBus;

import popup.PayPopup;
import popup.RechargeDialog;
import popup.ShareDialog;

import ui.adapter.DownloadDetailAdapter;
import ui.define.LinearDividerDecoration;

import util.CommonUtil;
import util.PopupMenus;
import util.SignUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Screen fields such as app, the download and detail caches, and the toast and progress-dialog
 * helpers are not declared here, so they come from DialogActivity or its ancestors.
 */
public class DetailPlayActivity extends DialogActivity {
    //播放列表
    private List<Downloadable> playList ;
    //view
    @BindView(R.id.play_time_tv) TextView playText;
    @BindView(R.id.sk) SeekBar seekbar;
    @BindView(R.id.duration_tv) TextView durText;
    @BindView(R.id.detail_playback) TextView playback;
    /**
     * The back and advance views are bound in initViews to rewind and fast-forward by 15000 ms.
     */
    @BindView(R.id.back_15) View back ;
    @BindView(R.id.advance_15) View advance ;
    @BindView(R.id.detail_up) View pre ;
    @BindView(R.id.play_state) ImageView play_state_img ;
    @BindView(R.id.detail_name) TextView detailName ;
    @BindView(R.id.detail_sub_name) TextView subName ;
    @BindView(R.id.detail_next) View next ;
    @BindView(R.id.mid_text) TextView title ;
    @BindView(R.id.detail_collect_img) ImageView collectImg ;
    @BindView(R.id.detail_download_img) ImageView downloadImg ;
    @BindView(R.id.detail_head_img) ImageView headImg;
    //menu
    @BindView(R.id.detail_list_cancel) View download_menu_cancel ;
    @BindView(R.id.menu_cut_time_cancel) View timer_menu_cancel ;
    @BindView(R.id.share_layout_cancel) View share_layout_cancel ;
    @BindView(R.id.detail_list_layout) View download_layout ;
    /**
     * onBackPressed checks whether this container is visible to decide whether back should close
     * the playlist menu.
     */
    @BindView(R.id.detail_list_menu) View list_menu ;//菜单最外层容器
    @BindView(R.id.detail_list_recycler) RecyclerView	mRecycler;
    @BindView(R.id.detail_list_manager_img) ImageView manager_img ;
    @BindView(R.id.detail_list_manager_tv) TextView manager_tv ;
    @BindView(R.id.detail_list_status_img) ImageView status_img ;
    @BindView(R.id.detail_list_status_text) TextView status_text ;
    @BindView(R.id.detail_list_download) View download_menu ;
    /**
     * A null layoutManager tells showDownloadList that the list has not been set up yet, so its
     * one-time setup runs only on the first call.
     */
    private LinearLayoutManager layoutManager;
    private DownloadDetailAdapter downloadAdapter ;
    @BindView(R.id.share_layout) View share_layout ;
    @BindView(R.id.detail_share_menu) View share_menu ;//菜单最外层容器
    @BindView(R.id.detail_cut_time_menu) View timer_menu_layout ;//菜单最外层容器
    @BindView(R.id.menu_cut_time) View timer_menu ;//菜单整体容器

    //dialog
    private PayPopup payPopup ;
    /**
     * The share dialog and the recharge dialog both use this listener (see the end of initData),
     * so each close path dismisses whichever of the two is open.
     */
    private ShareDialog.ActionListener shareDialogListener = new ShareDialog.ActionListener() {
        @Override
        public void onFriendClick() {//分享好友
            // Both share paths check that WeChat is installed before building the link; otherwise
            // they only show a toast.
            if(!UMShareAPI.get(DetailPlayActivity.this).isInstall(DetailPlayActivity.this, SHARE_MEDIA.WEIXIN)){
                showToast("您的手机没有安装微信");
            }else{
                // The request parameters get from=singlemessage before signing, so the signature
                // covers the same appid, v and from values that are then appended to the link.
                Map params = app.getRequestParams();
                params.put("from", "singlemessage");
                String sign = SignUtils.buildSign(params);
                UMWeb urlShare = new UMWeb("http://www.listen.example/app/share/"+app.getCurrentUser().getId()+"?appid="+(String) params.get("appid")+"&v="+(String) params.get("v")+"&sign="+sign+"&from="+(String) params.get("from"));
                UMImage img = new UMImage(DetailPlayActivity.this, R.mipmap.icon_for_share);
                urlShare.setTitle("您的好友邀请您加入新音榜");
                urlShare.setThumb(img);
                urlShare.setDescription("点击下载新音榜APP并领取听豆");
                // Results of this share go to App.shareListener, and the dialogs are dismissed as
                // soon as the share is launched.
                new ShareAction(DetailPlayActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia( urlShare).setCallback(App.shareListener).share();
                if(shareDialog.isShowing()){
                    shareDialog.dismiss();
                }
                if(rechargeDialog.isShowing()){
                    rechargeDialog.dismiss();
                }
            }
        }

        @Override
        public void onFriendsClick() {//分享朋友圈
            if(!UMShareAPI.get(DetailPlayActivity.this).isInstall(DetailPlayActivity.this, SHARE_MEDIA.WEIXIN)){
                showToast("您的手机没有安装微信");
            }else{
                // The Moments invite link carries only the current user id, with no signed query
                // string.
                UMWeb urlShare = new UMWeb("http://www.listen.example/app/share/"+app.getCurrentUser().getId());
                UMImage img = new UMImage(DetailPlayActivity.this, R.mipmap.icon_for_share);
                urlShare.setTitle("您的好友邀请您加入新音榜");
                urlShare.setThumb(img);
                urlShare.setDescription("点击下载新音榜APP并领取听豆");
                new ShareAction(DetailPlayActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia( urlShare).setCallback(App.shareListener).share();
                if(shareDialog.isShowing()){
                    shareDialog.dismiss();
                }
                if(rechargeDialog.isShowing()){
                    rechargeDialog.dismiss();
                }
            }
        }

        @Override
        public void onRechargeClick() {//充值
            // Recharging opens the account page and leaves the dialogs as they are.
            MineAccountActivity.start(DetailPlayActivity.this);
        }

        public void onClose() {
            if(shareDialog.isShowing()){
                shareDialog.dismiss();
            }
            if(rechargeDialog.isShowing()){
                rechargeDialog.dismiss();
            }
        }

        @Override
        public void onAdClick() {
        }

        @Override
        public void onSignClick() {//签到
            if(shareDialog.isShowing()){
                shareDialog.dismiss();
            }
            if(rechargeDialog.isShowing()){
                rechargeDialog.dismiss();
            }
            // A user already marked as signed in only gets a toast, and no request is sent.
            if(app!=null){
                if(app.getCurrentUser().isSignedin()){
                    showToast("您已签到");
                }else{
                    showDialog("正在签到",true);
                    UserApi.signIn(new ApiClient.ResultCallback() {
                        @Override
                        public void onFailure(String message) {
                            showToast("签到失败");
                            dismissDialog();
                        }

                        @Override
                        public void onSuccess(Object data) {
                            // The result is cast to int and added as the sign-in reward. For
                            // example, balance 100 with data 5 becomes 105, and signSum goes up by
                            // one. saveUser persists this, and the event lets other screens
                            // refresh their balance.
                            app.getCurrentUser().setSignedin(true);
                            int balance = (int) data+app.getCurrentUser().getBalance();
                            app.getCurrentUser().setBalance(balance);
                            app.getCurrentUser().setSignSum(app.getCurrentUser().getSignSum()+1);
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
    //分享结果回调
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            showToast("分享成功");
            if(share_media== SHARE_MEDIA.WEIXIN){
            }else if(share_media== SHARE_MEDIA.WEIXIN_CIRCLE){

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
    private ShareDialog shareDialog ;
    private RechargeDialog rechargeDialog ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_detail);
    }

    @Override
    protected void initViews() {
        // speedIndex 2 is the x1.0 entry. refreshView then replaces it with the index of the speed
        // the player actually reports.
        speedIndex = 2;
        stopAfterCurrent = false ;
        // The player and its playlist belong to the app, so this page only observes and drives
        // playback that outlives it.
        audioPlayer = app.getPlayer();
        playlist= audioPlayer.getController().getPlaylist() ;
        playList = playlist.getItems();
        payPopup = new PayPopup();
        shareDialog = new ShareDialog();
        rechargeDialog = new RechargeDialog();
        // This first refresh may start playback or finish the page when there is nothing to play.
        refreshView();
        //动态效果 & 点击效果
        PlayerViewBinder.getInstance().bindSeekBar(seekbar);
        PlayerViewBinder.getInstance().bindPlayTime(playText);
        // Both skips move by 15000 ms (15 seconds).
        PlayerViewBinder.getInstance().bindRewind(back,15000L);
        PlayerViewBinder.getInstance().bindForward(advance,15000L);
        PlayerViewBinder.getInstance().bindDuration(durText);
        PlayerViewBinder.getInstance().bindNext(next);
        PlayerViewBinder.getInstance().bindPrevious(pre);
        //menus
        hideMenu(timer_menu_layout,timer_menu,timer_menu_cancel);
        hideMenu(list_menu,download_layout,download_menu_cancel);
        hideMenu(share_menu,share_layout,share_layout_cancel);
    }


    @Override
    protected void initData() {
        //播放链接状态监听: removed in releaseData when this page is destroyed
        playerListener = new AudioPlayer.PlayerListener(){

            @Override
            public void onPlayStateChanged(boolean playing) {
                super.onPlayStateChanged(playing);
                // This callback comes from the shared player, so the view is checked for null
                // before it is touched.
                if (play_state_img!= null) {
                    if (playing) {
                        play_state_img.setImageResource(R.mipmap.detail_pause);
                    }else{
                        play_state_img.setImageResource(R.mipmap.detail_play);
                    }
                }
            }

            @Override
            public void onProgress(MediaPlayer mp) {
                super.onProgress(mp);
                //未购买则只能听一分半
                if(!isDestroyed()&&currentArticle!=null&&!currentArticle.isSuscribe()&&!currentArticle.isOwn()&& !currentArticle.getDefaultSubscribe()){
                    if(PlayerManager.getInstance().getState()== PlayerManager.PlayerState.PLAYING){
                        currentArticle.setPlaytime(audioPlayer.getMediaPlayer().getCurrentPosition());
                    }
                    if(currentArticle.getPlaytime()>=90*1000){
                        showToast("如要继续收听请先购买");
                        audioPlayer.stop();
                    }
                }
            }

            @Override
            public void onPrepared(MediaPlayer mp) {
                super.onPrepared(mp);
                refreshView();
            }

            @Override
            public void onTrackChanged(MediaPlayer mp) {
                super.onTrackChanged(mp);
                refreshView();
            }

            @Override
            public void onCompletion(MediaPlayer mp) {
                super.onCompletion(mp);
                // The player keeps calling this listener until releaseData removes it, so a
                // destroyed page must not advance tracks.
                if (isDestroyed()) {
                    return;
                }
                // With stop-after-current set, the player is released and the flag cleared, so
                // later tracks follow on again as usual. Otherwise the next item starts, and the
                // finished article's playtime is handed to playNext.
                if(stopAfterCurrent){
                    if (audioPlayer != null) {
                        audioPlayer.release();
                        stopAfterCurrent = false ;
                    }
                }else{
                    audioPlayer.playNext(currentArticle.getPlaytime());
                }
            }
            @Override
            public void onStop(MediaPlayer mp) {
                super.onStop(mp);
                //存储当前播放时间
                if (!isDestroyed()&&detailCache != null&&currentArticle!=null) {
                    detailCache.put(currentArticle.getId(),currentArticle.getPlaytime());
                }
            }
        };
        audioPlayer.getController().addListener(playerListener);
        //播放下一条
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                audioPlayer.playNext(currentArticle.getPlaytime());
            }
        });
        //播放上一条
        pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                audioPlayer.playPrevious(currentArticle.getPlaytime());
            }
        });
        //分享好友点击事件
        shareDialog.setActionListener(shareDialogListener);
        //付款弹窗确认事件
        payPopup.setOnConfirmListener(new PayPopup.OnConfirmListener() {
            // The popup closes first, then the order is built from the current article. Each
            // confirm creates a fresh random UUID as the goods id, so repeated confirms make
            // separate orders.
            @Override
            public void onConfirm() {
                payPopup.dismiss();
                Order order = new Order();
                order.setAccountId(currentArticle.getAccountId());
                order.setGoodsName(currentArticle.getTextName());
                order.setGoodsId(UUID.randomUUID().toString());
                order.setMoney("1");
                order.setGoodsType(4);
                order.setArticleId(currentArticle.getId());
                showDialog("正在生成订单",false);
                OrderApi.createOrderId(order, new ApiClient.ResultCallback() {
                    @Override
                    public void onFailure(String message) {
                        showToast(message);
                        dismissDialog();
                    }

                    @Override
                    public void onSuccess(Object data) {
                        showToast("购买成功");
                        if(currentArticle!=null){
                            // Marking the article as owned lifts the 90-second preview check in
                            // onProgress and unlocks download and source access on this page.
                            currentArticle.setOwn(true);
                        }
                        dismissDialog();
                        if(app!=null){
                            // The returned integer is added to the local balance without saveUser,
                            // and the event tells other screens to update.
                            app.getCurrentUser().setBalance(app.getCurrentUser().getBalance()+(int)data);
                            EventBus.getDefault().post(new BalanceChangedEvent());
                        }
                    }
                });
            }
        });
        //充值弹窗点击事件
        rechargeDialog.setActionListener(shareDialogListener );
    }

    @Override
    protected void releaseData() {
        // Detaching here stops the shared player from calling back into a finished page.
        audioPlayer.getController().removeListener(playerListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The current track may have changed while the page was in the background, for example
        // through other screens or auto-advance.
        refreshView();
    }

    @Override
    public void onBackPressed() {
        // While the recharge dialog is showing, back is consumed and the dialog stays open. The
        // share dialog and the pay popup are dismissed one at a time.
        if(rechargeDialog.isShowing()){
            return ;
        }else if(shareDialog.isShowing()){
            shareDialog.dismiss();
            return ;
        }else if(payPopup.isShowing()){
            payPopup.dismiss();
            return ;
        }
        // Open menus are closed one per press in this order: playlist, share, timer. They are set
        // to GONE directly, without the slide-out animation.
        if (list_menu.getVisibility() == View.VISIBLE) {
            list_menu.setVisibility(View.GONE);
        } else {
            if (share_menu.getVisibility() == View.VISIBLE) {
                share_menu.setVisibility(View.GONE);
            }else{
                if(timer_menu_layout.getVisibility()== View.VISIBLE){
                    timer_menu_layout.setVisibility(View.GONE);
                }else {
                    // A type of -1 means the page was opened through start(Context) without a
                    // type. Otherwise the type is posted so the screen behind can select that page
                    // before this one closes.
                    if(getIntent().getIntExtra("type", -1)!=-1) {
                        EventBus.getDefault().post(new PageSelectedEvent(getIntent().getIntExtra("type", -1)));
                    }
                    super.onBackPressed() ;
                }
            }
        }
    }

    //切换试图
    private void refreshView(){
        // Player callbacks can arrive after destruction, so the guard comes first.
        if (isDestroyed()) {
            return;
        }
        // The current playlist item is cast to ArticleDetail, and the page's other handlers read
        // that article.
        currentArticle = (ArticleDetail) playlist.getCurrent();
        // An empty list or a missing current item closes the page. The else-chain makes sure
        // nothing below runs in that case.
        if(playList==null||playList.size()==0){
            showToast("无可播放音频");
            finish();
        }else if(currentArticle==null){
            showToast("无可播放音频");
            finish();
        }else{
            // lastUrl is static, so it outlives this activity. Reopening the page on the track
            // already loaded skips play and keeps playback where it is; a new URL restarts at
            // the article's saved playtime.
            if (!currentArticle.getUrl().equals(lastUrl)) {
                audioPlayer.play(playlist.getCurrentIndex(),currentArticle.getPlaytime());
            }
            lastUrl = currentArticle.getUrl() ;
            // A page opened on the track already playing hears no state change: show the state now.
            play_state_img.setImageResource(PlayerManager.getInstance().getState() == PlayerManager.PlayerState.PLAYING ? R.mipmap.detail_pause : R.mipmap.detail_play);
            // The playlist index is 0-based, so index 0 of 5 items shows 1/5.
            title.setText("正在播放"+(playlist.getCurrentIndex()+1)+"/"+playlist.getSize());
            Logger.debug("播放的位置"+playlist.getCurrentIndex()+playlist.getCurrentIndex(),new Object[0]);
            detailName.setText(currentArticle.getTextName());
            subName.setText(currentArticle.getAccountName());
            // The label names the speed the player runs at.
            speedIndex = java.util.Arrays.binarySearch(PLAYBACK_SPEEDS, audioPlayer.getSpeed());
            playback.setText(PLAYBACK_LABELS[speedIndex]);

            //是否已下载
            ArticleDetail dbArticle = downloadCache.get(currentArticle.getId(), ArticleDetail.class);
            downloadInfo = null ;
            if(dbArticle!=null){
                downloadInfo = DownloadManager.getDownloadInfo(this, dbArticle);
            }
            if(downloadInfo!=null){
                if(downloadInfo.getStatus()==5){
                    downloadImg.setImageResource(R.mipmap.icon_download_yes);
                }else{
                    downloadImg.setImageResource(R.mipmap.icon_download);
                }
            }else{
                downloadImg.setImageResource(R.mipmap.icon_download);
            }
            if(currentArticle.isCollected()){
                collectImg.setImageResource(R.mipmap.icon_collect_yes);
            }else{
                collectImg.setImageResource(R.mipmap.icon_collect);
            }
            // The head image is loaded through Glide with DiskCacheStrategy.ALL, so both the
            // source and the resized image are cached on disk.
            Glide.with(this).load(currentArticle.getHeadImg()).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(headImg);
        }
    }
    private AudioPlayer audioPlayer ;
    private AudioPlayer.PlayerListener playerListener ;

    //播放页面变速功能
    private static final float[] PLAYBACK_SPEEDS = { .75f,.85f,1.0f,1.2f,1.5f };
    /**
     * This array lines up with PLAYBACK_SPEEDS: the same length and order, one label per speed.
     */
    private static final String[] PLAYBACK_LABELS = { "x0.75", "x0.85", "x1.0", "x1.2","x1.5" };
    /**
     * speedIndex indexes both speed arrays and is changed by refreshView and by the speed button.
     */
    private int speedIndex ;
    /**
     * This flag is set by the timer's current-track option and read and cleared in onCompletion.
     */
    private boolean stopAfterCurrent;
    public static void start(Context context) {
        Intent starter = new Intent(context, DetailPlayActivity.class);
        context.startActivity(starter);
    }
    /**
     * The type extra is read back in onBackPressed and forwarded as a PageSelectedEvent.
     */
    public static void start(Context context, int type){
        Intent intent = new Intent(context,DetailPlayActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }
    /**
     * currentArticle is reloaded from the playlist on each refreshView, and most click handlers
     * use it without a null check.
     */
    private ArticleDetail currentArticle ;
    private Playlist playlist ;
    /**
     * ButterKnife sends every listed id to this one method, which switches on the view id. Ids
     * with no case below do nothing here.
     */
    @OnClick({R.id.left_img, R.id.detail_next, R.id.detail_list, R.id.detail_source, R.id.detail_download, R.id.detail_collect, R.id.detail_share, R.id.detail_up,
            R.id.detail_playback, R.id.play_state, R.id.detail_timing, R.id.share_friend, R.id.share_friends, R.id.share_cancel, R.id.menu_cut_time_close, R.id.menu_cut_time_cancel,
            R.id.share_layout_cancel, R.id.detail_list_cancel})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.left_img:
                finish();
                break;
            case R.id.detail_download:
                // Downloading needs the same access as full playback. An article already in the
                // download store and known to the downloader is not queued again: status 5
                // reports it as done, anything else as in progress.
                if(currentArticle.isSuscribe()||currentArticle.isOwn()||currentArticle.getDefaultSubscribe()){
                    ArticleDetail dbArticle = downloadCache.get(currentArticle.getId(),ArticleDetail.class);
                    if (ImageCheckUtils.isEmpty(dbArticle) || DownloadManager.getDownloadInfo(this, dbArticle) == null) {
                        PopupMenus.dismissLoveMore();
                        CommonUtil.addDownload(this,currentArticle);
                        showToast("已加入下载列表");
                    } else {
                        if(DownloadManager.getDownloadInfo(this, dbArticle).getStatus()==5) {
                            showToast("已下载");
                        } else {
                            showToast("正在下载");
                        }
                    }
                }else{
                    showToast("请先订阅或购买");
                }

                break;
            case R.id.detail_source://其他专辑
                // The source page needs the same access as downloading. Without it, a confirm
                // dialog leads to the pay popup, which is anchored on the title view and shows the
                // price and the current balance.
                if(currentArticle.isOwn()||currentArticle.isSuscribe()||currentArticle.getDefaultSubscribe()){
                    CastContentActivity.start(this,currentArticle);
                }else{
                    showConfirmDialog("提示", "您还未购买该音频，请先购买。", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            payPopup.setTitle("你需要支付" + Integer.valueOf(currentArticle.getPrice()) + "听豆");
                            payPopup.setSubtitle("（1元=10听豆，当前余额：" + app.getCurrentUser().getBalance() + "听豆）");
                            payPopup.show(title);
                        }
                    });
                }

                break;
            case R.id.detail_collect:
                //收藏或取消收藏
                String message = currentArticle.isCollected()?"取消收藏":"成功收藏";
                showDialog("处理中...",true);
                UserApi.addCollection(currentArticle.getId(),currentArticle.getTextName(), currentArticle.getAccountId(), new ApiClient.ResultCallback() {
                    @Override
                    public void onFailure(String message) {
                        showToast(message);
                        dismissDialog();
                    }

                    @Override
                    public void onSuccess(Object data) {
                        showToast(message);
                        // The collected flag is flipped only after success, and refreshView then
                        // redraws the collect icon.
                        currentArticle.setCollected(!currentArticle.isCollected());
                        dismissDialog();
                        refreshView();
                    }
                });
                break;
            case R.id.detail_share://分享菜单
                showMenu(share_menu,share_layout,share_layout_cancel);
                break;
            case R.id.detail_list://下载列表菜单
                if(audioPlayer.getController()!=null) {
                    // The playlist menu opens with the playing index highlighted.
                    showDownloadList(audioPlayer.getController().getPlaylist().getCurrentIndex());
                }
                break;
            case R.id.detail_playback://变速播放
                Log.e("数据","版本号"+Build.VERSION.SDK_INT);
                // Speed change is offered only on API level 23 (Android 6.0) and above.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    showToast("该功能仅支持6.0及以上版本");
                } else {
                    // The speeds cycle with wraparound: at the last index speedIndex becomes -1
                    // and then 0. For example, x1.5 (index 4) goes to x0.75 (index 0), and index 2
                    // goes to 3.
                    if (speedIndex == PLAYBACK_SPEEDS.length - 1) {
                        speedIndex = -1;
                    }
                    speedIndex++;
                    audioPlayer.setSpeed(PLAYBACK_SPEEDS[speedIndex]);
                    playback.setText(PLAYBACK_LABELS[speedIndex]);
                }
                break;
            case R.id.detail_timing://定时关闭
                initTimerMenu();
                showMenu(timer_menu_layout,timer_menu,timer_menu_cancel);
              break;
            case R.id.play_state://播放或暂停
                // PLAYING pauses and PAUSED resumes. Any other state starts the current item again
                // from its saved playtime.
                if(PlayerManager.getInstance().getState()== PlayerManager.PlayerState.PLAYING) {
                    audioPlayer.pause();
                }else if(PlayerManager.getInstance().getState()== PlayerManager.PlayerState.PAUSED){
                    audioPlayer.resume();
                }else{
                    audioPlayer.play(currentArticle.getPlaytime());
                }
                break;
            case R.id.detail_list_cancel:
                hideMenu(list_menu,download_layout,download_menu_cancel);
                break;
            case R.id.share_layout_cancel:
                hideMenu(share_menu,share_layout,share_layout_cancel);
                break;
            case R.id.share_friend://分享微信好友
                if(!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)){
                    showToast("您的手机没有安装微信");
                }else{
                    // The shared link carries the article id. Its title is fixed, and its
                    // description is the article name.
                    UMWeb urlShare = new UMWeb("https://open.weixin.qq.com/connect/oauth2/authorize?appid=YOUR_WECHAT_APP_ID&redirect_uri=http://www.listen.example/app/publicDetailLightController/detail/"+currentArticle.getId()+"&response_type=code&scope=snsapi_userinfo&state=STATE#wechat_redirect");
                    UMImage  img = new UMImage(this, R.mipmap.icon_for_share);
                    urlShare.setTitle("邀请您来体验新音榜APP");
                    urlShare.setThumb(img);
                    urlShare.setDescription(currentArticle.getTextName());
                    new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia( urlShare).setCallback(App.shareListener).share();
                }
                break;
            case R.id.share_friends://分享朋友圈
                if(!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)){
                    showToast("您的手机没有安装微信");
                }else{
                    UMWeb urlShare = new UMWeb("https://open.weixin.qq.com/connect/oauth2/authorize?appid=YOUR_WECHAT_APP_ID&redirect_uri=http://www.listen.example/app/publicDetailLightController/detail/"+currentArticle.getId()+"&response_type=code&scope=snsapi_userinfo&state=STATE#wechat_redirect");
                    UMImage  img = new UMImage(this, R.mipmap.icon_for_share);
                    urlShare.setTitle("邀请您来体验新音榜APP");
                    urlShare.setThumb(img);
                    urlShare.setDescription(currentArticle.getTextName());
                    new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia( urlShare).setCallback(App.shareListener).share();
                }
                break;
            case R.id.share_cancel:
                hideMenu(share_menu,share_layout,share_layout_cancel);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results come back through activity results, so they are forwarded to UMShareAPI
        // here.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    //批量选择及定时关闭
    private boolean allSelected = false;
    /**
     * The playlist menu is in batch-selection mode while this is true.
     */
    private boolean managing = false;
    /**
     * The adapter receives this same list through setCheckedStates. Item clicks read it right
     * after toggleChecked, so the adapter is expected to write its checks into this list.
     */
    private List<Boolean> checkedStates = new ArrayList<>();
    /**
     * Index 0 is the first timer option, the one that cancels any timer.
     */
    private int selectedTimerIndex = 0;
    private int previousTimerIndex = 0;
    /**
     * There is one slot for each entry in timerMenuIds (seven). initTimerMenu fills them.
     */
    final ImageView[] timerIcons = new ImageView[7];

    @OnClick(R.id.detail_list_select) protected void onSelectClick(View view){
        // Select-all flips the flag, pushes it to every adapter row and updates the icon and
        // label.
        allSelected = !allSelected;
        downloadAdapter.setAllChecked(allSelected);
        updateSelectAllState();
    }
    @OnClick(R.id.detail_list_manager) protected void onManagerClick(View view){
        toggleManageMode();
    }
    @OnClick(R.id.detail_list_download) protected void onStartClick(View view){
        // Only checked items with access that the downloader does not yet know about are queued.
        // For example, with three checked, one not owned and one already downloading, one is
        // queued and the toast says so. If nothing is queued, the other toast is shown.
        if (downloadAdapter.getCheckedItems().size() == 0) {
            showToast("请选择要下载的音频");
        } else {
            boolean greaterZero = false ;
            for (int i = 0; i < downloadAdapter.getCheckedItems().size(); i++) {
                ArticleDetail article = (ArticleDetail) downloadAdapter.getCheckedItems().get(i);
                if(article.isOwn()||article.isSuscribe()||article.getDefaultSubscribe()){
                    if(null==DownloadManager.getDownloadInfo(this,article)){
                        CommonUtil.addDownload(this,article);
                        greaterZero = true ;
                    }
                }
            }
            // The menu is hidden directly, without the slide-out animation.
            list_menu.setVisibility(View.GONE);
            if(greaterZero){
                showToast("已加入下载列表");
            }else{
                showToast("选择音频均已下载");
            }

        }
    }

    private static String lastUrl;
    //下载列表及选择功能
    private DownloadInfo downloadInfo ;
    /**
     * Opens the playlist menu. The adapter and the layout manager are created once, and
     * checkedStates gets one false per playlist item only at that first setup. Each call
     * re-attaches the click listener, highlights position and reloads the items in non-managing
     * mode.
     */
    private void showDownloadList(int position) {
        showMenu(list_menu,download_layout,download_menu_cancel);
        if (downloadAdapter == null) {
            downloadAdapter = new DownloadDetailAdapter();
        }
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            mRecycler.setLayoutManager(layoutManager);

            for(int i=0;i<playList.size();i++){
                checkedStates.add(false);
            }
            downloadAdapter.setCheckedStates(checkedStates);
            mRecycler.setAdapter(downloadAdapter);
        }
        downloadAdapter.setOnItemClickListener(new DownloadDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (managing) {
                    downloadAdapter.toggleChecked(position);

                    // Checking an item sets allSelected only if every entry is now true.
                    // Unchecking any item clears it.
                    if(checkedStates.get(position)){
                        allSelected = true;
                        for(int i=0; i<checkedStates.size();i++){
                            if(!checkedStates.get(i)){
                                allSelected = false;
                                break;
                            }
                        }
                    }else {
                        allSelected = false;
                    }
                    updateSelectAllState();
                } else {
                    list_menu.setVisibility(View.GONE);
                    // Choosing an item outside batch mode plays it from position 0, not from its
                    // saved playtime, then closes the menu and redraws the page.
                    audioPlayer.play(position, 0);
                    refreshView();
                }
            }
        });
        LinearDividerDecoration decoration = new LinearDividerDecoration(this, R.drawable.recycler_line);
        mRecycler.addItemDecoration(decoration);
        downloadAdapter.setSelectedPosition(position);
        downloadAdapter.setItems(playList, false);
    }

    /**
     * Entering batch mode relabels the controls, shows the download bar and resets every check to
     * false for the current playlist size. Leaving it hides the bar. Both paths give the adapter
     * the list and the mode again.
     */
    private void toggleManageMode() {
        managing = !managing;

        if (managing) {
            status_text.setText("全选");
            manager_tv.setText("取消");
            download_menu.setVisibility(View.VISIBLE);
            manager_img.setVisibility(View.GONE);
            checkedStates.clear();
            for(int i=0;i<playList.size();i++){
                checkedStates.add(false);
            }
        } else {
            download_menu.setVisibility(View.GONE);
            manager_img.setVisibility(View.VISIBLE);
            manager_tv.setText("批量下载");
        }
        downloadAdapter.setCheckedStates(checkedStates);
        downloadAdapter.setItems(playList, managing);
    }
    /**
     * The icon and label show the allSelected flag and offer the opposite action.
     */
    public void updateSelectAllState() {
        if (allSelected) {
            status_img.setImageResource(R.mipmap.down_yes_check);
            status_text.setText("取消全选");
        } else {
            status_img.setImageResource(R.mipmap.down_no_check);
            status_text.setText("全选");
        }
    }


    /**
     * Fills timerIcons from timerMenuIds, marks only the selected option as checked and tags each
     * option view with its index. onTimerClick relies on those tags to tell options apart from
     * cancel and close.
     */
    public void initTimerMenu() {
        for (int i = 0; i < timerMenuIds.length; i++) {
            timerIcons[i] = (ImageView) findViewById(timerMenuIds[i]);
            timerIcons[i].setImageResource(R.mipmap.down_no_check);
            if (selectedTimerIndex == i) {
                timerIcons[i].setImageResource(R.mipmap.down_yes_check);
            }
            timerIcons[i].setTag(i);
        }
    }

    /**
     * The order fixes each option's index: cancel timer, stop after current, then the values 10,
     * 20, 30, 60 and 90 passed to scheduleStop.
     */
    final int[] timerMenuIds = { R.id.menu_cut_time_0, R.id.menu_cut_time_cur, R.id.menu_cut_time_10,
            R.id.menu_cut_time_20, R.id.menu_cut_time_30, R.id.menu_cut_time_60, R.id.menu_cut_time_90 };

    @OnClick({R.id.menu_cut_time_cancel, R.id.menu_cut_time_0, R.id.menu_cut_time_cur, R.id.menu_cut_time_10, R.id.menu_cut_time_20, R.id.menu_cut_time_30, R.id.menu_cut_time_60, R.id.menu_cut_time_90,
            R.id.menu_cut_time_close, R.id.menu_cut_time})
    public void onTimerClick(View view) {
        // Rapid repeat taps are dropped through isFrequentCall. Views without a tag, such as cancel
        // and close, leave the check marks alone. timerIcons must already be filled by
        // initTimerMenu, which runs before this menu is shown.
        if (!ImageCheckUtils.isFrequentCall()) {
            if (view.getTag() != null) {
                int index = (int) view.getTag();
                // Each option replaces the one chosen before.
                app.cancelScheduledTask();
                stopAfterCurrent = false;

                // The previously chosen icon is unchecked before the new one is checked, so
                // exactly one option shows as selected.
                timerIcons[previousTimerIndex].setImageResource(R.mipmap.down_no_check);
                timerIcons[index].setImageResource(R.mipmap.down_yes_check);
                selectedTimerIndex = index;
                previousTimerIndex = index;
            }

            // Choosing an option leaves the menu open. Only cancel and close hide it. The
            // cancel-timer option repeats cancelScheduledTask, which has already run above.
            switch (view.getId()) {
                case R.id.menu_cut_time_0:
                    app.cancelScheduledTask();
                    break;
                case R.id.menu_cut_time_cur:
                    // This only sets the flag. onCompletion releases the player when the current
                    // track ends.
                    stopAfterCurrent = true;
                    break;
                case R.id.menu_cut_time_10:
                    app.scheduleStop(10L);
                    break;
                case R.id.menu_cut_time_20:
                    app.scheduleStop(20L);
                    break;
                case R.id.menu_cut_time_30:
                    app.scheduleStop(30L);
                    break;
                case R.id.menu_cut_time_60:
                    app.scheduleStop(60L);
                    break;
                case R.id.menu_cut_time_90:
                    app.scheduleStop(90L);
                    break;
                case R.id.menu_cut_time_cancel:
                    hideMenu(timer_menu_layout,timer_menu,timer_menu_cancel);
                    break;
                case R.id.menu_cut_time_close:
                    hideMenu(timer_menu_layout,timer_menu,timer_menu_cancel);
                    break;
            }
        }
    }
    /**
     * Makes the outer layout visible, then over 300 ms slides the panel to translationY 0 and
     * raises the dim view's alpha from 0 to 0.3. The alpha comes from the animated fraction, so
     * halfway through (fraction 0.5) it is 0.15.
     */
    private void showMenu(final View menuLayout, final View menu,final  View cancelView) {
        menuLayout.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(menu, "translationY", 0);
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.3F);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                cancelView.setAlpha(valueAnimator.getAnimatedFraction() * 0.3F);
            }
        });
        animatorSet.playTogether(new Animator[] { animator, valueAnimator });
        animatorSet.setDuration(300L);
        animatorSet.start();
    }
    /**
     * Slides the panel to translationY 600 px and lowers the dim view's alpha from 0.3 to 0 over
     * 300 ms. For example, fraction 0.5 gives 0.15.
     */
    private void hideMenu(final View menuLayout, final View menu,final  View cancelView) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(menu, "translationY", 600);
        animator.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animator) {
                // The layout goes GONE on both end and cancel, so a hidden menu stops covering the
                // page even if the animation is interrupted.
                menuLayout.setVisibility(View.GONE);
            }

            public void onAnimationEnd(Animator animator) {
                menuLayout.setVisibility(View.GONE);
            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationStart(Animator animator) {
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0F);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                cancelView.setAlpha((1.0F - animation.getAnimatedFraction())*0.3F);
            }
        });
        animatorSet.playTogether(new Animator[] { animator, valueAnimator });
        animatorSet.setDuration(300L);
        animatorSet.start();
    }
}
