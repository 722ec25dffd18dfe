/*
 * Request on BaseReq with a list of task id strings, which starts empty and is not filtered here.
 */
package com.zalbezo.salesmate.webservices.reqres;

import java.util.ArrayList;
import java.util.List;

/**
 * Ids of the tasks to delete.
 */
public class BulkTaskDeleteReq extends BaseReq {
    private List<String> taskIds = new ArrayList<>();

    public List<String> getTaskIds() {
        return taskIds;
    }

    public void setTaskIds(List<String> taskIds) {
        this.taskIds = taskIds;
    }
}
