/*
 * Shows each item as a small grid tile, inflating its small-grid layout anew on every call. The
 * weather item refreshes its own content into the tile. A tap opens LoginActivity when the login
 * flag given at construction is false, and otherwise passes the tap to the item.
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
import com.cyneria.app.universal.utils.WeatherImpl;
import com.valrarix.demo.underlyinginterface.BaseItemInterface;

import java.util.List;

public class MobileGridSamllAdapter extends BaseAdapter {
	private List<BaseItemInterface> list;
	private LayoutInflater inflater;
	private Context context;
	private boolean isLogin;

	/**
	 * Holds the weather item bound most recently.
	 */
	private WeatherImpl weather;

	public MobileGridSamllAdapter(List<BaseItemInterface>layouts, Context context,boolean isLogin){
		list=layouts;
		this.context=context;
		this.isLogin=isLogin;
		inflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Same as list.size(); the list must not be null.
		return list.size()>0?list.size():0;
	}

	@Override
	public BaseItemInterface getItem(int position) {
		return list.size()>0?list.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return list.size()>0?position:0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final BaseItemInterface item=list.get(position);

		// convertView is ignored and a fresh view is inflated, so no state from a recycled tile
		// carries over.
		convertView=inflater.inflate(item.getGridSamllLayout(),parent,false);
		// The weather item is found by its list layout id, not the small-grid id inflated above;
		// the cast needs that item to be a WeatherImpl.
		if(item.getLayout()==R.layout.weather_item_list_mode){
			weather=(WeatherImpl)item;
			weather.refreshWeather(convertView);
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is fixed when the adapter is built; a later login takes effect only
				// with a new adapter.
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
