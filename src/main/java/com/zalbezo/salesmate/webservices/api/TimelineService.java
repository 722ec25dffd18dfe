/*
 * Fetches a record's timeline from up to three entry collections (past, upcoming and pinned
 * notes), each requested through getEntries or getEntriesFiltered and told apart by a key string.
 * fetchTimeline chooses the collections from the tab name. On page one it zips the past request
 * with the upcoming and/or pinned ones into a TimelineBundle and builds one merged ActivitiesRes
 * whose extra items are tagged with a TimelineItemGroup. Later pages, and page-one tabs that need
 * neither extra collection, go through subscribeActivities with the past request alone. Every
 * result and error is delivered on the main thread.
 */
package com.zalbezo.salesmate.webservices.api;

import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.webservices.events.ActivityResEvent;
import com.zalbezo.salesmate.webservices.events.RestError;
import com.zalbezo.salesmate.webservices.events.RestErrorType;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.TimeLineActivity;
import com.zalbezo.salesmate.webservices.reqres.ActivitiesRes;

import java.util.List;

import rx.Observable;

/**
 * Builds the timeline requests for one record and posts every outcome, success or failure, as an
 * ActivityResEvent tagged with the caller's uuid on the event bus.
 */
public class TimelineService extends BaseAuthService {

    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static TimelineService __instance;
    /**
     * Key naming the collection a request asks for; each key is passed unchanged to getEntries or
     * getEntriesFiltered, so past, upcoming and pinned entries come from the same endpoint.
     */
    private final String pastEntriesKey = "pastTimelineEntries";
    private final String upcomingEntriesKey = "upcomingTimelineEntries";
    private final String pinnedNoteEntriesKey = "pinnedNoteTimelineEntries";

    private TimelineService() {

    }

    /**
     * Returns the same object on every call after the first.
     */
    public static TimelineService getInstance() {
        if (__instance == null) {
            __instance = new TimelineService();
        }
        return __instance;
    }

