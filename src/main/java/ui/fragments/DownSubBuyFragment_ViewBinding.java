/*
 * Butter Knife binding for DownSubBuyFragment: the constructor finds each required view in source,
 * stores it in the fragment's fields and sends clicks on four views to the fragment's onClick. The
 * fragment's view fields are null until this constructor runs. unbind clears those fields and
 * listeners, and a second call throws IllegalStateException.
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
 * 已下载的音频列表
 */
public class DownSubBuyFragment_ViewBinding<T extends DownSubBuyFragment> implements Unbinder {
    /**
     * Cleared in unbind, which is how a repeated unbind is detected.
     */
    protected T target;

    /**
     * Views that get click listeners are kept so unbind can detach them.
     */
    private View showView;
    private View statusView;
    private View managerView;
    private View clearView;


    @UiThread
    public DownSubBuyFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws with the quoted description when the id is missing or the
        // view has another type.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.SwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recycler'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.down_buy_show, "field 'show' and method 'onClick'");
        target.show = Utils.castView(view, R.id.down_buy_show, "field 'show'", TextView.class);
        showView = view;
        // DebouncingOnClickListener filters out rapid repeated clicks before they are forwarded to
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.managerText = Utils.findRequiredViewAsType(source, R.id.down_buy_manager_tv, "field 'managerText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.down_buy_all_status, "field 'statusImg' and method 'onClick'");
        target.statusImg = Utils.castView(view, R.id.down_buy_all_status, "field 'statusImg'", ImageView.class);
        statusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.managerImg = Utils.findRequiredViewAsType(source, R.id.down_buy_manager_img, "field 'managerImg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.down_buy_clear, "field 'clear' and method 'onClick'");
        // clear is declared as a plain View, so no cast is needed.
        target.clear = view;
        clearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // down_buy_manager has no field in the fragment; only its click is bound.
        view = Utils.findRequiredView(source, R.id.down_buy_manager, "method 'onClick'");
        managerView = view;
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

        target.mSwipeRefreshLayout = null;
        target.recycler = null;
        target.show = null;
        target.managerText = null;
        target.statusImg = null;
        target.managerImg = null;
        target.clear = null;

        // Removing the listeners stops the views from holding the anonymous listeners, and through
        // them the fragment.
        showView.setOnClickListener(null);
        showView = null;
        statusView.setOnClickListener(null);
        statusView = null;
        clearView.setOnClickListener(null);
        clearView = null;
        managerView.setOnClickListener(null);
        managerView = null;

        this.target = null;
    }
}
