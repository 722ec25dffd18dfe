/*
 * Stand-in for the week-view library's WeekViewEvent (not served here): id, name, start
 * getStartTime() and end getEndTime(), colour setColor(int), and the flags the code sets
 * (completed setCompleted(boolean), own setOwn(boolean), followed setFollowed(boolean)) plus the
 * task id setTaskId(String) / getTaskId().
 */
package com.alamkanak.weekview;

import java.util.Calendar;

public class WeekViewEvent {

    private final long id;
    private final String name;
    private final Calendar start;
    private final Calendar end;
    private int color;
    private boolean completed;
    private boolean own;
    private boolean followed;
    private String taskId;

    public WeekViewEvent(long id, String name, Calendar start, Calendar end) {
        this.id = id;
        this.name = name;
        this.start = start;
        this.end = end;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Calendar getStartTime() {
        return start;
    }

    public Calendar getEndTime() {
        return end;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean isOwn() {
        return own;
    }

    public void setOwn(boolean own) {
        this.own = own;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }
}
