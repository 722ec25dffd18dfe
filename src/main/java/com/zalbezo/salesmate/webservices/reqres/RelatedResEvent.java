/*
 * Carries two result objects, a RelatedRes and a WidgetRecordCountRes, on a RestEvent. Both start
 * null and are set independently, so a receiver should null-check each before use.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.events.RestEvent;

public class RelatedResEvent extends RestEvent {
    private RelatedRes relatedRes;
    private WidgetRecordCountRes widgetRecordCountRes;

    public RelatedRes getRelatedRes() {
        return relatedRes;
    }

    public void setRelatedRes(RelatedRes relatedRes) {
        this.relatedRes = relatedRes;
    }

    public WidgetRecordCountRes getWidgetRecordCountRes() {
        return widgetRecordCountRes;
    }

    public void setWidgetRecordCountRes(WidgetRecordCountRes widgetRecordCountRes) {
        this.widgetRecordCountRes = widgetRecordCountRes;
    }
}
