/*
 * Browses a referral tree one level at a time. Each level is fetched by its recommend code and a
 * page number and shown in a pull-to-refresh list. recomNumList and userList work as parallel
 * stacks of codes and display names for the path from the user down to the current level. Tapping
 * a row pushes that row's code and name, and back pops one level or finishes at the root. Every
 * load reads pageNum and the top code, so both must be set before getListContent is called.
 */
package com.cyneria.app.universal.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyneria.app.universal.R;
import com.cyneria.app.universal.adapter.PromotionStatisticsAdapter;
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

public class PromotionStatisticsActivity extends BaseActivity {
    private TextView tv_path;
    private TextView tv_count;
    private TextView tv_recount;
    private TextView tv_degree;
    private TextView tv_popularize;
    private TextView tv_popularize_list;
    private PullToRefreshListView listView;
    private List<PromotionStatistics> list;
    private PromotionStatisticsAdapter adapter;
    /**
     * Page 0 is the first page. Pull-down resets it to 0, and pull-up advances it by one; a next
     * page that fails to load takes it back by one.
     */
    private int pageNum = 0;
    private ClientUser clientUser;
    /**
     * Code of the level now shown. Pushes, error pops and back keep it equal to the top of
     * recomNumList.
     */
    private String RecommendNum;

    /**
     * Starts with the user's own code, and userList starts with the user's name from
     * showCurrentName. Both stacks then grow and shrink together, so their sizes match.
     */
    private List<String> recomNumList;
    private List<String> userList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_statistics);
        clientUser = UserManager.create(this).getClientUser();
        RecommendNum =clientUser.getRecommendNum();
        recomNumList=new ArrayList<String>();
        recomNumList.add(RecommendNum);
        userList = new ArrayList<>();
        // showCurrentName must run before the first load, because the response handler reads the
        // last entry of userList.
        initView();
        showCurrentName();
        showPath();
        list = new ArrayList<>();
        getListContent();
    }

    private void initView() {
        tv_count = (TextView) findViewById(R.id.count);
        tv_recount = (TextView) findViewById(R.id.RefereeCount);
        tv_degree = (TextView) findViewById(R.id.Degree);
        tv_popularize = (TextView) findViewById(R.id.current_popularize);
        tv_popularize_list = (TextView) findViewById(R.id.current_popularize_list);
        tv_path = (TextView) findViewById(R.id.current_path);
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        // BOTH lets a pull-down reload the first page and a pull-up fetch the next one.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (refreshView.isHeaderShown()) {
                    pageNum = 0;
                    getListContent();
                } else {
                    pageNum++;
                    getListContent();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions run one ahead of list, so position-1 indexes the tapped item;
                // for example, tapping position 1 opens list.get(0).
                RecommendNum=list.get(position-1).getRecommendNum();//下级code
                recomNumList.add(RecommendNum);//存储当前层级code
                // If both nickname and account are empty, an empty name is pushed so the two
                // stacks stay the same size.
                String name = "";
                if(!TextUtils.isEmpty(list.get(position-1).getNickName())) {   //优先使用 nickname，其次 account
                    name = list.get(position-1).getNickName();
                }else if(!TextUtils.isEmpty(list.get(position-1).getAccount())){
                    name = list.get(position-1).getAccount();
                }
                userList.add(name);//存储名字信息
                // A drill-down starts the child level at page 0, so a successful load also clears
                // the parent's rows.
                pageNum = 0;
                getListContent();
            }
        });
    }

    private void getListContent() {
        showProgressDialog("正在加载数据...");
        SssHttpClientImpl.getInstance().getRefereeList(RecommendNum,pageNum + "", new
                SssAjaxCallBack() {
                    @Override
                    public void onReceiveData(String data, String msg) {
                        // Bad JSON or a missing key lands in the catch, which returns before the
                        // rows are touched.
                        JSONArray jsonArray = null;
                        try {
                            JSONObject jsonObject=new JSONObject(data);
                            jsonArray = jsonObject.getJSONArray("objlist");
                            tv_count.setText(jsonObject.getString("Count"));
                            tv_recount.setText(jsonObject.getString("RefereeCount"));
                            tv_degree.setText(jsonObject.getString("Degree"));
                            // Both headings name the top of userList, which is the level whose
                            // data just arrived.
                            tv_popularize.setText("【"+userList.get(userList.size()-1)+"】的推广信息");
                            tv_popularize_list.setText("【"+userList.get(userList.size()-1)+"】的下级推广列表");
                            showPath();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            cancelProgressDialog();
                            listView.onRefreshComplete();
                            return;
                        }

                        // Page 0 replaces the rows and later pages append. For example, page 2
                        // adds its rows after those of pages 0 and 1.
                        if (pageNum == 0) {
                            list.clear();
                        }
                        List<PromotionStatistics> remote = JsonUtils.parseList(jsonArray.toString(),PromotionStatistics.class);
                        list.addAll(remote);
                        // One adapter on the same list, so a next page keeps the scroll position.
                        if (adapter == null) {
                            adapter = new PromotionStatisticsAdapter(list, getActivity());
                            listView.setAdapter(adapter);
                        }
                        adapter.notifyDataSetChanged();
                        cancelProgressDialog();
                        listView.onRefreshComplete();
                    }

                    @Override
                    public void onReceiveError(int errorCode, String msg) {
                        showToast(msg);
                        cancelProgressDialog();
                        listView.onRefreshComplete();
                        // A next page that failed is asked for again by the next pull-up. On error
                        // code 1 for a first page after drilling down, the level just pushed is
                        // popped. RecommendNum and the name then return to the parent. The root
                        // level is never popped here.
                        if (pageNum > 0) {
                            pageNum--;
                        } else if(errorCode==1&&recomNumList.size()>1&&userList.size()>1){
                            recomNumList.remove(recomNumList.size()-1);
                            RecommendNum=recomNumList.get(recomNumList.size()-1);
                            userList.remove(userList.size()-1);
                        }


                    }

                    @Override
                    public void onConnectServerFailed(int errorCode, String msg) {
                        showToast("连接服务器失败" + msg);
                        cancelProgressDialog();
                        listView.onRefreshComplete();
                        if (pageNum > 0) {
                            pageNum--;
                        }
                    }
                });
    }

    /**
     * 显示层级信息
     */
    public void showPath(){
        // Joins userList with arrows: names A, B and C give 层级：A-->B-->C, and a lone root gives
        // just its name.
        String path="层级：";
        for(int i=0;i<userList.size();i++){
            path+=userList.get(i);
            if(i!=userList.size()-1){
                path+="-->";
            }
        }
        tv_path.setText(path);
    }

    /**
     * 显示自己的名字
     */
    public void showCurrentName(){
        // Names fall back from nickname to real name to account, and the account is used even when
        // empty. The result becomes the root of userList.
        String name = "";
        if(!TextUtils.isEmpty(clientUser.getNickName())){
            name = clientUser.getNickName();
        }else if(!TextUtils.isEmpty(clientUser.getRealName())){
            name = clientUser.getRealName();
        }else{
            name = clientUser.getAccount();
        }
        userList.add(name);
        tv_popularize.setText(name + "的推广信息");
        tv_popularize_list.setText(name + "的下级推广列表");
    }
    /**
     * The title bar's left button and the system back key share the same one-level-at-a-time back
     * behaviour.
     */
    @Override
    public void onLeftClick(View v) {
        back();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * At the root, back leaves the screen. Deeper down, it pops one level from both stacks and
     * reloads the parent from page 0.
     */
    private void back(){
        if(recomNumList.size()==1){
            finish();
        }else{
            recomNumList.remove(recomNumList.size()-1);
            RecommendNum=recomNumList.get(recomNumList.size()-1);
            userList.remove(userList.size()-1);
            pageNum = 0;
            getListContent();
        }
    }
}
