/*
 * Binds the purchase fragment's swipe-refresh layout and recycler view from the inflated view, and
 * sets both fields back to null when unbind runs.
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

public class LoveUnicastBuyFragment_ViewBinding<T extends LoveUnicastBuyFragment> implements Unbinder
{
    protected T target;

    @UiThread
    public LoveUnicastBuyFragment_ViewBinding(T target, View view)
    {
        this.target = target;

        // A missing id or the wrong view type throws here, naming the field in the message.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.SwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        T target = this.target;
        // this.target is cleared below, so unbinding twice fails with this exception.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;

        this.target = null;
    }
}
