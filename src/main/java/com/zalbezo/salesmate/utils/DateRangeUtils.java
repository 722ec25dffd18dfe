/*
 * Turns a period label such as "This Week" or "Last Quarter" into a pair of formatted start and
 * end dates. DateRange holds the fixed labels and looks one up ignoring case. getDateRange
 * resolves the label, takes the current time from DateTimeHelper and the user's date pattern from
 * AppPreferences, moves that time to the period's first and last day with Joda-Time, and formats
 * both ends with the pattern. The result is an entry whose key is the start and whose value is the
 * end.
 */
package com.zalbezo.salesmate.utils;

import com.zalbezo.salesmate.core.AppPreferences;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class DateRangeUtils {

    /**
     * Each constant carries its display label in duration. fromLabel and getLabels both work from
     * these labels, so renaming a label changes which strings getDateRange accepts.
     */
    public enum DateRange {
        TODAY("Today"),
        YESTERDAY("Yesterday"),
        THIS_WEEK("This Week"),
        LAST_WEEK("Last Week"),
        THIS_MONTH("This Month"),
        LAST_MONTH("Last Month"),
        THIS_QUARTER("This Quarter"),
        LAST_QUARTER("Last Quarter"),
        THIS_YEAR("This Year"),
        LAST_YEAR("Last Year");

        public String duration;

        DateRange(String lable) {
            this.duration = lable;
        }

        /**
         * Compares labels ignoring case, so "this week" and "THIS WEEK" both give THIS_WEEK. A
         * label that matches nothing gives null, and a null label throws NullPointerException at
         * toLowerCase.
         */
        public static DateRange fromLabel(String label){
            DateRange[]ranges=DateRange.values();
            for (int i = 0; i <ranges.length ; i++) {
                DateRange dr=ranges[i];
                if (dr.duration.toLowerCase().equals(label.toLowerCase())) {
                    return dr;
                }
            }
            return null;
        }

        /**
         * Built in a static block, which runs after every constant is constructed, so values() is
         * complete here and the list keeps declaration order.
         */
        private static final List<String> labelList = new ArrayList<>();
        static {
            for (DateRange d : values()) {
                labelList.add(d.duration);
            }
        }

        /**
         * Returns the stored list itself, so a caller that changes it changes what later callers
         * see.
         */
        public static List<String> getLabels() {
            return labelList;
        }
    }

    /**
     * timePeriod must be one of the labels, because switching on the null that fromLabel returns
     * for anything else throws NullPointerException. Each call reads the clock and the date
     * pattern anew.
     */
    public static AbstractMap.SimpleEntry<String, String> getDateRange(String timePeriod) {
        String fromDate = "", toDate = "";
        String dateFormat = AppPreferences.getInstance().getDateTimeSettings().getDateFormat();
        DateTime now = DateTimeHelper.getInstance().now();

        switch (DateRange.fromLabel(timePeriod)) {
            case TODAY:
                fromDate = DateTimeHelper.getInstance().formatWithPattern(dateFormat, now);
                toDate = DateTimeHelper.getInstance().formatWithPattern(dateFormat, now);
                break;
            case YESTERDAY:
                fromDate = DateTimeHelper.getInstance().formatWithPattern(dateFormat, now.minusDays(1));
                toDate = DateTimeHelper.getInstance().formatWithPattern(dateFormat, now.minusDays(1));
                break;
            case THIS_WEEK:
                // Joda's week runs Monday to Sunday, and moving ahead a day before picking the
                // week and stepping back a day after gives a Sunday-to-Saturday week. On a
                // Wednesday the range runs from the previous Sunday to the coming Saturday.
                fromDate = DateTimeHelper.getInstance().formatWithPattern(dateFormat, now.plusDays(1).dayOfWeek().withMinimumValue().minusDays(1));
                toDate = DateTimeHelper.getInstance().formatWithPattern(dateFormat, now.plusDays(1).dayOfWeek().withMaximumValue().minusDays(1));
                break;
            // Uses the same shift as THIS_WEEK but goes eight days back from the Monday instead of
            // one, giving the Sunday and Saturday of the week before. The range ends on the day
            // before this week's Sunday.
            case LAST_WEEK:
                fromDate = DateTimeHelper.getInstance().formatWithPattern(dateFormat, now.plusDays(1).dayOfWeek().withMinimumValue().minusDays(8));
                toDate = DateTimeHelper.getInstance().formatWithPattern(dateFormat, now.plusDays(1).dayOfWeek().withMaximumValue().minusDays(8));
                break;
            // dayOfMonth bounds pick the first and last day of now's month, so the end follows the
            // month's length, for example 28 or 29 for February.
            case THIS_MONTH:
                fromDate = DateTimeHelper.getInstance().formatWithPattern(dateFormat, now.dayOfMonth().withMinimumValue());
                toDate = DateTimeHelper.getInstance().formatWithPattern(dateFormat, now.dayOfMonth().withMaximumValue());
                break;
            // Moving back a month before picking the bounds keeps the result inside last month
            // even on the 31st, since Joda clamps the day to the shorter month.
            case LAST_MONTH:
                fromDate = DateTimeHelper.getInstance().formatWithPattern(dateFormat, now.minusMonths(1).dayOfMonth().withMinimumValue());
                toDate = DateTimeHelper.getInstance().formatWithPattern(dateFormat, now.minusMonths(1).dayOfMonth().withMaximumValue());
                break;
            case THIS_YEAR:
                fromDate = DateTimeHelper.getInstance().formatWithPattern(dateFormat, now.dayOfYear().withMinimumValue());
                toDate = DateTimeHelper.getInstance().formatWithPattern(dateFormat, now.dayOfYear().withMaximumValue());
                break;
            // Picks this year's first and last day and then steps back a year, giving the first
            // and last day of the previous year.
            case LAST_YEAR:
                fromDate = DateTimeHelper.getInstance().formatWithPattern(dateFormat, now.dayOfYear().withMinimumValue().minusYears(1));
                toDate = DateTimeHelper.getInstance().formatWithPattern(dateFormat, now.dayOfYear().withMaximumValue().minusYears(1));
                break;
            // The quarter is chosen from the month number in groups 1-3, 4-6, 7-9 and 10-12. Each
            // branch starts from the first day of the year and adds months. For May, the start is
            // January plus 3 months, the first of April, and the end is January plus 5 months
            // taken to its last day, the 30th of June.
            case THIS_QUARTER:
                int currentQuarter = now.getMonthOfYear();
                switch (currentQuarter) {
                    case 1:
                    case 2:
                    case 3:
                        fromDate = DateTimeHelper.getInstance().formatWithPattern(dateFormat, now.dayOfYear().withMinimumValue().dayOfMonth().withMinimumValue());
                        toDate = DateTimeHelper.getInstance().formatWithPattern(dateFormat, now.dayOfYear().withMinimumValue().plusMonths(2).dayOfMonth().withMaximumValue());
                        break;
                    case 4:
                    case 5:
                    case 6:
                        fromDate = DateTimeHelper.getInstance().formatWithPattern(dateFormat, now.dayOfYear().withMinimumValue().plusMonths(3).dayOfMonth().withMinimumValue());
                        toDate = DateTimeHelper.getInstance().formatWithPattern(dateFormat, now.dayOfYear().withMinimumValue().plusMonths(5).dayOfMonth().withMaximumValue());
                        break;
                    case 7:
                    case 8:
                    case 9:
                        fromDate = DateTimeHelper.getInstance().formatWithPattern(dateFormat, now.dayOfYear().withMinimumValue().plusMonths(6).dayOfMonth().withMinimumValue());
                        toDate = DateTimeHelper.getInstance().formatWithPattern(dateFormat, now.dayOfYear().withMinimumValue().plusMonths(8).dayOfMonth().withMaximumValue());
                        break;
                    case 10:
                    case 11:
                    case 12:
                        fromDate = DateTimeHelper.getInstance().formatWithPattern(dateFormat, now.dayOfYear().withMinimumValue().plusMonths(9).dayOfMonth().withMinimumValue());
                        toDate = DateTimeHelper.getInstance().formatWithPattern(dateFormat, now.dayOfYear().withMinimumValue().plusMonths(11).dayOfMonth().withMaximumValue());
                        break;
                }
                break;
            // Subtracting 3 maps each month into the previous quarter. January to March give -2 to
            // 0 and select October to December of the year before. August, for example, gives 5
            // and selects April to June of this year.
            case LAST_QUARTER:
                int LastQuarter = now.getMonthOfYear() - 3;
                switch (LastQuarter) {
                    case -2:
                    case -1:
                    case 0:
                        fromDate = DateTimeHelper.getInstance().formatWithPattern(dateFormat, now.dayOfYear().withMinimumValue().minusYears(1).plusMonths(9).dayOfMonth().withMinimumValue());
                        toDate = DateTimeHelper.getInstance().formatWithPattern(dateFormat, now.dayOfYear().withMinimumValue().minusYears(1).plusMonths(11).dayOfMonth().withMaximumValue());
                        break;
                    case 1:
                    case 2:
                    case 3:
                        fromDate = DateTimeHelper.getInstance().formatWithPattern(dateFormat, now.dayOfYear().withMinimumValue().dayOfMonth().withMinimumValue());
                        toDate = DateTimeHelper.getInstance().formatWithPattern(dateFormat, now.dayOfYear().withMinimumValue().plusMonths(2).dayOfMonth().withMaximumValue());
                        break;
                    case 4:
                    case 5:
                    case 6:
                        fromDate = DateTimeHelper.getInstance().formatWithPattern(dateFormat, now.dayOfYear().withMinimumValue().plusMonths(3).dayOfMonth().withMinimumValue());
                        toDate = DateTimeHelper.getInstance().formatWithPattern(dateFormat, now.dayOfYear().withMinimumValue().plusMonths(5).dayOfMonth().withMaximumValue());
                        break;
                    case 7:
                    case 8:
                    case 9:
                        fromDate = DateTimeHelper.getInstance().formatWithPattern(dateFormat, now.dayOfYear().withMinimumValue().plusMonths(6).dayOfMonth().withMinimumValue());
                        toDate = DateTimeHelper.getInstance().formatWithPattern(dateFormat, now.dayOfYear().withMinimumValue().plusMonths(8).dayOfMonth().withMaximumValue());
                        break;
                }
                break;
            default:
                fromDate = DateTimeHelper.getInstance().formatWithPattern(dateFormat, now.dayOfYear().withMinimumValue());
                toDate = DateTimeHelper.getInstance().formatWithPattern(dateFormat, now.dayOfYear().withMaximumValue());
                break;
        }
        return new AbstractMap.SimpleEntry<>(fromDate, toDate);
    }
}
