/*
 * Earning popup with ad, friend, friends and sign buttons whose clicks go to a
 * ShareDialog.ActionListener. Its background view is disabled, so tapping outside the menu does
 * not close it. When the content is created, it places three hint texts so each is centred over a
 * column, using the screen width and display density.
 */
package popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.talterex.heard.R;

import util.DisplayUtils;

public class RechargeDialog extends BasePopup {

    protected float alpha           = 0.9f;
    private View view;
    private ShareDialog.ActionListener listener;

    public RechargeDialog() { }

    @Override
    protected View createContentView(Context context) {
        // Inflates a new view on each call. BasePopup calls this only on the first show.
        this.view = LayoutInflater.from(context).inflate(R.layout.pop_earn_ting_first, null);
        this.view.findViewById(R.id.background_cancel).setEnabled(false);

        //监听事件
        if (this.listener != null) {
            this.view.findViewById(R.id.earn_ad).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onAdClick();
                }
            });
            this.view.findViewById(R.id.earn_friend).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onFriendClick();
                }
            });
            this.view.findViewById(R.id.earn_friends).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onFriendsClick();
                }
            });
            this.view.findViewById(R.id.earn_sign).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onSignClick();
                }
            });
        }
        
        //调整提示文本的位置
        float scale = context.getResources().getDisplayMetrics().density;
        // The width left after 20dp on each side is split into quarters, and the midline is half a
        // quarter plus the 20dp left inset, in pixels. Casts and int division truncate. For
        // example, width 1080 and density 3 give (1080 - 120) / 4 / 2 + 60 = 180.
        int midline = (int) ((int) (DisplayUtils.getScreenWidth(context) - 40 * scale) / 4 / 2 + 20 * scale); //提示文本的中线位置
        
        //分享提示文本, 调整中线位置
        View earnFriendsMsg = this.view.findViewById(R.id.earn_friends_msg);
        // New params replace those from the layout, so any rules must be added here. This text
        // keeps only a left margin of midline minus 3dp, for example 180 - 9 = 171.
        RelativeLayout.LayoutParams friendsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        friendsParams.leftMargin = (int) (midline - 3 * scale);
        earnFriendsMsg.setLayoutParams(friendsParams);
        
        //看广告提示文本, 调整中线位置
        View earnAdMsg = this.view.findViewById(R.id.earn_ad_msg);
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A right margin with ALIGN_PARENT_RIGHT mirrors the midline, putting this text over the
        // rightmost quarter.
        adParams.rightMargin = (int) (midline - 3 * scale);
        adParams.addRule(RelativeLayout.BELOW, R.id.earn_line_layout_1);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        earnAdMsg.setLayoutParams(adParams);
        
        //签到提示文本, 调整中线位置
        View signMsg = this.view.findViewById(R.id.earn_sign_msg);
        RelativeLayout.LayoutParams signParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        signParams.leftMargin = (int) (midline - 3 * scale);
        signParams.addRule(RelativeLayout.BELOW, R.id.earn_line_layout_2);
        signParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        signMsg.setLayoutParams(signParams);
        
        return this.view;
    }

    @Override
    protected View getBackgroundView() {
        return this.view.findViewById(R.id.background_cancel);
    }

    @Override
    protected View getMenuView() {
        return this.view.findViewById(R.id.menu_layout);
    }

    /**
     * Reuses ShareDialog's interface. This dialog wires every callback except onRechargeClick.
     */
    public void setActionListener(ShareDialog.ActionListener listener) {
        this.listener = listener;
    }

}