    /**
     * uuid tags every posted event so a caller can match replies to its request. limit is the page
     * size for all collections, while offset applies only to past entries, since upcoming and
     * pinned requests always start at 0. filter is read only on filtered tabs, and pageNo decides
     * whether the extra collections are merged in.
     */
    public rx.Subscription fetchTimeline(
            final String uuid,
            Module contactModule,
            String module_id,
            final String tabName,
            String filter,
            final int limit,
            int offset,
            final int pageNo) {


        // Past entries are always requested; the other two stay null unless the tab needs them,
        // and that null state selects the branch further down.
        Observable<ActivitiesRes> pastObservable;
        Observable<ActivitiesRes> upcomingObservable = null;
        Observable<ActivitiesRes> pinnedObservable = null;

        // The plural name of the record's module, taken from preferences, is the first argument of
        // every request.
        String pluralName = AppPreferences.getInstance().getModulePluralName(contactModule.getModuleName());
        // Task and Email are looked up for their plural names, which are compared with tabName
        // below; they are only dereferenced on the filtered path.
        Module taskModule = AppPreferences.getInstance().getModuleByName("Task");
        Module emailModule = AppPreferences.getInstance().getModuleByName("Email");

        timber.log.Timber.d("Filters :" + filter);

        // An empty tab name, or "all" in any letter case, means the unfiltered timeline with all
        // three collections; e.g. "All" and "ALL" both match.
        if (tabName.equals("") || tabName.toLowerCase().equals("all")) {
            // Past entries use the caller's offset, so they page.
            pastObservable =
                    getWebService()
                            .getEntries(
                                    pluralName,
                                    module_id,
                                    pastEntriesKey,
                                    limit,
                                    offset);
            // Upcoming and pinned entries always start at offset 0 with the same limit, whatever
            // the page.
            upcomingObservable =
                    getWebService()
                            .getEntries(
                                    pluralName,
                                    module_id,
                                    upcomingEntriesKey,
                                    limit,
                                    0);
            pinnedObservable =
                    getWebService()
                            .getEntries(
                                    pluralName,
                                    module_id,
                                    pinnedNoteEntriesKey,
                                    limit,
                                    0);
        } else {

            // Any other tab filters the past entries by filter and tabName.
            pastObservable =
                    getWebService()
                            .getEntriesFiltered(pluralName,
                                    module_id,
                                    pastEntriesKey,
                                    filter,
                                    tabName,
                                    limit,
                                    offset);
            // Upcoming entries are requested only for the texts tab or for a tab equal, ignoring
            // case, to the Task or Email module's plural name; if the Task module's plural name is
            // "Tasks", a tab "tasks" matches.
            if (tabName.equalsIgnoreCase("texts")
                    || tabName.equalsIgnoreCase(taskModule.getPluralName())
                    || tabName.equalsIgnoreCase(emailModule.getPluralName())) {
                upcomingObservable =
                        getWebService()
                                .getEntriesFiltered(
                                        pluralName,
                                        module_id,
                                        upcomingEntriesKey,
                                        filter,
                                        tabName,
                                        limit,
                                        0);
            } else if (tabName.equalsIgnoreCase("notes")) {
                // Pinned notes are requested only on the notes tab; any other filtered tab leaves
                // both extra observables null.
                pinnedObservable =
                        getWebService()
                                .getEntriesFiltered(
                                        pluralName,
                                        module_id,
                                        pinnedNoteEntriesKey,
                                        filter,
                                        tabName,
                                        limit,
                                        0);
            }
        }

        // Only the first page merges upcoming and pinned entries into the past ones
        if (pageNo == 1) {
            // The branch follows which observables exist: all three on the all tab, two on the
            // matching filtered tabs. With neither, none of these branches runs and control drops
            // to the final subscribeActivities call.
            if (upcomingObservable != null && pinnedObservable != null) {
                // zip waits for one response from each request and calls the combiner once with
                // all three, so nothing is posted until every collection has answered.
                return
                        Observable.zip(
                                pastObservable,
                                upcomingObservable,
                                pinnedObservable,
                                new rx.functions.Func3<ActivitiesRes, ActivitiesRes, ActivitiesRes, TimelineBundle>() {
                                    @Override
                                    public TimelineBundle call(ActivitiesRes pastRes, ActivitiesRes upcomingRes, ActivitiesRes pinnedRes) {
                                        // The bundle keeps all three results only if each reports
                                        // success; otherwise it keeps just the error that
                                        // failedResultError picks.
                                        TimelineBundle bundle = new TimelineBundle(TimelineService.this);
                                        if (pastRes.getResult().isSuccess()
                                                && upcomingRes.getResult().isSuccess()
                                                && pinnedRes.getResult().isSuccess()) {
                                            bundle.success = true;
                                            bundle.pastResult = pastRes;
                                            bundle.upcomingResult = upcomingRes;
                                            bundle.pinnedResult = pinnedRes;
                                        } else {
                                            bundle.success = false;
                                            // Order matters: the error is taken from the first
                                            // failing response in past, upcoming, pinned order;
                                            // e.g. if past succeeds and both others fail, the
                                            // upcoming response's error is used.
                                            bundle.restError = failedResultError(pastRes, upcomingRes, pinnedRes);
                                        }
                                        return bundle;
                                    }
                                })
                                .subscribeOn(rx.schedulers.Schedulers.io())
                                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new ApiSubscriber<TimelineBundle>() {
                                    @Override
                                    public void onFailure(RestError restError) {
                                        postError(uuid, restError);
                                    }

                                    @Override
                                    public void onSuccess(TimelineBundle response) {
                                        // A response that arrived but reported failure comes here
                                        // as a bundle with success false and is posted as an error
                                        // event with no page number.
                                        if (!response.success) {
                                            postError(uuid, response.restError);
                                            return;
                                        }
                                        ActivityResEvent event = new ActivityResEvent();
                                        event.setUuid(uuid);
                                        event.setReqPageNo(pageNo);
                                        // A fresh ActivitiesRes carries only the three lists;
                                        // nothing else from the past response is copied into it.
                                        ActivitiesRes mergedRes = new ActivitiesRes();
                                        mergedRes.setTimeLineActivityList(response.pastResult.getTimeLineActivityList());
                                        List<TimeLineActivity> upcomingTimelineList = response.upcomingResult.getTimeLineActivityList();
                                        // Tags each upcoming item PLANNED in place before the list
                                        // is stored as the planned activities.
                                        upcomingTimelineList = applyItemGroup(upcomingTimelineList, TimeLineActivity.TimelineItemGroup.PLANNED);
                                        mergedRes.setPlannedActivityList(upcomingTimelineList);
                                        List<TimeLineActivity> pinnedNoteActivityList = response.pinnedResult.getTimeLineActivityList();
                                        // Pinned items get PINNED_NOTE in the same way.
                                        pinnedNoteActivityList = applyItemGroup(pinnedNoteActivityList, TimeLineActivity.TimelineItemGroup.PINNED_NOTE);
                                        mergedRes.setPinnedNoteActivityList(pinnedNoteActivityList);
                                        event.setActivitiesRes(mergedRes);
                                        // Posted on the main thread, since observeOn switches
                                        // there before onSuccess runs.
                                        eventBus.post(event);
                                    }
                                });

            } else if (upcomingObservable != null) {
                // Texts, task or email tab on page one: only past and upcoming are zipped, and no
                // pinned list is set on the merged result.
                return
                        Observable.zip(
                                pastObservable,
                                upcomingObservable,
                                new rx.functions.Func2<ActivitiesRes, ActivitiesRes, TimelineBundle>() {
                                    @Override
                                    public TimelineBundle call(ActivitiesRes pastRes, ActivitiesRes upcomingRes) {
                                        TimelineBundle bundle = new TimelineBundle(TimelineService.this);
                                        if (pastRes.getResult().isSuccess()
                                                && upcomingRes.getResult().isSuccess()) {
                                            bundle.success = true;
                                            bundle.pastResult = pastRes;
                                            bundle.upcomingResult = upcomingRes;
                                        } else {
                                            bundle.success = false;
                                            // Picks the first failure in past, upcoming order.
                                            bundle.restError = failedResultError(pastRes, upcomingRes);
                                        }
                                        return bundle;
                                    }
                                })
                                .subscribeOn(rx.schedulers.Schedulers.io())
                                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new ApiSubscriber<TimelineBundle>() {
                                    @Override
                                    public void onFailure(RestError restError) {
                                        postError(uuid, restError);
                                    }

                                    @Override
                                    public void onSuccess(TimelineBundle response) {
                                        if (!response.success) {
                                            postError(uuid, response.restError);
                                            return;
                                        }
                                        ActivityResEvent event = new ActivityResEvent();
                                        event.setUuid(uuid);
                                        event.setReqPageNo(pageNo);
                                        ActivitiesRes mergedRes = new ActivitiesRes();
                                        mergedRes.setTimeLineActivityList(response.pastResult.getTimeLineActivityList());
                                        List<TimeLineActivity> upcomingTimelineList = response.upcomingResult.getTimeLineActivityList();
                                        upcomingTimelineList = applyItemGroup(upcomingTimelineList, TimeLineActivity.TimelineItemGroup.PLANNED);
                                        mergedRes.setPlannedActivityList(upcomingTimelineList);
                                        event.setActivitiesRes(mergedRes);
                                        eventBus.post(event);
                                    }
                                });

            } else if (pinnedObservable != null) {
                // Notes tab on page one: only past and pinned are zipped, so the planned list
                // stays unset.
                return
                        Observable.zip(
                                pastObservable,
                                pinnedObservable,
                                new rx.functions.Func2<ActivitiesRes, ActivitiesRes, TimelineBundle>() {
                                    @Override
                                    public TimelineBundle call(ActivitiesRes pastRes, ActivitiesRes pinnedRes) {
                                        TimelineBundle bundle = new TimelineBundle(TimelineService.this);
                                        if (pastRes.getResult().isSuccess()
                                                && pinnedRes.getResult().isSuccess()) {
                                            bundle.success = true;
                                            bundle.pastResult = pastRes;
                                            bundle.pinnedResult = pinnedRes;
                                        } else {
                                            bundle.success = false;
                                            // Picks the first failure in past, pinned order.
                                            bundle.restError = failedResultError(pastRes, pinnedRes);
                                        }
                                        return bundle;
                                    }
                                })
                                .subscribeOn(rx.schedulers.Schedulers.io())
                                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new ApiSubscriber<TimelineBundle>() {
                                    @Override
                                    public void onFailure(RestError restError) {
                                        postError(uuid, restError);
                                    }

                                    @Override
                                    public void onSuccess(TimelineBundle response) {
                                        if (!response.success) {
                                            postError(uuid, response.restError);
                                            return;
                                        }
                                        ActivityResEvent event = new ActivityResEvent();
                                        event.setUuid(uuid);
                                        event.setReqPageNo(pageNo);
                                        ActivitiesRes mergedRes = new ActivitiesRes();
                                        mergedRes.setTimeLineActivityList(response.pastResult.getTimeLineActivityList());
                                        List<TimeLineActivity> pinnedNoteActivityList = response.pinnedResult.getTimeLineActivityList();
                                        pinnedNoteActivityList = applyItemGroup(pinnedNoteActivityList, TimeLineActivity.TimelineItemGroup.PINNED_NOTE);
                                        mergedRes.setPinnedNoteActivityList(pinnedNoteActivityList);
                                        event.setActivitiesRes(mergedRes);
                                        eventBus.post(event);
                                    }
                                });

            }
        } else {
            // Later pages skip the merge: any upcoming or pinned observables built above are never
            // subscribed, and only the past page is posted.
            return subscribeActivities(uuid, pastObservable, pageNo);

        }

        // Reached on page one when neither extra observable exists, that is, for a filtered tab
        // other than texts, notes or the Task and Email plural names.
        return subscribeActivities(uuid, pastObservable, pageNo);
    }

    /**
     * Posts the response unchanged along with the requested page number. On failure, including a
     * response that reports a failed result, the event holds only the error and the uuid, with no
     * page number.
     */
    private rx.Subscription subscribeActivities(final String uuid, Observable<ActivitiesRes> reqApi, final int pageNo) {
        // Subscribes on io and observes on the main thread, so the event is posted from the main
        // thread.
        return reqApi.subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ActivitiesRes>() {
                    @Override
                    public void onSuccess(ActivitiesRes response) {
                        // A response that arrives with a failed result is converted to an API
                        // error instead of being posted as data.
                        if (!response.getResult().isSuccess()) {
                            postError(uuid, failedResultError(response));
                            return;
                        }
                        ActivityResEvent event = new ActivityResEvent();
                        event.setUuid(uuid);
                        event.setReqPageNo(pageNo);
                        // No item group is applied here, unlike on the merged first page.
                        event.setActivitiesRes(response);
                        eventBus.post(event);
                    }

                    @Override
                    public void onFailure(RestError restError) {
                        ActivityResEvent event = new ActivityResEvent();
                        event.setUuid(uuid);
                        event.setRestError(restError);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Shared error path for the zipped first page and for failed results; the event carries the
     * uuid and the error but no page number.
     */
    private void postError(String uuid, RestError error) {
        ActivityResEvent event = new ActivityResEvent();
        event.setUuid(uuid);
        event.setRestError(error);
        eventBus.post(event);
    }

    /**
     * An API error carrying the server's error of the first response that reports a failure.
     */
    private RestError failedResultError(ActivitiesRes... responses) {
        // The type is always REST_API_ERROR, since every caller passes responses that arrived, at
        // least one of them reporting failure.
        RestError restError = new RestError();
        restError.setRestErrorType(RestErrorType.REST_API_ERROR);
        // Responses are checked in argument order and the loop stops at the first failure, so only
        // that error is kept; if none had failed, the error would stay unset.
        for (ActivitiesRes response : responses) {
            if (!response.getResult().isSuccess()) {
                restError.setError(response.getError());
                break;
            }
        }
        return restError;
    }

    /**
     * Applies the given group (Planned or PinnedNote) to each timeline activity of the list.
     *
     * @return a list holding the same activities with the group set
     */
    private List<TimeLineActivity> applyItemGroup(List<TimeLineActivity> list, final TimeLineActivity.TimelineItemGroup group) {
        // Runs synchronously: toBlocking().first() waits for toList on the calling thread, which
        // is the main thread in the merge callbacks. Each activity is changed in place, so the
        // list passed in holds the same tagged objects, and an empty list gives back an empty
        // list.
        return Observable.from(list)
                .map(new rx.functions.Func1<TimeLineActivity, TimeLineActivity>() {
                    @Override
                    public TimeLineActivity call(TimeLineActivity timeLineActivity) {
                        timeLineActivity.setTimelineItemGroup(group);
                        return timeLineActivity;
                    }
                })
                .toList()
                .toBlocking().first();
    }

}
