package com.zalbezo.salesmate.webservices.events;

/**
 * Posted when an email thread is archived or deleted from the thread screen.
 */
public class EmailArchiveDeleteEvent {
    private String threadId;

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }
}
