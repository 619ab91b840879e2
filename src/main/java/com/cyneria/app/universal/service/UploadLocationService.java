package com.cyneria.app.universal.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.valrarix.demo.baseutils.bean.ClientUser;
import com.valrarix.demo.baseutils.bean.Electronicfence;
import com.valrarix.demo.baseutils.manager.UserManager;
import com.valrarix.demo.baseutils.util.JsonUtils;
import com.valrarix.demo.httputils.callback.SssAjaxCallBack;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;
import com.welnevio.qnapex.mapareamodule.activity.ChooseMapAreaActivity;
import com.welnevio.qnapex.mapareamodule.data.Line;

import java.util.List;

/**
 * 登录后一直定位，每次定位把本机位置和是否在自己的电子围栏内报给服务器。
 */
public class UploadLocationService extends Service {
    private LocationClient locationClient;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (UserManager.create(this).getClientUser() == null) {
            stopSelf();
            return;
        }
        locationClient = ChooseMapAreaActivity.getLocation(this, new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if (bdLocation != null) {
                    uploadLocation(bdLocation);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (locationClient != null) {
            locationClient.stop();
        }
        super.onDestroy();
    }

    /** 先取最新的围栏（亲友可能刚改过），再上报位置和是否在围栏内。 */
    private void uploadLocation(final BDLocation location) {
        final ClientUser user = UserManager.create(this).getClientUser();
        if (user == null) {
            return;
        }
        SssHttpClientImpl.getInstance().getElectronicFence(new SssAjaxCallBack() {
            @Override
            public void onReceiveData(String data, String msg) {
                boolean inArea = false;
                for (Electronicfence f : JsonUtils.parseList(data, Electronicfence.class)) {
                    if (user.getUserId().equals(f.getUserId())) {
                        for (Line line : JsonUtils.parseList(f.getLines(), Line.class)) {
                            inArea |= isInArea(line.line, location.getLatitude(), location.getLongitude());
                        }
                    }
                }
                SssHttpClientImpl.getInstance().setIsInArea("", location.getLatitude(), location.getLongitude(),
                        location.getAddrStr(), inArea, new SssAjaxCallBack() {
                            @Override
                            public void onReceiveData(String data, String msg) {
                            }

                            @Override
                            public void onReceiveError(int errorCode, String msg) {
                            }

                            @Override
                            public void onConnectServerFailed(int errorCode, String msg) {
                            }
                        });
            }

            @Override
            public void onReceiveError(int errorCode, String msg) {
            }

            @Override
            public void onConnectServerFailed(int errorCode, String msg) {
            }
        });
    }

    /** 把一条线首尾相连看成一个区域，判断点是否在其中；不足三个点的线围不成区域。 */
    static boolean isInArea(List<LatLng> ring, double lat, double lng) {
        if (ring == null || ring.size() < 3) {
            return false;
        }
        boolean inside = false;
        for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
            LatLng a = ring.get(i);
            LatLng b = ring.get(j);
            if ((a.latitude > lat) != (b.latitude > lat)
                    && lng < (b.longitude - a.longitude) * (lat - a.latitude) / (b.latitude - a.latitude) + a.longitude) {
                inside = !inside;
            }
        }
        return inside;
    }
}
