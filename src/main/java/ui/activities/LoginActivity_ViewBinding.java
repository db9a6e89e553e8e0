/*
 * Binds the login screen's views to fields of a LoginActivity and sends clicks on five views to
 * its single onClick handler, and unbind undoes all of it. The constructor looks up each view
 * under the given source by id and assigns the field-backed ones onto the target. It also keeps a
 * private reference to every view that got a listener, so that unbind can detach it later. unbind
 * works once only: a second call finds target null and throws.
 */
package ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterex.heard.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * These views hold click listeners and are kept only so unbind can clear them; wxView, proView
   * and enterView have no matching field on the target.
   */
  private View leftImgClickView;
  private View sendClickView;
  private View wxView;
  private View proView;
  private View enterView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.mid_text, "field 'title'", TextView.class);

    View view;
    // One lookup serves both the field and the listener, and findRequiredView fails with this
    // description if the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.left_img, "field 'leftImg' and method 'onClick'");
    target.leftImg = Utils.castView(view, R.id.left_img, "field 'leftImg'", ImageView.class);
    leftImgClickView = view;
    // DebouncingOnClickListener drops clicks that arrive too close together, so a rapid double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.phoneText = Utils.findRequiredViewAsType(source, R.id.login_phone, "field 'phoneText'", EditText.class);
    target.codeText = Utils.findRequiredViewAsType(source, R.id.login_code, "field 'codeText'", EditText.class);

    view = Utils.findRequiredView(source, R.id.login_send, "field 'sendView' and method 'onClick'");
    target.sendView = Utils.castView(view, R.id.login_send, "field 'sendView'", TextView.class);
    sendClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.login_wx, "method 'onClick'");
    wxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.login_pro, "method 'onClick'");
    proView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_enter, "method 'onClick'");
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
    // Guards against unbinding twice; this.target is cleared at the end of this method, so a
    // second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.leftImg = null;
    target.phoneText = null;
    target.codeText = null;
    target.sendView = null;

    // Listeners are detached before the references are dropped, so the views no longer call into
    // the released activity.
    leftImgClickView.setOnClickListener(null);
    leftImgClickView = null;
    sendClickView.setOnClickListener(null);
    sendClickView = null;
    wxView.setOnClickListener(null);
    wxView = null;
    proView.setOnClickListener(null);
    proView = null;
    enterView.setOnClickListener(null);
    enterView = null;
    this.target = null;
  }
}
