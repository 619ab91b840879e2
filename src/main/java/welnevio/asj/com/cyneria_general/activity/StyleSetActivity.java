/*
 * Lets the user pick one of three page styles and saves the pick through UserManager. Each style
 * has a TextView whose background swaps between a checked and an unchecked image. onCreate marks
 * the stored style, and each of the three type rows re-marks the views and updates the pending
 * style field. Only style_ok writes that field back, then starts MainActivity and finishes this
 * screen. Leaving the screen any other way stores nothing.
 */
package welnevio.asj.com.cyneria_general.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valrarix.demo.baseutils.activity.BaseActivity;
import com.valrarix.demo.baseutils.manager.UserManager;

import welnevio.asj.com.cyneria_general.R;

public class StyleSetActivity extends BaseActivity {
    private TextView cb_list;
    private TextView cb_grid;
    private TextView cb_youth;
    /**
     * Pending choice, kept in step with the check images: 1 for type_list, 2 for type_grid, 3 for
     * type_grid_samll. It starts at 1, so a stored value outside 1 to 3, which matches no case
     * below, leaves every view unmarked and still saves as 1 on confirm.
     */
    private int style = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style_set);
        cb_list = (TextView) findViewById(R.id.cb_list);
        cb_grid = (TextView) findViewById(R.id.cb_grid);
        cb_youth = (TextView) findViewById(R.id.cb_youth);
        // The activity is the listener for all four views, and onClick tells them apart by id.
        findViewById(R.id.type_list).setOnClickListener(this);
        findViewById(R.id.type_grid).setOnClickListener(this);
        findViewById(R.id.type_grid_samll).setOnClickListener(this);
        findViewById(R.id.style_ok).setOnClickListener(this);
        // Seeds both the images and the pending style from the stored value, so confirming without
        // a tap saves the same style back.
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
        }
    }

    @Override
    public void onClick(View v) {
        // The base class gets each click first; the switch then acts only on the four ids
        // registered in onCreate.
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
            case R.id.style_ok:
                // The pending style is written only here, after which MainActivity is started and
                // finish drops this picker from the back stack.
                UserManager.create(this).setPageStule(style);
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
        }
    }
}
