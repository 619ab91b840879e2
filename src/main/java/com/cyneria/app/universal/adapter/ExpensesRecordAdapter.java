package com.cyneria.app.universal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyneria.app.universal.R;
import com.valrarix.demo.baseutils.adapter.ListBaseAdapter;
import com.valrarix.demo.baseutils.bean.ExpensesRecord;

import java.util.List;

/**
 * The paid VIP orders: plan, for whom, amount and time.
 */
public class ExpensesRecordAdapter extends ListBaseAdapter<ExpensesRecord> {

    public ExpensesRecordAdapter(List<ExpensesRecord> list, Context context) {
        super(context, list);
    }

    /** Shows these records in place of the ones before. */
    public void setList(List<ExpensesRecord> list) {
        getList().clear();
        getList().addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.list_item_expenses_record, parent, false);
        }
        ExpensesRecord record = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(record.getName());
        ((TextView) convertView.findViewById(R.id.tv_object)).setText("开通对象：" + record.getObject());
        ((TextView) convertView.findViewById(R.id.tv_money)).setText("消费：" + record.getMoney() + "元");
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(record.getTime());
        return convertView;
    }
}
