/*
 * Lists collected articles from ListApi in a RecyclerView, page by page, with pull-to-refresh and
 * a next-page load once the list is scrolled to the bottom. initViews sets the paging state,
 * creates the adapter and starts the first load. initData then wires the item, scroll and refresh
 * listeners, and it relies on that adapter, so it must run after initViews. Every load goes
 * through loadCollects, whose callback replaces or extends the shared collects list and hands it
 * to the adapter through showCollects. Tapping a row either plays the article or offers to buy it
 * through OrderApi, and each row's menu can download the article, remove it from the collection or
 * share it.
 */
package ui.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import base.DialogActivity;

import bean.ArticleDetail;
import bean.DownloadManager;
import bean.Order;
import bean.list.CollectList;
import bean.user.UserCollect;

import butterknife.BindView;
import butterknife.OnClick;

import cn.woblog.android.downloader.DownloadService;
import cn.woblog.android.downloader.domain.DownloadInfo;

import com.e.util.ImageCheckUtils;
import com.talterex.heard.App;
import com.talterex.heard.AppConstants;
import com.talterex.heard.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import api.ApiClient;
import api.ListApi;
import api.OrderApi;
import api.UserApi;

import ui.adapter.CollectAdapter;
import ui.define.LinearDividerDecoration;

import util.PopupMenus;

import java.io.File;
import java.util.List;
import java.util.UUID;

/**
 * @Description: 我的收藏
 */
public class CollectActivity extends DialogActivity {

    @BindView(R.id.mid_text)
    TextView title;

