/*
 * Builds and toggles popup menus for an article: purchase, more actions, share and already bought.
 * Each show method closes its popup if it is showing; otherwise it inflates a layout and wires the
 * buttons to a listener that tags the clicked view with the article and hands it to the caller's
 * ClickCallback. It then shows a new PopupWindow over the parent. A static field per menu holds
 * the current window, and that window's dismiss listener resets the field to null, so the next
 * show call builds a fresh one; the dismiss methods and getBuyTimeView read the same fields.
 */
package util;

import android.animation.ObjectAnimator;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import bean.ArticleDetail;

import com.bumptech.glide.Glide;
import com.talterex.heard.R;

public class PopupMenus {

    /**
     * Static, so each menu kind has one current window shared by every caller; each field is set
     * when its menu is shown and reset to null by that window's dismiss listener.
     */
    private static PopupWindow menuPopup;
    private static PopupWindow lovePopup;
    private static PopupWindow buyPopup;
    private static PopupWindow sharePopup;
    private static PopupWindow hasBoughtPopup;


    /**
     * Receives the clicked view after its tag has been set to the article, so the handler can read
     * it back with getTag and tell the buttons apart by view id.
     */
    public interface ClickCallback{
        void onAction(final View view);
    }

    private static ObjectAnimator createSlideAnimator(View view,float from,float to){
        ObjectAnimator animator = new ObjectAnimator();
        animator.ofFloat(view,"translationY",from,to);
        animator.setDuration(300);
        return animator;
    }

