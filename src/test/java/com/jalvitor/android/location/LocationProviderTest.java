/*
 * Feeds simulated platform fixes to the location provider built for AMapLocationProvider and
 * checks which converted locations reach its listener. setUp grants location permissions, takes
 * Robolectric's shadow LocationManager, and registers a listener that keeps only the converted
 * Location callbacks in received. fix then posts a network fix and idles the main looper so that
 * delivery happens before the assertions.
 */
package com.jalvitor.android.location;

import android.Manifest;
import android.app.Application;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.jalvitor.android.location.amap.AMapLocationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationProviderTest {

    private final List<Location> received = new ArrayList<>();
    private ShadowLocationManager locationManager;
    private LocationProvider provider;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted first so the provider is allowed to request updates from the location manager.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        locationManager = shadowOf((LocationManager) app.getSystemService(LocationManager.class));
        provider = LocationProvider.getInstance(app, AMapLocationProvider.class);
        provider.setLocationListener(new LocationChangeListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Only the converted callback records anything; the platform-location overload is
                // left empty, so received holds converted fixes only.
                received.add(location);
            }

            @Override
            public void onLocationChanged(android.location.Location location) {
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
        });
    }

    private void fix(double latitude, double longitude) {
        // Each fix comes from the network provider and is stamped with the current time.
        android.location.Location location = new android.location.Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        locationManager.simulateLocation(location);
        // Idling the main looper runs any delivery posted there, so the fix reaches the listener
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deliversConvertedLocationsUntilStopped() {
        provider.startLocation();
        fix(55.75, 37.62);
        assertEquals(1, received.size());
        assertEquals(55.75, received.get(0).getLatitude(), 1e-9);
        // The converted location keeps both the latitude and the provider name of the platform
        // fix.
        assertEquals(LocationManager.NETWORK_PROVIDER, received.get(0).getProvider());

        provider.stopLocation();
        fix(55.76, 37.62);
        // After stopLocation, a further fix must not reach the listener.
        assertEquals(1, received.size());
    }

    @Test
    public void smallestDisplacementHoldsBackNearbyFixes() {
        // A displacement of 500 lies between the two steps below, so after the first fix only the
        // far one passes.
        provider.setSmallestDisplacement(500);
        provider.startLocation();
        fix(55.75, 37.62);
        fix(55.7501, 37.62);   // about 11 m away
        fix(55.80, 37.62);     // about 5.5 km away
        assertEquals(2, received.size());
        assertEquals(55.80, received.get(1).getLatitude(), 1e-9);
    }

    @Test
    public void expiredSessionDropsTheFixAndStops() throws Exception {
        // An expiration of 1, followed by a 5 ms sleep before the first fix, leaves the session
        // expired, so both fixes are dropped. The second fix checks that nothing comes through
        // afterwards either.
        provider.setExpirationDuration(1);
        provider.startLocation();
        Thread.sleep(5);
        fix(55.75, 37.62);
        fix(55.80, 37.62);
        assertEquals(0, received.size());
    }
}
