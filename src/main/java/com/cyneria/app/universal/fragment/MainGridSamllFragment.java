/*
 * Builds the main screen's grid of feature tiles plus a weather header above it. Each tile is a
 * map holding the tile object under "layout_item" and its name under "layout_item_num". The order
 * comes from the names saved by UserManager, or, when none are saved, from a default set of twelve
 * that is saved at once. The same dataSourceList is handed to MobileGridSamllAdapter2 and
 * reordered in place when DragGridView reports a drag, after which the adapter is notified and the
 * new order saved. The user's VIP class is read before any tile is built and passed to every tile
 * and to the weather view.
 */
package com.cyneria.app.universal.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.cyneria.app.universal.R;
import com.cyneria.app.universal.adapter.MobileGridSamllAdapter2;
import com.cyneria.app.universal.utils.DragGridView;
import com.cyneria.app.universal.utils.WeatherImpl;
import com.valrarix.demo.applicationfeatures.AllAppImpl;
import com.valrarix.demo.baseutils.bean.ClientUser;
import com.valrarix.demo.baseutils.fragment.BaseFragment;
import com.valrarix.demo.baseutils.manager.UserManager;
import com.valrarix.demo.smsfeatures.SmsItemImpl;
import com.valrarix.demo.underlyinginterface.BaseItemInterface;
import com.welnevio.qnapex.camerafeatures.CameraItemImpl;
import com.welnevio.qnapex.contactsfeatures.ContactsItemImpl;
import com.welnevio.qnapex.dialpadfeatures.DialPadItemImpl;
import com.welnevio.qnapex.medicalfeatures.MedicalItemImpl;
import com.welnevio.qnapex.picturefeatures.PictureItemImpl;
import com.welnevio.qnapex.quickcontactsfeatures.QuickContactsItemImpl;
import com.welnevio.qnapex.sosfeatures.SosItemImpl;
import com.welnevio.qnapex.videocallfeatures.VideoCallItemImpl;
import com.brisavik.muji.memorymodule.MemoryItemImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import welnevio.asj.com.familygalleryfeatures.FamilyGalleryItemImpl;

/**
 * 文件介绍：主要内容
 */

public class MainGridSamllFragment extends BaseFragment {

    /**
     * Scratch slot for the map being built. Each tile gets a fresh map, so earlier entries in
     * dataSourceList are not overwritten.
     */
    private HashMap<String, Object> itemHashMap;
    /**
     * Built over dataSourceList; after each reorder below it is notified so the grid redraws.
     */
    protected BaseAdapter adapter;

    //获取数据库中的布局
    private List<String> ViewLayout;
    /**
     * Filled only by setLayouts, separately from dataSourceList.
     */
    protected List<BaseItemInterface> layouts;
    private UserManager manager;
    private LinearLayout wea_linlin;
    private WeatherImpl weather;
    /**
     * Reports drag drops as list indices to the listener set in initView.
     */
    private DragGridView gridView;
    /**
     * VIP class of the signed-in user, or "0" without one; read in initView before any tile is
     * constructed.
     */
    private String vipStatus;
    /**
     * 是否登陆
     */
    private boolean isLogin = false;

