/*
 * Shows an email template as HTML in a WebView, optionally lets the user pick a recipient contact,
 * and hands the rendered result back to the target fragment. onViewCreated renders the raw
 * template body at once, then asks EmailService for a preview. Responses arrive as event-bus
 * events handled on the main thread, which re-render the WebView and update the shared fields
 * content, insertedTemplate and templateInserted. Picking a contact from the autocomplete starts a
 * contact-specific preview. The toolbar's add action sends whatever is in content back through
 * onActivityResult before dismissing.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.EmailAddressAutoCompleteAdapter;
import com.zalbezo.salesmate.analytics.AnalyticsEvent;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.webservices.api.EmailService;
import com.zalbezo.salesmate.webservices.events.EmailAddressContactResEvent;
import com.zalbezo.salesmate.webservices.events.EmailTemplatePreviewResEvent;
import com.zalbezo.salesmate.webservices.models.EmailAddressContact;
import com.zalbezo.salesmate.webservices.models.EmailTemplate;
import com.zalbezo.salesmate.webservices.models.Module;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.drawable.ToolbarUtils;

import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ToolbarConfig(titleRes = R.layout.df_template_view)
public class TemplateViewDialogFragment extends BaseDialogFragment {

    @BindView(R.id.df_template_view_toolbar)
    Toolbar toolbar;
    @BindView(R.id.df_template_view_tv_to)
    AppCompatAutoCompleteTextView tvTo;

    @BindView(R.id.df_template_view_wv_preview)
    WebView wvTemplateText;
    /**
     * Two request ids tag outgoing preview requests so the shared EmailTemplatePreviewResEvent
     * handler can tell a contact-specific preview (insertRequestId) from the plain one
     * (templateRequestId).
     */
    private static final String templateRequestId = UUID.randomUUID().toString();
    private static final String insertRequestId = UUID.randomUUID().toString();
    private EmailTemplate template;
    private EmailAddressContact selectedContact;
    private EmailAddressAutoCompleteAdapter contactAdapter;
    /**
     * Becomes true only after a preview requested with insertRequestId succeeds; nothing sets it
     * back to false.
     */
    private boolean templateInserted = false;
    private EmailTemplate insertedTemplate;
    /**
     * Last HTML passed to renderHtml. It starts empty, and notifyWhenLaidOut only sends a result
     * when it is non-empty.
     */
    private String content = "";
    private Mode mode;

    /**
     * Packs all inputs into the arguments bundle under the same keys that onViewCreated,
     * requestPreviewForContact and notifyWhenLaidOut read back. contact may be null, in which case
     * no recipient is prefilled.
     */
    public static TemplateViewDialogFragment newInstance(String moduleId,
                                                         String objectId,
                                                         EmailAddressContact contact,
                                                         EmailTemplate emailTemplate,
                                                         Mode mode) {
        TemplateViewDialogFragment fragment = new TemplateViewDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_EMAIL_TEMPLATE", emailTemplate);
        args.putString("EXTRA_MODULE_ID", moduleId);
        args.putString("EXTRA_OBJECT_ID", objectId);
        args.putSerializable("EXTRA_EMAIL_ADDRESS_CONTACT", contact);
        args.putSerializable("EXTRA_MODE", mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean usesEventBus() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Normal style with a translucent AppCompat theme; onCreateDialog then paints the window
        // background white.
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Translucent);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawableResource(R.color.white);
        // Removing the title bar leaves the toolbar set up in setupToolbar as the only header.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    public void setupToolbar(Toolbar toolbar) {
        toolbar.setTitle(getString(R.string.df_template_view_preview_title));
        toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.white));
        ToolbarUtils.tintNavigationIcon(R.color.white, toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        toolbar.inflateMenu(R.menu.df_template_preview);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The add action sends the current content to the target and closes; returning
                // false leaves the click unconsumed.
                if (item.getItemId() == R.id.df_template_view_add_template) {
                    hideKeyboard();
                    notifyWhenLaidOut();
                }
                return false;
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupToolbar(toolbar);


        template = (EmailTemplate) getArguments().getSerializable("EXTRA_EMAIL_TEMPLATE");
        EmailAddressContact contact = (EmailAddressContact) getArguments().getSerializable("EXTRA_EMAIL_ADDRESS_CONTACT");
        mode = (Mode) getArguments().getSerializable("EXTRA_MODE");

        // mode must be non-null, because a switch on a null enum throws NullPointerException. Only
        // INSERT_MODE shows the recipient field.
        switch (mode) {
            case INSERT_MODE:
                tvTo.setVisibility(View.VISIBLE);
                break;
            case VIEW_MODE:
                tvTo.setVisibility(View.GONE);
                break;
        }

        // Shows the unmerged template body right away, so content already holds that body before
        // any preview arrives.
        renderHtml(template.getBody());

        Module contactModule = AppPreferences.getInstance().getModuleByName("Contact");
        tvTo.setHint(getString(R.string.df_template_view_tv_to_hint, contactModule.getSingularName()));

        // With a contact given, its address is first looked up through the suggestions service,
        // and the EmailAddressContactResEvent handler then chooses which preview to request.
        // Without a contact, the plain preview by template id is requested directly.
        if (contact != null) {
            tvTo.setText(contact.getName());
            tvTo.setSelection(contact.getName().length());
            selectedContact = contact;
            fetchContactsByAddress(contact.getAddress());
        } else {
            requestTemplatePreview(template.getId());
        }

        contactAdapter = new EmailAddressAutoCompleteAdapter(getContext());
        contactAdapter.setExcludeUsers(true);
        tvTo.setAdapter(contactAdapter);

        // Choosing a suggestion records it as the recipient and requests a preview merged for that
        // contact's id.
        tvTo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EmailAddressContact currentSelectedContact = (EmailAddressContact) parent.getItemAtPosition(position);
                selectedContact = currentSelectedContact;
                requestPreviewForContact(template.getId(), currentSelectedContact.getId());
            }
        });

        tvTo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A field holding only whitespace drops the recipient, so a later add sends a null
                // contact extra.
                if (editable.toString().trim().equals("")) {
                    selectedContact = null;
                }
            }
        });

        // Prevent WebView Redirection on Click
        wvTemplateText.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true for every request means no clicked URL of any kind is loaded, so
                // the rendered template stays in place.
                return true;
            }
        });

        wvTemplateText.getSettings().setJavaScriptEnabled(true);
        wvTemplateText.getSettings().setDomStorageEnabled(true);
        wvTemplateText.getSettings().setAppCacheEnabled(true);
        wvTemplateText.getSettings().setLoadsImagesAutomatically(true);
        // The mixed-content setting only exists from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wvTemplateText.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

    }

    /**
     * Dismisses in every case; with null or empty content it closes without telling the target.
     * Example: after a picked contact's preview arrives, the intent carries that contact, the
     * merged HTML, the returned template and EXTRA_EMAIL_TEMPLATE_INSERTED=true. If add is tapped
     * before any preview returns, content is the raw body, the template extra is null and the flag
     * is false. A target fragment must have been set, since getTargetFragment() is used without a
     * check.
     */
    private void notifyWhenLaidOut() {
        if (content != null && !content.equals("")) {
            Intent intent = new Intent();
            intent.putExtra("EXTRA_EMAIL_ADDRESS_CONTACT", selectedContact);
            intent.putExtra("EXTRA_EMAIL_CONTENT", content);
            intent.putExtra("EXTRA_EMAIL_TEMPLATE", insertedTemplate);
            intent.putExtra("EXTRA_EMAIL_TEMPLATE_INSERTED", templateInserted);
            intent.putExtra("EXTRA_MODULE_ID", getArguments().getString("EXTRA_MODULE_ID", ""));
            intent.putExtra("EXTRA_OBJECT_ID", getArguments().getString("EXTRA_OBJECT_ID", ""));
            registerFragment(this, AnalyticsEvent.INSERT_TEMPLATE);
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK,
                    intent);
        }
        dismissAllowingStateLoss();
    }

    /**
     * The result comes back through onEvent(EmailAddressContactResEvent).
     */
    private void fetchContactsByAddress(String address) {
        addSubscription(EmailService.getInstance().getContactSuggestions(address));
    }

    /**
     * Falls back to the Contact module when no module id was passed. Example: moduleId "" and
     * contactId "c1" send the Contact module's id with objectId "c1". Otherwise the passed module
     * and object ids are kept, and contactId goes alongside them.
     */
    private void requestPreviewForContact(String templateId, String contactId) {
        showProgress();
        String moduleId = getArguments().getString("EXTRA_MODULE_ID", "");
        String objectId = getArguments().getString("EXTRA_OBJECT_ID", "");

        // Without a module, preview against the chosen contact
        if (moduleId.equals("")) {
            moduleId = AppPreferences.getInstance().getModuleByName("Contact").getId();
            objectId = contactId;
        }

        addSubscription(EmailService.getInstance().getEmailTemplatePreview(insertRequestId, templateId, contactId, moduleId, objectId));
    }

    /**
     * Plain preview keyed only by template id and tagged with templateRequestId, so a success here
     * never sets templateInserted.
     */
    private void requestTemplatePreview(String templateId) {
        showProgress();
        addSubscription(EmailService.getInstance().getEmailTemplatePreviewByUuid(templateRequestId, templateId));
    }

    /**
     * Runs on the main thread, so the WebView can be updated directly. On error, only the progress
     * indicator is hidden and the shown HTML stays as it was. On success, the returned template
     * from either request is kept as insertedTemplate and its body re-rendered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmailTemplatePreviewResEvent event) {
        hideProgress();
        if (!event.isError()) {
            if (event.getUuid().equals(insertRequestId)) {
                templateInserted = true;
            }
            insertedTemplate = event.getRes().getEmailTemplate();
            renderHtml(event.getRes().getEmailTemplate().getBody());
        }
    }

    /**
     * Stores the HTML in content before loading it, since that field is what notifyWhenLaidOut
     * sends back. The about:blank load clears the previous page first.
     */
    public void renderHtml(String html) {
        this.content = html;
        wvTemplateText.loadUrl("about:blank");
        wvTemplateText.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
    }

    /**
     * Answer to fetchContactsByAddress. The first match supplies the recipient id for a
     * contact-specific preview, and an empty list falls back to the plain preview. On error
     * nothing is requested, so the view keeps the raw body.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmailAddressContactResEvent event) {
        hideProgress();
        if (!event.isError()) {
            List<EmailAddressContact> res = event.getEmailAddressContacts();
            if (res.size() > 0) {
                requestPreviewForContact(template.getId(), res.get(0).getId());
            } else {
                requestTemplatePreview(template.getId());
            }
        }
    }

    /**
     * VIEW_MODE hides the recipient field and INSERT_MODE shows it; the add action is in the menu
     * in both modes.
     */
    public enum Mode {
        VIEW_MODE, INSERT_MODE
    }

}
