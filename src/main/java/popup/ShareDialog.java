/*
 * Earning popup with ad, friend, friends, recharge and sign buttons that report to an
 * ActionListener, plus a close button that always dismisses with animation. The listener and the
 * disabled background take effect only if setActionListener was called before the first show.
 */
package popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.talterex.heard.R;

public class ShareDialog extends BasePopup {

    private View contentView;
    private ActionListener listener;

    public ShareDialog() { }

    @Override
    protected View createContentView(Context context) {

        // BasePopup calls this only on its first show, so the listener check below runs once for
        // the popup's lifetime.
        this.contentView = LayoutInflater.from(context).inflate(R.layout.pop_earn_ting, null);

        //监听事件
        if (this.listener != null) {
            contentView.findViewById(R.id.earn_ad).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onAdClick();
                }
            });
            contentView.findViewById(R.id.earn_friend).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onFriendClick();
                }
            });
            contentView.findViewById(R.id.earn_friends).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onFriendsClick();
                }
            });
            contentView.findViewById(R.id.earn_recharge).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onRechargeClick();
                }
            });
            contentView.findViewById(R.id.earn_sign).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onSignClick();
                }
            });
            // Disabling the background, which blocks tap-to-close, is tied to a listener being
            // present. Without one, tapping the background still dismisses.
            contentView.findViewById(R.id.background_cancel).setEnabled(false);
        }

        //关闭按钮
        contentView.findViewById(R.id.earn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return this.contentView;
    }

    @Override
    protected View getBackgroundView() {
        return contentView.findViewById(R.id.background_cancel);
    }

    @Override
    protected View getMenuView() {
        return contentView.findViewById(R.id.menu_layout);
    }

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    //监听事件
    public interface ActionListener {
        /**
         * Each callback matches one button here, and callbacks fire only for buttons wired when
         * the content was created.
         */
        void onFriendClick();
        void onFriendsClick();
        void onRechargeClick();
        void onAdClick();
        void onSignClick();
    }

}
