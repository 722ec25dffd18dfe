/*
 * One page of companies for a saved view, with the total row and page counts and the name of the
 * last selected view.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.Company;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of companies for a saved view.
 */
public class CompanySearchByViewRes extends BaseRes {
    /**
     * Both counts default to 0 and are set separately. Nothing here works out the page count from
     * the row count or checks that the two agree.
     */
    private int totalRows;
    private int totalPages;
    private String lastSelectedView;
    /**
     * Starts empty, so a page with no rows still gives a list to loop over.
     */
    private List<Company> companyList = new ArrayList<>();

    public int getTotalRows() {
        return totalRows;
    }

    public void setTotalRows(int totalRows) {
        this.totalRows = totalRows;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public String getLastSelectedView() {
        return lastSelectedView;
    }

    public void setLastSelectedView(String lastSelectedView) {
        this.lastSelectedView = lastSelectedView;
    }

    public List<Company> getCompanyList() {
        return companyList;
    }

    public void setCompanyList(List<Company> companyList) {
        this.companyList = companyList;
    }
}
