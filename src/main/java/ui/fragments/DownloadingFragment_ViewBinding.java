/*
 * Butter Knife binding for DownloadingFragment: the constructor finds the four required views in
 * source, stores them in the fragment's fields and sends clicks on all_stop and all_clear to the
 * fragment's onClick. Until this constructor runs, those fragment fields are null. unbind clears
 * the fields and both listeners, and calling it again throws IllegalStateException.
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

/**
 * 下载中界面
 */
public class DownloadingFragment_ViewBinding<T extends DownloadingFragment> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove their click listeners.
     */
    private View allStopView;
    private View allClearView;


    @UiThread
    public DownloadingFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws with the quoted description when the id is missing or the
        // view has another type.
        target.allStopImg = Utils.findRequiredViewAsType(source, R.id.all_stop_img, "field 'allStopImg'", ImageView.class);
        target.allStopText = Utils.findRequiredViewAsType(source, R.id.all_stop_text, "field 'allStopText'", TextView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.SwipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        View view;
        // all_stop and all_clear have no fields in the fragment; only their clicks are bound.
        view = Utils.findRequiredView(source, R.id.all_stop, "method 'onClick'");
        allStopView = view;
        // DebouncingOnClickListener filters out rapid repeated clicks before the fragment's own
        // isFrequentCall check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.all_clear, "method 'onClick'");
        allClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.allStopImg = null;
        target.allStopText = null;
        target.swipeRefreshLayout = null;
        target.mRecyclerView = null;

        // Detaching the listeners stops the views from holding the fragment through the anonymous
        // listeners.
        allStopView.setOnClickListener(null);
        allStopView = null;
        allClearView.setOnClickListener(null);
        allClearView = null;

        this.target = null;
    }
}
