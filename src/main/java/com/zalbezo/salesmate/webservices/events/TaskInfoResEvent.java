/*
 * Wraps a TaskInfoRes in a RestEvent subclass. It has one field with a plain getter and setter.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.TaskInfoRes;

public class TaskInfoResEvent extends RestEvent {
    private TaskInfoRes taskInfoRes;

    public TaskInfoRes getTaskInfoRes() {
        return taskInfoRes;
    }

    public void setTaskInfoRes(TaskInfoRes taskInfoRes) {
        this.taskInfoRes = taskInfoRes;
    }
}
