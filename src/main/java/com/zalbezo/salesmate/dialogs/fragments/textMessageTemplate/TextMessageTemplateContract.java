/*
 * Declares what the template picker's presenter may call on its view: show folders, show one
 * folder's templates, and hand back the chosen template.
 */
package com.zalbezo.salesmate.dialogs.fragments.textMessageTemplate;

import com.zalbezo.salesmate.emailextension.ComposeEmailBaseView;
import com.zalbezo.salesmate.webservices.models.TextMessageTemplate;
import com.zalbezo.salesmate.webservices.models.TextMessageTemplateFolder;

import java.util.List;

public interface TextMessageTemplateContract {
    interface View2 extends ComposeEmailBaseView {
        void showFolders(List<TextMessageTemplateFolder> folders);

        void showTemplates(List<TextMessageTemplate> textMessageTemplates);

        /**
         * Receives the final template, either the clicked one or the one returned by the server
         * after an attach.
         */
        void onTemplateSelected(TextMessageTemplate textMessageTemplate);
    }
}
