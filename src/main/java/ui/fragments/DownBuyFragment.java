/*
 * Lists the downloaded articles from DownloadManager in a RecyclerView and offers a management
 * mode for deleting them. In that mode, checkedStates keeps one flag per row, and the same list
 * object is handed to the adapter. Select-all rewrites every flag. Batch deletion runs on a worker
 * thread and then posts to handler, which reloads the list. A long press deletes a single row
 * after confirmation. A tap outside edit mode plays a copy of the article and opens the player
 * screen, and swipe-to-refresh reloads through loadData.
 */
package ui.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseFragment;

import bean.ArticleDetail;
import bean.DownloadManager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.woblog.android.downloader.domain.DownloadInfo;

import com.talterex.heard.AppConstants;
import com.talterex.heard.R;

import log.Logger;

import ui.adapter.BuyListAdapter;
import ui.activities.DetailPlayActivity;

import com.e.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class DownBuyFragment extends BaseFragment {

    @BindView(R.id.SwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recycler;
    @BindView(R.id.down_buy_show)
    TextView show;
    @BindView(R.id.down_buy_manager_img)
    ImageView managerImg;
    @BindView(R.id.down_buy_manager_tv)
    TextView managerText;
    @BindView(R.id.down_buy_clear)
    View clear;
    @BindView(R.id.down_buy_all_status)
    ImageView statusImg;
    private BuyListAdapter adapter;
    /**
     * The rows currently shown, whose indices line up with checkedStates while editing.
     */
    private List<ArticleDetail> articles;
    /**
     * The selection flag for each article index, passed to the adapter through setCheckedStates.
     */
    private List<Boolean> checkedStates;

    private boolean editMode;
    private boolean allSelected;
    /**
     * Set on any scroll-state change and consumed at the bottom, so the no-more-data toast shows
     * at most once per scroll gesture.
     */
    private boolean endHintPending;
    private Context context;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_down_buy, container, false);
        return rootView;
    }

    @Override
    protected void initViews() {
        editMode = false;
        allSelected = false;
        endHintPending = false;
        checkedStates = new ArrayList<>();
        mSwipeRefreshLayout.setColorSchemeResources(R.color.green);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(layoutManager);
        adapter = new BuyListAdapter(false);
        recycler.setAdapter(adapter);
        // loadData runs synchronously and turns the spinner off again.
        mSwipeRefreshLayout.setRefreshing(true);
        loadData();
    }

    private void loadData() {

        // A null result becomes an empty list so the size and index calls that follow still work.
        articles = DownloadManager.getAllDownload(getActivity());
        if (articles == null)
            articles = new ArrayList<>();
        // This runs before setData. In edit mode it rebuilds checkedStates to the new article
        // count, which clears every selection after a reload.
        refreshManageUi();
        adapter.setData(articles);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void refreshManageUi() {
        if (editMode) {
            show.setText("全选");
            managerText.setText("取消");
            managerText.setTextColor(getResources().getColor(R.color.green));
            statusImg.setVisibility(View.VISIBLE);
            managerImg.setVisibility(View.GONE);
            // Entering edit mode clears every selection, one false per article, and select-all.
            checkedStates.clear();
            for (int i = 0; i < articles.size(); i++) {
                checkedStates.add(false);
            }
            allSelected = false;
            refreshSelectAllUi();
            clear.setVisibility(View.VISIBLE);
        } else {
            statusImg.setVisibility(View.GONE);
            managerImg.setVisibility(View.VISIBLE);
            managerText.setText("管理");
            managerText.setTextColor(getResources().getColor(R.color._333333));
            // Shows the row count, for example 3 articles gives "共3条".
            show.setText("共" + (articles != null ? articles.size() : 0) + "条");
            clear.setVisibility(View.GONE);
        }
        // The adapter receives the flag list even outside edit mode.
        adapter.setEditMode(editMode);
        adapter.setCheckedStates(checkedStates);
        adapter.notifyDataSetChanged();
    }

    /**
     * Only updates the select-all icon and text and never changes the flags.
     */
    public void refreshSelectAllUi() {
        if (allSelected) {
            statusImg.setImageResource(R.mipmap.down_yes_check);
            show.setText("取消全选");
        } else {
            statusImg.setImageResource(R.mipmap.down_no_check);
            show.setText("全选");
        }
    }

    @Override
    protected void initData() {
        adapter.setOnItemClickListener(new BuyListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (editMode) {
                    adapter.toggleChecked(position);
                    // After the toggle, a checked row triggers a scan of all flags. For example,
                    // [true, true, false] leaves allSelected false, while [true, true, true] sets
                    // it true. Unchecking any row always clears allSelected.
                    if (checkedStates.get(position)) {
                        allSelected = true;
                        for (int i = 0; i < checkedStates.size(); i++) {
                            if (!checkedStates.get(i)) {
                                allSelected = false;
                                break;
                            }
                        }
                    } else {
                        allSelected = false;
                    }
                    refreshSelectAllUi();
                } else {
                    // Without a controller the tap is ignored.
                    if (app.getPlayer().getController() != null) {
                        // 播放副本，行内的url留给删除时查找下载记录
                        ArticleDetail article = new ArticleDetail();
                        article.setArticleDetail(articles.get(position));
                        DownloadInfo info = DownloadManager.getDownloadInfo(context, article);
                        Logger.tag("数据").log(article.getUrl());
                        // 重新设置url为本地文件
                        if (info != null && info.getStatus() == 5) {
                            if (!article.getUrl().startsWith(AppConstants.DOWNLOAD_DIR)) {
                                article.setAudioUrl(AppConstants.DOWNLOAD_DIR + article.getId() + ".mp3");
                                Logger.tag("数据").log(article.getUrl());
                            }
                        }
                        app.getPlayer().getController().getPlaylist().setCurrent(article);
                        app.getPlayer().play();
                        DetailPlayActivity.start(getActivity());
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, final int position) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("提示");
                builder.setMessage("您将删除该条音频，是否继续？");
                builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // position was fixed when the long press happened. The file and record are
                        // deleted before the row leaves the list, and refreshManageUi then rebinds
                        // every row and, in edit mode, resets the flags.
                        deleteArticle(articles.get(position));
                        articles.remove(position);
                        adapter.notifyItemRemoved(position);
                        refreshManageUi();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 判断是否到底
                if (!recycler.canScrollVertically(1)) {
                    if (endHintPending) {
                        showToast("没有更多数据");
                    }
                    endHintPending = false;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Set for every new state, idle included.
                endHintPending = true;
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }

    @OnClick({R.id.down_buy_show, R.id.down_buy_all_status, R.id.down_buy_clear, R.id.down_buy_manager})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.down_buy_all_status:
            case R.id.down_buy_show:
                // Flips select-all and writes the new value into every flag. For example, with 4
                // articles and allSelected false, one click gives four true flags.
                allSelected = !allSelected;
                checkedStates.clear();
                for (int i = 0; i < articles.size(); i++) {
                    checkedStates.add(allSelected);
                }
                adapter.setCheckedStates(checkedStates);
                adapter.notifyDataSetChanged();
                refreshSelectAllUi();
                break;
            case R.id.down_buy_manager:
                // Entering edit mode through refreshManageUi starts with all rows unchecked.
                editMode = !editMode;
                refreshManageUi();
                break;
            case R.id.down_buy_clear:
                deleteChecked();
                break;
        }
    }

    /**
     * Builds the selection by index, which needs checkedStates and articles to stay aligned.
     */
    private void deleteChecked() {
        final List<ArticleDetail> selected = new ArrayList<>();
        for (int i = 0; i < checkedStates.size(); i++) {
            if (checkedStates.get(i)) {
                selected.add(articles.get(i));
            }
        }
        // With nothing checked, a toast is shown instead of a dialog.
        if (selected.size() == 0) {
            showToast("请选择要删除的文件");
        } else {
            showConfirm("提示", "您将删除下载的音频，是否继续？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showProgress("正在删除", false);
                    // The deletions run off the main thread. Message 0 then brings the work back
                    // to handler, which dismisses the progress dialog and reloads.
                    new Thread() {
                        @Override
                        public void run() {
                            for (int i = 0; i < selected.size(); i++) {
                                deleteArticle(selected.get(i));
                            }
                            handler.sendEmptyMessage(0);
                        }
                    }.start();
                }
            });
        }
    }

    private void deleteArticle(ArticleDetail article) {
        // The same name the play path builds from the article id.
        String filename = article.getId() + ".mp3";
        FileUtils.deleteFile(AppConstants.DOWNLOAD_DIR + filename);
        // Maps the article id to null in downloadCache.
        downloadCache.put(article.getId(), null);
        DownloadManager.removeDownloadInfo(getActivity(), article);
    }

    /**
     * Bound to the Looper of the thread that creates the fragment. Message 0 is the only one it
     * handles.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    dismissProgress();
                    loadData();
                    break;
            }
        }
    };
}
