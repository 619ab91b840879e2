/*
 * Routes transport failures from the afinal callback into an abstract hook that every subclass
 * must implement.
 */
package com.valrarix.demo.httputils.callback;

import android.util.Log;

/**
 * YFAjaxCallBack with a third hook: Code 0 still goes to onReceiveData and any other Code to
 * onReceiveError, while a request that cannot reach the server goes to onConnectServerFailed.
 */
public abstract class SssAjaxCallBack extends YFAjaxCallBack {

	public abstract void onConnectServerFailed(int errorCode, String msg);

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		// Logs the message under the parent's TAG, then forwards errorNo and strMsg unchanged.
		Log.i(TAG, strMsg);
		onConnectServerFailed(errorNo, strMsg);
	}
}
