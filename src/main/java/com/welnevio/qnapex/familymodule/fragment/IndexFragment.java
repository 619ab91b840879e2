/*
 * Shows the home screen's list of family contacts and loads its data, extending
 * ListBaseFragment<ManagerContacts>. When offline, loadData reuses the cached
 * FriendManager.myContacts. When online, it requests the friend list and, only after that
 * succeeds, the signed-in user's own profile; getpersonalinfo then parses both, reverses the
 * friends, appends the user as the last row and refreshes the adapter. getView fills each row from
 * mList, writes "0" defaults back into the beans and drives four ring gauges from counter strings.
 * Tapping a row stores its contact in FriendManager.selectedContact and then opens either the self
 * screen or the friend screen.
 */
package com.welnevio.qnapex.familymodule.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrarix.demo.baseutils.adapter.ListBaseAdapter.ViewHolder;
import com.valrarix.demo.baseutils.bean.ClientUser;
import com.valrarix.demo.baseutils.bean.ManagerContacts;
import com.valrarix.demo.baseutils.manager.UserManager;
import com.valrarix.demo.baseutils.util.FinalBitmapUtils;
import com.valrarix.demo.baseutils.util.JsonUtils;
import com.valrarix.demo.baseutils.util.NetWorkAvailable;
import com.valrarix.demo.httputils.callback.SssAjaxCallBack;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;
import com.welnevio.qnapex.familymodule.R;
import com.welnevio.qnapex.familymodule.activity.PersonalActivity;
import com.welnevio.qnapex.familymodule.activity.SonPersonalMeansActivity;
import com.welnevio.qnapex.familymodule.utils.FriendManager;
import com.welnevio.qnapex.familymodule.view.RoundProgressBar;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 首页的亲友列表界面
 */
public class IndexFragment extends ListBaseFragment<ManagerContacts> {

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A view is inflated only when no recycled row is passed in; every field below is set
        // again on each bind because a reused row still shows the previous contact.
        if (convertView == null) {
            convertView = View.inflate(getActivity(), R.layout.list_index_item, null);
        }
        //显示方位
        TextView address = ViewHolder.get(convertView, R.id.tv_address);
        // A null Online is written back into the bean as "0", so the contact counts as offline now
        // and on later binds; only the exact value "1" shows the address.
        if (mList.get(position).Online == null) {
            mList.get(position).Online = "0";
        }
        if (mList.get(position).Online.equals("1")) {
            address.setText(mList.get(position).Address);
            address.setVisibility(View.VISIBLE);
        } else {
            address.setVisibility(View.GONE);
        }
        //显示报警次数
        RoundProgressBar round1 = ViewHolder.get(convertView, R.id.round1);
        TextView weilan_num = ViewHolder.get(convertView, R.id.weilan_num);
        //显示通话记录
        RoundProgressBar round2 = ViewHolder.get(convertView, R.id.round2);
        TextView phoneStatus = ViewHolder.get(convertView, R.id.phone_status);
        //显示求救记录
        RoundProgressBar round3 = ViewHolder.get(convertView, R.id.round3);
        TextView sosStatus = ViewHolder.get(convertView, R.id.sos_status);
        //显示图库数量
        RoundProgressBar round4 = ViewHolder.get(convertView, R.id.round4);
        TextView galleryStatus = ViewHolder.get(convertView, R.id.gallery_status);

