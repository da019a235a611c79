/*
 * Turns an AMap SDK location into this package's Location. The base fields are copied through set,
 * then the ten address strings through the SDK getters. convert builds a fresh object, and copy
 * fills one the caller already owns.
 */
package com.jalvitor.android.location.amap;

import com.amap.api.location.AMapLocation;
import com.jalvitor.android.location.Location;

public final class AMapLocationConverter {

	/**
	 * {@link AMapLocation}转{@link Location}
	 */
	public static Location convert(AMapLocation aMapLocation) {

		// The empty provider name is replaced when set copies the source's base fields.
		Location location = new Location("");

		// This call resolves to the inherited platform set, so the address fields come only from
		// the setters below.
		location.set(aMapLocation);

		location.setProvince(aMapLocation.getProvince());
		location.setCity(aMapLocation.getCity());
		location.setCityCode(aMapLocation.getCityCode());
		location.setCountry(aMapLocation.getCountry());
		location.setDistrict(aMapLocation.getDistrict());
		location.setStreet(aMapLocation.getStreet());
		location.setRoad(aMapLocation.getRoad());
		location.setFloor(aMapLocation.getFloor());
		location.setAddress(aMapLocation.getAddress());
		location.setAdCode(aMapLocation.getAdCode());

		return location;

	}

	/**
	 * Overwrites every field of dest, including with null values from src.
	 */
	public static void copy(AMapLocation src, Location dest) {

		dest.set(src);

		dest.setProvince(src.getProvince());
		dest.setCity(src.getCity());
		dest.setCityCode(src.getCityCode());
		dest.setCountry(src.getCountry());
		dest.setDistrict(src.getDistrict());
		dest.setStreet(src.getStreet());
		dest.setRoad(src.getRoad());
		dest.setFloor(src.getFloor());
		dest.setAddress(src.getAddress());
		dest.setAdCode(src.getAdCode());

	}
}
