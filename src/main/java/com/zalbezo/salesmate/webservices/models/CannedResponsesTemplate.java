/*
 * A Serializable template pairing a name, id and summary text with a list of message blocks.
 */
package com.zalbezo.salesmate.webservices.models;

import com.zalbezo.salesmate.webservices.models.messenger.MessageBlockRes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CannedResponsesTemplate implements Serializable {

    /**
     * Starts as an empty list, not null; the getter returns this same list, so edits through it
     * change the template, and setBlockData(null) brings null back.
     */
    private List<MessageBlockRes> blockData = new ArrayList<>();
    private String id;
    /**
     * Stored apart from blockData and not derived from it, so the two can differ.
     */
    private String messageSummary;
    private String name;

    public List<MessageBlockRes> getBlockData() {
        return blockData;
    }

    public void setBlockData(List<MessageBlockRes> blockData) {
        this.blockData = blockData;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessageSummary() {
        return messageSummary;
    }

    public void setMessageSummary(String messageSummary) {
        this.messageSummary = messageSummary;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
