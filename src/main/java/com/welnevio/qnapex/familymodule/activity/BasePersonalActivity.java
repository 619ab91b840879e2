/*
 * Gives profile-editing screens one shared save routine. It posts whatever AjaxParams they build
 * and handles the three callback outcomes in one place.
 */
package com.welnevio.qnapex.familymodule.activity;

import com.valrarix.demo.baseutils.activity.BaseActivity;
import com.valrarix.demo.httputils.callback.SssAjaxCallBack;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;

import net.tsz.afinal.http.AjaxParams;

/**
 * Base of the own-profile screens: saves profile fields on the server.
 */
public class BasePersonalActivity extends BaseActivity {

    /**
     * Sends the fields; on success the screen closes, otherwise it stays open for another try.
     */
    public void updateRersonalMessage(AjaxParams params) {
        // Every outcome dismisses a progress dialog, but this method never opens one, so a
        // subclass opens it before calling.
        SssHttpClientImpl.getInstance().updatePersonalMessage(params, new SssAjaxCallBack() {
            @Override
            public void onReceiveData(String data, String msg) {
                cancelProgressDialog();
                showToast("保存成功");
                finish();
            }

            @Override
            public void onReceiveError(int errorCode, String msg) {
                cancelProgressDialog();
                showToast(msg);
            }

            @Override
            public void onConnectServerFailed(int errorCode, String msg) {
                cancelProgressDialog();
                // A connection failure prefixes the raw message with fixed text, while a server
                // error shows the server's message alone.
                showToast("连接服务器失败！" + msg);
            }
        });
    }
}
