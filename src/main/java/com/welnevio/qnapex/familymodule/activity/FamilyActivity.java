/*
 * Single-fragment host that places an IndexFragment in the family_content container.
 */
package com.welnevio.qnapex.familymodule.activity;

import android.os.Bundle;

import com.valrarix.demo.baseutils.activity.BaseActivity;
import com.welnevio.qnapex.familymodule.R;
import com.welnevio.qnapex.familymodule.fragment.IndexFragment;

/**
 * Holds the relatives list (IndexFragment) for the list home's 亲友 tile.
 */
public class FamilyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family);
        // After recreation the FragmentManager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.family_content, new IndexFragment()).commit();
        }
    }
}
