/*
 * Checks under Robolectric that tapping the gallery tile first asks for storage read permission
 * and, once that is granted, opens the album list. The host is a bare Activity, and the tile view
 * is inflated from the item's own layout only so that onClick has a view to receive.
 */
package welnevio.asj.com.familygalleryfeatures;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import welnevio.asj.com.familygalleryfeatures.activity.FamilyGalleryListActivity;

@RunWith(RobolectricTestRunner.class)
public class FamilyGalleryItemImplTest {

    @Test
    public void tileAsksForStorageThenOpensTheList() {
        ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();
        Activity home = c.get();
        FamilyGalleryItemImpl item = new FamilyGalleryItemImpl(home, "0");
        View tile = LayoutInflater.from(home).inflate(item.getLayout(), null);
        item.onClick(tile);
        // getNextStartedActivity removes the intent it returns from Robolectric's queue, so the
        // check after the second click sees the list activity and not this permission request
        // again.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The toast checked next is expected only after this pause and resume, so the grant is
        // picked up on a resume of the host rather than at the moment it is granted.
        c.pause().resume();
        assertEquals("允许", ShadowToast.getTextOfLatestToast());
        item.onClick(tile);
        assertEquals(FamilyGalleryListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
