/*
 * Adds a WidgetRecordCountRes to RestEvent; the field is null until the setter runs, and the
 * getter returns exactly what was stored.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.WidgetRecordCountRes;

public class WidgetRecordCountResEvent extends RestEvent {

    private WidgetRecordCountRes widgetRecordCountRes;

    public WidgetRecordCountRes getWidgetRecordCountRes() {
        return widgetRecordCountRes;
    }

    public void setWidgetRecordCountRes(WidgetRecordCountRes widgetRecordCountRes) {
        this.widgetRecordCountRes = widgetRecordCountRes;
    }
}
