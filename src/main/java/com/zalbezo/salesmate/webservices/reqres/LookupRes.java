/*
 * Carries a list of LookUpEntry items and a separate jsonString on top of what BaseRes holds.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.LookUpEntry;

import java.util.ArrayList;
import java.util.List;

public class LookupRes extends BaseRes {
    private List<LookUpEntry> lookUpEntryList;
    private String jsonString;

    /**
     * Starts the list empty, so getLookUpEntryList returns null only if a caller sets null.
     */
    public LookupRes() {
        lookUpEntryList = new ArrayList<>();
    }

    public List<LookUpEntry> getLookUpEntryList() {
        return lookUpEntryList;
    }

    public void setLookUpEntryList(List<LookUpEntry> lookUpEntryList) {
        this.lookUpEntryList = lookUpEntryList;
    }

    public String getJsonString() {
        return jsonString;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }
}
