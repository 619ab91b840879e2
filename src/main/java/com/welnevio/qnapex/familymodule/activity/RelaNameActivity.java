/*
 * Edits a contact's name. It prefills the field from the incoming "name" extra, and on submit it
 * hands the edited text back under the same key with result code 100 and closes.
 */
package com.welnevio.qnapex.familymodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.welnevio.qnapex.familymodule.R;

public class RelaNameActivity extends BasePersonalActivity {

    String name;
    private EditText edit_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rela_name);

        name=getIntent().getStringExtra("name");

        initView();

    }

    private void initView() {

        edit_name=(EditText)findViewById(R.id.edit_name);

        edit_name.setText(name);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses result code 100, unlike the address screen's 200; the caller gets the
                // edited text under the "name" key.
                setResult(100,new Intent().putExtra("name",edit_name.getText().toString()));
                finish();
            }
        });
    }
}
