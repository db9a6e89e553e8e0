/*
 * Draws a horizontal divider under every item of a vertical RecyclerView. getItemOffsets reserves
 * mHeight pixels below each item, and onDraw paints mDivider into that gap. The height comes
 * either from a drawable's own height or from a color constructor's dp value.
 */
package ui.define;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 纵向列表的横向分割线
 */
public class LinearDividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;
    private int mHeight;

    /**
     * 用图片作分割线，高度取图片的高度
     */
    public LinearDividerDecoration(Context context, int drawableRes) {
        mDivider = context.getResources().getDrawable(drawableRes);
        mHeight = mDivider.getIntrinsicHeight();
    }

    /**
     * 用颜色作分割线，高度以 dp 计，至少 1 像素
     */
    public LinearDividerDecoration(Context context, float heightDp, int color) {
        mDivider = new ColorDrawable(color);
        // Rounds to the nearest pixel with a floor of one. For example, 0.5dp at density 1.5 gives
        // 1.25, so 1; 0.2dp at density 1 gives 0.7, which rounds to 0 and is raised to 1.
        mHeight = Math.max(1, (int) (heightDp * context.getResources().getDisplayMetrics().density + 0.5f));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets the bottom gap, the last one included.
        outRect.set(0, 0, 0, mHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding the bottom margin and the current translationY makes the divider follow an
            // item while it animates.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            mDivider.setBounds(left, top, right, top + mHeight);
            mDivider.draw(c);
        }
    }
}
