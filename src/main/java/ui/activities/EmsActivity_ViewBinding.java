/*
 * Binds the views of an EmsActivity layout to the activity's fields and attaches its click
 * handlers, then undoes both in unbind. The constructor looks up every view by id in the source
 * hierarchy; Butter Knife's Utils lookups throw if an id is absent or a view has the wrong type,
 * so binding fails at once rather than leaving a field null. Clicks on every bound clickable view
 * reach either target.onClick or target.onShareViewClick through a DebouncingOnClickListener,
 * which ignores rapid repeat clicks. Each view that gets a listener is also kept in a private
 * field so unbind can detach it. The binding is single use: after unbind, a second call throws.
 */
package ui.activities;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterex.heard.R;

public class EmsActivity_ViewBinding<T extends EmsActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared as the last step of unbind; a null value is what marks the
   * bindings as cleared.
   */
  protected T target;

  /**
   * These private view fields are the only references the binding keeps to clickable views,
   * including those with no matching field on the activity, so unbind can remove their listeners.
   */
  private View leftImgView;

  private View emsBuyMonthView;

  private View emsBuyYearView;

  private View shareLayoutCancelView;

  private View emsPlayView;

  private View emsSearchView;

  private View emsSortView;

  private View emsListView;

  private View hasBuyShareView;

  private View hasBuySourceView;

  private View hasBuyCollectView;

  private View hasBuyPlaybackView;

  private View shareFriendView;

  private View shareFriendsView;

  private View shareCancelView;

  /**
   * Must run on the UI thread. The target fields are filled and the listeners attached in one
   * pass, so any missing id stops construction partway through.
   */
  @UiThread
  public EmsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused as a temporary for each view that needs both a field assignment and a listener, or a
    // listener only.
    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.mid_text, "field 'title'", TextView.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.heard_list, "field 'mRecycler'", RecyclerView.class);
    target.top_content = Utils.findRequiredViewAsType(source, R.id.top_content, "field 'top_content'", LinearLayout.class);
    target.buy_layout = Utils.findRequiredViewAsType(source, R.id.ems_buy_layout, "field 'buy_layout'", LinearLayout.class);
    target.vipInfoLayout = Utils.findRequiredViewAsType(source, R.id.ems_vip_info, "field 'vipInfoLayout'", LinearLayout.class);
    target.vipInfoText = Utils.findRequiredViewAsType(source, R.id.ems_vip_info_text, "field 'vipInfoText'", TextView.class);
    // The description names both the field and the method, so a lookup failure reports every
    // binding that depends on this id.
    view = Utils.findRequiredView(source, R.id.left_img, "field 'left_img' and method 'onClick'");
    // castView checks that the already-found view is an ImageView before storing it in the typed
    // field.
    target.left_img = Utils.castView(view, R.id.left_img, "field 'left_img'", ImageView.class);
    leftImgView = view;
    // The anonymous listener holds the target, so it keeps the activity reachable until unbind
    // replaces it with null.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.headImg = Utils.findRequiredViewAsType(source, R.id.ems_head_img, "field 'headImg'", ImageView.class);
    target.playImg = Utils.findRequiredViewAsType(source, R.id.ems_play_img, "field 'playImg'", ImageView.class);
    // hasBuy, share_layout and share are stored as plain View, so no type check is made for them.
    target.hasBuy = Utils.findRequiredView(source, R.id.activity_ems_has_buy, "field 'hasBuy'");
    target.collectImg = Utils.findRequiredViewAsType(source, R.id.ems_has_buy_collect_img, "field 'collectImg'", ImageView.class);
    target.playbackText = Utils.findRequiredViewAsType(source, R.id.ems_has_buy_playback_text, "field 'playbackText'", TextView.class);
    // The month and year buttons share onClick with the other ems views, so onClick has to tell
    // them apart by the clicked view's id.
    view = Utils.findRequiredView(source, R.id.ems_buy_month, "field 'emsBuyMonth' and method 'onClick'");
    target.emsBuyMonth = Utils.castView(view, R.id.ems_buy_month, "field 'emsBuyMonth'", TextView.class);
    emsBuyMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ems_buy_year, "field 'emsBuyYear' and method 'onClick'");
    target.emsBuyYear = Utils.castView(view, R.id.ems_buy_year, "field 'emsBuyYear'", TextView.class);
    emsBuyYearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.share_layout = Utils.findRequiredView(source, R.id.share_layout, "field 'share_layout'");
    // Unlike the views above, the share panel's cancel view is routed to onShareViewClick.
    view = Utils.findRequiredView(source, R.id.share_layout_cancel, "field 'share_layout_cancel' and method 'onShareViewClick'");
    target.share_layout_cancel = view;
    shareLayoutCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareViewClick(v);
      }
    });
    target.share = Utils.findRequiredView(source, R.id.activity_ems_share, "field 'share'");
    // From here on, views are bound for their click only: the activity has no field for them, and
    // the private field is the sole reference.
    view = Utils.findRequiredView(source, R.id.ems_play, "method 'onClick'");
    emsPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ems_search, "method 'onClick'");
    emsSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ems_sort, "method 'onClick'");
    emsSortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ems_list, "method 'onClick'");
    emsListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ems_has_buy_share, "method 'onClick'");
    hasBuyShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ems_has_buy_source, "method 'onClick'");
    hasBuySourceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ems_has_buy_collect, "method 'onClick'");
    hasBuyCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ems_has_buy_playback, "method 'onClick'");
    hasBuyPlaybackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The three share-panel actions below all go to onShareViewClick, so that method has to tell
    // them apart by the view it receives.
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
  }

  /**
   * The null check comes first so that a second call fails with a clear message instead of a
   * NullPointerException on the already-cleared view fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the target's fields drops the activity's references to the bound views.
    target.title = null;
    target.mRecycler = null;
    target.top_content = null;
    target.buy_layout = null;
    target.vipInfoLayout = null;
    target.vipInfoText = null;
    target.left_img = null;
    target.headImg = null;
    target.playImg = null;
    target.hasBuy = null;
    target.collectImg = null;
    target.playbackText = null;
    target.emsBuyMonth = null;
    target.emsBuyYear = null;
    target.share_layout = null;
    target.share_layout_cancel = null;
    target.share = null;

    // Each listener is replaced with null before its field is cleared, because the field is the
    // only handle to that view; a later click then no longer reaches the activity.
    leftImgView.setOnClickListener(null);
    leftImgView = null;
    emsBuyMonthView.setOnClickListener(null);
    emsBuyMonthView = null;
    emsBuyYearView.setOnClickListener(null);
    emsBuyYearView = null;
    shareLayoutCancelView.setOnClickListener(null);
    shareLayoutCancelView = null;
    emsPlayView.setOnClickListener(null);
    emsPlayView = null;
    emsSearchView.setOnClickListener(null);
    emsSearchView = null;
    emsSortView.setOnClickListener(null);
    emsSortView = null;
    emsListView.setOnClickListener(null);
    emsListView = null;
    hasBuyShareView.setOnClickListener(null);
    hasBuyShareView = null;
    hasBuySourceView.setOnClickListener(null);
    hasBuySourceView = null;
    hasBuyCollectView.setOnClickListener(null);
    hasBuyCollectView = null;
    hasBuyPlaybackView.setOnClickListener(null);
    hasBuyPlaybackView = null;
    shareFriendView.setOnClickListener(null);
    shareFriendView = null;
    shareFriendsView.setOnClickListener(null);
    shareFriendsView = null;
    shareCancelView.setOnClickListener(null);
    shareCancelView = null;

    // Cleared last, so the guard at the top of unbind fails on any later call.
    this.target = null;
  }
}
