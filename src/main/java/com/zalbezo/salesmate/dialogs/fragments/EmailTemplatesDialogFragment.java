/*
 * Shows a full-window picker of email templates, filtered by folder and by the module the email is
 * for. Once the view exists it shows progress and requests the template folders. The folder
 * response event fills the spinner with the folders that are not system folders. Picking a folder
 * other than the current one calls loadTemplates, and that response event refills the list and
 * sets the empty state. Tapping a template opens a TemplateViewDialogFragment in insert mode,
 * targeted at this fragment with request code 6001. An OK result for that code is passed on to
 * this fragment's own target, and then the dialog closes.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.EmailTemplateAdapter;
import com.zalbezo.salesmate.adapter.EmailTemplatesFoldersSpinnerAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.webservices.api.EmailService;
import com.zalbezo.salesmate.webservices.events.EmailTemplateFolderResEvent;
import com.zalbezo.salesmate.webservices.events.EmailTemplatesResEvent;
import com.zalbezo.salesmate.webservices.models.EmailAddressContact;
import com.zalbezo.salesmate.webservices.models.EmailTemplate;
import com.zalbezo.salesmate.webservices.models.EmailTemplateFolder;
import com.zalbezo.salesmate.webservices.models.Module;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Func1;
import rx.Observable;

@ToolbarConfig(titleRes = R.layout.df_email_templates)
public class EmailTemplatesDialogFragment extends BaseDialogFragment {


    @BindView(R.id.df_email_templates_v_empty)
    RecyclerStateView emptyView;
    private EmailTemplateAdapter adapter;
    @BindView(R.id.df_email_templates_rv_data)
    SmartRecyclerView rvData;
    private EmailAddressContact emailContact;
    @BindView(R.id.df_email_templates_sp_folders)
    AppCompatSpinner spEmailTemplateFolders;
    @BindView(R.id.df_email_template_toolbar)
    Toolbar toolbar;
    private EmailTemplatesFoldersSpinnerAdapter folderSpinnerAdapter;
    /**
     * Id of the folder whose templates were last requested. The spinner listener compares against
     * it, so choosing the folder already shown does not send a second request.
     */
    private String selectedFolderId = "";


    /**
     * Packs the contact as a Serializable and the module and object ids as strings. onViewCreated,
     * getModuleIds and the template click handler read these keys back.
     */
    public static EmailTemplatesDialogFragment newInstance(String moduleId,
                                                           String objectId, EmailAddressContact emailContact) {
        EmailTemplatesDialogFragment fragment = new EmailTemplatesDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_EMAIL_ADDRESS_CONTACT", emailContact);
        bundle.putString("EXTRA_MODULE_ID", moduleId);
        bundle.putString("EXTRA_OBJECT_ID", objectId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean usesEventBus() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NORMAL with a translucent AppCompat theme. onCreateDialog then paints the window
        // white.
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Translucent);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawableResource(R.color.white);
        // A window feature has to be requested before content is set, so it is done here on the
        // freshly built dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmailTemplatesDialogFragment.this.dismissAllowingStateLoss();
            }
        });
        toolbar.setTitle(R.string.email_template_choose_email_template);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        // Kept in a field because the template click handler passes it on to
        // TemplateViewDialogFragment.
        this.emailContact = (EmailAddressContact) getArguments().getSerializable("EXTRA_EMAIL_ADDRESS_CONTACT");
        emptyView.setIconAndMessageRes(R.drawable.ic_no_template,
                R.string.df_email_templates_no_templates);

        adapter = new EmailTemplateAdapter();
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        // emptyView becomes the list's state view. The templates handler switches it between
        // NORMAL and EMPTY.
        rvData.setStateView(emptyView);
        rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).showLastDivider().build());
        rvData.setAdapter(adapter);
        folderSpinnerAdapter = new EmailTemplatesFoldersSpinnerAdapter(getContext());
        spEmailTemplateFolders.setAdapter(folderSpinnerAdapter);
        spEmailTemplateFolders.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                EmailTemplateFolder emailTemplateFolder = (EmailTemplateFolder) parent.getItemAtPosition(position);
                // A new request goes out only when the id really changes. Repeated selection
                // events for the current folder are ignored.
                if (!selectedFolderId.equals(emailTemplateFolder.getId())) {
                    selectedFolderId = emailTemplateFolder.getId();
                    loadTemplates();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Starts the folder request. Everything else here runs on the response events.
        notifyWhenLaidOut();
        adapter.setDataChangeListener(new EmailTemplateAdapter.OnTemplateClickListener() {
            @Override
            public void onItemClick(Object item, int position) {
                // Generic item clicks are cast to EmailTemplate and sent down the same path as
                // template clicks.
                onTemplateClick((EmailTemplate) item, position);
            }

            @Override
            public void onTemplateClick(EmailTemplate emailTemplate, int position) {
                // Missing module or object ids fall back to empty strings instead of null.
                TemplateViewDialogFragment fragment = TemplateViewDialogFragment.newInstance(
                        getArguments().getString("EXTRA_MODULE_ID", ""),
                        getArguments().getString("EXTRA_OBJECT_ID", ""),
                        emailContact, emailTemplate, TemplateViewDialogFragment.Mode.INSERT_MODE);
                fragment.setTitle2(emailTemplate.getName());
                // Request code 6001 is the value that onActivityResult checks for.
                fragment.setTargetFragment(EmailTemplatesDialogFragment.this, 6001);
                fragment.showDialog(getFragmentManager());

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result has to be both RESULT_OK and for code 6001. Anything else is ignored and this
        // dialog stays open.
        if (resultCode == Activity.RESULT_OK && requestCode == 6001) {
            // The result is forwarded with this fragment's own target request code, so the caller
            // sees its own code and not 6001.
            getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, data);
            dismissAllowingStateLoss();
        }
    }

    /**
     * The progress shown here is hidden by the folder handler only when the folder request fails.
     * Otherwise it stays up until a templates response arrives.
     */
    private void notifyWhenLaidOut() {
        showProgress();
        // The subscription is registered through addSubscription. The reply comes back as an
        // EmailTemplateFolderResEvent.
        addSubscription(EmailService.getInstance().getEmailTemplateFolders());
    }

    // Contact templates always apply; deal or task templates only for the matching module
    private List<Integer> getModuleIds() {
        List<Integer> moduleIds = new ArrayList<>();
        String moduleId = getArguments().getString("EXTRA_MODULE_ID", "");
        Module taskModule = AppPreferences.getInstance().getModuleByName("Task");
        Module dealModule = AppPreferences.getInstance().getModuleByName("Deal");
        Module contactModule = AppPreferences.getInstance().getModuleByName("Contact");
        // Integer.parseInt throws NumberFormatException if a module id is not a decimal integer.
        // Example: contact id "1", deal id "2" and argument "2" give [1, 2]. An argument that
        // matches neither gives [1].
        moduleIds.add(Integer.parseInt(contactModule.getId()));
        if (moduleId.equals(dealModule.getId())) {
            moduleIds.add(Integer.parseInt(dealModule.getId()));
        } else if (moduleId.equals(taskModule.getId())) {
            moduleIds.add(Integer.parseInt(taskModule.getId()));
        }
        return moduleIds;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmailTemplateFolderResEvent event) {

        // On error only the progress is hidden. The spinner keeps whatever folders it already had.
        if (!event.isError()) {
            // The source is an in-memory list, so toBlocking().first() returns at once with the
            // kept folders. If every folder is a system folder, the result is an empty list.
            List<EmailTemplateFolder> folders = (List<EmailTemplateFolder>) Observable.from(event.getRes().getEmailTemplateFolderList())
                    .filter(new Func1() {

                        public Boolean isNotSystemFolder(EmailTemplateFolder templateFolder) {
                            if (!templateFolder.isSystem()) return true;
                            return false;
                        }

                        @Override
                        public Object call(Object templateFolder) {
                            return isNotSystemFolder((EmailTemplateFolder) templateFolder);
                        }
                    }).toList().toBlocking().first();
            // The old entries are cleared first, so a repeated folder response replaces the
            // spinner contents instead of appending to them.
            folderSpinnerAdapter.clear();
            folderSpinnerAdapter.addAll(folders);
        } else {
            hideProgress();
        }


    }

    private void loadTemplates() {
        // Progress stays visible until EmailTemplatesResEvent arrives. That handler hides it on
        // success and on error alike.
        showProgress();
        List<Integer> integerList = getModuleIds();
        // Sends the selected folder id together with the module ids from getModuleIds.
        addSubscription(EmailService.getInstance().getEmailTemplates(selectedFolderId, integerList));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmailTemplatesResEvent event) {
        hideProgress();
        // On error the list and its empty state are left as they were.
        if (!event.isError()) {
            List<EmailTemplate> templates = event.getRes().getEmailTemplateList();
            // Cleared before adding, so switching folders shows only the new folder's templates.
            adapter.clear();
            adapter.addItems(templates);
            // The state is decided from the adapter count after the add. An empty response shows
            // the no-templates message.
            if (adapter.getItemCount() > 0) {
                emptyView.setState(RecyclerStateView.ViewState.NORMAL);
            } else {
                emptyView.setState(RecyclerStateView.ViewState.EMPTY);
            }

            timber.log.Timber.d("Email Template List :" + templates.size());
        }
    }


}
