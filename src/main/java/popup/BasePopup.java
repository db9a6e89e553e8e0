/*
 * Shows a full-screen PopupWindow with a dimmed background view and a menu view that slides in
 * from one screen edge, and slides it back out on dismiss. Subclasses supply the content and say
 * which child is the background and which is the menu. The window and content view are built once,
 * on the first show(). Each show or hide plays a fresh AnimatorSet of 300ms: the background fade
 * runs together with either a slide chosen by direction or a custom animator set by the caller.
 * The showing flag tracks what was last asked for, and toggle() decides with it.
 */
package popup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.common.util.PopupMeasure;

public abstract class BasePopup {

    public static final int DIRECTION_LEFT   = 0;
    public static final int DIRECTION_TOP    = 1;
    public static final int DIRECTION_RIGHT  = 2;
    public static final int DIRECTION_BOTTOM = 3;
    /**
     * Peak alpha of the background view. The fade listeners read this field on every frame, so a
     * subclass that changes it before show() gets the new value.
     */
    protected float backgroundAlpha          = 0.3f; //背景透明度

    /**
     * Only ever holds one of the four DIRECTION_ constants, because the constructor and
     * setDirection assign nothing else. Both directional switches rely on this to always pick an
     * animator.
     */
    private int direction;
    /**
     * Reflects the last request, not the window: dismiss() clears it before the hide animation
     * ends, and the window's dismiss listener clears it again once the window really closes.
     */
    private boolean           showing;            //显示状态
    private PopupWindow       popupWindow;        //PopupWindow实例
    private AnimatorSet       animatorSet;        //动画集合
    private ValueAnimator     showAnimator;       //弹出动画
    private ValueAnimator     hideAnimator;       //隐藏动画
    private ValueAnimator     customShowAnimator; //自定义弹出动画
    private ValueAnimator     customHideAnimator; //自定义隐藏动画

    public BasePopup() {
        initAnimators();      //初始化动画
        direction = DIRECTION_BOTTOM;
    }