    @BindView(R.id.SwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    LinearLayoutManager layoutManager;


    /**
     * page is the 1-based page number for the next request, and pageSize stays 10; page goes up
     * before a next-page load and back to 1 on a refresh.
     */
    private int page, pageSize;

    /**
     * Rows in adapter order: replaced on a refresh, appended to for later pages, and shortened
     * when an item is removed from the collection.
     */
    private List<UserCollect> collects;
    private CollectAdapter adapter;
    /**
     * Row whose menu was opened last, so the collect action removes that row from the list.
     */
    private int selectedPosition;

    /**
     * Last page response, whose hasNextPage flag decides whether reaching the bottom loads more;
     * it is null until a load succeeds, and the scroll handler does nothing while it is null.
     */
    private CollectList collectList;

    /**
     * Set on every scroll state change and cleared once the end-of-list case is handled, so the
     * no-more-data message needs a new scroll instead of repeating on each onScrolled call.
     */
    private boolean hasScrolled;
    /**
     * True from the start of a request until its callback, so the scroll handler can't start a
     * second page load while one is pending.
     */
    private boolean loading;

    public static void start(Context context) {
        Intent intent = new Intent(context, CollectActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
    }

    @Override
    protected void initViews() {

        // Paging starts so the first request asks for page 1 with 10 rows.
        page = 1;
        pageSize = 10;
        selectedPosition = 0;
        hasScrolled = false;

        title.setText("我的收藏");

        mSwipeRefreshLayout.setColorSchemeResources(R.color.green);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new LinearDividerDecoration(this, 0.5f, getResources().getColor(R.color.line)));

        adapter = new CollectAdapter();
        mRecyclerView.setAdapter(adapter);

        // The first load uses refresh mode, so collects is assigned rather than appended to;
        // appending needs a list from an earlier load.
        loadCollects(true);
    }

    @Override
    protected void initData() {
        adapter.setListener(new CollectAdapter.OnCollectActionListener() {
            @Override
            public void onItemClick(View itemView, final int position) {
                // position indexes collects, which matches the rows because showCollects gives the
                // adapter this same list.
                final ArticleDetail article = collects.get(position).getArticleAndAudio();
                // The purchase prompt appears only when the article is neither owned nor
                // subscribed, by the user or by default. Otherwise it plays at once.
                if(!article.isOwn() && !article.isSuscribe() && !article.getDefaultSubscribe()){
                    AlertDialog.Builder builder = new AlertDialog.Builder(CollectActivity.this);
                    builder.setTitle("提示");
                    builder.setMessage("文章尚未购买，是否购买？");
                    builder.setPositiveButton("购买", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            buyArticle(article);
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }else {
                    app.getPlayer().getController().getPlaylist().setCurrent(article);
                    DetailPlayActivity.start(CollectActivity.this);
                }
            }

            @Override
            public void onMoreClick(View v, int position) {
                // Kept for the collect action, which removes this row once the server call
                // succeeds.
                selectedPosition = position;
                ArticleDetail articleDetail = collects.get(position).getArticleAndAudio();
                // Every row here is a collected item, so it is marked collected, and the collect
                // action then takes its isCollected branch for the message.
                articleDetail.setCollected(true);
                int[] location = new int[2];
                // The popup is placed using the row's on-screen y coordinate, location[1].
                v.getLocationOnScreen(location);
                PopupMenus.showLoveMore(v, location[1], articleDetail, actionListener);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A false result for direction 1 means the list can't move further down, so the
                // bottom has been reached. While a page is loading, further calls wait for it.
                if (!mRecyclerView.canScrollVertically(1) && !loading) {
                    if (null == collectList)
                        return;
                    if (collectList.isHasNextPage()) {
                        // page is advanced before the request because loadCollects reads it; for
                        // example, after page 1 has loaded, this call asks for page 2 with 10
                        // rows.
                        page++;
                        // The footer is shown through post, so the adapter change runs after the
                        // current scroll callback rather than inside it.
                        mRecyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (adapter != null)
                                    adapter.setShowFooter(true);
                            }
                        });
                        loadCollects(false);

                    } else {
                        if (hasScrolled) {
                            showToast("没有更多数据");
                        }
                        hasScrolled = false;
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
                // A refresh asks for page 1 again, and refresh mode replaces collects with that
                // page, dropping any later pages already shown.
                page = 1;
                loadCollects(true);
            }
        });

    }

    @Override
    protected void releaseData() {

    }

    /**
     * With refresh true the returned page replaces collects, and with false it is appended. Both
     * the spinner and the loading flag stay on until one of the callbacks runs.
     */
    private void loadCollects(final boolean refresh)
    {
        mSwipeRefreshLayout.setRefreshing(true);
        loading = true;
        ListApi.loadCollections(page, pageSize, new ApiClient.ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                loading = false;
                // Stored even when its list is null, so the scroll handler still reads hasNextPage
                // from it.
                collectList = (CollectList) data;
                if (collectList != null && collectList.getList() != null) {
                    if (refresh)
                        collects = collectList.getList();
                    else {
                        collects.addAll(collectList.getList());
                    }
                    showCollects();
                }
            }

            @Override
            public void onFailure(String msg) {
                // On failure the list stays as it was, but showCollects still stops the spinner
                // and hides the footer.
                loading = false;
                showToast(msg);
                showCollects();
            }
        });

    }

    /**
     * Stops the spinner, hides the loading footer and gives the current list to the adapter; the
     * null checks let it run after the views have been released.
     */
    private void showCollects() {

        if(mSwipeRefreshLayout!=null)
            mSwipeRefreshLayout.setRefreshing(false);
        if (adapter != null) {
            adapter.setShowFooter(false);
            adapter.setCollects(collects);
        }
    }

    /**
     * Tapping the left_img view closes the screen.
     */
    @OnClick(R.id.left_img)
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                finish();
                break;
        }
    }
    /**
     * Handles the popup's download, collect and share buttons; the article comes from the tapped
     * button's tag.
     */
    private PopupMenus.ClickCallback actionListener=new PopupMenus.ClickCallback(){

        @Override
        public void onAction(View v) {
            final ArticleDetail article = (ArticleDetail)v.getTag();
            switch(v.getId()){
                case R.id.download:
                    // Downloading follows the same ownership rule that onItemClick uses to decide
                    // between playing and buying.
                    if(article.isSuscribe()||article.isOwn()||article.getDefaultSubscribe()) {

                        //判断下载目标是否下载过
                        ArticleDetail saved = downloadCache.get(article.getId(), ArticleDetail.class);
                        // A cached entry means a download was already started: status 5 shows one
                        // message, any other status shows another, and no second download begins.
                        if(!ImageCheckUtils.isEmpty(saved)){
                            DownloadInfo info = DownloadManager.getDownloadInfo(CollectActivity.this, saved);
                            if (info.getStatus() == 5) {
                                showToast("已下载");
                            } else
                                showToast("正在下载");
                            return;
                        }
                        PopupMenus.dismissLoveMore();
                        String absolutePath = AppConstants.DOWNLOAD_DIR;
                        File dir = new File(absolutePath);
                        // mkdirs also creates any missing parent folders.
                        if (!dir.exists()) dir.mkdirs();
                        // The file is DOWNLOAD_DIR + id + ".mp3", where playback and deletion look for it.
                        absolutePath = AppConstants.DOWNLOAD_DIR + article.getId() + ".mp3";
                        DownloadInfo info = new DownloadInfo.Builder().setPath(absolutePath)
                                .setUrl(article.getUrl()).build();
                        DownloadService.getDownloadManager(CollectActivity.this).download(info);
                        // The article is cached under its id after being queued, so the check
                        // above finds it on the next tap.
                        downloadCache.put(article.getId(), article);

                    }
                    else {
                        CollectActivity.this.showToast("请先订阅或购买");
                    }
                    break;
                case R.id.collect:
                    // The message is picked before the call; onMoreClick marks every row here as
                    // collected, so this takes the first text.
                    final String msg= article.isCollected() ? "取消收藏" : "成功收藏";
                    // addCollection also handles the removal; on success the row at
                    // selectedPosition is dropped from the local list without a reload.
                    UserApi.addCollection(article.getId(), article.getTextName(), article.getAccountId(), new ApiClient.ResultCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            showToast(msg);
                            PopupMenus.dismissLoveMore();
                            if (collects != null)
                                collects.remove(selectedPosition);
                            if (adapter != null) {
                                adapter.setCollects(collects);
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            PopupMenus.dismissLoveMore();
                            showToast(msg);
                        }
                    });

                    break;
                case R.id.share:
                    //用友盟action判断是否安装了微信，设置分享内容，设置分享回调
                    UMShareAPI umShareAPI = UMShareAPI.get(CollectActivity.this);
                    // Sharing stops with a message when the WEIXIN app isn't installed.
                    boolean isInstall = umShareAPI.isInstall(CollectActivity.this, SHARE_MEDIA.WEIXIN);
                    if (!isInstall) {
                        showToast("您的手机没有安装微信");
                        return;
                    }

                    //图文分享
                    UMWeb web = new UMWeb(
                            "https://open.weixin.qq.com/connect/oauth2/authorize?appid=YOUR_WECHAT_APP_ID&redirect_uri=http://www.audio.example/Lite/publicDetailLightController/detail/"
                                    + article.getId() + "&response_type=code&scope=snsapi_userinfo&state=STATE#wechat_redirect");
                    UMImage image = new UMImage(CollectActivity.this, R.mipmap.icon_for_share);
                    web.setTitle("邀请您来体验示例音频APP");
                    web.setThumb(image);

                    web.setDescription(article.getTextName());
                    new ShareAction(CollectActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                            .withMedia(web).setCallback(App.shareListener).share();

                    break;
            }
        }

    };

    /**
     * Builds an order from the article and, once the server has created it, opens the payment
     * screen with the returned order; a progress dialog stays up until the call ends.
     */
    private void buyArticle(final ArticleDetail article)
    {
        final Order order = new Order();
        order.setAccountId(article.getAccountId());
        order.setGoodsName(article.getTextName());
        // Each order gets a new random UUID as goodsId, and the article itself is linked through
        // articleId.
        order.setGoodsId(UUID.randomUUID().toString());
        order.setMoney(article.getPrice());
        order.setGoodsType(4);
        order.setArticleId(article.getId());
        showDialog("正在生成订单",false);
        OrderApi.createOrder(order,new ApiClient.ResultCallback (){
            @Override
            public void onSuccess(Object data) {
                Order created=(Order)data;
                // The account name isn't sent with the request, so it is copied onto the returned
                // order before that order is passed on.
                created.setAccountName(article.getAccountName());
                BuyInfoActivity.start(CollectActivity.this,created);
                dismissDialog();
            }
            @Override
            public void onFailure(String msg) {
                dismissDialog();
                showToast(msg);
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case 0:
                // Only request code 0 with a paid result reloads from the first page, replacing
                // the list so the purchase shows up.
                if(BuyInfoActivity.RESULT_PAID==resultCode) {
                   page = 1;
                   loadCollects(true);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Reports a share only while getShareRemaining is above zero. For WEIXIN it calls
     * UserApi.share(0, ...) and ignores the reply, while other platforms send no report.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            CollectActivity.this.showToast("分享成功");

            // When app is null, only the success message appears.
            if (null == app) return;
            int remaining = app.getShareRemaining();
            if (remaining > 0) {
                if (platform == SHARE_MEDIA.WEIXIN) {
                    UserApi.share(0, new ApiClient.ResultCallback() {
                        @Override
                        public void onSuccess(Object data) {

                        }

                        @Override
                        public void onFailure(String msg) {

                        }
                    });
                } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {

                }
            } else {
                showToast("已达每日分享上限，将不会获取额外听豆");
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            CollectActivity.this.showToast("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            CollectActivity.this.showToast("分享取消");
        }
    };

}
