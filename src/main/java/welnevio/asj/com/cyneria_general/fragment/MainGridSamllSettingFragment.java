/*
 * Runs the settings page of the small-grid home, where each row opens a screen. The exit row asks
 * for confirmation before closing the app through AppManager. The two promotion rows are shown and
 * made clickable only when a client user exists and its getIsShowRecommend value is the string
 * "true". With no user, their visibility is left as the layout sets it and they get no listener.
 * The personal settings row sends someone with no client user to LoginActivity instead.
 */
package welnevio.asj.com.cyneria_general.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrarix.demo.baseutils.fragment.BaseFragment;
import com.valrarix.demo.baseutils.manager.UserManager;

import welnevio.asj.com.cyneria_general.R;
import welnevio.asj.com.cyneria_general.activity.AboutAsActivity;
import welnevio.asj.com.cyneria_general.activity.LoginActivity;
import welnevio.asj.com.cyneria_general.activity.MySetActivity;
import welnevio.asj.com.cyneria_general.activity.PromotionStatisticsActivity;
import welnevio.asj.com.cyneria_general.activity.QRCodeActivity;
import welnevio.asj.com.cyneria_general.activity.StyleSetActivity;
import welnevio.asj.com.cyneria_general.manager.AppManager;

public class MainGridSamllSettingFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Promotion rows, looked up and set up only in onViewCreated.
     */
    private View spread;
    private View spreadnum;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_mian_grid_samll_setting, container, false);
        return v;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.setting_my).setOnClickListener(this);
        view.findViewById(R.id.setting_style).setOnClickListener(this);
        view.findViewById(R.id.setting_system).setOnClickListener(this);
        view.findViewById(R.id.setting_about).setOnClickListener(this);
        view.findViewById(R.id.exit_xyx).setOnClickListener(this);
        spread = view.findViewById(R.id.setting_spread);
        spreadnum = view.findViewById(R.id.setting_spreadnum);
        // UserManager.create is called again for each check. A null client user skips the whole
        // block.
        if (UserManager.create(getActivity()).getClientUser() != null) {
            // Comparing from the literal side gives false for a null value, so a missing flag
            // hides both rows.
            if ("true".equals(UserManager.create(getActivity()).getClientUser().getIsShowRecommend())) {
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
        // One listener serves every row, told apart by view id; the two promotion ids arrive here
        // only when they got the listener in onViewCreated.
        switch (v.getId()) {
            case R.id.setting_my:
                if (UserManager.create(getContext()).getClientUser() == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), MySetActivity.class));
                }
                break;
            case R.id.setting_style:
                startActivity(new Intent(getActivity(), StyleSetActivity.class));
                break;
            case R.id.setting_system:
                // Opens the system Settings screen by its action rather than by a component class.
                Intent intent =  new Intent().addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.setAction(Settings.ACTION_SETTINGS);
                startActivity(intent);
                break;
            case R.id.setting_spread://推广
                startActivity(new Intent(getActivity(), QRCodeActivity.class));
                break;
            case R.id.setting_spreadnum:
                startActivity(new Intent(getActivity(), PromotionStatisticsActivity.class));
                break;
            case R.id.setting_about:
                startActivity(new Intent(getActivity(), AboutAsActivity.class));
                break;
            case R.id.exit_xyx:
                showDialog();
                break;
        }
    }

    /**
     * Uses a custom layout instead of builder buttons, so the cancel and confirm views get their
     * own listeners. The dialog is held in a final local so those listeners can close it.
     */
    private void showDialog(){
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        View v = View.inflate(getActivity(), R.layout.layout_dialog2, null);
        ((TextView) v.findViewById(R.id.tv_dialog2)).setText("退出小依休？");
        mBuilder.setView(v);
        final Dialog dialog = mBuilder.create();
        dialog.show();
        v.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is gone before AppManager handles the exit
                // with this fragment's activity.
                dialog.dismiss();
                AppManager.getAppManager().AppExit(getActivity());
            }
        });
    }
}
