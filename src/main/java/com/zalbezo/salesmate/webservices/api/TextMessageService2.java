/*
 * Wraps the text-message and message-template endpoints of the web service. Each public method
 * starts one asynchronous request and, for every call but the single delete, posts a response
 * event on eventBus instead of returning data. Requests run on the io scheduler, and all results
 * except the unread count come back on the Android main thread. Callers get the Subscription back
 * so they can unsubscribe. The list calls copy the caller's uuid and page number into their event
 * so listeners can match each reply to its request.
 */
package com.zalbezo.salesmate.webservices.api;

import com.zalbezo.salesmate.webservices.events.RestError;
import com.zalbezo.salesmate.webservices.events.TextMessageDetailResEvent;
import com.zalbezo.salesmate.webservices.events.TextMessageRetryResEvent;
import com.zalbezo.salesmate.webservices.events.TextMessageTemplateFolderResEvent;
import com.zalbezo.salesmate.webservices.events.TextMessageTemplateResEvent;
import com.zalbezo.salesmate.webservices.events.TextMessageTemplatesResEvent;
import com.zalbezo.salesmate.webservices.events.TextMessagesDeleteResEvent;
import com.zalbezo.salesmate.webservices.events.TextMessagesReSendResEvent;
import com.zalbezo.salesmate.webservices.events.TextMessagesResEvent;
import com.zalbezo.salesmate.webservices.events.UnreadTextMessageCountResEvent;
import com.zalbezo.salesmate.webservices.reqres.BulkDeleteTextMessagesReq;
import com.zalbezo.salesmate.webservices.reqres.TextMessageDeleteRes;
import com.zalbezo.salesmate.webservices.reqres.TextMessageDetailRes;
import com.zalbezo.salesmate.webservices.reqres.TextMessageRetryRes;
import com.zalbezo.salesmate.webservices.reqres.TextMessageTemplateFolderRes;
import com.zalbezo.salesmate.webservices.reqres.TextMessageTemplateReq;
import com.zalbezo.salesmate.webservices.reqres.TextMessageTemplateRes;
import com.zalbezo.salesmate.webservices.reqres.TextMessageTemplatesRes;
import com.zalbezo.salesmate.webservices.reqres.TextMessagesDeleteReq;
import com.zalbezo.salesmate.webservices.reqres.TextMessagesReSendReq;
import com.zalbezo.salesmate.webservices.reqres.TextMessagesReSendRes;
import com.zalbezo.salesmate.webservices.reqres.TextMessagesRes;
import com.zalbezo.salesmate.webservices.reqres.UnreadTextMessageCountRes;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TextMessageService2 extends BaseAuthService {
    /**
     * Created lazily by the first getInstance call and shared by every later caller.
     */
    private static TextMessageService2 instance;

    /**
     * Builds the instance on the first call and returns that same object on each later call.
     */
    public static TextMessageService2 getInstance() {
        if (instance == null) {
            instance = new TextMessageService2();
        }
        return instance;
    }

    /**
     * Private so that getInstance is the only way to obtain the service.
     */
    private TextMessageService2() {

    }

    /**
     * Fetches one page of messages for a filter. The filter is lower-cased before it is sent, so
     * "Inbox" and "inbox" request the same list, and a null filter throws NullPointerException
     * here before any request starts. pageNo and size go to the server as given, and pageNo and
     * uuid are also copied into the event so a listener can tell which screen and page the reply
     * belongs to.
     */
    public Subscription getTextMessages(String uuid, String filter, int pageNo, int size) {
        return getWebService().getTextMessages(filter.toLowerCase(), pageNo, size)
                              .subscribeOn(Schedulers.io())
                              .observeOn(AndroidSchedulers.mainThread())
                              .subscribe(new ApiSubscriber<TextMessagesRes>() {
                                  @Override
                                  public void onFailure(RestError error) {
                                      // On failure the event carries the error in place of a
                                      // result but keeps pageNo and uuid, so a listener can still
                                      // tell which page failed.
                                      TextMessagesResEvent event = new TextMessagesResEvent();
                                      event.setRestError(error);
                                      event.setPageNo(pageNo);
                                      event.setUuid(uuid);
                                      eventBus.post(event);
                                  }

                                  @Override
                                  public void onSuccess(TextMessagesRes textMessagesRes) {
                                      // A successful reply and a failed one share the same event
                                      // type; a listener tells them apart by which of the result
                                      // or the error is set.
                                      TextMessagesResEvent event = new TextMessagesResEvent();
                                      event.setTextMessagesRes(textMessagesRes);
                                      event.setPageNo(pageNo);
                                      event.setUuid(uuid);
                                      eventBus.post(event);
                                  }
                              });
    }

    /**
     * Pages by size and offSet; pageNo is never sent and is only echoed back. If a caller pairs
     * pageNo 3 with size 20 and offSet 40, only 20 and 40 reach the server, and the 3 comes back
     * in the event. The filter is lower-cased here too, so a null filter throws before the
     * request.
     */
    public Subscription searchTextMessages(String uuid, String filter, String query, int pageNo, int size,
                                       int offSet) {
        Observable<TextMessagesRes> looper;
        // A null or empty query falls back to plain listing by type. A query of only spaces is not
        // empty, so it still goes to the search endpoint.
        if (query != null && !query.equals("")) {
            looper = getWebService().searchTextMessages(filter.toLowerCase(), query, size, offSet);
        } else {
            looper = getWebService().getTextMessagesByType(filter.toLowerCase(), size, offSet);
        }
        // Both branches feed the same subscriber, so listeners receive a TextMessagesResEvent
        // either way and cannot tell search results from a plain listing by the event alone.
        return looper.subscribeOn(Schedulers.io())
                     .observeOn(AndroidSchedulers.mainThread())
                     .subscribe(new ApiSubscriber<TextMessagesRes>() {
                         @Override
                         public void onFailure(RestError restError) {
                             TextMessagesResEvent event = new TextMessagesResEvent();
                             event.setRestError(restError);
                             event.setPageNo(pageNo);
                             event.setUuid(uuid);
                             eventBus.post(event);
                         }

                         @Override
                         public void onSuccess(TextMessagesRes textMessagesRes) {
                             TextMessagesResEvent event = new TextMessagesResEvent();
                             event.setTextMessagesRes(textMessagesRes);
                             event.setPageNo(pageNo);
                             event.setUuid(uuid);
                             eventBus.post(event);
                         }
                     });
    }

    /**
     * Asks for one contact's messages by sending a one-entry map keyed "contactNumber", paged by
     * size and offSet. pageNo is only echoed. The reply uses the same TextMessagesResEvent as the
     * list calls, so listeners depend on uuid to keep this conversation apart from the main lists.
     */
    public Subscription getContactTextMessages(String uuid, String contactNumber, int pageNo, int size, int offSet) {
        HashMap<String, String> getReq = new HashMap<>();
        getReq.put("contactNumber", contactNumber);
        return getWebService().sendTextMessagesBulk(getReq, size, offSet)
                              .subscribeOn(Schedulers.io())
                              .observeOn(AndroidSchedulers.mainThread())
                              .subscribe(new ApiSubscriber<TextMessagesRes>() {
                                  @Override
                                  public void onFailure(RestError error) {
                                      TextMessagesResEvent event = new TextMessagesResEvent();
                                      event.setRestError(error);
                                      event.setPageNo(pageNo);
                                      event.setUuid(uuid);
                                      eventBus.post(event);
                                  }

                                  @Override
                                  public void onSuccess(TextMessagesRes textMessagesRes) {
                                      TextMessagesResEvent event = new TextMessagesResEvent();
                                      event.setTextMessagesRes(textMessagesRes);
                                      event.setPageNo(pageNo);
                                      event.setUuid(uuid);
                                      eventBus.post(event);
                                  }
                              });
    }

    /**
     * Both callbacks are empty, so no event is posted on success or on failure. The caller sees
     * only the Subscription, and nothing on the bus reports the outcome.
     */
    public Subscription deleteTextMessage(String messageId) {
        return getWebService().deleteTextMessage(messageId)
                              .subscribeOn(Schedulers.io())
                              .observeOn(AndroidSchedulers.mainThread())
                              .subscribe(new ApiSubscriber<TextMessageDeleteRes>() {
                                  @Override
                                  public void onFailure(RestError error) {

                                  }

                                  @Override
                                  public void onSuccess(TextMessageDeleteRes textMessageDeleteRes) {

                                  }
                              });
    }


    /**
     * Only the contact numbers go into the request body. messageIdList is never sent to the
     * server; it is attached to the success event as the selected ids, so listeners know which
     * rows to drop.
     */
    public Subscription deleteSelectedTextMessages(List<String> contactNumberList, List<String> messageIdList) {
        BulkDeleteTextMessagesReq bulkDeleteTextMessagesReq = new BulkDeleteTextMessagesReq();
        bulkDeleteTextMessagesReq.setContactNumbers(contactNumberList);
        return getWebService().bulkDeleteTextMessages(bulkDeleteTextMessagesReq)
                              .subscribeOn(Schedulers.io())
                              .observeOn(AndroidSchedulers.mainThread())
                              .subscribe(new ApiSubscriber<TextMessageDeleteRes>() {
                                  @Override
                                  public void onFailure(RestError error) {
                                      // The failure event carries only the error and no ids, so a
                                      // listener cannot tell from it which selection failed to
                                      // delete.
                                      TextMessagesDeleteResEvent event = new TextMessagesDeleteResEvent();
                                      event.setRestError(error);
                                      eventBus.post(event);
                                  }

                                  @Override
                                  public void onSuccess(TextMessageDeleteRes textMessageDeleteRes) {
                                      TextMessagesDeleteResEvent event = new TextMessagesDeleteResEvent();
                                      event.setSelectedIds(messageIdList);
                                      event.setTextMessagesDeleteRes(textMessageDeleteRes);
                                      eventBus.post(event);
                                  }
                              });
    }

    /**
     * Deletes by message id; the same ids are sent in the body and echoed in the success event.
     * This call posts the same event type as deleteSelectedTextMessages, so one listener receives
     * the results of both.
     */
    public Subscription deleteTextMessages(List<String> ids) {
        TextMessagesDeleteReq textMessagesDeleteReq = new TextMessagesDeleteReq();
        textMessagesDeleteReq.setMessageIds(ids);
        return getWebService().deleteTextMessages(textMessagesDeleteReq)
                              .subscribeOn(Schedulers.io())
                              .observeOn(AndroidSchedulers.mainThread())
                              .subscribe(new ApiSubscriber<TextMessageDeleteRes>() {
                                  @Override
                                  public void onFailure(RestError error) {
                                      TextMessagesDeleteResEvent event = new TextMessagesDeleteResEvent();
                                      event.setRestError(error);
                                      eventBus.post(event);
                                  }

                                  @Override
                                  public void onSuccess(TextMessageDeleteRes textMessageDeleteRes) {
                                      TextMessagesDeleteResEvent event = new TextMessagesDeleteResEvent();
                                      event.setSelectedIds(ids);
                                      event.setTextMessagesDeleteRes(textMessageDeleteRes);
                                      eventBus.post(event);
                                  }
                              });
    }

    /**
     * Sends the ids for resending. The event carries only the server's reply, not the ids, so a
     * listener that needs to know which messages were resent must track them itself.
     */
    public Subscription resendTextMessages(List<String> ids) {
        TextMessagesReSendReq textMessagesReSendReq = new TextMessagesReSendReq();
        textMessagesReSendReq.setMessageIds(ids);
        return getWebService().resendTextMessages(textMessagesReSendReq)
                              .subscribeOn(Schedulers.io())
                              .observeOn(AndroidSchedulers.mainThread())
                              .subscribe(new ApiSubscriber<TextMessagesReSendRes>() {
                                  @Override
                                  public void onFailure(RestError error) {
                                      TextMessagesReSendResEvent event = new TextMessagesReSendResEvent();
                                      event.setRestError(error);
                                      eventBus.post(event);
                                  }

                                  @Override
                                  public void onSuccess(TextMessagesReSendRes textMessagesReSendRes) {
                                      TextMessagesReSendResEvent event = new TextMessagesReSendResEvent();
                                      event.setTextMessagesReSendRes(textMessagesReSendRes);
                                      eventBus.post(event);
                                  }
                              });
    }

    /**
     * Retries a single message by id. As with resend, the event holds the server reply or the
     * error but not the id.
     */
    public Subscription retryTextMessage(String messageId) {
        return getWebService().retryTextMessage(messageId)
                              .subscribeOn(Schedulers.io())
                              .observeOn(AndroidSchedulers.mainThread())
                              .subscribe(new ApiSubscriber<TextMessageRetryRes>() {
                                  @Override
                                  public void onFailure(RestError error) {
                                      TextMessageRetryResEvent event = new TextMessageRetryResEvent();
                                      event.setRestError(error);
                                      eventBus.post(event);
                                  }

                                  @Override
                                  public void onSuccess(TextMessageRetryRes textMessageRetryRes) {
                                      TextMessageRetryResEvent event = new TextMessageRetryResEvent();
                                      event.setTextMessageRetryRes(textMessageRetryRes);
                                      eventBus.post(event);
                                  }
                              });
    }

    /**
     * The detail event does not carry messageId. If two detail requests are in flight at once,
     * listeners can only match replies through what the response itself contains.
     */
    public Subscription getTextMessageDetail(String messageId) {
        return getWebService().getTextMessageDetail(messageId)
                              .subscribeOn(Schedulers.io())
                              .observeOn(AndroidSchedulers.mainThread())
                              .subscribe(new ApiSubscriber<TextMessageDetailRes>() {
                                  @Override
                                  public void onFailure(RestError restError) {
                                      TextMessageDetailResEvent event = new TextMessageDetailResEvent();
                                      event.setRestError(restError);
                                      eventBus.post(event);
                                  }

                                  @Override
                                  public void onSuccess(TextMessageDetailRes detailRes) {
                                      TextMessageDetailResEvent event = new TextMessageDetailResEvent();
                                      event.setTextMessageDetailRes(detailRes);
                                      eventBus.post(event);
                                  }
                              });
    }

    /**
     * Takes no arguments and posts the folder list, or the error, as a
     * TextMessageTemplateFolderResEvent.
     */
    public Subscription getTextMessageTemplateFolders() {
        return getWebService().getTextMessageTemplateFolders()
                              .subscribeOn(Schedulers.io())
                              .observeOn(AndroidSchedulers.mainThread())
                              .subscribe(new ApiSubscriber<TextMessageTemplateFolderRes>() {
                                  @Override
                                  public void onFailure(RestError error) {
                                      TextMessageTemplateFolderResEvent event = new TextMessageTemplateFolderResEvent();
                                      event.setRestError(error);
                                      eventBus.post(event);
                                  }

                                  @Override
                                  public void onSuccess(TextMessageTemplateFolderRes folderRes) {
                                      TextMessageTemplateFolderResEvent event = new TextMessageTemplateFolderResEvent();
                                      event.setTextMessageTemplateFolderRes(folderRes);
                                      eventBus.post(event);
                                  }
                              });
    }

    /**
     * folderId is passed through unchanged to fetch the templates stored in that folder.
     */
    public Subscription getTextMessageTemplates(String folderId) {
        return getWebService().getMessageTemplatesInFolder(folderId)
                              .subscribeOn(Schedulers.io())
                              .observeOn(AndroidSchedulers.mainThread())
                              .subscribe(new ApiSubscriber<TextMessageTemplatesRes>() {
                                  @Override
                                  public void onFailure(RestError error) {
                                      TextMessageTemplatesResEvent event = new TextMessageTemplatesResEvent();
                                      event.setRestError(error);
                                      eventBus.post(event);
                                  }

                                  @Override
                                  public void onSuccess(TextMessageTemplatesRes textMessageTemplatesRes) {
                                      TextMessageTemplatesResEvent event = new TextMessageTemplatesResEvent();
                                      event.setTextMessageTemplatesRes(textMessageTemplatesRes);
                                      eventBus.post(event);
                                  }
                              });
    }

    /**
     * Sends a template against the message id, together with the module and object it is tied to.
     */
    public Subscription saveTextMessageTemplate(String textMessageId, String moduleId, String objectId) {
        TextMessageTemplateReq textMessageTemplateReq = new TextMessageTemplateReq();
        // moduleId must be numeric text: "12" becomes 12. A non-numeric or null value throws
        // NumberFormatException to the caller right here, before any request is made or any event
        // posted.
        textMessageTemplateReq.setAssociatedModuleId(Integer.parseInt(moduleId));
        textMessageTemplateReq.setAssociatedObjectId(objectId);
        return getWebService().sendTextMessageTemplate(textMessageId, textMessageTemplateReq)
                              .subscribeOn(Schedulers.io())
                              .observeOn(AndroidSchedulers.mainThread())
                              .subscribe(new ApiSubscriber<TextMessageTemplateRes>() {
                                  @Override
                                  public void onFailure(RestError error) {
                                      TextMessageTemplateResEvent event = new TextMessageTemplateResEvent();
                                      event.setRestError(error);
                                      eventBus.post(event);
                                  }

                                  @Override
                                  public void onSuccess(TextMessageTemplateRes textMessageTemplateRes) {
                                      TextMessageTemplateResEvent event = new TextMessageTemplateResEvent();
                                      event.setTextMessageTemplateRes(textMessageTemplateRes);
                                      eventBus.post(event);
                                  }
                              });
    }

    /**
     * Only the unread count is copied from the response into the event. On failure nothing is
     * posted, so listeners keep whatever count they last received.
     */
    public Subscription getUnreadTextMessageCount() {
        // Result is delivered on the io scheduler, not the main thread
        return getWebService().getUnreadTextMessageCount()
                              .subscribeOn(Schedulers.io())
                              .subscribe(new ApiSubscriber<UnreadTextMessageCountRes>() {
                                  @Override
                                  public void onSuccess(UnreadTextMessageCountRes unratedEmailCountRes) {
                                      UnreadTextMessageCountResEvent event = new UnreadTextMessageCountResEvent();
                                      event.setUnreadCount(unratedEmailCountRes.getUnreadCount());
                                      eventBus.post(event);
                                  }

                                  @Override
                                  public void onFailure(RestError error) {

                                  }
                              });
    }

}
