/*
 * Shows one subscribed account's article list, plays its items through the app-wide AudioPlayer,
 * and limits items the user has not bought to a 90-second preview followed by a buy popup.
 * initViews reads the "subscribe" and "isBuy" extras, binds the header and calls loadArticles,
 * which fills articleDetails for the adapter. initData wires row taps to playItem, scrolling to
 * the bottom to the next page, and the pay dialog to order creation. The listener set in onResume
 * runs the preview countdown, saves play positions on pause and advances on completion. Month and
 * year plans are bought through BuyInfoActivity, whose result reopens this page in member mode.
 */
package ui.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.DialogActivity;
import api.ApiClient;
import api.ListApi;
import api.OrderApi;
import api.UserApi;

import bean.ArticleDetail;
import bean.DownloadManager;
import bean.Order;
import bean.list.ArticleList;
import bean.user.UserSubscribe;

import butterknife.BindView;
import butterknife.OnClick;

import event.BalanceChangedEvent;

import com.bumptech.glide.Glide;
import com.audio.player.AudioPlayer;
import com.audio.player.PlayerManager;
import com.audio.player.model.Downloadable;
import com.e.util.ImageCheckUtils;
import com.talterex.heard.App;
import com.talterex.heard.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import popup.PayPopup;
import popup.RechargeDialog;
import popup.ShareDialog;

import util.CommonUtil;
import util.PopupMenus;
import util.SignUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import ui.adapter.EmsListAdapter;

/**
 * The player listener, the click handlers, playItem and togglePlay all read and write
 * playingIndex, lastIndex, currentDetail and speedIndex. onResume dereferences player, so it
 * depends on initViews having assigned it.
 */
public class EmsActivity extends DialogActivity {

    @BindView(R.id.left_img) ImageView left_img;

    @BindView(R.id.heard_list) RecyclerView mRecycler;
    /**
     * Besides showing the account name, this view is the anchor that openDetail and showBottomBar
     * pass to PopupMenus.showBuyMenu.
     */
    @BindView(R.id.mid_text) TextView title;

    @BindView(R.id.ems_head_img) ImageView headImg;

    @BindView(R.id.ems_buy_year) TextView emsBuyYear;
    @BindView(R.id.ems_buy_month) TextView emsBuyMonth;
    @BindView(R.id.ems_buy_layout) LinearLayout buy_layout;
    @BindView(R.id.ems_vip_info) LinearLayout vipInfoLayout;
    @BindView(R.id.ems_vip_info_text) TextView vipInfoText;
    @BindView(R.id.ems_play_img) ImageView playImg;

    // 已订阅或购买，底部播放控制栏
    @BindView(R.id.activity_ems_has_buy) View hasBuy;
    /**
     * The icon tracks currentDetail.isCollected(). showBottomBar sets it, and the collection
     * callback in onClick updates it.
     */
    @BindView(R.id.ems_has_buy_collect_img) ImageView collectImg;
    /**
     * Always shows speedLabels[speedIndex], so it must be updated whenever speedIndex changes.
     */
    @BindView(R.id.ems_has_buy_playback_text) TextView playbackText;

    // 顶部
    @BindView(R.id.top_content) LinearLayout top_content;

    // 手机分享
    @BindView(R.id.share_layout_cancel) View share_layout_cancel;
    /**
     * The sheet that showShareMenu and hideShareMenu slide on translationY. share_layout_cancel is
     * the dim view whose alpha they animate between 0 and 0.3.
     */
    @BindView(R.id.share_layout) View share_layout;

    // 顶部分享
    @BindView(R.id.activity_ems_share) View share;

    // 分享
    private ShareDialog shareDialog;
    // 充值
    private RechargeDialog rechargeDialog;

    /**
     * Parallel to speedLabels: the same index selects a speed and its label, so both arrays must
     * keep the same length and order. Index 2 (1.0) is the normal speed that initViews and
     * playItem reset to.
     */
    private static final float[] playbackSpeeds = { 0.75f, 0.85f, 1.0f, 1.2f, 1.5f };
    private static final String[] speedLabels = { "x0.75", "x0.85", "x1.0", "x1.2", "x1.5" };

    //播放器
    private AudioPlayer player;

    private EmsListAdapter adapter;
    /**
     * Holds every loaded page in order. This same instance goes to the adapter and to the player's
     * playlist, and playItem checks the playlist by reference, so the field is cleared and
     * refilled rather than replaced.
     */
    private List<Downloadable> articleDetails;

    /**
     * Taken from subscribe in bindHeader. It supplies the account name used for the title and plan
     * orders, and the head image.
     */
    private ArticleDetail articleAndAudio;

    /**
     * Changed only by togglePlay. onCompletion advances to the next playable item only while it is
     * true, and releases the player otherwise.
     */
    private boolean isPlaying;
    /**
     * The item chosen last by playItem or togglePlay. It stays null until then, and the pay,
     * collect and share handlers all read it.
     */
    private ArticleDetail currentDetail;
    // 当前正在播放的
    private int playingIndex;
    // 上一次播放的
    private int lastIndex;

    // 当前订阅信息
    private UserSubscribe subscribe;

    // 当前倍速引索
    private int speedIndex;

    // 动画
    private static final int animDurationMs = 300;
    /**
     * These are kept in fields so that a running show or hide animation can be cancelled before a
     * new one starts on the same view.
     */
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;

