/*
 * Holds Sequence entries for a record in a list that starts empty; setSequences stores the
 * caller's list itself rather than a copy.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.Sequence;

import java.util.ArrayList;
import java.util.List;

/**
 * Sequences a record is enrolled in.
 */
public class SequenceRes extends BaseRes {
    private List<Sequence> sequences = new ArrayList<>();

    public List<Sequence> getSequences() {
        return sequences;
    }

    public void setSequences(List<Sequence> sequences) {
        this.sequences = sequences;
    }
}
