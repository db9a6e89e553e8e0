/*
 * Loads the listening history, keeps only the entries that carry an article detail, and shows them
 * through BuyListAdapter. A pull-to-refresh gesture reloads the list. The manage icon and its text
 * label both toggle management mode, in which tapping a row toggles its check state.
 */
package ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import api.ApiClient;
import api.ListApi;
import base.DialogActivity;
import bean.ArticleDetail;
import bean.list.ListenHistoryList;
import bean.user.HistoryArticleDetail;
import butterknife.BindView;
import butterknife.OnClick;

import com.talterex.heard.R;

import java.util.ArrayList;
import java.util.List;

import ui.adapter.BuyListAdapter;

/**
 * Recently played list (the first page of the listening history) with a management mode in which
 * item clicks toggle a check state per row.
 */
public class LatelyPlayActivity extends DialogActivity {
  @BindView(R.id.SwipeRefreshLayout)
  SwipeRefreshLayout mSwipeRefreshLayout;
  @BindView(R.id.recyclerView)
  RecyclerView mRecyclerView;
  private BuyListAdapter adapter;
  /**
   * One Boolean per row of articles, in the same order. The object handed to the adapter is
   * cleared and refilled, never replaced.
   */
  private List<Boolean> checkStates = new ArrayList<>();
  private List<ArticleDetail> articles = new ArrayList<>();
  private boolean managing = false;

  public static void start(Context context) {
    context.startActivity(new Intent(context, LatelyPlayActivity.class));
  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.acivity_lately_play);
  }

  @Override
  protected void initViews() {
    mSwipeRefreshLayout.setColorSchemeResources(R.color.green);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    adapter = new BuyListAdapter(false);
    mRecyclerView.setAdapter(adapter);
    adapter.setCheckedStates(checkStates);
    loadHistory();
  }

  private void loadHistory() {
    // The spinner is shown here; both callbacks turn it off.
    mSwipeRefreshLayout.setRefreshing(true);
    // Requests page 1 with a page size of 10.
    ListApi.loadListenHistory(1, 10, new ApiClient.ResultCallback() {
      @Override
      public void onSuccess(Object data) {
        articles.clear();
        for (HistoryArticleDetail history : ((ListenHistoryList) data).getList()) {
          // Entries without an article detail are skipped, so rows follow articles rather than raw
          // history: 10 entries with 2 missing details give 8 rows.
          if (history.getArticleDetail() != null) articles.add(history.getArticleDetail());
        }
        // A reload during management resizes the check list to the new rows, which also clears
        // every earlier check.
        if (managing) resetChecks();
        adapter.setData(articles);
        mSwipeRefreshLayout.setRefreshing(false);
      }

      @Override
      public void onFailure(String msg) {
        showToast(msg);
        mSwipeRefreshLayout.setRefreshing(false);
      }
    });
  }

  /**
   * Refills checkStates with one false per article; for 8 articles that is 8 unchecked rows.
   */
  private void resetChecks() {
    checkStates.clear();
    for (int i = 0; i < articles.size(); i++)
      checkStates.add(false);
  }

  @Override
  protected void initData() {
    adapter.setOnItemClickListener(new BuyListAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        // Outside management mode item clicks do nothing.
        if (managing) {
          adapter.toggleChecked(position);
        }
      }

      @Override
      public void onItemLongClick(View view, int position) {

      }
    });
    mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        loadHistory();
      }
    });
  }

  @Override
  protected void releaseData() {
    
  }

  @OnClick(R.id.manager_img)
  public void onManageImgClick(View view) {
    // Leaving management leaves checkStates as it is; the next entry resets it.
    if (managing) {
      managing = false;
      adapter.setEditMode(managing);
      adapter.notifyDataSetChanged();
    } else {
      // Entering management mode unchecks every row.
      resetChecks();
      managing = true;
      adapter.setEditMode(managing);
      adapter.notifyDataSetChanged();
    }
  }

  @OnClick(R.id.manager_tv)
  public void onManageClick(View view) {
    // The text label does exactly what the icon does.
    onManageImgClick(view);
  }
}
