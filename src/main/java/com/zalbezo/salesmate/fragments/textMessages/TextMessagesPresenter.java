/*
 * Drives the text messages list. It keeps the selected folder, the search text and an unread flag,
 * and sends list, delete and resend requests through TextMessageService2. It updates the view when
 * the matching result events arrive on the main thread. A folder is chosen by loadTypes,
 * selectType or a TextMessagesTypeResEvent, and loadMessages uses that choice to pick between a
 * plain listing and a search request. The @Subscribe handlers hide progress, fill or trim the
 * view's list, or call readConfig on failure.
 */
package com.zalbezo.salesmate.fragments.textMessages;

import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.fragments.dashboard.BasePresenter;
import com.zalbezo.salesmate.webservices.api.TextMessageService2;
import com.zalbezo.salesmate.webservices.events.TextMessagesDeleteResEvent;
import com.zalbezo.salesmate.webservices.events.TextMessagesReSendResEvent;
import com.zalbezo.salesmate.webservices.events.TextMessagesResEvent;
import com.zalbezo.salesmate.webservices.events.TextMessagesTypeResEvent;
import com.zalbezo.salesmate.webservices.events.UnreadTextMessageCountResEvent;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.models.AssociateContactActivity;
import com.zalbezo.salesmate.webservices.models.AssociatedCompanyActivity;
import com.zalbezo.salesmate.webservices.models.TextMessage;
import com.zalbezo.salesmate.webservices.models.TextMessagesType;
import com.garlevia.uicomponents.drawable.EventBusHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Func1;

public class TextMessagesPresenter extends BasePresenter<TextMessagesContract.View2> {
  /**
   * Tag sent with every list request and checked on TextMessagesResEvent, so only responses
   * carrying it are shown. Because it is static, every presenter in the process shares it.
   */
  private static final String requestId = UUID.randomUUID().toString();
  /**
   * Selected folder name. Until a type is chosen it is empty, and loadMessages then takes the
   * search branch with type "".
   */
  private String currentType = "";
  private String searchText = "";
  /**
   * Read only by loadMessages: when false, Inbox requests are sent with type "unread".
   */
  private boolean unreadOnly = true;

  @Override
  protected boolean isEventBusEnabled() {
    return true;
  }

  public TextMessagesPresenter(TextMessagesContract.View2 view) {
    super(view);
  }

