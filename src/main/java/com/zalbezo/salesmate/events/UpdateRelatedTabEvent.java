/*
 * Event carrying what a related tab needs to refresh: module and object ids fixed at construction,
 * plus optional company and contact details set afterwards. The string fields start as empty
 * strings rather than null, the company flag starts false, and the three entry fields stay null
 * until their setters run.
 */
package com.zalbezo.salesmate.events;

import java.util.AbstractMap;

public class UpdateRelatedTabEvent {

    private final String moduleId;
    private final String objectId;
    private boolean company = false;
    private String contactName = "";
    private String companyId = "";
    private String companyName = "";
    /**
     * Each of these three is a pair of strings held as a SimpleEntry, with no default value.
     */
    private AbstractMap.SimpleEntry<String, String> primaryCompany;
    private AbstractMap.SimpleEntry<String, String> primaryContact;
    private AbstractMap.SimpleEntry<String, String> deal;

    /**
     * Only the two ids are required here; everything else is filled in through setters after
     * construction.
     */
    public UpdateRelatedTabEvent(String moduleId, String objectId) {
        this.moduleId = moduleId;
        this.objectId = objectId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getObjectId() {
        return objectId;
    }

    public boolean isCompany() {
        return company;
    }

    /**
     * Named setIsCompany while the matching getter is isCompany; both work on the company field.
     */
    public void setIsCompany(boolean isCompany) {
        this.company = isCompany;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public AbstractMap.SimpleEntry<String, String> getPrimaryCompany() {
        return primaryCompany;
    }

    public void setPrimaryCompany(AbstractMap.SimpleEntry<String, String> primaryCompany) {
        this.primaryCompany = primaryCompany;
    }

    public AbstractMap.SimpleEntry<String, String> getPrimaryContact() {
        return primaryContact;
    }

    public void setPrimaryContact(AbstractMap.SimpleEntry<String, String> primaryContact) {
        this.primaryContact = primaryContact;
    }

    public AbstractMap.SimpleEntry<String, String> getDeal() {
        return deal;
    }

    public void setDeal(AbstractMap.SimpleEntry<String, String> deal) {
        this.deal = deal;
    }
}
