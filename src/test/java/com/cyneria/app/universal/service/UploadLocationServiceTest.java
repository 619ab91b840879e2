/*
 * Runs UploadLocationService under Robolectric against the test server. The first test gives the
 * user a square geofence, feeds simulated GPS fixes inside and then outside it, and waits for the
 * server to record both the position and the inside flag. The second test checks that the service
 * stops itself when nobody is logged in. Fixes go through the shadow LocationManager, and the
 * location permission is granted before the service is created.
 */
package com.cyneria.app.universal.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.valrarix.demo.baseutils.manager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;
import java.util.List;

import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class UploadLocationServiceTest {

    /**
     * Corners of a square from latitude 39.9 to 40.0 and longitude 116.3 to 116.4, sent to the
     * server as the fence line through Gson.
     */
    private static final List<LatLng> SQUARE = Arrays.asList(new LatLng(39.9, 116.3), new LatLng(39.9, 116.4),
            new LatLng(40.0, 116.4), new LatLng(40.0, 116.3));

    /**
     * Pushes one GPS fix, stamped with the current time, through the shadow of the application's
     * LocationManager.
     */
    private static void moveTo(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(fix);
    }

    @Test
    public void reportsThePositionAndWhetherItIsInsideTheFences() {
        String phone = "13900061002";
        final String id = TestServer.login(phone).getUserId();
        // The Lines value is a JSON array with one entry whose line holds the square's corners.
        TestServer.get().call(phone, "updateLines", "UserId", id, "Lines",
                "[{\"fristPoint\":\"a\",\"line\":" + new Gson().toJson(SQUARE) + ",\"lastPoint\":\"b\"}]");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The point 39.95, 116.35 is the centre of the square, so IsArea should become 1; the
        // later point 40.5 lies north of the 40.0 edge, so IsArea should turn to 0.
        moveTo(39.95, 116.35);
        // Only create is called and no start command is sent; the first fix has already been
        // simulated by then.
        ServiceController<UploadLocationService> service = Robolectric.buildService(UploadLocationService.class).create();

        TestServer.await(() -> fence(phone).contains("\"IsArea\":\"1\""));
        assertTrue(TestServer.get().call(phone, "getSlaveLocation", "UserId", id).contains("39.95"));
        moveTo(40.5, 116.35);
        TestServer.await(() -> fence(phone).contains("\"IsArea\":\"0\""));
        assertTrue(TestServer.get().call(phone, "getSlaveLocation", "UserId", id).contains("40.5"));
        service.destroy();
    }

    /**
     * Returns the raw fence reply for the phone's user, which the test searches as text for the
     * IsArea value.
     */
    private static String fence(String phone) {
        return TestServer.get().call(phone, "getElectronicFence");
    }

    @Test
    public void stopsWhenNobodyIsLoggedIn() {
        TestServer.login("13900061011");
        // Logging out right after login means no user is present when the service is created.
        UserManager.create(RuntimeEnvironment.getApplication()).logout();
        UploadLocationService service = Robolectric.buildService(UploadLocationService.class).create().get();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