    private PayPopup buyDialog;

    private ValueAnimator valueAnimator;

    private String accountId;

    // 是否刚滚动过
    private boolean scrolledSinceLoad;
    private static final int tipDurationMs = 3000;
    /**
     * Reset to 0 by playItem. It grows by 1000 on each progress tick for entitled items. With
     * tipDurationMs 3000 the ticks at 0, 1000, 2000 and 3000 only count up; the next tick, at
     * 4000, hides the bottom bar.
     */
    private int tipElapsed;
    // 是否已购买
    private boolean vipMode;

    /**
     * The most recent page response. The scroll listener reads its hasNextPage flag, and stays
     * idle until the first page arrives.
     */
    private ArticleList articleList;

    private int pageSize;
    /**
     * The page number is 1-based. Setting it back to 1 makes loadArticles clear the accumulated
     * list before adding rows.
     */
    private int pageIndex;
    // 是否正在加载
    private boolean loading;

    // ShareMenu Listen
    private ShareDialog.ActionListener shareMenuListener = new ShareDialog.ActionListener() {
        @Override
        public void onFriendClick() {
            // The "from" value is added before the signature is built, so it is covered by the
            // sign that goes into the shared link's query.
            Map<String , String> params = app.getRequestParams();
            params.put("from" , "singlemessage");
            String signs  = SignUtils.buildSign(params);
            // The link carries the current user's id plus the appid, v, sign and from values taken
            // from the same params map that was signed.
            UMWeb web = new UMWeb("http://www.listenapp.example/ListenLite/share/" + app.getCurrentUser().getId()
                    + "?appid=" + params.get("appid")
                    + "&v=" + params.get("v")
                    + "&sign=" + signs
                    + "&from=" + params.get("from"));
            UMImage image = new UMImage(EmsActivity.this, R.mipmap.icon_for_share);
            web.setTitle("您的好友邀请您加入新音榜");
            web.setThumb(image);
            web.setDescription("点击下载新音榜APP并领取听豆");
            new ShareAction(EmsActivity.this)
                    .setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN)
                    .withMedia(web)
                    .setCallback(App.shareListener)
                    .share();
            // Both dialogs are closed once the share has been handed to the SDK, whichever of the
            // two started it.
            if (shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
            if (rechargeDialog.isShowing()){
                rechargeDialog.dismiss();
            }
        }

        @Override
        public void onFriendsClick() {
            // Unlike the single-friend share, this link has only the user id, with no signed
            // query.
            UMWeb web = new UMWeb("http://www.listenapp.example/ListenLite/share/" + app.getCurrentUser().getId());
            UMImage image = new UMImage(EmsActivity.this, R.mipmap.icon_for_share);
            web.setTitle("您的好友邀请您加入新音榜");
            web.setThumb(image);
            web.setDescription("点击下载新音榜APP并领取听豆");
            new ShareAction(EmsActivity.this)
                    .setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE)
                    .withMedia(web)
                    .setCallback(App.shareListener)
                    .share();
            if (shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
            if (rechargeDialog.isShowing()) {
                rechargeDialog.dismiss();
            }
        }

        @Override
        public void onRechargeClick() {
            MineAccountActivity.start(EmsActivity.this);
        }

        public void onClose() {
            if (shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
            if (rechargeDialog.isShowing()) {
                rechargeDialog.dismiss();
            }
        }

        @Override
        public void onAdClick() {
        }

        @Override
        public void onSignClick() {
            if (shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
            if (rechargeDialog.isShowing()) {
                rechargeDialog.dismiss();
            }
            if (app != null) {
                // A user who has already signed in only gets a toast. Otherwise a blocking
                // progress dialog stays up until the request returns.
                if (app.getCurrentUser().isSignedin()) {
                    showToast("您已签到");
                } else {
                    showDialog("正在签到", true);
                    UserApi.signIn(new ApiClient.ResultCallback() {
                        @Override
                        public void onFailure(String strMsg) {
                            showToast("签到失败");
                            dismissDialog();
                        }

                        @Override
                        public void onSuccess(Object object) {
                            app.getCurrentUser().setSignedin(true);
                            // The callback object is the reward, which is added to the stored
                            // balance. For example, balance 50 plus reward 10 gives 60. The sign
                            // count goes up by one, saveUser persists the change, and the event
                            // lets other screens refresh their balance.
                            int sum = app.getCurrentUser().getBalance() + ((Integer) object).intValue();
                            app.getCurrentUser().setBalance(sum);
                            app.getCurrentUser().setSignSum(app.getCurrentUser().getSignSum() + 1);
                            app.saveUser();
                            org.greenrobot.eventbus.EventBus.getDefault().post(new BalanceChangedEvent());
                            showToast("签到成功");
                            dismissDialog();
                        }
                    });
                }
            }
        }
    };

    // BuyPopup ClickCallBack
    private PopupMenus.ClickCallback buyPopupListener = new PopupMenus.ClickCallback() {
        @Override
        public void onAction(View view) {
            // The popup puts the ArticleDetail it was built for into the clicked view's tag, and
            // every branch reads the item from there.
            final ArticleDetail article = (ArticleDetail)view.getTag();
            switch (view.getId()) {
                case R.id.menu_buy_pay:
                    // The price is a string parsed as an integer. For example, a balance of 30
                    // against a price of "50" opens the share dialog. The recharge dialog is added
                    // only on the first shortfall, because the flag is cleared right after.
                    if (app.getCurrentUser().getBalance() < Integer.valueOf(article.getPrice())) {
                        shareDialog.show(mRecycler);
                        if (app.isFirstBuy()) {
                            rechargeDialog.show(mRecycler);
                            app.setFirstBuy(false);
                        }
                        return;
                    }
                    // With enough balance the pay dialog shows the price and the current balance.
                    // Confirming it runs the onConfirm set in initData, which builds the order
                    // from currentDetail.
                    buyDialog.setTitle("你需要支付" + Integer.valueOf(article.getPrice()) + "听豆");
                    buyDialog.setSubtitle("（1元=10听豆，当前余额：" + app.getCurrentUser().getBalance() + "听豆）");
                    buyDialog.show(mRecycler);
                    break;

                case R.id.menu_buy_home:
                    finish();
                    break;

                case R.id.share:
                    showShareMenu(share, share_layout, share_layout_cancel);
                    break;
                case R.id.download:
                    // Only owned, subscribed or default-subscribed items can be downloaded. If
                    // downloadCache already has the item, the user only gets a toast: status 5
                    // gives one message and any other status another, so the same item is not
                    // added to the download list twice.
                    if (article.isSuscribe() || article.isOwn() || article.getDefaultSubscribe()) {
                        ArticleDetail detail = downloadCache.get(article.getId(), ArticleDetail.class);
                        if (!ImageCheckUtils.isEmpty(detail)) {
                            if (DownloadManager.getDownloadInfo(EmsActivity.this , detail).getStatus() == 5) {
                                showToast("已下载");
                                return;
                            }
                            showToast("正在下载");
                            return;
                        }
                        PopupMenus.dismissLoveMore();
                        CommonUtil.addDownload(EmsActivity.this, article);
                        showToast("已加入下载列表");
                    } else {
                        showToast("请先订阅或购买");
                    }

                default:
                    break;
            }
        }
    };

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(com.umeng.socialize.bean.SHARE_MEDIA share_media) {

        }
        @Override
        public void onResult(com.umeng.socialize.bean.SHARE_MEDIA platform) {
            showToast("分享成功");

            if(platform == com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN){

            }else if(platform == com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE){

            }
        }

        @Override
        public void onError(com.umeng.socialize.bean.SHARE_MEDIA platform, Throwable t) {
            showToast("分享失败");
        }

        @Override
        public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA platform) {
            showToast("分享取消");
        }
    };

