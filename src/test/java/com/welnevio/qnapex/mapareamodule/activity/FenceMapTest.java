/*
 * Exercises the fence screens under Robolectric with TestServer accounts. SetMapAreaActivity shows
 * how many fence lines a relative has and opens ChooseMapAreaActivity, where lines are drawn by
 * touch, extended, deleted and saved. Lines travel as a Gson JSON list of Line, both in the lines
 * extra and in the server's updateLines call, and are read back from getElectronicFence. Positions
 * come from a simulated location fix for the owner and from setIsInArea for the relative. The main
 * looper is idled after each click or stroke so that posted work has run before the BaiduMap state
 * is checked.
 */
package com.welnevio.qnapex.mapareamodule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.valrarix.demo.baseutils.bean.Electronicfence;
import com.valrarix.demo.baseutils.util.JsonUtils;
import com.welnevio.qnapex.mapareamodule.R;
import com.welnevio.qnapex.mapareamodule.data.Line;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.StandInServer;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class FenceMapTest {

    /** Logs in the owner, who may set the fences of a new relative; returns the relative's id. */
    private static String relative(String owner, String relative) {
        StandInServer server = TestServer.get();
        // The relative logs in first only to get its UserId; the owner logs in last so the screens
        // act for the owner.
        String id = TestServer.login(relative).getUserId();
        TestServer.login(owner);
        // Both the invitation and the agreement grant all three rights, fences included.
        server.call(owner, "bindSlave", "Phone", relative, "NickName", "妈妈",
                "SelectStatus", "true", "HuanJingZhenBie", "true", "SetDianZiWeiLan", "true");
        server.call(relative, "agreeBind", "Phone", owner,
                "SelectStatus", "true", "HuanJingZhenBie", "true", "SetDianZiWeiLan", "true");
        return id;
    }

    /**
     * Takes latitude and longitude pairs, so line(39.9, 116.3, 39.91, 116.31) makes two points. An
     * odd count overruns the array, and no arguments fail at get(0). A single pair gives a line
     * whose first and last points match.
     */
    private static Line line(double... latLngs) {
        Line line = new Line();
        line.line = new ArrayList<>();
        for (int i = 0; i < latLngs.length; i += 2) {
            line.line.add(new LatLng(latLngs[i], latLngs[i + 1]));
        }
        line.fristPoint = line.line.get(0).toString();
        line.lastPoint = line.line.get(line.line.size() - 1).toString();
        return line;
    }

    /** The relative's lines as the server keeps them. */
    private static List<Line> serverLines(String relative) {
        // Reads the Data array of the relative's fences and parses the Lines string of the first
        // fence.
        String data = JsonParser.parseString(TestServer.get().call(relative, "getElectronicFence"))
                .getAsJsonObject().get("Data").toString();
        List<Electronicfence> fences = JsonUtils.parseList(data, Electronicfence.class);
        // With no fence, parsing "[]" gives an empty list of the same type.
        return fences.isEmpty() ? JsonUtils.parseList("[]", Line.class)
                : JsonUtils.parseList(fences.get(0).getLines(), Line.class);
    }

    private static ChooseMapAreaActivity map(String id, String lines) {
        return Robolectric.buildActivity(ChooseMapAreaActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChooseMapAreaActivity.class).putExtra("id", id).putExtra("lines", lines)).setup().get();
    }

    private static BaiduMap baiduMap(Activity a) {
        return ((MapView) a.findViewById(R.id.map_view)).getMap();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Lets work posted by the click run before the test checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger stroke on the drawing layer through the given screen points. */
    private static void draw(Activity a, float... xy) {
        View layer = a.findViewById(R.id.draw_line);
        // Event times count up from one start time by the array index; for eight values that is
        // DOWN at t, MOVE at t+2 and t+4, and UP at t+6.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            // The first point is the DOWN, the last is the UP and the rest are MOVE; two points
            // give only DOWN and UP.
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            layer.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, xy[i], xy[i + 1], 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void setMapAreaLoadsTheRelativesFencesOpensTheMapAndReloadsOnReturn() {
        final String id = relative("13900060001", "13900060002");
        String lines = new Gson().toJson(Arrays.asList(line(39.9, 116.3, 39.91, 116.31)));
        TestServer.get().call("13900060001", "updateLines", "UserId", id, "Lines", lines);
        final SetMapAreaActivity page = Robolectric.buildActivity(SetMapAreaActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SetMapAreaActivity.class)
                        .putExtra("userName", "妈妈").putExtra("userId", id)).setup().get();
        final TextView state = page.findViewById(R.id.fence_state);
        TestServer.await(() -> "已设置1条围栏".equals(state.getText().toString()));

        click(page, R.id.set_fence);
        Intent started = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(ChooseMapAreaActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(id, started.getStringExtra("id"));
        assertEquals(lines, started.getStringExtra("lines"));

        // Clearing the lines on the server before returning checks that the page reloads even on a
        // cancelled result.
        TestServer.get().call("13900060001", "updateLines", "UserId", id, "Lines", "[]");
        shadowOf(page).receiveResult(started, Activity.RESULT_CANCELED, null);
        TestServer.await(() -> "还没有设置围栏".equals(state.getText().toString()));
    }

    @Test
    public void mapShowsBothPositionsAndSavesADrawnThenExtendedLine() {
        final String id = relative("13900060011", "13900060012");
        // Gives the relative a position on the server before the map opens.
        TestServer.get().call("13900060012", "setIsInArea", "UserId", "", "Lat", "39.95", "Lng", "116.35",
                "Address", "家", "IsArea", "false");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location self = new Location(LocationManager.GPS_PROVIDER);
        self.setLatitude(39.9);
        self.setLongitude(116.4);
        self.setTime(System.currentTimeMillis());
        // Simulates the owner's own fix at 39.9, 116.4, distinct from the relative's latitude of
        // 39.95.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(self);

        ChooseMapAreaActivity a = map(id, null);
        final BaiduMap map = baiduMap(a);
        // our own fix first, then the relative's position from the server
        TestServer.await(() -> map.getMyLocationData() != null && map.getMyLocationData().latitude == 39.95);
        click(a, R.id.get_point_self);
        // get_point_self moves the location data back to the owner's fix.
        assertEquals(39.9, map.getMyLocationData().latitude, 1e-9);

        click(a, R.id.add_line);
        // Four touch points, the last repeating the third, are saved as a three-point line.
        draw(a, 100, 100, 300, 100, 300, 300, 300, 300);
        assertEquals(View.VISIBLE, a.findViewById(R.id.done).getVisibility());
        click(a, R.id.done);
        TestServer.await(() -> "保存成功!!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, serverLines("13900060012").get(0).line.size());

        // a stroke that ends on the line's first point extends that line at its start
        click(a, R.id.add_line);
        // This stroke ends at 101, 101, next to the first line's start at 100, 100.
        draw(a, 100, 400, 100, 250, 100, 110, 101, 101);
        click(a, R.id.done);
        // Three more points on the same line make six.
        TestServer.await(() -> serverLines("13900060012").get(0).line.size() == 6);
        List<Line> saved = serverLines("13900060012");
        assertEquals(1, saved.size());
        // The first point field follows the new start of the line.
        assertEquals(saved.get(0).line.get(0).toString(), saved.get(0).fristPoint);
        TestServer.await(() -> map.getOverlays().size() == 2);
        assertEquals(1, map.getMarkers().size());
    }

    @Test
    public void deletesOneLineThenAllLines() {
        String id = relative("13900060021", "13900060022");
        final Line kept = line(39.8, 116.2, 39.81, 116.21);
        ChooseMapAreaActivity a = map(id, new Gson().toJson(Arrays.asList(line(39.9, 116.3), kept)));
        BaiduMap map = baiduMap(a);
        // One marker per line, so the single-point line gets a marker too.
        assertEquals(2, map.getMarkers().size());
        // the one-point line is a dot, the other a polyline
        assertTrue(map.getOverlays().get(map.getOverlays().size() - 1).getOptions() instanceof PolylineOptions);

        // Clicking the first line's marker and confirming removes only that line on the server.
        map.performMarkerClick(map.getMarkers().get(0));
        confirmDialog();
        TestServer.await(() -> serverLines("13900060022").size() == 1);
        assertEquals(kept.fristPoint, serverLines("13900060022").get(0).fristPoint);

        // Delete-all also needs the dialog confirmed, and then it empties both the server and the
        // map.
        click(a, R.id.delete_all_line);
        confirmDialog();
        TestServer.await(() -> serverLines("13900060022").isEmpty());
        assertTrue(map.getOverlays().isEmpty());
    }

    @Test
    public void zoomStopsAtItsLimits() {
        ChooseMapAreaActivity a = map("", null);
        BaiduMap map = baiduMap(a);
        // Zooms in until the button is disabled at the limit; the cap of 20 ends the loop if it
        // never is.
        for (int i = 0; i < 20 && a.findViewById(R.id.add_zoom).isEnabled(); i++) {
            click(a, R.id.add_zoom);
        }
        assertEquals("已经放至最大！", ShadowToast.getTextOfLatestToast());
        assertEquals(19, map.getMapStatus().zoom, 0);
        for (int i = 0; i < 20 && a.findViewById(R.id.cancel_zoom).isEnabled(); i++) {
            click(a, R.id.cancel_zoom);
        }
        assertEquals("已经缩至最小！", ShadowToast.getTextOfLatestToast());
        assertEquals(4, map.getMapStatus().zoom, 0);
        assertTrue(a.findViewById(R.id.add_zoom).isEnabled());
    }

    @Test
    public void missingPositionsAndAFailedSaveShowTheirMessages() {
        String id = relative("13900060031", "13900060032");
        ChooseMapAreaActivity a = map(id, null);
        // No fix was simulated, so locating myself fails at once.
        click(a, R.id.get_point_self);
        assertEquals("定位失败!!", ShadowToast.getTextOfLatestToast());
        // The relative has never sent a position, and the server reply says so.
        click(a, R.id.get_point_ta);
        TestServer.await(() -> "暂无位置信息".equals(ShadowToast.getTextOfLatestToast()));

        // A user id the server does not know makes the save fail with the server's message.
        ChooseMapAreaActivity unknown = map("no-such-user", null);
        click(unknown, R.id.add_line);
        draw(unknown, 100, 100, 200, 100);
        click(unknown, R.id.done);
        TestServer.await(() -> "该用户不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anEmptyPositionListSaysSoAndClosesTheProgress() throws IOException {
        // a server that answers every request with an empty list: the relative has no position yet
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", ex -> {
            // Answers Code 0 with an empty Data list on every path.
            byte[] out = "{\"Code\":0,\"Data\":[],\"Msg\":\"成功\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        empty.start();
        ChooseMapAreaActivity a = map("", null);
        // Points the server.url property at this server before the tap.
        System.setProperty("server.url", "http://127.0.0.1:" + empty.getAddress().getPort() + "/");
        try {
            click(a, R.id.get_point_ta);
            TestServer.await(() -> "暂无位置信息".equals(ShadowToast.getTextOfLatestToast()));
            // The progress dialog opened for the request must be closed again after the empty
            // reply.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Stops with no delay, even when an assertion failed.
            empty.stop(0);
            TestServer.get();
        }
    }

    @Test
    public void closingTheMapBeforeTheFirstFixStopsTheLocationUpdates() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        ActivityController<ChooseMapAreaActivity> map = Robolectric.buildActivity(ChooseMapAreaActivity.class).setup();
        // Setup with the permission granted registers for location updates.
        assertFalse(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        map.destroy();
        // Destroying the screen before any fix came in must remove every listener.
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }
}
