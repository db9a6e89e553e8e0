/*
 * Wires LoveFragment to its layout: it puts the pager and both tab text views into the target's
 * fields, and sends clicks on each tab to onColumnClick or onUnicastClick. It keeps its own
 * reference to each tab view, so unbind can still detach the click listeners after the target's
 * fields are nulled.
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

public class LoveFragment_ViewBinding<T extends LoveFragment> implements Unbinder
{
    protected T target;

    /**
     * Held here because target.love_column is set to null in unbind before the listener is
     * removed.
     */
    private View columnView;
    private View unicastView;

    @UiThread
    public LoveFragment_ViewBinding(final T target, View view)
    {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(view, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        // Looked up first as a plain View so the same instance can be cast into the field and also
        // given a click listener. The description string is used in the error message if the id is
        // missing.
        View columnTab = Utils.findRequiredView(view, R.id.love_column, "field 'love_column' and method 'onColumnClick'");
        target.love_column = Utils.castView(columnTab, R.id.love_column, "field 'love_column'", TextView.class);
        columnView = columnTab;
        // ButterKnife's DebouncingOnClickListener ignores a second click that arrives before its
        // posted re-enable has run, so a quick double tap calls onColumnClick once.
        columnTab.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onColumnClick(view);
            }
        });
        // The id spelled love_uncast is bound to the field love_unicast, the same pairing
        // LoveFragment declares.
        View unicastTab = Utils.findRequiredView(view, R.id.love_uncast, "field 'love_unicast' and method 'onUnicastClick'");
        target.love_unicast = Utils.castView(unicastTab, R.id.love_uncast, "field 'love_unicast'", TextView.class);
        unicastView = unicastTab;
        unicastTab.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onUnicastClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        T target = this.target;
        // Calling unbind twice throws, because this.target is cleared at the end of the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.viewPager = null;
        target.love_column = null;
        target.love_unicast = null;

        // Removing the listeners drops the anonymous classes' hold on target, which they captured
        // as a final parameter.
        columnView.setOnClickListener(null);
        columnView = null;
        unicastView.setOnClickListener(null);
        unicastView = null;

        this.target = null;
    }
}
