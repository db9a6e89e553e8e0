/*
 * Connects a LoveUnicastFragment to its inflated view. The constructor looks up each required view
 * by id, stores it in the target's fields and wires the three title views to their click handlers.
 * unbind undoes all of this and clears its own references, so each binding can be unbound only
 * once.
 */
package ui.fragments;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterex.heard.R;

public class LoveUnicastFragment_ViewBinding<T extends LoveUnicastFragment> implements Unbinder {
  protected T target;

  /**
   * These are kept only so unbind can detach the click listeners later.
   */
  private View nowClickView;
  private View buyClickView;
  private View testClickView;

  @UiThread
  public LoveUnicastFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is missing from source, so the layout must contain
    // every id bound here.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.now_tv, "method 'onNowClick'");
    nowClickView = view;
    // A debouncing listener ignores a click that arrives right after another, so a quick double
    // tap reaches onNowClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNowClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_tv, "method 'onBuyClick'");
    buyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBuyClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.test_tv, "method 'onTestClick'");
    testClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTestClick(clickedView);
      }
    });
    // The title views are looked up again for the list; the order now, buy, test gives indexes 0
    // to 2, matching the pager positions.
    target.titleTexts = Utils.listOf(new TextView[]{
        Utils.findRequiredViewAsType(source, R.id.now_tv, "field 'titleTexts'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.buy_tv, "field 'titleTexts'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.test_tv, "field 'titleTexts'", TextView.class)});
    target.titleLines = Utils.listOf(new View[]{
        Utils.findRequiredView(source, R.id.now_line, "field 'titleLines'"),
        Utils.findRequiredView(source, R.id.buy_line, "field 'titleLines'"),
        Utils.findRequiredView(source, R.id.test_line, "field 'titleLines'")});
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end, so a second call fails here instead of touching views that
    // were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.titleTexts = null;
    target.titleLines = null;

    // Removing the listeners drops the views' references to the fragment held by the anonymous
    // click listeners.
    nowClickView.setOnClickListener(null);
    nowClickView = null;
    buyClickView.setOnClickListener(null);
    buyClickView = null;
    testClickView.setOnClickListener(null);
    testClickView = null;

    this.target = null;
  }
}
