/*
 * Shows a pick list of cities under sticky headers, topped by the located city and the cities
 * already saved through CityManager, and lets the user tick or untick cities to save or delete
 * them. onCreate starts a worker thread that parses a city asset, then puts the current city and
 * the saved cities at the front of mList. The parsed cities arrive later through mHandler, which
 * appends them and sets the first adapter. A side bar jumps to the first parsed city under a
 * letter, and a text field swaps in a filtered, sorted adapter built from the parsed cities alone.
 */
package com.cyneria.app.universal.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cyneria.app.universal.R;
import com.cyneria.app.universal.manager.CityManager;
import com.cyneria.app.universal.manager.CityManager.City;
import com.cyneria.app.universal.manager.CityManager.Province;
import com.cyneria.app.universal.utils.WeatherImpl;
import com.valrarix.demo.baseutils.activity.BaseActivity;
import com.valrarix.demo.baseutils.adapter.BaseStickyListAdapter;
import com.valrarix.demo.baseutils.adapter.ListBaseAdapter;
import com.valrarix.demo.baseutils.util.JsonUtils;
import com.valrarix.demo.baseutils.util.MySideBar;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class CityListActivity extends BaseActivity {
    private StickyListHeadersListView mListView;
    private MySideBar mSideBar;
    private EditText mEditText;
    /**
     * Backing list of the unfiltered view: index 0 is the current city, then the saved cities,
     * then every parsed city once the handler has run.
     */
    private List<City> mList = new ArrayList<City>();
    private CityManager mManager;
    private List<City> mCityFromDataBase = new ArrayList<City>();//所有城市
    private List<City> mSelected = new ArrayList<City>();//已选择的城市
    /**
     * Built with no looper argument, so it is bound to the thread creating the activity, the UI
     * thread; its message cannot be handled before onCreate returns, so mListView is already set
     * and the front entries already sit in mList when handleMessage runs.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is the sorted list from getCityListData; it is also kept in
            // mCityFromDataBase so search results never include the current or saved entries at
            // the head of mList.
            mCityFromDataBase.addAll((List<City>) msg.obj);
            mList.addAll((List<City>) msg.obj);
            mListView.setAdapter(new CityAdapter(getActivity(), mList));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);
        // The parse thread starts before the views are found; its result is applied only through
        // mHandler, after onCreate has finished.
        getCityListData();
        mManager = CityManager.getInstance(this);
        mListView = (StickyListHeadersListView) findViewById(R.id.list);
        mSideBar = (MySideBar) findViewById(R.id.side_bar);

        // Row for the located city, named from WeatherImpl.cityStr; its sticky label gives it its
        // own header and lets initView show it checked.
        CityManager.City currentCity = new CityManager.City();
        currentCity.setN(WeatherImpl.cityStr);
        currentCity.sticky = "当前定位";

        // Saved cities are relabelled so they group under one header above the parsed cities.
        mSelected = mManager.getAll();
        for (CityManager.City city : mSelected) {
            city.sticky = "已选择";
        }
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Inserting the saved cities at 0 and then the current city at 0 gives the order current,
        // saved, parsed; with two saved cities mList starts [current, saved1, saved2, ...].
        mList.addAll(0, mSelected);
        mList.add(0, currentCity);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from whichever adapter is shown, so this works for both the full
                // list and a search result.
                City city = (City) mListView.getAdapter().getItem(position);
                CheckBox cb = ListBaseAdapter.ViewHolder.get(view, R.id.cb);
                // The box as drawn decides the action: a checked row is deleted from the manager
                // and mSelected, an unchecked row is saved and added; the redraw then lets
                // initView recompute every box from mSelected.
                if (cb.isChecked()) {
                    mManager.deleteCity(city);
                    mSelected.remove(city);
                } else {
                    mManager.saveCity(city);
                    mSelected.add(city);
                }
                cb.toggle();
                CityAdapter adapter = (CityAdapter) mListView.getAdapter();
                adapter.notifyDataSetChanged();
            }
        });
        mSideBar.setOnTouchingLetterChangedListener(new MySideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The loop skips index 0 and the saved entries after it; with three saved cities
                // the search starts at index 4. If no city carries the letter, the list does not
                // move.
                int selectedCount = mManager.getAll().size();
                for (int i = selectedCount + 1; i < mList.size(); i++) {
                    CityManager.City city = mList.get(i);
                    if (s.equals(city.getStickyItem())) {
                        mListView.setSelection(i);
                        break;
                    }
                }
            }
        });
        mEditText = (EditText) findViewById(R.id.et);
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field restores the full mList adapter, current and saved entries
                // included.
                if (s == null || s.length() == 0) {
                    mListView.setAdapter(new CityAdapter(getActivity(), mList));
                } else {
                    // Matching runs over the parsed cities only, and the hits are sorted with
                    // City's own ordering before a new adapter replaces the old one on each edit.
                    List<City> temp = new ArrayList<City>();
                    for (City c : mCityFromDataBase) {
                        if (c.matches(s.toString())) {
                            temp.add(c);
                        }
                    }
                    Collections.sort(temp);
                    mListView.setAdapter(new CityAdapter(getActivity(), temp));
                }
            }
        });        }

    /**
     * Parses the asset on a worker thread and hands the cities to mHandler, whose handleMessage
     * runs on the thread that created the activity, so the lists are filled and the adapter is set
     * on the UI thread. If any of the three keys is missing, the JSONException is caught, no
     * message is sent and no adapter is set from here.
     */
    public void getCityListData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<CityManager.City> temp = new ArrayList<City>();

                    // Text that does not parse as a JSON object, or lacks any of the three keys,
                    // ends in the catch below.
                    JSONObject jsonObject = new JSONObject(readLocalJson(CityListActivity.this));

                    String muniCitys = jsonObject.getString("municipalities");
                    String provinces = jsonObject.getString("provinces");
                    String other = jsonObject.getString("other");
                    // The list is built in three parts: municipalities, then the cities of each
                    // province in file order, then the other cities; a null or empty province list
                    // adds nothing.
                    temp.addAll(JsonUtils.parseList(muniCitys, City.class));

                    List<CityManager.Province> provincesList = JsonUtils.parseList(provinces, Province.class);
                    if(provincesList != null && provincesList.size() != 0){
                        int size = provincesList.size();
                        for(int i = 0;i < size;i++){
                            temp.addAll(provincesList.get(i).getCities());
                        }
                    }
                    temp.addAll(JsonUtils.parseList(other, City.class));
                    // Sorting here, off the UI thread, fixes the order used by both the list and
                    // the side bar search.
                    Collections.sort(temp);

                    // The what value 0 is never read; obj carries the list to handleMessage.
                    mHandler.obtainMessage(0, temp).sendToTarget();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 读取asset json文本文件
     */
    public static String readLocalJson(Context context) {
        String resultString = "";
        // Any failure while opening or reading is printed and swallowed, so the caller gets only
        // the text read up to that point.
        try {
            InputStreamReader is = new InputStreamReader(context.getResources().getAssets().open("BaiduMap_cityCenter.txt"), "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(is);
            String jsonString = "";
            // Lines are joined with no separator; for JSON a line break between tokens is only
            // whitespace.
            while ((jsonString = bufferedReader.readLine()) != null) {
                resultString += jsonString;
            }
            bufferedReader.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultString;
    }

    /**
     * One adapter class serves the full list and each search result.
     */
    class CityAdapter extends BaseStickyListAdapter<City> {

        public CityAdapter(Context context, List<City> list) {
            super(context, list);
        }

        @Override
        public View initView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so the name and check state are set again for every position
            // below.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.list_item_citys, parent, false);
            }
            TextView name = ListBaseAdapter.ViewHolder.get(convertView, R.id.name);
            name.setText(getItem(position).getN());
            CheckBox box = ListBaseAdapter.ViewHolder.get(convertView, R.id.cb);
            // Checked for the located city at the top of the full list, or for any city in
            // mSelected; the non-short-circuit | evaluates both sides but gives the same result as
            // ||.
            box.setChecked((position == 0 && "当前定位".equals(getItem(position).getStickyItem()))
                    | mSelected.contains(getItem(position)));
            return convertView;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.list_item_header_contacts, parent, false);
            }
            TextView name = ListBaseAdapter.ViewHolder.get(convertView, R.id.name);
            // Header text is the row's sticky item, such as "当前定位" for row 0 and "已选择" for saved
            // cities.
            name.setText(getItem(position).getStickyItem());
            return convertView;
        }
    }

}
