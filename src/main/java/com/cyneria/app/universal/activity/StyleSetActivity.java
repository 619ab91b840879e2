/*
 * Lets the user choose one of three page styles, stored through UserManager. onCreate reads the
 * stored code and marks the matching indicator with style_check and the others with style_uncheck.
 * Tapping any of the three rows updates the indicators and the style field, then setStyle saves
 * the code, opens MainActivity and finishes this screen. The codes are 1 for the list row, 2 for
 * the grid row and 3 for the type_grid_samll row, which drives cb_youth.
 */
package com.cyneria.app.universal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyneria.app.universal.R;
import com.valrarix.demo.baseutils.activity.BaseActivity;
import com.valrarix.demo.baseutils.manager.UserManager;

/**
 * Passing this to setOnClickListener compiles only if BaseActivity is a View.OnClickListener;
 * clicks are handled in the onClick override below.
 */
public class StyleSetActivity extends BaseActivity {

    private TextView cb_list, cb_grid, cb_youth;

    /**
     * Style code that setStyle saves: 1 to 3 select a row, and 4 means no row is marked.
     */
    private int style = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style_set);
        cb_list = (TextView) findViewById(R.id.cb_list);
        cb_grid = (TextView) findViewById(R.id.cb_grid);
        cb_youth = (TextView) findViewById(R.id.cb_youth);
        findViewById(R.id.type_list).setOnClickListener(this);
        findViewById(R.id.type_grid).setOnClickListener(this);
        findViewById(R.id.type_grid_samll).setOnClickListener(this);
        // For example, a stored value of 2 marks only cb_grid. Any stored value outside 1 to 3
        // clears all three indicators and sets style to 4.
        switch (UserManager.create(this).getPageStyle()) {
            case 1:
                cb_list.setBackgroundResource(R.mipmap.style_check);
                cb_grid.setBackgroundResource(R.mipmap.style_uncheck);
                cb_youth.setBackgroundResource(R.mipmap.style_uncheck);
                style = 1;
                break;
            case 2:
                cb_list.setBackgroundResource(R.mipmap.style_uncheck);
                cb_grid.setBackgroundResource(R.mipmap.style_check);
                cb_youth.setBackgroundResource(R.mipmap.style_uncheck);
                style = 2;
                break;
            case 3:
                cb_list.setBackgroundResource(R.mipmap.style_uncheck);
                cb_grid.setBackgroundResource(R.mipmap.style_uncheck);
                cb_youth.setBackgroundResource(R.mipmap.style_check);
                style = 3;
                break;
            default:
                cb_list.setBackgroundResource(R.mipmap.style_uncheck);
                cb_grid.setBackgroundResource(R.mipmap.style_uncheck);
                cb_youth.setBackgroundResource(R.mipmap.style_uncheck);
                style = 4;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.type_list:
                cb_list.setBackgroundResource(R.mipmap.style_check);
                cb_grid.setBackgroundResource(R.mipmap.style_uncheck);
                cb_youth.setBackgroundResource(R.mipmap.style_uncheck);
                style = 1;
                break;
            case R.id.type_grid:
                cb_list.setBackgroundResource(R.mipmap.style_uncheck);
                cb_grid.setBackgroundResource(R.mipmap.style_check);
                cb_youth.setBackgroundResource(R.mipmap.style_uncheck);
                style = 2;
                break;
            case R.id.type_grid_samll:
                cb_list.setBackgroundResource(R.mipmap.style_uncheck);
                cb_grid.setBackgroundResource(R.mipmap.style_uncheck);
                cb_youth.setBackgroundResource(R.mipmap.style_check);
                style = 3;
                break;
            default:
                // Any other view id clears every indicator and still saves style 4 through
                // setStyle.
                cb_list.setBackgroundResource(R.mipmap.style_uncheck);
                cb_grid.setBackgroundResource(R.mipmap.style_uncheck);
                cb_youth.setBackgroundResource(R.mipmap.style_uncheck);
                style = 4;
                break;
        }
        // Runs after every click, so a single tap both saves the choice and leaves the screen;
        // there is no separate confirm step.
        setStyle();
    }

    private void setStyle() {
        UserManager.create(this).setPageStule(style);
        startActivity(new Intent(this,MainActivity.class));
        finish();
    }
}
