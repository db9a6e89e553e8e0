/*
 * Connects a DownLoadActivity to its pager and its two tab views, and sends clicks on the tabs and
 * on the left and right header images to the activity's onClick. The constructor also keeps each
 * clickable view in a private field. unbind uses those fields to remove the listeners before
 * clearing target, so unbind can run only once.
 */
package ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterex.heard.R;

public class DownLoadActivity_ViewBinding<T extends DownLoadActivity> implements Unbinder {
	protected T target;

	private View downloadedView;

	private View downloadingView;

	private View leftImgView;

	private View rightImgView;

	@UiThread
	public DownLoadActivity_ViewBinding(final T target, View source) {
		this.target = target;

		target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
		View view;
		view = Utils.findRequiredView(source, R.id.downloaded, "field 'downloaded' and method 'onClick'");
		target.downloaded = Utils.castView(view, R.id.downloaded, "field 'downloaded'", TextView.class);
		downloadedView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});

		view = Utils.findRequiredView(source, R.id.downloading, "field 'downloading' and method 'onClick'");
		target.downloading = Utils.castView(view, R.id.downloading, "field 'downloading'", TextView.class);
		downloadingView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});

		// left_img and right_img get only listeners, matching the ids in the activity's OnClick
		// annotation.
		view = Utils.findRequiredView(source, R.id.left_img, "method 'onClick'");
		leftImgView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});

		view = Utils.findRequiredView(source, R.id.right_img, "method 'onClick'");
		rightImgView = view;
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
		// Checks the local copy so a second unbind throws before any field is touched. target is
		// nulled last so that this check works.
		T target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");

		target.viewPager = null;
		target.downloaded = null;
		target.downloading = null;

		downloadedView.setOnClickListener(null);
		downloadedView = null;
		downloadingView.setOnClickListener(null);
		downloadingView = null;
		leftImgView.setOnClickListener(null);
		leftImgView = null;
		rightImgView.setOnClickListener(null);
		rightImgView = null;

		this.target = null;
	}
}
