/*
 * Binds LatelyPlayActivity's refresh layout and recycler view to its fields and sends clicks on
 * the manage icon and manage text to their handler methods through debouncing listeners. unbind
 * clears the fields, removes both listeners, and can run only once.
 */
package ui.activities;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterex.heard.R;

public class LatelyPlayActivity_ViewBinding<T extends LatelyPlayActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listeners; the activity has no fields for these two views.
   */
  private View managerImgView;

  private View managerTvView;

  /**
   * Must run on the UI thread; each required lookup throws if the layout lacks the id or the view
   * has the wrong type.
   */
  @UiThread
  public LatelyPlayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.SwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.manager_img, "method 'onManageImgClick'");
    managerImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onManageImgClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.manager_tv, "method 'onManageClick'");
    managerTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onManageClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;

    managerImgView.setOnClickListener(null);
    managerImgView = null;
    managerTvView.setOnClickListener(null);
    managerTvView = null;

    this.target = null;
  }
}
