package com.zalbezo.salesmate.webservices.api;

import com.zalbezo.salesmate.webservices.reqres.ActivitiesRes;

/**
 * Holds the results of one first-page load. They are set only when success is true.
 */
class TimelineBundle {

    final TimelineService owner;
    ActivitiesRes pastResult;
    ActivitiesRes upcomingResult;
    ActivitiesRes pinnedResult;
    boolean success;

    TimelineBundle(TimelineService owner) {
        this.owner = owner;
    }

}
