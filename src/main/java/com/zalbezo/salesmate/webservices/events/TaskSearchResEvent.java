/*
 * Pairs a TaskSearchRes with the page number it belongs to, on a RestEvent subclass with plain
 * accessors.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.TaskSearchRes;

public class TaskSearchResEvent extends RestEvent {

    private TaskSearchRes taskSearchRes;
    /**
     * Defaults to 1 until the setter runs. No range check is applied to the value stored.
     */
    private int pageNo = 1;

    public TaskSearchRes getTaskSearchRes() {
        return taskSearchRes;
    }

    public void setTaskSearchRes(TaskSearchRes taskSearchRes) {
        this.taskSearchRes = taskSearchRes;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
