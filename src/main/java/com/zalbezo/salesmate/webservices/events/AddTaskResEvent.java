/*
 * Carries one AddTaskRes on a RestEvent subclass; it stays null until setAddTaskRes stores a
 * value.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.AddTaskRes;

public class AddTaskResEvent extends RestEvent {
    private AddTaskRes addTaskRes;

    public AddTaskRes getAddTaskRes() {
        return addTaskRes;
    }

    public void setAddTaskRes(AddTaskRes addTaskRes) {
        this.addTaskRes = addTaskRes;
    }
}
