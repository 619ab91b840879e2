/*
 * Keeps small app settings in the private SharedPreferences file named settings and formats
 * today's date with its weekday. The list-mode flag and the user string are written through
 * getSettings. getUser does not read the user key that saveUser writes. Instead it returns the
 * account of the client user held by UserManager.
 */
package com.valrarix.demo.baseutils.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrarix.demo.baseutils.bean.ClientUser;
import com.valrarix.demo.baseutils.manager.UserManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SettingHolder {

	/**
	 * 事件列表展示是否是list形式
	 * 
	 * @param context
	 * @return 是否以list形式展示事件列表
	 */
	public static boolean isListMode(Context context) {
		// The default is true, so list mode is on until setListMode stores false.
		return getSettings(context).getBoolean("mode", true);
	}

	/**
	 * 设置事件列表的展示形式
	 * 
	 * @param context
	 * @param isListMode
	 *            是否以列表的形式展示
	 */
	public static void setListMode(Context context, boolean isListMode) {
		// commit writes synchronously; its boolean success result is not used here.
		getSettings(context).edit().putBoolean("mode", isListMode).commit();
	}

	public static SharedPreferences getSettings(Context context) {
		return context.getSharedPreferences("settings",
				Context.MODE_PRIVATE);
	}

	/**
	 * 获取今日日期
	 * 
	 */
	public static String getCurrentDate() {
		// Uses the default locale and time zone, with month and day padded to two digits.
		SimpleDateFormat df = new SimpleDateFormat("MM月dd日");
		String localDate = df.format(new Date());
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(localDate);
		stringBuilder.append("\t");

		// The weekday comes from a new Calendar in the default time zone and maps to a Chinese
		// label. The default branch leaves the label empty, so the result would then end with the
		// tab.
		int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		String day = "";
		switch (dayOfWeek) {
		case Calendar.SUNDAY:
			day = "星期日";
			break;
		case Calendar.MONDAY:
			day = "星期一";
			break;
		case Calendar.TUESDAY:
			day = "星期二";
			break;
		case Calendar.WEDNESDAY:
			day = "星期三";
			break;
		case Calendar.THURSDAY:
			day = "星期四";
			break;
		case Calendar.FRIDAY:
			day = "星期五";
			break;
		case Calendar.SATURDAY:
			day = "星期六";
			break;
		default:
			break;
		}
		stringBuilder.append(day);
		return stringBuilder.toString();
	}
	
	public static void saveUser(Context context,String user){
		// Overwrites any earlier value stored under user.
		getSettings(context).edit().putString("user", user).commit();
	}
	
	public static String getUser(Context context){
		UserManager userManager = UserManager.create(context);
		ClientUser clientUser = userManager.getClientUser();
		// Returns null when UserManager holds no client user, otherwise that user's account.
		return clientUser == null?null : clientUser.getAccount();
	}

}
