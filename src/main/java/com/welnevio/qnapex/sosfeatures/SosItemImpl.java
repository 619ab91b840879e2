/*
 * Backs a list or grid item for the emergency feature. Its click handler checks the inherited
 * vipStatus string: only "1" and "2" go on to the SOS flow, and every other value offers the
 * open-VIP screen. The SOS flow first asks the shared HTTP client to record an SOS, then shows a
 * countdown dialog that dials when it reaches zero. The layout getters give the parent class the
 * list-mode and small-grid resources.
 */
package com.welnevio.qnapex.sosfeatures;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valrarix.demo.baseutils.manager.UserManager;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;
import com.valrarix.demo.underlyinginterface.BaseItemFather;
import com.valrarix.demo.underlyinginterface.OpenVipDialog;
import com.welnevio.qnapex.sosfeatures.dialog.SosCountDownDialog;

public class SosItemImpl extends BaseItemFather {
    private final int sosLayout = R.layout.sos_item_list_mode;
    private final Integer gridSamllLayout = R.layout.sos_samll_grid_item;


    public SosItemImpl(Context c,String vipStatus){
        super(c, vipStatus);
    }

    @Override
    public void onClick(View v) {
        // A "0" status and the default branch do the same thing, so any status outside "1" and
        // "2", such as "3" or an empty string, lands on the open-VIP dialog.
        switch (vipStatus) {
            case "0":
                showDilog(new OpenVipDialog.DialogCallBack() {
                    @Override
                    public void openVip() {
                        // The VIP activity class comes from UserManager, and the launch uses the
                        // item's context rather than the clicked view's.
                        context.startActivity(new Intent(context, UserManager.openvipactivity));
                    }
                });
                break;
            case "1":
            case "2":
                // Only the view with the sos_lin id starts the flow; for paid statuses, clicks on
                // other views of this item do nothing.
                if (v.getId() == R.id.sos_lin) {
                    startCallSosList(v.getContext());
                }
                break;
            default:
                showDilog(new OpenVipDialog.DialogCallBack() {
                    @Override
                    public void openVip() {
                        context.startActivity(new Intent(context, UserManager.openvipactivity));
                    }
                });
                break;
        }

    }


    @Override
    public int getLayout() {
        return sosLayout;
    }

    @Override
    public int getGridSamllLayout() {
        return gridSamllLayout;
    }


    /**
     * Static, so callers can start the same flow without an item; it takes the same steps as
     * SosCallUtils.startCallSosList.
     */
    public static void startCallSosList(Context context) {
        SssHttpClientImpl.getInstance().addSosNumber();
        SosCountDownDialog sosCountDownDialog = new SosCountDownDialog(context);
        sosCountDownDialog.show();
    }
}
