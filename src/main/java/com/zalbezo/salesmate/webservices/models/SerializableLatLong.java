package com.zalbezo.salesmate.webservices.models;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

public class SerializableLatLong implements Serializable {

    /**
     * Marked transient, so Java serialization does not write it; the getters read it directly.
     */
    private transient LatLng latLng;

    public SerializableLatLong(LatLng latLng) {
        this.latLng = latLng;
    }

    public double getLatitude() {
        return latLng.latitude;
    }

    public double getLongitude() {
        return latLng.longitude;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
