/*
 * Connects the fragment's swipe-refresh layout and list to the views with the matching ids in the
 * inflated layout, and clears them again on unbind.
 */
package ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterex.heard.R;

public class LoveUnicastTestFragment_ViewBinding<T extends LoveUnicastTestFragment> implements Unbinder {
    protected T target;

    @UiThread
    public LoveUnicastTestFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the view is absent or of another type, so a layout
        // missing either id cannot be bound.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.SwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbind may run only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulls the view fields so the fragment no longer references the destroyed views.
        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;

        this.target = null;
    }
}
