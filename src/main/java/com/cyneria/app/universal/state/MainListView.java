/*
 * Builds a home screen that shows feature items in a draggable grid, with a dial-pad item in a
 * separate container. Item order comes from a list of names saved through UserManager; when none
 * is saved, a fixed default order of fourteen items is built and saved. Each grid entry is a map
 * holding the item object under "layout_item" and its name under "layout_item_num". dataSourceList
 * feeds MobileListAdapter2 and is written back through manager after each accepted drag. The
 * constructor inflates the layout and reads the VIP class; initView, called afterwards, fills the
 * list and wires the grid.
 */
package com.cyneria.app.universal.state;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cyneria.app.universal.R;
import com.cyneria.app.universal.adapter.MobileListAdapter2;
import com.cyneria.app.universal.utils.DragGridView;
import com.cyneria.app.universal.utils.SettingImpl;
import com.cyneria.app.universal.utils.WeatherImpl;
import com.valrarix.demo.applicationfeatures.AllAppImpl;
import com.valrarix.demo.baseutils.bean.ClientUser;
import com.valrarix.demo.baseutils.manager.UserManager;
import com.valrarix.demo.smsfeatures.SmsItemImpl;
import com.welnevio.qnapex.camerafeatures.CameraItemImpl;
import com.welnevio.qnapex.contactsfeatures.ContactsItemImpl;
import com.welnevio.qnapex.dialpadfeatures.DialPadItemImpl;
import com.welnevio.qnapex.familymodule.FamilyItemImpl;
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

public class MainListView extends MainViewBase {

    /**
     * Saved item names read in initView; their order sets the grid order.
     */
    private List<String> ViewLayout;
    private DragGridView listView;
    private LinearLayout dial_lin;
    private Context context;
    /**
     * Points at the map being built; every entry gets a new map because the list keeps each map it
     * is given, and reusing one map would make earlier entries change with it.
     */
    private HashMap<String, Object> itemHashMap;
    /**
     * Backing list shared with the adapter; edits here appear on screen only after
     * notifyDataSetChanged.
     */
    private List<HashMap<String, Object>> dataSourceList=new ArrayList<>();
    private DialPadItemImpl dialPadItem;
    /**
     * Handed to the constructor of every item, including the dial pad.
     */
    private String vipStatus;
    private Activity activity;

    public MainListView(Context context,boolean isLogin, FragmentActivity activity){
        super(context,isLogin,activity);
        this.context = context;
        this.activity=activity;
        ClientUser user=UserManager.create(context).getClientUser();
        // Read once here, so a user who signs in later still gets "0" until a new view is built.
        if (user!=null){
            vipStatus=user.getVipClass();
        }else {
            vipStatus="0";
        }
        view = LayoutInflater.from(context).inflate(R.layout.activity_main, null);
    }

