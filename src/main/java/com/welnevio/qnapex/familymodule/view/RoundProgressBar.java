/*
 * Draws a grey full circle as the track, then a green arc starting at the top whose sweep is the
 * progress share of 360 degrees.
 */
package com.welnevio.qnapex.familymodule.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring whose arc shows progress out of 100; a value above 100 draws the full ring.
 */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // invalidate schedules onDraw, so the new value shows on the next frame.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the shorter side, and the oval is inset by one stroke so the
        // ring stays inside the view; a 200x100 view gives stroke 10 and oval (10,10)-(190,90).
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.rgb(0x2E, 0x9C, 0x4F));
        // Starting at -90 puts the arc's start at twelve o'clock; progress 25 sweeps 360*25/100 =
        // 90 degrees, while 150 is clamped to 100 and sweeps 360.
        canvas.drawArc(oval, -90, 360 * Math.min(progress, 100) / 100f, false, paint);
    }
}
