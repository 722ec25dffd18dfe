/*
 * Plain stand-in for the maps place-search SDK's Place
 * (com.google.android.libraries.places.api.model.Place; the served AAR fails Debian's aapt):
 * the field names the app asks for, and the position and address it reads.
 */
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public class Place {

    public enum Field {
        ID, NAME, LAT_LNG, ADDRESS
    }

    private final LatLng latLng;
    private final String address;

    public Place(LatLng latLng, String address) {
        this.latLng = latLng;
        this.address = address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public String getAddress() {
        return address;
    }
}
