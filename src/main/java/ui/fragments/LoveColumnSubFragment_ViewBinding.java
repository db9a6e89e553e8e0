/*
 * Puts the sub-fragment's swipe-refresh layout and recycler view from an inflated view into the
 * target's fields, and clears them again on unbind.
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

public class LoveColumnSubFragment_ViewBinding<T extends LoveColumnSubFragment> implements Unbinder
{
    protected T target;

    @UiThread
    public LoveColumnSubFragment_ViewBinding(T target, View view)
    {
        this.target = target;

        // findRequiredViewAsType throws if either id is missing from the layout or has another
        // type, so a bad layout fails here rather than later as a null field.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.SwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        T target = this.target;
        // target is nulled at the end of unbind, so a second call reaches this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;

        this.target = null;
    }
}
