/*
 * Runs the countdown on the button's own message queue. startCount resets the count and posts
 * tick, and each tick decrements the count, posts itself again while time remains, and reports the
 * new value.
 */
package com.valrarix.demo.baseutils.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The "get code" button: startCount shows a 60 s countdown and reports every second;
 * the listener gets 0 when it ends.
 */
public class CountDownValidCodeButton extends Button {

    public interface OnCountDownListener {
        void onCountDown(CountDownValidCodeButton button, int remainingSeconds);
    }

    private static final int SECONDS = 60;
    private int remaining;
    private OnCountDownListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remaining--;
            // At 0 nothing is posted again and the text keeps its last value, so the listener must
            // restore the label. The listener gets 59, 58 and so on down to 1, then 0.
            if (remaining > 0) {
                setText(remaining + "秒后重新获取");
                postDelayed(this, 1000);
            }
            if (listener != null) {
                listener.onCountDown(CountDownValidCodeButton.this, remaining);
            }
        }
    };

    public CountDownValidCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCountDownListener(OnCountDownListener listener) {
        this.listener = listener;
    }

    public void startCount() {
        // Dropping a pending tick stops a restart from running two chains at double speed.
        removeCallbacks(tick);
        remaining = SECONDS;
        setText(remaining + "秒后重新获取");
        postDelayed(tick, 1000);
    }
}
