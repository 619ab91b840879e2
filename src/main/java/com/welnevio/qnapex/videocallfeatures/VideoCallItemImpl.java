/*
 * Backs a list or grid item that opens the video-call contact picker when its video_call_lin view
 * is clicked. Two guards read shared static state first: the NetWorkAvailable flag and
 * UserManager.SDKCode. Unlike the SOS item, it never looks at vipStatus. The layout getters supply
 * the list-mode and small-grid resources.
 */
package com.welnevio.qnapex.videocallfeatures;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.valrarix.demo.baseutils.manager.UserManager;
import com.valrarix.demo.baseutils.util.NetWorkAvailable;
import com.valrarix.demo.underlyinginterface.BaseItemFather;
import com.welnevio.qnapex.videocallfeatures.activity.ChooseVideoContactsActivity;

public class VideoCallItemImpl extends BaseItemFather {
    private final int videocallLayout = R.layout.video_call_item_list_mode;
    private final Integer gridSamllLayout = R.layout.video_call_samll_grid_item;

    public VideoCallItemImpl(Context c,String vipStatus){
        super(c, vipStatus);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.video_call_lin) {
            if (NetWorkAvailable.netAvailable) {
                // Any SDK level at or above M, which is 23, gets a refusal toast: SDKCode 24 is
                // refused, while 22 opens the picker.
                if (UserManager.SDKCode >= Build.VERSION_CODES.M) {
                    Toast.makeText(v.getContext(), "视频通话暂不支持Android6.0系统！", Toast.LENGTH_SHORT).show();
                } else {
                    v.getContext().startActivity(new Intent(v.getContext(),
                            ChooseVideoContactsActivity.class));
                }
            } else {
                Toast.makeText(v.getContext(), "网络不可用", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    @Override
    public int getLayout() {
        return videocallLayout;
    }

    @Override
    public int getGridSamllLayout() {
        return gridSamllLayout;
    }

}
