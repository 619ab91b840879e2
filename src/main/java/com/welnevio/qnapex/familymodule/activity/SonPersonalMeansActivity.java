/*
 * Shows the detail page for the contact held in FriendManager.selectedContact and lets the user
 * act on that contact. onCreate reads that contact and the signed-in user, decides whether the
 * page shows the user themself, and fills the views from the contact's fields. When the contact is
 * someone else, it also wires three permission switches, a delete action and a row of shortcut
 * buttons for calling, SMS, video calls, SetMapAreaActivity and EnviromentActivity, the last two
 * gated on VipClass. Each switch change is sent through SssHttpClientImpl, and the shared contact
 * object is updated only when the server accepts it; a rejected change sets the switch back. A
 * nickname edit comes back through onActivityResult, and a confirmed delete sets
 * UserManager.isRefresh before the page closes.
 */
package com.welnevio.qnapex.familymodule.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrarix.demo.baseutils.activity.BaseActivity;
import com.valrarix.demo.baseutils.bean.ClientUser;
import com.valrarix.demo.baseutils.bean.ManagerContacts;
import com.valrarix.demo.baseutils.manager.UserManager;
import com.valrarix.demo.baseutils.util.FinalBitmapUtils;
import com.valrarix.demo.baseutils.util.NetWorkAvailable;
import com.valrarix.demo.httputils.callback.SssAjaxCallBack;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;
import com.valrarix.demo.underlyinginterface.OpenVipDialog;
import com.welnevio.qnapex.familymodule.R;
import com.welnevio.qnapex.familymodule.utils.FriendManager;
import com.welnevio.qnapex.familymodule.view.RoundProgressBar;
import com.welnevio.qnapex.mapareamodule.activity.SetMapAreaActivity;
import com.welnevio.qnapex.videocallfeatures.activity.OutVideoCallActivity;

import welnevio.asj.com.familygalleryfeatures.activity.PersonalGalleryActivity;

/**
 * The contact shown is not passed in the Intent; it is read from the static
 * FriendManager.selectedContact, which must be non-null before this activity starts, or onCreate
 * fails on its first field access.
 */
public class SonPersonalMeansActivity extends BaseActivity {

