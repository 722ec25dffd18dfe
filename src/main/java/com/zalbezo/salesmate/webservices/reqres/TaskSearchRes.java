/*
 * Holds the matching tasks without the paging totals that TaskSearchByViewRes has; the list starts
 * empty, and setTaskList stores the caller's list itself.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * Tasks matching a search.
 */
public class TaskSearchRes extends BaseRes {
    private List<Task> taskList = new ArrayList<>();

    public List<Task> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<Task> taskList) {
        this.taskList = taskList;
    }
}
