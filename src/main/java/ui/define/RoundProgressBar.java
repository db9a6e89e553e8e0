/*
 * Draws a ring track in one color and, over it, a progress arc in another. setProgress stores the
 * value and requests a redraw, and onDraw turns it into a sweep angle out of MAX.
 */
package ui.define;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.talterex.heard.R;

/**
 * 圆环进度条，进度 0-300，从顶部顺时针画
 */
public class RoundProgressBar extends View {

    private static final int MAX = 300;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 2dp converted to pixels.
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting the oval by half the stroke keeps the ring's outer edge inside the centered
        // square.
        float half = mPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        mOval.set((getWidth() - size) / 2 + half, (getHeight() - size) / 2 + half,
                (getWidth() + size) / 2 - half, (getHeight() + size) / 2 - half);
        mPaint.setColor(getResources().getColor(R.color.line));
        canvas.drawOval(mOval, mPaint);
        mPaint.setColor(getResources().getColor(R.color.green));
        // -90 degrees is twelve o'clock. For example, progress 150 sweeps 360 * 150 / 300 = 180
        // degrees, computed in float so that small values still keep a partial sweep.
        canvas.drawArc(mOval, -90, 360f * mProgress / MAX, false, mPaint);
    }
}
