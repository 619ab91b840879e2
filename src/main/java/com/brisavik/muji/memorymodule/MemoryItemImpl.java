package com.brisavik.muji.memorymodule;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brisavik.muji.memorymodule.activity.NewMemoryActivity;
import com.valrarix.demo.underlyinginterface.BaseItemFather;

/**
 * 训记忆 tile: opens a new reminder.
 */
public class MemoryItemImpl extends BaseItemFather {
    private final int memoryLayout = R.layout.memory_item_list_mode;
    private final Integer gridSamllLayout = R.layout.memory_samll_grid_item;

    public MemoryItemImpl(Context c, String vipStatus) {
        super(c, vipStatus);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.memory_lin) {
            v.getContext().startActivity(new Intent(v.getContext(), NewMemoryActivity.class));
        }
    }

    @Override
    public int getLayout() {
        return memoryLayout;
    }

    @Override
    public int getGridSamllLayout() {
        return gridSamllLayout;
    }
}
