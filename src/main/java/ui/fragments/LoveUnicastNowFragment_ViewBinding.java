/*
 * Binds LoveUnicastNowFragment's views by id. The constructor looks up the swipe layout, the list
 * and the play image, failing if one is missing, and sends clicks on the play view to target.play.
 * unbind clears those fields and the click listener, and may run only once, because a second call
 * throws IllegalStateException.
 */
package ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterex.heard.R;

public class LoveUnicastNowFragment_ViewBinding<T extends LoveUnicastNowFragment> implements Unbinder {
  protected T target;

  private View view;

  @UiThread
  public LoveUnicastNowFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.SwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.playImg = Utils.findRequiredViewAsType(source, R.id.play_img, "field 'playImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.play, "method 'play'");
    // The debouncing listener drops a click that comes right after another one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.play(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Once these are null, the fragment's late network callbacks must check the views before use.
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.playImg = null;

    view.setOnClickListener(null);
    view = null;

    this.target = null;
  }
}
