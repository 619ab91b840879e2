// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (the SDK is not served):
// takes positions from the system LocationManager (the newest last-known fix of any provider, then
// updates), looks up the city and address with Geocoder on a worker thread, and hands each fix to
// the registered listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocationClient {

    private static final ExecutorService GEOCODER = Executors.newSingleThreadExecutor();

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new CopyOnWriteArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    /** Bumped by start() and stop(), so fixes of an earlier run are dropped. */
    private volatile int mRun;
    private volatile boolean mStarted;

    private final LocationListener mUpdates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (mStarted) {
                deliver(location, mRun);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        final int run = ++mRun;
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        Location last = null;
        for (String provider : manager.getAllProviders()) {
            try {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (last == null || fix.getTime() > last.getTime())) {
                    last = fix;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission or provider: ask the next one
            }
        }
        // When no provider has a last fix, listeners hear nothing until an update arrives, unlike
        // Baidu's client, which reports a failed fix with an error location type.
        if (last != null) {
            deliver(last, run);
        }
        if (last == null || mOption.scanSpan >= 1000) {
            for (String provider : manager.getProviders(true)) {
                if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    continue; // it repeats the other providers' fixes
                }
                try {
                    manager.requestLocationUpdates(provider, Math.max(mOption.scanSpan, 0), 0, mUpdates,
                            Looper.getMainLooper());
                } catch (SecurityException | IllegalArgumentException e) {
                    // no permission or provider: no updates from it
                }
            }
        }
    }

    public void stop() {
        mStarted = false;
        mRun++;
        removeUpdates();
    }

    private void deliver(final Location fix, final int run) {
        if (mOption.scanSpan < 1000) {
            removeUpdates();
        }
        GEOCODER.execute(new Runnable() {
            @Override
            public void run() {
                String city = null;
                String addr = null;
                try {
                    List<Address> found = new Geocoder(mContext)
                            .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                    if (found != null && !found.isEmpty()) {
                        Address a = found.get(0);
                        city = a.getLocality();
                        addr = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
                    }
                } catch (Exception e) {
                    // no geocoder answer: the fix goes out without city and address
                }
                // The coordinates stay the system's WGS-84 values whatever coorType was set,
                // unlike Baidu's client, which returns them in the requested system such as
                // bd09ll.
                final BDLocation location = new BDLocation(fix.getLatitude(), fix.getLongitude(), city, addr);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (run != mRun) {
                            return;
                        }
                        for (BDLocationListener listener : mListeners) {
                            listener.onReceiveLocation(location);
                        }
                    }
                });
            }
        });
    }

    private void removeUpdates() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            manager.removeUpdates(mUpdates);
        }
    }
}
