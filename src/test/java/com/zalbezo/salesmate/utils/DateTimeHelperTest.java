/*
 * Each test parses a sign-in reply carrying only the date format, time format and timezone, stores
 * it in AppPreferences, and then asks the DateTimeHelper singleton for labels. Expected strings
 * are built from dates relative to the current day, so the tests hold whenever they run.
 */
package com.zalbezo.salesmate.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.reqres.LoginRes;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The day labels of the record lists (email rows, reports), in the date and time formats that
 * the session sets (at sign-in, and in the lists that show dates).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateTimeHelperTest {

    @Test
    public void relativeDayLabelsFollowTheSessionFormats() {
        // The formats use the server's tokens (DD, YYYY, A); LoginResDsTest shows "MMM DD, YYYY"
        // read as "MMM dd, yyyy".
        LoginRes res = ApiGson.getInstance().getGson().fromJson("{\"Status\":\"success\",\"Data\":{"
                + "\"dateFormat\":\"MMM DD, YYYY\",\"timeFormat\":\"hh:mm A\",\"timezone\":\"UTC\"}}", LoginRes.class);
        AppPreferences.getInstance().setLoginRes(res);
        DateTimeHelper helper = DateTimeHelper.getInstance();
        DateTime today = new DateTime().withTimeAtStartOfDay();

        // 630 minutes after midnight is 10:30, so the label reads "Today at 10:30 AM"; the 785
        // minutes on the next line are 13:05, shown as 01:05 PM.
        assertEquals("Today at 10:30 AM", helper.relativeDayLabel(seconds(today.plusMinutes(630))));
        assertEquals("Tomorrow at 01:05 PM", helper.relativeDayLabel(seconds(today.plusDays(1).plusMinutes(785))));
        assertEquals("midnight is a date without a time", "Yesterday", helper.relativeDayLabel(seconds(today.minusDays(1))));

        // Picks a day in the same year at least five months away, so it is never today, tomorrow
        // or yesterday: Dec 20 before July, Jan 05 from July on.
        boolean early = today.getMonthOfYear() < 7;
        DateTime sameYear = today.withMonthOfYear(early ? 12 : 1).withDayOfMonth(early ? 20 : 5);
        String day = early ? "Dec 20" : "Jan 05";
        assertEquals(day + ", at 09:00 AM", helper.relativeDayLabel(seconds(sameYear.plusHours(9))));
        assertEquals(day, helper.relativeDayLabel(seconds(sameYear)));

        // A date in another year gets the full date followed by the time, with no "at".
        assertEquals("Mar 04, 2001 01:05 PM", helper.relativeDayLabel(seconds(new DateTime(2001, 3, 4, 13, 5))));
    }

    @Test
    public void timeAgoCountsWholeDays() {
        AppPreferences.getInstance().setLoginRes(ApiGson.getInstance().getGson().fromJson("{\"Status\":\"success\",\"Data\":{"
                + "\"dateFormat\":\"MMM DD, YYYY\",\"timeFormat\":\"hh:mm A\",\"timezone\":\"UTC\"}}", LoginRes.class));
        DateTimeHelper helper = DateTimeHelper.getInstance();
        String pattern = "MMM dd, yyyy hh:mm a";
        // Inputs are printed in this pattern; 30 hours back counts as 1 day and 54 hours as 2, so
        // part days are dropped.
        assertEquals("1 day ago", helper.timeAgoLong(DateTimeFormat.forPattern(pattern).print(new DateTime().minusHours(30))));
        assertEquals("2 days ago", helper.timeAgoLong(DateTimeFormat.forPattern(pattern).print(new DateTime().minusHours(54))));
    }

    @Test
    public void fileSafeTimestampHasNoPathSeparator() {
        AppPreferences.getInstance().setLoginRes(ApiGson.getInstance().getGson().fromJson("{\"Status\":\"success\",\"Data\":{"
                + "\"dateFormat\":\"MM/DD/YYYY\",\"timeFormat\":\"hh:mm A\",\"timezone\":\"UTC\"}}", LoginRes.class));
        String stamp = DateTimeHelper.getInstance().fileSafeTimestamp();
        // With "MM/DD/YYYY" set, the stamp must take the form MM_dd_yyyy_h_mm_ss_AM, so no slash
        // can split the file name.
        assertTrue("the recording's default name is one file name: " + stamp,
                stamp.matches("\\d\\d_\\d\\d_\\d{4}_\\d{1,2}_\\d\\d_\\d\\d_[AP]M"));
    }

    private static long seconds(DateTime dt) {
        // Whole epoch seconds, the unit the label methods take; the milliseconds are dropped.
        return dt.getMillis() / 1000;
    }
}
