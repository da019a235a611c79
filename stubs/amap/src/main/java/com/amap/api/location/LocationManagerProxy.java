/*
 * Stand-in for the AMap location SDK (com.amap.api.location), a device location service that is
 * not served by any registry. Only the members the app calls; it hands on to Android's
 * LocationManager (network provider, plus GPS when enabled) and Geocoder.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {

    private final Context context;
    private final LocationManager manager;
    private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<>();
    private boolean gpsEnable;

    private LocationManagerProxy(Context context) {
        this.context = context.getApplicationContext();
        this.manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    public void setGpsEnable(boolean enable) {
        gpsEnable = enable;
    }

    /** The provider name ("lbs") stands for the network provider, with GPS added when enabled. */
    public void requestLocationData(String provider, long minTime, float minDistance,
                                    final AMapLocationListener listener) {
        LocationListener forward = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(convert(location));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                listener.onStatusChanged(provider, status, extras);
            }

            @Override
            public void onProviderEnabled(String provider) {
                listener.onProviderEnabled(provider);
            }

            @Override
            public void onProviderDisabled(String provider) {
                listener.onProviderDisabled(provider);
            }
        };
        removeUpdates(listener);
        listeners.put(listener, forward);
        // Unlike the AMap SDK, where the provider argument picks the location source, this stub
        // ignores it: updates always come from Android's network provider, and from GPS as well
        // only when setGpsEnable(true) was called before this request.
        manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTime, minDistance, forward,
                Looper.getMainLooper());
        if (gpsEnable) {
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, forward,
                    Looper.getMainLooper());
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        LocationListener forward = listeners.remove(listener);
        if (forward != null) {
            manager.removeUpdates(forward);
        }
    }

    public AMapLocation getLastKnownLocation(String provider) {
        // The provider argument is ignored here too: the network provider's fix is tried first,
        // and GPS only as a fallback when it is enabled.
        Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location == null && gpsEnable) {
            location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        return location == null ? null : convert(location);
    }

    public void destroy() {
        for (LocationListener forward : listeners.values()) {
            manager.removeUpdates(forward);
        }
        listeners.clear();
    }

    private AMapLocation convert(Location location) {
        Address address = null;
        if (Geocoder.isPresent()) {
            try {
                List<Address> list = new Geocoder(context).getFromLocation(location.getLatitude(),
                        location.getLongitude(), 1);
                if (list != null && !list.isEmpty()) {
                    address = list.get(0);
                }
            } catch (IOException e) {
                // no address for this location
            }
        }
        return new AMapLocation(location, address);
    }
}
