package com.cyneria.app.universal.adapter;

import android.content.Context;
import android.view.View;

import com.cyneria.app.universal.utils.DragGridView;
import com.cyneria.app.universal.utils.WeatherImpl;
import com.valrarix.demo.underlyinginterface.BaseItemInterface;

import java.util.HashMap;
import java.util.List;

/**
 * MobileGridSamllAdapter2 for the list home: each tile shows its list layout.
 */
public class MobileListAdapter2 extends MobileGridSamllAdapter2 {

	public MobileListAdapter2(List<HashMap<String,Object>>layouts, Context context, boolean isLogin, DragGridView gridView){
		super(layouts, context, isLogin, gridView);
	}

	@Override
	protected int layoutOf(BaseItemInterface item){
		return item.getLayout();
	}

	@Override
	protected View refreshWeather(WeatherImpl weather, View convertView){
		return weather.refreshWeather(convertView);
	}
}
