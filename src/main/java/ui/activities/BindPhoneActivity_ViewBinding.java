/*
 * Binds BindPhoneActivity's title, input and send views. Taps on the back, send and confirm views
 * go to its onClick, and each clicked view is kept so unbind can clear its listener.
 */
package ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterex.heard.R;

public class BindPhoneActivity_ViewBinding<T extends BindPhoneActivity> implements Unbinder {
  protected T target;

  private View leftImgView;
  private View sendClickView;
  private View enterView;

  @UiThread
  public BindPhoneActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.mid_text, "field 'title'", TextView.class);
    target.phoneText = Utils.findRequiredViewAsType(source, R.id.bind_phone, "field 'phoneText'", EditText.class);
    target.codeText = Utils.findRequiredViewAsType(source, R.id.bind_code, "field 'codeText'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.left_img, "method 'onClick'");
    leftImgView = view;
    // Each listener is a DebouncingOnClickListener, so rapid taps are filtered here before onClick
    // runs its own isFrequentCall check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // bind_send is looked up once and used twice: it is cast to TextView for the sendView field
    // and kept as sendClickView for the click listener.
    view = Utils.findRequiredView(source, R.id.bind_send, "field 'sendView' and method 'onClick'");
    target.sendView = Utils.castView(view, R.id.bind_send, "field 'sendView'", TextView.class);
    sendClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_enter, "method 'onClick'");
    enterView = view;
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
    // Throws if unbind already ran. Otherwise it nulls every bound field, including sendView,
    // which the countdown handler checks before use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.phoneText = null;
    target.codeText = null;
    target.sendView = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    leftImgView.setOnClickListener(null);
    leftImgView = null;
    sendClickView.setOnClickListener(null);
    sendClickView = null;
    enterView.setOnClickListener(null);
    enterView = null;

    this.target = null;
  }
}