  @Override public void register2() {
    super.register2();
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(
      TextMessagesTypeResEvent event) {
    // Content is shown whatever the outcome; an error or an empty or null type list falls back to
    // readConfig.
    view.showContent();
    if (!event.isError()) {
      List<TextMessagesType> textMessagesTypes =
          event.getTextMessagesTypeRes().getTextMessagesTypes();
      if (textMessagesTypes != null && textMessagesTypes.size() > 0) {
        // The first returned type becomes the selection, and page 1 is loaded with no search text.
        TextMessagesType textMessagesType = textMessagesTypes.get(0);
        currentType = textMessagesType.getResult();
        view.showType(textMessagesType);
        view.showTypes(textMessagesTypes);
        loadMessages(0, 1, "");
      } else {
        view.readConfig();
      }
    } else {
      view.readConfig();
    }
  }

  public void loadTypes(String type, String search) {
    searchText = search;
    List<String> types =
        Arrays.asList("Inbox", "Scheduled", "Sent", "Outbox", "Failed");
    List<TextMessagesType> messagesTypes = new ArrayList<>();
    TextMessagesType messagesType = null;
    for (int i = 0; i < types.size(); i++) {
      String name = types.get(i);
      TextMessagesType textMessagesType = new TextMessagesType();
      textMessagesType.setResult(name);
      messagesTypes.add(textMessagesType);
      // The match ignores case, so "sent" selects Sent. A null, empty or unknown value such as
      // "drafts" leaves messagesType null and falls back to Inbox below.
      if (type != null
          && !type.equals("")
          && type.equalsIgnoreCase(name)) {
        messagesType = textMessagesType;
      }
    }
    if (messagesType == null) {
      messagesType = messagesTypes.get(0);
    }
    currentType = messagesType.getResult();
    view.showType(messagesType);
    view.showTypes(messagesTypes);
    // The given search text is passed on even when the chosen folder's request does not use it.
    loadMessages(0, 1, search);
  }

  public void loadMessages(int offset, int pageNo, String search) {
    searchText = search;
    // Only the first page shows progress; later pages load without the indicator.
    if (pageNo == 1) {
      view.showProgress();
    }
    String type = currentType;
    // Failed, outbox and sent lists are fetched without a search text
    if (currentType.equalsIgnoreCase("failed")
        || currentType.equalsIgnoreCase("outbox")
        || currentType.equalsIgnoreCase("sent")) {
      // This listing call takes no offset either, although searchText was still stored above.
      addSubscription(TextMessageService2.getInstance()
          .getTextMessages(requestId, type, pageNo,
              AppPreferences.getInstance().getPageSize()));
    } else {
      // Example: currentType "Inbox" with unreadOnly false sends type "unread", and with
      // unreadOnly true it sends "Inbox". Scheduled and an empty type go to the search unchanged.
      if (type.equalsIgnoreCase("inbox") && !unreadOnly) {
        type = "unread";
      }
      addSubscription(TextMessageService2.getInstance()
          .searchTextMessages(requestId, type,
              search, pageNo, offset,
              AppPreferences.getInstance().getPageSize()));
    }
  }

  public void selectType(TextMessagesType type) {
    currentType = type.getResult();
    if (currentType.equalsIgnoreCase("failed")
        || currentType.equalsIgnoreCase("outbox")
        || currentType.equalsIgnoreCase("sent")) {
      // Switching to a listing-only folder drops the search text, so going back later to Inbox or
      // Scheduled starts with an empty search.
      searchText = "";
      view.hideFooter();
    } else {
      view.showTextTab();
    }
    view.showType(type);
    loadMessages(0, 1, searchText);
  }

  public void deleteMessage(TextMessage message) {
    // No progress is shown, unlike the bulk calls below.
    addSubscription(
        TextMessageService2.getInstance().deleteTextMessage(message.getId()));
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(
      TextMessagesResEvent event) {
    // List responses carrying any other tag are ignored entirely, including their progress.
    if (event.getUuid().equals(requestId)) {
      view.hideProgress();
      if (!event.isError()) {
        // Page 1 results also clear the input; later pages leave it as it is.
        if (event.getPageNo() == 1) {
          view.clearInput();
        }
        List<TextMessage> textMessages =
            event.getTextMessagesRes().getTextMessages();
        // A null list hides the progress but leaves the view's messages untouched.
        if (textMessages != null) {
          if (currentType.equalsIgnoreCase("inbox")) {
            // The blocking single() runs the mapping synchronously on this thread and collects the
            // same message objects, changed in place, back into a list. A Sent message whose
            // creator is not found as an active user keeps its current name.
            final String userId = AppPreferences.getInstance().getUserId();
            // Fill in the sender's name on sent messages, "You" for the current user
            textMessages = Observable.from(textMessages).map(
                new Func1<TextMessage, TextMessage>() {
                  @Override public TextMessage call(
                      TextMessage message) {
                    if (message.getResult().equalsIgnoreCase("Sent")) {
                      String createdBy = message.getCreatedBy();
                      ActiveUser au =
                          AppPreferences.getInstance()
                              .getActiveUserById(createdBy);
                      if (au != null) {
                        String name = au.getName();
                        // The id comparison ignores case.
                        if (userId.equalsIgnoreCase(au.getId())) {
                          name = "You";
                        }
                        message.setCreatedByName(name);
                      }
                    }
                    return message;
                  }
                }).toList().toBlocking().single();
          }
          // Lists from folders other than Inbox are passed on as received.
          view.showMessages(textMessages);
        }
      }
    }
  }

  public void associateContact(List<TextMessage> messages, String phone,
      AssociateContactActivity contact) {
    // For a Received message the sender number is compared, and for any other message the
    // recipient. For example, with phone "555" a Sent message to "555" gets linked. The match uses
    // exact string equality and changes the given objects in place.
    for (int i = 0; i < messages.size(); i++) {
      TextMessage message = messages.get(i);
      String number = "";
      if (message.getResult().equalsIgnoreCase("Received")) {
        number = message.getFrom();
      } else {
        number = message.getTo();
      }
      if (number.equals(phone)) {
        message.setAssociateContact(contact);
      }
    }
    // Runs once after the loop, even when no message matched.
    view.restartSession();
  }

  public void associateCompany(List<TextMessage> messages, String phone,
      AssociatedCompanyActivity company) {
    // Same matching as associateContact, but it attaches the company instead.
    for (int i = 0; i < messages.size(); i++) {
      TextMessage message1 = messages.get(i);
      String number = "";
      if (message1.getResult().equalsIgnoreCase("Received")) {
        number = message1.getFrom();
      } else {
        number = message1.getTo();
      }
      if (number.equals(phone)) {
        message1.setAssociatedCompany(company);
      }
    }
    view.restartSession();
  }

  public void resendMessages(List<String> ids, List<String> phones) {
    // For Failed, Outbox and Sent it sends deleteTextMessages with the phones only and ignores
    // ids; for any other folder it sends deleteSelectedTextMessages with both.
    if (currentType.equalsIgnoreCase("failed")
        || currentType.equalsIgnoreCase("outbox")
        || currentType.equalsIgnoreCase("sent")) {
      view.showProgress();
      addSubscription(
          TextMessageService2.getInstance().deleteTextMessages(phones));
    } else {
      view.showProgress();
      addSubscription(TextMessageService2.getInstance()
          .deleteSelectedTextMessages(ids, phones));
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(
      TextMessagesDeleteResEvent event) {
    // Progress is hidden before the check. On success the view drops the ids the event carries,
    // not the ids passed to the request.
    view.hideProgress();
    if (!event.isError()) {
      view.removeMessages(event.getSelectedIds());
    } else {
      view.readConfig();
    }
  }

  public void deleteMessages(List<String> ids) {
    // Shows progress, then sends the given ids to resendTextMessages.
    view.showProgress();
    addSubscription(
        TextMessageService2.getInstance().resendTextMessages(ids));
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(
      TextMessagesReSendResEvent event) {
    view.hideProgress();
    if (!event.isError()) {
      // Success clears the list and reloads page 1 with the kept search text, so the current
      // folder and search stay as they were.
      view.clearConversations();
      loadMessages(0, 1, searchText);
    } else {
      view.readConfig();
    }
  }

  public void openMessage(TextMessage message) {
    // Inbox and Scheduled open the message normally, and an unread one first posts an unread-count
    // event. Any folder outside the five, including an empty type, does nothing.
    if (currentType.equalsIgnoreCase("inbox")
        || currentType.equalsIgnoreCase("scheduled")) {
      if (!message.isRead()) {
        postUnreadCountEvent();
      }
      view.showMessage(message);
    } else if (currentType.equalsIgnoreCase("failed")) {
      view.showFailedMessage(message);
    } else if (currentType.equalsIgnoreCase("sent")) {
      view.showSentMessage(message);
    } else if (currentType.equalsIgnoreCase("outbox")) {
      view.showOutboxMessage(message);
    }
  }

  private void postUnreadCountEvent() {
    UnreadTextMessageCountResEvent unreadTextMessageCountResEvent =
        new UnreadTextMessageCountResEvent();
    // Posted on the shared bus with fromNotificationCenter set to true and no count filled in.
    unreadTextMessageCountResEvent.setFromNotificationCenter(true);
    EventBusHolder.getInstance()
        .getEventBus()
        .post(unreadTextMessageCountResEvent);
  }

  public void setUnreadOnly(boolean UnreadOnly) {
    // Only stores the flag. It takes effect on the next loadMessages, since nothing is reloaded
    // here.
    this.unreadOnly = UnreadOnly;
  }
}
