package com.valrarix.demo.httputils.callback;

import android.util.Log;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps afinal callbacks onto three hooks. Code 0 sends Data and Msg to onReceiveData, any other
 * Code sends Code and Msg to onReceiveError, and a request that cannot reach the server goes to
 * onConnectServerFailed.
 */
public abstract class SssAjaxCallBack extends AjaxCallBack<String> {
	public static final String TAG = "SssAjaxCallBack";

	public abstract void onReceiveData(String data, String msg);
	public abstract void onReceiveError(int errorCode, String msg);
	public abstract void onConnectServerFailed(int errorCode, String msg);

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		Log.i(TAG, strMsg);
		onConnectServerFailed(errorNo, strMsg);
	}

	@Override
	public void onSuccess(String t) {
		super.onSuccess(t);
		Log.i(TAG, t);
		try {
			JSONObject jo = new JSONObject(t);
			int code = jo.getInt("Code");
			if (code == 0) {
				onReceiveData(jo.getString("Data"), jo.getString("Msg"));
			} else {
				onReceiveError(code, jo.getString("Msg"));
			}
		} catch (JSONException e) {
			// A body that is not JSON, or lacks Code, Data or Msg, is only logged.
			e.printStackTrace();
		}
	}
}