    /**
     * 初始化动画
     */
    private void initAnimators() {
        showing = false;
        // The listener uses the animated fraction, not the animated value, so the fade always goes
        // from 0 up to backgroundAlpha. For example, at fraction 0.5 the alpha is 0.5 * 0.3 =
        // 0.15.
        showAnimator = ValueAnimator.ofFloat(backgroundAlpha);
        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (getMenuView() != null) getBackgroundView().setAlpha(valueAnimator.getAnimatedFraction() * backgroundAlpha);
            }
        });

        // Mirror of the show fade. At fraction 0.25 the alpha is 0.75 * 0.3 = 0.225, and it
        // reaches 0 at the end.
        hideAnimator = ValueAnimator.ofFloat(0.0f);
        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (getMenuView() != null) getBackgroundView().setAlpha((1.0f - valueAnimator.getAnimatedFraction()) * backgroundAlpha);
            }
        });
    }

    /**
     * 初始化PopupWindow
     */
    private void initPopup(View anchorView) {
        // Runs once per instance, from the first show(), so createContentView is called only once.
        // The match-parent size lets the background view cover the whole window.
        popupWindow = new PopupWindow();
        popupWindow.setContentView(createContentView(anchorView.getContext()));
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Keeps the flag in step however the window closes, including the popupWindow.dismiss()
        // calls made at the end of the hide animations.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showing = false;
            }
        });

        //背景点击关闭Popup
        if (getBackgroundView() != null) {
            getBackgroundView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
    }

    /**
     * 创建显示的视图
     */
    protected abstract View createContentView(Context context);

    /**
     * 获取背景视图
     */
    protected abstract View getBackgroundView();

    /**
     * 获取菜单视图
     */
    protected abstract View getMenuView();

    /**
     * 设置显示动画
     */
    public void setShowAnimator(ValueAnimator showAnimator) {
        // When this is set, it replaces the directional slide on show. It plays together with the
        // fade, and the set's 300ms duration overrides its own.
        this.customShowAnimator = showAnimator;
    }

    /**
     * 设置隐藏动画
     */
    public void setHideAnimator(ValueAnimator hideAnimator) {
        // When this is set, it replaces the directional slide on dismiss, and the set's end
        // listener closes the window.
        this.customHideAnimator = hideAnimator;
    }

    /**
     * 显示popup
     */
    public void show(View anchorView) {
        if (anchorView.getContext() != null) {
            if (this.popupWindow == null) {
                initPopup(anchorView); //初始化Popup
            }
            // Anchored to the bottom with zero offset. Because the window is match-parent, it
            // covers the anchor's window.
            this.popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            runShowAnimation(); //执行显示动画
            showing = true;
        }
    }

    /**
     * 设置自动消失方向, 默认为底部
     * 参数验证
     */
    public void setDirection(int direction) {
        // Any unknown value falls back to bottom; for example, 7 becomes DIRECTION_BOTTOM.
        // Animators are built on each show and dismiss, so a change takes effect on the next one.
        switch (direction) {
            case DIRECTION_LEFT  : this.direction = DIRECTION_LEFT;   break;
            case DIRECTION_TOP   : this.direction = DIRECTION_TOP;    break;
            case DIRECTION_RIGHT : this.direction = DIRECTION_RIGHT;  break;
            default              : this.direction = DIRECTION_BOTTOM; break;
        }
    }

    /**
     * 执行显示动画
     */
    private void runShowAnimation() {
        // Needs both views. The directional slide does not start until PopupMeasure delivers the
        // menu's offsets through the callback.
        if (getMenuView() != null && getBackgroundView() != null) {
            getBackgroundView().setVisibility(View.VISIBLE);
            showing  = true;
            if (this.customShowAnimator == null) {
                PopupMeasure.measure(getMenuView(), new PopupMeasure.MeasureCallback() {
                    @Override
                    public void onMeasured(PopupMeasure.Offsets offsets) {
                        startDirectionalShowAnimation(offsets);
                    }
                });
            } else {
                animatorSet = new AnimatorSet();
                animatorSet.playTogether(this.customShowAnimator, this.showAnimator);
                animatorSet.setDuration(300);
                animatorSet.start();
            }
        }
    }

    /**
     * 执行显示动画
     */
    private void startDirectionalShowAnimation(PopupMeasure.Offsets offsets) {
        // The slide starts off-screen and ends at 0. For example, DIRECTION_TOP with a vertical
        // offset of 800 animates translationY from -800 to 0.
        ObjectAnimator objectAnimator = null; //设置由方向决定动画对象
        switch (direction) {
            case DIRECTION_LEFT: //由左边弹出(水平动画)
                objectAnimator = ObjectAnimator.ofFloat(getMenuView(), "translationX", -offsets.getHorizontal(), 0);
                break;
            case DIRECTION_TOP: //由顶部弹出(垂直动画)
                objectAnimator = ObjectAnimator.ofFloat(getMenuView(), "translationY", -offsets.getVertical(), 0);
                break;
            case DIRECTION_RIGHT: //由右边弹出(水平动画)
                objectAnimator = ObjectAnimator.ofFloat(getMenuView(), "translationX", +offsets.getHorizontal(), 0);
                break;
            case DIRECTION_BOTTOM: //由底部弹出(垂直动画)
                objectAnimator = ObjectAnimator.ofFloat(getMenuView(), "translationY", +offsets.getVertical(), 0);
                break;
        }
        animatorSet = new AnimatorSet();         //生成动画对象
        animatorSet.playTogether(objectAnimator, this.showAnimator);
        animatorSet.setDuration(300);                 //默认设置300ms
        animatorSet.start();                          //开始动画
    }

    /**
     * 关闭popup
     */
    public void dismiss() {
        // The flag is cleared at once, but the window stays open until the hide animation's
        // listener closes it.
        if (getMenuView() != null) {
            showing = false;
            if (this.customHideAnimator == null) {
                // The hide slide targets the full content width or height from PopupMeasure, not
                // the offsets measured for the show, so the menu moves a whole screen extent away.
                PopupMeasure.Offsets offsets = new PopupMeasure.Offsets();
                offsets.setHorizontal(PopupMeasure.getContentWidth(getBackgroundView().getContext()));
                offsets.setVertical(PopupMeasure.getContentHeight(getBackgroundView().getContext()));
                startDirectionalHideAnimation(offsets);
            } else {
                animatorSet = new AnimatorSet();
                animatorSet.playTogether(this.customHideAnimator, this.hideAnimator);
                animatorSet.setDuration(300);
                // As after the directional slide, the window closes once the custom hide ends or
                // is cancelled.
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (getBackgroundView() != null) getBackgroundView().setVisibility(View.GONE);
                        if (popupWindow != null) popupWindow.dismiss();
                    }
                });
                animatorSet.start();
            }
        }
    }

    /**
     * 由方向决定隐藏动画
     */
    private void startDirectionalHideAnimation(PopupMeasure.Offsets offsets) {
        if (getMenuView() != null) {
            ObjectAnimator objectAnimator = null; //设置由方向决定动画对象
            switch (direction) {
                case DIRECTION_LEFT:
                    // With a single value the animator slides from the current translation out to
                    // the edge. It is built anew on every dismiss, so it follows the current
                    // direction and offsets.
                    objectAnimator = ObjectAnimator.ofFloat(getMenuView(), "translationX", -offsets.getHorizontal());
                    break;
                case DIRECTION_TOP:
                    objectAnimator = ObjectAnimator.ofFloat(getMenuView(), "translationY", -offsets.getVertical());
                    break;
                case DIRECTION_RIGHT:
                    objectAnimator = ObjectAnimator.ofFloat(getMenuView(), "translationX", +offsets.getHorizontal());
                    break;
                case DIRECTION_BOTTOM:
                    objectAnimator = ObjectAnimator.ofFloat(getMenuView(), "translationY", +offsets.getVertical());
                    break;
            }
            // Both end and cancel hide the background and close the window, so an interrupted
            // slide still leaves no window behind.
            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) { }
                @Override
                public void onAnimationEnd(Animator animator) {
                    if (getBackgroundView() != null) getBackgroundView().setVisibility(View.GONE);
                    if (popupWindow != null) popupWindow.dismiss();
                }
                @Override
                public void onAnimationCancel(Animator animator) {
                    if (getBackgroundView() != null) getBackgroundView().setVisibility(View.GONE);
                    if (popupWindow != null) popupWindow.dismiss();
                }
                @Override
                public void onAnimationRepeat(Animator animator) { }
            });
            // The closing listener sits on the slide animator, not on the set, so it fires when
            // the slide finishes.
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(objectAnimator, this.hideAnimator);
            animatorSet.setDuration(300);
            animatorSet.start();
        }
    }

    /**
     * 获取显示状态
     */
    public boolean isShowing() {
        return this.showing;
    }

    /**
     * 显示或关闭popup
     */
    public void toggle(View anchorView) {
        // Uses the flag rather than the window state, so a call made during the hide animation
        // goes to show().
        if (isShowing()) dismiss(); else show(anchorView);
    }

}
