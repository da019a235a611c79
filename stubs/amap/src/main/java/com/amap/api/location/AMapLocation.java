/*
 * Stand-in for the AMap location SDK (com.amap.api.location), a device location service that is
 * not served by any registry. Only the members the app calls.
 */
package com.amap.api.location;

import android.location.Address;
import android.location.Location;

/**
 * A platform location with the address fields of its reverse-geocoded {@link Address}, if any.
 */
public class AMapLocation extends Location {

    private final Address address;

    public AMapLocation(Location location, Address address) {
        super(location);
        this.address = address;
    }

    public String getProvince() {
        return address == null ? null : address.getAdminArea();
    }

    public String getCity() {
        return address == null ? null : address.getLocality();
    }

    public String getCityCode() {
        return null;
    }

    public String getCountry() {
        return address == null ? null : address.getCountryName();
    }

    public String getDistrict() {
        return address == null ? null : address.getSubLocality();
    }

    public String getStreet() {
        return address == null ? null : address.getThoroughfare();
    }

    public String getRoad() {
        return address == null ? null : address.getThoroughfare();
    }

    public String getFloor() {
        return null;
    }

    public String getAddress() {
        return address == null ? null : address.getAddressLine(0);
    }

    public String getAdCode() {
        return address == null ? null : address.getPostalCode();
    }
}