    /**
     * 数据源
     */
    private List<HashMap<String, Object>> dataSourceList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_mian_grid_samll_menu, container, false);
        // The manager must exist before initView, which reads the saved grid order and the user
        // from it and writes the order back.
        manager = UserManager.create(getContext());
        initView(v);
        return v;
    }


    /**
     * 操作和初始化数据
     *
     * @param v
     */
    private void initView(View v) {
        //得到数据库中相关数据判断到底显示什么样的布局
        ViewLayout = manager.getGridLayout();
        // vipStatus is set here, ahead of setLayout or setHasLayouts, because each tile
        // constructor takes it.
        ClientUser clientUser = manager.getClientUser();
        if (clientUser != null) {
            vipStatus = clientUser.getVipClass();
        } else {
            vipStatus = "0";
        }

        // With no saved order (null or empty), the default twelve tiles are built and saved.
        // Otherwise the tiles are rebuilt from the saved names, in the saved order. A view built
        // again starts from no tiles.
        dataSourceList.clear();
        if (ViewLayout == null || ViewLayout.size() == 0) {
            setLayout();

        } else {

            setHasLayouts(ViewLayout);

        }

        // The arguments must hold a Boolean under "isLogin"; a missing key unboxes null and
        // throws. The value is passed on to the adapter.
        isLogin = (boolean) getArguments().get("isLogin");

        //天气处理
        weather = new WeatherImpl(getContext(), vipStatus);
        //天气
        wea_linlin = (LinearLayout) v.findViewById(R.id.wea_linlin);
        // The weather layout is inflated without a parent, so it gets no layout params until
        // addView. The zero-alpha background lets the header show what is behind it.
        View myView = LayoutInflater.from(getContext())
                .inflate(weather.getLayout(), null);
        myView.setBackgroundColor(Color.parseColor("#00000000"));
        //设置颜色
        weather.setTextGray(myView);
        wea_linlin.addView(myView);
        // Refresh runs on the inflated view after setTextGray and addView, in that order.
        weather.refreshGridWeather(myView);
        // Taps anywhere on the header container are forwarded to WeatherImpl with the container as
        // the view.
        wea_linlin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weather.onClick(v);
            }
        });

        // The grid comes from the fragment's own view; the adapter gets the same list, the login
        // flag and the grid itself.
        gridView = (DragGridView) v.findViewById(R.id.list);
        adapter = new MobileGridSamllAdapter2(dataSourceList, getContext(), isLogin, gridView);
        gridView.setAdapter(adapter);
        gridView.setOnChangeListener(new DragGridView.OnChanageListener() {
            @Override
            public void onChange(int from, int to) {
                // A drag is a move, not a swap. With from=1, to=3, it swaps 1 with 2 and then 2
                // with 3, so the dragged tile ends at 3 and the tiles from 2 and 3 shift to 1 and
                // 2. With from=3, to=1 it walks the other way, and equal indices change nothing.
                HashMap<String, Object> temp = dataSourceList.get(from);
                //直接交互item
                //将from与to中间的都向中间移动
                if (from < to) {
                    for (int i = from; i < to; i++) {
                        // Each swap carries the dragged tile one step toward to.
                        Collections.swap(dataSourceList, i, i + 1);
                    }
                } else if (from > to) {
                    for (int i = from; i > to; i--) {
                        Collections.swap(dataSourceList, i, i - 1);
                    }
                }
                // Writes the dragged tile at its target; the adapter is then notified and the new
                // order saved, so the next initView rebuilds it.
                dataSourceList.set(to, temp);
                adapter.notifyDataSetChanged();
                // Saves the full reordered list after every drop, not just the moved tile.
                manager.setGridLayout(dataSourceList);
            }
        });
    }



    /**
     * Default grid: twelve tiles in a fixed order, each built with the current vipStatus.
     * FamilyGalleryItemImpl is the one given the activity rather than the context.
     */
    private void setLayout(){

        itemHashMap = new HashMap<>();
        itemHashMap.put("layout_item", new DialPadItemImpl(getContext(), vipStatus));
        itemHashMap.put("layout_item_num", "DialPadItemImpl");
        // Each map is appended as built, so list order is tile order.
        dataSourceList.add(itemHashMap);

        itemHashMap = new HashMap<>();
        itemHashMap.put("layout_item", new SmsItemImpl(getContext(), vipStatus));
        itemHashMap.put("layout_item_num", "SmsItemImpl");
        dataSourceList.add(itemHashMap);

        itemHashMap = new HashMap<>();
        itemHashMap.put("layout_item", new QuickContactsItemImpl(getContext(), vipStatus));
        itemHashMap.put("layout_item_num", "QuickContactsItemImpl");
        dataSourceList.add(itemHashMap);

        itemHashMap = new HashMap<>();
        itemHashMap.put("layout_item", new FamilyGalleryItemImpl(getActivity(), vipStatus));
        itemHashMap.put("layout_item_num", "FamilyGalleryItemImpl");
        dataSourceList.add(itemHashMap);

        itemHashMap = new HashMap<>();
        itemHashMap.put("layout_item", new AllAppImpl(getContext(), vipStatus));
        itemHashMap.put("layout_item_num", "AllAppImpl");
        dataSourceList.add(itemHashMap);

        itemHashMap = new HashMap<>();
        itemHashMap.put("layout_item", new MemoryItemImpl(getContext(), vipStatus));
        itemHashMap.put("layout_item_num", "MemoryItemImpl");
        dataSourceList.add(itemHashMap);

        itemHashMap = new HashMap<>();
        itemHashMap.put("layout_item", new CameraItemImpl(getContext(), vipStatus));
        itemHashMap.put("layout_item_num", "CameraItemImpl");
        dataSourceList.add(itemHashMap);

        itemHashMap = new HashMap<>();
        itemHashMap.put("layout_item", new SosItemImpl(getContext(), vipStatus));
        itemHashMap.put("layout_item_num", "SosItemImpl");
        dataSourceList.add(itemHashMap);

        itemHashMap = new HashMap<>();
        itemHashMap.put("layout_item", new MedicalItemImpl(getContext(), vipStatus));
        itemHashMap.put("layout_item_num", "MedicalItemImpl");
        dataSourceList.add(itemHashMap);

        itemHashMap = new HashMap<>();
        itemHashMap.put("layout_item", new ContactsItemImpl(getContext(), vipStatus));
        itemHashMap.put("layout_item_num", "ContactsItemImpl");
        dataSourceList.add(itemHashMap);

        itemHashMap = new HashMap<>();
        itemHashMap.put("layout_item", new VideoCallItemImpl(getContext(), vipStatus));
        itemHashMap.put("layout_item_num", "VideoCallItemImpl");
        dataSourceList.add(itemHashMap);

        itemHashMap = new HashMap<>();
        itemHashMap.put("layout_item", new PictureItemImpl(getContext(), vipStatus));
        itemHashMap.put("layout_item_num", "PictureItemImpl");
        dataSourceList.add(itemHashMap);

        //保存布局
        manager.setGridLayout(dataSourceList);
    }


    /**
     * Rebuilds tiles in the saved order by name; a name listed twice yields two tiles.
     */
    private void setHasLayouts(List<String> list){
        for (String item: list){
            setHasLayout(item);
        }

    }


    /**
     * Maps one saved name to a new tile and appends it. A name matching no case falls through the
     * switch and adds nothing, so the grid shrinks rather than failing. Each name setLayout puts
     * under "layout_item_num" has a case here.
     */
    private void setHasLayout(String item){
        // Switching on a null string throws, so the saved list must not hold null entries.
        switch (item) {
            case "DialPadItemImpl":
                itemHashMap = new HashMap<>();
                itemHashMap.put("layout_item", new DialPadItemImpl(getContext(), vipStatus));
                itemHashMap.put("layout_item_num", "DialPadItemImpl");
                dataSourceList.add(itemHashMap);
                // Each case ends in break; without it the next case would add a second tile.
                break;

            case "SmsItemImpl":
                itemHashMap = new HashMap<>();
                itemHashMap.put("layout_item", new SmsItemImpl(getContext(), vipStatus));
                itemHashMap.put("layout_item_num", "SmsItemImpl");
                dataSourceList.add(itemHashMap);
                break;

            case "AllAppImpl":
                itemHashMap = new HashMap<>();
                itemHashMap.put("layout_item", new AllAppImpl(getContext(), vipStatus));
                itemHashMap.put("layout_item_num", "AllAppImpl");
                dataSourceList.add(itemHashMap);
                break;
            case "FamilyGalleryItemImpl":
                itemHashMap = new HashMap<>();
                itemHashMap.put("layout_item", new FamilyGalleryItemImpl(getActivity(), vipStatus));
                itemHashMap.put("layout_item_num", "FamilyGalleryItemImpl");
                dataSourceList.add(itemHashMap);
                break;
            case "QuickContactsItemImpl":
                itemHashMap = new HashMap<>();
                itemHashMap.put("layout_item", new QuickContactsItemImpl(getContext(), vipStatus));
                itemHashMap.put("layout_item_num", "QuickContactsItemImpl");
                dataSourceList.add(itemHashMap);
                break;
            case "MemoryItemImpl":
                itemHashMap = new HashMap<>();
                itemHashMap.put("layout_item", new MemoryItemImpl(getContext(), vipStatus));
                itemHashMap.put("layout_item_num", "MemoryItemImpl");
                dataSourceList.add(itemHashMap);
                break;
            case "MedicalItemImpl":
                itemHashMap = new HashMap<>();
                itemHashMap.put("layout_item", new MedicalItemImpl(getContext(), vipStatus));
                itemHashMap.put("layout_item_num", "MedicalItemImpl");
                dataSourceList.add(itemHashMap);
                break;
            case "SosItemImpl":
                itemHashMap = new HashMap<>();
                itemHashMap.put("layout_item", new SosItemImpl(getContext(), vipStatus));
                itemHashMap.put("layout_item_num", "SosItemImpl");
                dataSourceList.add(itemHashMap);
                break;
            case "CameraItemImpl":
                itemHashMap = new HashMap<>();
                itemHashMap.put("layout_item", new CameraItemImpl(getContext(), vipStatus));
                itemHashMap.put("layout_item_num", "CameraItemImpl");
                dataSourceList.add(itemHashMap);
                break;
            case "VideoCallItemImpl":
                itemHashMap = new HashMap<>();
                itemHashMap.put("layout_item", new VideoCallItemImpl(getContext(), vipStatus));
                itemHashMap.put("layout_item_num", "VideoCallItemImpl");
                dataSourceList.add(itemHashMap);
                break;
            case "ContactsItemImpl":
                itemHashMap = new HashMap<>();
                itemHashMap.put("layout_item", new ContactsItemImpl(getContext(), vipStatus));
                itemHashMap.put("layout_item_num", "ContactsItemImpl");
                dataSourceList.add(itemHashMap);
                break;
            case "PictureItemImpl":
                itemHashMap = new HashMap<>();
                itemHashMap.put("layout_item", new PictureItemImpl(getContext(), vipStatus));
                itemHashMap.put("layout_item_num", "PictureItemImpl");
                dataSourceList.add(itemHashMap);
                break;




        }
    }




    /**
     * Builds a separate list of the twelve tile objects, without maps or names, in an order that
     * differs from setLayout's default. It does not touch dataSourceList or the saved order.
     */
    private void setLayouts(){
        layouts = new ArrayList<>();

        layouts.add(new DialPadItemImpl(getContext(), vipStatus));//拨号盘
        layouts.add(new SmsItemImpl(getContext(), vipStatus));//短信
        layouts.add(new AllAppImpl(getContext(), vipStatus));//全部应用
        layouts.add(new FamilyGalleryItemImpl(getActivity(), vipStatus));//家庭相册
        layouts.add(new QuickContactsItemImpl(getContext(), vipStatus));//紧急人员
        layouts.add(new MemoryItemImpl(getContext(), vipStatus));//训记忆
        layouts.add(new MedicalItemImpl(getContext(), vipStatus));//用药提醒
        layouts.add(new SosItemImpl(getContext(), vipStatus));//SOS急救
        layouts.add(new CameraItemImpl(getContext(), vipStatus));//摄像头
        layouts.add(new VideoCallItemImpl(getContext(), vipStatus));//视频通话
        layouts.add(new ContactsItemImpl(getContext(), vipStatus));//通讯录
        layouts.add(new PictureItemImpl(getContext(), vipStatus));//图片


    }



}
