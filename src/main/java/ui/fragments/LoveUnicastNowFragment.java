/*
 * Shows the user's listen history as a paged list and plays its rows through the app's shared
 * audio player. loadPage fetches pages from ListApi into historyList, convertHistory turns them
 * into articleList with saved play positions from detailCache, and refreshAdapter pushes
 * articleList into the adapter. Row clicks go through playAt, which gives articleList to the
 * shared play queue if the queue holds another list, then starts, pauses, resumes or switches
 * tracks. A listener attached to the queue follows playback progress, runs the 90-second trial for
 * articles the user neither owns nor subscribes to, and saves positions on pause. initData,
 * onResume and the EventBus handlers all use objects that initViews creates.
 */
package ui.fragments;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bean.ArticleDetail;
import bean.DownloadManager;
import bean.Order;
import bean.list.ListenHistoryList;
import bean.user.HistoryArticleDetail;
import bean.user.UserSubscribe;

import butterknife.BindView;
import butterknife.OnClick;

import com.audio.player.AudioPlayer;
import com.audio.player.PlayerManager;
import com.audio.player.PlayerManager.PlayerState;
import com.audio.player.model.Downloadable;
import com.audio.player.queue.PlayQueue;
import com.audio.player.error.PlayerError;
import com.e.util.ImageCheckUtils;
import com.talterex.heard.R;

import base.BaseFragment;

import api.ApiClient;
import api.ListApi;
import api.OrderApi;
import api.UserApi;

import event.BalanceChangedEvent;
import event.BuyEvent;
import event.PageSelectedEvent;
import event.PageUnselectedEvent;

import log.Logger;

import popup.PayPopup;

import util.CommonUtil;
import util.PopupMenus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ui.activities.CastContentActivity;
import ui.activities.DetailPlayActivity;
import ui.activities.EmsActivity;
import ui.adapter.UnicastAdapter;

public class LoveUnicastNowFragment extends BaseFragment {
    @BindView(R.id.SwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.play_img)
    ImageView playImg;
    /**
     * Not view-bound. It is taken from the buy menu on each progress tick, and is only valid
     * while that menu is shown.
     */
    TextView trialText;
    /**
     * Set in onCreateView from getActivity and used later to open activities from row clicks.
     */
    private Context activityContext;
    private UnicastAdapter historyAdapter;
    /**
     * Pages are 1-based. Every reload from the top resets this to 1 and replaces the list instead
     * of appending.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Raw rows from the server: replaced on a reload from the top, appended to when a further page
     * arrives.
     */
    private List<HistoryArticleDetail> historyList;
    /**
     * Last page answer received. Its isHasNextPage decides whether reaching the bottom asks for
     * more, and a null answer stops paging through the null check in onScrolled.
     */
    private ListenHistoryList historyPage;
    /**
     * Set on every scroll state change and cleared after one toast, so the no-more-data toast
     * appears once per gesture instead of on every onScrolled call at the bottom.
     */
    private boolean showNoMoreHint;
    /**
     * True from a scroll's request of the next page until its answer, so one page is asked once.
     */
    private boolean loadingMore;
    private AudioPlayer musicPlayer;
    private PlayerManager playbackManager = PlayerManager.getInstance();
    /**
     * Header button mode, flipped only by play(). onCompletion reads it to choose between moving
     * to the next playable item and releasing the player.
     */
    private boolean isPlaying;
    /**
     * Index into articleList of the row loaded in the player. onProgress and onPlayStateChanged
     * use it to pick which row shows the playing state.
     */
    private int playingIndex;
    private int selectedIndex;
    /**
     * Same indexes as historyList, one ArticleDetail per row (null where a row has none). It is
     * handed to the shared queue as its playlist, and isSameList checks against it tell whether
     * the queue still plays this page.
     */
    private List<Downloadable> articleList;
    // 免费试听时长（毫秒）
    private static final int TRIAL_DURATION_MS = 90000;
    /**
     * Confirm dialog for paying with balance: the buy menu opens it, and its confirm listener
     * creates the order.
     */
    private PayPopup buyDialog;

    /**
     * Article of the row last played from this page. playAt and play() set it, the progress
     * listener writes its play time, and the order on buy confirm is built from it.
     */
    private ArticleDetail currentArticle;

