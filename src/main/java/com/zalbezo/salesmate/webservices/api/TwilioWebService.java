/*
 * Wraps the telephony endpoints of the app's web service: call transfers, takeover, call details,
 * discards, notes, recording, bridge calls, number blocking, quick settings and access tokens.
 * Most public methods build a request, run it on the RxJava io scheduler and receive the result on
 * the Android main thread through an ApiSubscriber. They then post a typed event carrying both
 * outcomes to the inherited eventBus. A few also write to AppPreferences, and assigned-number data
 * read back from there feeds later bridge calls. Every call returns its Subscription, so the
 * caller can unsubscribe and stop any later callback and event.
 */
package com.zalbezo.salesmate.webservices.api;

import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.outgoingCallSettings.AvailabilityOption;
import com.zalbezo.salesmate.dialogs.fragments.textMessage.TextMessageAvailabilityOption;
import com.zalbezo.salesmate.webservices.RetryWithDelay;
import com.zalbezo.salesmate.webservices.events.ActiveUsersResEvent;
import com.zalbezo.salesmate.webservices.events.AssignedNumberResEvent;
import com.zalbezo.salesmate.webservices.events.BlockNumberResEvent;
import com.zalbezo.salesmate.webservices.events.CallDiscardResEvent;
import com.zalbezo.salesmate.webservices.events.CallViaBridgeResEvent;
import com.zalbezo.salesmate.webservices.events.RestError;
import com.zalbezo.salesmate.webservices.events.TwilioBlindTransferResEvent;
import com.zalbezo.salesmate.webservices.events.TwilioCallDetailResEvent;
import com.zalbezo.salesmate.webservices.events.TwilioCompleteTransferResEvent;
import com.zalbezo.salesmate.webservices.events.TwilioNumberResEvent;
import com.zalbezo.salesmate.webservices.events.TwilioQuickSettingsResEvent;
import com.zalbezo.salesmate.webservices.events.TwilioTakeoverResEvent;
import com.zalbezo.salesmate.webservices.events.TwilioWarmTransferResEvent;
import com.zalbezo.salesmate.webservices.models.AssignedNumber;
import com.zalbezo.salesmate.webservices.reqres.ActiveUsersRes;
import com.zalbezo.salesmate.webservices.reqres.AddCallNoteReq;
import com.zalbezo.salesmate.webservices.reqres.AddCallNoteRes;
import com.zalbezo.salesmate.webservices.reqres.AssignedNumberRes;
import com.zalbezo.salesmate.webservices.reqres.BlockNumberRes;
import com.zalbezo.salesmate.webservices.reqres.BlockNumbersReq;
import com.zalbezo.salesmate.webservices.reqres.CallDiscardRes;
import com.zalbezo.salesmate.webservices.reqres.CallRecordingReq;
import com.zalbezo.salesmate.webservices.reqres.CallRecordingRes;
import com.zalbezo.salesmate.webservices.reqres.CallViaBridgeReq;
import com.zalbezo.salesmate.webservices.reqres.CallViaBridgeRes;
import com.zalbezo.salesmate.webservices.reqres.TwilioAccessTokenRes;
import com.zalbezo.salesmate.webservices.reqres.TwilioBlindTransferRes;
import com.zalbezo.salesmate.webservices.reqres.TwilioCallDetailRes;
import com.zalbezo.salesmate.webservices.reqres.TwilioCompleteTransferRes;
import com.zalbezo.salesmate.webservices.reqres.TwilioNumberRes;
import com.zalbezo.salesmate.webservices.reqres.TwilioQuickSettingsReq;
import com.zalbezo.salesmate.webservices.reqres.TwilioQuickSettingsRes;
import com.zalbezo.salesmate.webservices.reqres.TwilioTakeoverRes;
import com.zalbezo.salesmate.webservices.reqres.TwilioWarmTransferRes;
import com.garlevia.uicomponents.bus.AppBus;

import java.util.List;

import okhttp3.ResponseBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.Observable;
import rx.Subscription;

public class TwilioWebService extends BaseAuthService {
  /**
   * Single shared instance, created on the first getInstance call; the private constructor leaves
   * getInstance as the only way to obtain one.
   */
  private static TwilioWebService instance;

  public static TwilioWebService getInstance() {
    if (instance == null) {
      instance = new TwilioWebService();
    }
    return instance;
  }

