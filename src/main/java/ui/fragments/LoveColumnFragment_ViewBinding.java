/*
 * Binds LoveColumnFragment's type RecyclerView for ButterKnife. The constructor looks it up by id
 * in view and stores it in the target, and unbind clears it and the target.
 */
package ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterex.heard.R;

public class LoveColumnFragment_ViewBinding<T extends LoveColumnFragment> implements Unbinder {
    protected T target;

    @UiThread
    public LoveColumnFragment_ViewBinding(T target, View view) {
        this.target = target;

        target.typeRecyclerView = Utils.findRequiredViewAsType(view, R.id.column_types, "field 'typeRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.typeRecyclerView = null;

        this.target = null;
    }
}
