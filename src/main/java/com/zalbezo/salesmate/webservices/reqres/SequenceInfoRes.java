/*
 * Holds SequenceInfo entries in a list that starts empty. Unlike SequenceRes, it uses the
 * SequenceInfo model, and its getter returns the stored list without copying.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.SequenceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Sequences a record can be enrolled in.
 */
public class SequenceInfoRes extends BaseRes {
    private List<SequenceInfo> sequenceInfoList = new ArrayList<>();

    public List<SequenceInfo> getSequenceInfoList() {
        return sequenceInfoList;
    }

    public void setSequenceInfoList(List<SequenceInfo> sequenceInfoList) {
        this.sequenceInfoList = sequenceInfoList;
    }
}
