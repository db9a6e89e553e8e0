/*
 * Shows a paged, refreshable list of accounts and picks the request by type: null loads the user's
 * subscriptions, and any other value loads accounts of that type. setType and pull-to-refresh
 * reset page to 1 and replace the list, while reaching the bottom when a next page exists appends
 * the following page. loadAccounts marks a request as in flight. showAccounts, where every
 * response path ends, clears that mark, the spinner and the footer, then pushes subscribes to the
 * adapter.
 */
package ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import api.ApiClient;
import api.ListApi;

import base.BaseFragment;

import bean.list.SubscribeList;
import bean.user.UserSubscribe;

import butterknife.BindView;

import com.talterex.heard.R;

import java.util.ArrayList;
import java.util.List;

import ui.activities.EmsActivity;
import ui.adapter.SubscribeAdapter;

/**
 * 专栏列表：LoveColumnFragment 给出类型后为该类型的公众号（类型到达前下拉刷新为我的订阅）。分页，下拉刷新，滑到底部加载下一页。
 */
public class LoveColumnSubFragment extends BaseFragment {

    @BindView(R.id.SwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * 选中的类型，null 时加载我的订阅
     */
    private String type;
    /**
     * Page numbers start at 1 with 10 items per request; for example, after two pages the list
     * holds up to 20 items.
     */
    private int page, pageSize;
    /**
     * Replaced by the response's own list on refresh and appended to on later pages; item clicks
     * index into it.
     */
    private List<UserSubscribe> subscribes;
    /**
     * The most recent response. Its hasNextPage decides whether the bottom loads more, and until a
     * response arrives the bottom does nothing.
     */
    private SubscribeList subscribeList;
    private SubscribeAdapter adapter;
    /**
     * True while a request is in flight, so further bottom scrolls start no duplicate load.
     */
    private boolean loading;
    /**
     * Set by any scroll state change and cleared after the "no more data" toast.
     */
    private boolean hasScrolled;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_love_column_sub, container, false);
        return rootView;
    }

    @Override
    protected void initViews() {
        page = 1;
        pageSize = 10;
        subscribes = new ArrayList<>();
        mSwipeRefreshLayout.setColorSchemeResources(R.color.green);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new SubscribeAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        adapter.setOnItemClickListener(new SubscribeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                UserSubscribe subscribe = subscribes.get(position);
                // The account's subscribed flag is passed along with it.
                EmsActivity.start(getActivity(), subscribe, subscribe.getArticleAndAudio().isSuscribe());
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 到底部：还有下一页则加载，否则每次滑动只提示一次
                if (!mRecyclerView.canScrollVertically(1) && !loading && subscribeList != null) {
                    if (subscribeList.isHasNextPage()) {
                        page++;
                        // Posted so the adapter change runs after this scroll callback, because
                        // RecyclerView rejects adapter updates made during one.
                        mRecyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (adapter != null)
                                    adapter.setShowFooter(true);
                            }
                        });
                        loadAccounts(false);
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
                page = 1;
                loadAccounts(true);
            }
        });
    }

    /**
     * 切换类型，从第一页重新加载
     */
    public void setType(String type) {
        this.type = type;
        // Resetting page here makes the new type start from its first page instead of continuing
        // the old type's page count.
        page = 1;
        loadAccounts(true);
    }

    private void loadAccounts(final boolean refresh) {
        loading = true;
        mSwipeRefreshLayout.setRefreshing(true);
        ApiClient.ResultCallback callback = new ApiClient.ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                subscribeList = (SubscribeList) data;
                // A null response or null list leaves subscribes unchanged but still ends the
                // load.
                if (subscribeList != null && subscribeList.getList() != null) {
                    if (refresh) {
                        subscribes = subscribeList.getList();
                    } else {
                        subscribes.addAll(subscribeList.getList());
                    }
                }
                showAccounts();
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
                showAccounts();
            }
        };
        if (type == null) {
            // Both requests share the same callback, so refresh and append behave the same for
            // either source.
            ListApi.loadSubscribes(page, pageSize, callback);
        } else {
            ListApi.loadAccountsByType(type, page, pageSize, callback);
        }
    }

    private void showAccounts() {
        loading = false;
        // The response may arrive after the views are gone, hence the null checks before they are
        // touched.
        if (mSwipeRefreshLayout != null)
            mSwipeRefreshLayout.setRefreshing(false);
        if (adapter != null) {
            adapter.setShowFooter(false);
            adapter.setData(subscribes);
        }
    }
}
