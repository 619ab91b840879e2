/*
 * Renders the settings screen and routes each option tap to an activity, the system settings, or
 * an exit confirmation, with one onClick handling every option by view id. The two promotion
 * entries are shown and made clickable only when the stored user's isShowRecommend is the string
 * "true". The exit option opens a dialog whose confirm button calls AppManager.AppExit.
 */
package com.cyneria.app.universal.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyneria.app.universal.R;
import com.cyneria.app.universal.activity.AboutAsActivity;
import com.cyneria.app.universal.activity.LoginActivity;
import com.cyneria.app.universal.activity.MySetActivity;
import com.cyneria.app.universal.activity.PromotionStatisticsActivity;
import com.cyneria.app.universal.activity.QRCodeActivity;
import com.cyneria.app.universal.activity.StyleSetActivity;
import com.cyneria.app.universal.manager.AppManager;
import com.valrarix.demo.baseutils.bean.ClientUser;
import com.valrarix.demo.baseutils.fragment.BaseFragment;
import com.valrarix.demo.baseutils.manager.UserManager;

/**
 * 设置界面
 */
public class MainGridSamllSettingFragment extends BaseFragment implements View.OnClickListener{

    /**
     * The two promotion entries, kept as fields because their visibility depends on the user.
     */
    private View spread,spreadnum;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_mian_grid_samll_setting, container, false);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //设置

        view.findViewById(R.id.setting_my).setOnClickListener(this);
        view.findViewById(R.id.setting_style).setOnClickListener(this);
        view.findViewById(R.id.setting_system).setOnClickListener(this);
        view.findViewById(R.id.setting_about).setOnClickListener(this);
        view.findViewById(R.id.exit_xyx).setOnClickListener(this);

        // The promotion entries get listeners only in the visible branch below, so hidden ones
        // never reach onClick.
        spread = view.findViewById(R.id.setting_spread);
        spreadnum = view.findViewById(R.id.setting_spreadnum);
        //判断推广功能权限是否开启
        ClientUser clientUser = UserManager.create(getActivity()).getClientUser();
        // Without a stored user neither branch runs: the promotion views keep their layout
        // visibility and get no listeners, so tapping them does nothing.
        if (clientUser != null) {
            Log.e("推广权限", clientUser.getIsShowRecommend() + "");
            // Compared as a string; any value other than exactly "true", null included, hides both
            // entries.
            if ("true".equals(clientUser.getIsShowRecommend())) {
                spread.setVisibility(View.VISIBLE);
                spreadnum.setVisibility(View.VISIBLE);
                spread.setOnClickListener(this);
                spreadnum.setOnClickListener(this);
            } else {
                spread.setVisibility(View.GONE);
                spreadnum.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each case starts one activity or dialog; an id with no case does nothing.
        switch (v.getId()){
            //账号信息
            case R.id.setting_my:
                //判断是否登陆
                if (UserManager.create(getContext()).getClientUser() == null) {
                    // The user check runs at tap time, so signing in elsewhere changes where this
                    // option leads without rebuilding the view.
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), MySetActivity.class));
                }
                break;
                //风格设置
            case R.id.setting_style:
                startActivity(new Intent(getActivity(), StyleSetActivity.class));
                break;
            case R.id.setting_system:
                //系统设置
                Intent intent = new Intent().addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // An implicit intent with the platform settings action opens the device's
                // settings, outside this app.
                intent.setAction(Settings.ACTION_SETTINGS);
                startActivity(intent);
                break;
                //推广二维码
            case R.id.setting_spread:
                startActivity(new Intent(getActivity(), QRCodeActivity.class));
                break;
                //推广人数
            case R.id.setting_spreadnum:
                startActivity(new Intent(getActivity(), PromotionStatisticsActivity.class));
                break;
                //关于我们
            case R.id.setting_about:
                startActivity(new Intent(getActivity(), AboutAsActivity.class));
                break;
            case R.id.exit_xyx:
                showDialog();
                break;
        }
    }

    //退出确认
    private void showDialog() {
        // Builds the dialog from a custom layout whose text is set here and whose buttons get
        // listeners after show(). The dialog is final so both listeners can dismiss it.
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        View v = View.inflate(getActivity(), R.layout.layout_dialog2, null);
        TextView tv= (TextView) v.findViewById(R.id.tv_dialog2);
        tv.setText("退出小依休？");
        mBuilder.setView(v);
        final Dialog d = mBuilder.create();
        d.show();

        v.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });

        // Confirm dismisses the dialog first, then hands the current activity to
        // AppManager.AppExit; cancel only dismisses.
        v.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
                AppManager.getAppManager().AppExit(getActivity());
            }
        });

    }


}