    /**
     * Calling this while the buy menu is showing closes it instead. A null parent or context shows
     * nothing, and the article's head image is loaded into the home image view with Glide.
     */
    public static void showBuyMenu(View parent, final ArticleDetail article, final ClickCallback callback){
        if (buyPopup != null&&buyPopup.isShowing()){
            buyPopup.dismiss();
        }else if (parent != null&& parent.getContext() != null){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_menu_buy, null);
            ImageView buyCloseImg = (ImageView) view.findViewById(R.id.menu_buy_close);
            TextView buyTime = (TextView) view.findViewById(R.id.menu_buy_time);
            TextView buyPay = (TextView) view.findViewById(R.id.menu_buy_pay);
            View homeContainer = view.findViewById(R.id.menu_buy_home);
            ImageView homeImg = (ImageView) view.findViewById(R.id.menu_buy_home_img);
            Glide.with(parent.getContext()).load(article.getHeadImg()).into(homeImg);
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The close icon only dismisses and never reaches the callback; the time, pay
                    // and home views do, and only when a callback was given.
                    if (view.getId() == R.id.menu_buy_close){
                        buyPopup.dismiss();
                    }else{
                        if (callback != null) {
                            view.setTag(article);
                            callback.onAction(view);
                        }
                    }
                }
            };
            buyCloseImg.setOnClickListener(clickListener);
            buyTime.setOnClickListener(clickListener);
            buyPay.setOnClickListener(clickListener);
            homeContainer.setOnClickListener(clickListener);
            // Play time is compared in milliseconds against a 90-second trial: at 30_000 the label
            // shows 60 seconds left, and at 90_000 or more it shows the finished text.
            if (article.getPlaytime()<90_000){
                buyTime.setText("免费试听"+((90_000-article.getPlaytime())/1_000)+"s");
            }else{
                buyTime.setText("试听完毕");
            }
            // The price is truncated to a whole number, so 9.9 is shown as 9.
            buyPay.setText(Double.valueOf(article.getPrice()).intValue()+"听豆收听完整版");
            // Slides the content up 300 pixels into place over 300 ms, started just before the
            // window is shown.
            ObjectAnimator.ofFloat(view,"translationY",300,0).setDuration(300).start();
            buyPopup = new PopupWindow(
                    view,
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            buyPopup.setTouchable(true);
            // Outside touches dismiss the popup; setting a background drawable is what lets the
            // window see those touches.
            buyPopup.setOutsideTouchable(true);
            buyPopup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            buyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Clearing the field makes getBuyTimeView return null and lets the next
                    // showBuyMenu build a new window.
                    buyPopup = null;
                }
            });
            // The window resizes when the soft keyboard appears instead of being covered by it.
            buyPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            buyPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Gives callers the trial label of the current buy menu so they can update its countdown; it
     * is null once the menu has been dismissed.
     */
    public static TextView getBuyTimeView() {
        return buyPopup == null?null: (TextView) buyPopup.getContentView().findViewById(R.id.menu_buy_time);
    }

    public static void dismissBuyMenu(){
        if (buyPopup != null && buyPopup.isShowing()){
            buyPopup.dismiss();
        }
    }

    /**
     * Shows the more-actions menu at the top of the window, offset down by top minus 20 pixels,
     * e.g. 480 for a top of 500. Unlike showBuyMenu, parent is not checked for null.
     */
    public static void showLoveMore(View parent, int top, final ArticleDetail article, final ClickCallback callback){
        if (lovePopup != null && lovePopup.isShowing()){
            lovePopup.dismiss();
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_love_more,null);
            // Order matters: views[1] is the download button and views[3] the collect button, and
            // their icons are set below by index.
            int[] ids = {R.id.share,R.id.download,R.id.cancel,R.id.collect};
            View[] views = new View[ids.length];
            for (int i=0;i<ids.length;i++){
                views[i] = view.findViewById(ids[i]);
                views[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        view.setTag(article);
                        if (callback != null){
                            callback.onAction(view);
                        }
                        // Cancel still reaches the callback first and then closes the menu; the
                        // other buttons leave it open.
                        if (view.getId() == R.id.cancel){
                            lovePopup.dismiss();
                        }
                    }
                });
            }
            if (article.isCollected()) {
                ((ImageView) views[3]).setImageResource(R.mipmap.icon_collect_yes);
            }else{
                ((ImageView) views[3]).setImageResource(R.mipmap.icon_collect);
            }
            // The download icon shows its filled state when the get for this article's id under
            // "download" returns an entry.
            if (new com.e.util.DataCache(view.getContext(), "download").get(article.getId(), ArticleDetail.class) == null) {
                ((ImageView) views[1]).setImageResource(R.mipmap.icon_download);
            } else {
                ((ImageView) views[1]).setImageResource(R.mipmap.icon_download_yes);
            }

            lovePopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lovePopup.setTouchable(true);
            lovePopup.setOutsideTouchable(true);
            lovePopup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            lovePopup.setAnimationStyle(R.style.PopupAnimation);
            // The dismiss listener is attached after the window is shown; it resets the field so
            // that the next call rebuilds the menu.
            lovePopup.showAtLocation(parent, Gravity.TOP,0,top-20);
            lovePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    lovePopup = null;
                }
            });
        }
    }

    /**
     * Does nothing when no more-actions menu is showing.
     */
    public static void dismissLoveMore(){
        if (lovePopup != null&&lovePopup.isShowing()){
            lovePopup.dismiss();
        }
    }

    /**
     * Bottom share sheet in which all three buttons, cancel included, only forward to the
     * callback; the sheet closes on an outside touch or through dismissShareMenu.
     */
    public static void showShareMenu(View parent, final ArticleDetail article, final ClickCallback callback){
        if (sharePopup!= null&&sharePopup.isShowing()){
            sharePopup.dismiss();
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_detail_share,null);
            int[] ids = new int[]{R.id.share_friend,R.id.share_friends,R.id.share_cancel};
            View[] views = new View[ids.length];
            for (int i=0;i<ids.length;i++){
                views[i] = view.findViewById(ids[i]);
                views[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        view.setTag(article);
                        if (callback != null) {
                            callback.onAction(view);
                        }
                    }
                });
            }
            sharePopup = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            sharePopup.setTouchable(true);
            sharePopup.setOutsideTouchable(true);
            sharePopup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            sharePopup.setAnimationStyle(R.style.PopupAnimation);
            sharePopup.showAtLocation(parent,Gravity.BOTTOM,0,0);
            sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    sharePopup = null;
                }
            });
        }
    }

    public static void dismissShareMenu(){
        if (sharePopup != null&&sharePopup.isShowing()){
            sharePopup.dismiss();
        }
    }

    /**
     * Menu for an article already bought, laid out like the buy menu: all four containers forward
     * to the callback, none of them dismisses the popup itself, and the collect icon follows the
     * article's collected flag.
     */
    public static void showHasBoughtMenu(View parent, final ArticleDetail article, final ClickCallback callback){
        if (hasBoughtPopup != null&&hasBoughtPopup.isShowing()){
            hasBoughtPopup.dismiss();
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_ems_has_buy, null);
            View originContainer = view.findViewById(R.id.ems_has_buy_source);
            View collectContainer = view.findViewById(R.id.ems_has_buy_collect);
            View playbackContainer = view.findViewById(R.id.ems_has_buy_playback);
            View shareContainer = view.findViewById(R.id.ems_has_buy_share);
            ImageView collect = (ImageView) view.findViewById(R.id.ems_has_buy_collect_img);
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callback != null) {
                        view.setTag(article);
                        callback.onAction(view);
                    }
                }
            };
            originContainer.setOnClickListener(clickListener);
            collectContainer.setOnClickListener(clickListener);
            playbackContainer.setOnClickListener(clickListener);
            shareContainer.setOnClickListener(clickListener);
            if (article.isCollected()){
                collect.setImageResource(R.mipmap.icon_collect_yes);
            }else{
                collect.setImageResource(R.mipmap.icon_collect);
            }
            ObjectAnimator.ofFloat(view,"translationY",300,0).setDuration(300).start();
            hasBoughtPopup = new PopupWindow(
                    view,
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            hasBoughtPopup.setTouchable(true);
            hasBoughtPopup.setOutsideTouchable(true);
            hasBoughtPopup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            hasBoughtPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    hasBoughtPopup = null;
                }
            });
            hasBoughtPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            hasBoughtPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    public static void dismissHasBoughtMenu(){
        if (hasBoughtPopup != null&&hasBoughtPopup.isShowing()){
            hasBoughtPopup.dismiss();
        }
    }

}
