package com.valrarix.demo.httputils.callback;

import android.util.Log;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps afinal callbacks onto two hooks. Code 0 sends Data and Msg to onReceiveData, and any other
 * Code sends Code and Msg to onReceiveError, as does a reply that does not parse (code -1).
 */
public abstract class YFAjaxCallBack extends AjaxCallBack<String> {
	public static final String TAG = "YFAjaxCallBack";
	
	public abstract void onReceiveData(String result, String message);
	public abstract void onReceiveError(int errorCode, String message);
	
	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		Log.i(TAG, t.toString() + strMsg);
		onReceiveError(errorNo, strMsg);
	}

	@Override
	public void onSuccess(String  t) {
		super.onSuccess(t);
		Log.i(TAG, t);
		try {
			JSONObject jo = new JSONObject(t);
			int code = jo.getInt("Code");
			if(code == 0){
				onReceiveData(jo.getString("Data"), jo.getString("Msg"));
			}else{
				onReceiveError(code, jo.getString("Msg"));
			}
		} catch (JSONException e) {
			// A body that is not JSON, or lacks Code, Data or Msg, goes to onReceiveError with code
			// -1, so the caller learns that the request ended.
			e.printStackTrace();
			onReceiveError(-1, e.getMessage());
		}
	}
}
