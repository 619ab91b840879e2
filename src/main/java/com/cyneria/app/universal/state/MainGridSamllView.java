/*
 * Builds a home screen whose content area swaps between four fragments as the checked button of a
 * radio bar changes. The constructor inflates the layout and shows the main fragment at once.
 * initView, called after construction, finds the bar and wires its listener. Each tab change
 * replaces whatever fragment fills samll_menu_content and recolours the buttons so only the chosen
 * one gets the first colour. The friends tab needs a client user from UserManager; without one it
 * opens LoginActivity and falls back to the main tab.
 */
package com.cyneria.app.universal.state;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cyneria.app.universal.R;
import com.cyneria.app.universal.activity.LoginActivity;
import com.cyneria.app.universal.fragment.MainGridSamllFragment;
import com.cyneria.app.universal.fragment.MainGridSamllMessageFragment;
import com.cyneria.app.universal.fragment.MainGridSamllSettingFragment;
import com.valrarix.demo.baseutils.fragment.BaseFragment;
import com.valrarix.demo.baseutils.manager.UserManager;
import com.welnevio.qnapex.familymodule.fragment.IndexFragment;

public class MainGridSamllView extends MainViewBase {

    /**
     * Looked up in initView, so it is null until then; switchTextColor reads it and cannot run
     * earlier.
     */
    private RadioGroup menu_seclect;
    private Bundle bundle;
    /**
     * Holds the latest main, message or settings fragment; each switch overwrites it, and the
     * friends tab leaves it unchanged.
     */
    private BaseFragment fragment;

    public MainGridSamllView(Context context,boolean isLogin, FragmentActivity activity){
        super(context,isLogin,activity);
        // Inflated with no parent; the caller reaches it through getView and attaches it.
        view = LayoutInflater.from(context).inflate(R.layout.activity_main_grid_samll, null);
        // The main tab, checked at start, shows its fragment from the start.
        setMainGridSamllFragment();
    }

    @Override
    public void initView() {
        menu_seclect = (RadioGroup)findViewById(R.id.menu_seclect);

        //设置初始颜色
        switchTextColor(0);
        // A change of the checked button loads its fragment; the constructor loaded the main one.
        menu_seclect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch(checkedId) {
                    case R.id.menu_seclect_main:
                        switchTextColor(0);
                        setMainGridSamllFragment();
                        break;

                    case R.id.menu_seclect_friends:
                        //如果未登录，点击好友会默认会返回主页
                        if (UserManager.create(context).getClientUser()==null){
                            // Opens the login screen with the extra "code" set to 1, then
                            // re-checks the main button so the bar does not stay on a tab whose
                            // content was refused.
                            context.startActivity(new Intent(context, LoginActivity.class).putExtra("code",1));
                            ((RadioButton)findViewById(R.id.menu_seclect_main)).setChecked(true);
                            switchTextColor(0);
                            setMainGridSamllFragment();
                        }else {
                            switchTextColor(1);
                            setMainGridSamllFrendsFragment();
                        }
                        break;

                    case R.id.menu_seclect_mess:
                        switchTextColor(2);
                        setMainGridSamllMessageFragment();
                        break;

                    case R.id.menu_seclect_setting:
                        switchTextColor(3);
                        setMainGridSamllSettingFragment();
                        break;
                }
            }
        });
    }

    /**
     * Builds a fresh main fragment on each call, with an argument bundle holding isLogin, and
     * replaces whatever fragment held samll_menu_content. commitAllowingStateLoss lets the swap
     * run even after the activity has saved its state, at the cost that the change can be lost if
     * the activity is later restored.
     */
    private void setMainGridSamllFragment() {

        FragmentManager fm=activity.getSupportFragmentManager();
        FragmentTransaction transaction=fm.beginTransaction();
        fragment = new MainGridSamllFragment();
        bundle = new Bundle();
        bundle.putBoolean("isLogin", isLogin);
        fragment.setArguments(bundle);
        transaction.replace(R.id.samll_menu_content, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * The friends fragment gets no arguments and is not kept in the fragment field.
     */
    private void setMainGridSamllFrendsFragment() {
        FragmentManager fm=activity.getSupportFragmentManager();
        FragmentTransaction transaction=fm.beginTransaction();
        IndexFragment indexFragment=new IndexFragment();
        transaction.replace(R.id.samll_menu_content, indexFragment);
        transaction.commitAllowingStateLoss();
    }
    /**
     * Same replace-and-commit steps as the main tab, but with no argument bundle.
     */
    private void setMainGridSamllMessageFragment() {
        FragmentManager fm=activity.getSupportFragmentManager();
        FragmentTransaction transaction=fm.beginTransaction();
        fragment = new MainGridSamllMessageFragment();
        transaction.replace(R.id.samll_menu_content, fragment);
        transaction.commitAllowingStateLoss();
    }
    private void setMainGridSamllSettingFragment(){
        FragmentManager fm=activity.getSupportFragmentManager();
        FragmentTransaction transaction=fm.beginTransaction();
        fragment = new MainGridSamllSettingFragment();
        transaction.replace(R.id.samll_menu_content, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 设置所选中的RadioButton的字体颜色
     * @param selectedIndex 所选中的RadioButton索引
     */
    private void switchTextColor(int selectedIndex) {
        // Every child of the group must be a RadioButton, or the cast throws. The index is the
        // child's position, and the listener passes 0 for main, 1 for friends, 2 for messages and
        // 3 for settings, so the layout order must match. For example, an index of 2 gives the
        // third child the first colour and all others the second; an index past the child count
        // leaves every button in the second colour.
        for (int i = 0; i < menu_seclect.getChildCount(); i++) {
            if (i == selectedIndex) {
                ((RadioButton)menu_seclect.getChildAt(i)).setTextColor(0xfffcaa1b);
            } else {
                ((RadioButton)menu_seclect.getChildAt(i)).setTextColor(0xff4c4c4c);
            }
        }
    }
}
