/*
 * Response holding the DetailScreenSettings items related to a contact; the list starts empty
 * rather than null until setRelatedItemList replaces it.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.adapter.DetailScreenSettings;

import java.util.ArrayList;
import java.util.List;

public class ContactRelatedRes extends BaseRes {

    private List<DetailScreenSettings> relatedItemList =new ArrayList<> ();

    public List<DetailScreenSettings> getRelatedItemList() {
        return relatedItemList;
    }

    public void setRelatedItemList(List<DetailScreenSettings> relatedItemList) {
        this.relatedItemList = relatedItemList;
    }
}
