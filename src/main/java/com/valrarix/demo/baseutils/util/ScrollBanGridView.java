/*
 * Replaces the height spec the parent passes in, so the grid measures every row instead of the
 * height it was offered.
 */
package com.valrarix.demo.baseutils.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid inside a list row: it takes the height of all its rows and does not scroll.
 */
public class ScrollBanGridView extends GridView {

    public ScrollBanGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shift keeps the size inside the bits MeasureSpec reserves for it, since the top two
        // bits hold the mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
