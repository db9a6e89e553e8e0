package ui.fragments;

import android.support.annotation.an;
import android.support.annotation.i_2;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.e_2;

import com.talterex.heard.R;

/**
 * Connects the fragment's fields and click handlers to views under source; unbind may run only
 * once.
 */
public class LoveUnicastFragment_ViewBinding<T extends LoveUnicastFragment> implements Unbinder {
  protected T target;

  private View nowClickView;
  private View buyClickView;
  private View testClickView;

  @an
  public LoveUnicastFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.viewPager = e_2.b(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // Each clicked view is kept so unbind can detach its listener, which holds target.
    view = e_2.a(source, R.id.now_tv, "method 'onNowClick'");
    nowClickView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View clickedView) {
        target.onNowClick(clickedView);
      }
    });
    view = e_2.a(source, R.id.buy_tv, "method 'onBuyClick'");
    buyClickView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View clickedView) {
        target.onBuyClick(clickedView);
      }
    });
    view = e_2.a(source, R.id.test_tv, "method 'onTestClick'");
    testClickView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View clickedView) {
        target.onTestClick(clickedView);
      }
    });
    // The same title views also fill the list, and array order fixes the list index, so it must
    // match the page order in LoveUnicastFragment.
    target.titleTexts = e_2.b(new TextView[]{
        e_2.b(source, R.id.now_tv, "field 'titleTexts'", TextView.class),
        e_2.b(source, R.id.buy_tv, "field 'titleTexts'", TextView.class),
        e_2.b(source, R.id.test_tv, "field 'titleTexts'", TextView.class)});
    target.titleLines = e_2.b(new View[]{
        e_2.a(source, R.id.now_line, "field 'titleLines'"),
        e_2.a(source, R.id.buy_line, "field 'titleLines'"),
        e_2.a(source, R.id.test_line, "field 'titleLines'")});
  }

  @Override
  @i_2
  public void unbind() {
    T target = this.target;
    // A second unbind fails here rather than touching fields it already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.titleTexts = null;
    target.titleLines = null;

    nowClickView.setOnClickListener(null);
    nowClickView = null;
    buyClickView.setOnClickListener(null);
    buyClickView = null;
    testClickView.setOnClickListener(null);
    testClickView = null;

    this.target = null;
  }
}
