/*
 * Holds a deal-update response and an add-note response with a success flag, tied to the
 * DealService passed in.
 */
package com.zalbezo.salesmate.webservices.api;

import com.zalbezo.salesmate.webservices.reqres.AddNoteRes;
import com.zalbezo.salesmate.webservices.reqres.UpdateDealRes;

class NoteUpdateData {
    final DealService owner;
    public boolean success;
    public UpdateDealRes updateDealRes;
    public AddNoteRes addNoteRes;

    NoteUpdateData(DealService dealService) {
        owner=dealService;
    }
}
