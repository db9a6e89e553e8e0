/*
 * Shows the user's listening history as a paged list and plays its items through the app's shared
 * audio player with a 90-second free trial. loadData fetches one page, replaces or extends
 * historyList, and buildPlayList mirrors it into articleList, the list handed to the play queue.
 * playItem puts articleList into the queue when the queue holds a different list, then toggles,
 * resumes or starts playback. The listener set in resumePlayback tracks the position, counts down
 * the trial and stops articles the user has not paid for. Popup actions handle download, share,
 * collect, buy and subscribe, and a confirmed purchase creates an order and reloads from page one.
 */
package ui.fragments;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bean.ArticleDetail;
import bean.DownloadManager;
import bean.Order;
import bean.list.ListenHistoryList;
import bean.user.HistoryArticleDetail;
import bean.user.UserSubscribe;

import butterknife.BindView;

import com.audio.player.AudioPlayer;
import com.audio.player.PlayerManager;
import com.audio.player.model.Downloadable;
import com.audio.player.queue.PlayQueue;
import com.e.util.ImageCheckUtils;
import com.talterex.heard.R;

import api.ApiClient;
import api.ListApi;
import api.OrderApi;
import api.UserApi;

import event.BalanceChangedEvent;
import event.PageSelectedEvent;
import event.PageUnselectedEvent;
import event.BuyEvent;

import base.BaseFragment;

import util.CommonUtil;
import util.PopupMenus;

import popup.PayPopup;

import ui.adapter.UnicastAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ui.activities.CastContentActivity;
import ui.activities.DetailPlayActivity;
import ui.activities.EmsActivity;

public class LoveUnicastTestFragment extends BaseFragment {

