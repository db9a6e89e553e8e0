/*
 * Binds CastContentActivity's three text fields and its header click for ButterKnife. The
 * constructor looks up each view by id in source and writes it into the target's fields, and
 * unbind undoes all of it once.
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

public class CastContentActivity_ViewBinding<T extends CastContentActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the click listener set on it.
   */
  private View leftImgView;

  @UiThread
  public CastContentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.mid_text, "field 'title'", TextView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.cast_content_name, "field 'nameText'", TextView.class);
    target.contentText = Utils.findRequiredViewAsType(source, R.id.cast_content_text, "field 'contentText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.left_img, "method 'onClick'");
    leftImgView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before it forwards the view to
    // the activity's onClick.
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
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.nameText = null;
    target.contentText = null;

    leftImgView.setOnClickListener(null);
    leftImgView = null;

    this.target = null;
  }
}
