/*
 * Lets a map coordinate go through Java serialization by storing its latitude and longitude by
 * hand, because LatLng itself is held as transient.
 */
package com.zalbezo.salesmate.webservices.models;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializableLatLong implements Serializable {

    /**
     * Marked transient, so default serialization does not write it; writeObject and readObject store its coordinates.
     */
    private transient LatLng latLng;

    public SerializableLatLong(LatLng latLng) {
        this.latLng = latLng;
    }

    /**
     * Reads through latLng, so it throws NullPointerException if the instance was built with null
     * or read back without a coordinate.
     */
    public double getLatitude() {
        return latLng.latitude;
    }

    public double getLongitude() {
        return latLng.longitude;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    /**
     * Writes a presence flag first and the two doubles only when a coordinate exists. readObject
     * must consume them in exactly this order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeBoolean(latLng != null);
        if (latLng != null) {
            out.writeDouble(latLng.latitude);
            out.writeDouble(latLng.longitude);
        }
    }

    /**
     * If the flag is false, latLng stays null after reading. The two readDouble calls run left to
     * right, latitude then longitude, matching the write order.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        if (in.readBoolean()) {
            latLng = new LatLng(in.readDouble(), in.readDouble());
        }
    }
}
