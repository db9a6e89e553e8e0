/*
 * Paged list of purchase records. initViews starts at page 1 with size 10 and loads the first
 * page. initData adds a scroll listener that requests the next page at the bottom. Each reply
 * appends its orders to one growing list, which showRecords hands to BuyRecordAdapter with the
 * footer hidden.
 */
package ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import api.ApiClient;
import api.ListApi;

import base.DialogActivity;

import bean.BuyRecord;
import bean.Order;

import butterknife.BindView;
import butterknife.OnClick;

import com.talterex.heard.R;

import ui.adapter.BuyRecordAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 购买记录
 */
public class BuyRecordActivity extends DialogActivity {

    @BindView(R.id.mid_text)
    TextView title;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * page starts at 1 and only the scroll listener advances it; orders keeps every record loaded
     * so far.
     */
    private int page, pageSize;
    private List<Order> orders;
    private BuyRecordAdapter adapter;
    /**
     * Holds the last successful reply, whose hasNextPage flag decides whether scrolling loads
     * more; it is null until the first reply arrives.
     */
    private BuyRecord buyRecord;
    /**
     * Set while a request is pending, so repeated onScrolled calls at the bottom do not start
     * another request.
     */
    private boolean loading;

    public static void start(Context context) {
        Intent intent = new Intent(context, BuyRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_record);
    }

    @Override
    protected void initViews() {
        page = 1;
        pageSize = 10;
        orders = new ArrayList<>();
        title.setText("购买记录");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new BuyRecordAdapter();
        mRecyclerView.setAdapter(adapter);
        loadRecords();
    }

    @Override
    protected void initData() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //到底部且还有下一页时加载下一页
                if (!mRecyclerView.canScrollVertically(1) && !loading
                        && buyRecord != null && buyRecord.isHasNextPage()) {
                    page++;
                    // Posting makes the footer change run after the current scroll callback rather
                    // than inside it.
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (adapter != null)
                                adapter.setShowFooter(true);
                        }
                    });
                    loadRecords();
                }
            }
        });
    }

    @Override
    protected void releaseData() {

    }

    private void loadRecords() {
        loading = true;
        ListApi.loadGoods(page, pageSize, new ApiClient.ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                loading = false;
                buyRecord = (BuyRecord) data;
                // A null reply or list adds nothing, but the footer is still hidden and the list
                // is shown again.
                if (buyRecord != null && buyRecord.getList() != null) {
                    orders.addAll(buyRecord.getList());
                }
                showRecords();
            }

            @Override
            public void onFailure(String msg) {
                loading = false;
                showToast(msg);
                showRecords();
            }
        });
    }

    private void showRecords() {
        if (adapter != null) {
            // The adapter gets the full accumulated list, not just the newest page.
            adapter.setShowFooter(false);
            adapter.setOrders(orders);
        }
    }

    @OnClick(R.id.left_img)
    public void onClick(View view) {
        finish();
    }
}
