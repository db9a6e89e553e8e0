/*
 * Payment confirmation popup. It inflates its layout once, with a cancel button that closes it
 * with animation and a confirm button that only notifies the listener. Title and subtitle can be
 * set before or after the content view exists.
 */
package popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talterex.heard.R;

public class PayPopup extends BasePopup {

    private String title;
    private String subtitle;
    private View contentView;
    private OnConfirmListener listener;

    public PayPopup() { }

    @Override
    protected View createContentView(Context context) {
        // Inflates only once, so later calls return the same view with its listeners and text
        // already in place.
        if (this.contentView == null) {
            this.contentView = LayoutInflater.from(context).inflate(R.layout.pop_buy_ting_pay, null);
            contentView.findViewById(R.id.pay_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            contentView.findViewById(R.id.pay_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirm does not dismiss the popup; closing it is left to the listener or
                    // the cancel button.
                    if (listener != null) listener.onConfirm();
                }
            });
            // Applies text that was set before the view existed; setTitle and setSubtitle handle
            // the case after it.
            if (title != null) ((TextView) contentView.findViewById(R.id.pay_title)).setText(title);
            if (subtitle != null) ((TextView) contentView.findViewById(R.id.pay_subtitle)).setText(subtitle);
        }
        return this.contentView;
    }

    @Override
    protected View getBackgroundView() {
        // Needs contentView, which is only set once createContentView has run on the first show.
        return contentView.findViewById(R.id.background_cancel);
    }

    @Override
    protected View getMenuView() {
        return contentView.findViewById(R.id.menu_layout);
    }

    public void setTitle(String title) {
        this.title = title;
        if (contentView != null) ((TextView) contentView.findViewById(R.id.pay_title)).setText(title);
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        if (contentView != null) ((TextView) contentView.findViewById(R.id.pay_subtitle)).setText(subtitle);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

}
