/*
 * Wraps sequence-related web calls behind one lazily created shared instance. Each public method
 * starts a request, runs it on the I/O scheduler, delivers the result on the Android main thread
 * and turns it into an event posted on the event bus, setting either the response or the
 * RestError. Most methods also copy the caller's uuid onto the event. Six methods share
 * handleSequenceAction, which turns the automation-instance calls into SequenceActionResEvent
 * posts. The sequence list is filtered by owner and access before it is posted.
 */
package com.zalbezo.salesmate.webservices.api;

import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.webservices.events.EnrollSequenceResEvent;
import com.zalbezo.salesmate.webservices.events.EnrollSequenceStageResEvent;
import com.zalbezo.salesmate.webservices.events.RestError;
import com.zalbezo.salesmate.webservices.events.SequenceActionResEvent;
import com.zalbezo.salesmate.webservices.events.SequenceInfoResEvent;
import com.zalbezo.salesmate.webservices.events.SequenceResEvent;
import com.zalbezo.salesmate.webservices.events.SequenceStageMoveActionResEvent;
import com.zalbezo.salesmate.webservices.models.EnrollSequenceReq;
import com.zalbezo.salesmate.webservices.models.SequenceInfo;
import com.zalbezo.salesmate.webservices.reqres.EnrollSequenceRes;
import com.zalbezo.salesmate.webservices.reqres.EnrollSequenceStageRes;
import com.zalbezo.salesmate.webservices.reqres.SequenceActionRes;
import com.zalbezo.salesmate.webservices.reqres.SequenceInfoRes;
import com.zalbezo.salesmate.webservices.reqres.SequenceRes;
import com.zalbezo.salesmate.webservices.reqres.SequenceStageMoveActionRes;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SequenceWebService extends BaseAuthService {

    /**
     * Shared instance, null until the first getInstance call creates it.
     */
    static private SequenceWebService sequenceWebService = null;

    private SequenceWebService() {
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards; the private
     * constructor keeps other classes from making more.
     */
    static public SequenceWebService getInstance() {
        if (sequenceWebService == null) {
            sequenceWebService = new SequenceWebService();
        }
        return sequenceWebService;
    }

    /**
     * Calls getContactSequences with sequenceId and posts a SequenceResEvent holding the caller's
     * uuid plus either the response or the error; the returned Subscription lets the caller cancel
     * before delivery.
     */
    public Subscription getSequence(final String uuid, String sequenceId) {
        return getWebService().getContactSequences(sequenceId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<SequenceRes>() {

            @Override
            public void onFailure(RestError restError) {
                SequenceResEvent sequenceResEvent = new SequenceResEvent();
                sequenceResEvent.setRestError(restError);
                sequenceResEvent.setUuid(uuid);
                eventBus.post(sequenceResEvent);
            }

            @Override
            public void onSuccess(SequenceRes sequenceRes) {
                SequenceResEvent sequenceResEvent = new SequenceResEvent();
                sequenceResEvent.setSequenceRes(sequenceRes);
                sequenceResEvent.setUuid(uuid);
                eventBus.post(sequenceResEvent);
            }
        });

    }

    /**
     * Same event flow as getSequence, but the request goes to getDealSequences; both methods post
     * SequenceResEvent, so the uuid is what tells their results apart.
     */
    public Subscription getSequenceDetail(final String uuid, String sequenceId) {
        return getWebService().getDealSequences(sequenceId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<SequenceRes>() {

            @Override
            public void onFailure(RestError restError) {
                SequenceResEvent sequenceResEvent = new SequenceResEvent();
                sequenceResEvent.setRestError(restError);
                sequenceResEvent.setUuid(uuid);
                eventBus.post(sequenceResEvent);
            }

            @Override
            public void onSuccess(SequenceRes sequenceRes) {
                SequenceResEvent sequenceResEvent = new SequenceResEvent();
                sequenceResEvent.setSequenceRes(sequenceRes);
                sequenceResEvent.setUuid(uuid);
                eventBus.post(sequenceResEvent);
            }
        });

    }

    /**
     * Requests the sequence list with fixed arguments and posts a SequenceInfoResEvent that
     * carries no uuid; on failure only the error is set, and on success the list is filtered
     * before posting.
     */
    public Subscription getSequenceInfoList() {
        return getWebService().getSequences("published", 500, 0, "title", "asc").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<SequenceInfoRes>() {

            @Override
            public void onFailure(RestError restError) {
                SequenceInfoResEvent sequenceInfoResEvent = new SequenceInfoResEvent();
                sequenceInfoResEvent.setRestError(restError);
                eventBus.post(sequenceInfoResEvent);
            }

            @Override
            public void onSuccess(SequenceInfoRes sequenceInfoRes) {
                final SequenceInfoResEvent sequenceInfoResEvent = new SequenceInfoResEvent();
                // Observable.from over an in-memory list emits synchronously, so the
                // toBlocking().first() call below returns at once on the main thread, giving the
                // kept items in their original order; an empty list yields an empty list.
                List<SequenceInfo> sequenceInfoList = sequenceInfoRes.getSequenceInfoList();
                // Read once per response, outside the filter, so every item is compared against
                // the same user id.
                final String currentUserId = AppPreferences.getInstance().getUserId();
                // Keep own sequences and those other users share with write access
                List<SequenceInfo> filteredSequenceInfo = Observable.from(sequenceInfoList).filter(new Func1<SequenceInfo, Boolean>() {
                    @Override
                    public Boolean call(SequenceInfo sequenceInfo) {
                        // A matching owner keeps the item whatever its access. Otherwise, an
                        // access of private or publicRO, compared ignoring case, drops the item,
                        // and any other access keeps it. For current user u1: owner u1 with access
                        // private is kept, owner u2 with PRIVATE is dropped, and owner u2 with
                        // public is kept. The owner must be non-null, and access must be non-null
                        // whenever the owner differs.
                        String access = sequenceInfo.getAccess();
                        String owner = sequenceInfo.getOwner();
                        if (owner.equals(currentUserId)) {
                            return true;
                        } else if (sequenceInfo.getOwner().equals(currentUserId) || access.equalsIgnoreCase("private") || access.equalsIgnoreCase("publicRO")) {
                            return false;
                        }
                        return true;
                    }
                }).toList().toBlocking().first();
                // The filtered list replaces the original inside the same response object before
                // that object is handed to listeners.
                sequenceInfoRes.setSequenceInfoList(filteredSequenceInfo);
                sequenceInfoResEvent.setSequenceInfoRes(sequenceInfoRes);
                eventBus.post(sequenceInfoResEvent);
            }
        });
    }

    /**
     * Fetches one enrollment stage by sequenceStageId and posts an EnrollSequenceStageResEvent
     * tagged with uuid, holding either the response or the error.
     */
    public Subscription getEnrollSequenceStage(final String uuid, String sequenceStageId) {
        return getWebService().getEnrollSequenceStageRes(sequenceStageId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<EnrollSequenceStageRes>() {

            @Override
            public void onFailure(RestError restError) {
                EnrollSequenceStageResEvent sequenceStageResEvent = new EnrollSequenceStageResEvent();
                sequenceStageResEvent.setRestError(restError);
                sequenceStageResEvent.setUuid(uuid);
                eventBus.post(sequenceStageResEvent);
            }

            @Override
            public void onSuccess(EnrollSequenceStageRes enrollSequenceStageRes) {
                EnrollSequenceStageResEvent sequenceStageResEvent = new EnrollSequenceStageResEvent();
                sequenceStageResEvent.setEnrollSequenceStageRes(enrollSequenceStageRes);
                sequenceStageResEvent.setUuid(uuid);
                eventBus.post(sequenceStageResEvent);
            }
        });
    }

    /**
     * Sends enrollSequenceReq for sequenceId through enrollSequenceStageRes and posts an
     * EnrollSequenceResEvent tagged with uuid.
     */
    public Subscription enrollSequence(final String uuid, String sequenceId, EnrollSequenceReq enrollSequenceReq) {
        return getWebService().enrollSequenceStageRes(sequenceId, enrollSequenceReq).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<EnrollSequenceRes>() {

            @Override
            public void onFailure(com.zalbezo.salesmate.webservices.events.RestError restError) {
                EnrollSequenceResEvent event = new EnrollSequenceResEvent();
                event.setUuid(uuid);
                event.setRestError(restError);
                eventBus.post(event);
            }

            @Override
            public void onSuccess(EnrollSequenceRes enrollSequenceRes) {
                // The success event carries only the uuid; the EnrollSequenceRes body is not
                // placed on it and the error field is not set.
                EnrollSequenceResEvent event = new EnrollSequenceResEvent();
                event.setUuid(uuid);
                eventBus.post(event);
            }
        });
    }

    /**
     * Issues pauseSequenceAutomationInstance with query and sort and reports the outcome through
     * handleSequenceAction.
     */
    public Subscription getSequenceStages(final String uuid, String query, String sort) {
        return handleSequenceAction(uuid, getWebService().pauseSequenceAutomationInstance(query, sort).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()));
    }

    /**
     * Issues resumeSequenceAutomationInstance with query and sort, reported the same way.
     */
    public Subscription getSequenceSteps(final String uuid, String query, String sort) {
        return handleSequenceAction(uuid, getWebService().resumeSequenceAutomationInstance(query, sort).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()));
    }

    /**
     * Issues unenrollSequenceAutomationInstance with query and sort, reported the same way.
     */
    public Subscription getSequenceEmails(final String uuid, String query, String sort) {
        return handleSequenceAction(uuid, getWebService().unenrollSequenceAutomationInstance(query, sort).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()));
    }

    /**
     * Issues reEnrollSequenceAutomationInstance with query and sort, reported the same way.
     */
    public Subscription getSequenceTasks(final String uuid, String query, String sort) {
        return handleSequenceAction(uuid, getWebService().reEnrollSequenceAutomationInstance(query, sort).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()));
    }

    /**
     * Issues finishWithReplySequenceAutomationInstance with query and sort, reported the same way.
     */
    public Subscription getSequenceCalls(final String uuid, String query, String sort) {
        return handleSequenceAction(uuid, getWebService().finishWithReplySequenceAutomationInstance(query, sort).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()));
    }

    /**
     * Issues finishWithNoReplySequenceAutomationInstance with query and sort, reported the same
     * way.
     */
    public Subscription getSequenceLogs(final String uuid, String query, String sort) {
        return handleSequenceAction(uuid, getWebService().finishWithNoReplySequenceAutomationInstance(query, sort).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()));
    }

    /**
     * Subscribes to the observable exactly as given and adds no schedulers, so threading comes
     * from the caller; the six wrappers above apply I/O and main-thread scheduling first. It posts
     * a SequenceActionResEvent with the uuid and either the response or the error. Since all six
     * wrappers post this same type, the uuid is what separates their results.
     */
    public Subscription handleSequenceAction(final String uuid, Observable<SequenceActionRes> observable) {
        return observable.subscribe(new ApiSubscriber<SequenceActionRes>() {
            @Override
            public void onFailure(RestError restError) {
                SequenceActionResEvent actionResEvent = new SequenceActionResEvent();
                actionResEvent.setRestError(restError);
                actionResEvent.setUuid(uuid);
                eventBus.post(actionResEvent);
            }

            @Override
            public void onSuccess(SequenceActionRes sequenceActionRes) {
                SequenceActionResEvent actionResEvent = new SequenceActionResEvent();
                actionResEvent.setSequenceActionRes(sequenceActionRes);
                actionResEvent.setUuid(uuid);
                eventBus.post(actionResEvent);
            }
        });
    }

    /**
     * Passes the four ids to sequenceStageMove in the order targetSequenceId, enrollId,
     * oldSequenceId, oldStageId, then posts a SequenceStageMoveActionResEvent with the uuid and
     * either the response or the error.
     */
    public Subscription moveSequenceStage(final String uuid, String targetSequenceId, String enrollId, String oldSequenceId, String oldStageId) {

        return getWebService().sequenceStageMove(targetSequenceId, enrollId, oldSequenceId, oldStageId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<SequenceStageMoveActionRes>() {

            @Override
            public void onFailure(RestError restError) {
                SequenceStageMoveActionResEvent actionResEvent = new SequenceStageMoveActionResEvent();
                actionResEvent.setRestError(restError);
                actionResEvent.setUuid(uuid);
                eventBus.post(actionResEvent);
            }

            @Override
            public void onSuccess(SequenceStageMoveActionRes sequenceStageMoveActionRes) {
                SequenceStageMoveActionResEvent actionResEvent = new SequenceStageMoveActionResEvent();
                actionResEvent.setSequenceStageMoveActionRes(sequenceStageMoveActionRes);
                actionResEvent.setUuid(uuid);
                eventBus.post(actionResEvent);
            }
        });
    }


}
