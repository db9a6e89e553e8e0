/*
 * Makes a ViewPager page change take a fixed time. setViewPagerScroller puts this scroller into
 * the pager's private mScroller field by reflection, and startScroll then uses mDuration in place
 * of the duration passed in.
 */
package ui.define;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 固定时长的 Scroller，替换 ViewPager 的 mScroller 以放慢翻页
 */
public class ViewPagerScroller extends Scroller {

    /**
     * In milliseconds; setDuration changes it for later scrolls.
     */
    private int mDuration = 250;

    public ViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // 忽略 ViewPager 给出的时长
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    public void setViewPagerScroller(ViewPager viewPager) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
