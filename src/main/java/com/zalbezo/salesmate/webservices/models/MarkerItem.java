/*
 * Wraps a map position and a ContactMarker as an item for the maps clustering library. It stores
 * the position as a SerializableLatLong built from the given LatLng and turns it back into a
 * LatLng on each getPosition call. Title and snippet are both left null.
 */
package com.zalbezo.salesmate.webservices.models;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import java.io.Serializable;

public class MarkerItem implements ClusterItem, Serializable {
    /**
     * Both fields are final and set once in the constructor, so an item's position and marker
     * cannot change after it is created.
     */
    private final SerializableLatLong mPosition;
    private final ContactMarker contactMarker;

    public MarkerItem(LatLng latLng, ContactMarker contactMarker) {
        mPosition = new SerializableLatLong(latLng);
        this.contactMarker = contactMarker;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSnippet() {
        return null;
    }

    @Override
    public LatLng getPosition() {
        return mPosition.getLatLng();
    }

    public ContactMarker getContactMarker() {
        return contactMarker;
    }
}
