/*
 * Base for the gallery screens: once the parent onCreate has run, it stores the
 * FamilyGalleryManager instance so subclasses can use it after calling super.onCreate.
 */
package welnevio.asj.com.familygalleryfeatures.activity;

import android.os.Bundle;

import com.valrarix.demo.baseutils.activity.BaseActivity;

import welnevio.asj.com.familygalleryfeatures.manager.FamilyGalleryManager;

public class BaseGalleryActivity extends BaseActivity {
    protected FamilyGalleryManager mFamilyGalleryManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFamilyGalleryManager = FamilyGalleryManager.getInstance(this);
    }
}
