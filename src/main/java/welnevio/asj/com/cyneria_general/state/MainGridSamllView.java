/*
 * Builds the small-grid home screen, where a radio group of four tabs chooses which fragment fills
 * the content container. The constructor inflates the layout and already commits the home
 * fragment, and initView must follow to bind the tabs. Each tab change recolours the tab text by
 * child position and replaces the container's fragment with a new instance. The friends tab checks
 * the stored client user and, for a signed-out user, opens login and falls back to the home tab.
 */
package welnevio.asj.com.cyneria_general.state;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valrarix.demo.baseutils.fragment.BaseFragment;
import com.valrarix.demo.baseutils.manager.UserManager;
import com.welnevio.qnapex.familymodule.fragment.IndexFragment;

import welnevio.asj.com.cyneria_general.R;
import welnevio.asj.com.cyneria_general.activity.LoginActivity;
import welnevio.asj.com.cyneria_general.fragment.MainGridSamllFragment;
import welnevio.asj.com.cyneria_general.fragment.MainGridSamllMessageFragment;
import welnevio.asj.com.cyneria_general.fragment.MainGridSamllSettingFragment;

public class MainGridSamllView extends MainViewBase {
    private RadioGroup menu_seclect;
    /**
     * Holds the last fragment placed by the home, message or setting tab; the friends tab does not
     * update it.
     */
    private BaseFragment fragment;

    public MainGridSamllView(Context context, boolean isLogin, FragmentActivity activity) {
        super(context, isLogin, activity);
        view = LayoutInflater.from(context).inflate(R.layout.activity_main_grid_samll,null);
        setMainGridSamllFragment();
    }


    @Override
    public void initView() {

        menu_seclect = (RadioGroup)findViewById(R.id.menu_seclect);

        // Child 0 is the home tab, which the constructor has already shown.
        switchTextColor(0);

        menu_seclect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.menu_seclect_main:
                        switchTextColor(0);
                        setMainGridSamllFragment();
                        break;
                    case R.id.menu_seclect_friends:
                        // Read live from the user manager rather than from isLogin, so a login
                        // made after construction unlocks this tab.
                        if (UserManager.create(context).getClientUser() == null){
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

    private void setMainGridSamllFragment() {
        //1.获取FragmentManager
        FragmentManager fm = activity.getSupportFragmentManager();
        //2.开启事务
        FragmentTransaction transaction = fm.beginTransaction();
        //3.替换fragment
        fragment = new MainGridSamllFragment(isLogin);
        // Replace drops the container's current fragment, so a revisited tab starts fresh; isLogin
        // is the value captured at construction.
        transaction.replace(R.id.samll_menu_content,fragment);
        //4.提交事务
        transaction.commit();
    }

    private void setMainGridSamllFrendsFragment(){
        //1.获取FragmentManager
        FragmentManager fm = activity.getSupportFragmentManager();
        //2.开启事务
        FragmentTransaction transaction = fm.beginTransaction();
        //3.替换fragment
        transaction.replace(R.id.samll_menu_content,new IndexFragment());
        //4.提交事务
        transaction.commit();
    }

    private void setMainGridSamllMessageFragment(){
        //1.获取FragmentManager
        FragmentManager fm = activity.getSupportFragmentManager();
        //2.开启事务
        FragmentTransaction transaction = fm.beginTransaction();
        //3.替换fragment
        fragment = new MainGridSamllMessageFragment();
        transaction.replace(R.id.samll_menu_content,fragment);
        //4.提交事务
        transaction.commit();
    }

    private void setMainGridSamllSettingFragment(){
        //1.获取FragmentManager
        FragmentManager fm = activity.getSupportFragmentManager();
        //2.开启事务
        FragmentTransaction transaction = fm.beginTransaction();
        //3.替换fragment
        fragment = new MainGridSamllSettingFragment();
        transaction.replace(R.id.samll_menu_content,fragment);
        //4.提交事务
        transaction.commit();
    }

    /**
     * Colours child index with the highlight and every other child plain, so the layout's child
     * order must match the indices above: 0 main, 1 friends, 2 mess, 3 setting. For index 2, child
     * 2 is highlighted and children 0, 1 and 3 are plain; an out-of-range index leaves all of them
     * plain.
     */
    private void switchTextColor(int index) {

        for (int i = 0;i < menu_seclect.getChildCount();i++){
            if (i == index){
                ((RadioButton)menu_seclect.getChildAt(i)).setTextColor(0xfffcaa1b);
            }else {
                ((RadioButton)menu_seclect.getChildAt(i)).setTextColor(0xff4c4c4c);
            }
        }
    }
}
