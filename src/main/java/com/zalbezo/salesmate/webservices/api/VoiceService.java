/*
 * Wraps the voice-call and voicemail-drop endpoints of the web service. Each method starts one
 * request on the io scheduler, receives the outcome on the Android main thread and posts a
 * matching event on eventBus. Each method returns the Subscription so the caller can cancel it.
 * The class is reached only through getInstance, and the list calls echo the caller's uuid so
 * listeners can match replies to requests.
 */
package com.zalbezo.salesmate.webservices.api;

import com.zalbezo.salesmate.webservices.events.RestError;
import com.zalbezo.salesmate.webservices.events.VoiceCallsResEvent;
import com.zalbezo.salesmate.webservices.events.VoicemailDropResEvent;
import com.zalbezo.salesmate.webservices.events.VoicemailResEvent;
import com.zalbezo.salesmate.webservices.reqres.VoiceCallsRes;
import com.zalbezo.salesmate.webservices.reqres.VoicemailDropReq;
import com.zalbezo.salesmate.webservices.reqres.VoicemailDropRes;
import com.zalbezo.salesmate.webservices.reqres.VoicemailRes;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VoiceService extends BaseAuthService {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static VoiceService instance;

    /**
     * Returns the one shared instance, creating it only when none exists yet.
     */
    public static VoiceService getInstance() {
        if (instance == null) {
            instance = new VoiceService();
        }
        return instance;
    }

    private VoiceService() {

    }

    /**
     * The filter is sent exactly as given, with no lower-casing as in the text-message calls, and
     * limit and Offset page the results on the server. pageNo is never sent; it is only copied
     * into the success event.
     */
    public Subscription getVoiceCalls(String uuid, String filter, int limit, int Offset, int pageNo) {
        return getWebService()
                .getVoiceCallsByFilter(filter, limit, Offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<VoiceCallsRes>() {
                    @Override
                    public void onFailure(RestError error) {
                        // The failure event sets uuid and filter but not pageNo, so listeners
                        // cannot read which page failed from it.
                        VoiceCallsResEvent event = new VoiceCallsResEvent();
                        event.setRestError(error);
                        event.setUuid(uuid);
                        event.setFilter(filter);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(VoiceCallsRes voiceCallsRes) {
                        VoiceCallsResEvent event = new VoiceCallsResEvent();
                        event.setVoiceCallsRes(voiceCallsRes);
                        event.setPageNo(pageNo);
                        event.setUuid(uuid);
                        event.setFilter(filter);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Sends no parameters; uuid exists only to be echoed in the event so the requesting screen can
     * recognise its reply.
     */
    public Subscription getVoicemail(String uuid) {
        return getWebService()
                .getVoicemailDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<VoicemailRes>() {
                    @Override
                    public void onFailure(RestError error) {
                        VoicemailResEvent event = new VoicemailResEvent();
                        event.setRestError(error);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(VoicemailRes voicemailRes) {
                        VoicemailResEvent event = new VoicemailResEvent();
                        event.setVoicemailRes(voicemailRes);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * The associated object id goes to the call itself and the drop id goes in the request body.
     * Neither id is put in the resulting event.
     */
    public Subscription saveVoicemailDrop(String associatedObjectId, String voicemailDropId) {
        VoicemailDropReq voicemailDropReq = new VoicemailDropReq();
        voicemailDropReq.setVoicemailDropId(voicemailDropId);
        return getWebService().updateVoicemailDrop(associatedObjectId, voicemailDropReq)
                              .subscribeOn(Schedulers.io())
                              .observeOn(AndroidSchedulers.mainThread())
                              .subscribe(new ApiSubscriber<VoicemailDropRes>() {
                                  @Override
                                  public void onFailure(RestError error) {
                                      VoicemailDropResEvent event = new VoicemailDropResEvent();
                                      event.setRestError(error);
                                      eventBus.post(event);
                                  }

                                  @Override
                                  public void onSuccess(VoicemailDropRes voicemailDropRes) {
                                      VoicemailDropResEvent event = new VoicemailDropResEvent();
                                      event.setVoicemailDropRes(voicemailDropRes);
                                      eventBus.post(event);
                                  }
                              });
    }


}
