/*
 * Holds three lists of timeline activities: planned, timeline and pinned notes, each starting
 * empty. The planned and timeline lists also have getters that take a list of allowed activity
 * types. These run the list through an RxJava Observable filter and block for the collected
 * result, which keeps only matching entries in their original order.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.TimeLineActivity;
import com.zalbezo.salesmate.webservices.models.TimeLineActivityType;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class ActivitiesRes extends BaseRes
{
    private List<TimeLineActivity> plannedActivityList = new ArrayList<>();
    private List<TimeLineActivity> timeLineActivityList = new ArrayList<>();
    private List<TimeLineActivity> pinnedNoteActivityList = new ArrayList<>();

    /**
     * Runs synchronously: toBlocking().first() waits for toList, which emits one new list even
     * when nothing passes. The result is therefore never null, and the stored list is left
     * unchanged. A null allowed list makes the call fail once an activity is checked.
     */
    public List<TimeLineActivity> getTimeLineActivityList(final List<TimeLineActivityType> allowedTimeLineTypes)
    {
        return Observable.from(timeLineActivityList).filter(new Func1<TimeLineActivity, Boolean>()
        {
            @Override
            public Boolean call(TimeLineActivity timeLineActivity)
            {
                if (allowedTimeLineTypes.contains(timeLineActivity.getTimeLineActivityType()))
                    return true;

                return false;
            }
        }).toList().toBlocking().first();
    }

    public List<TimeLineActivity> getTimeLineActivityList()
    {
        return timeLineActivityList;
    }

    public void setTimeLineActivityList(List<TimeLineActivity> timeLineActivityList)
    {
        this.timeLineActivityList = timeLineActivityList;
    }

    public List<TimeLineActivity> getPlannedActivityList()
    {
        return plannedActivityList;
    }

    /**
     * Same filtering as the timeline overload, applied to the planned list; an empty allowed list
     * yields an empty result.
     */
    public List<TimeLineActivity> getPlannedActivityList(final List<TimeLineActivityType> allowedTimeLineTypes)
    {
        return Observable.from(plannedActivityList).filter(new Func1<TimeLineActivity, Boolean>()
        {
            @Override
            public Boolean call(TimeLineActivity timeLineActivity)
            {
                if (allowedTimeLineTypes.contains(timeLineActivity.getTimeLineActivityType()))
                    return true;

                return false;
            }
        }).toList().toBlocking().first();
    }

    public void setPlannedActivityList(List<TimeLineActivity> plannedActivityList)
    {
        this.plannedActivityList = plannedActivityList;
    }

    public List<TimeLineActivity> getPinnedNoteActivityList()
    {
        return pinnedNoteActivityList;
    }

    public void setPinnedNoteActivityList(List<TimeLineActivity> pinnedNoteActivityList)
    {
        this.pinnedNoteActivityList = pinnedNoteActivityList;
    }
}
