/*
 * Binds UserCenterFragment for ButterKnife. The constructor copies the avatar, nickname and
 * balance views into the target's fields and gives seven menu rows listeners that forward to the
 * target's single onClick; unbind reverses every step. The row views are kept in fields of their
 * own because the target has no fields for them and unbind needs them to detach the listeners.
 */
package ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterex.heard.R;

public class UserCenterFragment_ViewBinding<T extends UserCenterFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind, and it is the only guard against unbinding twice.
     */
    protected T target;

    private View infoView;
    private View accountView;
    private View earnView;
    private View collectView;
    private View downloadView;
    private View latelyView;
    private View settingView;

    @UiThread
    public UserCenterFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup throws if its id is absent from source or the view has a different type, and
        // the message names the field.
        target.headImg = Utils.findRequiredViewAsType(source, R.id.user_center_head, "field 'headImg'", ImageView.class);
        target.nickname = Utils.findRequiredViewAsType(source, R.id.user_center_name, "field 'nickname'", TextView.class);
        target.balance = Utils.findRequiredViewAsType(source, R.id.user_center_balance, "field 'balance'", TextView.class);
        // One local is reused for each clickable row in turn, and each row is saved to its field
        // before its listener is attached.
        View view;
        view = Utils.findRequiredView(source, R.id.user_center_info, "method 'onClick'");
        infoView = view;
        // Each listener is ButterKnife's debouncing kind, which drops rapid repeat clicks. It
        // passes the tapped view on so onClick can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The account row gets the same forwarding listener, and the rows below differ only in id
        // and field.
        view = Utils.findRequiredView(source, R.id.user_center_account, "method 'onClick'");
        accountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_center_earn, "method 'onClick'");
        earnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_center_collect, "method 'onClick'");
        collectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_center_download, "method 'onClick'");
        downloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_center_lately, "method 'onClick'");
        latelyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_center_setting, "method 'onClick'");
        settingView = view;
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
        // A second call finds target null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The target's view fields are cleared first, so the fragment holds no view after unbind.
        target.headImg = null;
        target.nickname = null;
        target.balance = null;

        // Removing each listener drops its reference to the target before the row field is
        // cleared.
        infoView.setOnClickListener(null);
        infoView = null;
        accountView.setOnClickListener(null);
        accountView = null;
        earnView.setOnClickListener(null);
        earnView = null;
        collectView.setOnClickListener(null);
        collectView = null;
        downloadView.setOnClickListener(null);
        downloadView = null;
        latelyView.setOnClickListener(null);
        latelyView = null;
        settingView.setOnClickListener(null);
        settingView = null;

        this.target = null;
    }
}
