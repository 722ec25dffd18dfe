/*
 * Carries both a CalendarViewPreferenceReq and a CalendarViewPreferenceRes on a RestEvent
 * subclass, so a receiver gets the request object and the response object from one event.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.CalendarViewPreferenceReq;
import com.zalbezo.salesmate.webservices.reqres.CalendarViewPreferenceRes;

public class CalendarViewPreferenceResEvent extends RestEvent {
    /**
     * Set independently of the response field below; nothing here checks that the two match, and
     * either may be null while the other is set.
     */
    private CalendarViewPreferenceReq calendarViewPreferenceReq;
    private CalendarViewPreferenceRes calendarViewPreferenceRes;

    public CalendarViewPreferenceReq getCalendarViewPreferenceReq() {
        return calendarViewPreferenceReq;
    }

    public void setCalendarViewPreferenceReq(CalendarViewPreferenceReq calendarViewPreferenceReq) {
        this.calendarViewPreferenceReq = calendarViewPreferenceReq;
    }

    public CalendarViewPreferenceRes getCalendarViewPreferenceRes() {
        return calendarViewPreferenceRes;
    }

    public void setCalendarViewPreferenceRes(CalendarViewPreferenceRes calendarViewPreferenceRes) {
        this.calendarViewPreferenceRes = calendarViewPreferenceRes;
    }
}
