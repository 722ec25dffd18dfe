package com.zalbezo.salesmate.webservices.models;

/**
 * Kind of change a task log records: creation or update.
 */
public enum TaskLogType {
    /**
     * Represents a new task log.
     */

    NEW,
    /**
     * Represents a task update log.
     */
    UPDATE;

}
