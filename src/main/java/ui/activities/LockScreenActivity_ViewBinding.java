/*
 * Connects LockScreenActivity's annotated fields to views in its layout and routes clicks on the
 * play-state view to onViewClicked. The constructor requires every listed id to be present with a
 * matching type. unbind reverses this: it clears the fields, detaches the click listener and drops
 * the target, after which a second unbind throws.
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

import ui.define.CircleImageView;

public class LockScreenActivity_ViewBinding<T extends LockScreenActivity> implements Unbinder {
  /**
   * Cleared by unbind; a null here marks the binding as already released.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener attached to it.
   */
  private View playStateView;

  @UiThread
  public LockScreenActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.lockBackground = Utils.findRequiredViewAsType(source, R.id.lock_background, "field 'lockBackground'", ImageView.class);
    target.lockTime = Utils.findRequiredViewAsType(source, R.id.lock_time, "field 'lockTime'", TextView.class);
    target.lockDay = Utils.findRequiredViewAsType(source, R.id.lock_day, "field 'lockDay'", TextView.class);
    target.lockWeek = Utils.findRequiredViewAsType(source, R.id.lock_week, "field 'lockWeek'", TextView.class);
    target.lockHead = Utils.findRequiredViewAsType(source, R.id.lock_head, "field 'lockHead'", CircleImageView.class);
    target.lockTitle = Utils.findRequiredViewAsType(source, R.id.lock_title, "field 'lockTitle'", TextView.class);
    target.lockSub = Utils.findRequiredViewAsType(source, R.id.lock_sub, "field 'lockSub'", TextView.class);
    target.lockUp = Utils.findRequiredViewAsType(source, R.id.lock_up, "field 'lockUp'", ImageView.class);
    // The play-state view is looked up once and serves both the field and the click handler, which
    // is why the error text names both.
    view = Utils.findRequiredView(source, R.id.lock_play_state, "field 'playState' and method 'onViewClicked'");
    target.playState = Utils.castView(view, R.id.lock_play_state, "field 'playState'", ImageView.class);
    playStateView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.lockNext = Utils.findRequiredViewAsType(source, R.id.lock_next, "field 'lockNext'", ImageView.class);
    target.lockContent = Utils.findRequiredView(source, R.id.lock_content, "field 'lockContent'");
    target.unlock = Utils.findRequiredView(source, R.id.lock_unlock, "field 'unlock'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here instead of nulling fields on a target that is already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lockBackground = null;
    target.lockTime = null;
    target.lockDay = null;
    target.lockWeek = null;
    target.lockHead = null;
    target.lockTitle = null;
    target.lockSub = null;
    target.lockUp = null;
    target.playState = null;
    target.lockNext = null;
    target.lockContent = null;
    target.unlock = null;

    // Removing the listener stops the view from calling onViewClicked on a target whose fields are
    // now null.
    playStateView.setOnClickListener(null);
    playStateView = null;

    this.target = null;
  }
}
