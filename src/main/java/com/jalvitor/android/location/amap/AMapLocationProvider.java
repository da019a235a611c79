/*
 * Implements the provider on AMap's LocationManagerProxy. It requests "lbs" updates with the base
 * interval and minimum displacement, and converts each AMap result before dispatching it. A
 * manager is obtained in init, destroyed in doStop and obtained again in doStart, so start and
 * stop can alternate. gpsEnabled remembers a mode other than low power so it can be applied to a
 * manager created later. The platform listener callbacks are empty.
 */
package com.jalvitor.android.location.amap;

import android.content.Context;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.jalvitor.android.location.Location;
import com.jalvitor.android.location.LocationProvider;

public class AMapLocationProvider extends LocationProvider implements AMapLocationListener {

	@Override
	public void setLocationMode(int mode) {

		super.setLocationMode(mode);
		// Low power mode leaves the GPS setting untouched and never turns it off. Without a
		// manager, doStart applies the setting once it creates one.
		if (mode != MODE_LOW_POWER) {
			gpsEnabled = true;
			if (locationManager != null)
				locationManager.setGpsEnable(true);
		}
	}

	@Override
	protected void doStart() {

		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(getContext());
			if (gpsEnabled)
				locationManager.setGpsEnable(true);
		}

		// locationMode and the fastest interval are not passed, so the mode only affects the GPS
		// flag.
		locationManager.requestLocationData("lbs", getInterval(), getSmallestDisplacementMeters(), this);
	}

	@Override
	protected void doStop() {
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			// The reference is cleared after destroy so that the next doStart creates a new
			// manager.
			locationManager.destroy();
		}
		locationManager = null;
	}

	@Override
	public Location getLastKnownLocation() {

		// The manager becomes null again after doStop, and then no location is known.
		if (locationManager == null)
			return null;
		final AMapLocation aMapLocation = locationManager.getLastKnownLocation("lbs");
		if (aMapLocation != null) {
			return AMapLocationConverter.convert(aMapLocation);
		}
		return null;
	}

	@Override
	public void init(Context context) {
		// Because a manager already exists after init, the first doStart skips the GPS step, and
		// setLocationMode applies GPS to this manager directly.
		locationManager = LocationManagerProxy.getInstance(context);
	}

	@Deprecated
	@Override
	public void onLocationChanged(android.location.Location location) {
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {

		getLocationListener();
		dispatchLocation(AMapLocationConverter.convert(aMapLocation));
	}

	@Deprecated
	public void onProviderDisabled(String provider) {
	}

	@Deprecated
	public void onProviderEnabled(String provider) {
	}

	@Deprecated
	public void onStatusChanged(String provider, int status, Bundle bundle) {
	}

	private LocationManagerProxy locationManager;

	/**
	 * Stays false until setLocationMode is called with a mode other than low power, even though
	 * the base default mode is balanced.
	 */
	private boolean gpsEnabled;

	float displacement;
}
