/*
 * Checks that each home-screen tile from the feature modules starts the right screen from both its
 * normal layout and its small grid layout. It also checks that a click with a view of neither
 * layout starts nothing. The tiles are built on a bare Robolectric activity, and the intents they
 * start are read back through that activity's shadow.
 */
package com.cyneria.app.universal.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;

import com.brisavik.muji.memorymodule.activity.NewMemoryActivity;
import com.cyneria.app.universal.activity.AddUrgentContactsActivity;
import com.valrarix.demo.smsfeatures.SmsItemImpl;
import com.valrarix.demo.underlyinginterface.BaseItemInterface;
import com.welnevio.qnapex.camerafeatures.CameraItemImpl;
import com.welnevio.qnapex.dialpadfeatures.DialPadItemImpl;
import com.welnevio.qnapex.medicalfeatures.MedicalItemImpl;
import com.welnevio.qnapex.picturefeatures.PictureItemImpl;
import com.welnevio.qnapex.quickcontactsfeatures.QuickContactsItemImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TilesTest {

    /**
     * A bare host activity; JUnit creates a new test instance for each test, so every test gets
     * its own host.
     */
    private final Activity home = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Clicks the tile once with each of its two layouts inflated and returns what was started. For
     * an explicit intent this is the class name; otherwise it is the action plus the first
     * category of the selector. Both layouts must give the same result.
     */
    private String tap(BaseItemInterface tile) {
        String started = null;
        for (int layout : new int[]{tile.getLayout(), tile.getGridSamllLayout()}) {
            tile.onClick(LayoutInflater.from(home).inflate(layout, null));
            Intent intent = shadowOf(home).getNextStartedActivity();
            String s = intent.getComponent() != null ? intent.getComponent().getClassName()
                    : intent.getAction() + (intent.getSelector() != null ? " " + intent.getSelector().getCategories().iterator().next() : "");
            if (started != null) assertEquals(started, s);
            started = s;
        }
        // A plain View belongs to neither layout, so this click must start nothing.
        tile.onClick(new View(home));
        assertNull(shadowOf(home).getNextStartedActivity());
        return started;
    }

    @Test
    public void eachTileOpensItsApp() {
        // Every tile receives "0" as its second constructor argument.
        assertEquals(Intent.ACTION_DIAL, tap(new DialPadItemImpl(home, "0")));
        assertEquals(Intent.ACTION_MAIN + " " + Intent.CATEGORY_APP_MESSAGING, tap(new SmsItemImpl(home, "0")));
        assertEquals(AddUrgentContactsActivity.class.getName(), tap(new QuickContactsItemImpl(home, "0")));
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, tap(new CameraItemImpl(home, "0")));
        assertEquals(Intent.ACTION_MAIN + " " + Intent.CATEGORY_APP_GALLERY, tap(new PictureItemImpl(home, "0")));
        assertEquals(NewMemoryActivity.class.getName(), tap(new MedicalItemImpl(home, "0")));
    }
}