    @Override
    public void initView() {

        // A null or empty saved list builds the default order. A non-empty list whose names all
        // miss the switch in setHasLayout yields an empty grid, not the default.
        ViewLayout= manager.getListViewLayout();
        if (ViewLayout==null||ViewLayout.size()==0){
            setLayout();
        }else {
            setHasLayouts(ViewLayout);
        }

        // The dial pad is built apart from dataSourceList, so it never appears in the grid and
        // cannot be dragged or saved in the order.
        dial_lin = (LinearLayout) findViewById(R.id.dial_lin);
        dialPadItem = new DialPadItemImpl(context,vipStatus);
        View v=LayoutInflater.from(context).inflate(dialPadItem.getLayout(), null);
        dial_lin.setBackgroundColor(Color.parseColor("#46aa28"));
        // Clicks on the inflated dial-pad view are passed to the item's own onClick.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialPadItem.onClick(v);
            }
        });
        dial_lin.addView(v);
        listView = (DragGridView) findViewById(R.id.list);

        // Stored in the base adapter field so the drag listener can refresh it.
        adapter  = new MobileListAdapter2(dataSourceList, context, isLogin,listView);
        listView.setAdapter(adapter);
        listView.setOnChangeListener(new DragGridView.OnChanageListener() {
            @Override
            public void onChange(int from, int to) {
                // Position 0 is refused as both source and target, so whatever entry is first
                // stays first; in the default order that is the WeatherImpl entry.
                if(from !=0 &&  to!=0){
                HashMap<String,Object> temp = dataSourceList.get(from);

                //将拖动的item逐个移动到目标位置
                if(from < to){
                    for(int i=from; i<to; i++){
                        Collections.swap(dataSourceList, i, i+1);
                    }
                }else if(from > to){
                    for(int i=from; i>to; i--){
                        Collections.swap(dataSourceList, i, i-1);
                    }
                }
                dataSourceList.set(to, temp);

                // The grid is refreshed first, then the new order is saved, so the saved order
                // matches what is shown and is restored on the next initView.
                adapter.notifyDataSetChanged();
                manager.setListViewLayout(dataSourceList);
                }
            }
        });
    }

    /**
     * Fourteen items in a fixed order, each built with the current vipStatus. The list is saved at
     * the end, so later calls to initView take the setHasLayouts path.
     */
    private void setLayout(){
        itemHashMap=new HashMap<>();
        itemHashMap.put("layout_item",new WeatherImpl(context,vipStatus));
        itemHashMap.put("layout_item_num", "WeatherImpl");
        dataSourceList.add(itemHashMap);

        itemHashMap=new HashMap<>();
        itemHashMap.put("layout_item",new QuickContactsItemImpl(context,vipStatus));
        itemHashMap.put("layout_item_num", "QuickContactsItemImpl");
        dataSourceList.add(itemHashMap);

        itemHashMap=new HashMap<>();
        itemHashMap.put("layout_item",new FamilyItemImpl(context,vipStatus));
        itemHashMap.put("layout_item_num", "FamilyItemImpl");
        dataSourceList.add(itemHashMap);

        itemHashMap=new HashMap<>();
        // This item takes the Activity; every other item in the grid takes the Context.
        itemHashMap.put("layout_item",new FamilyGalleryItemImpl(activity, vipStatus));
        itemHashMap.put("layout_item_num", "FamilyGalleryItemImpl");
        dataSourceList.add(itemHashMap);

        itemHashMap=new HashMap<>();
        itemHashMap.put("layout_item",new SosItemImpl(context,vipStatus));
        itemHashMap.put("layout_item_num", "SosItemImpl");
        dataSourceList.add(itemHashMap);

        itemHashMap=new HashMap<>();
        itemHashMap.put("layout_item",new AllAppImpl(context,vipStatus));
        itemHashMap.put("layout_item_num", "AllAppImpl");
        dataSourceList.add(itemHashMap);

        itemHashMap=new HashMap<>();
        itemHashMap.put("layout_item",new CameraItemImpl(context,vipStatus));
        itemHashMap.put("layout_item_num", "CameraItemImpl");
        dataSourceList.add(itemHashMap);

        itemHashMap=new HashMap<>();
        itemHashMap.put("layout_item",new VideoCallItemImpl(context,vipStatus));
        itemHashMap.put("layout_item_num", "VideoCallItemImpl");
        dataSourceList.add(itemHashMap);

        itemHashMap=new HashMap<>();
        itemHashMap.put("layout_item",new MedicalItemImpl(context,vipStatus));
        itemHashMap.put("layout_item_num", "MedicalItemImpl");
        dataSourceList.add(itemHashMap);

        itemHashMap=new HashMap<>();
        itemHashMap.put("layout_item",new MemoryItemImpl(context,vipStatus));
        itemHashMap.put("layout_item_num", "MemoryItemImpl");
        dataSourceList.add(itemHashMap);

        itemHashMap=new HashMap<>();
        itemHashMap.put("layout_item",new SmsItemImpl(context,vipStatus));
        itemHashMap.put("layout_item_num", "SmsItemImpl");
        dataSourceList.add(itemHashMap);

        itemHashMap=new HashMap<>();
        itemHashMap.put("layout_item",new ContactsItemImpl(context,vipStatus));
        itemHashMap.put("layout_item_num", "ContactsItemImpl");
        dataSourceList.add(itemHashMap);

        itemHashMap=new HashMap<>();
        itemHashMap.put("layout_item",new PictureItemImpl(context,vipStatus));
        itemHashMap.put("layout_item_num", "PictureItemImpl");
        dataSourceList.add(itemHashMap);

        itemHashMap=new HashMap<>();
        itemHashMap.put("layout_item",new SettingImpl(context,vipStatus));
        itemHashMap.put("layout_item_num","SettingImpl");
        dataSourceList.add(itemHashMap);

        // Saves the default order just built.
        manager.setListViewLayout(dataSourceList);
    }

    /**
     * Adds one entry per saved name, in the saved order; a name saved twice gives two entries.
     */
    private void setHasLayouts(List<String> list){
        for(String s:list){
            setHasLayout(s);
        }

    }

    /**
     * The case labels match the "layout_item_num" values that setLayout writes. A name with no
     * case adds nothing, since there is no default branch, and a null name makes the String switch
     * throw NullPointerException.
     */
    private void setHasLayout(String key){
        switch(key){
            case "WeatherImpl":
                itemHashMap=new HashMap<>();
                itemHashMap.put("layout_item",new WeatherImpl(context,vipStatus));
                itemHashMap.put("layout_item_num", "WeatherImpl");
                dataSourceList.add(itemHashMap);
                break;
            case "QuickContactsItemImpl":
                itemHashMap=new HashMap<>();
                itemHashMap.put("layout_item",new QuickContactsItemImpl(context,vipStatus));
                itemHashMap.put("layout_item_num", "QuickContactsItemImpl");
                dataSourceList.add(itemHashMap);
                break;
            case "FamilyGalleryItemImpl":
                itemHashMap=new HashMap<>();
                itemHashMap.put("layout_item",new FamilyGalleryItemImpl(activity, vipStatus));
                itemHashMap.put("layout_item_num", "FamilyGalleryItemImpl");
                dataSourceList.add(itemHashMap);
                break;
            case "AllAppImpl":
                itemHashMap=new HashMap<>();
                itemHashMap.put("layout_item",new AllAppImpl(context,vipStatus));
                itemHashMap.put("layout_item_num", "AllAppImpl");
                dataSourceList.add(itemHashMap);
                break;
            case "MedicalItemImpl":
                itemHashMap=new HashMap<>();
                itemHashMap.put("layout_item",new MedicalItemImpl(context,vipStatus));
                itemHashMap.put("layout_item_num", "MedicalItemImpl");
                dataSourceList.add(itemHashMap);
                break;
            case "SosItemImpl":
                itemHashMap=new HashMap<>();
                itemHashMap.put("layout_item",new SosItemImpl(context,vipStatus));
                itemHashMap.put("layout_item_num", "SosItemImpl");
                dataSourceList.add(itemHashMap);
                break;
            case "VideoCallItemImpl":
                itemHashMap=new HashMap<>();
                itemHashMap.put("layout_item",new VideoCallItemImpl(context,vipStatus));
                itemHashMap.put("layout_item_num", "VideoCallItemImpl");
                dataSourceList.add(itemHashMap);
                break;
            case "SmsItemImpl":
                itemHashMap=new HashMap<>();
                itemHashMap.put("layout_item",new SmsItemImpl(context,vipStatus));
                itemHashMap.put("layout_item_num", "SmsItemImpl");
                dataSourceList.add(itemHashMap);
                break;
            case "CameraItemImpl":
                itemHashMap=new HashMap<>();
                itemHashMap.put("layout_item",new CameraItemImpl(context,vipStatus));
                itemHashMap.put("layout_item_num", "CameraItemImpl");
                dataSourceList.add(itemHashMap);
                break;
            case "FamilyItemImpl":
                itemHashMap=new HashMap<>();
                itemHashMap.put("layout_item",new FamilyItemImpl(context,vipStatus));
                itemHashMap.put("layout_item_num", "FamilyItemImpl");
                dataSourceList.add(itemHashMap);
                break;
            case "MemoryItemImpl":
                itemHashMap=new HashMap<>();
                itemHashMap.put("layout_item",new MemoryItemImpl(context,vipStatus));
                itemHashMap.put("layout_item_num", "MemoryItemImpl");
                dataSourceList.add(itemHashMap);
                break;
            case "ContactsItemImpl":
                itemHashMap=new HashMap<>();
                itemHashMap.put("layout_item",new ContactsItemImpl(context,vipStatus));
                itemHashMap.put("layout_item_num", "ContactsItemImpl");
                dataSourceList.add(itemHashMap);
                break;
            case "PictureItemImpl":
                itemHashMap=new HashMap<>();
                itemHashMap.put("layout_item",new PictureItemImpl(context,vipStatus));
                itemHashMap.put("layout_item_num", "PictureItemImpl");
                dataSourceList.add(itemHashMap);
                break;
            case "SettingImpl":
                itemHashMap=new HashMap<>();
                itemHashMap.put("layout_item",new SettingImpl(context,vipStatus));
                itemHashMap.put("layout_item_num", "SettingImpl");
                dataSourceList.add(itemHashMap);
                break;
        }
    }

}
