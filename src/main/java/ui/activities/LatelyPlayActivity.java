package ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import base.DialogActivity;
import butterknife.BindView;
import butterknife.OnClick;

import com.talterex.heard.R;

import java.util.ArrayList;
import java.util.List;

import ui.adapter.BuyListAdapter;

/**
 * Recently played list with a management mode in which item clicks toggle a 0/1 check state per
 * position.
 */
public class LatelyPlayActivity extends DialogActivity {
  @BindView(R.id.SwipeRefreshLayout)
  SwipeRefreshLayout SwipeRefreshLayout;
  @BindView(R.id.recyclerView)
  RecyclerView mRecyclerView;
  private BuyListAdapter adapter;
  private List<Integer> checkStates = new ArrayList<>();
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
    SwipeRefreshLayout.setColorSchemeResources(R.color.green);
    LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    mRecyclerView.setLayoutManager(mLayoutManager);
    adapter = new BuyListAdapter(false);
    mRecyclerView.setAdapter(adapter);
  }

  @Override
  protected void initData() {
    // adapter is created in initViews, so this relies on initViews having run first.
    adapter.setOnItemClickListener(new BuyListAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        // Outside management mode item clicks do nothing. position must be below
        // checkStates.size(), or get and set throw.
        if (managing) {
          if (checkStates.get(position) == 0) {
            checkStates.set(position, 1);
          } else {
            checkStates.set(position, 0);
          }
          adapter.notifyDataSetChanged();
        }
      }

      @Override
      public void onItemLongClick(View view, int position) {

      }
    });
  }

  @Override
  protected void releaseData() {
    
  }

  @OnClick(R.id.manager_img)
  public void onManageImgClick(View view) {
    if (managing) {
      managing = false;
      adapter.setEditMode(managing);
      adapter.notifyDataSetChanged();
    } else {
      // Entering management mode appends four unchecked entries; leaving removes none, so after
      // entering twice the list holds eight.
      for (int i = 0; i != 4; i++)
        checkStates.add(0);
      managing = true;
      adapter.setEditMode(managing);
      adapter.notifyDataSetChanged();
    }
  }

  @OnClick(R.id.manager_tv)
  public void onManageClick(View view) {
    // The text and the icon toggle the same mode.
    onManageImgClick(view);
  }
}
