package com.cyneria.app.universal.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyneria.app.universal.R;
import com.cyneria.app.universal.activity.LoginActivity;
import com.cyneria.app.universal.utils.DragGridView;
import com.cyneria.app.universal.utils.WeatherImpl;
import com.valrarix.demo.underlyinginterface.BaseItemInterface;

import java.util.HashMap;
import java.util.List;

/**
 * MobileGridSamllAdapter2 for the list home: each tile shows its list layout.
 */
public class MobileListAdapter2 extends BaseAdapter {
	private List<HashMap<String,Object>> list;
	private LayoutInflater inflater;
	private Context context;
	private boolean isLogin;
	private DragGridView gridView;

	private WeatherImpl weather;

	public MobileListAdapter2(List<HashMap<String,Object>>layouts, Context context, boolean isLogin, DragGridView gridView){
		list=layouts;
		this.context=context;
		this.isLogin=isLogin;
		this.gridView=gridView;
		inflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public HashMap<String,Object> getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final BaseItemInterface item= (BaseItemInterface) list.get(position).get("layout_item");

		convertView=inflater.inflate(item.getLayout(),parent,false);
		if(item.getLayout()==R.layout.weather_item_list_mode){
			weather=(WeatherImpl)item;
			convertView=weather.refreshWeather(convertView);
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gridView.onStopDrag();
				if(!isLogin){
					context.startActivity(new Intent(context, LoginActivity.class));
				}else{
					item.onClick(v);
				}
			}
		});
		return convertView;
	}
}
