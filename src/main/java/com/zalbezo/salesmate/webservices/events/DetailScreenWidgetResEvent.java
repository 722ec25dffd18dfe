/*
 * Carries one DetailScreenWidgetRes on a RestEvent subclass; the setter keeps the given reference
 * without copying, so the getter returns that same object or null.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.DetailScreenWidgetRes;

public class DetailScreenWidgetResEvent extends RestEvent {
    private DetailScreenWidgetRes detailScreenWidgetRes;

    public DetailScreenWidgetRes getDetailScreenWidgetRes() {
        return detailScreenWidgetRes;
    }

    public void setDetailScreenWidgetRes(DetailScreenWidgetRes detailScreenWidgetRes) {
        this.detailScreenWidgetRes = detailScreenWidgetRes;
    }
}
