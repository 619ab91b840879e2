package com.cyneria.app.universal.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyneria.app.universal.R;
import com.cyneria.app.universal.activity.PaymentDetailsActivity;
import com.cyneria.app.universal.bean.OpenVip;
import com.valrarix.demo.baseutils.adapter.ListBaseAdapter;

import java.util.List;

/**
 * The VIP plans; a tap on a plan opens PaymentDetailsActivity with it as "vip".
 */
public class OpenVipAdapter extends ListBaseAdapter<OpenVip> {

    public OpenVipAdapter(List<OpenVip> list, Context context) {
        super(context, list);
    }

    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.list_item_open_vip, parent, false);
        }
        final OpenVip vip = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(vip.getName());
        ((TextView) convertView.findViewById(R.id.tv_price)).setText(vip.getPrice() + "元");
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), PaymentDetailsActivity.class).putExtra("vip", vip));
            }
        });
        return convertView;
    }
}
