/*
 * Pairs a TaskSearchByViewRes with the page number it answers, held as two plain mutable fields on
 * a RestEvent subclass.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.TaskSearchByViewRes;

public class TaskSearchByViewResEvent extends RestEvent {

    private TaskSearchByViewRes taskSearchByViewRes;
    /**
     * Starts at 1, so an event whose page was never set reads as the first page. The setter
     * accepts any int, including zero or negatives.
     */
    private int pageNo = 1;

    public TaskSearchByViewRes getTaskSearchByViewRes() {
        return taskSearchByViewRes;
    }

    public void setTaskSearchByViewRes(TaskSearchByViewRes taskSearchByViewRes) {
        this.taskSearchByViewRes = taskSearchByViewRes;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
