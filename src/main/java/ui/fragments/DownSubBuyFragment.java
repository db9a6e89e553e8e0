/*
 * Lists the downloaded audio returned by DownloadManager.getSubDownload and lets the user play a
 * row, or switch to a manage mode with per-row checks, select-all and batch delete. loadData fills
 * articles, then refreshManageMode rebuilds the header and passes the edit mode and checkedStates
 * to the adapter, so articles and checkedStates must stay index-aligned. initViews creates the
 * adapter that initData attaches listeners to, so initViews has to run first. Batch deletion runs
 * removeAudio on a worker thread, then posts message 0 to uiHandler, which closes the progress and
 * reloads on the handler's thread.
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

import bean.ArticleDetail;
import bean.DownloadManager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.woblog.android.downloader.domain.DownloadInfo;

import com.talterex.heard.AppConstants;
import com.talterex.heard.R;

import base.BaseFragment;

import log.Logger;

import com.e.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

import ui.adapter.BuyListAdapter;
import ui.activities.DetailPlayActivity;

/**
 * 已下载的音频列表
 */
public class DownSubBuyFragment extends BaseFragment {

    @BindView(R.id.SwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;// 下拉刷新控件
    @BindView(R.id.recyclerView)
    RecyclerView recycler;// 列表
    @BindView(R.id.down_buy_show)// 全选（否）
            TextView show;
    @BindView(R.id.down_buy_manager_tv)// 管理
            TextView managerText;
    @BindView(R.id.down_buy_all_status)// 全选（是）
            ImageView statusImg;
    @BindView(R.id.down_buy_manager_img)// 管理图标
            ImageView managerImg;
    @BindView(R.id.down_buy_clear)// 清除
            View clear;

    /**
     * One flag per row, in the same order as articles; rebuilt by refreshManageMode and by the
     * select-all click, and read by the item click and deleteSelected.
     */
    private List<Boolean> checkedStates;

    private Context context;
    private BuyListAdapter adapter;
    /**
     * hasScrolled turns true on any scroll-state change and false once the bottom is reached, so
     * repeated onScrolled calls at the bottom show the toast at most once until the state changes
     * again.
     */
    private boolean hasScrolled, manageMode, allSelected;
    /**
     * Rows given to the adapter; loadData replaces a null result with an empty list, so size()
     * calls on it stay valid afterwards.
     */
    private List<ArticleDetail> articles;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_down_buy, container, false);
        return rootView;
    }

    @Override
    protected void initViews() {
        manageMode = false;// 默认不是管理模式
        allSelected = false;// 默认不是全选状态
        hasScrolled = false;// 默认没有滑动
        checkedStates = new ArrayList<>();

        mSwipeRefreshLayout.setColorSchemeResources(R.color.green);// 设置下拉进度的主题颜色
        // 创建布局管理
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        // 设置布局管理器
        recycler.setLayoutManager(mLayoutManager);
        // 创建适配器
        adapter = new BuyListAdapter(false);
        // 设置适配器
        recycler.setAdapter(adapter);

        mSwipeRefreshLayout.setRefreshing(true);// 设置刷新图标
        // loadData runs on this thread and turns the spinner off at its end, so the spinner set
        // just above lasts only for this call.
        loadData();
    }

    /**
     * refreshManageMode runs before setData so that, in manage mode, checkedStates already has one
     * flag per new row when the adapter gets the data.
     */
    private void loadData() {
        articles = DownloadManager.getSubDownload(getActivity());
        if (articles == null) {
            articles = new ArrayList<>();
        }
        refreshManageMode();
        adapter.setData(articles);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 根据manageMode刷新UI
     */
    private void refreshManageMode() {
        // Entering manage mode resets every row to unchecked, one entry per article, and clears
        // select-all; for example, 3 articles give [false, false, false].
        if (manageMode) {
            // Manage-mode header: the left text offers 全选 and the right button turns into 取消 in
            // green.
            show.setText("全选");
            managerText.setText("取消");
            managerText.setTextColor(getResources().getColor(R.color.green));
            statusImg.setVisibility(View.VISIBLE);
            managerImg.setVisibility(View.GONE);
            // 设置全选状态
            checkedStates.clear();
            for (int i = 0; i < articles.size(); i++) {
                checkedStates.add(false);
            }
            allSelected = false;
            // allSelected was just set to false, so this sets the unchecked icon and the 全选 text.
            refreshSelectAllState();
            clear.setVisibility(View.VISIBLE);
        } else {
            statusImg.setVisibility(View.GONE);
            managerImg.setVisibility(View.VISIBLE);
            managerText.setText("管理");
            managerText.setTextColor(getResources().getColor(R.color._333333));
            // Outside manage mode the left text shows the row count, e.g. 4 rows give 共4条; a null
            // list gives 共0条.
            show.setText("共" + (articles != null ? articles.size() : 0) + "条");
            clear.setVisibility(View.GONE);
        }
        // 设置管理模式，选中状态
        adapter.setEditMode(manageMode);
        adapter.setCheckedStates(checkedStates);
        // Full rebind so every row picks up the new checkbox visibility and flags.
        adapter.notifyDataSetChanged();
    }

    /**
     * 刷新全选状态
     */
    public void refreshSelectAllState() {
        // Only changes the header icon and text from allSelected; callers have to set the flags in
        // checkedStates themselves.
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
        // Needs the adapter built in initViews.
        adapter.setOnItemClickListener(new BuyListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // In manage mode a tap toggles the row's check; outside it the tap plays the row.
                if (manageMode) {
                    // 点击了选择状态
                    adapter.toggleChecked(position);
                    // 调整全选状态
                    if (checkedStates.get(position)) {
                        // Select-all turns true only when the tapped row became checked and no row
                        // is left unchecked: a tap that leaves [true, true, false] keeps it false,
                        // a tap that makes [true, true, true] sets it true.
                        allSelected = true;
                        for (int i = 0; i < checkedStates.size(); i++) {
                            if (!checkedStates.get(i)) {
                                allSelected = false;
                                break;
                            }
                        }
                    } else {
                        // One unchecked row already rules out select-all, so no scan is needed.
                        allSelected = false;
                    }
                    refreshSelectAllState();
                } else {
                    // With no playlist on the player, the tap does nothing.
                    if(app.getPlayer().getController().getPlaylist() != null){
                        // 播放副本，行内的url留给删除时查找下载记录
                        ArticleDetail ad = new ArticleDetail();
                        ad.setArticleDetail(articles.get(position));
                        DownloadInfo downloadInfo = DownloadManager.getDownloadInfo(context, ad);
                        Logger.tag("数据").debug(ad.getUrl());
                        // 使用本地文件播放
                        if(downloadInfo!=null && downloadInfo.getStatus() == 5 && !ad.getUrl().startsWith(AppConstants.DOWNLOAD_DIR)){
                            ad.setAudioUrl(AppConstants.DOWNLOAD_DIR+ad.getId()+".mp3");
                            Logger.tag("数据").debug(ad.getUrl());
                        }
                        // The copy becomes the current playlist item before play() starts it, and
                        // the detail screen opens after that.
                        app.getPlayer().getController().getPlaylist().setCurrent(ad);
                        app.getPlayer().play();
                        DetailPlayActivity.start(getActivity());// 启动播放界面
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, final int position) {
                // A long press deletes one row in either mode after confirmation; position is
                // captured at the time of the press.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("提示");
                builder.setMessage("您将删除该条音频，是否继续？");
                builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // File and record are removed while the row is still at position; then the
                        // row leaves the list and the adapter animates the removal.
                        removeAudio(articles.get(position));
                        articles.remove(position);
                        adapter.notifyItemRemoved(position);
                        // Updates the count header; in manage mode it also resets every check to
                        // false for the new row count.
                        refreshManageMode();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        // 列表滚动
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) returning false means the list cannot scroll further
                // down, i.e. it is at the bottom.
                if (!recycler.canScrollVertically(1)) {
                    if (hasScrolled) {
                        showToast("没有更多数据");
                    }
                    hasScrolled = false;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                hasScrolled = true;
            }
        });
        // 刷新监听
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh reloads on the main thread, and loadData ends the spinner.
                loadData();
            }
        });
    }

    @OnClick({R.id.down_buy_manager, R.id.down_buy_show, R.id.down_buy_all_status, R.id.down_buy_clear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.down_buy_manager:// 管理切换
                // Each tap on 管理 flips the mode; entering it clears all selections through
                // refreshManageMode.
                manageMode = !manageMode;
                refreshManageMode();
                break;
            case R.id.down_buy_show:
            case R.id.down_buy_all_status:// 全选切换
                // Every flag is set to the new select-all value, e.g. turning it on for 3 rows
                // gives [true, true, true].
                allSelected = !allSelected;
                // 设置全选状态
                checkedStates.clear();
                for (int i = 0; i < articles.size(); i++) {
                    checkedStates.add(allSelected);
                }
                // The list is passed again and fully rebound so every row's checkbox redraws.
                adapter.setCheckedStates(checkedStates);
                adapter.notifyDataSetChanged();
                refreshSelectAllState();
                break;
            case R.id.down_buy_clear:// 删除
                deleteSelected();
                break;
        }
    }

    /**
     * Picks rows by index, so checkedStates must not be longer than articles; with no flag set, it
     * shows a toast and deletes nothing.
     */
    private void deleteSelected() {
        // 判断条件
        final List<ArticleDetail> selected = new ArrayList<>();
        for (int i = 0; i < checkedStates.size(); i++) {
            if (checkedStates.get(i)) {
                selected.add(articles.get(i));
            }
        }
        if (selected.size() == 0) {
            showToast("请选择要删除的文件");
        } else {
            showConfirm("提示", "您将删除下载的音频，是否继续？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showProgress("正在删除", false);
                    // Files and records are removed off the main thread; selected is a fixed list
                    // captured before the thread starts, so later changes to articles do not
                    // change what gets deleted.
                    new Thread() {
                        @Override
                        public void run() {
                            for (int i = 0; i < selected.size(); i++) {
                                removeAudio(selected.get(i));
                            }
                            // Message 0 hands control back to uiHandler once every selected row
                            // has been processed.
                            uiHandler.sendEmptyMessage(0);
                        }
                    }.start();
                }
            });
        }
    }

    /**
     * Created with no Looper argument, so it handles messages on the Looper of the thread that
     * built this fragment.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 0 is the only message handled: the progress closes and loadData rebuilds the
                // rows and, in manage mode, the flags.
                case 0:
                    dismissProgress();
                    loadData();
                    break;
            }
        }
    };

    /**
     * 删除音频
     */
    private void removeAudio(ArticleDetail article) {
        // 删除文件
        String fileName = article.getId() + ".mp3";
        // The file name is the article id plus .mp3, e.g. id 42 gives DOWNLOAD_DIR + "42.mp3".
        FileUtils.deleteFile(AppConstants.DOWNLOAD_DIR + fileName);
        // The inherited downloadCache gets a null value for this id before the stored download
        // record is removed.
        downloadCache.put(article.getId(), null);
        // 删除数据库
        DownloadManager.removeDownloadInfo(getActivity(), article);
    }
}
