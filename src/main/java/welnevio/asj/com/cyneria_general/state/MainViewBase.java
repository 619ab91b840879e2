/*
 * Shared base of the home-screen variants: it holds the context, activity and login flag given at
 * construction, while each subclass inflates its own layout into view. findViewById searches only
 * that view, so it fails with a null pointer until view is assigned.
 */
package welnevio.asj.com.cyneria_general.state;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.BaseAdapter;

import com.valrarix.demo.underlyinginterface.BaseItemInterface;

import java.util.List;

public abstract class MainViewBase {
    protected FragmentActivity activity;
    protected View view;
    protected List<BaseItemInterface> layouts;
    protected BaseAdapter adapter;
    protected Context context;
    protected boolean isLogin;

    public MainViewBase() {
    }

    public MainViewBase(Context context, boolean isLogin, FragmentActivity activity) {
        this.context = context;
        this.isLogin = isLogin;
        this.activity = activity;
    }

    public View getView() {
        return view;
    }

    protected View findViewById(int id) {
        return view.findViewById(id);
    }

    public abstract void initView();
}
