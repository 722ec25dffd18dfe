/*
 * Holds a list of recent search strings, which starts empty. The getter returns the live list, and
 * the setter replaces it by reference.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecentSearch implements Serializable {

    private List<String> searchList = new ArrayList<>();

    public List<String> getSearchList() {
        return searchList;
    }

    public void setSearchList(List<String> searchList) {
        this.searchList = searchList;
    }
}
