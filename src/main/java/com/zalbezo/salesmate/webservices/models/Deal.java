package com.zalbezo.salesmate.webservices.models;

import com.zalbezo.salesmate.utils.DateTimeHelper;

import java.io.Serializable;
import java.util.AbstractMap;

import org.joda.time.DateTime;

/**
 * Serializable deal record that sorts by title and classifies its follow-up date. Every String
 * field defaults to empty rather than null, which compareTo and getDealType rely on because they
 * call methods on title and nextFollowupDate directly. getDealType reads through DateTimeHelper's
 * parser and clock, so its result changes as time passes.
 */
public class Deal implements Serializable, Comparable<Deal> {
    private String id = "";
    private String title="";
    private DealStatus dealStatus;
    private String lastActivityAt = "";
    private String lastCommunicationAt = "";
    /**
     * Contact and company are kept as AbstractMap.SimpleEntry pairs, which are Serializable, and
     * both start null.
     */
    private AbstractMap.SimpleEntry<String, String> primaryContact;
    private AbstractMap.SimpleEntry<String, String> primaryCompany;
    private String stage = "";
    private String pipeline = "";
    private double dealValue;
    private String nextFollowupDate ="";
    private String currency = "";
    private String associatedActivityStatus= "";

    public String getAssociatedActivityStatus() {
        return associatedActivityStatus;
    }

    public void setAssociatedActivityStatus(String associatedActivityStatus) {
        this.associatedActivityStatus = associatedActivityStatus;
    }

    public String getPipeline() {
        return pipeline;
    }

    public void setPipeline(String pipeline) {
        this.pipeline = pipeline;
    }

    public String getNextFollowupDate() {
        return nextFollowupDate;
    }

    public void setNextFollowupDate(String nextFollowupDate) {
        this.nextFollowupDate = nextFollowupDate;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Sorts descending by lowercased title, because the argument's title is compared to this
     * one's. With "Alpha" and "Beta", the call on Alpha returns a positive value, so a sorted list
     * puts Beta first; titles equal ignoring case give 0.
     */
    @Override
    public int compareTo(Deal deal) {
        return deal.getTitle().toLowerCase().compareTo(getTitle().toLowerCase());
    }

    public String getLastCommunicationAt() {
        return lastCommunicationAt;
    }

    public void setLastCommunicationAt(String lastCommunicationAt) {
        this.lastCommunicationAt = lastCommunicationAt;
    }

    public DealStatus getDealStatus() {
        return dealStatus;
    }

    public void setDealStatus(DealStatus dealStatus) {
        this.dealStatus = dealStatus;
    }
    public enum DealStatus {
        OPEN("Open"), WON("Won"), LOST("Lost");
        public String value;

        DealStatus(String value) {
            this.value = value;
        }

        /**
         * Case-insensitive lookup of the display label, so "won" gives WON. Unknown or null input
         * gives null.
         */
        public static DealStatus findEnumFromValue(String value) {
            for (DealStatus status : DealStatus.values()) {
                if (status.value.equalsIgnoreCase(value)) {
                    return status;
                }
            }
            return null;
        }
    }
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }



    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLastActivityAt() {
        return lastActivityAt;
    }

    public void setLastActivityAt(String lastActivityAt) {
        this.lastActivityAt = lastActivityAt;
    }



    public AbstractMap.SimpleEntry<String, String> getPrimaryContact() {
        return primaryContact;
    }

    public void setPrimaryContact(AbstractMap.SimpleEntry<String, String> primaryContact) {
        this.primaryContact = primaryContact;
    }

    public AbstractMap.SimpleEntry<String, String> getPrimaryCompany() {
        return primaryCompany;
    }

    public void setPrimaryCompany(AbstractMap.SimpleEntry<String, String> primaryCompany) {
        this.primaryCompany = primaryCompany;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public double getDealValue() {
        return dealValue;
    }

    public void setDealValue(double dealValue) {
        this.dealValue = dealValue;
    }

    /**
     * Classifies the follow-up against now. Earlier than now is OVERDUE, later but within today is
     * DUE_TODAY, after today is UPCOMING, and a blank or whitespace-only date is NONE.
     */
    public DealType getDealType() {

        if (!nextFollowupDate.trim().equals("")) {
            DateTime dateTime = DateTimeHelper.getInstance().parseDateTime(nextFollowupDate);
            // A value at exactly midnight is treated as a date without a time and moved to
            // 23:59:59.999 of that day. So a follow-up dated today counts as due today, not
            // overdue: today 00:00 becomes 23:59:59.999, which is not before a 14:00 now.
            if (dateTime.equals(dateTime.withTimeAtStartOfDay())) {
                dateTime = dateTime.withTime(23, 59, 59, 999);
            }
            DateTime dateTimeEndOfDay = dateTime.withTime(23, 59, 59, 999);
            DateTime today = DateTimeHelper.getInstance().now();
            DateTime todayEndOfDay = today.withTime(23, 59, 59, 999);
            DateTime tomorrowEndOfDay = today.plusDays(1).withTime(23, 59, 59, 999);

            // A timed follow-up earlier today, such as 10:00 when now is 14:00, is already
            // overdue.
            if (dateTime.isBefore(today)) {
                return DealType.OVERDUE;
            }

            if (dateTime.isBefore(todayEndOfDay) || dateTime.isEqual(todayEndOfDay)) {
                return DealType.DUE_TODAY;
            }

            // Reached only when dateTime is after today's end. Its own end of day is no earlier
            // than dateTime, so this check holds and returns UPCOMING.
            if (dateTimeEndOfDay.isAfter(todayEndOfDay)) {
                return DealType.UPCOMING;
            }
        }
        return DealType.NONE;
    }

    public enum DealType {
        OVERDUE,
        DUE_TODAY,
        UPCOMING,
        NONE
    }

}
