/*
 * Carries three separate responses in one object: a deal pipeline response, an active users
 * response and a task search response. Each has its own getter and setter and none depends on
 * another, so any response that is never set reads back as null while the others may hold values.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.ActiveUsersRes;
import com.zalbezo.salesmate.webservices.reqres.DealPipelineRes;
import com.zalbezo.salesmate.webservices.reqres.TaskSearchRes;

public class PipelineActiveUserResEvent extends RestEvent {


    private DealPipelineRes pipelineRes;
    private ActiveUsersRes activeUsersRes;
    private TaskSearchRes taskSearchRes;

    public TaskSearchRes getTaskSearchRes() {
        return taskSearchRes;
    }

    public void setTaskSearchRes(TaskSearchRes taskSearchRes) {
        this.taskSearchRes = taskSearchRes;
    }

    public ActiveUsersRes getActiveUsersRes()
    {
        return activeUsersRes;
    }

    public void setActiveUsersRes(ActiveUsersRes activeUsersRes) {
        this.activeUsersRes = activeUsersRes;
    }

    public DealPipelineRes getPipelineRes() {
        return pipelineRes;
    }

    public void setPipelineRes(DealPipelineRes pipelineRes) {
        this.pipelineRes = pipelineRes;
    }
}
