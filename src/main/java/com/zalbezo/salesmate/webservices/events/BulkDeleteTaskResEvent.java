package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.BulkDeleteTaskRes;

import java.util.List;

/**
 * Result of a bulk task delete; the ids come from the request, not from the response.
 */
public class BulkDeleteTaskResEvent extends RestEvent {
    private BulkDeleteTaskRes bulkDeleteTaskRes;
    private List<String> taskIds;

    public BulkDeleteTaskRes getBulkDeleteTaskRes() {
        return bulkDeleteTaskRes;
    }

    public void setBulkDeleteTaskRes(BulkDeleteTaskRes bulkDeleteTaskRes) {
        this.bulkDeleteTaskRes = bulkDeleteTaskRes;
    }

    public List<String> getTaskIds() {
        return taskIds;
    }

    public void setTaskIds(List<String> taskIds) {
        this.taskIds = taskIds;
    }
}
