// Stand-in for afinal's net.tsz.afinal.http.AjaxCallBack: the reply hooks of one request.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
