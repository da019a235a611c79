/*
 * Stand-in for the AMap location SDK (com.amap.api.location), a device location service that is
 * not served by any registry. Only the members the app calls; LocationManagerProxy hands on to
 * Android's LocationManager.
 */
package com.amap.api.location;

import android.location.LocationListener;

/**
 * Receives the locations that {@link LocationManagerProxy} delivers.
 */
public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);
}
