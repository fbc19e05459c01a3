/*
 * Paints a left-anchored fill whose width is the stored progress share of the view width. Progress
 * is kept as a clamped float and redrawn on every change. onDraw uses the drawable when one is
 * set, resizing its bounds on each pass, and otherwise draws a rounded bar in a fixed green.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal bar filled from the left to its progress in percent (0-100) over the view's own background:
 * with {@link #setProgressBarDrawable} the fill is that drawable, else a solid rounded bar.
 */
public class SimpleHorizontalProgressBar extends View {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable barDrawable;
    private float progress;

    public SimpleHorizontalProgressBar(Context context) {
        this(context, null);
    }

    public SimpleHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(Color.parseColor("#34C759"));
    }

    public int getProgress() {
        // Rounded to a whole percent, so 37.5 reads back as 38.
        return Math.round(progress);
    }

    public void setProgress(int progress) {
        setProgress((float) progress);
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    public void setProgressBarDrawable(Drawable drawable) {
        barDrawable = drawable;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A width of 200 at 37.4% gives 74.8, which rounds to 75 px.
        int right = Math.round(getWidth() * progress / 100f);
        // Nothing is drawn when the fill would be zero pixels wide.
        if (right == 0) return;
        if (barDrawable != null) {
            barDrawable.setBounds(0, 0, right, getHeight());
            barDrawable.draw(canvas);
        } else {
            // Half the height as the corner radius gives fully round ends.
            float radius = getHeight() / 2f;
            canvas.drawRoundRect(0f, 0f, right, getHeight(), radius, radius, barPaint);
        }
    }
}
