/*
 * Provides a generic pull-to-refresh list fragment whose subclasses supply loadData, row views and
 * item clicks. This class owns the rest of the screen: loading, empty and no-network views, a
 * first-run hint image, an add-friend button, and a banner for the first pending friend invitation
 * with agree and refuse actions. initView is the refresh entry point and runs on resume, on each
 * connectivity broadcast and on pull-down; it requires a logged-in user, updates NetWorkAvailable,
 * calls loadData and fetches invitations. mList and pageNo are kept across recreation in the
 * saved-state bundle, and onActivityCreated either reuses the restored list or loads a fresh one.
 */
package com.welnevio.qnapex.familymodule.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valrarix.demo.baseutils.adapter.ListBaseAdapter;
import com.valrarix.demo.baseutils.bean.ManagerContacts;
import com.valrarix.demo.baseutils.manager.UserManager;
import com.valrarix.demo.baseutils.util.FinalBitmapUtils;
import com.valrarix.demo.baseutils.util.JsonUtils;
import com.valrarix.demo.baseutils.util.NetWorkAvailable;
import com.valrarix.demo.httputils.callback.SssAjaxCallBack;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;
import com.welnevio.qnapex.familymodule.R;
import com.welnevio.qnapex.familymodule.activity.RegisterSwicth;

import java.util.ArrayList;
import java.util.List;

/**
 * T must be Parcelable so that mList can be written to the saved-state bundle as a parcelable
 * array list.
 */
