/*
 * Shows a non-cancelable dialog that counts down from ten and, at zero, places an emergency call
 * and then reports the call count and the device location to the server. show() sets the countdown
 * layout and starts a Handler loop in which runnable lowers count once per second. cancel() both
 * closes the dialog and removes any pending tick, so closing by button stops the call. The "now"
 * button skips the wait and dials at once, updating the counter but sending no location.
 * showcall() reuses the same layout as a plain confirm dialog with no countdown that opens the
 * phone app.
 */
package com.welnevio.qnapex.sosfeatures.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.valrarix.demo.baseutils.util.LaunchSystemAppUtils;
import com.valrarix.demo.baseutils.util.LocationUtils;
import com.valrarix.demo.httputils.callback.SssAjaxCallBack;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;
import com.welnevio.qnapex.sosfeatures.R;
import com.welnevio.qnapex.sosfeatures.utils.SosCallUtils;

public class SosCountDownDialog extends AlertDialog {
    private TextView textView;
    /**
     * Seconds left. runnable decrements before it displays, so the first text shown is 9 and the
     * call fires on the tenth tick, ten seconds after show().
     */
    private int count=10;
    /**
     * Created with the constructing thread's looper, so ticks run on that thread and can write to
     * the TextView.
     */
    private Handler mHandler=new Handler();
    /**
     * Kept so the location callback can stop the client once a fix arrives.
     */
    private LocationClient locationClient;
    /**
     * Set only by the public constructor; startCallServer and showcall read it.
     */
    private Context context;
    public SosCountDownDialog(Context context) {
        super(context);
        this.context=context;
        // The back key cannot dismiss the dialog, so only the buttons or the countdown close it.
        setCancelable(false);
    }

    protected SosCountDownDialog(Context context, int theme) {
        super(context, theme);
    }

    protected SosCountDownDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void show() {
        // The content is set after super.show() so that it replaces the view AlertDialog installs
        // when it is first shown; the lookups below depend on that layout.
        super.show();
        setContentView(R.layout.dialog_count_down);
        textView = (TextView) findViewById(R.id.time);
        // Both modes share one layout; here the call section is hidden and the SOS text is shown,
        // the reverse of showcall().
        findViewById(R.id.call).setVisibility(View.GONE);
        findViewById(R.id.sos_text).setVisibility(View.VISIBLE);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SosCountDownDialog.this.cancel();
            }
        });
        findViewById(R.id.now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first also removes the pending tick, so the countdown cannot dial a
                // second time.
                SosCountDownDialog.this.cancel();
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:5550100100"));
                try {
                    v.getContext().startActivity(intent);
                    // The counter is updated only when startActivity returned without throwing.
                    upDateSosNum();
                } catch ( Exception e) {
                    Toast.makeText(v.getContext(), "拨打电话失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The first tick comes one second later, and show() must have set textView by then because
        // the tick writes to it.
        startCount();
    }
    /**
     * Confirm mode: no countdown starts, and the relabelled "now" button opens the phone app
     * through LaunchSystemAppUtils instead of dialing.
     */
    public void showcall() {
        super.show();
        setContentView(R.layout.dialog_count_down);
        findViewById(R.id.sos_text).setVisibility(View.GONE);
        findViewById(R.id.call).setVisibility(View.VISIBLE);
        ((Button)findViewById(R.id.now)).setText("确定");
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SosCountDownDialog.this.cancel();
            }
        });
        findViewById(R.id.now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SosCountDownDialog.this.cancel();
                LaunchSystemAppUtils.launchPhone(SosCountDownDialog.this.context);
            }
        });
    }

    private void upDateSosNum() {
        // Reports one use under the key SosNum; all three callbacks are empty, so a failed report
        // is neither retried nor shown.
        SssHttpClientImpl.getInstance().upDateNum("SosNum", new SssAjaxCallBack() {
            @Override
            public void onReceiveData(String data, String msg) {
            }

            @Override
            public void onReceiveError(int errorCode, String msg) {

            }

            @Override
            public void onConnectServerFailed(int errorCode, String msg) {

            }
        });
    }

    // Counts down once per second; at zero calls the service and closes the dialog
    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            count--;
            textView.setText(count+"");
            // count is checked after the decrement, so zero is reached on the tenth tick and no
            // further tick is posted.
            if (count==0){
                startCallServer();
                SosCountDownDialog.this.cancel();
            }else {
                mHandler.postDelayed(runnable,1000);
            }
        }
    };

    /**
     * The call is placed first, then the counter is updated, then a single location fix is
     * requested. A call that could not be placed stops here.
     */
    private void startCallServer() {
        if (!SosCallUtils.startCallService(context)) {
            return;
        }
        upDateSosNum();
        locationClient = LocationUtils.getLocation(context, new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // A null fix skips the upload but still stops the client, so no further updates
                // are asked for.
                if (bdLocation!=null){
                    uploadLocation(bdLocation);
                }
                // locationClient is assigned from getLocation's return value; the null check
                // covers a callback that arrives before that assignment.
                if (locationClient!=null){
                    locationClient.stop();
                }
            }
        });
    }


    private void uploadLocation(BDLocation mLocation) {
        // Sends latitude, longitude and the address string with an empty first argument and a true
        // flag; every callback is empty, so the result is dropped.
        SssHttpClientImpl.getInstance().setIsInArea("", mLocation.getLatitude(), mLocation.getLongitude(), mLocation.getAddrStr(), true, new SssAjaxCallBack() {
            @Override
            public void onReceiveData(String data, String msg) {

            }

            @Override
            public void onReceiveError(int errorCode, String msg) {

            }

            @Override
            public void onConnectServerFailed(int errorCode, String msg) {

            }
        });
    }

    @Override
    public void cancel() {
        super.cancel();
        // Every close path, button or countdown, goes through here, so the loop always ends;
        // without this a closed dialog would keep ticking and dial at zero.
        mHandler.removeCallbacks(runnable);
    }

    private void startCount(){
        mHandler.postDelayed(runnable,1000);
    }
}
