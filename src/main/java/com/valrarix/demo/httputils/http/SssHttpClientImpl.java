package com.valrarix.demo.httputils.http;

import android.content.Context;

import com.valrarix.demo.httputils.R;
import com.valrarix.demo.httputils.callback.SssAjaxCallBack;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * The app's server API. Each request is a POST of a form to server_url + the method name; the
 * token from addToken goes with every request in the "Token" header.
 */
public class SssHttpClientImpl {
    private static SssHttpClientImpl instance;
    private final FinalHttp finalHttp = new FinalHttp();
    private String serverUrl = "http://127.0.0.1:8686/";

    public static synchronized SssHttpClientImpl getInstance() {
        if (instance == null) instance = new SssHttpClientImpl();
        return instance;
    }

    public void init(Context context) {
        serverUrl = context.getString(R.string.server_url);
    }

    public void addToken(String uid) {
        finalHttp.addHeader("Token", uid);
    }

    private void post(String method, AjaxParams params, AjaxCallBack<String> callBack) {
        String url = System.getProperty("server.url", serverUrl);
        finalHttp.post(url + method, params, callBack);
    }

    private void post(String method, SssAjaxCallBack callBack, String... keysAndValues) {
        AjaxParams params = new AjaxParams();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        post(method, params, callBack);
    }
}