    /**
     * The same object FriendManager holds, so the flag changes made by the switch callbacks are
     * visible to other code holding that reference.
     */
    private ManagerContacts selectedContact;
    private ImageView ivuser, iv_vip_status;
    private TextView name, nickname, nicknameset, phone, currentaddress;
    private LinearLayout opretion, limit, horiscro, qinphotolin;
    private ClientUser user;
    private CheckBox lookstate, enviroment, setweilan;
    /**
     * True when the shown contact's Account equals the signed-in user's account; it decides
     * whether the switches, delete row, shortcut row and name-edit row are shown and wired.
     */
    private boolean isSelf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_friend_personal_means);
        selectedContact = FriendManager.selectedContact;
        user = UserManager.create(this).getClientUser();
        // Accounts are compared with equals, so selectedContact.Account must be non-null; a null
        // user account simply makes isSelf false.
        if (selectedContact.Account.equals(user.getAccount())) {
            isSelf = true;
        } else {
            isSelf = false;
        }
        setMainTitle("详细资料");
        ivuser = (ImageView) findViewById(R.id.iv_user);
        name = (TextView) findViewById(R.id.tv_name);
        nickname = (TextView) findViewById(R.id.tv_nickname);
        nicknameset = (TextView) findViewById(R.id.tv_nickname_set);
        phone = (TextView) findViewById(R.id.tv_phone);
        currentaddress = (TextView) findViewById(R.id.tv_address_current);
        opretion = (LinearLayout) findViewById(R.id.opretion_lin);
        limit = (LinearLayout) findViewById(R.id.limit_lin);
        horiscro = (LinearLayout) findViewById(R.id.horiscro_lin);
        qinphotolin = (LinearLayout) findViewById(R.id.photo_qin_lin);
        iv_vip_status = (ImageView) findViewById(R.id.iv_vip_status);

        lookstate = (CheckBox) findViewById(R.id.switch_state);
        enviroment = (CheckBox) findViewById(R.id.switch_enviro);
        setweilan = (CheckBox) findViewById(R.id.switch_weilan);

        // The callback passed in ignores every result, so nothing on this page waits for this
        // request; the views below are filled from the contact object already in memory.
        getFriendInfo(selectedContact.UserId);

        // For the user's own entry, the operation row, the permission row, the delete row and the
        // name-edit row are hidden and none of their listeners are attached.
        if (isSelf){
            opretion.setVisibility(View.GONE);
            limit.setVisibility(View.GONE);
            findViewById(R.id.del_lin).setVisibility(View.GONE);
            findViewById(R.id.ll_name).setVisibility(View.GONE);
        }else {
            // Listeners are attached before the initial setChecked calls further down. The guard
            // comparing isChecked with the stored flag keeps those calls from sending requests.
            // For example, if SelectStatus is true, setChecked(true) fires the listener with true,
            // which equals the flag, so no request goes out.
            lookstate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                    // The same guard stops a loop after a rollback. The user unchecks while
                    // SelectStatus is true, so false != true and a request is sent. On error,
                    // setChecked(true) fires the listener again with true, which matches the
                    // unchanged flag, so nothing more is sent.
                    if (isChecked != selectedContact.SelectStatus) {
                        // The boolean is sent as the string "true" or "false" by concatenating it
                        // with an empty string.
                        SssHttpClientImpl.getInstance().setSelectStatus(selectedContact.UserId, isChecked + "", new SssAjaxCallBack() {

                            @Override
                            public void onReceiveError(int errorcode, String error) {
                                showToast("修改失败!");
                                cancelProgressDialog();
                                lookstate.setChecked(!isChecked);
                            }

                            @Override
                            public void onConnectServerFailed(int errorcode, String reason) {
                                // On connection failure the switch is rolled back as on an error.
                                showToast(reason);
                                cancelProgressDialog();
                                lookstate.setChecked(!isChecked);
                            }

                            @Override
                            public void onReceiveData(String data, String config) {
                                showToast("修改成功!");
                                // The stored flag changes only after the server accepts the
                                // change, so the guard above always compares against the last
                                // confirmed state.
                                selectedContact.SelectStatus = isChecked;
                                cancelProgressDialog();
                            }
                        });
                    }
                }
            });
            // Works the same way as the lookstate switch, with the guard and rollback tied to
            // HuanJingZhenBie.
            enviroment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                    if (isChecked != selectedContact.HuanJingZhenBie) {
                        SssHttpClientImpl.getInstance().setHuanJingZhenBie(selectedContact.UserId, isChecked + "", new SssAjaxCallBack() {

                            @Override
                            public void onReceiveError(int errorcode, String error) {
                                showToast("修改失败!");
                                cancelProgressDialog();
                                enviroment.setChecked(!isChecked);
                            }

                            @Override
                            public void onConnectServerFailed(int errorcode, String reason) {
                                showToast(reason);
                                cancelProgressDialog();
                                enviroment.setChecked(!isChecked);
                            }

                            @Override
                            public void onReceiveData(String data, String config) {
                                showToast("修改成功!");
                                selectedContact.HuanJingZhenBie = isChecked;
                                cancelProgressDialog();
                            }
                        });
                    }
                }
            });
            // Works the same way as the lookstate switch, with the guard and rollback tied to
            // SetDianZiWeiLan.
            setweilan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                    if (isChecked != selectedContact.SetDianZiWeiLan) {
                        SssHttpClientImpl.getInstance().setSetDianZiWeiLan(selectedContact.UserId, isChecked + "", new SssAjaxCallBack() {

                            @Override
                            public void onReceiveError(int errorcode, String error) {
                                showToast("修改失败!");
                                cancelProgressDialog();
                                setweilan.setChecked(!isChecked);
                            }

                            @Override
                            public void onConnectServerFailed(int errorcode, String reason) {
                                showToast(reason);
                                cancelProgressDialog();
                                setweilan.setChecked(!isChecked);
                            }

                            @Override
                            public void onReceiveData(String data, String config) {
                                showToast("修改成功!");
                                selectedContact.SetDianZiWeiLan = isChecked;
                                cancelProgressDialog();
                            }
                        });
                    }
                }
            });

            //删除好友
            findViewById(R.id.delete_friend).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDialog();
                }
            });

            //打电话
            horiscro.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    // ACTION_CALL dials straight away instead of opening the dialer, which Android
                    // allows only when the app holds the CALL_PHONE permission.
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + selectedContact.Account));
                    getActivity().startActivity(intent);

                    // The counter update is sent after the call intent starts, and all three
                    // callbacks are empty, so its result never reaches the page.
                    SssHttpClientImpl.getInstance().upDateNum("CallNum", new SssAjaxCallBack() {
                        @Override
                        public void onReceiveError(int errorcode, String error) {
                        }

                        @Override
                        public void onConnectServerFailed(int errorcode, String reason) {
                        }

                        @Override
                        public void onReceiveData(String data, String config) {
                        }
                    });
                }
            });

            //短信
            horiscro.getChildAt(1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendSms(selectedContact.Account, "");
                }
            });

            //视频通话
            horiscro.getChildAt(2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On Wi-Fi the call starts directly. On mobile data a confirmation dialog is
                    // shown first. Any other type that NetWorkAvailable reports does nothing.
                    if (NetWorkAvailable.isNetworkAvailable(SonPersonalMeansActivity.this)) {
                        int netWorkType = NetWorkAvailable.netWorkType(SonPersonalMeansActivity.this);
                        if (netWorkType == NetWorkAvailable.NetTypeWifi) {
                            // UserManager.SDKCode is compared with Build.VERSION_CODES.M (API 23);
                            // from that level up only a toast is shown. showNetWorkDialog repeats
                            // the same check.
                            if (UserManager.SDKCode >= Build.VERSION_CODES.M) {
                                showToast("视频通话暂不支持Android6.0系统！");
                            } else {
                                outVideo();
                            }
                        } else if (netWorkType == NetWorkAvailable.NetTypeMobile) {
                            showNetWorkDialog();
                        }
                    } else {
                        showToast("请连接网络");
                    }
                }
            });

            //电子围栏
            horiscro.getChildAt(3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (NetWorkAvailable.isNetworkAvailable(SonPersonalMeansActivity.this)) {
                        // Only the string "0" counts as no VIP here and opens the VIP dialog. A
                        // null VipClass passes this test, because "0".equals(null) is false.
                        if (!"0".equals(selectedContact.VipClass)) {
                            if (selectedContact.SetDianZiWeiLanforme) {
                                // The name passed on falls back from SlaveNickName to RealName to
                                // Account, taking the first non-empty value. The album button
                                // below uses the same order.
                                String namestr = "";
                                if (!TextUtils.isEmpty(selectedContact.SlaveNickName)) {
                                    namestr = selectedContact.SlaveNickName;
                                } else if (!TextUtils.isEmpty(selectedContact.RealName)) {
                                    namestr = selectedContact.RealName;
                                } else {
                                    namestr = selectedContact.Account;
                                }
                                startActivity(new Intent(getActivity(), SetMapAreaActivity.class)
                                        .putExtra("userName", namestr)
                                        .putExtra("userId", selectedContact.UserId));
                            } else {
                                showToast("你没有权限进行设置围栏");
                            }
                        } else {
                            showVipDialog();
                        }
                    } else {
                        showToast("请连接网络");
                    }
                }
            });

            //环境甄别
            horiscro.getChildAt(4).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike the fence button, this one does not check the network before testing
                    // VipClass and the HuanJingZhenBieforme permission.
                    if (!"0".equals(selectedContact.VipClass)) {
                        if (selectedContact.HuanJingZhenBieforme) {
                            // The usage counter is sent before the screen opens and its result is
                            // not awaited.
                            SssHttpClientImpl.getInstance().activeTongji("ZhenBieNum");
                            startActivity(new Intent(SonPersonalMeansActivity.this, EnviromentActivity.class));
                        } else {
                            showToast("你没有权限进行环境甄别");
                        }
                    } else {
                        showVipDialog();
                    }
                }
            });


            //state赋值
            if (selectedContact.SelectStatus) {
                lookstate.setChecked(true);
            } else {
                lookstate.setChecked(false);
            }
            if (selectedContact.HuanJingZhenBie) {
                enviroment.setChecked(true);
            } else {
                enviroment.setChecked(false);
            }
            if (selectedContact.SetDianZiWeiLan) {
                setweilan.setChecked(true);
            } else {
                setweilan.setChecked(false);
            }
        }


        // This listener is attached in both cases, but for the user's own entry its row has
        // already been hidden.
        findViewById(R.id.ll_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetWorkAvailable.isNetworkAvailable(SonPersonalMeansActivity.this)) {
                    // Request code 200 is passed, but onActivityResult checks only the result
                    // code, so the edit screen must return result code 200 with a "name" extra.
                    startActivityForResult(new Intent(SonPersonalMeansActivity.this, EditSonPersonalNameActivity.class)
                            .putExtra("name", nicknameset.getText().toString()), 200);
                } else {
                    showToast("请连接网络");
                }
            }
        });

        findViewById(R.id.qin_photoalbum).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetWorkAvailable.isNetworkAvailable(SonPersonalMeansActivity.this)) {
                    String name = "";
                    if (!TextUtils.isEmpty(selectedContact.SlaveNickName)) {
                        name = selectedContact.SlaveNickName;
                    } else if (!TextUtils.isEmpty(selectedContact.RealName)) {
                        name = selectedContact.RealName;
                    } else {
                        name = selectedContact.Account;
                    }
                    startActivity(new Intent(SonPersonalMeansActivity.this, PersonalGalleryActivity.class)
                            .putExtra("userid", selectedContact.UserId)
                            .putExtra("name", name)
                            .putExtra("photo", selectedContact.Photo));
                } else {
                    showToast("请连接网络");
                }
            }
        });


        // IsVIP is compared as a string, so only the exact text "true" turns the nickname red and
        // shows the badge. Null or any other text falls to the plain style.
        if ("true".equals(selectedContact.IsVIP)) {
            nickname.setTextColor(Color.RED);
            iv_vip_status.setVisibility(View.VISIBLE);
        } else {
            nickname.setTextColor(Color.BLACK);
            iv_vip_status.setVisibility(View.GONE);
        }

        //设置头像
        if (TextUtils.isEmpty(selectedContact.Photo)) {
            ivuser.setBackgroundResource(R.mipmap.ic_default_avatar);
        } else {
            FinalBitmapUtils.displayAvatar(ivuser, selectedContact.Photo, this);
        }

        //设置名字
        if (!TextUtils.isEmpty(selectedContact.RealName)) {
            name.setText(selectedContact.RealName);
            nickname.setText(selectedContact.RealName);
            nicknameset.setText(selectedContact.RealName);
        } else {
            name.setText(selectedContact.Account);
            nickname.setText(selectedContact.Account);
            nicknameset.setText(selectedContact.Account);
        }

        if (!TextUtils.isEmpty(selectedContact.SlaveNickName)) {
            nickname.setText(selectedContact.SlaveNickName);
            nicknameset.setText(selectedContact.SlaveNickName);
        }

        phone.setText(selectedContact.Account);
        currentaddress.setText(selectedContact.Address);

        //设置相册图片
        for (int i = 0; i < qinphotolin.getChildCount(); i++) {
            FinalBitmapUtils.displayPhoto(qinphotolin.getChildAt(i), "", this);
        }

        RoundProgressBar round1 = (RoundProgressBar) findViewById(R.id.round1);
        TextView weilan_num = (TextView) findViewById(R.id.weilan_num);

        RoundProgressBar round2 = (RoundProgressBar) findViewById(R.id.round2);
        TextView phone_status = (TextView) findViewById(R.id.phone_status);
        RoundProgressBar round3 = (RoundProgressBar) findViewById(R.id.round3);
        TextView sos_status = (TextView) findViewById(R.id.sos_status);
        RoundProgressBar round4 = (RoundProgressBar) findViewById(R.id.round4);
        TextView gallery_status = (TextView) findViewById(R.id.gallery_status);
        // The counters and the current address are shown only when SelectStatusforme is true.
        // Otherwise every ring is cleared, each count shows "--", and the address is hidden.
        if (selectedContact.SelectStatusforme) {
            // The ring percentage is the count divided by a fixed full value (2 for Alarm, 10 for
            // CallNum, 2 for SosNum, 5 for GalleryNum) times 100. The divisor is cast to double
            // because integer division would give 0, for example CallNum "4" gives 4 / 10.0 * 100
            // = 40. Each count must parse as an integer, or Integer.parseInt throws
            // NumberFormatException.
            round1.setProgress((int) ((Integer.parseInt(selectedContact.Alarm) / (double) 2) * 100));
            // Only the alarm count is capped in its text: 100 and above show "99+", while the
            // other counts are shown as received.
            if (Integer.parseInt(selectedContact.Alarm) > 99) {
                weilan_num.setText("99+");
            } else {
                weilan_num.setText(selectedContact.Alarm);
            }
            round2.setProgress((int) ((Integer.parseInt(selectedContact.CallNum) / (double) 10) * 100));
            phone_status.setText(selectedContact.CallNum);
            round3.setProgress((int) ((Integer.parseInt(selectedContact.SosNum) / (double) 2) * 100));
            sos_status.setText(selectedContact.SosNum);
            round4.setProgress((int) ((Integer.parseInt(selectedContact.GalleryNum) / (double) 5) * 100));
            gallery_status.setText(selectedContact.GalleryNum);
            currentaddress.setVisibility(View.VISIBLE);
        } else {
            round1.setProgress(0);
            round2.setProgress(0);
            round3.setProgress(0);
            round4.setProgress(0);
            weilan_num.setText("--");
            phone_status.setText("--");
            sos_status.setText("--");
            gallery_status.setText("--");
            currentaddress.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for confirmation before a video call over mobile data. Cancel only closes the dialog.
     * Confirm closes it and then applies the same SDK check as the Wi-Fi branch before calling
     * outVideo.
     */
    private void showNetWorkDialog() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        View v = View.inflate(getActivity(), R.layout.layout_dialog_network, null);
        mBuilder.setView(v);
        // The dialog reference is final so the button listeners, attached after show, can dismiss
        // it.
        final Dialog d = mBuilder.create();
        d.show();
        v.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });
        v.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
                if (UserManager.SDKCode >= Build.VERSION_CODES.M) {
                    showToast("视频通话暂不支持Android6.0系统！");
                } else {
                    outVideo();
                }
            }
        });
    }

    /**
     * Opens OpenVipDialog for a contact whose VipClass is "0"; accepting starts the activity class
     * stored in UserManager.openvipactivity.
     */
    private void showVipDialog() {
        new OpenVipDialog(this)
                .setDialogTitle("他不是VIP会员，您无法使用该功能，是否为他开通VIP会员？")
                .setDialogCallBack(new OpenVipDialog.DialogCallBack() {
                    @Override
                    public void openVip() {
                        startActivity(new Intent(getActivity(), UserManager.openvipactivity));
                    }
                }).show();
    }

    /**
     * The title extra is taken from the nickname view, not from the contact, so it carries
     * SlaveNickName or a name just edited on this page.
     */
    private void outVideo(){
        startActivity(new Intent(getActivity(), OutVideoCallActivity.class).putExtra("data", selectedContact.Account)
                .putExtra("title", nickname.getText().toString())
                .putExtra("number", selectedContact.ClientNumbe)
                .putExtra("url", selectedContact.Photo));
    }

    /**
     * 获取亲友信息
     * @param userid
     */
    void getFriendInfo(String userid) {
        SssHttpClientImpl.getInstance().getFriendInfo(userid, new SssAjaxCallBack() {

            @Override
            public void onReceiveError(int errorcode, String error) {
            }

            @Override
            public void onConnectServerFailed(int errorcode, String reason) {
            }

            @Override
            public void onReceiveData(String data, String config) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (resultCode == 200) {
                // data.getExtras() is assumed non-null whenever the result code is 200. Only the
                // two nickname views change here; the contact object is not updated.
                nickname.setText(data.getExtras().getString("name"));
                nicknameset.setText(data.getExtras().getString("name"));
            }
        }
    }

    /**
     * Confirmation dialog for deleting the contact. Cancel shows a toast and closes it. Confirm
     * starts the delete only when a network is available; when offline it shows a toast and leaves
     * the dialog open so the user can retry.
     */
    private void showDialog() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        View v = View.inflate(getActivity(), R.layout.layout_dialog2, null);
        mBuilder.setView(v);
        final Dialog d = mBuilder.create();
        d.show();
        v.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getActivity(), "取消删除", Toast.LENGTH_SHORT).show();
                d.dismiss();
            }
        });
        v.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetWorkAvailable.isNetworkAvailable(SonPersonalMeansActivity.this)) {
                    // The dialog is dismissed only after the request is started, and the progress
                    // dialog from cancelSwitch takes over while it runs.
                    cancelSwitch();
                    d.dismiss();
                } else {
                    showToast("请连接网络");
                }
            }
        });
    }

    /**
     * Sends the delete request for the shown contact with a progress dialog open. Every callback
     * closes that dialog, and only success leaves the page.
     */
    private void cancelSwitch() {
        showProgressDialog("正在删除亲友");
        SssHttpClientImpl.getInstance().cancelSwitch(selectedContact.UserId, new SssAjaxCallBack() {

            @Override
            public void onReceiveError(int errorcode, String error) {
                // The server's error text is shown as received, and the page stays open so the
                // user can try again.
                showToast(error);
                cancelProgressDialog();
            }

            @Override
            public void onConnectServerFailed(int errorcode, String reason) {
                showToast(reason);
                cancelProgressDialog();
            }

            @Override
            public void onReceiveData(String data, String config) {
                cancelProgressDialog();
                showToast("成功删除!!");
                // Setting the shared UserManager.isRefresh flag before finish lets other screens
                // reading it know the contact list changed.
                UserManager.isRefresh = true;
                finish();
            }
        });
    }

    //短信
    private void sendSms(String phone, String message) {
        // The smsto: scheme with ACTION_VIEW opens the messaging app addressed to the number
        // without sending anything; the "sms_body" extra only pre-fills the text, which is empty
        // when called from the SMS button.
        Uri uri = Uri.parse("smsto:" + phone);
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
        sendIntent.putExtra("sms_body", message);
        startActivity(sendIntent);
    }
}
