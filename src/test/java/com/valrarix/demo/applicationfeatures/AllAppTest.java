/*
 * Tests the all-apps feature. The tile opens AllAppListActivity from either layout, and that list
 * shows only packages that have a launcher activity, in the order asserted. A tap on a row
 * launches that app's main activity. Packages are registered in Robolectric's shadow package
 * manager before the list activity is built.
 */
package com.valrarix.demo.applicationfeatures;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.TextView;

import com.valrarix.demo.applicationfeatures.activity.AllAppListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class AllAppTest {

    /**
     * Installs a package with a fixed label. When launchable is true, it also adds an activity
     * named after the package with ".Main" appended and gives it a MAIN/LAUNCHER filter.
     */
    private static void install(String pkg, String label, boolean launchable) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(info);
        if (launchable) {
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            pm.addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            // Without this filter the package is installed but has no launcher entry, as with
            // com.example.service.
            pm.addIntentFilterForActivity(main, filter);
        }
    }

    @Test
    public void tileListsTheLaunchableAppsAndATapOpensOne() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AllAppImpl tile = new AllAppImpl(home, "0");
        for (int layout : new int[]{tile.getLayout(), tile.getGridSamllLayout()}) {
            tile.onClick(LayoutInflater.from(home).inflate(layout, null));
            assertEquals(AllAppListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        install("com.example.zoo", "Zoo", true);
        install("com.example.apple", "Apple", true);
        // This package is not launchable, so it must not appear in the list.
        install("com.example.service", "Service", false);
        install("com.tencent.mm", "微信", true);
        AllAppListActivity apps = Robolectric.buildActivity(AllAppListActivity.class).setup().get();
        ListView list = apps.findViewById(R.id.list);
        // The adapter is set only after loading, so the test waits for it before counting rows.
        TestServer.await(() -> list.getAdapter() != null);
        String shown = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown += ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.name)).getText() + ",";
        }
        // Three of the four packages are listed: Service is absent, Apple comes before Zoo, and 微信
        // comes ahead of both; the trailing comma comes from the loop.
        assertEquals("微信,Apple,Zoo,", shown);

        // Row 1 is Apple, so the started component is the com.example.apple.Main activity
        // registered by install.
        shadowOf(list).performItemClick(1);
        assertEquals("com.example.apple.Main", shadowOf(apps).getNextStartedActivity().getComponent().getClassName());
    }
}
