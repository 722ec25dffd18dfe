/*
 * Carries a list of TaskMultiLookUp entries on a BaseRes. The list has no default and stays null
 * until set.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.TaskMultiLookUp;

import java.util.List;

public class TaskMultiLookUpRelatedRecordRes extends BaseRes {
    private List<TaskMultiLookUp> tasks;

    public List<TaskMultiLookUp> getTasks() {
        return tasks;
    }

    public void setTasks(List<TaskMultiLookUp> tasks) {
        this.tasks = tasks;
    }
}
