package com.zalbezo.salesmate.webservices.api;

import com.zalbezo.salesmate.webservices.events.RestError;
import com.zalbezo.salesmate.webservices.reqres.ActivitiesRes;

/**
 * Holds the results of one first-page load. They are set only when success is true, and the
 * error of the failed result only when it is false.
 */
class TimelineBundle {

    final TimelineService owner;
    ActivitiesRes pastResult;
    ActivitiesRes upcomingResult;
    ActivitiesRes pinnedResult;
    boolean success;
    RestError restError;

    TimelineBundle(TimelineService owner) {
        this.owner = owner;
    }

}
