/*
 * Draws the 26 letters in equal rows over the view's height and turns touch positions into rows
 * with the same division. A letter is reported only when the finger moves onto a new one.
 */
package com.valrarix.demo.baseutils.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A-Z index beside a list: touching or sliding over a letter reports it.
 */
public class MySideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private int touched = -1;

    public MySideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = (float) getHeight() / LETTERS.length();
        for (int i = 0; i < LETTERS.length(); i++) {
            // Each baseline sits a quarter row above the row's bottom: with a height of 520 each
            // row is 20 px, and A sits at y 15.
            canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f, cell * (i + 1) - cell / 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Reset on release, so touching the same letter again reports it once more.
            touched = -1;
            return true;
        }
        // Uses the same division as drawing: y 45 of 520 gives 45/520*26 = 2.25, which is C.
        // Truncation toward zero also maps a point just above the top to A.
        int index = (int) (event.getY() / getHeight() * LETTERS.length());
        if (index >= 0 && index < LETTERS.length() && index != touched) {
            touched = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS.substring(index, index + 1));
            }
        }
        return true;
    }
}
