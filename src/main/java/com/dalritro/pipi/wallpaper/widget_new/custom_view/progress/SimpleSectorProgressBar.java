/*
 * Draws a circular progress ring centred in the view. It paints a full background circle, then a
 * clockwise arc from the top for the clamped percent. Both are round-capped strokes of the same
 * width, and each colour can be changed.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A ring whose arc, clockwise from the top, covers its progress in percent (0-100) over a full background ring. */
public class SimpleSectorProgressBar extends View {
    /**
     * Declared before the paints because field initializers run in order and ringPaint reads this
     * width.
     */
    private final float ringWidth = 6 * getResources().getDisplayMetrics().density;
    private final Paint backgroundPaint = ringPaint(Color.parseColor("#33FFFFFF"));
    private final Paint barPaint = ringPaint(Color.WHITE);
    private float progress;

    public SimpleSectorProgressBar(Context context) {
        this(context, null);
    }

    public SimpleSectorProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Paint ringPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(color);
        return paint;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    public void setProgressBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    public void setBackgroundProgressBarColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The circle is shrunk by one stroke width so the stroke, which is centred on the path,
        // stays inside the view. For example, a 100 by 80 view at density 2 has a 12 px ring, a 68
        // px circle, a left edge of 16 and a top edge of 6.
        float size = Math.min(getWidth(), getHeight()) - ringWidth;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        canvas.drawArc(left, top, left + size, top + size, 0f, 360f, false, backgroundPaint);
        // An angle of -90 is the top, and each percent is 3.6 degrees, so 25 sweeps a quarter
        // turn.
        canvas.drawArc(left, top, left + size, top + size, -90f, progress * 3.6f, false, barPaint);
    }
}
