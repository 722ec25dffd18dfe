package com.zalbezo.salesmate.webservices.reqres;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Ids of deleted tasks to restore; sent under "tasks", like ContactRestoreReq.
 */
public class TaskRestoreReq extends BaseReq {
    @SerializedName("tasks")
    private List<Integer> taskIdList = new ArrayList<>();

    public List<Integer> getTaskIdList() {
        return taskIdList;
    }

    public void setTaskIdList(List<Integer> taskIdList) {
        this.taskIdList = taskIdList;
    }
}