    /**
     * Length of the free trial in milliseconds, 90000. It is compared with play positions taken
     * from MediaPlayer.getCurrentPosition, which are also in milliseconds.
     */
    private static final int TRIAL_DURATION_MS = 90 * 1000;
    @BindView(R.id.SwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private UnicastAdapter adapter;
    private Context context;
    /**
     * Pages are 1-based. Every reload from the top resets this to 1, a scroll to the bottom raises
     * it before the next page is requested, and a failed request lowers it again.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * True from a scroll's request of the next page until its answer, so one page is asked once.
     */
    private boolean loadingMore;
    /**
     * Last page returned by the server. Its hasNextPage flag decides whether reaching the bottom
     * asks for another page, and every successful load replaces it.
     */
    private ListenHistoryList listenHistoryList;
    /**
     * Every history entry loaded so far, in server order. Click positions index into it directly
     * for the more menu and the source page.
     */
    private List<HistoryArticleDetail> historyList;

    private PlayerManager playState = PlayerManager.getInstance();//播放状态
    private AudioPlayer player;
    private PlayQueue playQueue;
    /**
     * Holds the article details of historyList in the same order, so a list position is also an
     * index into the play queue.
     */
    private List<Downloadable> articleList;//填充列表数据
    /**
     * Position the player was last told to play. A click on this same position toggles playback
     * instead of starting a new item.
     */
    private int currentIndex;
    /**
     * Row that currently shows the playing marker. It is cleared before each click is handled, so
     * only one row stays marked.
     */
    private int playingIndex;

    private ArticleDetail currentArticle;
    /**
     * Set by any scroll-state change and cleared after the end-of-list check, so the no-more-data
     * toast shows once per user scroll and not on every onScrolled call.
     */
    private boolean hasScrolled;
    private PayPopup orderDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_love_unicast_buy, null);
        return rootView;
    }

    @Override
    protected void initViews() {
        currentIndex = 0;
        hasScrolled = false;
        listenHistoryList = new ListenHistoryList();
        historyList = new ArrayList<>();
        // Uses the app-wide player, so playback is shared with other screens; playQueue is that
        // player's controller.
        player = app.getPlayer();
        playQueue = player.getController();
        articleList = new ArrayList<>();
        orderDialog = new PayPopup();
        mSwipeRefreshLayout.setColorSchemeResources(R.color.green);
        //用来设置LinearLayout中元素的摆放方式
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new UnicastAdapter();
        mRecyclerView.setAdapter(adapter);
        // A change duration of zero makes item updates repaint in place, with no crossfade on each
        // playing-state change.
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        // Shows the spinner before the first page is requested. refreshUi hides it whatever the
        // outcome.
        mSwipeRefreshLayout.setRefreshing(true);
        loadData(true);
        // Registers for page events, which enter and exit receive; releaseResources unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {

        adapter.setListener(new UnicastAdapter.UnicastActionListener() {
            @Override
            @Nullable
            public void onPlayClick(View view, int position) {
                // playItem sets currentArticle to the clicked article before the ownership check
                // below reads it.
                playItem(position, false);
                // The article can be heard in full only if it is owned, subscribed or
                // default-subscribed. Otherwise the trial plays and the buy menu opens.
                if (!currentArticle.isOwn() && !currentArticle.isSuscribe() && !currentArticle.getDefaultSubscribe()) {
                    PopupMenus.showBuyMenu(mRecyclerView, currentArticle, itemActionListener);//popupwindow
                }
            }

            @Override
            public void onContentClick(View view, int position) {
                // Passing true keeps an already playing item playing instead of pausing it.
                playItem(position, true);
                if (!currentArticle.isOwn() && !currentArticle.isSuscribe() && !currentArticle.getDefaultSubscribe()) {
                    PopupMenus.showBuyMenu(mRecyclerView, currentArticle, itemActionListener);//popupwindow
                } else {
                    // The play page opens only for articles the user may hear in full.
                    DetailPlayActivity.start(context, 1);
                }
            }

            @Override
            public void onMoreClick(View view, int position) {
                int[] location = new int[2];
                // location[1] is the row's y position on screen, which is used to place the menu.
                view.getLocationOnScreen(location);
                PopupMenus.showLoveMore(view, location[1], historyList.get(position).getArticleDetail(), itemActionListener);
            }

            @Override
            public void onSourceClick(View view, int position) {
                CastContentActivity.start(context, historyList.get(position).getArticleDetail());
            }
        });


        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 当前滚动的位置已经到了最底部
                boolean slideToBottom = !mRecyclerView.canScrollVertically(1);
                if (slideToBottom) {
                    if (listenHistoryList != null && !loadingMore) {
                        if (listenHistoryList.isHasNextPage()) {
                            pageIndex++;
                            loadingMore = true;
                            // The footer change is posted rather than made inside the scroll
                            // callback, because RecyclerView rejects adapter changes while it is
                            // scrolling.
                            mRecyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (adapter != null) {
                                        adapter.setShowFooter(true);
                                    }
                                }
                            });
                            loadData(false);
                        } else {
                            if (hasScrolled) {
                                showToast("没有更多数据");
                            }
                            hasScrolled = false;
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                hasScrolled = true;
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadData(true);
            }
        });

        orderDialog.setOnConfirmListener(new PayPopup.OnConfirmListener() {
            @Override
            public void onConfirm() {

                orderDialog.dismiss();
                Order order = new Order();
                order.setAccountId(currentArticle.getAccountId());
                order.setGoodsName(currentArticle.getTextName());
                // A new random goodsId is generated on every confirm, so each confirm creates a
                // distinct order.
                order.setGoodsId(UUID.randomUUID().toString());
                order.setMoney("1");
                order.setGoodsType(4);
                order.setArticleId(currentArticle.getId());
                showProgress("正在生成订单", false);
                OrderApi.createOrderId(order, new ApiClient.ResultCallback() {
                    @Override
                    public void onFailure(String str) {
                        showToast(str);
                        dismissProgress();
                    }

                    @Override
                    public void onSuccess(Object data) {
                        showToast("购买成功");
                        dismissProgress();
                        // Checked because the view may already be unbound by the time the request
                        // returns. The reload from page one lets the list reflect the purchase.
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(true);
                            loadData(true);
                        }
                        if (app != null) {
                            // Casts the response to int and adds it to the stored balance.
                            // BalanceChangedEvent then tells other views to update.
                            app.getCurrentUser().setBalance(app.getCurrentUser().getBalance() + (int) data);
                            EventBus.getDefault().post(new BalanceChangedEvent());
                        }
                    }
                });

            }
        });

    }


    /**
     * Ends any load by clearing loadingMore, stopping the spinner, pushing articleList to the
     * adapter and hiding the footer. Success, empty and failure all call it, so neither the
     * spinner nor the footer stays on.
     */
    private void refreshUi() {
        loadingMore = false;
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (adapter != null) {
            adapter.setItems(articleList);
            adapter.setShowFooter(false);
        }
    }

    /**
     * Requests page pageIndex with pageSize items. With isRefresh the first page replaces the
     * list; without it the page is appended. For example, if page 2 fails, pageIndex drops back
     * from 2 to 1, so the next bottom scroll asks for page 2 again.
     */
    private void loadData(final boolean isRefresh) {
        if (isRefresh) pageIndex = 1;
        ListApi.loadAuditionHistory(pageIndex, pageSize, new ApiClient.ResultCallback() {
            @Override
            public void onFailure(String str) {
                showToast(str);
                if (!isRefresh) {
                    pageIndex--;
                }
                refreshUi();
            }

            @Override
            public void onSuccess(Object data) {
                listenHistoryList = (ListenHistoryList) data;
                // An empty response leaves historyList and articleList unchanged and only ends the
                // load.
                if (ImageCheckUtils.isEmpty(listenHistoryList)) {
                    refreshUi();
                } else {
                    if (isRefresh) {
                        // A refresh adopts the page's own list object, and later pages are
                        // appended to that object.
                        historyList = listenHistoryList.getList();
                    } else {
                        historyList.addAll(listenHistoryList.getList());
                    }
                    if (!ImageCheckUtils.isEmpty(adapter)) {
                        // Clears the playing marker before the rows are rebuilt from the new data.
                        adapter.resetPlaying(false);
                    }
                    buildPlayList(isRefresh);
                    refreshUi();
                }
            }
        });
    }

    /**
     * Rebuilds articleList in full from historyList on every load, whether refresh or append, so
     * list positions and queue positions stay equal. It does nothing if historyList is empty.
     */
    private void buildPlayList(boolean isRefresh) {
        ArticleDetail articleDetail;
        if (!ImageCheckUtils.isEmpty(historyList)) {
            if (articleList == null) {
                articleList = new ArrayList<>();
            }
            articleList.clear();
            for (int i = 0; i < historyList.size(); i++) {
                articleDetail = historyList.get(i).getArticleDetail();
                // fillPlayTime returns null for a missing detail, and that null is still added,
                // which keeps the indices aligned.
                articleDetail = fillPlayTime(articleDetail);
                articleList.add(articleDetail);
            }
            // Updates each article's download state before the list is shown.
            CommonUtil.syncDownloadState(getActivity(), articleList);
        }
    }

    /**
     * Restores an article's last saved play position from detailCache, keyed by article id. For
     * example, a cached 45000 makes the next play start at 45 s.
     */
    private ArticleDetail fillPlayTime(ArticleDetail entity) {
        if (entity == null) {
            return null;
        }
        int cachePlayTime = detailCache.get(entity.getId(), int.class);
        entity.setPlaytime(cachePlayTime);
        return entity;
    }


    private void playItem(int position, boolean isOpenPlayPage) {
        //播放列表与当前列表不同时替换
        if (!CommonUtil.isSameList(playQueue.getPlaylist().getItems(), articleList)) {
            playQueue.getPlaylist().setItems(articleList);
            // Stops only if the player's current state allows STOP.
            if (playState.canExecute(PlayerManager.PlayerCommand.STOP)) {
                player.stop();
            }
            resumePlayback();
        }
        adapter.setPlaying(playingIndex, false);
        //判断是否点击的同一个
        if (currentIndex == position) {
            // Clicking the same position toggles playback: pause if playing, resume if paused,
            // otherwise start at the saved position.
            currentArticle = (ArticleDetail) articleList.get(currentIndex);
            //是否正在播放
            if (playState.getState() == PlayerManager.PlayerState.PLAYING) {
                // A content click on the playing item keeps it playing and returns early, and
                // onContentClick then decides which page to show.
                if (isOpenPlayPage) {
                    adapter.setPlaying(position, true);
                    UserApi.recordHistory(currentArticle);
                    return;
                }
                player.pause();
                // Saves the pause position so fillPlayTime can restore it after a reload.
                detailCache.put(currentArticle.getId(), currentArticle.getPlaytime());
                adapter.setPlaying(position, false);
            } else if (playState.getState() == PlayerManager.PlayerState.PAUSED) {
                player.resume();
                adapter.setPlaying(position, true);
            } else {
                player.play(currentArticle.getPlaytime());
                adapter.setPlaying(position, true);
            }
        } else {
            // Stops the player only when its state value is above PREPARING in the PlayerState
            // value order.
            if (playState.getState().getValue() > PlayerManager.PlayerState.PREPARING.getValue()) {
                player.stop();
            }
            currentIndex = position;
            playingIndex = position;

            currentArticle = (ArticleDetail) articleList.get(currentIndex);
            // Plays by queue index, which is valid because articleList order matches the queue set
            // above.
            player.play(position, currentArticle.getPlaytime());
            adapter.setPlaying(position, true);
        }
        // Every click that does not return early records the article in the listening history.
        UserApi.recordHistory(currentArticle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void enter(PageSelectedEvent event) {
        // Acts only for page position 2. If the queue still holds this list, it reattaches the
        // listener; otherwise it reloads from page one.
        if (event.getPosition() == 2) {
            if (CommonUtil.isSameList(playQueue.getPlaylist().getItems(), articleList)) {
                resumePlayback();
            } else {
                mSwipeRefreshLayout.setRefreshing(true);
                loadData(true);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void exit(PageUnselectedEvent event) {
        // Leaving the page only clears the row marker; playback itself is not stopped.
        if (event.getPosition() == 2 && !ImageCheckUtils.isEmpty(adapter)) {
            adapter.setPlaying(currentIndex, false);
        }
    }

    @Override
    protected void releaseResources() {
        // Releases the player, closes both popups and unregisters from EventBus before the base
        // class cleanup runs.
        player.release();
        PopupMenus.dismissLoveMore();
        PopupMenus.dismissBuyMenu();
        EventBus.getDefault().unregister(this);
        super.releaseResources();
    }

    /**
     * setPlayerListener replaces any earlier listener, so only the latest one set here receives
     * callbacks. onProgress acts only while the queue still holds this list.
     */
    private void resumePlayback() {
        if (playQueue != null) {
            playQueue.setPlayerListener(new AudioPlayer.PlayerListener() {
                @Override
                public void onProgress(MediaPlayer mp) {
                    // Acts only while every referenced object is present and the queue still plays
                    // this fragment's list, so progress from another list never touches these
                    // rows.
                    if (!ImageCheckUtils.isEmpty(adapter) && !ImageCheckUtils.isEmpty(playState) && !ImageCheckUtils.isEmpty(currentArticle)
                            && !ImageCheckUtils.isEmpty(player) && CommonUtil.isSameList(playQueue.getPlaylist().getItems(), articleList)) {
                        if (!ImageCheckUtils.isEmpty(mRecyclerView)) {
                            if (playState.getState() == PlayerManager.PlayerState.PLAYING) {
                                // Copies the live position into the article, where the trial check
                                // below and onStop's cache write read it.
                                currentArticle.setPlaytime((int) player.getMediaPlayer().getCurrentPosition());
                                adapter.setPlaying(currentIndex, true);
                            }
                            if (currentArticle.getPlaytime() < TRIAL_DURATION_MS) {//免费试听时间内
                                // The countdown updates only while the buy popup is showing. For
                                // example, at position 61500 ms, tp is 28500 and the label shows
                                // 28 s.
                                if (!ImageCheckUtils.isEmpty(PopupMenus.getBuyTimeView())) {
                                    tipView = PopupMenus.getBuyTimeView();
                                    long tp = TRIAL_DURATION_MS - currentArticle.getPlaytime();
                                    tipView.setText("免费试听" + tp / 1000L + "s");
                                    adapter.setPlaying(currentIndex, true);
                                }
                            } else if (!currentArticle.isOwn() && !currentArticle.isSuscribe() && !currentArticle.getDefaultSubscribe()) {
                                //播放结束提示购买并暂停,非订阅非会员
                                if (PopupMenus.getBuyTimeView() == null) {
                                    PopupMenus.showBuyMenu(mRecyclerView, currentArticle, itemActionListener);
                                }
                                tipView = PopupMenus.getBuyTimeView();
                                tipView.setText("试听完毕");
                                adapter.setPlaying(currentIndex, false);
                                if (PlayerManager.getInstance().canExecute(PlayerManager.PlayerCommand.STOP)) {
                                    player.stop();
                                }
                            }
                        }

                    }
                }

                @Override
                public void onStop(MediaPlayer mediaPlayer) {
                    super.onStop(mediaPlayer);
                    if (detailCache != null && currentArticle != null) {
                        // Saves the stop position so the next play of this article resumes there.
                        detailCache.put(currentArticle.getId(), currentArticle.getPlaytime());
                    }
                }




                @Override
                public void onPlayStateChanged(boolean isPlaying) {
                    super.onPlayStateChanged(isPlaying);
                    if (!ImageCheckUtils.isEmpty(adapter)) {
                        // Mirrors the player's play state onto the current row.
                        adapter.setPlaying(currentIndex, isPlaying);
                    }

                }
            });
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (playQueue != null) {
            // Guarded because playQueue is only assigned in initViews. The rule is the same as
            // on page selection.
            if (CommonUtil.isSameList(playQueue.getPlaylist().getItems(), articleList)) {
                resumePlayback();
            } else {
                mSwipeRefreshLayout.setRefreshing(true);
                loadData(true);
            }
        }

    }


    /**
     * Countdown label inside the buy popup. It is fetched again from PopupMenus each time before
     * it is written.
     */
    TextView tipView;
    /**
     * Handles the buttons of both the more menu and the buy menu. Each button's tag carries the
     * ArticleDetail it acts on.
     */
    private PopupMenus.ClickCallback itemActionListener = new PopupMenus.ClickCallback() {
        @Override
        public void onAction(View v) {

            final ArticleDetail articleDetail = (ArticleDetail) v.getTag();

            switch (v.getId()) {

                case R.id.download:
                    // Downloads require the same access as full playback.
                    if (!articleDetail.isSuscribe() && !articleDetail.isOwn() && !articleDetail.getDefaultSubscribe()) {
                        showToast("请先订阅或购买");
                        return;
                    }
                    ArticleDetail downloadedDetail = downloadCache.get(articleDetail.getId(), ArticleDetail.class);
                    if (!ImageCheckUtils.isEmpty(downloadedDetail)) {
                        // A cached download with status 5 shows the downloaded toast; any other
                        // status shows the in-progress toast.
                        if (DownloadManager.getDownloadInfo(getActivity(), downloadedDetail).getStatus() == 5) {
                            showToast("已下载");
                        } else {
                            showToast("正在下载");
                        }
                    } else {
                        PopupMenus.dismissLoveMore();
                        CommonUtil.addDownload(getActivity(), articleDetail);
                        showToast("已加入下载列表");
                    }
                    break;

                //显示分享
                case R.id.share:
                    // Posts the article itself as the share event.
                    EventBus.getDefault().post(articleDetail);
                    break;

                //收藏
                case R.id.collect:
                    // The toast text comes from the flag before the request. The same call is made
                    // either way, and only on success is the local flag flipped and the list
                    // redrawn.
                    final String toastText = articleDetail.isCollected() ? "取消收藏" : "成功收藏";
                    UserApi.addCollection(articleDetail.getId(), articleDetail.getTextName(), articleDetail.getAccountId(), new ApiClient.ResultCallback() {
                        @Override
                        public void onFailure(String str) {
                            PopupMenus.dismissLoveMore();
                            showToast(str);
                        }

                        @Override
                        public void onSuccess(Object data) {
                            showToast(toastText);
                            PopupMenus.dismissLoveMore();
                            boolean collected = !articleDetail.isCollected();
                            articleDetail.setCollected(collected);

                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                    break;

                case R.id.menu_buy_pay:
                    // The price must be a numeric string; Integer.valueOf throws otherwise. With
                    // too few beans MainActivity opens the earn-beans panel on the event; otherwise
                    // the payment popup opens.
                    if (app.getCurrentUser().getBalance() < Integer.valueOf(articleDetail.getPrice())) {
                        EventBus.getDefault().post(new BuyEvent());
                    } else {
                        orderDialog.setTitle("你需要支付" + "" + Integer.valueOf(articleDetail.getPrice()) + "听豆");
                        orderDialog.setSubtitle("（1元=10听豆，当前余额：" + app.getCurrentUser().getBalance() + "听豆）");
                        orderDialog.show(mRecyclerView);
                    }
                    break;

                case R.id.menu_buy_home:
                    // Builds the subscribe request for the article's account and opens EmsActivity
                    // with the current subscription flag.
                    UserSubscribe userSubscribe = new UserSubscribe();
                    userSubscribe.setPublicAccountId(articleDetail.getAccountId());
                    userSubscribe.setArticleAndAudio(articleDetail);
                    EmsActivity.start(getActivity(), userSubscribe, articleDetail.isSuscribe());
                    break;
            }
        }
    };
}
