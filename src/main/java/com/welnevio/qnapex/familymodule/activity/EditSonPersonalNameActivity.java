package com.welnevio.qnapex.familymodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.valrarix.demo.baseutils.activity.BaseActivity;
import com.welnevio.qnapex.familymodule.R;

/**
 * Edits the name shown for a relative and returns it with result code 200 under "name".
 */
public class EditSonPersonalNameActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rela_name);
        setMainTitle("修改备注");
        final EditText editName = (EditText) findViewById(R.id.edit_name);
        editName.setText(getIntent().getStringExtra("name"));
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(200, new Intent().putExtra("name", editName.getText().toString()));
                finish();
            }
        });
    }
}
