/*
 * Animates ViewPager page changes. A page at or left of the current slot stays at its normal place
 * and size, while a page coming from the right is held in place as it fades and shrinks toward 75
 * percent.
 */
package ui.define;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 景深切换动画：左边的页面不动，右边的页面淡出并缩小
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            // 屏幕外
            page.setAlpha(0);
        } else if (position <= 0) {
            page.setAlpha(1);
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);
        } else {
            // 抵消默认的滑动，让页面停在原处淡出
            page.setAlpha(1 - position);
            page.setTranslationX(page.getWidth() * -position);
            // Example: at position 0.5 the page has alpha 0.5, is shifted back by half its width,
            // and is scaled to 0.875.
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
