/*
 * Binds AlreadDownloadFragment's views for Butter Knife. The constructor finds each view in the
 * source hierarchy, stores it in the fragment's fields and attaches debounced click listeners that
 * forward to the fragment's handlers. unbind reverses this and clears the target, so a second call
 * fails.
 */
package ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterex.heard.R;

public class AlreadDownloadFragment_ViewBinding<T extends AlreadDownloadFragment> implements Unbinder {
	protected T target;

	/**
	 * Holds the clickable view so unbind can remove its listener after the fragment's own field
	 * has been nulled.
	 */
	private View viewBuyAll;

	private View viewHasBuy;

	@UiThread
	public AlreadDownloadFragment_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		// findRequiredViewAsType throws when the id is missing or the view has the wrong type, and
		// uses the quoted description in its message.
		target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
		view = Utils.findRequiredView(source, R.id.download_buy_all, "field 'buy_all' and method 'onBuyAllClick'");
		target.buy_all = Utils.castView(view, R.id.download_buy_all, "field 'buy_all'", TextView.class);
		viewBuyAll = view;
		// DebouncingOnClickListener suppresses rapid repeat clicks before calling doClick.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onBuyAllClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.download_sub_has_buy, "field 'has_buy' and method 'onHasBuyClick'");
		target.has_buy = Utils.castView(view, R.id.download_sub_has_buy, "field 'has_buy'", TextView.class);
		viewHasBuy = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onHasBuyClick(v);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind throws instead of silently doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.viewPager = null;
		target.buy_all = null;
		target.has_buy = null;

		// Removing the listeners stops the views from keeping the fragment reachable through the
		// anonymous listener objects.
		viewBuyAll.setOnClickListener(null);
		viewBuyAll = null;
		viewHasBuy.setOnClickListener(null);
		viewHasBuy = null;

		this.target = null;
	}
}
