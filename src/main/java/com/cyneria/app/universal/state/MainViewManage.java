/*
 * Picks a home-screen variant from the saved page style and hands out its view. getView must run
 * before init, because base is null until getView creates it. Each getView call creates a new
 * variant, and init then acts on the latest one.
 */
package com.cyneria.app.universal.state;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.valrarix.demo.baseutils.manager.UserManager;

public class MainViewManage {

    private Context context;
    private boolean isLogin;
    private MainViewBase base;
    private FragmentActivity activity;
    private String vipStatus;
    private SharedPreferences sharedPreferences;

    public MainViewManage(Context context,boolean isLogin,String vipStatus, FragmentActivity activity){
        this.context=context;
        this.isLogin=isLogin;
        this.activity=activity;
        this.vipStatus=vipStatus;
    }

    /**通过UserManager保存的页面风格设置当前首页的风格*/

    public View getView(){
        // Page style 1 selects the list layout. Styles 2 and 3 and any value not listed select the
        // small grid.
        switch(UserManager.create(context).getPageStyle()){
            case 1:
                base=new MainListView(context, isLogin, activity);
                break;
            case 2:
            case 3:
                base=new MainGridSamllView(context, isLogin, activity);
                break;
            default:
                base=new MainGridSamllView(context,isLogin,activity);
                break;
        }
        // Only the layout is returned; the list variant does not fill or wire its grid until init
        // runs.
        return base.getView();
    }

    public void init(){
        base.initView();
    }

}
