/*
 * Measures a popup menu's size after layout and hands it back as horizontal and vertical pixel
 * distances, and reports the width and height of the content area. measure posts its work to the
 * view, so the callback runs later on the UI thread, never during the call itself.
 */
package com.common.util;

import android.content.Context;
import android.view.View;

import util.DisplayUtils;

/**
 * 弹出菜单的尺寸测量
 */
public class PopupMeasure {

    /**
     * The private constructor keeps the class from being instantiated; it only holds static
     * helpers.
     */
    private PopupMeasure(){}

    /**
     * 菜单布局完成后回调其宽高，作为滑入的距离
     */
    public static void measure(final View menu, final MeasureCallback callback) {
        // post的任务在视图完成布局后才执行，此时宽高已确定
        menu.post(new Runnable() {
            @Override
            public void run() {
                Offsets offsets = new Offsets();
                // The width becomes the horizontal distance and the height the vertical one; both
                // are 0 if the menu still has no layout.
                offsets.setHorizontal(menu.getWidth());
                offsets.setVertical(menu.getHeight());
                callback.onMeasured(offsets);
            }
        });
    }

    /**
     * 内容区宽度
     */
    public static int getContentWidth(Context context) {
        return DisplayUtils.getScreenWidth(context);
    }

    /**
     * 内容区高度
     */
    public static int getContentHeight(Context context) {
        // Takes the height in pixels from the display metrics of the context's resources, while
        // the width comes from DisplayUtils.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public interface MeasureCallback {
        void onMeasured(Offsets offsets);
    }

    /**
     * 水平与垂直方向的距离(像素)
     */
    public static class Offsets {

        /**
         * Both distances stay 0 until set.
         */
        private int horizontal;
        private int vertical;

        public int getHorizontal() {
            return horizontal;
        }

        public void setHorizontal(int horizontal) {
            this.horizontal = horizontal;
        }

        public int getVertical() {
            return vertical;
        }

        public void setVertical(int vertical) {
            this.vertical = vertical;
        }
    }
}
