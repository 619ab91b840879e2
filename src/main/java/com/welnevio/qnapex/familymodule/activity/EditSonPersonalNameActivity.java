/*
 * Edits the remark name of the relative held in FriendManager.selectedContact. The current value
 * comes in as extra "name", and the submit button posts setSlaveNickName. Only a successful reply
 * ends the screen, returning the new name.
 */
package com.welnevio.qnapex.familymodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.valrarix.demo.baseutils.activity.BaseActivity;
import com.valrarix.demo.httputils.callback.SssAjaxCallBack;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;
import com.welnevio.qnapex.familymodule.R;
import com.welnevio.qnapex.familymodule.utils.FriendManager;

/**
 * Saves the name shown for the selected relative on the server; once it is accepted, returns it
 * with result code 200 under "name". On an error the server's message is shown.
 */
public class EditSonPersonalNameActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rela_name);
        setMainTitle("修改备注");
        final EditText editName = (EditText) findViewById(R.id.edit_name);
        // A missing extra leaves the field empty, because setText shows null as empty text.
        editName.setText(getIntent().getStringExtra("name"));
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String name = editName.getText().toString();
                // selectedContact must be set before this screen opens, because its UserId
                // identifies the relative on the server. The name is sent untrimmed, and no
                // progress dialog is shown while the request runs.
                SssHttpClientImpl.getInstance().setSlaveNickName(FriendManager.selectedContact.UserId, name, new SssAjaxCallBack() {

                    @Override
                    public void onReceiveError(int errorcode, String error) {
                        showToast(error);
                    }

                    @Override
                    public void onConnectServerFailed(int errorcode, String reason) {
                        showToast(reason);
                    }

                    @Override
                    public void onReceiveData(String data, String config) {
                        // 200 is this screen's own result code. The caller reads the accepted name
                        // from the "name" extra.
                        setResult(200, new Intent().putExtra("name", name));
                        finish();
                    }
                });
            }
        });
    }
}