        // Counters are shown only for contacts with SelectStatusforme set; the user's own row
        // built in getpersonalinfo always has it true. Null counters are stored back as "0" so the
        // parses below always get a number.
        if (mList.get(position).SelectStatusforme == true) {
            if (mList.get(position).Alarm == null) {
                mList.get(position).Alarm = "0";
            }
            if (mList.get(position).SosNum == null) {
                mList.get(position).SosNum = "0";
            }
            if (mList.get(position).GalleryNum == null) {
                mList.get(position).GalleryNum = "0";
            }
            if (mList.get(position).CallNum == null) {
                mList.get(position).CallNum = "0";
            }
            //报警次数，2次为满
            if ("--".equals(mList.get(position).Alarm)) {
                // Alarm may hold the placeholder "--", which the user's own row gets; it skips
                // parsing and leaves the first gauge empty.
                weilan_num.setText("--");
                round1.setProgress(0);
            } else {
                // Each gauge is the count divided by its full value (2 alarms, 10 calls, 2 SOS, 5
                // pictures) times 100, truncated to int: Alarm "1" gives 50, Alarm "3" gives 150,
                // CallNum "4" gives 40, GalleryNum "3" gives 60. The alarm label switches to "99+"
                // above 99, so "120" reads "99+".
                round1.setProgress((int) ((Integer.parseInt(mList.get(position).Alarm) / 2.0) * 100));
                if (Integer.parseInt(mList.get(position).Alarm) > 99) {
                    weilan_num.setText("99+");
                } else {
                    weilan_num.setText(mList.get(position).Alarm);
                }
            }
            //通话次数，10次为满
            round2.setProgress((int) ((Integer.parseInt(mList.get(position).CallNum) / 10.0) * 100));
            // CallNum, SosNum and GalleryNum have no placeholder branch, so they must be decimal
            // integer strings; their labels show the raw string with no cap.
            phoneStatus.setText(mList.get(position).CallNum);

            //求救次数，2次为满
            round3.setProgress((int) ((Integer.parseInt(mList.get(position).SosNum) / 2.0) * 100));
            sosStatus.setText(mList.get(position).SosNum);

            //图库数量，5张为满
            round4.setProgress((int) ((Integer.parseInt(mList.get(position).GalleryNum) / 5.0) * 100));
            galleryStatus.setText(mList.get(position).GalleryNum);
        } else {
            // Unselected contacts show empty gauges and "--" labels, and their address stays
            // hidden even when Online is "1".
            round1.setProgress(0);
            round2.setProgress(0);
            round3.setProgress(0);
            round4.setProgress(0);
            weilan_num.setText("--");
            phoneStatus.setText("--");
            sosStatus.setText("--");
            galleryStatus.setText("--");
            address.setVisibility(View.GONE);
        }


        // 显示头像
        if (TextUtils.isEmpty(mList.get(position).Photo)) {
            ((ImageView) convertView.findViewById(R.id.iv_usericon)).setImageResource(R.mipmap.ic_default_avatar);
        } else {
            // A non-empty Photo is loaded through FinalBitmapUtils; an empty or null one falls
            // back to the default avatar resource.
            FinalBitmapUtils.displayAvatar(convertView.findViewById(R.id.iv_usericon), mList.get(position).Photo, getActivity());
        }
        //显示名字
        TextView name = ViewHolder.get(convertView, R.id.tv_name);
        // The display name falls back from SlaveNickName to RealName to Account, skipping null or
        // empty values.
        if (!TextUtils.isEmpty(mList.get(position).SlaveNickName)) {
            name.setText(mList.get(position).SlaveNickName);
        } else if (!TextUtils.isEmpty(mList.get(position).RealName)) {
            name.setText(mList.get(position).RealName);
        } else {
            name.setText(mList.get(position).Account);
        }
        ImageView iv_vip_status = ViewHolder.get(convertView, R.id.iv_vip_status);
        // IsVIP is a string; only the exact text "true" turns the name red and shows the VIP icon.
        // Any other value, null included, resets both, which matters for recycled rows.
        if ("true".equals(mList.get(position).IsVIP)) {
            name.setTextColor(Color.RED);
            iv_vip_status.setVisibility(View.VISIBLE);
        } else {
            name.setTextColor(Color.BLACK);
            iv_vip_status.setVisibility(View.GONE);
        }

