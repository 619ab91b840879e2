/*
 * Shows the contacts in a sticky-header list: server contacts merged with phone-book entries and
 * sorted. Each onResume reloads from the server. On success the reply is cached in UserManager and
 * a SynchronousTask runs; on an error or a failed connection the cached list is used instead.
 * Tapping a row either hands the contact to LocalContactsManager and closes the screen, when
 * started with any intent action, or places a call, offering a chooser when the mobile field holds
 * several numbers. Each placed call reports to the server through upDateCallNum, and the right
 * icon opens AddAndEditContactsActivity.
 */
package com.welnevio.qnapex.contactsfeatures.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.valrarix.demo.baseutils.activity.BaseActivity;
import com.valrarix.demo.baseutils.bean.ClientUser;
import com.valrarix.demo.baseutils.bean.NormalContacts;
import com.valrarix.demo.baseutils.manager.UserManager;
import com.valrarix.demo.baseutils.util.JsonUtils;
import com.valrarix.demo.httputils.callback.SssAjaxCallBack;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;
import com.welnevio.qnapex.contactsfeatures.R;
import com.welnevio.qnapex.contactsfeatures.adapter.ContactsListAdapter;
import com.welnevio.qnapex.contactsfeatures.manager.LocalContactsManager;
import com.welnevio.qnapex.contactsfeatures.task.SynchronousTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ContactsListActivity extends BaseActivity {
    StickyListHeadersListView mListView;
    ContactsListAdapter mAdapter;
    /**
     * Holds the list that the adapter shows; it is replaced on every server reply or error.
     */
    List<NormalContacts> contactses = new ArrayList<>();
    private boolean mSelectMode;
    List<NormalContacts> contactsList = new ArrayList<>();
    private UserManager userManager;
    private ClientUser clientUser;
    private boolean isLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_list);
        userManager = UserManager.create(this);
        clientUser = userManager.getClientUser();
        isLogin = clientUser == null ? false : true;
        // When a client user is stored, its uid is handed to the HTTP client as the token before
        // this screen sends any request.
        if (isLogin) {
            SssHttpClientImpl.getInstance().addToken(clientUser.getUid());
        }

        mListView = (StickyListHeadersListView) findViewById(R.id.list);
        // Select mode is on for any non-null intent action, whatever its value.
        mSelectMode = getIntent().getAction() == null ? false : true;

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press only records the position in the adapter and redraws. Returning
                // true consumes the event, so no item click follows.
                mAdapter.mCurrentIndex = position;
                mAdapter.notifyDataSetChanged();
                return true;
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                if (mSelectMode) {
                    // The tapped contact is saved and the screen finishes, returning to whatever
                    // started it.
                    LocalContactsManager.getInstance(getActivity()).save
                            ((NormalContacts) mListView.getAdapter().getItem(position));
                    finish();
                } else {
                    NormalContacts normalContacts = (NormalContacts) mListView.getAdapter().getItem(position);
                    // Numbers are separated by commas, so a value with two numbers gives two
                    // entries and opens the chooser, while one number dials directly. An empty
                    // mobile string still splits into one empty entry, and getMobile must not be
                    // null.
                    final String[] phones = normalContacts.getMobile().split(",");
                    if (phones.length == 1) {
                        // ACTION_CALL dials at once without the dialer asking, which needs the
                        // CALL_PHONE permission.
                        startActivity(new Intent(Intent.ACTION_CALL)
                                .setData(Uri.parse("tel:" + phones[0])));
                        // The call count is reported right after the call intent starts, whether
                        // or not the call connects.
                        upDateCallNum();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("选择号码");
                        builder.setItems(phones, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(Intent.ACTION_CALL)
                                        .setData(Uri.parse("tel:" + phones[which])));
                                upDateCallNum();
                            }
                        });
                        builder.show();
                    }
                }
            }

        });
        setRightIcon(R.mipmap.ic_add_new_contacts);

    }

    private void upDateCallNum() {
        // The server's answer is not used; all three callbacks are empty.
        SssHttpClientImpl.getInstance().upDateNum("CallNum", new SssAjaxCallBack() {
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
    protected void onResume() {
        super.onResume();
        // getServerContacts returns before the reply arrives, so the next line assigns the list
        // from the previous load, which is empty on the first resume. The shown list is refreshed
        // in the callback.
        getServerContacts();
        contactsList = contactses;
    }

    @Override
    public void onRightClick(View v) {
        startActivity(new Intent(this, AddAndEditContactsActivity.class));
    }

    public void getServerContacts() {
        SssHttpClientImpl.getInstance().getContacts(new SssAjaxCallBack() {
            @Override
            public void onReceiveData(String data, String msg) {
                contactses = JsonUtils.parseList(data, NormalContacts.class);
                UserManager.create(getActivity()).setContactList(contactses);
                // Phone-book entries are merged in before sorting, so the shown list holds both
                // sources.
                addPhoneContacts(contactses);
                // Copies the server contacts (as just cached) that the phone book lacks into it,
                // once the phone book has been read for this list.
                new SynchronousTask(getActivity(), UserManager.create(getActivity()).getContacts()).execute();
                if (contactses != null) {
                    // Collections.sort uses the natural ordering of NormalContacts, which
                    // therefore implements Comparable.
                    Collections.sort(contactses);
                    contactsList = contactses;
                    // A new adapter is made on each load and mAdapter is reassigned, so the
                    // long-press listener updates the adapter currently shown.
                    mListView.setAdapter(mAdapter = new ContactsListAdapter(getActivity(), contactses));
                    if (contactsList.size() > 0) {

                    }
                }
            }

            @Override
            public void onReceiveError(int errorCode, String msg) {
                // On a server error, or with no server to reach, the contacts cached by
                // UserManager are shown together with the phone contacts not equal to one of them.
                contactses = UserManager.create(getActivity()).getContacts();
                addPhoneContacts(contactses);
                if (contactses != null) {
                    Collections.sort(contactses);
                    mListView.setAdapter(mAdapter = new ContactsListAdapter(getActivity(), contactses));
                }
            }

            @Override
            public void onConnectServerFailed(int errorCode, String msg) {
                // A failed connection takes the same path as a server error, showing cached
                // contacts plus phone contacts.
                onReceiveError(errorCode, msg);
            }
        });
    }

    /** Appends the phone-book entries not equal (name and mobile) to a contact already in the list. */
    private void addPhoneContacts(List<NormalContacts> list) {
        // The phone-book list is changed in place below.
        List<NormalContacts> phones = LocalContactsManager.getPhoneContacts(this);
        // Every phone entry equal to any list entry is removed, so a contact found on both sides
        // appears once. Duplicates within the phone book itself are kept.
        phones.removeAll(list);
        // Appends to the caller's own list, which is the same object that is sorted and shown.
        list.addAll(phones);
    }
}
