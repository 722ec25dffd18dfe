/*
 * Reads NMEA sentences for a LocationPlugin and keeps the altitude from the latest $GPGGA sentence
 * in the plugin's altitude field.
 */
package app.location;

import android.location.OnNmeaMessageListener;

public final class NmeaAltitudeListener implements OnNmeaMessageListener {

    public final LocationPlugin plugin;

    public NmeaAltitudeListener(LocationPlugin locationPlugin) {
        this.plugin = locationPlugin;
    }

    @Override // android.location.OnNmeaMessageListener
    public final void onNmeaMessage(String nmea, long timestamp) {
        LocationPlugin locationPlugin = this.plugin;
        locationPlugin.getClass();
        // Lines that do not start with $ are ignored, and a sentence with fewer than ten fields or
        // an empty altitude field leaves the previous value in place.
        if (nmea.startsWith("$")) {
            String[] split = nmea.split(",");
            // Field 9 of a GGA sentence holds the altitude.
            if (split[0].startsWith("$GPGGA") && split.length > 9 && !split[9].isEmpty()) {
                locationPlugin.altitude = Double.parseDouble(split[9]);
            }
        }
    }
}
