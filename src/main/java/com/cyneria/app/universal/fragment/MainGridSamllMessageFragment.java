package com.cyneria.app.universal.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brisavik.muji.memorymodule.activity.NewMemoryActivity;
import com.cyneria.app.universal.R;
import com.valrarix.demo.baseutils.adapter.ListBaseAdapter;
import com.valrarix.demo.baseutils.bean.Memory;
import com.valrarix.demo.baseutils.fragment.BaseFragment;
import com.valrarix.demo.baseutils.util.JsonUtils;
import com.valrarix.demo.httputils.callback.SssAjaxCallBack;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;

import java.util.List;

/**
 * 消息 tab: the user's reminders from the server; a tap opens one in NewMemoryActivity to edit
 * or delete it.
 */
public class MainGridSamllMessageFragment extends BaseFragment {

    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mian_grid_samll_message, container, false);
        listView = (ListView) view.findViewById(R.id.list);
        listView.setEmptyView(view.findViewById(R.id.empty_view));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Memory.selectedMemory = (Memory) parent.getItemAtPosition(position);
                Intent intent = new Intent(getActivity(), NewMemoryActivity.class);
                intent.putExtra("isEdit", true);
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Loads on every return, so an edited or deleted reminder shows as it now is.
     */
    @Override
    public void onResume() {
        super.onResume();
        SssHttpClientImpl.getInstance().getMemoryList(new SssAjaxCallBack() {
            @Override
            public void onReceiveData(String data, String msg) {
                listView.setAdapter(new MemoryAdapter(listView.getContext(), JsonUtils.parseList(data, Memory.class)));
            }

            @Override
            public void onReceiveError(int errorCode, String msg) {
                Toast.makeText(listView.getContext(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onConnectServerFailed(int errorCode, String msg) {
                Toast.makeText(listView.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static class MemoryAdapter extends ListBaseAdapter<Memory> {

        MemoryAdapter(Context context, List<Memory> list) {
            super(context, list);
        }

        @Override
        public View initView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getInflater().inflate(R.layout.list_item_memory, parent, false);
            }
            Memory memory = getItem(position);
            TextView content = ViewHolder.get(convertView, R.id.tv_content);
            content.setText(memory.Content);
            TextView time = ViewHolder.get(convertView, R.id.tv_time);
            time.setText(memory.ReminderNickName + "  " + memory.StartDate.substring(0, 10) + " 至 "
                    + memory.EndDate.substring(0, 10) + "  " + memory.ReminderTime.substring(0, 5));
            return convertView;
        }
    }
}
