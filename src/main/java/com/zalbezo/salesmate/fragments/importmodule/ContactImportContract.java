/*
 * Declares the callbacks the contact import presenter uses to drive its screen: listing device
 * contacts, passing active users once import proceeds, and showing plain messages or REST error
 * events.
 */
package com.zalbezo.salesmate.fragments.importmodule;

import com.zalbezo.salesmate.emailextension.ComposeEmailBaseView;
import com.zalbezo.salesmate.webservices.events.RestEvent;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.models.PhoneContact;

import java.util.List;

public interface ContactImportContract {

    interface View2 extends ComposeEmailBaseView {

        void showContacts(List<PhoneContact> contacts);

        void showActiveUsers(List<ActiveUser> activeUsers);

        void showMessage(String message);

        void showRestEvent(RestEvent restEvent);
    }
}
