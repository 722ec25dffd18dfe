/*
 * A Serializable response that does not extend BaseRes and holds a Geocoder together with its own
 * success flag.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.Geocoder;

import java.io.Serializable;

public class GeocoderRes implements Serializable {
    private Geocoder geocoder;
    /**
     * Defaults to false, so a response counts as unsuccessful until setSuccess(true) is called.
     */
    private boolean success = false;

    public Geocoder getGeocoder() {
        return geocoder;
    }

    public void setGeocoder(Geocoder geocoder) {
        this.geocoder = geocoder;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
