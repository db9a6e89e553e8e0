/*
 * Wires the main screen's views into a MainActivity instance and routes their taps to its handler
 * methods. The constructor looks each view up by id in `source`, stores it in the target's fields
 * (casting where a type is required), and gives every clickable view a `DebouncingOnClickListener`
 * that forwards to the matching target method. The private `View` fields keep each clickable view
 * so that `unbind` can remove its listener later. Call `unbind` exactly once. It nulls the
 * target's fields, detaches every listener and drops the target, so a second call throws.
 */
package ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterex.heard.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Holds the bound activity until `unbind`. A null value marks the binding as already released.
   */
  protected T target;

  /**
   * Each private View below exists only so `unbind` can detach the listener set on it; some of
   * these views have no field on the target.
   */
  private View rightPlayView;

  private View shareLayoutCancelView;

  private View devoteVoiceView;

  private View myView;

  private View shareFriendView;

  private View shareFriendsView;

  private View shareCancelView;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // `findRequiredView` fails when the id is absent from `source`. The description string names
    // the field and method that needed it, so that error says what is missing.
    view = Utils.findRequiredView(source, R.id.right_play, "field 'right_play' and method 'onPlayClick'");
    // The same view is both the `right_play` field and the `onPlayClick` source, so it is cast to
    // ImageView here and also kept in `rightPlayView`.
    target.right_play = Utils.castView(view, R.id.right_play, "field 'right_play'", ImageView.class);
    rightPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayClick(v);
      }
    });
    target.menuBar = Utils.findRequiredViewAsType(source, R.id.main_menu_bar, "field 'menuBar'", LinearLayout.class);
    // `share_layout` is bound as a plain View with no cast and no listener.
    target.share_layout = Utils.findRequiredView(source, R.id.share_layout, "field 'share_layout'");
    // `share_layout_cancel`, `share_friend`, `share_friends` and `share_cancel` all forward to the
    // single `onShareViewClick`, passing the tapped view.
    view = Utils.findRequiredView(source, R.id.share_layout_cancel, "field 'share_layout_cancel' and method 'onShareViewClick'");
    target.share_layout_cancel = view;
    shareLayoutCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareViewClick(v);
      }
    });
    // The devote-voice and my rows get click listeners here, but they reach the target as fields
    // only through the `main_linear` list below.
    view = Utils.findRequiredView(source, R.id.main_linear_devote_voice, "method 'onLinearDevoteVoiceClick'");
    devoteVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLinearDevoteVoiceClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_linear_my, "method 'onMyClick'");
    myView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMyClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_friend, "method 'onShareViewClick'");
    shareFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_friends, "method 'onShareViewClick'");
    shareFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_cancel, "method 'onShareViewClick'");
    shareCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareViewClick(v);
      }
    });
    // The three lists are parallel: index 0 is the devote-voice row, icon and label, and index 1
    // is the my row, icon and label. One index therefore addresses a matching row, image and text.
    // The two rows are looked up a second time here to build the list.
    target.main_linear = Utils.listOf(new LinearLayout[]{Utils.findRequiredViewAsType(source, R.id.main_linear_devote_voice, "field 'main_linear'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.main_linear_my, "field 'main_linear'", LinearLayout.class)});
    target.main_images = Utils.listOf(new ImageView[]{Utils.findRequiredViewAsType(source, R.id.main_img_devote_voice, "field 'main_images'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.main_img_my, "field 'main_images'", ImageView.class)});
    target.main_tvs = Utils.listOf(new TextView[]{Utils.findRequiredViewAsType(source, R.id.main_tv_devote_voice, "field 'main_tvs'", TextView.class), Utils.findRequiredViewAsType(source, R.id.main_tv_my, "field 'main_tvs'", TextView.class)});
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second `unbind`, which would otherwise hit the already-nulled view
    // references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.right_play = null;
    target.menuBar = null;
    target.share_layout = null;
    target.share_layout_cancel = null;
    target.main_linear = null;
    target.main_images = null;
    target.main_tvs = null;

    // Listeners are removed through the private references, because views such as the share
    // buttons have no target field to reach them by.
    rightPlayView.setOnClickListener(null);
    rightPlayView = null;
    shareLayoutCancelView.setOnClickListener(null);
    shareLayoutCancelView = null;
    devoteVoiceView.setOnClickListener(null);
    devoteVoiceView = null;
    myView.setOnClickListener(null);
    myView = null;
    shareFriendView.setOnClickListener(null);
    shareFriendView = null;
    shareFriendsView.setOnClickListener(null);
    shareFriendsView = null;
    shareCancelView.setOnClickListener(null);
    shareCancelView = null;

    // Dropping the target both frees the activity and arms the guard at the top of this method.
    this.target = null;
  }
}
