/*
 * Extends RestEvent with a single import-contacts response field, null until setImportContactsRes
 * is called and returned unchanged by its getter.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.ImportContactsRes;

public class ImportContactResEvent extends RestEvent {

    private ImportContactsRes importContactsRes;

    public ImportContactsRes getImportContactsRes() {
        return importContactsRes;
    }

    public void setImportContactsRes(ImportContactsRes importContactsRes) {
        this.importContactsRes = importContactsRes;
    }
}
