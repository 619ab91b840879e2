/*
 * Edits a fixed-line phone number. The field starts empty, and on submit the typed text is sent as
 * the "FixedLine" parameter through the inherited updateRersonalMessage.
 */
package com.welnevio.qnapex.familymodule.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.welnevio.qnapex.familymodule.R;

import net.tsz.afinal.http.AjaxParams;

public class RelaPhoneActivity extends BasePersonalActivity {

    private EditText edit_phone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rela_phone);

        intiView();

    }

    private void intiView() {

        edit_phone=(EditText)findViewById(R.id.edit_phone);

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePhone();
            }
        });
    }

    private void updatePhone() {

        // Only one key is put, so just the fixed-line value is submitted; the text is sent as
        // typed, with no trimming or format check.
        AjaxParams params=new AjaxParams();
        params.put("FixedLine",edit_phone.getText().toString());
        updateRersonalMessage(params);

    }
}
