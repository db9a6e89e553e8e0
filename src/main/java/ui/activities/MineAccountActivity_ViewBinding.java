/*
 * Binds MineAccountActivity's header, balance label, text links and three pack views by id, and
 * forwards their taps. Views that act as both field and tap source are stored on the target and
 * also kept privately. Header and link taps go to `onClick`, and pack taps go to `onViewClicked`.
 * `unbind` clears the target's fields and detaches every listener through the private references,
 * then drops the target. Calling it twice throws.
 */
package ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterex.heard.R;

public class MineAccountActivity_ViewBinding<T extends MineAccountActivity> implements Unbinder {
  protected T target;

  /**
   * These references exist so `unbind` can detach each listener even after the target's fields are
   * nulled.
   */
  private View rightImgView;

  private View knownView;

  private View depositView;

  private View buy6View;

  private View buy10View;

  private View buy50View;

  private View leftImgView;

  @UiThread
  public MineAccountActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // `title` and `money` are plain fields with no listener. The activity writes text into them
    // and anchors its popup to `title`.
    target.title = Utils.findRequiredViewAsType(source, R.id.mid_text, "field 'title'", TextView.class);
    // A missing id fails here, with a message naming both the field and the handler that required
    // it.
    view = Utils.findRequiredView(source, R.id.right_img, "field 'rightImg' and method 'onClick'");
    target.rightImg = Utils.castView(view, R.id.right_img, "field 'rightImg'", ImageView.class);
    rightImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_account_known_more, "field 'known' and method 'onClick'");
    target.known = Utils.castView(view, R.id.mine_account_known_more, "field 'known'", TextView.class);
    knownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_account_deposit_list, "field 'deposit' and method 'onClick'");
    target.deposit = Utils.castView(view, R.id.mine_account_deposit_list, "field 'deposit'", TextView.class);
    depositView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.money = Utils.findRequiredViewAsType(source, R.id.mine_account_money, "field 'money'", TextView.class);
    // The pack views are stored as untyped Views and all route to `onViewClicked`, which tells
    // them apart by id.
    view = Utils.findRequiredView(source, R.id.buy_6, "field 'buy6' and method 'onViewClicked'");
    target.buy6 = view;
    buy6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_10, "field 'buy10' and method 'onViewClicked'");
    target.buy10 = view;
    buy10View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_50, "field 'buy50' and method 'onViewClicked'");
    target.buy50 = view;
    buy50View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // `left_img` has no target field; it is bound only to send taps to `onClick`.
    view = Utils.findRequiredView(source, R.id.left_img, "method 'onClick'");
    leftImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws instead of dereferencing the already-nulled references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.rightImg = null;
    target.known = null;
    target.deposit = null;
    target.money = null;
    target.buy6 = null;
    target.buy10 = null;
    target.buy50 = null;

    // Listeners are removed after the fields are cleared, using the privately kept views.
    rightImgView.setOnClickListener(null);
    rightImgView = null;
    knownView.setOnClickListener(null);
    knownView = null;
    depositView.setOnClickListener(null);
    depositView = null;
    buy6View.setOnClickListener(null);
    buy6View = null;
    buy10View.setOnClickListener(null);
    buy10View = null;
    buy50View.setOnClickListener(null);
    buy50View = null;
    leftImgView.setOnClickListener(null);
    leftImgView = null;

    this.target = null;
  }
}
