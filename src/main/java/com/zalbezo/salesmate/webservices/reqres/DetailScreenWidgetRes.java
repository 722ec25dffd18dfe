/*
 * A response holding a list of DetailScreenWidget models on top of BaseRes.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.DetailScreenWidget;

import java.util.List;

public class DetailScreenWidgetRes extends BaseRes {

    /**
     * This field has no initializer, unlike the list fields in the other responses here, so the
     * getter returns null until the setter runs.
     */
    private List<DetailScreenWidget> detailScreenWidgets;

    public List<DetailScreenWidget> getDetailScreenWidgets() {
        return detailScreenWidgets;
    }

    public void setDetailScreenWidgets(List<DetailScreenWidget> detailScreenWidgets) {
        this.detailScreenWidgets = detailScreenWidgets;
    }
}
