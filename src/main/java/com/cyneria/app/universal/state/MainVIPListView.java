/*
 * Inflates no layout, so getView returns null and initView does nothing.
 */
package com.cyneria.app.universal.state;

public class MainVIPListView extends MainViewBase {

    @Override
    public void initView() {

    }

}
