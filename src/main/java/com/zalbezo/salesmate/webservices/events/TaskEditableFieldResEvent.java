/*
 * Carries one TaskEditableFieldRes on a RestEvent subclass. The field stays null until its setter
 * runs, and the setter performs no checks.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.TaskEditableFieldRes;

public class TaskEditableFieldResEvent extends RestEvent {
    private TaskEditableFieldRes taskEditableFieldRes;

    public TaskEditableFieldRes getTaskEditableFieldRes() {
        return taskEditableFieldRes;
    }

    public void setTaskEditableFieldRes(TaskEditableFieldRes taskEditableFieldRes) {
        this.taskEditableFieldRes = taskEditableFieldRes;
    }
}
