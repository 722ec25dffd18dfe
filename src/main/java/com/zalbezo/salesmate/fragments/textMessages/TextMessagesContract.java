/*
 * Declares the callbacks that the text messages list presenter in this package calls to update its
 * screen. The presenter calls readConfig when a request fails or returns no types, and calls
 * restartSession after it changes contact or company links on messages in place.
 */
package com.zalbezo.salesmate.fragments.textMessages;

import com.zalbezo.salesmate.emailextension.ComposeEmailBaseView;
import com.zalbezo.salesmate.webservices.models.TextMessage;
import com.zalbezo.salesmate.webservices.models.TextMessagesType;

import java.util.List;

public interface TextMessagesContract {

  /**
   * showProgress and hideProgress, which the presenter also calls, come from ComposeEmailBaseView
   * or its supertypes.
   */
  public interface View2 extends ComposeEmailBaseView {

    void showContent();

    void readConfig();

    void showTypes(List<TextMessagesType> allValues);

    void showType(TextMessagesType type);

    void showMessages(List<TextMessage> textMessages);

    void showMessage(TextMessage textMessage);

    void showTextTab();

    void clearConversations();

    void clearInput();

    void removeMessages(List<String> selectedIds);

    void showFailedMessage(TextMessage message);

    void showSentMessage(TextMessage textMessage);

    void showOutboxMessage(TextMessage textMessage);

    void hideFooter();

    void restartSession();
  }
}
