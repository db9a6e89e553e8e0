/*
 * Connects a DetailPlayActivity to the views of its layout and forwards their clicks to the
 * activity's handler methods. The constructor finds each id under the source view and stores the
 * view in a target field, in a private field of this class, or in both. Each clickable view gets a
 * Butter Knife DebouncingOnClickListener that calls onClick, onTimerClick, onSelectClick,
 * onManagerClick or onStartClick on the target. The private view fields exist so that unbind can
 * reach the same views again and detach their listeners. Binding happens once, in the constructor.
 * unbind reverses it and may run only once, because it clears target and refuses a second call.
 */
package ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterex.heard.R;

/**
 * T lets one binding class serve DetailPlayActivity and its subclasses. The constructor writes the
 * target's fields directly, so those fields must stay non-private in the activity.
 */
public class DetailPlayActivity_ViewBinding<T extends DetailPlayActivity> implements Unbinder {
	/**
	 * Non-null from construction until unbind and null afterwards, which is how unbind detects a
	 * repeated call.
	 */
	protected T target;

	/**
	 * Each private View field below holds a view that was given a click listener, so that unbind
	 * can detach it. Views that are only stored in target fields and have no listener get no such
	 * field.
	 */
	private View playStateView;

	private View nextView;

	private View preView;

	private View playbackView;

	private View shareLayoutCancelView;

	private View downloadMenuCancelView;

	private View timerMenuView;

	private View timerMenuCancelView;

	private View leftImgView;

	private View detailListView;

	private View detailSourceView;

	private View detailDownloadView;

	private View detailCollectView;

	private View detailShareView;

	private View detailTimingView;

	private View shareFriendView;

	private View shareFriendsView;

	private View shareCancelView;

	private View timerCloseView;

	private View listStatusView;

	private View listManagerView;

	private View listStartView;

	private View timer0View;

	private View timerCurView;

	private View timer10View;

	private View timer20View;

	private View timer30View;

	private View timer60View;

	private View timer90View;

