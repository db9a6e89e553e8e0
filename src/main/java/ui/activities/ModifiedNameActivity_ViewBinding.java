/*
 * Binds ModifiedNameActivity's title and name field by id, and sends taps on the back and submit
 * buttons to its `onViewClicked`. The two button views are kept privately so that `unbind` can
 * detach their listeners after nulling the target's fields. Call `unbind` once only.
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

public class ModifiedNameActivity_ViewBinding<T extends ModifiedNameActivity> implements Unbinder {
  protected T target;

  private View leftImgView;

  private View enterView;

  @UiThread
  public ModifiedNameActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // These two are fields only, with no click listener attached.
    target.midText = Utils.findRequiredViewAsType(source, R.id.mid_text, "field 'midText'", TextView.class);
    target.modifiedNameText = Utils.findRequiredViewAsType(source, R.id.modified_name_text, "field 'modifiedNameText'", EditText.class);
    View view;
    // Both buttons share `onViewClicked`, which switches on the tapped view's id.
    view = Utils.findRequiredView(source, R.id.left_img, "method 'onViewClicked'");
    leftImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.modified_name_enter, "method 'onViewClicked'");
    enterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against releasing the binding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.midText = null;
    target.modifiedNameText = null;

    leftImgView.setOnClickListener(null);
    leftImgView = null;
    enterView.setOnClickListener(null);
    enterView = null;

    this.target = null;
  }
}
