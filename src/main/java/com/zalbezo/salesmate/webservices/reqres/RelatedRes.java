/*
 * Carries a list of DetailScreenSettings from the adapter package on top of BaseRes.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.adapter.DetailScreenSettings;

import java.util.ArrayList;
import java.util.List;

public class RelatedRes extends BaseRes {
    private List<DetailScreenSettings> relatedItemList;

    /**
     * Starts the list empty, so getRelatedItemList returns an empty list, not null, until a caller
     * replaces it.
     */
    public RelatedRes() {
        relatedItemList = new ArrayList<>();
    }

    public List<DetailScreenSettings> getRelatedItemList() {
        return relatedItemList;
    }

    public void setRelatedItemList(List<DetailScreenSettings> relatedItemList) {
        this.relatedItemList = relatedItemList;
    }
}
