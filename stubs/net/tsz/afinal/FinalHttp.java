// Stand-in for afinal's net.tsz.afinal.FinalHttp: POSTs a form with HttpURLConnection on a
// background thread and posts the reply (or the failure) to the callback on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalHttp {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void post(final String url, final AjaxParams params, final AjaxCallBack<String> callBack) {
        final Map<String, String> sent = new LinkedHashMap<String, String>(headers);
        POOL.execute(new Runnable() {
            public void run() {
                String body = null;
                int status = 0;
                Throwable error = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(30000);
                    conn.setRequestMethod("POST");
                    for (Map.Entry<String, String> h : sent.entrySet()) {
                        conn.setRequestProperty(h.getKey(), h.getValue());
                    }
                    (params == null ? new AjaxParams() : params).writeTo(conn);
                    status = conn.getResponseCode();
                    if (status != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + status);
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    byte[] b = new byte[8192];
                    for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
                    in.close();
                    body = buf.toString("UTF-8");
                } catch (IOException e) {
                    error = e;
                }
                final String result = body;
                final Throwable t = error;
                final int code = status;
                main.post(new Runnable() {
                    public void run() {
                        if (t == null) callBack.onSuccess(result);
                        else callBack.onFailure(t, code, t.toString());
                    }
                });
            }
        });
    }
}
