/*
 * Formats and parses Joda DateTime values for display, using date and time patterns that init()
 * stores and compiles into cached formatters. init() also sets the process-wide default Joda zone
 * and Java locale, and the cached formatters must exist before the methods that print with them
 * run. API timestamps are read with the TYPE_1 pattern and, failing that, TYPE_2; display strings
 * are read back with the cached patterns. Label methods compare start-of-day values with the
 * current day to choose between Today, Tomorrow or Yesterday, weekday codes, dates without a year
 * and full forms. Other helpers convert epoch seconds and build time-ago text and file-name
 * timestamps.
 */
package com.zalbezo.salesmate.utils;

import java.util.Calendar;
import java.util.Locale;

import com.zalbezo.salesmate.core.AppPreferences;

import timber.log.Timber;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.Minutes;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateTimeHelper {
    /**
     * Shared instance from getInstance(); its formatters depend on the patterns given to init().
     */
    private static DateTimeHelper instance;

    /**
     * Cached formatters built by rebuildFormatters(); one left null because its pattern was empty
     * makes the methods that use it throw.
     */
    DateTimeFormatter fullDateFormatter, timeFormatter, dateFormatter, dateTimeFormatter, shortDateTimeFormatter, hourMinuteFormatter;
    /**
     * An empty pattern means not yet set, and rebuildFormatters() skips the formatters that need
     * it.
     */
    String fullDatePattern = "", timePattern = "", datePatternNoYear = "";

    private DateTimeHelper() {
        Timber.d("System TimeZone ID :" + Calendar.getInstance().getTimeZone().getID());
    }

    public static DateTimeHelper getInstance() {
        if (instance == null) {
            instance = new DateTimeHelper();
        }

        return instance;
    }

    /**
     * Sets the process-wide Joda default zone and Java default locale, so it affects every date in
     * the app, not only this class; an unknown zone id makes forID throw before anything is
     * stored.
     */
    public void init(String datePattern,String timePattern, String timeZoneId) {
        DateTimeZone.setDefault(DateTimeZone.forID(timeZoneId));
        Locale.setDefault(Locale.ENGLISH);

        this.fullDatePattern = datePattern;
        // Drops the year for short labels: "MMM d yyyy" becomes "MMM d", while "MMM d, yyyy"
        // becomes "MMM d," with the comma kept.
        this.datePatternNoYear = datePattern.replace(" yyyy", "");

        this.timePattern = timePattern;

        rebuildFormatters();
    }

    private DateTimeFormatter createFormatter(String pattern) {
        // The zone is read when the formatter is built, so a formatter keeps the zone that was
        // default at that moment until it is rebuilt.
        return DateTimeFormat.forPattern(pattern).withLocale(Locale.ENGLISH).withZone(DateTimeZone.getDefault());
    }

    /**
     * Called from init() after the patterns and the default zone are set, so each rebuilt
     * formatter carries the new zone.
     */
    private void rebuildFormatters() {
        if (!fullDatePattern.equals("")) {
            fullDateFormatter = createFormatter(fullDatePattern);

            datePatternNoYear = fullDatePattern.replace(" yyyy", "");
            dateFormatter = createFormatter(datePatternNoYear);
        }

        if (!timePattern.equals("")) {
            timeFormatter = createFormatter(timePattern);
        }

        // The combined date-time formatter exists only when both patterns are set; callers that
        // catch its failure fall back to the date-only formatter.
        if (!fullDatePattern.equals("") && !timePattern.equals("")) {
            dateTimeFormatter = createFormatter(fullDatePattern + " " + timePattern);
        }

        // Built whatever the patterns are, so formatHourMinute works once init() has run, even
        // with empty patterns.
        hourMinuteFormatter = createFormatter("HH:mm");

        // Short format without year
        shortDateTimeFormatter = createFormatter(datePatternNoYear + " " + timePattern);
    }

    public DateTime now() {
        return new DateTime();
    }

    /**
     * formatDate, formatTime and formatDateTime need init() with the matching non-empty patterns;
     * otherwise their formatter is null.
     */
    public String formatDate(DateTime value) {
        return fullDateFormatter.print(value);
    }

    public String formatTime(DateTime value) {
        return timeFormatter.print(value);
    }

    public String formatDateTime(DateTime value) {
        return dateTimeFormatter.print(value);
    }

    public String formatHourMinute(DateTime value) {
        return hourMinuteFormatter.print(value);
    }

    /**
     * Tries the combined date-time pattern, then the date-only one. With "MMM d, yyyy" and "h:mm
     * a", "Jun 9, 2018" fails the first and is parsed as midnight by the second; a failure in the
     * second propagates.
     */
    public DateTime parseDateTime(String dateString) {
        DateTime dateTime;

        try {
            dateTime = dateTimeFormatter.parseDateTime(dateString);
        } catch (Exception e) {
            dateTime = fullDateFormatter.parseDateTime(dateString);
        }

        return dateTime;
    }


    /**
     * Parses an API timestamp and prints it with date and time, or with the date only when the
     * combined formatter is missing or fails.
     */
    public String formatDateString(String str) {
        DateTime dateTime = parseApiDateTime(str);
        String dateStr;

        try {
            dateStr = dateTimeFormatter.print(dateTime);
        } catch (Exception e) {
            dateStr = fullDateFormatter.print(dateTime);
        }

        return dateStr;
    }

    public String formatEpochSeconds(long epochInSeconds) {
        // Epoch seconds are multiplied by 1000 as a long, giving milliseconds shown in the default
        // zone.
        DateTime dateTime = new DateTime(epochInSeconds * 1000);
        String dateStr;

        try {
            dateStr = dateTimeFormatter.print(dateTime);
        } catch (Exception e) {
            dateStr = fullDateFormatter.print(dateTime);
        }

        return dateStr;
    }

    public String formatMonthDay(DateTime dt) {
        // Uses the default locale, which init() sets to English, so month names come out in
        // English.
        return dt.toString("MMM d");
    }

    public DateTime toDateTime(long epochInSeconds) {
        return new DateTime(epochInSeconds * 1000);
    }

    /**
     * Compares start-of-day values. Today, tomorrow or yesterday give a word plus a time suffix,
     * another day this year gives the date without a year plus the suffix, and another year gives
     * the full date and time. For example, yesterday at 14:30 with "h:mm a" gives "Yesterday at
     * 2:30 PM", and yesterday at midnight gives just "Yesterday".
     */
    public String relativeDayLabel(long epochInSeconds) {
        DateTime dateTime = new DateTime(epochInSeconds * 1000);
        DateTime startOfDate = dateTime.withTimeAtStartOfDay();
        DateTime startOfCurrent = new DateTime().withTimeAtStartOfDay();
        // The neighbouring days are set to their start of day again, so each comparison is against
        // that day's actual first instant.
        DateTime startOfTomorrow = startOfCurrent.plusDays(1).withTimeAtStartOfDay();
        DateTime startOfYesterday = startOfCurrent.minusDays(1).withTimeAtStartOfDay();

        if (startOfDate.equals(startOfCurrent)) {
            return "Today" + formatTimeSuffix(dateTime);
        } else if (startOfDate.equals(startOfTomorrow)) {
            return "Tomorrow" + formatTimeSuffix(dateTime);
        } else if (startOfDate.equals(startOfYesterday)) {
            return "Yesterday" + formatTimeSuffix(dateTime);
        } else {
            if (startOfDate.getYear() == startOfCurrent.getYear()) {
                return formatDateOnly(dateTime) + formatTimeSuffix(dateTime);
            } else {
                return dateTimeFormatter.print(dateTime);
            }
        }
    }

    /**
     * Same labelling as relativeDayLabel, applied to a DateTime already in hand.
     */
    public String relativeDayLabelOf(DateTime dt) {
        DateTime startOfDate = dt.withTimeAtStartOfDay();
        DateTime startOfCurrent = new DateTime().withTimeAtStartOfDay();
        DateTime startOfTomorrow = startOfCurrent.plusDays(1).withTimeAtStartOfDay();
        DateTime startOfYesterday = startOfCurrent.minusDays(1).withTimeAtStartOfDay();

        if (startOfDate.equals(startOfCurrent)) {
            return "Today" + formatTimeSuffix(dt);
        } else if (startOfDate.equals(startOfTomorrow)) {
            return "Tomorrow" + formatTimeSuffix(dt);
        } else if (startOfDate.equals(startOfYesterday)) {
            return "Yesterday" + formatTimeSuffix(dt);
        } else {
            if (startOfDate.getYear() == startOfCurrent.getYear()) {
                return formatDateOnly(dt) + formatTimeSuffix(dt);
            } else {
                return dateTimeFormatter.print(dt);
            }
        }
    }

    public String formatDateNoTime(DateTime dt) {
        // Prints date and time, then removes the time when the hour and minute are both zero;
        // seconds are not checked.
        String fullDateStr = dateTimeFormatter.print(dt);
        // Midnight is judged in the zone the time is printed in.
        DateTime printed = dt.withZone(dateTimeFormatter.getZone());
        if (printed.getHourOfDay() != 0 || printed.getMinuteOfHour() != 0)
            return fullDateStr;
        return stripMidnightSuffix(fullDateStr);
    }

    public String formatWithPattern(String pattern, DateTime dt) {
        // Builds a fresh formatter on each call, in the current default zone and the English
        // locale.
        return getInstance().createFormatter(pattern).print(dt);
    }

    public DateTime parseIsoDateTime(String dateTime) {
        // Relies on Joda's ISO parser; a string that is not ISO 8601 throws
        // IllegalArgumentException.
        return new DateTime(dateTime);
    }

    /**
     * Tries the fractional-second TYPE_1 pattern first and, if that fails, TYPE_2, whose failure
     * propagates. A timestamp without fractional seconds takes the second path. The result is in
     * the default zone, because both formatters carry it.
     */
    public DateTime parseApiDateTime(String s) {
        DateTimeFormatter simpleDateTimeFormat = DateTimeHelper.getInstance().createFormatter(DateFormatType.TYPE_1.value);
        DateTime dateTime = null;

        try {
            dateTime = DateTime.parse(s, simpleDateTimeFormat);
        } catch (Exception e) {
            dateTime = DateTimeHelper.getInstance().parseOffsetDateTime(s);
        }

        return dateTime;
    }

    public String toUtcString(DateTime dt) {
        // Moves the same instant to UTC and prints it in ISO form.
        return new DateTime(dt, DateTimeZone.UTC).toString();
    }

    public DateTime parseUtcString(String utc) {
        // Parses an ISO string and expresses the result in UTC.
        return new DateTime(utc, DateTimeZone.UTC);
    }

    public DateTime parseOffsetDateTime(String dateTime) {
        return DateTime.parse(dateTime, DateTimeHelper.getInstance().createFormatter(DateFormatType.TYPE_2.value));
    }

    /**
     * Accepts only the TYPE_1 form, with no fallback; integer division drops the milliseconds, so
     * 1500 ms gives 1.
     */
    public long toEpochSeconds(String dateTime) {
        DateTime dt = DateTime.parse(dateTime, DateTimeHelper.getInstance().createFormatter(DateFormatType.TYPE_1.value));
        return dt.getMillis() / 1000;
    }

    /**
     * Reads an API timestamp and gives a time for today ("2:59 AM"), a weekday code such as "MON"
     * within this week, "Jun 9" elsewhere in this year, and "dd/M/yyy" for other years, which
     * still prints four year digits, as in "09/6/2018".
     */
    public String formatRelativeDate(String dateTime) {
        DateTime mDate = parseApiDateTime(dateTime);
        DateTime startOfMDate = mDate.withTimeAtStartOfDay();

        if (startOfMDate.equals(new DateTime().withTimeAtStartOfDay()))
            return mDate.toString("h:mm a");
        else if (isSameYear(startOfMDate)) {
            if (isSameWeek(startOfMDate))
                return shortDayName(startOfMDate);
            else
                return mDate.toString("MMM d");
        } else if (isFutureYear(startOfMDate))
            return mDate.toString("dd/M/yyy");
        else if (isPastYear(startOfMDate))
            return mDate.toString("dd/M/yyy");

        return "";
    }


    /**
     * Same choices as formatRelativeDate, but the input is parsed with the display patterns
     * through parseDateTime().
     */
    public String formatRelativeDateTime(String dateTime) {
        DateTime mDate = parseDateTime(dateTime);
        DateTime startOfMDate = mDate.withTimeAtStartOfDay();

        if (startOfMDate.equals(new DateTime().withTimeAtStartOfDay()))
            return mDate.toString("h:mm a");
        else if (isSameYear(startOfMDate)) {
            if (isSameWeek(startOfMDate))
                return shortDayName(startOfMDate);
            else
                return mDate.toString("MMM d");
        } else if (isFutureYear(startOfMDate))
            return mDate.toString("dd/M/yyy");
        else if (isPastYear(startOfMDate))
            return mDate.toString("dd/M/yyy");

        return "";
    }

    private boolean isPastYear(DateTime startOfMDate) {
        int cyr = new DateTime().getYear();
        return startOfMDate.getYear() < cyr;
    }

    private boolean isFutureYear(DateTime startOfMDate) {
        int cyr = new DateTime().getYear();
        return startOfMDate.getYear() > cyr;
    }

    private boolean isSameYear(DateTime startOfMDate) {
        int cyr = new DateTime().getYear();
        return startOfMDate.getYear() == cyr;
    }

    /**
     * Compares Joda weekyears and week numbers, where weeks start on Monday. Callers check the year first.
     */
    private boolean isSameWeek(DateTime startOfMDate) {
        DateTime startOfCurrent = new DateTime().withTimeAtStartOfDay();
        return startOfMDate.getWeekyear() == startOfCurrent.getWeekyear()
                && startOfMDate.getWeekOfWeekyear() == startOfCurrent.getWeekOfWeekyear();
    }

    /**
     * Maps Joda's day numbers, Monday 1 to Sunday 7, to fixed English codes whatever the locale.
     */
    public String shortDayName(DateTime bm) {
        int dayOfWeek = bm.getDayOfWeek();
        String dn = "";
        switch (dayOfWeek) {
            case DateTimeConstants.MONDAY:
                dn = "MON";
                break;
            case DateTimeConstants.TUESDAY:
                dn = "TUE";
                break;
            case DateTimeConstants.WEDNESDAY:
                dn = "WED";
                break;
            case DateTimeConstants.THURSDAY:
                dn = "THU";
                break;
            case DateTimeConstants.FRIDAY:
                dn = "FRI";
                break;
            case DateTimeConstants.SATURDAY:
                dn = "SAT";
                break;
            case DateTimeConstants.SUNDAY:
                dn = "SUN";
                break;
        }
        return dn;
    }

    /**
     * Full English day names, chosen the same way as in shortDayName.
     */
    public String fullDayName(DateTime bm) {
        int dayOfWeek = bm.getDayOfWeek();
        String dn = "";
        switch (dayOfWeek) {
            case DateTimeConstants.MONDAY:
                dn = "Monday";
                break;
            case DateTimeConstants.TUESDAY:
                dn = "Tuesday";
                break;
            case DateTimeConstants.WEDNESDAY:
                dn = "Wednesday";
                break;
            case DateTimeConstants.THURSDAY:
                dn = "Thursday";
                break;
            case DateTimeConstants.FRIDAY:
                dn = "Friday";
                break;
            case DateTimeConstants.SATURDAY:
                dn = "Saturday";
                break;
            case DateTimeConstants.SUNDAY:
                dn = "Sunday";
                break;
        }
        return dn;
    }



    /**
     * Parses a display-format string and labels it like relativeDayLabel; any parse or format
     * failure is printed and yields an empty string.
     */
    public String formatRelativeLabel(String dateTime) {
        try {
            DateTime dt = parseDateTime(dateTime);
            DateTime startOfDate = dt.withTimeAtStartOfDay();
            DateTime startOfCurrent = new DateTime().withTimeAtStartOfDay();
            DateTime startOfTomorrow = startOfCurrent.plusDays(1).withTimeAtStartOfDay();
            DateTime startOfYesterday = startOfCurrent.minusDays(1).withTimeAtStartOfDay();

            if (startOfDate.equals(startOfCurrent)) {
                return "Today" + formatTimeSuffix(dt);
            } else if (startOfDate.equals(startOfTomorrow)) {
                return "Tomorrow" + formatTimeSuffix(dt);
            } else if (startOfDate.equals(startOfYesterday)) {
                return "Yesterday" + formatTimeSuffix(dt);
            } else {
                if (startOfDate.getYear() == startOfCurrent.getYear()) {
                    return formatDateOnly(dt) + formatTimeSuffix(dt);
                } else {
                    return dateTimeFormatter.print(dt);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * DateTime version of formatRelativeLabel, which also returns an empty string on failure.
     */
    public String formatRelativeLabelOf(DateTime dateTime) {
        try {
            DateTime startOfDate = dateTime.withTimeAtStartOfDay();
            DateTime startOfCurrent = new DateTime().withTimeAtStartOfDay();
            DateTime startOfTomorrow = startOfCurrent.plusDays(1).withTimeAtStartOfDay();
            DateTime startOfYesterday = startOfCurrent.minusDays(1).withTimeAtStartOfDay();

            if (startOfDate.equals(startOfCurrent)) {
                return "Today" + formatTimeSuffix(dateTime);
            } else if (startOfDate.equals(startOfTomorrow)) {
                return "Tomorrow" + formatTimeSuffix(dateTime);
            } else if (startOfDate.equals(startOfYesterday)) {
                return "Yesterday" + formatTimeSuffix(dateTime);
            } else {
                if (startOfDate.getYear() == startOfCurrent.getYear()) {
                    return formatDateOnly(dateTime) + formatTimeSuffix(dateTime);
                } else {
                    return dateTimeFormatter.print(dateTime);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * At midnight the year is removed together with its comma; otherwise only " yyyy" is removed.
     * So "MMM d, yyyy" gives "Jun 9" at midnight and "Jun 9," at 14:30, which the suffix turns
     * into "Jun 9, at 2:30 PM".
     */
    private String formatDateOnly(DateTime dt) {
        DateTimeFormatter fullWithoutYearFormatter = getInstance().createFormatter(fullDatePattern.replace(", yyyy", ""));
        DateTimeFormatter noYearFormatter = getInstance().createFormatter(datePatternNoYear);

        if (dt.equals(dt.withTimeAtStartOfDay())) {
            return fullWithoutYearFormatter.print(dt);
        } else {
            return noYearFormatter.print(dt);
        }
    }

    /**
     * Returns nothing at midnight, so date-only values read without a time; otherwise returns " at
     * " plus the time pattern.
     */
    private String formatTimeSuffix(DateTime dt) {
        if (dt.equals(dt.withTimeAtStartOfDay())) {
            return "";
        } else {
            return " at " + timeFormatter.print(dt);
        }
    }

    /**
     * Patterns for API timestamps: TYPE_1 carries six fractional-second digits and TYPE_2 none.
     */
    public enum DateFormatType {
        TYPE_1("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ"), // 2018-06-09T02:59:00.087812Z
        TYPE_2("yyyy-MM-dd'T'HH:mm:ssZ");  // 2019-04-03T18:54:04+05:30

        public String value;

        DateFormatType(String s) {
            this.value = s;
        }
    }

    /**
     * Adds "s" only above one, so 0 and 1 stay singular: 2 gives "days" and 1 gives "day".
     */
    public String pluralize(int count, String text) {
        if (count > 1)
            return text + "s";

        return text;
    }

    /**
     * Relative wording applies only to timestamps from today. Hours are whole and truncated, so 2
     * h 59 min ago gives "2h ago"; under an hour gives minutes, and under a minute gives "Just
     * now". A time later today yields negative counts and also "Just now". Other days print like
     * "Jun 09, 02:59 AM".
     */
    public String timeAgoShort(String dateTime) {
        DateTime postTime = parseApiDateTime(dateTime);
        DateTime startOfDate = postTime.withTimeAtStartOfDay();

        DateTime currentDate = new DateTime();
        DateTime startOfCurrent = currentDate.withTimeAtStartOfDay();
        String message = "";

        if (startOfDate.equals(startOfCurrent)) {
            int hours = Hours.hoursBetween(postTime, currentDate).getHours();
            // Digits are formatted with the app's stored locale, not with the default English one.
            if (hours > 0)
                message = String.format(AppPreferences.getInstance().getLocale(), "%d%s ago", hours, "h");
            else {
                int mins = Minutes.minutesBetween(postTime, currentDate).getMinutes();
                if (mins > 0)
                    message = String.format(AppPreferences.getInstance().getLocale(), "%d%s ago", mins, "m");
                else
                    message = "Just now";
            }
        } else {
            message = postTime.toString("MMM dd, hh:mm a");
        }

        return message;
    }

    /**
     * Counts whole days, then hours, then minutes between the display-format timestamp and now. 26
     * hours gives "1 day ago" and 90 minutes gives "1 hour ago"; anything under a minute, or in
     * the future, gives "few seconds ago".
     */
    public String timeAgoLong(String dateTime) {
        DateTime postTime = parseDateTime(dateTime);
        DateTime currentDate = new DateTime();
        String message = "";

        int days = Days.daysBetween(postTime, currentDate).getDays();
        if (days > 0)
            message = String.format(AppPreferences.getInstance().getLocale(), "%d %s ago", days, pluralize(days, "day"));
        else {
            int hours = Hours.hoursBetween(postTime, currentDate).getHours();
            if (hours > 0)
                message = String.format(AppPreferences.getInstance().getLocale(), "%d %s ago", hours, pluralize(hours, "hour"));
            else {
                int mins = Minutes.minutesBetween(postTime, currentDate).getMinutes();
                if (mins > 0)
                    message = String.format(AppPreferences.getInstance().getLocale(), "%d %s ago", mins, pluralize(mins, "minute"));
                else
                    message = "few seconds ago";
            }
        }

        return message;
    }

    /**
     * Removes a midnight time, with any " at" before it, and then a trailing comma: "Jun 9, 2018,
     * 00:00" becomes "Jun 9, 2018," and then "Jun 9, 2018", and "Jun 9 at 12:00 AM" becomes "Jun
     * 9".
     */
    private String stripMidnightSuffix(String fullDateStr) {
        String simpleStr = fullDateStr;
        // Midnight
        simpleStr = fullDateStr.replaceAll("( at){0,1} *(12:00|00:00)+ *(am|AM)*", "");
        simpleStr = simpleStr.trim();

        if (simpleStr.endsWith(","))
            simpleStr = simpleStr.substring(0, simpleStr.length() - 1);

        simpleStr = simpleStr.trim();
        return simpleStr;
    }


    public String nowAsIsoString() {
        // Current time in the TYPE_1 API pattern and the default zone.
        return new DateTime().toString(DateFormatType.TYPE_1.value);
    }

    /**
     * Commas are dropped; spaces and the slashes of a date pattern become underscores, so the result
     * names one file.
     */
    public String fileSafeTimestamp() {
        // now() is read twice, once for the date and once for the time. With "MMM d, yyyy", the
        // text "Jun 9, 2018 2 59 00 AM" becomes "Jun_9_2018_2_59_00_AM".
        String str = formatDate(now()) + " " + now().toString("h mm ss a");
        str = str.replaceAll(",", "");
        str = str.replaceAll(" ", "_");
        str = str.replaceAll("/", "_");
        return str;
    }
}
