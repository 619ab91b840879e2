/*
 * Shows the user's promotion tree one level at a time. It starts from the logged-in user's
 * recommend number, loads that user's direct referees page by page, and lets the user tap a
 * referee to go down a level or press back to go up one. Two stacks hold the path down the tree:
 * recomNumList holds recommend numbers and userList holds display names. RecommendNum always
 * mirrors the top of recomNumList, and the path label is built from userList. Every request goes
 * through getListContent using the current RecommendNum and pageNum, so callers set both first.
 * Page 0 replaces the shown list and later pages append to it.
 */
package welnevio.asj.com.cyneria_general.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valrarix.demo.baseutils.activity.BaseActivity;
import com.valrarix.demo.baseutils.bean.ClientUser;
import com.valrarix.demo.baseutils.bean.PromotionStatistics;
import com.valrarix.demo.baseutils.manager.UserManager;
import com.valrarix.demo.baseutils.util.JsonUtils;
import com.valrarix.demo.httputils.callback.SssAjaxCallBack;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import welnevio.asj.com.cyneria_general.R;
import welnevio.asj.com.cyneria_general.adapter.PromotionStatisticsAdapter;

/**
 *推广统计
 *
 */

public class PromotionStatisticsActivity extends BaseActivity{
    /**
     * Read once in onCreate to get the root recommend number and the root display name.
     */
    private ClientUser clientUser;
    /**
     * The first element is the logged-in user and the last is the level on screen; back() pops one
     * entry, and finishes the screen when only the root is left.
     */
    private List<String> recomNumList;//下级推广码集合
    private PromotionStatisticsAdapter adapter;
    /**
     * Backing data for the adapter; cleared when page 0 arrives and appended to for later pages.
     */
    private List<PromotionStatistics> list;
    private PullToRefreshListView listView;
    private TextView tv_count,tv_recount,tv_degree,tv_popularize,tv_popularize_list,tv_path;
    /**
     * Grows and shrinks in step with recomNumList; its last entry labels the headings, and all
     * entries together form the path label.
     */
    private List<String> userList;//下级用户名集合
    /**
     * Zero-based page index, sent to the server as a string.
     */
    private int pageNum = 0;
    /**
     * Recommend number whose referees are requested; after onCreate, a row click or back(), it
     * equals the last element of recomNumList.
     */
    private String RecommendNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_statistics);
        clientUser = UserManager.create(this).getClientUser();
        RecommendNum = clientUser.getRecommendNum();
        Log.e("RecommendNum",""+RecommendNum);
        // The root level is pushed before any request, so recomNumList has exactly one entry and
        // back() will finish from here.
        recomNumList = new ArrayList<>();
        recomNumList.add(RecommendNum);
        userList = new ArrayList<>();
        initView();
        // Must run before showPath and before any response arrives, because both read userList and
        // the response handler reads its last element.
        showCurrentName();
        showPath();
        list = new ArrayList<>();
        getListContent();
    }

    private void initView(){
        tv_count = (TextView) findViewById(R.id.count);//推广人数
        tv_recount = (TextView) findViewById(R.id.RefereeCount);//一级人数
        tv_degree = (TextView) findViewById(R.id.Degree);//推广层级
        tv_popularize= (TextView) findViewById(R.id.current_popularize);//用户推广信息
        tv_popularize_list= (TextView) findViewById(R.id.current_popularize_list);//用户下级推广
        tv_path= (TextView) findViewById(R.id.current_path);//用户当前位置
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        // BOTH enables pull-down, which reloads the first page, and pull-up, which loads the next
        // page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // isHeaderShown tells a pull-down (header visible) from a pull-up (footer
                // visible).
                if (refreshView.isHeaderShown())
                {
                    Log.e("onPullDownToRefresh", "onPullDownToRefresh————————下拉刷新");
                    pageNum = 0;
                    getListContent();
                }
                else
                {
                    Log.e("onPullUpToRefresh", "onPullUpToRefresh-----------上拉加载");
                    pageNum ++;
                    getListContent();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row is read from list at position - 1, which accounts for one
                // leading row in the list view ahead of the data.
                RecommendNum = list.get(position-1).getRecommendNum();
                recomNumList.add(RecommendNum);
                // The name falls back from nickname to account to an empty string; it is pushed
                // even when empty, so userList keeps the same length as recomNumList.
                String name = "";
                if(!TextUtils.isEmpty(list.get(position-1).getNickName())){
                    name = list.get(position-1).getNickName();
                }else if(!TextUtils.isEmpty(list.get(position-1).getAccount())){
                    name = list.get(position-1).getAccount();
                }
                userList.add(name);
                Log.e("当前用户推荐码",RecommendNum);
                // Resetting to page 0 makes the new referee's list replace the old one rather than
                // append to it.
                pageNum = 0;
                getListContent();
            }
        });
    }

    private void getListContent(){
        showProgressDialog("正在加载数据...");
        // Result handling depends on pageNum at the moment the response arrives, not when the
        // request was sent.
        SssHttpClientImpl.getInstance().getRefereeList(RecommendNum, pageNum + "", new SssAjaxCallBack() {
            @Override
            public void onReceiveData(String data, String msg) {
                Log.e("getListContent_onReceiveData",data);
                JSONArray jsonArray = null;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // The response must be an object with an "objlist" array and "Count",
                    // "RefereeCount" and "Degree" values; a missing key throws JSONException.
                    jsonArray = jsonObject.getJSONArray("objlist");
                    tv_count.setText(jsonObject.getString("Count"));
                    tv_recount.setText(jsonObject.getString("RefereeCount"));
                    tv_degree.setText(jsonObject.getString("Degree"));
                    // The headings name the level now shown, which is the last entry in userList.
                    tv_popularize.setText(userList.get(userList.size()-1)+"的推广信息");
                    tv_popularize_list.setText(userList.get(userList.size()-1)+"的下级推广列表");
                    showPath();
                } catch (JSONException e) {
                    // On a parse failure the dialog and the refresh indicator are closed and the
                    // list is left unchanged.
                    e.printStackTrace();
                    cancelProgressDialog();
                    listView.onRefreshComplete();
                    return;
                }
                // For example, pull-down sets page 0 and the list is cleared and refilled, while
                // pull-up to page 2 appends page 2's items after pages 0 and 1.
                if(pageNum == 0){
                    list.clear();
                }
                list.addAll(JsonUtils.parseList(jsonArray.toString(), PromotionStatistics.class));
                // A new adapter is built and set on every successful response.
                adapter = new PromotionStatisticsAdapter(list,getActivity());
                listView.setAdapter(adapter);
                cancelProgressDialog();
                listView.onRefreshComplete();
            }

            @Override
            public void onReceiveError(int errorCode, String msg) {
                Log.e("onReceiveError",msg);
                showToast(msg);
                cancelProgressDialog();
                listView.onRefreshComplete();
                // A failed pull-up asks for the same page again the next time.
                if(pageNum > 0){
                    pageNum--;
                }
            }

            @Override
            public void onConnectServerFailed(int errorCode, String msg) {
                Log.e("onConnectServerFailed",msg);
                showToast(msg);
                cancelProgressDialog();
                listView.onRefreshComplete();
                if(pageNum > 0){
                    pageNum--;
                }
            }
        });
    }

    /**
     * 显示用户的推广位置
     */
    public void showPath(){
        // Joins the names with "-->"; for example, names A, B, C give "当前位置：A-->B-->C", and a
        // single name gives no arrow.
        String path = "当前位置：";
        for (int i = 0; i < userList.size(); i++) {
            path = path + userList.get(i);
            if(i != userList.size() - 1){
                path = path + "-->";
            }
        }
        tv_path.setText(path);
    }

    /**
     * 显示当前用户姓名
     */
    public void showCurrentName(){
            // Falls back from nickname to real name to account.
            String name;
            if (! TextUtils.isEmpty(clientUser.getNickName())) {
                name = clientUser.getNickName();
            } else if (! TextUtils.isEmpty(clientUser.getRealName())) {
                name = clientUser.getRealName();
            } else {
                name = clientUser.getAccount();
            }
        // This becomes the root entry of userList, paired with the root recommend number pushed in
        // onCreate.
        userList.add(name);
        tv_popularize.setText(name+"的推广信息");
        tv_popularize_list.setText(name+"的下级推广列表");
        }

    @Override
    public void onLeftClick(View v) {
        // The toolbar's left button and the system back key both go up one level instead of
        // leaving the screen directly.
        back();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * 返回上级
     */
    private void back(){
        Log.e("返回上一级，","当前第："+recomNumList.size()+"级");
        // At the root level the screen finishes; otherwise both stacks are popped together so they
        // stay aligned.
        if(recomNumList.size()==1){
            finish();
        }else {
            recomNumList.remove(recomNumList.size()-1);
            // Read after the removal, so it is the parent's recommend number; the parent's list is
            // then reloaded from page 0.
            RecommendNum = recomNumList.get(recomNumList.size()-1);
            userList.remove(userList.size()-1);
            pageNum = 0;
            getListContent();
        }
    }

}
