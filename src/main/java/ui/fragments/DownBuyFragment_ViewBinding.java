/*
 * Binds DownBuyFragment's views for Butter Knife. It sets seven fields and routes four clickable
 * views to the fragment's single onClick, which tells them apart by view id. unbind nulls the
 * fields, removes every listener and clears the target, so a repeat call throws.
 */
package ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterex.heard.R;

public class DownBuyFragment_ViewBinding<T extends DownBuyFragment> implements Unbinder {
	protected T target;

	/**
	 * Each saved view is kept only so unbind can detach its click listener.
	 */
	private View viewShow;

	private View viewStatusImg;

	private View viewClear;

	private View viewManager;

	@UiThread
	public DownBuyFragment_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.SwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
		target.recycler = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recycler'", RecyclerView.class);
		view = Utils.findRequiredView(source, R.id.down_buy_show, "field 'show' and method 'onClick'");
		target.show = Utils.castView(view, R.id.down_buy_show, "field 'show'", TextView.class);
		viewShow = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// managerText is bound as a field only and gets no click listener.
		target.managerText = Utils.findRequiredViewAsType(source, R.id.down_buy_manager_tv, "field 'managerText'", TextView.class);
		view = Utils.findRequiredView(source, R.id.down_buy_all_status, "field 'statusImg' and method 'onClick'");
		target.statusImg = Utils.castView(view, R.id.down_buy_all_status, "field 'statusImg'", ImageView.class);
		viewStatusImg = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.managerImg = Utils.findRequiredViewAsType(source, R.id.down_buy_manager_img, "field 'managerImg'", ImageView.class);
		view = Utils.findRequiredView(source, R.id.down_buy_clear, "field 'clear' and method 'onClick'");
		// clear is declared as a plain View, so no cast is needed.
		target.clear = view;
		viewClear = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// down_buy_manager is bound only for its click, and the fragment keeps no field for it.
		view = Utils.findRequiredView(source, R.id.down_buy_manager, "method 'onClick'");
		viewManager = view;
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
		// A second unbind fails instead of passing silently.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mSwipeRefreshLayout = null;
		target.recycler = null;
		target.show = null;
		target.managerText = null;
		target.statusImg = null;
		target.managerImg = null;
		target.clear = null;

		// Detaching the listeners drops the references to the target that the anonymous listeners
		// hold.
		viewShow.setOnClickListener(null);
		viewShow = null;
		viewStatusImg.setOnClickListener(null);
		viewStatusImg = null;
		viewClear.setOnClickListener(null);
		viewClear = null;
		viewManager.setOnClickListener(null);
		viewManager = null;

		// Clearing the target is what makes a later unbind throw.
		this.target = null;
	}
}
