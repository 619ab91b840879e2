/*
 * Form screen for one contact. onCreate chooses add or edit by whether a NormalContacts parcel
 * came in, and save validates the input and opens a progress dialog. The Reply callbacks close the
 * dialog, then either finish the screen or toast the failure. In edit mode the add request starts
 * only from the delete request's success callback, so the two never overlap.
 */
package com.welnevio.qnapex.contactsfeatures.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.valrarix.demo.baseutils.activity.BaseActivity;
import com.valrarix.demo.baseutils.bean.NormalContacts;
import com.valrarix.demo.httputils.callback.SssAjaxCallBack;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;
import com.welnevio.qnapex.contactsfeatures.R;

/**
 * Adds a contact on the server, or edits the one given as extra "data". The server has no
 * update request, so an edit deletes the old entry and then adds the new one. Closing returns
 * to the contact list, which reloads in onResume.
 */
public class AddAndEditContactsActivity extends BaseActivity {

    private NormalContacts mContacts;
    private EditText mName;
    private EditText mPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_and_edit_contacts);
        mName = (EditText) findViewById(R.id.name);
        mPhone = (EditText) findViewById(R.id.phone);
        // Null when the screen opened without the extra. This field decides add versus edit for
        // the whole life of the screen.
        mContacts = getIntent().getParcelableExtra("data");
        if (mContacts == null) {
            setMainTitle("添加联系人");
        } else {
            setMainTitle("编辑联系人");
            mName.setText(mContacts.getName());
            mPhone.setText(mContacts.getMobile());
        }
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        final String name = mName.getText().toString().trim();
        final String phone = mPhone.getText().toString().trim();
        // Both fields are trimmed first, so a phone of only spaces counts as empty. Only the phone
        // is required; an empty name is sent as it is.
        if (phone.isEmpty()) {
            showToast("需要输入手机号码");
            return;
        }
        showProgressDialog("正在保存联系人");
        if (mContacts == null) {
            // A new contact is sent with come "1", while an edited one keeps its original come
            // value.
            add(name, phone, "1");
        } else {
            // If the delete succeeds but the following add fails, the old entry stays deleted and
            // the screen reports failure.
            SssHttpClientImpl.getInstance().deleteContacts(mContacts.getId(), new Reply() {
                @Override
                public void onReceiveData(String data, String msg) {
                    add(name, phone, String.valueOf(mContacts.getCome()));
                }
            });
        }
    }

    private void add(String name, String phone, String come) {
        // The avatar field is always sent empty from this screen.
        SssHttpClientImpl.getInstance().addContacts(name, phone, "", come, new Reply() {
            @Override
            public void onReceiveData(String data, String msg) {
                cancelProgressDialog();
                showToast("保存成功");
                finish();
            }
        });
    }

    /** Errors and failed connections end the save with a toast. */
    private abstract class Reply extends SssAjaxCallBack {
        @Override
        public void onReceiveError(int errorCode, String msg) {
            failed();
        }

        @Override
        public void onConnectServerFailed(int errorCode, String msg) {
            failed();
        }
    }

    /**
     * The screen stays open with the entered values, so saving can be tried again.
     */
    private void failed() {
        cancelProgressDialog();
        showToast("保存失败");
    }
}
