/*
 * Binds BindWeixinActivity's title and sends taps on the back and WeChat views through debouncing
 * listeners to its onClick; unbind reverses this once.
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

public class BindWeixinActivity_ViewBinding<T extends BindWeixinActivity> implements Unbinder {
  protected T target;

  private View leftImgView;
  private View wxView;

  @UiThread
  public BindWeixinActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted description if mid_text is missing from the
    // layout or is not a TextView.
    target.title = Utils.findRequiredViewAsType(source, R.id.mid_text, "field 'title'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.left_img, "method 'onClick'");
    leftImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // wxView is kept only so unbind can detach its listener; the activity has no field for this
    // view.
    view = Utils.findRequiredView(source, R.id.bind_wx, "method 'onClick'");
    wxView = view;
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
    // A second unbind throws IllegalStateException because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;

    leftImgView.setOnClickListener(null);
    leftImgView = null;
    wxView.setOnClickListener(null);
    wxView = null;

    this.target = null;
  }
}