  /**
   * Transfers the call identified by callSid to another user id; the outcome arrives as a
   * TwilioBlindTransferResEvent tagged with uuid.
   */
  public Subscription blindTransferToUser(final String uuid, String callSid, String id, String presentedNumber) {
    return blindTransfer(uuid, callSid, id, RequestTarget.USER, presentedNumber);
  }

  /**
   * Same flow as the user variant, but the id slot carries a phone number, so the NUMBER endpoint
   * is chosen.
   */
  public Subscription blindTransferToNumber(final String uuid, String callSid, String number, String presentedNumber) {
    return blindTransfer(uuid, callSid, number, RequestTarget.NUMBER, presentedNumber);
  }

  /**
   * The target only selects which web-service method builds the request; subscription, threading
   * and event posting are shared by both targets.
   */
  private Subscription blindTransfer(final String uuid, String callSid, String id, RequestTarget target, String presentedNumber) {
    Observable<TwilioBlindTransferRes> request = null;
    switch (target) {
      case USER:
        request = getWebService().blindTransferToUser(callSid, id);
        break;
      case NUMBER:
        request = getWebService().blindTransferToNumber(callSid, id);
        break;
    }
    // Scheduling is the same throughout this class: the request runs on the io scheduler and the
    // callbacks run on the main thread, so listeners on eventBus receive events on the main
    // thread.
    return request.subscribeOn(rx.schedulers.Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new ApiSubscriber<TwilioBlindTransferRes>() {
        @Override
        public void onSuccess(TwilioBlindTransferRes twilioBlindTransferRes) {
          // Success and failure both post the same event type, and both carry uuid; a listener
          // tells them apart by whether the response or the RestError is set.
          TwilioBlindTransferResEvent resEvent = new TwilioBlindTransferResEvent();
          resEvent.setUuid(uuid);
          resEvent.setBlindTransferRes(twilioBlindTransferRes);
          eventBus.post(resEvent);
        }

        @Override
        public void onFailure(RestError restError) {
          TwilioBlindTransferResEvent resEvent = new TwilioBlindTransferResEvent();
          resEvent.setRestError(restError);
          resEvent.setUuid(uuid);
          eventBus.post(resEvent);
        }
      });
  }