public abstract class ListBaseFragment<T extends Parcelable> extends Fragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Bundle keys for the saved list and the page number.
     */
    private static final String KEY_DATA = "data";
    private static final String KEY_PAGE_NO = "page";
    public View mLoadingView;
    public View mNetErrorView;
    public View mEmptyView;
    public View mRequestView;
    public PullToRefreshListView mListView;
    public ListBaseAdapter<T> mAdapter;
    public List<T> mList;
    /**
     * The page counter is reset to 0 on pull-down and on an empty start, incremented on pull-up,
     * and saved with the instance state.
     */
    public int pageNo;
    public ImageView requsericon;
    public TextView requsername;
    public ImageView addFriend;
    public Button btnAgree;
    public Button btnRefuse;
    /**
     * Created and registered with the host activity in onCreate and unregistered in onDetach; each
     * connectivity change reruns initView.
     */
    BroadcastReceiver netWorkBroadcast;
    public TextView title;

    public ScrollView scrollPro;
    public ImageView imgpro;

    /**
     * Details of the first pending invitation, cached by initView; agreeRequset sends phone and
     * refuseRequset sends userid.
     */
    private String phone = "";
    private String userid = "";
    private String photo = "";
    private String name = "";

    List<ManagerContacts> requestList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A raw ArrayList keeps the ArrayList cast in onSaveInstanceState valid until a subclass
        // assigns another list.
        mList = new ArrayList();
        netWorkBroadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                initView();
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(netWorkBroadcast, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLoadingView = view.findViewById(R.id.loading);
        mEmptyView = view.findViewById(R.id.empty);
        mNetErrorView = view.findViewById(R.id.break_net_lin);
        mRequestView = view.findViewById(R.id.add_friend_lin);
        // The invitation banner starts hidden; initView shows it only when the bind list has at
        // least one entry.
        mRequestView.setVisibility(View.GONE);
        requsericon = (ImageView) view.findViewById(R.id.iv_usericon_request);
        requsername = (TextView) view.findViewById(R.id.tv_name_request);
        btnAgree = (Button) view.findViewById(R.id.btn_agree);
        btnRefuse = (Button) view.findViewById(R.id.btn_refuse);
        scrollPro = (ScrollView) view.findViewById(R.id.scroll_img);
        imgpro = (ImageView) view.findViewById(R.id.pro_img);
        // Tapping the hint image hides it and calls setFriendFirst; whether it appears when the
        // view is created depends on isFriendFirst just below.
        imgpro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollPro.setVisibility(View.GONE);
                UserManager.create(getActivity()).setFriendFirst();
            }
        });
        if (UserManager.create(getActivity()).isFriendFirst()) {
            scrollPro.setVisibility(View.VISIBLE);
        } else {
            scrollPro.setVisibility(View.GONE);
        }
        title = (TextView) view.findViewById(R.id.tv_title);
        title.setText("亲友");

        addFriend = (ImageView) view.findViewById(R.id.iv_add_friend);
        addFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding a friend requires a logged-in user; otherwise a login prompt toast is
                // shown.
                if (UserManager.create(getActivity()).getClientUser() != null) {
                    getActivity().startActivity(new Intent(getActivity(), RegisterSwicth.class));
                } else {
                    Toast.makeText(getActivity(), "请先登录！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeRequset();
            }
        });
        btnRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refuseRequset();
            }
        });


        // The list gets the empty view, this fragment as its refresh and item-click listener, and
        // the subclass's refresh mode. These view fields must be bound before initView runs from
        // onResume.
        mListView = (PullToRefreshListView) view.findViewById(R.id.list);
        mListView.setEmptyView(mEmptyView);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setMode(getRefreshMode());
    }

    @Override
    public void onResume() {
        super.onResume();
        initView();
    }

    /**
     * When no user is logged in, the list is shown with a login prompt as its empty text, and both
     * the network check and loading are skipped.
     */
    void initView() {
        if (UserManager.create(getActivity()).getClientUser() == null) {
            setEmptyMessage("数据为空！\n\n请登陆！");
            mListView.setEmptyView(mEmptyView);
            showList();
            return;
        }
        // Updates the static NetWorkAvailable.netAvailable flag, which this class and loadData
        // read.
        NetWorkAvailable.isNetworkAvailable(getActivity());
        if (NetWorkAvailable.netAvailable) {
            title.setText("亲友");
            loadData();
            mNetErrorView.setVisibility(View.GONE);
            //获取亲友邀请列表
            SssHttpClientImpl.getInstance().getBindList(new SssAjaxCallBack() {
                @Override
                public void onReceiveData(final String data, final String msg) {
                    requestList = JsonUtils.parseList(data, ManagerContacts.class);
                    if (requestList.size() > 0) {
                        mRequestView.setVisibility(View.VISIBLE);
                        phone = requestList.get(0).Account;
                        name = requestList.get(0).RealName;
                        userid = requestList.get(0).UserId;
                        photo = requestList.get(0).Photo;
                        if (!TextUtils.isEmpty(name)) {
                            requsername.setText(name + "(" + phone + ")");
                        } else {
                            requsername.setText(phone);
                        }
                        FinalBitmapUtils.displayAvatar(requsericon, photo, getActivity());
                    } else {
                        mRequestView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onReceiveError(final int errorCode, final String msg) {
                }

                @Override
                public void onConnectServerFailed(int errorCode, String msg) {

                }
            });
        } else {
            // Offline, loadData is not called from here, so the list keeps its current rows; only
            // the title suffix and the error banner change.
            title.setText("亲友(无连接)");
            mNetErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getActivity().unregisterReceiver(netWorkBroadcast);
    }

    /**
     * Accepts the cached invitation by phone; on success loadData reloads the list and the banner
     * is hidden. The network check relies on the flag as last updated by initView.
     */
    public void agreeRequset() {
        if (NetWorkAvailable.netAvailable) {
            SssHttpClientImpl.getInstance().agreeBind(phone, "true", "true", "true", new SssAjaxCallBack() {
                @Override
                public void onReceiveData(final String data, final String msg) {
                    Toast.makeText(getActivity(), "添加亲友成功！", Toast.LENGTH_SHORT).show();
                    loadData();
                    mRequestView.setVisibility(View.GONE);
                }

                @Override
                public void onReceiveError(final int errorCode, final String msg) {
                    Toast.makeText(getActivity(), "添加亲友失败！", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onConnectServerFailed(int errorCode, String msg) {
                    Toast.makeText(getActivity(), "添加亲友失败！", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(getActivity(), "请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rejects the cached invitation by userid and hides the banner on success, without reloading
     * the list.
     */
    public void refuseRequset() {
        if (NetWorkAvailable.netAvailable) {
            SssHttpClientImpl.getInstance().refuseBind(userid, new SssAjaxCallBack() {
                @Override
                public void onReceiveData(final String data, final String msg) {
                    mRequestView.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "拒绝添加亲友！", Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onReceiveError(final int errorCode, final String msg) {
                    Toast.makeText(getActivity(), "拒绝添加亲友失败！", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onConnectServerFailed(int errorCode, String msg) {
                    Toast.makeText(getActivity(), "拒绝添加亲友失败！", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(getActivity(), "请连接网络！", Toast.LENGTH_SHORT).show();
        }
    }

    public abstract void loadData();

    public abstract View getView(int position, View convertView, ViewGroup parent);

    public abstract void onItemClick(AdapterView<?> parent, View view, int position, long id);

    public void setEmptyMessage(CharSequence msg) {
        ((TextView) mEmptyView).setText(msg);
    }

    /**
     * The default mode allows pull-down only, so onPullUpToRefresh fires only for a subclass that
     * returns a mode which also pulls from the end.
     */
    public PullToRefreshBase.Mode getRefreshMode() {
        return PullToRefreshBase.Mode.PULL_FROM_START;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A saved list and page are restored first. A missing or empty list resets pageNo and
        // starts a load; a restored list gets a fresh adapter and is shown at once, without
        // waiting for a request.
        if (savedInstanceState != null) {
            mList = savedInstanceState.getParcelableArrayList(KEY_DATA);
            pageNo = savedInstanceState.getInt(KEY_PAGE_NO);
        }
        if (mList == null || mList.isEmpty()) {
            pageNo = 0;
            loadData();
        } else {
            mAdapter = newAdapter();
            mListView.setAdapter(mAdapter);
            showList();
        }
    }

    @SuppressWarnings("unchecked")
    public T getItem(int position) {
        // Reads through the ListView's own adapter, so position is counted as the ListView counts
        // it.
        return (T) mListView.getRefreshableView().getAdapter().getItem(position);
    }

    public void showList() {
        mLoadingView.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
    }

    /**
     * The anonymous adapter sends row views, view types and count back to this fragment. The count
     * therefore comes from the current mList field even after a subclass assigns a new list,
     * although the list at creation time is also passed to the constructor.
     */
    public ListBaseAdapter<T> newAdapter() {
        return new ListBaseAdapter<T>(getActivity(), mList) {
            @Override
            public View initView(int position, View convertView, ViewGroup parent) {
                return ListBaseFragment.this.getView(position, convertView, parent);
            }

            @Override
            public int getViewTypeCount() {
                return ListBaseFragment.this.getViewTypeCount();
            }

            @Override
            public int getItemViewType(int position) {
                return ListBaseFragment.this.getItemViewType(position);
            }

            @Override
            public int getCount() {
                return ListBaseFragment.this.getCount();
            }
        };
    }

    /**
     * mList must be non-null whenever the adapter asks for its count.
     */
    public int getCount() {
        return mList.size();
    }

    public int getViewTypeCount() {
        return 1;
    }

    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * The first call creates and attaches the adapter; later calls only notify it, which is enough
     * because count and rows are read from mList. Every call also hides the loading view.
     */
    public void setListAdapter() {
        if (mAdapter == null) {
            mAdapter = newAdapter();
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        showList();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null or empty list is not saved, so onActivityCreated later finds null and reloads; a
        // non-empty list must be an ArrayList for this cast.
        if (!isEmpty(mList)) {
            outState.putParcelableArrayList(KEY_DATA, (ArrayList<T>) mList);
        }
        outState.putInt(KEY_PAGE_NO, pageNo);
    }

    public static <T> boolean isEmpty(List<T> list) {
        return list == null || list.isEmpty();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down restarts at page 0 and reruns initView, which reloads only when the user is
        // logged in and online.
        pageNo = 0;
        initView();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up advances the page and then calls loadData directly, skipping the login and
        // network checks in initView.
        ++pageNo;
        loadData();
    }

    private int m = 0;
}
