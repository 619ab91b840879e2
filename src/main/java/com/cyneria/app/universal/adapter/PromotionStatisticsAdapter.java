package com.cyneria.app.universal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyneria.app.universal.R;
import com.valrarix.demo.baseutils.adapter.ListBaseAdapter;
import com.valrarix.demo.baseutils.bean.PromotionStatistics;

import java.util.List;

/**
 * One referee a row: the name (nickname, else account) and the referee's own counts.
 */
public class PromotionStatisticsAdapter extends ListBaseAdapter<PromotionStatistics> {

    public PromotionStatisticsAdapter(List<PromotionStatistics> list, Context context) {
        super(context, list);
    }

    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.list_item_promotion_statistics, parent, false);
        }
        PromotionStatistics item = getItem(position);
        TextView name = ViewHolder.get(convertView, R.id.tv_name);
        TextView counts = ViewHolder.get(convertView, R.id.tv_counts);
        name.setText(TextUtils.isEmpty(item.getNickName()) ? item.getAccount() : item.getNickName());
        counts.setText("直接推广" + item.getxCount() + "人  推广总数" + item.getxRefereeCount()
                + "人  层级" + item.getxDegree());
        return convertView;
    }
}
