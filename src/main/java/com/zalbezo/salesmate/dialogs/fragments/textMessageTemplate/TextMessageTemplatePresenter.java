/*
 * Drives the template picker: on register2 it requests folders, shows the non-system ones and
 * loads templates for the first of them. Later it reloads when the user changes folder, and
 * attaches a chosen template to a module and object. Each request is started through
 * TextMessageService2 and added as a subscription, and its result comes back as an event handled
 * on the main thread. Every handler hides the progress indicator first and ignores error
 * responses, so the view keeps what it showed before.
 */
package com.zalbezo.salesmate.dialogs.fragments.textMessageTemplate;

import com.zalbezo.salesmate.fragments.dashboard.BasePresenter;
import com.zalbezo.salesmate.webservices.api.TextMessageService2;
import com.zalbezo.salesmate.webservices.events.TextMessageTemplateFolderResEvent;
import com.zalbezo.salesmate.webservices.events.TextMessageTemplateResEvent;
import com.zalbezo.salesmate.webservices.events.TextMessageTemplatesResEvent;
import com.zalbezo.salesmate.webservices.models.TextMessageTemplate;
import com.zalbezo.salesmate.webservices.models.TextMessageTemplateFolder;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Func1;

public class TextMessageTemplatePresenter extends BasePresenter<TextMessageTemplateContract.View2> {
    /**
     * The folder whose templates are showing; it stays null until a folder response with at least
     * one non-system folder arrives.
     */
    private String selectedFolderId;

    public TextMessageTemplatePresenter(TextMessageTemplateContract.View2 view2) {
        super(view2);
    }

    @Override
    public void register2() {
        super.register2();
        loadFolders();
    }

    /**
     * LOAD FOLDERS
     */

    private void loadFolders() {
        view.showProgress();
        addSubscription(TextMessageService2.getInstance().getTextMessageTemplateFolders());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TextMessageTemplateFolderResEvent event) {
        view.hideProgress();
        if (!event.isError()) {
            // System folders are not offered for selection
            List<TextMessageTemplateFolder> folders = Observable.from(event.getTextMessageTemplateFolderRes().getTextMessageTemplateFolders())
                    .filter(new Func1<TextMessageTemplateFolder, Boolean>() {
                        @Override
                        public Boolean call(TextMessageTemplateFolder folder) {
                            return isNotSystem(folder);
                        }

                        public Boolean isNotSystem(TextMessageTemplateFolder folder) {
                            return !folder.isSystem();
                        }
                    }).toList().toBlocking().first();

            view.showFolders(folders);
            // If every folder is a system folder, the spinner stays empty and no template request
            // is made.
            if (folders.size() > 0) {
                selectedFolderId = folders.get(0).getId();
                loadTemplates(selectedFolderId);
            }
        }
    }


    /**
     * LOAD TEMPLATES
     */

    private void loadTemplates(String selectedFolderId) {
        view.showProgress();
        addSubscription(TextMessageService2.getInstance().getTextMessageTemplates(selectedFolderId));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TextMessageTemplatesResEvent event) {
        view.hideProgress();
        if (!event.isError()) {
            List<TextMessageTemplate> textMessageTemplates = event.getTextMessageTemplatesRes().getTextMessageTemplates();
            view.showTemplates(textMessageTemplates);
        }
    }


    /**
     * On Folder Select
     */
    public void selectFolder(String folderId) {
        // Selecting the folder already shown does nothing, which avoids repeating the same
        // request.
        if (!selectedFolderId.equals(folderId)) {
            selectedFolderId = folderId;
            loadTemplates(selectedFolderId);
        }
    }

    /**
     * ATTACH TEMPLATE
     */

    public void attachTemplate(TextMessageTemplate textMessageTemplate, String moduleId, String objectId) {
        view.showProgress();
        String templateId = textMessageTemplate.getId();
        // The attach response, not the clicked object, is what the view's onTemplateSelected
        // receives in the handler below.
        addSubscription(TextMessageService2.getInstance().saveTextMessageTemplate(templateId, moduleId, objectId));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TextMessageTemplateResEvent event) {
        view.hideProgress();
        if (!event.isError()) {
            TextMessageTemplate textMessageTemplate = event.getTextMessageTemplateRes().getTextMessageTemplate();
            view.onTemplateSelected(textMessageTemplate);
        }
    }


    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }
}
