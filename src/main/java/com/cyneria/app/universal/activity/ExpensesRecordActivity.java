/*
 * Loads the user's spending records from the server into a list, or shows an empty-state text when
 * there are none. initView runs before the request so the adapter already exists when the callback
 * fills it. A progress dialog covers the request, and each of the three callbacks dismisses it.
 */
package com.cyneria.app.universal.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyneria.app.universal.R;
import com.cyneria.app.universal.adapter.ExpensesRecordAdapter;
import com.valrarix.demo.baseutils.activity.BaseActivity;
import com.valrarix.demo.baseutils.bean.ExpensesRecord;
import com.valrarix.demo.baseutils.util.JsonUtils;
import com.valrarix.demo.httputils.callback.SssAjaxCallBack;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;

import java.util.ArrayList;
import java.util.List;

public class ExpensesRecordActivity extends BaseActivity {
    private ListView listView;
    private TextView textView;
    private List<ExpensesRecord> recordList;
    private ExpensesRecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expenses_record);
        initView();
        getExpensesRecord();
    }

    private void initView(){
        textView = (TextView) findViewById(R.id.tv_null);
        listView = (ListView) findViewById(R.id.list);
        // Starts empty so the list view is attached before any data arrives.
        recordList = new ArrayList<>();
        adapter = new ExpensesRecordAdapter(recordList,this);
        listView.setAdapter(adapter);

    }

    private void getExpensesRecord(){
        showProgressDialog("正在获取消费记录");
        SssHttpClientImpl.getInstance().getExpensesRecord(new SssAjaxCallBack() {
            @Override
            public void onReceiveData(String data, String msg) {
                Log.e("获取消费记录",""+data);
                // The parsed list replaces recordList and reaches the adapter through setList; a
                // null or empty result hides the list and shows tv_null instead.
                recordList = JsonUtils.parseList(data,ExpensesRecord.class);
                if (recordList != null  && recordList.size() > 0){
                    adapter.setList(recordList);
                    listView.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.GONE);
                }else {
                    listView.setVisibility(View.GONE);
                    textView.setVisibility(View.VISIBLE);
                }
                cancelProgressDialog();
            }

            @Override
            public void onReceiveError(int errorCode, String msg) {
                // On either failure only a toast appears; list and empty-text visibility stay as
                // the layout set them.
                showToast("获取消费记录失败！");
                cancelProgressDialog();
            }

            @Override
            public void onConnectServerFailed(int errorCode, String msg) {
                showToast("连接服务器失败！");
                cancelProgressDialog();
            }
        });
    }
}
