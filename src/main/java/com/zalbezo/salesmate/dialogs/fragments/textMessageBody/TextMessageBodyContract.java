/*
 * Defines the calls a text-message detail screen must accept, so other code can push display data
 * into it and trigger actions. The data covers the message and its formatted text, the associated
 * contact and company, the sender and recipient, and the reply state.
 */
package com.zalbezo.salesmate.dialogs.fragments.textMessageBody;

import android.text.Spanned;

import com.zalbezo.salesmate.dialogs.fragments.SubFormDialogFragment;
import com.zalbezo.salesmate.emailextension.ComposeEmailBaseView;
import com.zalbezo.salesmate.webservices.models.AssociateContactActivity;
import com.zalbezo.salesmate.webservices.models.AssociatedCompanyActivity;
import com.zalbezo.salesmate.webservices.models.TextMessage;

public interface TextMessageBodyContract {

    /**
     * An implementer must also provide every method of ComposeEmailBaseView, not just the ones
     * declared here.
     */
    interface TextMessageBodyListener extends ComposeEmailBaseView {

        void showError(String error);

        void showTextMessage(TextMessage message);

        void showMessageBody(Spanned messageBody);

        void showTitle(String title);

        /**
         * Takes Spanned rather than String so styled text can be passed through.
         */
        void showTimeText(Spanned s);

        void showScheduleText(Spanned s);

        void showAssociations(AssociateContactActivity associateContact, AssociatedCompanyActivity associatedCompany);

        void showTo(String to);

        void showFrom(String from);

        void showToAndFrom(String to, String from);

        /**
         * The id is passed unchanged with the form type so the receiver can decide which record
         * the sub-form opens.
         */
        void openSubForm(SubFormDialogFragment.FormType type, String id);

        void updateTextMessage(TextMessage message);

        void notifyWhenLaidOut();

        /**
         * Sends the recipient and sender with the flag, so the reply action can be set up in the
         * same call.
         */
        void setReplyEnabled(boolean isEnable, String to, String from);

        void showContactCompanyActions();

        void readAnnotation();

    }
}
