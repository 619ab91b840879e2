package com.cyneria.app.universal.utils;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;

/**
 * A GridView whose tiles move by long press and drag: the pressed tile follows the finger, and on
 * release the listener is told the tile's position and the position it was dropped on.
 */
public class DragGridView extends GridView {

    private OnChanageListener onChanageListener;
    private final Handler handler = new Handler();
    private final int touchSlop;
    private int dragPosition = INVALID_POSITION;
    private View dragView;
    private boolean isDrag;
    private float downX, downY;

    private final Runnable startDrag = new Runnable() {
        @Override
        public void run() {
            dragView = getChildAt(dragPosition - getFirstVisiblePosition());
            if (dragView != null) {
                isDrag = true;
                dragView.setAlpha(0.6f);
            }
        }
    };

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnChangeListener(OnChanageListener onChanageListener) {
        this.onChanageListener = onChanageListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragPosition = pointToPosition((int) downX, (int) downY);
                if (dragPosition != INVALID_POSITION) {
                    handler.postDelayed(startDrag, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isDrag && Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop) {
                    handler.removeCallbacks(startDrag);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(startDrag);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isDrag || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isDrag) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                dragView.setTranslationX(ev.getX() - downX);
                dragView.setTranslationY(ev.getY() - downY);
                break;
            case MotionEvent.ACTION_UP:
                int from = dragPosition;
                // the tile goes back first, so that it does not hide the one it was dropped on
                onStopDrag();
                int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (to != INVALID_POSITION && to != from && onChanageListener != null) {
                    onChanageListener.onChange(from, to);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                onStopDrag();
                break;
        }
        return true;
    }

    /**
     * Ends a drag: the tile goes back to its place and nothing moves.
     */
    public void onStopDrag() {
        handler.removeCallbacks(startDrag);
        if (dragView != null) {
            dragView.setAlpha(1f);
            dragView.setTranslationX(0);
            dragView.setTranslationY(0);
            dragView = null;
        }
        isDrag = false;
        dragPosition = INVALID_POSITION;
    }

    public interface OnChanageListener {
        /**
         * The tile at from was dropped on the tile at to.
         */
        void onChange(int from, int to);
    }
}
