/*
 * Lets a user review, draw and delete red paths on a Baidu map and saves them to a server for the
 * user id passed in the intent. Paths arrive as JSON in the intent and are parsed into mLines,
 * which every redraw and upload reads. Drawing goes through the WaterWave overlay view, whose
 * callbacks either append a new Line or prepend points to an existing one. The screen first finds
 * the device's own position once, then fetches the other party's position over HTTP. Both
 * positions are shown through showMyLocation.
 */
package com.welnevio.qnapex.mapareamodule.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.DotOptions;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.valrarix.demo.baseutils.activity.BaseActivity;
import com.valrarix.demo.baseutils.util.JsonUtils;
import com.valrarix.demo.httputils.callback.SssAjaxCallBack;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;
import com.welnevio.qnapex.mapareamodule.R;
import com.welnevio.qnapex.mapareamodule.data.Line;
import com.welnevio.qnapex.mapareamodule.data.MyLatLng;
import com.welnevio.qnapex.mapareamodule.view.WaterWave;

import java.util.ArrayList;
import java.util.List;

public class ChooseMapAreaActivity extends BaseActivity {
    /**
     * Raw JSON of the saved paths from the intent; it is parsed once into mLines and not read
     * again.
     */
    private String lines;
    private ImageView done;
    private MapView mMapView;
    private ImageView addZoom;
    private ImageView addLine;
    private ImageView cancelZoom;
    private WaterWave waterWave;
    private ImageView getPointTa;
    private String userid;
    private ImageView getPointSelf;
    private ImageView deleteAllLine;
    /**
     * In-memory copy of every path. redrawLines, the delete dialogs and UpdateLines all read or
     * change this list, and UpdateLines sends it to the server as a whole.
     */
    private List<Line> mLines;
    /**
     * Stays null until the first location fix, so the self-position button shows a failure toast
     * before then.
     */
    LatLng currentLatLng;
    LocationClient mLocationClient;
    private int radius;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_map_area);
        userid = getIntent().getStringExtra("id");
        lines = getIntent().getStringExtra("lines");
        radius = getIntent().getIntExtra("radius", 500);
        // onCreate replaces a null parse result with an empty list further down, before anything
        // iterates it.
        mLines = JsonUtils.parseList(lines, Line.class);
        mMapView = findViewById(R.id.map_view);
        // Starts at zoom 18, the same level that adding a line and showMyLocation use.
        mMapView.getMap().setMapStatus(MapStatusUpdateFactory.zoomTo(18));
        getPointTa = findViewById(R.id.get_point_ta);
        getPointSelf = findViewById(R.id.get_point_self);
        addZoom = findViewById(R.id.add_zoom);
        cancelZoom = findViewById(R.id.cancel_zoom);
        addLine = findViewById(R.id.add_line);
        deleteAllLine = findViewById(R.id.delete_all_line);
        done = findViewById(R.id.done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uploads first, then restores the normal buttons and leaves drawing mode. The
                // delete-all button gets its normal icon back and is enabled again.
                UpdateLines();
                renovateView();
                addLine.setVisibility(View.VISIBLE);
                waterWave.drawing = false;
                done.setVisibility(View.GONE);
                deleteAllLine.setBackgroundResource(R.mipmap.delete_all_line);
                deleteAllLine.setEnabled(true);
            }
        });
        addLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                waterWave.setVisibility(View.VISIBLE);
                waterWave.drawing = false;
                // The listener is installed again on each press. showDialog ends a drawing as a
                // new path, and onStop extends the existing path at the given index.
                waterWave.setOnUpListener(new WaterWave.OnUpListener() {
                    @Override
                    public void showDialog() {
                        waterWaveDone();

                    }

                    @Override
                    public void onStop(LatLng lat, int index) {
                        waterWaveStop(lat, index);
                    }
                });
                waterWave.setMapView(mMapView);
                // The start points are collected in mLines order, skipping null entries. Their
                // positions match mLines indexes only while mLines holds no nulls, and
                // waterWaveStop uses onStop's index directly on mLines.
                List<LatLng> list = new ArrayList<>();
                for (Line l : mLines) {
                    if (l != null) {
                        list.add(l.line.get(0));
                    }
                }
                waterWave.setFristLatLng(list);
                mMapView.getMap().setMapStatus(MapStatusUpdateFactory.zoomTo(18));
                // While drawing, only the WaterWave view and the map stay usable. waterWaveStop or
                // waterWaveDone shows the buttons again.
                addLine.setVisibility(View.GONE);
                deleteAllLine.setVisibility(View.GONE);
                addZoom.setVisibility(View.GONE);
                cancelZoom.setVisibility(View.GONE);
                getPointTa.setVisibility(View.GONE);
                getPointSelf.setVisibility(View.GONE);
            }
        });
        deleteAllLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleAllDialog();
            }
        });
        getPointTa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getetSlaveLocation();
            }
        });
        getPointSelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentLatLng != null) {
                    showMyLocation(mMapView, currentLatLng, R.mipmap.mark_self);
                } else {
                    showToast("定位失败!!");
                }
            }
        });
        // A zoom of 18.0 still zooms in one more step. At 19 the button disables itself until a
        // zoom-out re-enables it.
        addZoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaiduMap baiduMap = mMapView.getMap();
                float zoom = baiduMap.getMapStatus().zoom;
                if (zoom <= 18) {
                    baiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
                    cancelZoom.setEnabled(true);
                } else {
                    Toast.makeText(getActivity(), "已经放至最大！", Toast.LENGTH_SHORT).show();
                    addZoom.setEnabled(false);
                }
            }
        });
        // A zoom of 5 zooms out, but 4 or lower disables this button until a zoom-in re-enables
        // it.
        cancelZoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaiduMap baiduMap = mMapView.getMap();
                float zoom = baiduMap.getMapStatus().zoom;
                if (zoom > 4) {
                    baiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
                    addZoom.setEnabled(true);
                } else {
                    cancelZoom.setEnabled(false);
                    Toast.makeText(getActivity(), "已经缩至最小！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // This is assigned after the click listeners that use it, which is fine because those
        // listeners only run on a click after onCreate returns.
        waterWave = findViewById(R.id.draw_line);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        if (mLines == null) {
            mLines = new ArrayList<>();
        }
        // The client keeps reporting every second until the first non-null fix. That fix stores
        // the position, shows it, stops the client and then asks the server for the other party's
        // position.
        mLocationClient = getLocation(this, new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if (bdLocation != null) {
                    currentLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                    showMyLocation(mMapView, currentLatLng, R.mipmap.mark_self);
                    mLocationClient.stop();
                    getetSlaveLocation();
                }
            }
        });
        // The paths are drawn only after the map view exists and mLines is non-null.
        hindZoomControls();
        redrawLines();
        mMapView.getMap().setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Titles come from the marker builders: addOverLayDelete markers open a delete
                // dialog for their path, and addOverLayDone markers trigger an upload.
                String s = marker.getTitle();
                if (s.equals("删除")) {
                    String latlng = marker.getExtraInfo().getString("latLng");
                    showDeleDialog(latlng);
                } else if (s.equals("完成")) {
                    UpdateLines();
                }
                // Returning true consumes the click, for any marker title.
                return true;
            }
        });
    }

    /**
     * Serializes all of mLines with Gson and uploads it for userid, with a progress dialog while
     * the call runs. On success the view is rebuilt from mLines. On an error the local edits stay
     * in mLines and only the message is shown.
     */
    private void UpdateLines() {
        List<Line> list = JsonUtils.parseList(new Gson().toJson(mLines), Line.class);
        for (Line l : mLines) {
        }
        String s = new Gson().toJson(mLines);
        System.out.println(list.size());
        showProgressDialog("正在上传...");
        SssHttpClientImpl.getInstance().updateLines(userid, s, new SssAjaxCallBack() {

            @Override
            public void onReceiveData(String data, String msg) {
                cancelProgressDialog();
                showToast("保存成功!!");
                renovateView();
            }

            @Override
            public void onReceiveError(int errorCode, String msg) {
                cancelProgressDialog();
                showToast(msg);
            }

            @Override
            public void onConnectServerFailed(int errorCode, String msg) {
                showToast(msg);
                cancelProgressDialog();
            }
        });
    }

    /**
     * 画完线之后重新界面
     */
    private void renovateView() {
        addLine.setVisibility(View.VISIBLE);
        done.setVisibility(View.GONE);
        deleteAllLine.setVisibility(View.VISIBLE);
        addZoom.setVisibility(View.VISIBLE);
        cancelZoom.setVisibility(View.VISIBLE);
        getPointTa.setVisibility(View.VISIBLE);
        getPointSelf.setVisibility(View.VISIBLE);
        // Clears every overlay and redraws from mLines, which also removes any half-built overlays
        // added by the WaterWave callbacks.
        redrawLines();

    }

    /**
     * Each path is identified by its fristPoint string, which addOverLayDelete stores in the
     * marker under "latLng".
     */
    private void showDeleDialog(final String firstPoint) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        View view = View.inflate(getActivity(), R.layout.layout_dialog4, null);
        TextView title = view.findViewById(R.id.title);
        title.setText("是否删除？");
        mBuilder.setView(view);
        final Dialog dialog = mBuilder.create();
        dialog.show();
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToast("取消删除");
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If several paths share the same fristPoint, the loop keeps the last one. If none
                // match, lineDelete stays null.
                Line lineDelete = null;
                for (Line l : mLines) {
                    if (l.fristPoint.equals(firstPoint)) {
                        lineDelete = l;
                    }
                }
                // remove(null) leaves the list unchanged unless it holds a null element. The list
                // is then uploaded and redrawn whatever the result.
                mLines.remove(lineDelete);
                UpdateLines();
                redrawLines();
                dialog.dismiss();
            }
        });
    }

    /**
     * Works like showDeleDialog, but confirming empties mLines, so the upload sends an empty JSON
     * array.
     */
    private void showDeleAllDialog() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        View view = View.inflate(getActivity(), R.layout.layout_dialog4, null);
        TextView title = view.findViewById(R.id.title);
        title.setText("是否删除");
        mBuilder.setView(view);
        final Dialog dialog = mBuilder.create();
        dialog.show();
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToast("取消删除");
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLines.clear();
                UpdateLines();
                redrawLines();
                dialog.dismiss();
            }
        });
    }

    private void hindZoomControls() {
        // The map view's second child is hidden only if it is an ImageView or a ZoomControls.
        // After that, showZoomControls(false) asks the map to hide its own controls.
        View zoom = mMapView.getChildAt(1);
        if (zoom != null && (zoom instanceof ImageView || zoom instanceof ZoomControls)) {
            //隐藏地图缩放控件
            zoom.setVisibility(View.GONE);
        }
        mMapView.showZoomControls(false);
    }

    @Override
    public void onBackPressed() {
        // Going back returns RESULT_CANCELED with no data, whatever was saved during the visit.
        setResult(RESULT_CANCELED, null);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client runs until the first fix; leaving the screen before it arrives stops it here.
        mLocationClient.stop();
    }

    /**
     * Each path gets a delete marker at its first point. A single point is drawn as a red dot of
     * radius 8, and anything longer as a red polyline 10 wide. An empty path throws in
     * addOverLayDelete, which reads element 0.
     */
    private void addPolyLine(String first, List<LatLng> path) {
        addOverLayDelete(first, path);
        if (path.size() == 1) {
            DotOptions dot = new DotOptions().center(path.get(0)).color(Color.RED).radius(8);
            mMapView.getMap().addOverlay(dot);
        } else {
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.points(path);
            polylineOptions.color(Color.parseColor("#ff0000"));
            polylineOptions.width(10);
            mMapView.getMap().addOverlay(polylineOptions);
        }
    }

    /**
     * Places a draggable marker with the finish title at the first point and keeps the given
     * string in its extras under "done".
     */
    private void addOverLayDone(String string, List<LatLng> latLngs) {
        LatLng latLng = latLngs.get(0);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.add_line);
        Bundle bundle = new Bundle();
        bundle.putString("done", string);
        OverlayOptions option = new MarkerOptions().position(latLng).title("完成").icon(bitmap).draggable(true).extraInfo(bundle);
        mMapView.getMap().addOverlay(option);
    }

    /**
     * The marker's "latLng" extra must equal the Line's fristPoint exactly, because showDeleDialog
     * matches on string equality.
     */
    private void addOverLayDelete(String firstPoint, List<LatLng> latLngs) {
        LatLng latLng = latLngs.get(0);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.delete_line);
        Bundle bundle = new Bundle();
        bundle.putString("latLng", firstPoint);
        OverlayOptions option = new MarkerOptions().position(latLng).title("删除").icon(bitmap).draggable(true).extraInfo(bundle);
        mMapView.getMap().addOverlay(option);
    }

    /**
     * clear() removes all overlays, markers included, so each redraw rebuilds every path and
     * delete marker from mLines.
     */
    private void redrawLines() {
        mMapView.getMap().clear();
        if (mLines.isEmpty()) {
            System.out.println("空的!!");
        } else {
            for (Line l : mLines) {
                if (l != null) {
                    addPolyLine(l.fristPoint, l.line);
                }
            }
        }
    }

    /**
     * 初始化定位服务
     *
     * @param listener 定位回调监听器
     * @return 定位客户端
     */
    public static LocationClient getLocation(Context context, BDLocationListener listener) {
        System.out.println("开启定位");
        // Creates, configures and starts a Baidu client that reports bd09ll coordinates through
        // the listener. The caller owns the returned client and must stop it.
        LocationClient mLocationClient = new LocationClient(context);

        mLocationClient.registerLocationListener(listener);
        LocationClientOption option = new LocationClientOption();

        // 可选，设置定位模式，默认低功耗模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //gcj02 国测局加密经纬度坐标
        //bd09 百度加密墨卡托坐标
        //bd09ll 百度加密经纬度坐标
        option.setCoorType("bd09ll");

        //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位
        int span = 1000;
        // A span of 1000 ms gives repeated fixes, not a single one, so the caller's listener is
        // responsible for stopping the client.
        option.setScanSpan(span);

        //可选，设置是否使用gps，默认false
        //使用高精度和仅用设备两种定位模式的，参数必须设置为true
        option.setOpenGps(true);

        //可选，设置是否当gps有效时按照1S/1次频率输出GPS结果，默认false
        option.setLocationNotify(true);

        //可选，定位SDK内部是一个service，并放到了独立进程。
        //设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.setIgnoreKillProcess(false);

        //可选，设置是否收集Crash信息，默认收集，即参数为false
        option.SetIgnoreCacheException(false);

        //可选，设置是否允许模拟GPS结果，默认false
        option.setEnableSimulateGps(false);

        //可选，是否需要位置描述信息，默认为不需要，即参数为false
        //如果设置需要位置描述信息，建议将定位模式设置为高精度模式，否则无法获取位置描述信息
        option.setIsNeedLocationDescribe(true);

        //可选，是否需要地址信息，默认为不需要，即参数为false
        //如果开发者需要获得当前点的地址信息，此处必须为true
        option.setIsNeedAddress(true);

        //可选，设置是否需要周边可以信息，默认为不需要，即参数为false
        option.setIsNeedLocationPoiList(true);
        mLocationClient.setLocOption(option);
        mLocationClient.start();

        return mLocationClient;
    }

    /**
     * 更新地图上自身位置
     *
     * @param mMapView 地图
     * @param location 位置
     * @return baiDummap
     */
    /*-------------------------------------------定位显示-------------------------------------*/
    public static BaiduMap showMyLocation(MapView mMapView, LatLng location, int res) {
        //当前定位信息
        BaiduMap mMap = mMapView.getMap();
        LatLng point = location;
        //得到当前地图缩放级别
        float zoomLevel = mMap.getMapStatus().zoom;
        // Keeps the current zoom but never below 18. For example, 15 becomes 18, while 19.5 stays
        // 19.5.
        if (zoomLevel < 18) {
            zoomLevel = 18;
        }
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(point, zoomLevel);
        //地图移动到刚刚定位的点，并自动缩放到一个合适的级别
        mMap.animateMapStatus(update);
        // 构造定位数据
        final MyLocationData locData = new MyLocationData.Builder()
                .latitude(location.latitude)
                .longitude(location.longitude)
                .build();
        //设置定位图层生效
        mMap.setMyLocationEnabled(true);
        // 设置定位数据
        mMap.setMyLocationData(locData);
        //自定义我的位置的定位图标
        //准备 BitmapDescriptor
        MyLocationConfiguration configuration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
                false, BitmapDescriptorFactory.fromResource(res));
        // The map has a single my-location layer, so each call replaces the position and icon
        // shown by the previous one, whether that was self or the other party.
        mMap.setMyLocationConfigeration(configuration);
        return mMap;
    }

    /**
     * Called when a drawing ends on an existing path. The drawn points are put in front of the
     * path at index, so [A,B] with drawing [X,Y] becomes [X,Y,A,B]. If no drops were drawn, the
     * view is just rebuilt.
     */
    public void waterWaveStop(LatLng lat, int index) {
        //显示完成按钮，
        done.setVisibility(View.VISIBLE);
        waterWave.setVisibility(View.GONE);
        //正常显示删除按钮 修改按钮 集齐按钮
        deleteAllLine.setVisibility(View.VISIBLE);
        addZoom.setVisibility(View.VISIBLE);
        cancelZoom.setVisibility(View.VISIBLE);
        getPointTa.setVisibility(View.VISIBLE);
        getPointSelf.setVisibility(View.VISIBLE);
        //检查waterWave中list 水滴是否都有铺满
        List<WaterWave.Crile> mCilers = waterWave.criles;
        List<LatLng> latlngs = new ArrayList<>();
        //如果没画水滴不会创建新得list返回旧的list
        //画了创建新的list 将就得userlatLng清空
        if (mCilers.size() == 0) {
            //重新刷新界面即可
            renovateView();
        } else {
            //加上userlatLng 添加到listpath 上重新刷新界面即可
            latlngs.addAll(waterWave.latlngs);
            // The index is used directly as a position in mLines.
            Line line = mLines.get(index);
            line.line.addAll(0, latlngs);
            // The new first point becomes the path's identity for the delete marker. lastPoint is
            // left unchanged, since the end of the path does not move.
            line.fristPoint = latlngs.get(0).toString();
            // The points were copied into latlngs above, so clearing WaterWave's buffers here does
            // not empty the path just stored.
            waterWave.latlngs.clear();
            mCilers.clear();
            // Overlays are added without clearing the map first. The next redrawLines call
            // redraws everything from mLines.
            for (Line l : mLines) {
                if (l != null) {
                    addPolyLine(l.fristPoint, l.line);
                }
            }
        }
    }

    /**
     * Called when a drawing ends as a new path. The drawn points become a new Line whose
     * fristPoint and lastPoint are the string forms of the first and last point. The Line is then
     * appended to mLines and drawn.
     */
    private void waterWaveDone() {
        //显示完成按钮，
        done.setVisibility(View.VISIBLE);
        waterWave.setVisibility(View.GONE);
        //正常显示删除按钮 修改按钮 集齐按钮
        deleteAllLine.setVisibility(View.VISIBLE);
        addZoom.setVisibility(View.VISIBLE);
        cancelZoom.setVisibility(View.VISIBLE);
        getPointTa.setVisibility(View.VISIBLE);
        getPointSelf.setVisibility(View.VISIBLE);
        //检查waterWave中list 水滴是否都有铺满
        List<WaterWave.Crile> mCilers = waterWave.criles;
        //如果没画水滴不会创建新得list返回旧的list
        //画了创建新的list 将就得userlatLng清空
        if (mCilers.size() == 0) {
            //重新刷新界面即可
            renovateView();
        } else {
            //加上userlatLng 添加到listpath 上重新刷新界面即可
            List<LatLng> latlngs = new ArrayList<>();
            // Copies the points, because the next line clears WaterWave's list and line.line must
            // keep them.
            latlngs.addAll(waterWave.latlngs);
            waterWave.latlngs.clear();
            mCilers.clear();
            // The drops list is non-empty here, and latlngs.get(0) assumes at least one point was
            // recorded with them.
            Line line = new Line();
            line.fristPoint = latlngs.get(0).toString();
            line.line = latlngs;
            line.lastPoint = latlngs.get(latlngs.size() - 1).toString();
            mLines.add(line);
            // Overlays are added on top of the existing ones. Nothing is uploaded until the done
            // button or a finish marker calls UpdateLines.
            for (Line l : mLines) {
                if (l != null) {
                    addPolyLine(l.fristPoint, l.line);
                }
            }
        }
    }

    /**
     * Asks the server for the other party's position by userid and shows it with the mark_ta icon.
     * The progress dialog is closed on every outcome.
     */
    private void getetSlaveLocation() {
        showProgressDialog("正在获取位置信息....");
        SssHttpClientImpl.getInstance().getSlaveLocation(userid, new SssAjaxCallBack() {
            @Override
            public void onReceiveError(int errorCode, String msg) {
                cancelProgressDialog();
                showToast(msg);
            }

            @Override
            public void onConnectServerFailed(int errorCode, String msg) {
                cancelProgressDialog();
                showToast(msg);
            }

            @Override
            public void onReceiveData(String data, String msg) {
                // Each entry's Lat and Lng are used directly as map coordinates.
                List<MyLatLng> latLngs = JsonUtils.parseList(data, MyLatLng.class);
                // Only the first entry is used. An empty list means the other party has no position
                // yet.
                if (latLngs.isEmpty()) {
                    cancelProgressDialog();
                    showToast("暂无位置信息");
                    return;
                }
                MyLatLng mlatLng = latLngs.get(0);
                System.out.println(mlatLng.Lat + "," + mlatLng.Lng);
                LatLng latLng = new LatLng(mlatLng.Lat, mlatLng.Lng);
                // This replaces the self position on the my-location layer. The self button brings
                // it back from currentLatLng.
                showMyLocation(mMapView, latLng, R.mipmap.mark_ta);
                cancelProgressDialog();
            }
        });
    }
}