    // Activity启动
    public static void start(Context context , UserSubscribe subscribe ,
                             boolean isBuy) {
        Intent intent = new Intent(context , EmsActivity.class);
        intent.putExtra("subscribe" , subscribe);
        intent.putExtra("isBuy" , isBuy);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ems);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is set again on every resume and reads this activity's fields, so player
        // must already have been assigned by initViews.
        player.getController().setPlayerListener(new AudioPlayer.PlayerListener() {
            @Override
            public void onProgress(MediaPlayer mp) {
                // Progress ticks can arrive before the list or an item exists, so every field used
                // below is checked first.
                if (!ImageCheckUtils.isEmpty(adapter) && !ImageCheckUtils.isEmpty(currentDetail) && !ImageCheckUtils.isEmpty(player) && !ImageCheckUtils.isEmpty(mRecycler)) {
                    // The preview limit applies only outside member mode, to items that are
                    // neither owned nor default-subscribed.
                    if (!vipMode && !currentDetail.isOwn() && !currentDetail.getDefaultSubscribe()) {
                        boolean res = false;
                        if (PlayerManager.getInstance().getState() == PlayerManager.PlayerState.PLAYING) {
                            // The live position in milliseconds is stored on the item, so the
                            // countdown below and later restarts use it.
                            currentDetail.setPlaytime(player.getMediaPlayer().getCurrentPosition());
                            adapter.setPlaying(playingIndex, true);
                        }
                        // Example: at 60000 ms played, (90000 - 60000) / 1000 gives 30 seconds
                        // left on the buy popup's label.
                        if (currentDetail.getPlaytime() < 90 * 1000) {
                            if (!ImageCheckUtils.isEmpty(PopupMenus.getBuyTimeView())) {
                                PopupMenus.getBuyTimeView().setText("免费试听" + (90 * 1000 - currentDetail.getPlaytime()) / 1000 + "s");
                            }
                        } else if (!currentDetail.isOwn() && !currentDetail.isSuscribe() && !currentDetail.getDefaultSubscribe()) {
                            if (PopupMenus.getBuyTimeView() == null) {
                                PopupMenus.showBuyMenu(mRecycler, currentDetail, buyPopupListener);
                            }
                            PopupMenus.getBuyTimeView().setText("试听完毕");
                            adapter.setPlaying(playingIndex, false);
                            // stop is issued only when PlayerManager reports that the STOP command
                            // is allowed in its current state.
                            res = PlayerManager.getInstance().canExecute(PlayerManager.PlayerCommand.STOP);
                            if (res) {
                                player.stop();
                            }
                        }
                    } else if (tipDurationMs >= tipElapsed) {
                        tipElapsed += 1000;
                    } else {
                        hideBottomBar();
                    }
                }
            }

            @Override
            public void onPause(MediaPlayer mp) {
                super.onPause(mp);
                // On pause the position is saved to detailCache under the item id. fillPlaytime
                // reads it back when pages load, so the item resumes where it left off.
                if (!(detailCache == null || currentDetail == null)) {
                    detailCache.put(currentDetail.getId(), Integer.valueOf(currentDetail.getPlaytime()));
                }
            }

            @Override
            public void onPlayStateChanged(boolean playing) {
                super.onPlayStateChanged(playing);
                if (!ImageCheckUtils.isEmpty(adapter)) {
                    // Keeps the row's play icon in step with the player, including state changes
                    // started outside this screen's buttons.
                    adapter.setPlaying(playingIndex, playing);
                }
            }

            @Override
            public void onCompletion(MediaPlayer mp) {
                super.onCompletion(mp);
                // Playback started from togglePlay auto-advances to the next item the user may
                // play. Items that are not owned, subscribed or default-subscribed are skipped.
                // When next() returns null the loop ends without calling release.
                if (isPlaying) {
                    if (player != null) {
                        ArticleDetail detail = (ArticleDetail) player.getController().getPlaylist().next();
                        while (detail != null) {
                            if (detail.isOwn() || detail.isSuscribe() || detail.getDefaultSubscribe()) {
                                // The playlist holds articleDetails (installed by playItem or
                                // togglePlay), so its current index is also a valid row index.
                                // Passing false shows the bottom bar instead of opening the detail
                                // page.
                                playItem(player.getController().getPlaylist().getCurrentIndex(), false);
                                return;
                            }
                            detail = (ArticleDetail) player.getController().getPlaylist().next();
                        }
                        return;
                    }
                    return;
                }
                player.release();
            }
        });
    }

    @Override
    protected void initViews() {
        // Playback starts at row 0, at normal speed (index 2 is 1.0), on page 1 with 10 rows per
        // page.
        playingIndex = 0;
        this.lastIndex = 0;
        this.speedIndex = 2;
        pageIndex = 1;
        pageSize = 10;
        this.player = app.getPlayer();
        articleDetails =  new ArrayList<Downloadable>();
        buyDialog = new PayPopup();
        shareDialog = new ShareDialog();
        rechargeDialog = new RechargeDialog();

        // A missing subscription closes the screen below, before any header or list work.
        subscribe = getIntent().getParcelableExtra("subscribe");
        vipMode = getIntent().getBooleanExtra("isBuy" , false);
        // The adapter gets vipMode so it can draw rows for member mode.
        this.adapter = new EmsListAdapter(vipMode);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this , LinearLayoutManager.VERTICAL , false);
        mRecycler.setLayoutManager(linearLayoutManager);
        // A change duration of 0 stops the RecyclerView from cross-fading rows each time
        // setPlaying refreshes one, which happens on every progress tick.
        mRecycler.getItemAnimator().setChangeDuration(0);
        mRecycler.setAdapter(this.adapter);

        if (subscribe != null) {
            bindHeader();
            loadArticles();
            // The month and year prices are truncated to int for display. For example, 30.0 shows
            // as 30.
            emsBuyMonth.setText("包月：" + subscribe.getArticleAndAudio().getMonthPrice().intValue() + "听豆/月");
            emsBuyYear.setText("包年：" +subscribe.getArticleAndAudio().getYearPrice().intValue()+"听豆/年");
        } else {
            showToast("没有获取到公众号信息");
            finish();
        }
    }

    @Override
    protected void initData() {
        // Tapping a row plays it and opens its detail (openItem true). The row's play button only
        // plays or pauses it and shows the bottom bar.
        adapter.setOnItemClickListener(new EmsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                playItem(position, true);
            }

            @Override
            public void onPlayClick(View view, int position) {
                playItem(position, false);
            }
        });

        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // canScrollVertically(1) is false once the list is at its bottom. That loads the
                // next page while the server reports one and no page is loading. On the last page
                // it toasts once per scroll, because the flag is cleared right after.
                if (!mRecycler.canScrollVertically(1) && articleList != null && !loading) {
                    if (articleList.getArticles().isHasNextPage()) {
                        // The page number is bumped before loadArticles, because loadArticles
                        // reads pageIndex when it builds the request.
                        pageIndex++;
                        loadArticles();
                    } else {
                        if (scrolledSinceLoad) {
                            showToast("没有更多数据");
                        }
                        scrolledSinceLoad = false;
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any change of scroll state re-arms the one-time no-more-data toast.
                scrolledSinceLoad = true;
            }
        });


        // ShareDialog
        shareDialog.setActionListener(shareMenuListener);
        buyDialog.setOnConfirmListener(new PayPopup.OnConfirmListener() {
            @Override
            public void onConfirm() {
                buyDialog.dismiss();
                // The order is for currentDetail, the item last played, and uses a random goods
                // id, a fixed money value of "1" and goods type 4. The month and year plans in
                // onClick use types 5 and 6.
                Order order = new Order();
                order.setAccountId(currentDetail.getAccountId());
                order.setGoodsName(currentDetail.getTextName());
                order.setGoodsId(UUID.randomUUID().toString());
                order.setMoney("1");
                order.setGoodsType(4);
                order.setArticleId(currentDetail.getId());
                showDialog("正在生成订单", false);
                OrderApi.createOrderId(order, new ApiClient.ResultCallback() {
                    @Override
                    public void onFailure(String strMsg) {
                        showToast(strMsg);
                        dismissDialog();
                    }

                    @Override
                    public void onSuccess(Object object) {
                        showToast("购买成功");
                        dismissDialog();
                        // The list is reloaded from the first page so purchased state shows on
                        // the rows.
                        pageIndex = 1;
                        loadArticles();
                        if (app != null) {
                            // The value returned by the order call is added to the stored balance
                            // as is, and the event lets other screens refresh.
                            app.getCurrentUser().setBalance(app.getCurrentUser().getBalance() + ((Integer) object).intValue());
                            org.greenrobot.eventbus.EventBus.getDefault().post(new BalanceChangedEvent());
                        }
                    }
                });
            }
        });
        // The recharge dialog reuses the share listener, so its share, sign and close actions
        // behave the same as the share dialog's.
        rechargeDialog.setActionListener(shareMenuListener);
    }

    private void bindHeader(){

        // When both ids are set, the public account id wins because it is assigned second. When
        // both are null, accountId stays null for loadArticles.
        if (null != subscribe.getAccountId()) {
            accountId = subscribe.getAccountId();
        }

        if (null != subscribe.getPublicAccountId()) {
            accountId = subscribe.getPublicAccountId();
        }

        articleAndAudio = subscribe.getArticleAndAudio();
        if (null != articleAndAudio) {

            Glide.with(this).load(subscribe.getArticleAndAudio().getHeadImg()).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(headImg);
            title.setText(articleAndAudio.getAccountName());

            // Member mode swaps the month and year buttons for the member info line that carries
            // the account name.
            if (vipMode){
                buy_layout.setVisibility(View.GONE);
                vipInfoLayout.setVisibility(View.VISIBLE);
                vipInfoText.setText(articleAndAudio.getAccountName() + "有声版会员");
            }else {
                buy_layout.setVisibility(View.VISIBLE);
                vipInfoLayout.setVisibility(View.GONE);


            }
        }


    }

    /**
     * Appends the loaded page to articleDetails, so pages accumulate in order; the first page
     * empties it first. The result is dropped when adapter or player is null.
     */
    private void loadArticles() {
        showDialog("加载中...", true);
        // loading is set before the request so that scrolling during the request does not queue a
        // duplicate page.
        loading = true;
        ListApi.loadArticles(pageIndex, pageSize, accountId, new ApiClient.ResultCallback() {
            @Override
            public void onFailure(String strMsg) {
                loading = false;
                showToast(strMsg);
                dismissDialog();
            }

            @Override
            public void onSuccess(Object object) {
                loading = false;
                if (!(EmsActivity.this.adapter == null || EmsActivity.this.player == null)) {

                    articleList = (ArticleList) object;
                    if (pageIndex == 1) articleDetails.clear();
                    for (int i = 0; i < articleList.getArticles().getList().size(); i++) {
                        ArticleDetail detail = (ArticleDetail) articleList.getArticles().getList().get(i);
                        detail = fillPlaytime(detail);
                        articleDetails.add(detail);
                    }
                    // Download state is synced onto the items before they reach the adapter, so
                    // rows show their download status on the first draw.
                    CommonUtil.syncDownloadState(EmsActivity.this, articleDetails);
                    EmsActivity.this.adapter.setData(EmsActivity.this.articleDetails);
                    EmsActivity.this.dismissDialog();
                }
            }
        });
    }

    private ArticleDetail fillPlaytime(ArticleDetail detail) {
        ArticleDetail articleDetail = null;
        if (detail != null) {
            // The saved position comes from detailCache, which the player listener fills on pause.
            // The item is changed in place and returned; a null item comes back as null.
            detail.setPlaytime(detailCache.get(detail.getId(), int.class).intValue());
            articleDetail = detail;
        }
        return articleDetail;
    }

    @Override
    protected void releaseData() {
        // The buy menu is held by PopupMenus rather than by this activity, so it is dismissed here
        // when the screen releases its data.
        PopupMenus.dismissBuyMenu();

    }

    @Override
    public void onBackPressed() {

        // While the recharge dialog is up, back does nothing. Otherwise it closes, in order, the
        // share dialog, the pay dialog and the share sheet, and only then leaves the screen.
        if (!rechargeDialog.isShowing()) {
            if (shareDialog.isShowing()) {
                shareDialog.dismiss();
            } else if (buyDialog.isShowing()){
                buyDialog.dismiss();
            } else if (share.getVisibility() == View.VISIBLE) {
                hideShareMenu(share, share_layout, share_layout_cancel);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * 切换播放项
     * @param openItem 是否打开
     */
    private void playItem(int index, boolean openItem) {
        // index must be a valid position in articleDetails. The chosen item becomes currentDetail,
        // and the tip timer starts over.
        currentDetail = (ArticleDetail) articleDetails.get(index);
        tipElapsed = 0;
        // The previous row's icon is cleared first. If it is the same row, a later branch sets it
        // again.
        adapter.setPlaying(lastIndex, false);
        // The playlist is compared by reference, so it is refilled only when it holds a different
        // list object.
        if (player.getController() != null && player.getController().getPlaylist() != null
                && player.getController().getPlaylist().getItems() != articleDetails) {
            player.getController().getPlaylist().setItems(articleDetails);
        }
        // Tapping the playing row's play button pauses it, and tapping its body keeps it playing
        // while the detail opens. A paused row resumes. In any other state, the row starts from
        // its saved playtime at speed 1.0.
        if (playingIndex == index) {
            if (PlayerManager.getInstance().getState() == PlayerManager.PlayerState.PLAYING) {
                if (!openItem) {
                    player.pause();
                    adapter.setPlaying(index, false);
                }
            } else if (PlayerManager.getInstance().getState() == PlayerManager.PlayerState.PAUSED) {
                player.resume();
                adapter.setPlaying(index, true);
            } else {
                player.play(currentDetail.getPlaytime());
                this.speedIndex = 2;
                this.playbackText.setText(speedLabels[speedIndex]);
                adapter.setPlaying(index, true);
            }
        } else {
            // Switching rows resets the speed to 1.0 and starts the new index from its saved
            // position.
            playingIndex = index;
            this.speedIndex = 2;
            this.playbackText.setText(speedLabels[speedIndex]);
            adapter.setPlaying(index, true);
            player.play(index, currentDetail.getPlaytime());
        }
        // Remembered so that the next call clears this row's playing icon.
        lastIndex = index;
        if (openItem) {
            openDetail();
        } else {
            showBottomBar();
        }
        // History is recorded on every call, including calls that only pause.
        UserApi.recordHistory(currentDetail);
    }

    /**
     * 打开详情
     */
    private void openDetail() {
        // Member mode opens the detail page without any check. Otherwise the item at playingIndex,
        // just set by playItem, must be owned, subscribed or default-subscribed, or the buy menu
        // opens instead.
        if (this.vipMode) {
            DetailPlayActivity.start(this);
            return;
        }
        ArticleDetail detail = (ArticleDetail) articleDetails.get(playingIndex);
        if (detail != null) {
            if (detail.isOwn() || detail.isSuscribe() || detail.getDefaultSubscribe()) {
                DetailPlayActivity.start(this);
            } else {
                PopupMenus.showBuyMenu(title, detail, buyPopupListener);
            }
        }
    }

    @OnClick({R.id.left_img, R.id.ems_has_buy_source , R.id.ems_has_buy_playback,
            R.id.ems_has_buy_collect, R.id.ems_has_buy_share ,
            R.id.ems_list, R.id.ems_sort,
            R.id.ems_search, R.id.ems_buy_month, R.id.ems_buy_year,
            R.id.ems_play})
    public void onClick(View view) {
        // isFrequentCall() drops rapid repeat taps, so no button fires twice in quick succession.
        if (!ImageCheckUtils.isFrequentCall()) {
            switch (view.getId()) {
                case R.id.left_img:
                    finish();
                    break;
                case R.id.ems_has_buy_source:
                    // The source page opens for the row at playingIndex.
                    CastContentActivity.start(this , (ArticleDetail) articleDetails.get(playingIndex));
                    break;
                case R.id.ems_has_buy_playback:

                    // Changing playback speed uses an API that MediaPlayer only offers from
                    // Android 6.0 (API 23), so older devices get a toast instead.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        showToast("该功能仅支持6.0及以上版本");
                        return;
                    }
                    // The index cycles through the speeds: from 4 (1.5) it goes to -1 and then 0
                    // (0.75); from 2 (1.0) the next tap gives 3 (1.2).
                    if (speedIndex == playbackSpeeds.length - 1) {
                        speedIndex = -1;
                    }
                    speedIndex++;
                    player.setSpeed(playbackSpeeds[speedIndex]);
                    playbackText.setText(speedLabels[speedIndex]);
                    break;
                case R.id.ems_has_buy_collect:
                    // The tip is chosen from the state before the request. On success the local
                    // flag flips and the icon is redrawn to match.
                    String strCollect = "取消收藏";
                    if (!currentDetail.isCollected()) {
                        strCollect = "成功收藏";
                    }
                    final String collectTip = strCollect;
                    UserApi.addCollection(currentDetail.getId(), currentDetail.getTextName(), currentDetail.getAccountId(), new ApiClient.ResultCallback() {
                        @Override
                        public void onFailure(String strMsg) {
                            showToast(strMsg);
                        }

                        @Override
                        public void onSuccess(Object object) {
                            if (!(currentDetail == null || adapter == null)) {
                                showToast(collectTip);
                                boolean collected = !currentDetail.isCollected();
                                currentDetail.setCollected(collected);
                                if (collectImg != null) {
                                    collectImg.setImageResource(R.mipmap.icon_collect);
                                    if (currentDetail.isCollected()) {
                                        collectImg.setImageResource(R.mipmap.icon_collect_yes);
                                    }
                                }
                            }
                        }
                    });
                    break;

                case R.id.ems_has_buy_share:
                    showShareMenu(share, share_layout, share_layout_cancel);
                    break;
                case R.id.ems_buy_month:
                    if (ensureUserBound()) {
                        // A balance below the month price opens the share dialog, and on the first
                        // shortfall also the recharge dialog. For example, a balance of 20 against
                        // a price of 30 stops here without building an order.
                        if (app.getCurrentUser().getBalance() < subscribe.getArticleAndAudio().getMonthPrice()) {
                            shareDialog.show(mRecycler);
                            if (app.isFirstBuy()) {
                                rechargeDialog.show(mRecycler);
                                app.setFirstBuy(false);
                            }
                            return;
                        }
                        // The month plan covers the whole account: goods type 5, article id "all",
                        // and the month price as the money value.
                        Order order = new Order();
                        order.setAccountId(accountId);
                        order.setGoodsName(articleAndAudio.getAccountName());     //商品名称
                        order.setGoodsId(UUID.randomUUID().toString());//商品的id
                        order.setMoney(subscribe.getArticleAndAudio().getMonthPrice().toString());//商品价格
                        order.setGoodsType(5);//商品类型
                        order.setArticleId("all");//文章id
                        BuyInfoActivity.start(this, order);
                    }
                    break;
                case R.id.ems_buy_year:
                    if (ensureUserBound()) {
                        // The same balance check as for the month plan, against the year price.
                        if (app.getCurrentUser().getBalance() < subscribe.getArticleAndAudio().getYearPrice()) {
                            shareDialog.show(mRecycler);
                            if (app.isFirstBuy()) {
                                rechargeDialog.show(mRecycler);
                                app.setFirstBuy(false);
                            }
                            return;
                        }
                        // The year plan uses goods type 6 and article id "all", with the year
                        // price as the money value.
                        Order order = new Order();
                        order.setAccountId(accountId);
                        order.setGoodsName(articleAndAudio.getAccountName());     //商品名称
                        order.setGoodsId(UUID.randomUUID().toString());//商品的id
                        order.setMoney(subscribe.getArticleAndAudio().getYearPrice().toString());//商品价格
                        order.setGoodsType(6);//商品类型
                        order.setArticleId("all");//文章id
                        BuyInfoActivity.start(this, order);
                    }
                    break;
                case R.id.ems_play:
                    togglePlay();
                    break;
                case R.id.ems_list:
                    showToast("列表");
                    break;
                case R.id.ems_sort:
                    showToast("正序");
                    break;
                case R.id.ems_search:
                    showToast("搜索");
                    break;
            }
        }
    }


    /**
     * Starts playback when isPlaying is false and pauses it when true. If the playlist already
     * holds this same list, it continues from the playlist's current item. Otherwise it installs
     * articleDetails first. The icon and flag flip on every call.
     */
    public void togglePlay() {
        boolean isEq = false;
        if (articleDetails != null) {
            if (!isPlaying) {
                // When isSameList matches, playback continues with the playlist's current item. It
                // is started only if the player is not already PLAYING; a paused player is resumed
                // when REPLAY is allowed.
                isEq = CommonUtil.isSameList(player.getController().getPlaylist().getItems(), articleDetails);
                if (isEq) {
                    currentDetail = (ArticleDetail) player.getController().getPlaylist().getCurrent();
                    if (PlayerManager.getInstance().getState() != PlayerManager.PlayerState.PLAYING) {
                        isEq = PlayerManager.getInstance().canExecute(PlayerManager.PlayerCommand.REPLAY);
                        if (isEq) {
                            player.resume();
                        } else {
                            player.play(playingIndex, currentDetail.getPlaytime());
                        }
                    }
                } else {
                    // A different list is installed first, and its current item becomes
                    // currentDetail before resume or play.
                    player.getController().getPlaylist().setItems(articleDetails);
                    currentDetail = (ArticleDetail) player.getController().getPlaylist().getCurrent();
                    isEq = PlayerManager.getInstance().canExecute(PlayerManager.PlayerCommand.REPLAY);
                    if (isEq) {
                        player.resume();
                    } else {
                        player.play(playingIndex, currentDetail.getPlaytime());
                    }
                }
            } else {
                player.pause();
            }
            // The icon is chosen from the value before the flip: starting shows the pause icon,
            // pausing shows the play icon.
            if (!isPlaying) {
                playImg.setImageResource(R.mipmap.ems_pause);
            } else {
                playImg.setImageResource(R.mipmap.ems_play);
            }
            isPlaying = !isPlaying;
        }
    }

    /**
     * 显示底部工具条
     */
    private void showBottomBar() {
        // Nothing happens until an item has been chosen. Entitled items slide the bar up from one
        // bottom_height below into place over 300 ms. Other items get the buy menu instead.
        if (hasBuy != null && currentDetail != null) {
            int dimen = getResources().getDimensionPixelSize(R.dimen.bottom_height);
            // A running show animation is cancelled so two animations do not drive translationY at
            // the same time.
            if (showAnimator != null && showAnimator.isRunning()) {
                showAnimator.cancel();
            }
            if (vipMode || currentDetail.isOwn() || currentDetail.isSuscribe() || currentDetail.getDefaultSubscribe()) {
                hasBuy.setVisibility(View.VISIBLE);
                collectImg.setImageResource(R.mipmap.icon_collect);
                if (currentDetail.isCollected()) {
                    collectImg.setImageResource(R.mipmap.icon_collect_yes);
                }
                showAnimator = ObjectAnimator.ofFloat(hasBuy, "translationY", new float[]{(float) dimen, 0.0f});
                showAnimator.setDuration(animDurationMs);
                showAnimator.start();
                return;
            }
            PopupMenus.showBuyMenu(title, currentDetail, buyPopupListener);
        }
    }

    /**
     * 隐藏底部工具条
     */
    private void hideBottomBar() {
        if (hasBuy != null) {

            int dimen = getResources().getDimensionPixelSize(R.dimen.bottom_height);
            // The hide slides the bar down by bottom_height. onProgress can call this on every
            // tick, so a run still in progress is cancelled and started again.
            if (hideAnimator != null && hideAnimator.isRunning()) {
                hideAnimator.cancel();
            }
            hideAnimator = ObjectAnimator.ofFloat(hasBuy, "translationY", new float[]{0.0f, (float) dimen});
            hideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The bar becomes GONE whether the slide finishes or is cancelled, so a
                    // cancelled hide does not leave it visible halfway.
                    if (hasBuy != null) {
                        hasBuy.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (hasBuy != null) {
                        hasBuy.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            hideAnimator.setDuration(animDurationMs);
            hideAnimator.start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK needs this result forwarded so that its share callbacks fire after
        // returning from the target app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // Request 0 with result 2 (BuyInfoActivity.RESULT_PAID): the plan is bought, so the page
        // opens again in member mode, with indices, speed, pages, dialogs and adapter all new.
        if (requestCode == 0 && resultCode == 2) {
            // finish is called before start, so the old instance closes and the new one begins
            // from initViews.
            finish();
            start(this, subscribe, true);
        }
    }

    @OnClick({R.id.share_friend, R.id.share_friends,
            R.id.share_layout_cancel, R.id.share_cancel})
    public void onShareViewClick(View view) {
        // Nothing in this handler runs until an item has been played or chosen.
        if (currentDetail != null) {
            UMWeb web;
            UMImage image;
            switch (view.getId()) {
                case R.id.share_friend:
                    // The share needs the WEIXIN client installed; otherwise the user only gets a
                    // toast. The link embeds the article id, and the description is the article
                    // name.
                    if (UMShareAPI.get(this).isInstall(this, com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN)) {
                        web = new UMWeb("https://open.weixin.qq.com/connect/oauth2/authorize?appid=YOUR_WECHAT_APP_ID&redirect_uri=http://www.listenapp.example/ListenLite/publicDetailLightController/detail/" + currentDetail.getId() + "&response_type=code&scope=snsapi_userinfo&state=STATE#wechat_redirect");
                        image = new UMImage(this, R.mipmap.icon_for_share);
                        web.setTitle("邀请您来体验新音榜APP");
                        web.setThumb(image);
                        web.setDescription(currentDetail.getTextName());
                        new ShareAction(this).setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN)
                                .withMedia(web)
                                .setCallback(App.shareListener)
                                .share();
                        return;
                    }
                    showToast("您的手机没有安装微信");
                    return;
                case R.id.share_friends:
                    // Same check and link as the single-friend share, but sent to the
                    // WEIXIN_CIRCLE platform.
                    if (UMShareAPI.get(this).isInstall(this, com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN)) {
                        web = new UMWeb("https://open.weixin.qq.com/connect/oauth2/authorize?appid=YOUR_WECHAT_APP_ID&redirect_uri=http://www.listenapp.example/ListenLite/publicDetailLightController/detail/" + currentDetail.getId() + "&response_type=code&scope=snsapi_userinfo&state=STATE#wechat_redirect");
                        image = new UMImage(this, R.mipmap.icon_for_share);
                        web.setTitle("邀请您来体验新音榜APP");
                        web.setThumb(image);
                        web.setDescription(currentDetail.getTextName());
                        new ShareAction(this).setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE)
                                .withMedia(web)
                                .setCallback(App.shareListener)
                                .share();
                        return;
                    }
                    showToast("您的手机没有安装微信");
                    return;
                case R.id.share_layout_cancel:
                case R.id.share_cancel:
                    hideShareMenu(share, share_layout, share_layout_cancel);
                    break;
            }
        }
    }

    /**
     * 显示分享
     */
    private void showShareMenu(View container,final View sheet , final View dimView) {
        // The container is made visible before animating, so the slide-in can be seen. The sheet
        // moves to translationY 0 from whatever offset it has.
        container.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(sheet , "translationY" , new float[]{0});
        AnimatorSet set = new AnimatorSet();
        // Only the fraction is used: alpha is 0.3 times the fraction. For example, halfway
        // through, at 0.5, the dim view is at 0.15.
        valueAnimator = ValueAnimator.ofFloat(0.3f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = 0.3f * animation.getAnimatedFraction();
                dimView.setAlpha(value);
            }
        });
        set.playTogether(animator  , valueAnimator);
        set.setDuration(animDurationMs);
        set.start();
    }

    /**
     * 隐藏分享
     */
    private void hideShareMenu(View container , final View sheet , final View dimView) {
        // The sheet slides down to a 600-pixel offset. The container becomes GONE whether the
        // animation ends or is cancelled.
        ObjectAnimator animator = ObjectAnimator.ofFloat(sheet , "translationY" , new float[]{600});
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
        AnimatorSet set = new AnimatorSet();
        valueAnimator = ValueAnimator.ofFloat(0f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The dim view fades from 0.3 to 0. For example, at fraction 0.25 it is at 0.225.
                float value = 0.3f * (1 - animation.getAnimatedFraction());
                dimView.setAlpha(value);
            }
        });
        set.playTogether(animator , valueAnimator);
        set.setDuration(animDurationMs);
        set.start();
    }
}
