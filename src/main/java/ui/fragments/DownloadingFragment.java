/*
 * Lists the in-progress downloads returned by DownloadManager.getAllDownloading and lets the user
 * cancel one by long press, pause or resume all of them, or clear them all. Each action looks up
 * the DownloadInfo for an article and passes it to the DownloadService download manager.
 * Cancelling also calls removeAudio to delete the local file, the cache entry and the stored
 * record. initViews creates the adapter and loads the list before initData attaches the scroll,
 * refresh and item listeners.
 */
package ui.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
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
import butterknife.Unbinder;

import cn.woblog.android.downloader.DownloadService;
import cn.woblog.android.downloader.domain.DownloadInfo;

import com.e.util.ImageCheckUtils;
import com.talterex.heard.AppConstants;
import com.talterex.heard.R;

import base.BaseFragment;

import com.e.util.FileUtils;

import java.util.List;

import ui.adapter.DownloadingAdapter;

/**
 * 下载中界面
 */
public class DownloadingFragment extends BaseFragment {

    @BindView(R.id.SwipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;// 下拉刷新控件
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;// 列表
    @BindView(R.id.all_stop_img)// 全部暂停图标
            ImageView allStopImg;
    @BindView(R.id.all_stop_text)// 全部暂停文字
            TextView allStopText;
    Unbinder unbinder2;

    private Context context;
    private DownloadingAdapter adapter;
    /**
     * Turns true on any scroll-state change and false at the bottom, so the no-more-data toast
     * shows at most once until the state changes again.
     */
    private boolean userScrolled;
    private List<ArticleDetail> downloads;
    /**
     * Starts false and flips on each 全部暂停/开始 tap; loadDownloads does not change it.
     */
    private boolean allPaused = false;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_downloading, container, false);
        return rootView;
    }

    @Override
    protected void initViews() {
        userScrolled = false;

        swipeRefreshLayout.setColorSchemeResources(R.color.green);// 设置下拉进度的主题颜色
        // 创建布局管理
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        // 设置布局管理器
        mRecyclerView.setLayoutManager(mLayoutManager);
        // 创建适配器
        adapter = new DownloadingAdapter();
        // 设置适配器
        mRecyclerView.setAdapter(adapter);

        swipeRefreshLayout.setRefreshing(true);// 设置刷新图标
        // loadDownloads runs on this thread and ends the spinner set just above.
        loadDownloads();
    }

    @Override
    protected void initData() {
        // 列表滚动
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) returning false means the list is at its bottom.
                if (!mRecyclerView.canScrollVertically(1)) {
                    if (userScrolled) {
                        showToast("没有更多数据");
                    }
                    userScrolled = false;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                userScrolled = true;
            }
        });
        // 刷新监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDownloads();
            }
        });
        // 列表项点击
        adapter.setOnItemClickListener(new DownloadingAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onItemLongClick(View view, final int position) {
                // b is called before the dialog opens, and c when the user cancels or dismisses
                // it only if b paused it.
                final ArticleDetail detail = downloads.get(position);
                final DownloadInfo downloadInfo = DownloadManager.getDownloadInfo(getActivity(), detail);
                // The status is read before the pause below, so the cancel paths know what state
                // the download was in when the dialog opened.
                final int status = downloadInfo.getStatus();
                // The download is paused while the user decides.
                DownloadService.getDownloadManager(getActivity()).pause(downloadInfo);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("提示");
                builder.setMessage("您将取消下载该音频，是否继续？");
                builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On confirm the task leaves the download service first, then the file,
                        // cache entry and record, then the row at the captured position.
                        DownloadService.getDownloadManager(getActivity()).remove(downloadInfo);
                        removeAudio(detail);
                        downloads.remove(position);
                        adapter.notifyItemRemoved(position);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Resumes only when the status read before the pause was 1, 2 or 3; any
                        // other status is left paused.
                        if (status >= 1 && status <= 3) DownloadService.getDownloadManager(getActivity()).resume(downloadInfo);
                        dialog.dismiss();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Back or a tap outside the dialog answers as 取消 does.
                        if (status >= 1 && status <= 3) DownloadService.getDownloadManager(getActivity()).resume(downloadInfo);
                    }
                });
                builder.create().show();
            }
        });
    }


    @OnClick({R.id.all_stop, R.id.all_clear})
    public void onClick(View view) {
        // When ImageCheckUtils.isFrequentCall() returns true, the click is ignored.
        if (ImageCheckUtils.isFrequentCall())
            return;
        switch (view.getId()) {
            case R.id.all_stop:// 全部暂停/开始
                // With an empty list the label and allPaused stay unchanged.
                if (ImageCheckUtils.isEmpty(downloads)) {
                    return;
                }
                // The label shows the next action: if allPaused was true the downloads are resumed
                // and the label goes back to 全部暂停, otherwise they are paused and it offers 全部开始.
                if (allPaused) {
                    allStopText.setText("全部暂停");
                    allStopImg.setImageResource(R.mipmap.all_stop);
                } else {
                    allStopText.setText("全部开始");
                    allStopImg.setImageResource(R.mipmap.all_start);
                }
                // Each row's DownloadInfo is looked up again and paused or resumed by the old
                // allPaused value.
                for (int i = 0; i < downloads.size(); i++) {
                    ArticleDetail detail = downloads.get(i);
                    if (allPaused) {
                        DownloadInfo downloadInfo = DownloadManager.getDownloadInfo(getActivity(), detail);
                        DownloadService.getDownloadManager(getActivity()).resume(downloadInfo);
                    } else {
                        DownloadInfo downloadInfo = DownloadManager.getDownloadInfo(getActivity(), detail);
                        DownloadService.getDownloadManager(getActivity()).pause(downloadInfo);
                    }
                }
                // Flipped after the loop so the loop branches on the value from before the tap.
                allPaused = !allPaused;
                break;
            case R.id.all_clear:// 清空
                if (ImageCheckUtils.isEmpty(downloads)) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("提示");
                builder.setMessage("您将清空所有下载中的音频，是否继续？");
                builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Every row is removed from the download service and then passed to
                        // removeAudio.
                        for (int i = 0; i < downloads.size(); i++) {
                            ArticleDetail detail = downloads.get(i);
                            DownloadInfo downloadInfo = DownloadManager.getDownloadInfo(getActivity(), detail);
                            DownloadService.getDownloadManager(getActivity()).remove(downloadInfo);
                            removeAudio(detail);
                        }
                        // The list is emptied only after the loop, because the loop indexes into
                        // it.
                        downloads.clear();
                        adapter.notifyDataSetChanged();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                break;
        }
    }

    /**
     * 加载下载列表数据
     */
    private void loadDownloads() {
        // Replaces downloads with a fresh list and turns off the spinner started by initViews or
        // the pull gesture, all before returning.
        downloads = DownloadManager.getAllDownloading(getActivity());
        adapter.setData(downloads);
        swipeRefreshLayout.setRefreshing(false);
    }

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
