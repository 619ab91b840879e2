/*
 * Base for the home-screen variants. A subclass constructor inflates view, the caller takes it
 * through getView, and then calls initView, which looks up widgets inside it. Holds the context,
 * activity, login flag and UserManager for subclasses. The no-argument constructor leaves all of
 * these null.
 */
package com.cyneria.app.universal.state;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.BaseAdapter;

import com.valrarix.demo.baseutils.manager.UserManager;
import com.valrarix.demo.underlyinginterface.BaseItemInterface;

import java.util.List;

public abstract class MainViewBase {

    protected Context context;
    protected FragmentActivity activity;
    protected View view;
    protected BaseAdapter adapter;
    protected List<BaseItemInterface> layouts;
    protected boolean isLogin;
    protected UserManager manager;

    public MainViewBase(){}

    public MainViewBase(Context context,boolean isLogin, FragmentActivity activity){
        this.context = context;
        this.isLogin=isLogin;
        this.activity=activity;
        this.manager=UserManager.create(context);
    }

    public View getView() {
        return view;
    }

    /**
     * Searches only inside the inflated view, so a call made before a subclass sets view throws
     * NullPointerException.
     */
    protected View findViewById(int id) {
        return view.findViewById(id);
    }

    public abstract void initView();

}