  /**
   * Starts a warm transfer of callSid to target and reports through TwilioWarmTransferResEvent,
   * tagged with uuid on both outcomes.
   */
  public Subscription warmTransfer(final String uuid, String callSid, String target, String presentedNumber) {
    return getWebService().warmTransfer(callSid, target).subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiSubscriber<TwilioWarmTransferRes>() {
          @Override
          public void onSuccess(TwilioWarmTransferRes o) {
            TwilioWarmTransferResEvent resEvent = new TwilioWarmTransferResEvent();
            resEvent.setWarmTransferRes(o);
            resEvent.setUuid(uuid);
            eventBus.post(resEvent);
          }

          @Override
          public void onFailure(RestError restError) {
            TwilioWarmTransferResEvent resEvent = new TwilioWarmTransferResEvent();
            resEvent.setRestError(restError);
            resEvent.setUuid(uuid);
            eventBus.post(resEvent);
          }
        });
  }

  /**
   * Sends currentCallSid and target to the complete-transfer endpoint; the single event type
   * carries either the response or the error, plus uuid.
   */
  public Subscription completeTransfer(final String uuid, String currentCallSid, String target) {
    return getWebService().completeTransfer(currentCallSid, target).subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiSubscriber<TwilioCompleteTransferRes>() {
          @Override
          public void onSuccess(TwilioCompleteTransferRes twilioCompleteTransferRes) {
            TwilioCompleteTransferResEvent event = new TwilioCompleteTransferResEvent();
            event.setTwilioCompleteTransferRes(twilioCompleteTransferRes);
            event.setUuid(uuid);
            eventBus.post(event);
          }

          @Override
          public void onFailure(RestError restError) {
            TwilioCompleteTransferResEvent event = new TwilioCompleteTransferResEvent();
            event.setRestError(restError);
            event.setUuid(uuid);
            eventBus.post(event);
          }
        });
  }

  /**
   * Asks the service to take over callSid for id; the result is posted as TwilioTakeoverResEvent
   * with the caller's uuid.
   */
  public Subscription takeover(final String uuid, String callSid, String id) {
    return getWebService().takeoverCall(callSid, id).subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiSubscriber<TwilioTakeoverRes>() {
          @Override
          public void onSuccess(TwilioTakeoverRes twilioTakeoverRes) {
            TwilioTakeoverResEvent event = new TwilioTakeoverResEvent();
            event.setTwilioTakeoverRes(twilioTakeoverRes);
            event.setUuid(uuid);
            eventBus.post(event);
          }

          @Override
          public void onFailure(RestError restError) {
            TwilioTakeoverResEvent event = new TwilioTakeoverResEvent();
            event.setRestError(restError);
            event.setUuid(uuid);
            eventBus.post(event);
          }
        });
  }

  /**
   * Fetches the active users list without parameters; uuid exists only to tag the resulting
   * ActiveUsersResEvent.
   */
  public Subscription getActiveUsers(final String uuid) {
    return getWebService().getActiveUsers().subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiSubscriber<ActiveUsersRes>() {
          @Override
          public void onSuccess(ActiveUsersRes activeUsersRes) {
            ActiveUsersResEvent event = new ActiveUsersResEvent();
            event.setActiveUsersRes(activeUsersRes);
            event.setUuid(uuid);
            eventBus.post(event);
          }

          @Override
          public void onFailure(RestError restError) {
            ActiveUsersResEvent event = new ActiveUsersResEvent();
            event.setRestError(restError);
            event.setUuid(uuid);
            eventBus.post(event);
          }
        });
  }

  /**
   * Loads the account's numbers, and on success also stores them in AppPreferences.
   */
  public Subscription getTwilioNumbers(final String uuid) {
    return getWebService().getTwilioNumbers().subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiSubscriber<TwilioNumberRes>() {
          @Override
          public void onSuccess(TwilioNumberRes twilioNumberRes) {
            TwilioNumberResEvent event = new TwilioNumberResEvent();
            event.setTwilioNumberRes(twilioNumberRes);
            // Preferences are written before the event is posted, so a listener that reads
            // AppPreferences on receiving the event already sees the new list; a failure leaves
            // the stored list unchanged.
            AppPreferences.getInstance().setTwilioNumbers(twilioNumberRes.getTwilioNumbers());
            event.setUuid(uuid);
            eventBus.post(event);
          }

          @Override
          public void onFailure(RestError restError) {
            TwilioNumberResEvent event = new TwilioNumberResEvent();
            event.setRestError(restError);
            event.setUuid(uuid);
            eventBus.post(event);
          }
        });
  }

  /**
   * Reports a recording status for a call; nothing is posted, so callers get no confirmation or
   * error.
   */
  public Subscription updateCallRecording(String multitxId, String status) {
    final CallRecordingReq req = new CallRecordingReq();
    req.setCallId(multitxId);
    req.setStatus(status);
    return getWebService().updateCallRecording(req).subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiSubscriber<CallRecordingRes>() {
          @Override
          public void onSuccess(CallRecordingRes callRecordingRes) {
            // The result is not used.
          }

          @Override
          public void onFailure(RestError restError) {
            // Errors are ignored.
          }
        });
  }

  /**
   * Loads details of one call; on error, retryWhen with RetryWithDelay resubscribes to the
   * request, and onFailure only runs once RetryWithDelay stops retrying.
   */
  public Subscription getCallDetail(final String uuid, String accountId, String callId) {
    return getWebService().getTwilioCallDetail(accountId, callId).subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .retryWhen(new RetryWithDelay(5, 1))
        .subscribe(new ApiSubscriber<TwilioCallDetailRes>() {
          @Override
          public void onSuccess(TwilioCallDetailRes twilioCallDetailRes) {
            TwilioCallDetailResEvent event = new TwilioCallDetailResEvent();
            event.setTwilioCallDetailRes(twilioCallDetailRes);
            event.setUuid(uuid);
            eventBus.post(event);
          }

          @Override
          public void onFailure(RestError restError) {
            TwilioCallDetailResEvent event = new TwilioCallDetailResEvent();
            event.setRestError(restError);
            event.setUuid(uuid);
            eventBus.post(event);
          }
        });
  }

  /**
   * Delegates with an empty uuid, for callers that need no request tag on the CallDiscardResEvent.
   */
  public Subscription discardCall(String callId) {
    return discardCallWithUuid("", callId);
  }

  /**
   * The success event carries only uuid and no response body, because the CallDiscardRes is not
   * copied onto it.
   */
  public Subscription discardCallWithUuid(final String uuid, String callId) {
    return getWebService().discardCall(callId).subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiSubscriber<CallDiscardRes>() {
          @Override
          public void onSuccess(CallDiscardRes callDiscardRes) {
            CallDiscardResEvent event = new CallDiscardResEvent();
            event.setUuid(uuid);
            eventBus.post(event);
          }

          @Override
          public void onFailure(RestError restError) {
            CallDiscardResEvent event = new CallDiscardResEvent();
            event.setRestError(restError);
            event.setUuid(uuid);
            eventBus.post(event);
          }
        });
  }

  /**
   * Attaches a note to callId; the provider field is fixed to "Twilio" on every request, and both
   * the result and any error are dropped.
   */
  public Subscription addCallNote(String callId, String notesText) {
    AddCallNoteReq req = new AddCallNoteReq();
    req.setCallNote(notesText);
    req.setProvider("Twilio");
    return getWebService().addCallNote(callId, req).subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiSubscriber<AddCallNoteRes>() {
          @Override
          public void onSuccess(AddCallNoteRes addCallNoteRes) {
            // The result is not used.
          }

          @Override
          public void onFailure(RestError restError) {
            // Errors are ignored.
          }
        });
  }

  /**
   * Loads the user's assigned numbers and derives several preference values from them before
   * announcing the change.
   */
  public Subscription getAssignedNumbers() {
    return getWebService().getAssignedNumbers().subscribeOn(rx.schedulers.Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new ApiSubscriber<AssignedNumberRes>() {
        @Override
        public void onSuccess(AssignedNumberRes assignedNumberRes) {
          // The whole response is stored first, and isCallRecordingEnabled later reads it to look
          // up the recording flag for the default number.
          AppPreferences.getInstance().setAssignedNumberRes(assignedNumberRes);
          // Choosing the default number: the first entry flagged as default wins, otherwise the
          // first entry. Example: [A not default, B default, C default] gives B; [A, B] with
          // neither flagged gives A.
          if (assignedNumberRes.getAssignedNumbers().size() > 0) {
            AssignedNumber defaultNumber = null;
            for (int i = 0; i < assignedNumberRes.getAssignedNumbers().size(); i++) {
              AssignedNumber assignedNumber = assignedNumberRes.getAssignedNumbers().get(i);
              if (assignedNumber.isDefault()) {
                defaultNumber = assignedNumber;
                break;
              }
            }
            if (defaultNumber == null) {
              //set 0th index if not found default
              defaultNumber = assignedNumberRes.getAssignedNumbers().get(0);
            }
            AppPreferences.getInstance().setAssignedNumber(defaultNumber);
            // A non-empty list sets the Twilio flag on the cached login response and stores the
            // chosen number there, where callViaBridge reads it as the caller number.
            AppPreferences.getInstance().getLoginRes().setTwilioEnabled(true);
            AppPreferences.getInstance().getLoginRes().setDefaultNumber(defaultNumber.getNumber());
            // The filter runs over an in-memory list, so toBlocking().first() returns at once on
            // the main thread with the sms-capable subset, which may be empty.
            List<AssignedNumber> smsEnabledNumberList =
                Observable.from(assignedNumberRes.getAssignedNumbers()).filter(new Func1<AssignedNumber, Boolean>() {

                  @Override
                  public Boolean call(AssignedNumber number) {
                    return number.isSms();
                  }
                }).toList().toBlocking().first();
          // Text message routing follows sms capability: with no sms-capable number, messages go
          // via the cellular network and the feature flag is off. Example: [A sms, B not sms]
          // gives VIA_SALESMATE and true.
          if(smsEnabledNumberList.size() == 0){
            AppPreferences.getInstance().setTextMessageAvailability(TextMessageAvailabilityOption.VIA_CELLULAR_NETWORK);
            AppPreferences.getInstance().setFeatureFlag(false);
          }else{
            AppPreferences.getInstance().setTextMessageAvailability(TextMessageAvailabilityOption.VIA_SALESMATE);
            AppPreferences.getInstance().setFeatureFlag(true);
          }
          } else {
            // With no assigned numbers, the default number and assigned number are cleared and
            // texting falls back to the cellular network with the feature flag off.
            AppPreferences.getInstance().getLoginRes().setDefaultNumber("");
            AppPreferences.getInstance().setAssignedNumber(null);
            AppPreferences.getInstance().setTextMessageAvailability(TextMessageAvailabilityOption.VIA_CELLULAR_NETWORK);
            AppPreferences.getInstance().setFeatureFlag(false);
          }
          // This event is posted on AppBus, not on eventBus, and carries no data or uuid;
          // listeners read the results from AppPreferences. It is posted on success only.
          AssignedNumberResEvent event = new AssignedNumberResEvent();
          AppBus.getInstance().getBus().post(event);
        }

        // On failure, preferences keep their previous values and no event is posted.
        @Override
        public void onFailure(RestError restError) {
          // Errors are ignored.
        }
      });
  }

  /**
   * Runs the same request as getAssignedNumbers but hands the result to the caller's subscriber,
   * without touching preferences or posting events.
   */
  public Subscription fetchAssignedNumbers(ApiSubscriber<AssignedNumberRes> webService){
    return getWebService().getAssignedNumbers().subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(webService);
  }

  /**
   * Sends the chosen default number and availability mode; the resulting
   * TwilioQuickSettingsResEvent carries no uuid.
   */
  public Subscription updateQuickSettings(String defaultNumber, AvailabilityOption availabilityOption) {
    return getWebService().modifyTwilioQuickSettings(buildQuickSettingsReq(defaultNumber, availabilityOption)).subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiSubscriber<TwilioQuickSettingsRes>() {
          @Override
          public void onSuccess(TwilioQuickSettingsRes twilioQuickSettingsRes) {
            TwilioQuickSettingsResEvent resEvent = new TwilioQuickSettingsResEvent();
            resEvent.setTwilioQuickSettingsRes(twilioQuickSettingsRes);
            eventBus.post(resEvent);
          }

          @Override
          public void onFailure(RestError restError) {
            TwilioQuickSettingsResEvent resEvent = new TwilioQuickSettingsResEvent();
            resEvent.setRestError(restError);
            eventBus.post(resEvent);
          }
        });
  }

  /**
   * Maps each availability option to the pair of receive flags. Do not disturb clears both,
   * VIA_SALESMATE routes calls to the app only, and VIA_CELLULAR_NETWORK routes them to the phone
   * only. Any other value leaves the request fields unset.
   */
  private TwilioQuickSettingsReq buildQuickSettingsReq(String defaultNumber, AvailabilityOption availabilityOption) {
    TwilioQuickSettingsReq quickSettingsReq = new TwilioQuickSettingsReq();
    switch (availabilityOption) {
      case DO_NOT_DISTURB:
        quickSettingsReq.setDefaultNumber(defaultNumber);
        quickSettingsReq.setReceiveCallOnApp(false);
        quickSettingsReq.setRecieveCallOnPhone(false);
        break;
      case VIA_SALESMATE:
        quickSettingsReq.setDefaultNumber(defaultNumber);
        quickSettingsReq.setReceiveCallOnApp(true);
        quickSettingsReq.setRecieveCallOnPhone(false);
        break;
      case VIA_CELLULAR_NETWORK:
        quickSettingsReq.setDefaultNumber(defaultNumber);
        quickSettingsReq.setReceiveCallOnApp(false);
        quickSettingsReq.setRecieveCallOnPhone(true);
        break;
    }
    return quickSettingsReq;
  }

  /**
   * Places a bridge call from the stored default number to toNumber.
   */
  public Subscription callViaBridge(final String uuid, String toNumber) {
    final CallViaBridgeReq req = new CallViaBridgeReq();
    req.setFromNumber(AppPreferences.getInstance().getLoginRes().getDefaultNumber());
    req.setToNumber(toNumber);
    // isCallRecordingEnabled runs before the request is sent, and as a side effect it also stores
    // the matching AssignedNumber as the current assigned number.
    boolean isCallRecordingEnabled = isCallRecordingEnabled();
    req.setIsrecordCall(isCallRecordingEnabled);
    return getWebService().callViaPhone(req).subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiSubscriber<CallViaBridgeRes>() {
          @Override
          public void onSuccess(CallViaBridgeRes callViaBridgeRes) {
            CallViaBridgeResEvent event = new CallViaBridgeResEvent();
            event.setCallViaBridgeRes(callViaBridgeRes);
            event.setUuid(uuid);
            eventBus.post(event);
          }

          @Override
          public void onFailure(RestError restError) {
            CallViaBridgeResEvent event = new CallViaBridgeResEvent();
            event.setRestError(restError);
            event.setUuid(uuid);
            eventBus.post(event);
          }
        });
  }

  /**
   * Fetches the blocked list; it posts the same BlockNumberResEvent type as blockNumbers, so uuid
   * is what separates replies to the two calls.
   */
  public Subscription getBlockedNumbers(final String uuid) {
    return getWebService().getBlockedNumbers().subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiSubscriber<BlockNumberRes>() {
          @Override
          public void onSuccess(BlockNumberRes blockNumberRes) {
            BlockNumberResEvent event = new BlockNumberResEvent();
            event.setBlockNumberRes(blockNumberRes);
            event.setUuid(uuid);
            eventBus.post(event);
          }

          @Override
          public void onFailure(RestError restError) {
            BlockNumberResEvent event = new BlockNumberResEvent();
            event.setRestError(restError);
            event.setUuid(uuid);
            eventBus.post(event);
          }
        });
  }

  /**
   * Sends the whole list in one request, and the reply event has the same shape as a blocked-list
   * fetch.
   */
  public Subscription blockNumbers(final String uuid, List<String> phoneNumberList) {
    BlockNumbersReq req = new BlockNumbersReq();
    req.setPhoneNumbers(phoneNumberList);
    return getWebService().blockNumbers(req).subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiSubscriber<BlockNumberRes>() {
          @Override
          public void onSuccess(BlockNumberRes blockNumberRes) {
            BlockNumberResEvent event = new BlockNumberResEvent();
            event.setBlockNumberRes(blockNumberRes);
            event.setUuid(uuid);
            eventBus.post(event);
          }

          @Override
          public void onFailure(RestError restError) {
            BlockNumberResEvent event = new BlockNumberResEvent();
            event.setRestError(restError);
            event.setUuid(uuid);
            eventBus.post(event);
          }
        });
  }

  /**
   * Nothing is posted for either outcome, so callers get no confirmation of this request.
   */
  public Subscription sendCallFeedback(String text) {
    return getWebService().unblockNumber(text).subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiSubscriber<ResponseBody>() {
          @Override
          public void onSuccess(ResponseBody response) {
            // The response is not used.
          }

          @Override
          public void onFailure(RestError restError) {
            // Errors are ignored.
          }
        });
  }


  /**
   * Looks up the stored default number in the stored assigned-number list with a case-insensitive
   * match and returns that number's recording flag. Only the first match counts. It returns false
   * when no list is stored or nothing matches, and in those cases the stored assigned number is
   * left as it was.
   */
  private boolean isCallRecordingEnabled() {
    boolean isCallRecordingEnabled = false;
    String defaultNumber = AppPreferences.getInstance().getLoginRes().getDefaultNumber();
    AssignedNumberRes assignedNumberRes = AppPreferences.getInstance().getAssignedNumberRes();
    if (assignedNumberRes != null) {
      List<AssignedNumber> assignedNumbers = assignedNumberRes.getAssignedNumbers();
      for (int i = 0; i < assignedNumbers.size(); i++) {
        AssignedNumber assignedNumber = assignedNumbers.get(i);
        if (assignedNumber.getNumber().equalsIgnoreCase(defaultNumber)) {
          AppPreferences.getInstance().setAssignedNumber(assignedNumber);
          isCallRecordingEnabled = assignedNumber.isRecordingEnabled();
          break;
        }
      }
    }
    return isCallRecordingEnabled;
  }

  private TwilioWebService() {

  }

  /**
   * Chooses which blind-transfer endpoint blindTransfer calls.
   */
  enum RequestTarget {
    USER, NUMBER
  }

  /**
   * The request is only scheduled on io here, not observed on the main thread or subscribed; the
   * caller subscribes, picks the thread and handles the result, and no event is posted.
   */
  public Observable<TwilioAccessTokenRes> getAccessToken() {
    return getWebService().getTwilioAccessToken(buildClientIdentity())
      .subscribeOn(rx.schedulers.Schedulers.io());
  }

  /**
   * Joins subdomain, server domain and user id into one identity. Hyphens and dots in the domain
   * become underscores. Example: subdomain "demo", server domain "my-host.example.com" and user
   * "42" give "demo_my_host_example_com_mobile_42".
   */
  private String buildClientIdentity() {
    String accountName = AppPreferences.getInstance().getSubDomain();
    String serverDomain = AppPreferences.getInstance().getServerDomain();
    serverDomain = serverDomain.replaceAll("-","_");
    String username = AppPreferences.getInstance().getUserId();
    return accountName + "_" + serverDomain.replace(".","_")+ "_mobile_" + username;
  }
}