    private PlayQueue playQueue;
    /**
     * Non-null exactly while this page's listener is added to the queue.
     */
    private AudioPlayer.PlayerListener playerCallbacks;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activityContext = getActivity();
        rootView = LayoutInflater.from(activityContext).inflate(R.layout.fragment_love_unicast_now, null);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing to sync until initViews has taken the queue and the queue has a playlist.
        if (ImageCheckUtils.isEmpty(playQueue) || ImageCheckUtils.isEmpty(playQueue.getPlaylist())) {
            return;
        }
        // If the queue still holds this page's list, only the listener needs to be present (a
        // no-op when it already is). Otherwise another list took over the player, so page 1 is
        // reloaded with the spinner showing.
        if (CommonUtil.isSameList(playQueue.getPlaylist().getItems(), articleList)) {
            attachPlayerCallbacks();
        } else {
            mSwipeRefreshLayout.setRefreshing(true);
            loadPage(true);
        }
    }

    /**
     * Undoes initViews: releases the player, takes this page's listener off the queue, closes both
     * popups and unregisters from EventBus.
     */
    @Override
    protected void releaseResources() {
        musicPlayer.release();
        if (playerCallbacks != null) {
            // Removed before nulling so a later attachPlayerCallbacks adds a fresh listener
            // instead of returning early.
            playQueue.removeListener(playerCallbacks);
            playerCallbacks = null;
        }
        PopupMenus.dismissLoveMore();
        PopupMenus.dismissBuyMenu();
        EventBus.getDefault().unregister(this);
        super.releaseResources();
    }

    @Override
    protected void initViews() {
        playingIndex = 0;
        showNoMoreHint = false;
        isPlaying = false;
        buyDialog = new PayPopup();
        historyPage = new ListenHistoryList();
        historyList = new ArrayList<>();
        // The player belongs to the app, not this page, so its queue and state may have been set
        // by other lists.
        musicPlayer = app.getPlayer();
        playQueue = musicPlayer.getController();
        articleList = new ArrayList<>();
        mSwipeRefreshLayout.setColorSchemeResources(R.color.green);  //设置刷新时动画的颜色
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        historyAdapter = new UnicastAdapter();
        mRecyclerView.setAdapter(historyAdapter);
        // A zero change duration makes row updates redraw at once, without the change cross-fade.
        // setPlaying is called on every progress tick.
        mRecyclerView.getItemAnimator().setChangeDuration(0L);
        // Registered last, because enter and exit use the queue, the lists and the adapter created
        // above.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        historyAdapter.setListener(new UnicastAdapter.UnicastActionListener() {
            @Override
            @Nullable
            public void onPlayClick(View view, int position) {
                // After playAt, currentArticle is always the clicked row's article, so the buy
                // menu is checked against that row.
                playAt(position, false);
                if (!currentArticle.isOwn() && !currentArticle.isSuscribe() && !currentArticle.getDefaultSubscribe()) {
                    PopupMenus.showBuyMenu(mRecyclerView, currentArticle, operationListener);
                }
            }

            @Override
            public void onContentClick(View view, int position) {
                // Opening detail on the row that is already playing keeps it playing instead of
                // pausing it. The detail screen opens only for articles the user owns or
                // subscribes to, or subscribes to by default.
                playAt(position, true);
                if (!currentArticle.isOwn() && !currentArticle.isSuscribe() && !currentArticle.getDefaultSubscribe()) {
                    PopupMenus.showBuyMenu(mRecyclerView, currentArticle, operationListener);
                } else {
                    DetailPlayActivity.start(activityContext, 1);
                }
            }

            @Override
            public void onMoreClick(View view, int position) {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // The row's screen Y places the menu next to it. historyList and articleList share
                // indexes, so position picks the same article.
                PopupMenus.showLoveMore(view, location[1], historyList.get(position).getArticleDetail(), operationListener);
            }

            @Override
            public void onSourceClick(View view, int position) {
                CastContentActivity.start(activityContext, historyList.get(position).getArticleDetail());
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the list is at its bottom.
                if (!mRecyclerView.canScrollVertically(1)) {
                    if (historyPage == null || loadingMore) {
                        return;
                    }
                    if (historyPage.isHasNextPage()) {
                        // pageIndex moves forward before the request. loadPage moves it back if
                        // that page fails, so the same page is asked for on the next scroll to the
                        // bottom.
                        pageIndex += 1;
                        loadingMore = true;
                        // The footer change is posted, so it runs after this scroll callback
                        // instead of inside it.
                        mRecyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (historyAdapter != null) {
                                    historyAdapter.setShowFooter(true);
                                }
                            }
                        });
                        loadPage(false);
                    } else {
                        if (showNoMoreHint)
                            showToast("没有更多数据");
                        showNoMoreHint = false;
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                showNoMoreHint = true;
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadPage(true);
            }
        });
        buyDialog.setOnConfirmListener(new PayPopup.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // Each confirm sends a new random goods id and fixed money "1", with goods type 4
                // and the current article's account and id.
                buyDialog.dismiss();
                Order order = new Order();
                order.setAccountId(currentArticle.getAccountId());
                order.setGoodsName(currentArticle.getTextName());
                order.setGoodsId(java.util.UUID.randomUUID().toString());
                order.setMoney(1 + "");
                order.setGoodsType(4);
                order.setArticleId(currentArticle.getId());
                showProgress("正在生成订单", false);
                OrderApi.createOrderId(order, new ApiClient.ResultCallback() {
                    @Override
                    public void onFailure(String message) {
                        showToast(message);
                        dismissProgress();
                    }

                    @Override
                    public void onSuccess(Object result) {
                        showToast("购买成功");
                        dismissProgress();
                        // The views may already be unbound when the answer arrives, since unbind
                        // sets them to null.
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(true);
                            // Reloading from page 1 rebuilds every row from the server's answer.
                            loadPage(true);
                        }
                        if (app != null) {
                            // The result must be an Integer, or the cast throws. The event lets
                            // other screens redraw the new balance.
                            app.getCurrentUser().setBalance(app.getCurrentUser().getBalance() + ((Integer) result));
                            EventBus.getDefault().post(new BalanceChangedEvent());
                        }
                    }
                });
            }
        });
    }

    /**
     * Ends both kinds of load: clears loadingMore, stops the spinner, hides the footer and gives
     * the adapter the current articleList. loadPage calls it on failure, on an empty answer and on
     * success, so neither flag stays set.
     */
    private void refreshAdapter() {
        loadingMore = false;
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (historyAdapter != null) {
            historyAdapter.setItems(articleList);
            historyAdapter.setShowFooter(false);
        }
    }

    /**
     * refresh=true asks for page 1 and replaces the rows, and false appends the page at pageIndex.
     * For example, after two scroll loads pageIndex is 3. If page 3 fails, it drops back to 2 and
     * the next bottom scroll asks for 3 again.
     */
    private void loadPage(final boolean refresh) {
        if (refresh) pageIndex = 1;
        ListApi.loadListenHistory(pageIndex, pageSize, new ApiClient.ResultCallback() {
            @Override
            public void onFailure(String message) {
                showToast(message);
                // The page that failed is asked for again at the next scroll to the bottom.
                if (!refresh) pageIndex -= 1;
                refreshAdapter();
            }

            @Override
            public void onSuccess(Object result) {
                // Stored even when empty, so an answer without a next page stops further scroll
                // loads.
                historyPage = (ListenHistoryList) result;
                // An empty page leaves historyList and articleList unchanged and only ends the
                // loading state.
                if (ImageCheckUtils.isEmpty(historyPage)) {
                    refreshAdapter();
                } else {
                    if (refresh) {
                        // The page's own list becomes historyList, and later pages are appended to
                        // it.
                        historyList = historyPage.getList();
                    } else {
                        historyList.addAll(historyPage.getList());
                    }
                    if (!ImageCheckUtils.isEmpty(historyAdapter)) {
                        // All row indicators are cleared before the rows are rebuilt, because the
                        // indexes may now point at other articles.
                        historyAdapter.resetPlaying(false);
                    }
                    convertHistory(refresh);

                    refreshAdapter();
                }
            }
        });
    }

    /**
     * Rebuilds articleList from the whole of historyList on every call, so index i always matches
     * historyList row i. When historyList is empty, articleList keeps its earlier contents.
     */
    private void convertHistory(boolean refresh) {
        if (!ImageCheckUtils.isEmpty(historyList)) {
            if (articleList == null) {
                articleList = new ArrayList<>();
            }
            // Cleared in place instead of replaced, so the same list object stays in this field.
            articleList.clear();
            Logger.debug("长度" + (historyList.get(0).getArticleDetail() == null));
            for (int i = 0; i < historyList.size(); i++) {
                // A row without an article stays as a null entry, so indexes stay aligned.
                ArticleDetail articleDetail = loadPlaytime(historyList.get(i).getArticleDetail());
                articleList.add(articleDetail);
            }
        }
    }

    /**
     * Restores the position saved under the article's id, which playAt and onPause write on pause,
     * so replaying a row continues from where it stopped.
     */
    private ArticleDetail loadPlaytime(ArticleDetail articleDetail) {
        if (articleDetail == null) {
            return null;
        }

        articleDetail.setPlaytime(detailCache.get(articleDetail.getId(), Integer.TYPE));
        return articleDetail;
    }

    /**
     * First makes sure the queue plays articleList. If the queue held another list, it takes this
     * one, gets this page's listener and stops what was playing. Then, on the row already loaded,
     * playing pauses it and saves the position (or keeps playing when opening detail), paused
     * resumes it, and any other state plays from the saved time. A different row stops the player
     * if needed and plays the new row from its saved time. Each path records the article in
     * history once.
     */
    private void playAt(int position, boolean isOpenDetail) {
        if (!CommonUtil.isSameList(playQueue.getPlaylist().getItems(), articleList)) {
            playQueue.getPlaylist().setItems(articleList);
            attachPlayerCallbacks();
            if (playbackManager.canExecute(PlayerManager.PlayerCommand.STOP)) {
                musicPlayer.stop();
            }
        }
        // Clears the indicator of the row selected before, ahead of choosing the new state.
        historyAdapter.setPlaying(selectedIndex, false);
        if (playingIndex == position) {
            // Entries are ArticleDetail objects created by convertHistory, so the cast from
            // Downloadable holds.
            currentArticle = (ArticleDetail) articleList.get(playingIndex);
            if (playbackManager.getState() == PlayerState.PLAYING) {
                if (isOpenDetail) {
                    historyAdapter.setPlaying(position, true);
                    UserApi.recordHistory(currentArticle);
                    // Returns after recording, so the recordHistory call below is not run a second
                    // time.
                    return;
                } else {
                    musicPlayer.pause();
                    // Saving under the article id lets loadPlaytime restore this position after a
                    // reload.
                    detailCache.put(currentArticle.getId(), currentArticle.getPlaytime());
                    historyAdapter.setPlaying(position, false);
                }
            } else if (playbackManager.getState() == PlayerState.PAUSED) {
                musicPlayer.resume();
                historyAdapter.setPlaying(position, true);
            } else {
                musicPlayer.play(position, currentArticle.getPlaytime());
                historyAdapter.setPlaying(position, true);
            }
        } else {
            // Stops only when the state value is above PREPARING's. Other states go straight to
            // play.
            if (playbackManager.getState().getValue() > PlayerState.PREPARING.getValue()) {
                musicPlayer.stop();
            }

            playingIndex = position;
            selectedIndex = position;
            currentArticle = (ArticleDetail) articleList.get(playingIndex);
            musicPlayer.play(position, currentArticle.getPlaytime());
            historyAdapter.setPlaying(position, true);
        }
        UserApi.recordHistory(currentArticle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void enter(PageSelectedEvent event) {
        if (event.getPosition() == 0) {
            if (CommonUtil.isSameList(playQueue.getPlaylist().getItems(), articleList)) {
                attachPlayerCallbacks();
            } else {
                mSwipeRefreshLayout.setRefreshing(true);
                loadPage(true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void exit(PageUnselectedEvent event) {
        // Clears the row indicator when position 0 is left. Playback itself goes on.
        if (event.getPosition() == 0 && !ImageCheckUtils.isEmpty(historyAdapter)) {
            historyAdapter.setPlaying(playingIndex, false);
        }
    }

    private void attachPlayerCallbacks() {
        // This page adds its one listener once; releaseResources takes it off again.
        if (ImageCheckUtils.isEmpty(playQueue) || playerCallbacks != null) {
            return;
        }

        playerCallbacks = new AudioPlayer.PlayerListener() {
            @Override
            public void onProgress(MediaPlayer mediaPlayer) {
                // Returns early while anything it uses is missing, e.g. before a row was played.
                if (ImageCheckUtils.isEmpty(historyAdapter) || ImageCheckUtils.isEmpty(playbackManager) ||
                        ImageCheckUtils.isEmpty(currentArticle) || ImageCheckUtils.isEmpty(musicPlayer) || ImageCheckUtils.isEmpty(mRecyclerView)) {
                    return;
                }
                // getCurrentPosition is in milliseconds, the same unit as TRIAL_DURATION_MS.
                if (playbackManager.getState() == PlayerState.PLAYING) {
                    currentArticle.setPlaytime(musicPlayer.getMediaPlayer().getCurrentPosition());
                    historyAdapter.setPlaying(playingIndex, true);
                }

                // While under the trial length, the countdown is shown only if the buy menu's time
                // view exists. For example, at 30000 ms played, 90000 - 30000 = 60000, shown as
                // 60s.
                if (currentArticle.getPlaytime() < TRIAL_DURATION_MS) {
                    if (ImageCheckUtils.isEmpty(PopupMenus.getBuyTimeView())) {
                        return;
                    }
                    trialText = PopupMenus.getBuyTimeView();
                    long millis = TRIAL_DURATION_MS - currentArticle.getPlaytime();
                    trialText.setText("免费试听" + millis / 1000 + "s");
                    historyAdapter.setPlaying(playingIndex, true);
                } else if (!currentArticle.isOwn() && !currentArticle.isSuscribe() && !currentArticle.getDefaultSubscribe()) {
                    if (PopupMenus.getBuyTimeView() == null) {
                        PopupMenus.showBuyMenu(mRecyclerView, currentArticle, operationListener);
                    }
                    // Relies on showBuyMenu having created the time view. If it has not, setText
                    // throws.
                    trialText = PopupMenus.getBuyTimeView();
                    trialText.setText("试听完毕");
                    historyAdapter.setPlaying(playingIndex, false);
                    if (PlayerManager.getInstance().canExecute(PlayerManager.PlayerCommand.STOP)) {
                        musicPlayer.stop();
                    }

                }
            }

            @Override
            public void onPause(MediaPlayer mediaPlayer) {
                super.onPause(mediaPlayer);
                // Saves the position on every pause, including pauses started outside this page.
                if (detailCache != null && currentArticle != null) {
                    detailCache.put(currentArticle.getId(), currentArticle.getPlaytime());
                }
            }

            @Override
            public void onError(MediaPlayer mediaPlayer, PlayerError ex) {
                super.onError(mediaPlayer, ex);
                Logger.debug(ex.getCode() + "");
            }

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                super.onCompletion(mediaPlayer);
                if (ImageCheckUtils.isEmpty(mRecyclerView)) {
                    return; // unbound: this page is gone
                }
                // isPlaying is true while the header button is in playing mode. The loop skips to
                // the next owned or subscribed item in the queue and stops at the end (null).
                if (isPlaying) {
                    if (musicPlayer != null) {
                        // next() moves the queue forward, and getCurrentIndex then gives that
                        // item's index. Items the user cannot play are skipped, and a null from
                        // next() ends the search.
                        ArticleDetail next = (ArticleDetail) musicPlayer.getController().getPlaylist().next();
                        while (next != null) {
                            if (next.isOwn() || next.isSuscribe() || next.getDefaultSubscribe()) {
                                playAt(musicPlayer.getController().getPlaylist().getCurrentIndex(), false);
                                break;
                            }
                            next = (ArticleDetail) musicPlayer.getController().getPlaylist().next();
                        }
                    }
                } else {
                    // Outside the header button mode, finishing a track releases the player.
                    musicPlayer.release();
                }
            }

            @Override
            public void onPlayStateChanged(boolean isPlaying) {
                super.onPlayStateChanged(isPlaying);
                if (!ImageCheckUtils.isEmpty(historyAdapter)) {
                    // The parameter isPlaying shadows the field. It is the player's state, not the
                    // header button mode.
                    historyAdapter.setPlaying(playingIndex, isPlaying);
                }

            }
        };
        playQueue.addListener(playerCallbacks);
    }

    private PopupMenus.ClickCallback operationListener = new PopupMenus.ClickCallback() {
        @Override
        public void onAction(View v) {
            // The popup view's tag carries the article the menu was opened for.
            ArticleDetail item = (ArticleDetail) v.getTag();

            int id = v.getId();
            switch (id) {
                case R.id.download:
                    // Downloading needs access, the same three-flag check as playback.
                    if (!item.isSuscribe() && !item.isOwn() && !item.getDefaultSubscribe()) {
                        showToast("请先订阅或购买");
                        break;
                    } else {
                        ArticleDetail download = downloadCache.get(item.getId(), ArticleDetail.class);

                        if (!ImageCheckUtils.isEmpty(download)) {
                            // A download already in the cache gives one toast for status 5 and
                            // another for any other status. Only articles not yet in the cache are
                            // added.
                            if (DownloadManager.getDownloadInfo(getActivity(), download).getStatus() == 5) {
                                showToast("已下载");
                            } else {
                                showToast("正在下载");
                            }
                        } else {
                            PopupMenus.dismissLoveMore();
                            CommonUtil.addDownload(getActivity(), item);
                            showToast("已加入下载列表");
                        }
                        break;
                    }
                case R.id.menu_buy_pay:
                    PopupMenus.dismissBuyMenu();
                    // The price string is parsed with Integer.valueOf, so a non-numeric price
                    // throws NumberFormatException. A balance below the price posts BuyEvent
                    // instead of opening the dialog.
                    if (app.getCurrentUser().getBalance() < Integer.valueOf(item.getPrice())) {
                        EventBus.getDefault().post(new BuyEvent());
                    } else {
                        buyDialog.setTitle("你需要支付" + Integer.valueOf(item.getPrice()) + "听豆");
                        buyDialog.setSubtitle("（1元=10听豆，当前余额：" + app.getCurrentUser().getBalance() + "听豆）");
                        buyDialog.show(mRecyclerView);
                    }
                    break;
                case R.id.menu_buy_home:
                    UserSubscribe subscribe = new UserSubscribe();
                    subscribe.setPublicAccountId(item.getAccountId());
                    subscribe.setArticleAndAudio(item);
                    // The article's current subscribe flag is passed on to the subscribe screen.
                    EmsActivity.start(getActivity(), subscribe, item.isSuscribe());
                    break;
                case R.id.collect:
                    // The toast text comes from the state before the call. The flag is flipped
                    // only on success, and then the whole list is redrawn.
                    final String title = item.isCollected() ? "取消收藏" : "成功收藏";
                    UserApi.addCollection(item.getId(), item.getTextName(), item.getAccountId(), new ApiClient.ResultCallback() {
                        @Override
                        public void onFailure(String message) {
                            PopupMenus.dismissLoveMore();
                            showToast(message);
                        }

                        @Override
                        public void onSuccess(Object result) {
                            showToast(title);
                            PopupMenus.dismissLoveMore();
                            boolean collected = !item.isCollected();
                            item.setCollected(collected);
                            if (historyAdapter != null) {
                                historyAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                    break;
                case R.id.share:
                    // The article itself is posted on EventBus for a share handler, then the case
                    // falls into default.
                    EventBus.getDefault().post(item);
                default:
                    break;
            }
        }


    };

    /**
     * Header play button. When isPlaying is false, it starts or resumes this list. Either way, it
     * swaps the icon and flips isPlaying.
     */
    @OnClick(R.id.play)
    public void play(View view) {
        if (articleList == null) {
            return;
        }
        if (!isPlaying) {
            // When the queue already holds this list and is not playing, it resumes if REPLAY is
            // allowed, or else plays playingIndex from its saved time. Otherwise the list is
            // handed over first, and currentArticle is taken from the queue's current item.
            if (CommonUtil.isSameList(musicPlayer.getController().getPlaylist().getItems(), articleList)) {
                if (PlayerManager.getInstance().getState() != PlayerState.PLAYING) {
                    if (PlayerManager.getInstance().canExecute(PlayerManager.PlayerCommand.REPLAY)) {
                        musicPlayer.resume();
                    } else {
                        musicPlayer.play(playingIndex, currentArticle.getPlaytime());
                    }

                }
            } else {
                attachPlayerCallbacks();
                musicPlayer.getController().getPlaylist().setItems(articleList);
                currentArticle = (ArticleDetail) musicPlayer.getController().getPlaylist().getCurrent();
                if (playbackManager.canExecute(PlayerManager.PlayerCommand.REPLAY)) {
                    musicPlayer.resume();
                } else {
                    musicPlayer.play(playingIndex, currentArticle.getPlaytime());
                }
            }
        }
        // The icon is chosen from the value before the flip below.
        if (!isPlaying) {
            playImg.setImageResource(R.mipmap.subscription_stop);
        } else {
            playImg.setImageResource(R.mipmap.subscription_play);
        }
        isPlaying = !isPlaying;
    }
}
