/*
 * Captures the GMT offset and a lowercase language-country tag once during initialize; the getters
 * then return those snapshots and throw until initialization has finished.
 */
package app.measurement;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.text.StringUtils;

/**
 * Time zone offset and locale tag of the device.
 */
public final class TimeZoneLocaleInfo extends InitializableComponent {
    public long offsetMinutes;

    public String localeTag;

    public TimeZoneLocaleInfo(ServiceHost resources) {
        super(resources);
    }

    /**
     * @return the time zone offset from GMT, daylight saving included, in minutes.
     */
    public final long getOffsetMinutes() {
        checkInitialized();
        return offsetMinutes;
    }

    public final String getLocaleTag() {
        checkInitialized();
        return localeTag;
    }

    @Override
    public final boolean onInitialize() {
        Calendar instance = Calendar.getInstance();
        TimeUnit b = TimeUnit.MINUTES;
        int zoneOffset = instance.get(Calendar.ZONE_OFFSET);
        int dstOffset = instance.get(Calendar.DST_OFFSET);
        // Zone and DST offsets are summed in milliseconds before converting, e.g. 3600000 +
        // 3600000 = 7200000 ms gives 120 minutes.
        offsetMinutes = b.convert(zoneOffset + dstOffset, TimeUnit.MILLISECONDS);

        Locale loc = Locale.getDefault();
        localeTag = StringUtils.concat(
                loc.getLanguage().toLowerCase(Locale.ENGLISH),
                "-",
                loc.getCountry().toLowerCase(Locale.ENGLISH));
        // Returning false lets initialize mark this component initialized and count it.
        return false;
    }
}
