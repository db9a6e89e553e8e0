/*
 * Draws its image center-cropped and then erases everything outside the largest circle centered in
 * the view. onSizeChanged rebuilds that circle, and onDraw applies it inside an offscreen layer.
 */
package ui.define;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片：图片居中裁剪，圆外的部分被擦掉
 */
public class CircleImageView extends ImageView {

    private final Path mOutside = new Path();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        // The inverse fill makes this path cover the area outside the circle instead of inside it.
        mOutside.setFillType(Path.FillType.INVERSE_WINDING);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mOutside.reset();
        // Example: a 200x100 view gets a circle centered at (100, 50) with radius 50.
        mOutside.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // DST_OUT erases whatever lies beneath it, so the layer keeps the erase to this view's own
        // pixels until restoreToCount composites them onto the canvas.
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        canvas.drawPath(mOutside, mPaint);
        canvas.restoreToCount(count);
    }
}
