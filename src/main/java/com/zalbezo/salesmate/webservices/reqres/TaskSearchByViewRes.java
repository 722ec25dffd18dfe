/*
 * Carries one page of tasks with totals for the whole result. Both counts are ints that stay 0
 * until set, and the class does not relate them to the size of taskList.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of tasks for a saved view.
 */
public class TaskSearchByViewRes extends BaseRes {
    private int totalRows;
    private int totalPages;
    /**
     * Starts empty, so an unset page reads as no tasks.
     */
    private List<Task> taskList = new ArrayList<>();

    public int getTotalRows() {
        return totalRows;
    }

    public void setTotalRows(int totalRows) {
        this.totalRows = totalRows;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public List<Task> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<Task> taskList) {
        this.taskList = taskList;
    }
}
