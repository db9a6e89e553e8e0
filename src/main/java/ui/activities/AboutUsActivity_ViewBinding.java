/*
 * Connects AboutUsActivity's three text fields and its back-image click to the inflated layout,
 * and unbind undoes that.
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

public class AboutUsActivity_ViewBinding<T extends AboutUsActivity> implements Unbinder {
  protected T target;

  private View leftImgView;

  @UiThread
  public AboutUsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field description if the id is missing or the
    // view has the wrong type.
    target.title = Utils.findRequiredViewAsType(source, R.id.mid_text, "field 'title'", TextView.class);
    target.appName = Utils.findRequiredViewAsType(source, R.id.about_name, "field 'appName'", TextView.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.about_version, "field 'version'", TextView.class);
    View view;
    // The back image is kept in leftImgView so unbind can detach its listener; clicks pass through
    // DebouncingOnClickListener before reaching target.onClick.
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
    // A second unbind finds target already null and throws, so unbind must run only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.appName = null;
    target.version = null;

    leftImgView.setOnClickListener(null);
    leftImgView = null;

    this.target = null;
  }
}
