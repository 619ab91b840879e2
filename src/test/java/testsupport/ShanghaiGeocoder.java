/*
 * A Robolectric shadow of Geocoder whose reverse lookup always names Shanghai, plus a helper that
 * gives the LocationManager a last-known GPS fix there. HomeScreenshot installs the shadow through
 * @Config and calls locate() before starting the home screen, so any location-based lookup
 * resolves to the same city.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The phone's geocoder places every fix in Shanghai; locate() gives the phone a last-known fix there. */
@Implements(Geocoder.class)
public class ShanghaiGeocoder {
    /**
     * Latitude, longitude and maxResults are ignored. Every lookup returns one address in the
     * China locale with only its locality set, and the list is immutable.
     */
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        Address address = new Address(Locale.CHINA);
        address.setLocality("上海市");
        return Collections.singletonList(address);
    }

    /** A last-known GPS fix in Shanghai, taken now. */
    public static void locate() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        // The fix is stamped with the current wall time, which HomeScreenshot also sets as the
        // phone clock, so the fix and the clock agree.
        fix.setTime(System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }
}
