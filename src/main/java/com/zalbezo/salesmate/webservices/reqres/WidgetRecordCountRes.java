/*
 * Holds a list of WidgetRecordCount objects in addition to what BaseRes provides.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.WidgetRecordCount;

import java.util.List;

public class WidgetRecordCountRes extends BaseRes {

    /**
     * It has no initializer, so the getter returns null until a list is set.
     */
    private List<WidgetRecordCount> widgetRecordCounts;

    public List<WidgetRecordCount> getWidgetRecordCounts() {
        return widgetRecordCounts;
    }

    public void setWidgetRecordCounts(List<WidgetRecordCount> widgetRecordCounts) {
        this.widgetRecordCounts = widgetRecordCounts;
    }
}
