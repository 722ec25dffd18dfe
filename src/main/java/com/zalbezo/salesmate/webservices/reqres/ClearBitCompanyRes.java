/*
 * Response holding a list of ClearBitCompany entries that starts empty. An instance that was never
 * set still returns a usable empty list.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.ClearBitCompany;

import java.util.ArrayList;
import java.util.List;

public class ClearBitCompanyRes extends BaseRes
{
    private List<ClearBitCompany> clearBitCompanies = new ArrayList<>();

    public List<ClearBitCompany> getClearBitCompanies()
    {
        return clearBitCompanies;
    }

    public void setClearBitCompanies(List<ClearBitCompany> clearBitCompanies)
    {
        this.clearBitCompanies = clearBitCompanies;
    }
}