        // A new listener is set on every bind so that the captured position matches the item the
        // row currently shows; row clicks are handled here instead of in onItemClick.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped contact is stored in the static FriendManager.selectedContact before
                // a screen starts. A row whose Account equals the logged-in user's account, such
                // as the self row appended in getpersonalinfo, opens PersonalActivity; every other
                // row opens SonPersonalMeansActivity.
                FriendManager.selectedContact = mList.get(position);
                if (FriendManager.selectedContact.Account.equals(UserManager.create(getActivity()).getClientUser().getAccount())) {
                    startActivity(new Intent(getActivity(), PersonalActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), SonPersonalMeansActivity.class));
                }
            }
        });
        return convertView;
    }

    /**
     * Left empty because each row gets its own click listener in getView.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Without a logged-in user nothing is loaded. Offline, mList is replaced by the
     * FriendManager.myContacts cache, which may be null, and the adapter is set only when that
     * cache has rows. Online, the friend list is requested and passed on to getpersonalinfo, which
     * is the only place the rows are built.
     */
    @Override
    public void loadData() {
        if (mList == null) {
            mList = new ArrayList<ManagerContacts>();
        }
        ClientUser user = UserManager.create(getActivity()).getClientUser();
        if (user != null) {
            if (!NetWorkAvailable.netAvailable) {
                mList = FriendManager.myContacts;
                if (mList != null && mList.size() > 0) {
                    setListAdapter();
                }
            } else {
                //先拉取亲友列表，成功后再拉取本人信息
                SssHttpClientImpl.getInstance().getAllFriends(new SssAjaxCallBack() {
                    @Override
                    public void onReceiveData(final String data, final String msg) {
                        // The friend JSON is passed on unparsed; replies that arrive after detach
                        // are dropped because getActivity() then returns null.
                        if (getActivity() != null) {
                            getpersonalinfo(data);
                        }
                    }

                    @Override
                    public void onReceiveError(final int errorCode, final String msg) {
                        if (getActivity() != null) {
                            // On error the current mList is redrawn unchanged and the server
                            // message is shown; "" + msg prints "null" for a null message.
                            setListAdapter();
                            Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onConnectServerFailed(int errorCode, String msg) {
                        if (getActivity() != null) {
                            setListAdapter();
                        }
                    }
                });
            }
        }
    }

    /**
     * Fetches the logged-in user's profile and only then parses firstdata, the friend list JSON,
     * so mList stays as it was if this second request fails.
     */
    private void getpersonalinfo(final String firstdata) {
        SssHttpClientImpl.getInstance().getPersonalMessage(new SssAjaxCallBack() {
            @Override
            public void onReceiveData(final String data, final String msg) {
                // Ignored once the fragment has detached, as the friend list's reply is.
                if (getActivity() == null) return;
                // mList is replaced by a newly parsed list. The adapter reads its count and rows
                // through this field in ListBaseFragment, so they follow the new list.
                mList = JsonUtils.parseList(firstdata, ManagerContacts.class);
                UserManager.create(getActivity()).setManagerContacts(mList);
                // The list is saved to UserManager first and then reversed in place, e.g. friends
                // [A, B, C] become [C, B, A].
                Collections.reverse(mList);
                ClientUser user = JsonUtils.parse(data, ClientUser.class);
                // The user's own row is built from the profile. Alarm "--" makes getView show a
                // dash instead of a count, Online "1" shows the address, and SelectStatusforme
                // true turns on the gauges.
                ManagerContacts contactsInfo = new ManagerContacts();
                contactsInfo.Photo = user.getPhoto();
                contactsInfo.Account = user.getAccount();
                contactsInfo.SlaveNickName = user.getNickName();
                contactsInfo.RealName = user.getRealName();
                contactsInfo.Address = user.getAddress();
                contactsInfo.IsVIP = user.getIsVIP();
                contactsInfo.CallNum = user.getCallNum();
                contactsInfo.GalleryNum = user.getGalleryNum();
                contactsInfo.SosNum = user.getSosNum();
                contactsInfo.Alarm = "--";
                contactsInfo.IsArea = "1";
                contactsInfo.Online = "1";
                contactsInfo.SelectStatusforme = true;
                // myContacts points to the same list object as mList, so the self row added next
                // is also in the offline cache, e.g. [C, B, A] becomes [C, B, A, self].
                FriendManager.myContacts = mList;
                mList.add(contactsInfo);
                setListAdapter();
                // Ends the pull-to-refresh animation; the error paths below only redraw the
                // adapter.
                mListView.onRefreshComplete();
            }

            @Override
            public void onReceiveError(int errorCode, final String msg) {
                if (getActivity() != null) {
                    setListAdapter();
                    Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onConnectServerFailed(int errorCode, String msg) {
                if (getActivity() != null) {
                    setListAdapter();
                }
            }
        });
    }
}
