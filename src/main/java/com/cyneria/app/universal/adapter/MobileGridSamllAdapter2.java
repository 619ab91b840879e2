/*
 * Builds grid tiles for a DragGridView from maps that each hold their item under "layout_item".
 * The layout and the weather refresh go through protected hooks that a subclass can override, and
 * the refreshed weather view replaces the tile. A tap first ends any drag, then opens
 * LoginActivity when not logged in, or passes the tap to the item.
 */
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

public class MobileGridSamllAdapter2 extends BaseAdapter {
	private List<HashMap<String,Object>> list;
	private LayoutInflater inflater;
	private Context context;
	private boolean isLogin;
	private DragGridView gridView;

	private WeatherImpl weather;

	public MobileGridSamllAdapter2(List<HashMap<String,Object>>layouts, Context context, boolean isLogin, DragGridView gridView){
		list=layouts;
		this.context=context;
		this.isLogin=isLogin;
		this.gridView=gridView;
		inflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size()>0?list.size():0;
	}

	@Override
	public HashMap<String,Object> getItem(int position) {
		return list.size()>0?list.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return list.size()>0?position:0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each map must hold a BaseItemInterface under "layout_item"; a missing key gives null and
		// the next lines throw.
		final BaseItemInterface item= (BaseItemInterface) list.get(position).get("layout_item");

		// A new view is inflated on every call, so recycled views are not reused.
		convertView=inflater.inflate(layoutOf(item),parent,false);
		if(item.getLayout()==R.layout.weather_item_list_mode){
			weather=(WeatherImpl)item;
			// The view returned by the hook replaces the inflated one, so a subclass may return a
			// different view.
			convertView=refreshWeather(weather,convertView);
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops any drag before dispatching, so a tap never leaves a drag in progress
				// while another screen opens.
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

	/** The tile's layout: the small grid's. */
	protected int layoutOf(BaseItemInterface item){
		return item.getGridSamllLayout();
	}

	/**
	 * Default hook uses the grid form of the weather refresh and returns its view.
	 */
	protected View refreshWeather(WeatherImpl weather, View convertView){
		return weather.refreshGridWeather(convertView);
	}
}
