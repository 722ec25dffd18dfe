/*
 * Plain stand-in for the maps place-search SDK's Autocomplete
 * (com.google.android.libraries.places.widget.Autocomplete; the served AAR fails Debian's aapt).
 * There is no place search here: IntentBuilder builds an explicit Intent for a search activity
 * that the app does not declare, with the mode and field names as extras, so starting it throws
 * ActivityNotFoundException (the map screen catches it and nothing changes). getPlaceFromIntent
 * reads a Place back from the extras that such a result would carry.
 */
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.ArrayList;
import java.util.List;

public final class Autocomplete {

    private static final String ACTIVITY = "com.google.android.libraries.places.widget.AutocompleteActivity";
    private static final String EXTRA_MODE = "places/mode";
    private static final String EXTRA_FIELDS = "places/fields";
    private static final String EXTRA_LAT_LNG = "places/lat_lng";
    private static final String EXTRA_ADDRESS = "places/address";

    private Autocomplete() {
    }

    public static Place getPlaceFromIntent(Intent intent) {
        LatLng latLng = intent.getParcelableExtra(EXTRA_LAT_LNG);
        return new Place(latLng, intent.getStringExtra(EXTRA_ADDRESS));
    }

    public static class IntentBuilder {

        private final AutocompleteActivityMode mode;
        private final List<Place.Field> fields;

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            this.mode = mode;
            this.fields = fields;
        }

        public Intent build(Context context) {
            ArrayList<String> fieldNames = new ArrayList<>();
            for (Place.Field field : fields) {
                fieldNames.add(field.name());
            }
            return new Intent()
                    .setClassName(context, ACTIVITY)
                    .putExtra(EXTRA_MODE, mode.name())
                    .putStringArrayListExtra(EXTRA_FIELDS, fieldNames);
        }
    }
}
