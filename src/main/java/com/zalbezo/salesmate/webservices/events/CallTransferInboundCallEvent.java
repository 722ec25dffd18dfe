/*
 * Holds one string, transferredFrom, which is null until set. Unlike the other call-transfer
 * classes here, it neither implements Serializable nor extends another class.
 */
package com.zalbezo.salesmate.webservices.events;

public class CallTransferInboundCallEvent {

    private String transferredFrom;

    public String getTransferredFrom() {
        return transferredFrom;
    }

    public void setTransferredFrom(String transferredFrom) {
        this.transferredFrom = transferredFrom;
    }
}
