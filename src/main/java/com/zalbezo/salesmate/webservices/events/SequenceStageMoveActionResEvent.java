/*
 * Carries one SequenceStageMoveActionRes on a RestEvent subclass. The field starts null, and the
 * setter stores its argument as given, null included.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.SequenceStageMoveActionRes;

public class SequenceStageMoveActionResEvent extends RestEvent {
    private SequenceStageMoveActionRes sequenceStageMoveActionRes;

    public SequenceStageMoveActionRes getSequenceStageMoveActionRes() {
        return sequenceStageMoveActionRes;
    }

    public void setSequenceStageMoveActionRes(SequenceStageMoveActionRes sequenceStageMoveActionRes) {
        this.sequenceStageMoveActionRes = sequenceStageMoveActionRes;
    }
}
