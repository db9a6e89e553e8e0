/*
 * Binds BuyInfoActivity's title, name, price and balance text views. Back and pay taps go through
 * debouncing listeners to onClick, and both clicked views are kept so unbind can detach them.
 */
package ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterex.heard.R;

public class BuyInfoActivity_ViewBinding<T extends BuyInfoActivity> implements Unbinder {
  protected T target;

  private View leftImgView;
  private View payView;

  @UiThread
  public BuyInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.mid_text, "field 'title'", TextView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.buy_info_name, "field 'nameText'", TextView.class);
    target.moneyText = Utils.findRequiredViewAsType(source, R.id.buy_info_money, "field 'moneyText'", TextView.class);
    target.balanceText = Utils.findRequiredViewAsType(source, R.id.buy_info_balance, "field 'balanceText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.left_img, "method 'onClick'");
    leftImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Repeated taps on the pay view are filtered by DebouncingOnClickListener before reaching
    // onClick, which calls pay with no check of its own.
    view = Utils.findRequiredView(source, R.id.buy_info_pay, "method 'onClick'");
    payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All four text views are nulled so the activity no longer holds them after unbind.
    target.title = null;
    target.nameText = null;
    target.moneyText = null;
    target.balanceText = null;

    // Listeners are removed before the view references are dropped.
    leftImgView.setOnClickListener(null);
    leftImgView = null;
    payView.setOnClickListener(null);
    payView = null;

    this.target = null;
  }
}
