/*
 * Edits a contact's address. It prefills the field from the incoming "address" extra, and on
 * submit it returns the edited text under the same key with result code 200, then closes.
 */
package com.welnevio.qnapex.familymodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.welnevio.qnapex.familymodule.R;

public class RelaAddressActivity extends BasePersonalActivity {

    String address;

    private EditText edit_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rela_address);

        address=getIntent().getStringExtra("address");

        intiView();

    }

    private void intiView() {

        edit_address=(EditText)findViewById(R.id.edit_address);
        edit_address.setText(address);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result code 200 and the "address" key are what the caller receives in its
                // result handling.
                setResult(200,new Intent().putExtra("address",edit_address.getText().toString()));
                finish();
            }
        });

    }
}