	@UiThread
	public DetailPlayActivity_ViewBinding(final T target, View source) {
		this.target = target;

		target.title = Utils.findRequiredViewAsType(source, R.id.mid_text, "field 'title'", TextView.class);
		target.detailName = Utils.findRequiredViewAsType(source, R.id.detail_name, "field 'detailName'", TextView.class);
		target.subName = Utils.findRequiredViewAsType(source, R.id.detail_sub_name, "field 'subName'", TextView.class);
		target.seekbar = Utils.findRequiredViewAsType(source, R.id.sk, "field 'seekbar'", SeekBar.class);
		target.playText = Utils.findRequiredViewAsType(source, R.id.play_time_tv, "field 'playText'", TextView.class);
		target.durText = Utils.findRequiredViewAsType(source, R.id.duration_tv, "field 'durText'", TextView.class);
		// One local is reused for every view that needs a listener. Each block assigns it, stores
		// it, then attaches the listener before the next lookup overwrites it.
		View view;
		// Looked up untyped first because the same view is cast for the target's ImageView field
		// and also kept as a plain View for the listener and for unbind.
		view = Utils.findRequiredView(source, R.id.play_state, "field 'play_state_img' and method 'onClick'");
		target.play_state_img = Utils.castView(view, R.id.play_state, "field 'play_state_img'", ImageView.class);
		playStateView = view;
		// DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
		// still waiting to be re-enabled on the main thread. That flag is shared by every such
		// listener, so a quick tap on another bound view right after this one is ignored as well.
		// The listener captures the final target, so it keeps a reference to the activity until
		// unbind removes it.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.downloadImg = Utils.findRequiredViewAsType(source, R.id.detail_download_img, "field 'downloadImg'", ImageView.class);
		target.headImg = Utils.findRequiredViewAsType(source, R.id.detail_head_img, "field 'headImg'", ImageView.class);
		target.collectImg = Utils.findRequiredViewAsType(source, R.id.detail_collect_img, "field 'collectImg'", ImageView.class);
		// advance and back are bound as plain Views and get no listener here, so unbind only nulls
		// them.
		target.advance = Utils.findRequiredView(source, R.id.advance_15, "field 'advance'");
		target.back = Utils.findRequiredView(source, R.id.back_15, "field 'back'");

		// next and pre need no cast because their target fields accept a plain View. Both go to
		// the same onClick, which must tell them apart by the id of v.
		view = Utils.findRequiredView(source, R.id.detail_next, "field 'next' and method 'onClick'");
		target.next = view;
		nextView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.detail_up, "field 'pre' and method 'onClick'");
		target.pre = view;
		preView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.detail_playback, "field 'playback' and method 'onClick'");
		target.playback = Utils.castView(view, R.id.detail_playback, "field 'playback'", TextView.class);
		playbackView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// share_menu and share_layout are stored without listeners. share_layout_cancel below is
		// the only one of the three that reacts to clicks here.
		target.share_menu = Utils.findRequiredView(source, R.id.detail_share_menu, "field 'share_menu'");
		target.share_layout = Utils.findRequiredView(source, R.id.share_layout, "field 'share_layout'");

		view = Utils.findRequiredView(source, R.id.share_layout_cancel, "field 'share_layout_cancel' and method 'onClick'");
		target.share_layout_cancel = view;
		shareLayoutCancelView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.list_menu = Utils.findRequiredView(source, R.id.detail_list_menu, "field 'list_menu'");
		target.mRecycler = Utils.findRequiredViewAsType(source, R.id.detail_list_recycler, "field 'mRecycler'", RecyclerView.class);
		target.status_img = Utils.findRequiredViewAsType(source, R.id.detail_list_status_img, "field 'status_img'", ImageView.class);
		target.status_text = Utils.findRequiredViewAsType(source, R.id.detail_list_status_text, "field 'status_text'", TextView.class);
		target.manager_img = Utils.findRequiredViewAsType(source, R.id.detail_list_manager_img, "field 'manager_img'", ImageView.class);
		target.manager_tv = Utils.findRequiredViewAsType(source, R.id.detail_list_manager_tv, "field 'manager_tv'", TextView.class);
		target.download_menu = Utils.findRequiredView(source, R.id.detail_list_download, "field 'download_menu'");

		view = Utils.findRequiredView(source, R.id.detail_list_cancel, "field 'download_menu_cancel' and method 'onClick'");
		target.download_menu_cancel = view;
		downloadMenuCancelView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.download_layout = Utils.findRequiredView(source, R.id.detail_list_layout, "field 'download_layout'");
		target.timer_menu_layout = Utils.findRequiredView(source, R.id.detail_cut_time_menu, "field 'timer_menu_layout'");

		// The timer menu entry goes to onTimerClick alone, not to onClick.
		view = Utils.findRequiredView(source, R.id.menu_cut_time, "field 'timer_menu' and method 'onTimerClick'");
		target.timer_menu = view;
		timerMenuView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onTimerClick(v);
			}
		});

		// Calls onClick first and then onTimerClick with the same view, so any state onClick
		// changes is already visible when onTimerClick runs. If onClick throws, onTimerClick is
		// skipped.
		view = Utils.findRequiredView(source, R.id.menu_cut_time_cancel, "field 'timer_menu_cancel', method 'onClick', and method 'onTimerClick'");
		target.timer_menu_cancel = view;
		timerMenuCancelView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
				target.onTimerClick(v);
			}
		});

		// From here on the views have no target field, only a private one kept for unbind. All of
		// them route to onClick except the list controls and timer options further down.
		view = Utils.findRequiredView(source, R.id.left_img, "method 'onClick'");
		leftImgView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});

		view = Utils.findRequiredView(source, R.id.detail_list, "method 'onClick'");
		detailListView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});

		view = Utils.findRequiredView(source, R.id.detail_source, "method 'onClick'");
		detailSourceView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});

		view = Utils.findRequiredView(source, R.id.detail_download, "method 'onClick'");
		detailDownloadView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});

		view = Utils.findRequiredView(source, R.id.detail_collect, "method 'onClick'");
		detailCollectView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});

		view = Utils.findRequiredView(source, R.id.detail_share, "method 'onClick'");
		detailShareView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});

		view = Utils.findRequiredView(source, R.id.detail_timing, "method 'onClick'");
		detailTimingView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});

		view = Utils.findRequiredView(source, R.id.share_friend, "method 'onClick'");
		shareFriendView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});

		view = Utils.findRequiredView(source, R.id.share_friends, "method 'onClick'");
		shareFriendsView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});

		view = Utils.findRequiredView(source, R.id.share_cancel, "method 'onClick'");
		shareCancelView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});

		// Like the cancel view above, the close view is sent to both handlers in the order
		// onClick, then onTimerClick.
		view = Utils.findRequiredView(source, R.id.menu_cut_time_close, "method 'onClick' and method 'onTimerClick'");
		timerCloseView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
				target.onTimerClick(v);
			}
		});

		// Each of the three list controls has its own handler, so onSelectClick, onManagerClick
		// and onStartClick each receive clicks from only one view.
		view = Utils.findRequiredView(source, R.id.detail_list_status, "method 'onSelectClick'");
		listStatusView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onSelectClick(v);
			}
		});

		view = Utils.findRequiredView(source, R.id.detail_list_manager, "method 'onManagerClick'");
		listManagerView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onManagerClick(v);
			}
		});

		view = Utils.findRequiredView(source, R.id.detail_list_start, "method 'onStartClick'");
		listStartView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onStartClick(v);
			}
		});

		// The seven timer options all share onTimerClick, which has to tell them apart by the id
		// of v. Counting the menu entry, cancel and close views, ten views feed that method.
		view = Utils.findRequiredView(source, R.id.menu_cut_time_0, "method 'onTimerClick'");
		timer0View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onTimerClick(v);
			}
		});

		view = Utils.findRequiredView(source, R.id.menu_cut_time_cur, "method 'onTimerClick'");
		timerCurView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onTimerClick(v);
			}
		});

		view = Utils.findRequiredView(source, R.id.menu_cut_time_10, "method 'onTimerClick'");
		timer10View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onTimerClick(v);
			}
		});

		view = Utils.findRequiredView(source, R.id.menu_cut_time_20, "method 'onTimerClick'");
		timer20View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onTimerClick(v);
			}
		});

		view = Utils.findRequiredView(source, R.id.menu_cut_time_30, "method 'onTimerClick'");
		timer30View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onTimerClick(v);
			}
		});

		view = Utils.findRequiredView(source, R.id.menu_cut_time_60, "method 'onTimerClick'");
		timer60View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onTimerClick(v);
			}
		});

		view = Utils.findRequiredView(source, R.id.menu_cut_time_90, "method 'onTimerClick'");
		timer90View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onTimerClick(v);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");

		// Clears every target field the constructor set, so the activity stops holding these
		// views. Activity code that reads them after unbind gets null.
		target.title = null;
		target.detailName = null;
		target.subName = null;
		target.seekbar = null;
		target.playText = null;
		target.durText = null;
		target.play_state_img = null;
		target.downloadImg = null;
		target.headImg = null;
		target.collectImg = null;
		target.advance = null;
		target.back = null;
		target.next = null;
		target.pre = null;
		target.playback = null;
		target.share_menu = null;
		target.share_layout = null;
		target.share_layout_cancel = null;
		target.list_menu = null;
		target.mRecycler = null;
		target.status_img = null;
		target.status_text = null;
		target.manager_img = null;
		target.manager_tv = null;
		target.download_menu = null;
		target.download_menu_cancel = null;
		target.download_layout = null;
		target.timer_menu_layout = null;
		target.timer_menu = null;
		target.timer_menu_cancel = null;

		// Each listener captured target, so removing it breaks the reference from the view back to
		// the activity. The view field is then nulled so this binding drops the view too.
		playStateView.setOnClickListener(null);
		playStateView = null;
		nextView.setOnClickListener(null);
		nextView = null;
		preView.setOnClickListener(null);
		preView = null;
		playbackView.setOnClickListener(null);
		playbackView = null;
		shareLayoutCancelView.setOnClickListener(null);
		shareLayoutCancelView = null;
		downloadMenuCancelView.setOnClickListener(null);
		downloadMenuCancelView = null;
		timerMenuView.setOnClickListener(null);
		timerMenuView = null;
		timerMenuCancelView.setOnClickListener(null);
		timerMenuCancelView = null;
		leftImgView.setOnClickListener(null);
		leftImgView = null;
		detailListView.setOnClickListener(null);
		detailListView = null;
		detailSourceView.setOnClickListener(null);
		detailSourceView = null;
		detailDownloadView.setOnClickListener(null);
		detailDownloadView = null;
		detailCollectView.setOnClickListener(null);
		detailCollectView = null;
		detailShareView.setOnClickListener(null);
		detailShareView = null;
		detailTimingView.setOnClickListener(null);
		detailTimingView = null;
		shareFriendView.setOnClickListener(null);
		shareFriendView = null;
		shareFriendsView.setOnClickListener(null);
		shareFriendsView = null;
		shareCancelView.setOnClickListener(null);
		shareCancelView = null;
		timerCloseView.setOnClickListener(null);
		timerCloseView = null;
		listStatusView.setOnClickListener(null);
		listStatusView = null;
		listManagerView.setOnClickListener(null);
		listManagerView = null;
		listStartView.setOnClickListener(null);
		listStartView = null;
		timer0View.setOnClickListener(null);
		timer0View = null;
		timerCurView.setOnClickListener(null);
		timerCurView = null;
		timer10View.setOnClickListener(null);
		timer10View = null;
		timer20View.setOnClickListener(null);
		timer20View = null;
		timer30View.setOnClickListener(null);
		timer30View = null;
		timer60View.setOnClickListener(null);
		timer60View = null;
		timer90View.setOnClickListener(null);
		timer90View = null;

		// Cleared last. This is what makes a second unbind call throw.
		this.target = null;
	}
}
