/*
 * Lists the user's listening history page by page, plays it through the app's shared audio player,
 * and handles each item's menu actions: download, collect, share, buy or subscribe.
 * loadHistoryPage fetches one page. Its callback merges the page into historyList, refreshPlaylist
 * rebuilds articleList with each article's saved position, and hideLoadingState hands articleList
 * to the adapter. playItem puts articleList into the player's queue if the queue holds another
 * list, then starts, pauses or resumes an item, using currentIndex and lastIndex to track the
 * rows. bindPlayerCallbacks installs a progress listener that stops items the user has not bought
 * or subscribed to after 90 seconds of playtime. onResume and page-selection events rebind that
 * listener or reload page 1, depending on whether the queue still holds articleList.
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

import base.BaseFragment;

import api.ApiClient;
import api.ListApi;
import api.OrderApi;
import api.UserApi;

import util.CommonUtil;
import util.PopupMenus;

import event.PageSelectedEvent;
import event.PageUnselectedEvent;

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

public class LoveUnicastBuyFragment extends BaseFragment
{

    @BindView(R.id.SwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private UnicastAdapter adapter;

    /**
     * Set true by every scroll-state change and cleared after the end-of-list toast. The toast
     * therefore needs a real scroll gesture and shows once per gesture, not on every onScrolled
     * call at the bottom.
     */
    private boolean userScrolled;
    private Context activityContext;

    /**
     * The last page response. Its hasNextPage flag decides whether reaching the bottom loads
     * another page.
     */
    private ListenHistoryList historyResult;
    /**
     * Rows in historyList and articleList share indices, so an adapter position can be looked up
     * in either list.
     */
    private List<HistoryArticleDetail> historyList;

    /**
     * The player-state singleton. It is queried for PLAYING, PAUSED and PREPARING and for whether
     * STOP may run.
     */
    private PlayerManager playerState = PlayerManager.getInstance();
    private PlayQueue playQueue;
    private AudioPlayer audioPlayer;
    /**
     * Always articleList.get(currentIndex) once playItem has run. The popups and the progress
     * listener act on this article.
     */
    private ArticleDetail currentArticle;
    private int currentIndex;
    /**
     * The row whose playing mark playItem clears before it starts a different row.
     */
    private int lastIndex;
    /**
     * 1-based. It is raised before a load-more request and reset to 1 by every refresh.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    /**
     * True from a scroll's request of the next page until its answer, so one page is asked once.
     */
    private boolean loadingMore;
    /**
     * The playlist handed to the player queue. It is filled in place by refreshPlaylist.
     */
    private List<Downloadable> articleList;

    /**
     * 90 * 1000 = 90,000 ms of free listening for items that are not owned, subscribed or
     * default-subscribed.
     */
    private static final int FREE_LISTEN_MILLIS = 90 * 1000;
    /**
     * The countdown text view of the buy popup, fetched again on each progress tick.
     */
    TextView tipView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        activityContext = getActivity();
        // Inflated with no parent, so layout params on the XML root are not resolved against a
        // container.
        rootView = LayoutInflater.from(activityContext).inflate(R.layout.fragment_love_unicast_buy, null);
        return rootView;
    }

    @Override
    protected void initViews()
    {
        currentIndex = 0;
        userScrolled = false;

        historyResult = new ListenHistoryList();
        historyList = new ArrayList<>();

        // The player and its queue are fetched once and reused by playItem, the listeners and
        // releaseResources.
        audioPlayer = app.getPlayer();
        playQueue = audioPlayer.getController();
        articleList = new ArrayList<>();

        mSwipeRefreshLayout.setColorSchemeResources(R.color.green);

        LinearLayoutManager layout = new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
        mRecyclerView.setLayoutManager(layout);
        adapter = new UnicastAdapter();
        mRecyclerView.setAdapter(adapter);
        // A zero change duration means the frequent setPlaying updates from progress ticks redraw
        // rows without a cross-fade.
        mRecyclerView.getItemAnimator().setChangeDuration(0);

        // The spinner stays on until hideLoadingState runs after the first load succeeds or fails.
        mSwipeRefreshLayout.setRefreshing(true);

        loadHistoryPage(true);
        // Registers for the page events handled by enter and exit. It is unregistered in
        // releaseResources.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData()
    {
        adapter.setListener(new UnicastAdapter.UnicastActionListener()
        {
            @Override
            @Nullable
            public void onPlayClick(View view, int position)
            {
                // playItem sets currentArticle, so the check below reads the tapped item.
                playItem(position, false);

                // The play button always plays. The buy menu opens on top of it only for an item
                // the user has no access to.
                if (!currentArticle.isOwn() && !currentArticle.isSuscribe() && !currentArticle.getDefaultSubscribe())
                {
                    PopupMenus.showBuyMenu(mRecyclerView, currentArticle, itemActionListener);
                }
            }

            @Override
            public void onContentClick(View view, int position)
            {
                // With fromTap true, a tap on the row that is already playing keeps it playing
                // instead of pausing it.
                playItem(position, true);

                if(currentArticle.isOwn() || currentArticle.isSuscribe() || currentArticle.getDefaultSubscribe())
                {
                    // Items the user can access open the detail player. Other items get the buy
                    // menu instead.
                    DetailPlayActivity.start(activityContext, 1);
                }
                else
                {
                    PopupMenus.showBuyMenu(mRecyclerView, currentArticle, itemActionListener);
                }
            }

            @Override
            public void onMoreClick(View view, int position)
            {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // location[1] is the tapped view's on-screen y, passed so the menu can be placed
                // relative to the row.
                PopupMenus.showLoveMore(view, location[1], historyList.get(position).getArticleDetail(), itemActionListener);
            }

            @Override
            public void onSourceClick(View view, int position)
            {
                CastContentActivity.start(activityContext, historyList.get(position).getArticleDetail());
            }
        });


        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);

                // canScrollVertically(1) returns false once the list cannot move further down,
                // that is, at the bottom.
                if (!mRecyclerView.canScrollVertically(1))
                {
                    // Without the loadingMore guard, the repeated onScrolled calls at the bottom
                    // would each ask for the same page.
                    if (historyResult != null && !loadingMore)
                    {
                        if (historyResult.isHasNextPage())
                        {
                            // For example, pageNumber goes from 2 to 3 before the request. A
                            // failure in loadHistoryPage puts it back to 2.
                            pageNumber++;
                            loadingMore = true;
                            // The footer change is posted rather than run directly, because
                            // RecyclerView rejects adapter updates while it is computing a layout
                            // or scrolling.
                            mRecyclerView.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    if (adapter != null)
                                    {
                                        adapter.setShowFooter(true);
                                    }
                                }
                            });

                            loadHistoryPage(false);
                        }
                        else
                        {
                            // Reached at the bottom when no page follows. The toast needs a scroll
                            // since the last one.
                            if (userScrolled)
                                showToast("没有更多数据");
                            userScrolled = false;
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
                userScrolled = true;
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                pageNumber = 1;

                loadHistoryPage(true);
            }
        });
    }

    /**
     * 隐藏加载状态
     */
    private void hideLoadingState()
    {
        // Runs after every load, successful or not. It clears loadingMore, hides both spinners and
        // pushes articleList to the adapter. The null checks cover a callback that arrives after
        // the views are unbound.
        loadingMore = false;
        if (mSwipeRefreshLayout != null)
            mSwipeRefreshLayout.setRefreshing(false);

        if (adapter != null)
        {
            adapter.setItems(articleList);
            adapter.setShowFooter(false);
        }
    }

    /**
     * Loads page pageNumber. refresh true loads page 1 and replaces historyList with the result;
     * false appends to it.
     */
    private void loadHistoryPage(final boolean refresh)
    {
        // This makes every refresh start at page 1, including one from onResume or enter after
        // pages were appended.
        if (refresh) pageNumber = 1;
        ListApi.loadOwnHistory(pageNumber, pageSize, new ApiClient.ResultCallback()
        {
            @Override
            public void onFailure(String msg)
            {
                showToast(msg);
                // The page that failed is asked for again at the next scroll to the bottom.
                if (!refresh)
                    pageNumber--;
                hideLoadingState();
            }

            @Override
            public void onSuccess(Object obj)
            {
                historyResult = (ListenHistoryList) obj;

                // When ImageCheckUtils.isEmpty reports the response empty, historyList and
                // articleList are kept as they were and only the loading state is cleared.
                if (!ImageCheckUtils.isEmpty(historyResult))
                {
                    // A refresh replaces historyList with the response's list. Otherwise the page
                    // is appended, so two pages of 10 give 20 rows.
                    if (refresh)
                        historyList = historyResult.getList();
                    else
                        historyList.addAll(historyResult.getList());

                    // The playing marks are cleared before the rows are replaced. Playback itself
                    // is not touched.
                    if (!ImageCheckUtils.isEmpty(adapter))
                        adapter.resetPlaying(false);

                    refreshPlaylist(refresh);

                    hideLoadingState();
                }
                else
                    hideLoadingState();
            }
        });
    }

    private void refreshPlaylist(boolean refresh)
    {
        // Rebuilds articleList from all of historyList, not only the new page, and in the same
        // order, so the index of an article is the same in both lists.
        if (!ImageCheckUtils.isEmpty(historyList))
        {
            if (articleList == null)
                articleList = new ArrayList<>();
            articleList.clear();
            for (int i = 0; i < historyList.size(); i++)
            {
                // A history entry with no article detail adds null to articleList.
                ArticleDetail detail = fillPlayTime((historyList.get(i)).getArticleDetail());
                articleList.add(detail);
            }

            CommonUtil.syncDownloadState(getActivity(), articleList);
        }
    }

    private ArticleDetail fillPlayTime(ArticleDetail detail)
    {
        if (detail == null)
            return null;

        // Restores the last position saved for this article id. Positions are saved when playItem
        // pauses and when the player stops.
        int playmills = detailCache.get(detail.getId(), int.class);
        detail.setPlaytime(playmills);
        return detail;
    }


    private void playItem(int position, boolean fromTap)
    {
        // If the queue holds a list other than articleList, articleList is installed, any playback
        // is stopped, and the listener is rebound so progress updates reach this fragment.
        if (!CommonUtil.isSameList(playQueue.getPlaylist().getItems(), articleList))
        {
            playQueue.getPlaylist().setItems(articleList);

            if (playerState.canExecute(PlayerManager.PlayerCommand.STOP))
                audioPlayer.stop();

            bindPlayerCallbacks();
        }

        // The previous row's mark is cleared first. The branches below mark the row that ends up
        // playing.
        adapter.setPlaying(lastIndex, false);
        // Same row as before, so the item is toggled. If it is playing, a content tap keeps it
        // playing and a play-button tap pauses it and saves its position. If it is paused, it
        // resumes. In any other state it plays again from the saved position.
        if (currentIndex == position)
        {
            currentArticle = (ArticleDetail) articleList.get(currentIndex);

            if (playerState.getState() == PlayerManager.PlayerState.PLAYING)
            {
                if (fromTap)
                {
                    adapter.setPlaying(position, true);
                    UserApi.recordHistory(currentArticle);
                    // This early return records history itself, because the recordHistory call at
                    // the end is skipped.
                    return;
                }

                audioPlayer.pause();
                detailCache.put(currentArticle.getId(), currentArticle.getPlaytime());
                adapter.setPlaying(position, false);
            }
            else if (playerState.getState() == PlayerManager.PlayerState.PAUSED)
            {
                audioPlayer.resume();
                adapter.setPlaying(position, true);
            }
            else
            {
                audioPlayer.play(currentArticle.getPlaytime());
                adapter.setPlaying(position, true);
            }
        }
        else
        {
            // Different row: the player is stopped only when its state value ranks above
            // PREPARING, before the new item is started.
            if (playerState.getState().getValue() > PlayerManager.PlayerState.PREPARING.getValue())
                audioPlayer.stop();

            lastIndex = position;
            currentIndex = position;
            currentArticle = (ArticleDetail) articleList.get(currentIndex);

            // The queue index equals the list position because the queue's playlist is
            // articleList. Playback starts at the article's saved position in ms.
            audioPlayer.play(position, currentArticle.getPlaytime());
            adapter.setPlaying(position, true);
        }

        UserApi.recordHistory(currentArticle);
    }


    /**
     * Shared by the buy menu and the more menu. Each menu view carries its article in its tag.
     */
    private PopupMenus.ClickCallback itemActionListener = new PopupMenus.ClickCallback()
    {
        @Override
        public void onAction(View view)
        {

            final ArticleDetail detail = (ArticleDetail) view.getTag();

            switch (view.getId())
            {
                case R.id.download:
                    // Downloads are allowed only for articles the user owns or is subscribed to.
                    if (detail.isSuscribe() || detail.isOwn() || detail.getDefaultSubscribe())
                    {
                        // A hit in downloadCache means the article was queued before. The download
                        // status then chooses between the two toasts.
                        ArticleDetail downloadedDetail = downloadCache.get(detail.getId(), ArticleDetail.class);
                        if (!ImageCheckUtils.isEmpty(downloadedDetail))
                        {
                            int status= DownloadManager.getDownloadInfo(getActivity(),downloadedDetail).getStatus();
                            if(status==5){
                                showToast("已下载");
                            }else{
                                showToast("正在下载");
                            }
                        }
                        else
                        {
                            PopupMenus.dismissLoveMore();
                            CommonUtil.addDownload(getActivity(), detail);

                            showToast("已加入下载列表");
                        }
                    }
                    else
                    {
                        showToast("请先订阅或购买");
                    }
                    break;
                case R.id.collect:
                    // The toast text is chosen from the collected flag at tap time. The same
                    // request is sent in both directions.
                    final String toast = detail.isCollected() ? "取消收藏" : "成功收藏";
                    UserApi.addCollection(detail.getId(), detail.getTextName(), detail.getAccountId(), new ApiClient.ResultCallback()
                    {
                        @Override
                        public void onFailure(String msg)
                        {
                            PopupMenus.dismissLoveMore();
                            showToast(msg);
                        }

                        @Override
                        public void onSuccess(Object obj)
                        {
                            showToast(toast);
                            PopupMenus.dismissLoveMore();

                            // After the server succeeds, the local flag is flipped and the list is
                            // redrawn, so the next tap sends the opposite choice.
                            boolean toCollect = !detail.isCollected();
                            detail.setCollected(toCollect);

                            if (adapter != null)
                                adapter.notifyDataSetChanged();
                        }
                    });

                    break;
                case R.id.share:
                    // Share posts the article itself on the default EventBus for whichever
                    // subscriber takes ArticleDetail.
                    EventBus.getDefault().post(detail);
                    break;
                case R.id.menu_buy_pay:
                    Order order = new Order();
                    order.setAccountId(detail.getAccountId());
                    order.setGoodsName(detail.getTextName());
                    // Every order gets a new random UUID as its goods id.
                    order.setGoodsId(UUID.randomUUID().toString());
                    order.setMoney("1");
                    order.setGoodsType(1);
                    order.setArticleId(detail.getId());

                    // The progress dialog stays up until one of the two callbacks dismisses it.
                    showProgress("正在生成订单", false);
                    OrderApi.createOrder(order, new ApiClient.ResultCallback()
                    {
                        @Override
                        public void onFailure(String msg)
                        {
                            dismissProgress();
                            showToast(msg);
                        }

                        @Override
                        public void onSuccess(Object obj)
                        {
                            Order result = (Order) obj;
                            dismissProgress();
                        }
                    });
                    break;
                case R.id.menu_buy_home:
                    UserSubscribe subItem = new UserSubscribe();
                    subItem.setPublicAccountId(detail.getAccountId());
                    subItem.setArticleAndAudio(detail);

                    // The third argument passes whether the user is already subscribed.
                    EmsActivity.start(getActivity(), subItem, detail.isSuscribe());
                    break;
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void enter(PageSelectedEvent event)
    {
        // Only position 1 is handled. If the queue still holds articleList, the listener is
        // rebound. Otherwise page 1 is reloaded with the spinner shown.
        if (event.getPosition() == 1)
        {
            if (CommonUtil.isSameList(playQueue.getPlaylist().getItems(), articleList))
            {
                bindPlayerCallbacks();
            }
            else
            {
                mSwipeRefreshLayout.setRefreshing(true);
                loadHistoryPage(true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void exit(PageUnselectedEvent event)
    {
        if (event.getPosition() == 1)
        {
            // Only the row's playing mark is cleared. Playback is not stopped.
            if (!ImageCheckUtils.isEmpty(adapter))
            {
                adapter.setPlaying(currentIndex, false);
            }
        }
    }

    @Override
    protected void releaseResources()
    {
        // The player is released, both popups are closed and the EventBus registration is removed
        // before the base class cleans up.
        audioPlayer.release();
        PopupMenus.dismissLoveMore();
        PopupMenus.dismissBuyMenu();
        EventBus.getDefault().unregister(this);
        super.releaseResources();
    }

    private void bindPlayerCallbacks()
    {
        if (playQueue != null)
            playQueue.setPlayerListener(new AudioPlayer.PlayerListener()
            {
                @Override
                public void onProgress(MediaPlayer mp)
                {
                    // Every tick is ignored unless the views exist and the queue still holds this
                    // fragment's articleList.
                    if (!ImageCheckUtils.isEmpty(adapter)
                            && !ImageCheckUtils.isEmpty(playerState)
                            && !ImageCheckUtils.isEmpty(currentArticle)
                            && !ImageCheckUtils.isEmpty(audioPlayer)
                            && !ImageCheckUtils.isEmpty(mRecyclerView)
                            && CommonUtil.isSameList(playQueue.getPlaylist().getItems(), articleList))
                    {
                        if (playerState.getState() == PlayerManager.PlayerState.PLAYING)
                        {
                            // While PLAYING, the article's playtime follows the media position in
                            // ms. fillPlayTime and the free-listen check both read it.
                            currentArticle.setPlaytime(audioPlayer.getMediaPlayer().getCurrentPosition());
                            adapter.setPlaying(currentIndex, true);
                        }

                        // While playtime is under the limit, the buy popup's countdown is updated
                        // if that popup is open. For example, 60,000 ms gives a gap of 30,000,
                        // shown as 30 s.
                        if (currentArticle.getPlaytime() < (FREE_LISTEN_MILLIS))
                        {
                            if(!ImageCheckUtils.isEmpty(PopupMenus.getBuyTimeView())){
                                tipView=PopupMenus.getBuyTimeView();

                                long gap = FREE_LISTEN_MILLIS - currentArticle.getPlaytime();
                                tipView.setText("免费试听" + gap / 1000 + "s");

                                adapter.setPlaying(currentIndex, true);
                            }
                        }
                        else
                        {
                            // Items the user can access play on past 90 s.
                            if (currentArticle.isOwn() || currentArticle.isSuscribe() || currentArticle.getDefaultSubscribe())
                            {

                            }
                            else
                            {
                                // Past the limit on a locked item, the buy menu opens if it is not
                                // already showing, the tip text changes, the row is unmarked and
                                // the player stops if STOP is allowed.
                                if(PopupMenus.getBuyTimeView()==null){
                                    PopupMenus.showBuyMenu(mRecyclerView, currentArticle, itemActionListener);
                                }
                                tipView=PopupMenus.getBuyTimeView();


                                tipView.setText("试听完毕");
                                adapter.setPlaying(currentIndex, false);

                                if (PlayerManager.getInstance().canExecute(PlayerManager.PlayerCommand.STOP))
                                {
                                    audioPlayer.stop();
                                }
                            }
                        }
                    }

                }

                @Override
                public void onStop(MediaPlayer mp)
                {
                    // Saving the position here lets fillPlayTime resume from it after the next
                    // reload.
                    super.onStop(mp);

                    if (detailCache != null && currentArticle != null)
                    {
                        detailCache.put(currentArticle.getId(), currentArticle.getPlaytime());
                    }
                }

                @Override
                public void onPlayStateChanged(boolean playing)
                {
                    super.onPlayStateChanged(playing);

                    if (!ImageCheckUtils.isEmpty(adapter))
                    {
                        // Mirrors every play or pause onto the current row.
                        adapter.setPlaying(currentIndex, playing);
                    }
                }
            });
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // playQueue is null until initViews has run. After that, this is the same rebind-or-reload
        // check that enter makes.
        if (playQueue != null)
        {
            if (CommonUtil.isSameList(playQueue.getPlaylist().getItems(), articleList))
            {
                bindPlayerCallbacks();
            }
            else
            {
                mSwipeRefreshLayout.setRefreshing(true);
                loadHistoryPage(true);
            }
        }
    }
}
