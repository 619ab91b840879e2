package com.valrarix.demo.underlyinginterface;

import android.view.View;

/**
 * A home-screen tile: its list-mode layout, its small-grid layout and its tap.
 */
public interface BaseItemInterface {

    void onClick(View v);

    int getLayout();

    int getGridSamllLayout();
}
