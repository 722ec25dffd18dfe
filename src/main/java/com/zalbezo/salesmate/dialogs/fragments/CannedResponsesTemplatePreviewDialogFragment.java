/*
 * Shows a full-screen preview of one canned-response template and returns it to the calling
 * fragment when the user confirms. The template passed in the arguments supplies the title and the
 * id. The body is then fetched through MessengerService and arrives on the event bus in onEvent.
 * onEvent fills the WebView with the first block and the list with the file and image blocks that
 * follow. The fetched template is kept in a field and is what the done action sends back through
 * the target fragment's onActivityResult, so confirming before the body loads only dismisses the
 * dialog.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.CannedResponsesTemplateFileAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.utils.DialogHelper;
import com.zalbezo.salesmate.webservices.api.MessengerService;
import com.zalbezo.salesmate.webservices.events.CannedResponsesTemplateBodyResEvent;
import com.zalbezo.salesmate.webservices.models.CannedResponsesTemplate;
import com.zalbezo.salesmate.webservices.models.messenger.MessageBlock.BlockType;
import com.zalbezo.salesmate.webservices.models.messenger.MessageBlockFileRes;
import com.zalbezo.salesmate.webservices.models.messenger.MessageBlockHtmlRes;
import com.zalbezo.salesmate.webservices.models.messenger.MessageBlockImageRes;
import com.zalbezo.salesmate.webservices.models.messenger.MessageBlockRes;
import com.zalbezo.salesmate.webservices.models.messenger.MessageBlockTextRes;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.drawable.ToolbarUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

@ToolbarConfig(titleRes = R.layout.df_canned_responses_template_preview)
public class CannedResponsesTemplatePreviewDialogFragment extends BaseDialogFragment {

    @BindView(R.id.df_canned_responses_template_preview_wv_preview)
    WebView wvTemplateText;

    @BindView(R.id.df_canned_responses_template_preview_toolbar)
    Toolbar toolbar;

    @BindView(R.id.df_canned_responses_template_preview_rv_data)
    SmartRecyclerView rvData;

    /**
     * Lists the file and image blocks that come after the first block; items are added only in
     * onEvent.
     */
    private CannedResponsesTemplateFileAdapter adapter;

    /**
     * Set from the fetched body response, not from the arguments; stays null until a load
     * succeeds, and sendResultAndDismiss sends nothing while it is null.
     */
    private CannedResponsesTemplate template = null;

    /**
     * Read from the arguments in onViewCreated, defaulting to an empty string, and sent with the
     * template id in the body request.
     */
    private String contactId;

    public CannedResponsesTemplatePreviewDialogFragment() {
    }

    /**
     * The bundle must carry the template under EXTRA_CANNED_RESPONSES_TEMPLATE and may carry
     * EXTRA_CONTACT_ID; both are read in onViewCreated.
     */
    public static CannedResponsesTemplatePreviewDialogFragment newInstance(Bundle bundle) {
        CannedResponsesTemplatePreviewDialogFragment cannedResponsesTemplatePreviewDialogFragment
                = new CannedResponsesTemplatePreviewDialogFragment();
        cannedResponsesTemplatePreviewDialogFragment.setArguments(bundle);
        return cannedResponsesTemplatePreviewDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies a translucent AppCompat theme with the normal dialog style before the dialog is
        // built.
        setStyle(androidx.fragment.app.DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Translucent);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Paints the window white and drops the window title bar; the title is shown on the bound
        // toolbar instead.
        dialog.getWindow().setBackgroundDrawableResource(R.color.white);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    public void setupToolbar(Toolbar toolbar) {
        // Toolbar styling
        toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.white));
        ToolbarUtils.tintNavigationIcon(R.color.white, toolbar);

        // Handle event
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation closes without returning a result; the state-loss variant lets
                // it dismiss even after state was saved.
                dismissAllowingStateLoss();
            }
        });

        toolbar.inflateMenu(R.menu.df_common_action_done);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.df_common_action_done) {
                    hideKeyboard();
                    // Until the alert preference is set, a confirm dialog comes first and the
                    // result is sent only if the user accepts; once it has been accepted, later
                    // taps send at once.
                    if (!AppPreferences.getInstance().isCannedResponseAlert())
                        notifyWhenLaidOut();
                    else
                        sendResultAndDismiss();
                }
                // Returning false reports the menu click as not consumed.
                return false;
            }
        });
    }

    /**
     * Shows a blocking confirm dialog with the sent-alert text. The positive answer stores the
     * preference, so the alert is skipped next time, and then sends the result. The negative
     * answer leaves the preview open.
     */
    private void notifyWhenLaidOut() {
        String message = getString(R.string.canned_response_sent_alert_message);
        DialogHelper.getInstance().showBlockingDialog(getContext(), message, new DialogHelper.ConfirmCallback() {
            @Override
            public void onPositive(DialogInterface dialog) {
                AppPreferences.getInstance().setCannedResponseAlert(true);
                sendResultAndDismiss();
            }

            @Override
            public void onNegative(DialogInterface dialog) {
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupToolbar(toolbar);

        // Must be read before loadTemplate, because the fetch request takes contactId.
        contactId = getArguments().getString("EXTRA_CONTACT_ID", "");

        // The template extra is required: its name sets the title and its id drives the body
        // fetch.
        CannedResponsesTemplate cannedResponsesTemplate = (CannedResponsesTemplate) getArguments()
                .getSerializable("EXTRA_CANNED_RESPONSES_TEMPLATE");
        String name = cannedResponsesTemplate.getName();
        toolbar.setTitle(name);

        // Deal with template data
        adapter = new CannedResponsesTemplateFileAdapter();
        rvData.setAdapter(adapter);

        loadTemplate(cannedResponsesTemplate.getId());

        wvTemplateText.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true stops the WebView from following any link, so the preview page
                // stays in place.
                return true;
            }
        });
        // Script, DOM storage, app cache and automatic image loading are enabled for the template
        // HTML.
        wvTemplateText.getSettings().setJavaScriptEnabled(true);
        wvTemplateText.getSettings().setDomStorageEnabled(true);
        wvTemplateText.getSettings().setAppCacheEnabled(true);
        wvTemplateText.getSettings().setLoadsImagesAutomatically(true);  // allow loading images automatically
        // The mixed content setting exists only from API 21; there it is set to compatibility
        // mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wvTemplateText.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * Hands the loaded template to the target fragment with RESULT_OK and the target request code,
     * then dismisses. If there is no target or the body never loaded, it only dismisses.
     */
    private void sendResultAndDismiss() {
        if (getTargetFragment() != null && template != null) {
            Intent intent = new Intent();
            intent.putExtra("EXTRA_CANNED_RESPONSES_TEMPLATE", template);
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        }
        dismissAllowingStateLoss();
    }

    private void loadTemplate(String contentId) {
        // The progress indicator shown here is hidden in onEvent on both success and error.
        showProgress();
        addSubscription(MessengerService.getInstance().fetchCannedResponsesTemplateBody(contentId, contactId));
    }

    @Override
    public boolean usesEventBus() {
        // Opts in to event-bus registration so onEvent receives the body response.
        return true;
    }

    /**
     * Runs on the main thread because it updates views and the adapter; on error only the progress
     * indicator changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CannedResponsesTemplateBodyResEvent event) {
        hideProgress();
        if (!event.isError()) {
            template = event.getCannedResponsesTemplateBodyRes().getCannedResponsesTemplate();
            List<MessageBlockRes> dataArray = template.getBlockData();
            // Only the first block is rendered, and only when it is TEXT or HTML; for any other
            // type the WebView gets an empty wrapper. For example, blocks [HTML, FILE, TEXT,
            // IMAGE] show the HTML block and list FILE and IMAGE, while the TEXT block at index 2
            // is skipped.
            if (dataArray != null && dataArray.size() > 0) {
                MessageBlockRes firstDataItem = dataArray.get(0);
                BlockType blockType = firstDataItem.getMessageType();
                String htmlContent = "";
                if (blockType == BlockType.TEXT) {
                    // Text blocks take the same HTML path as HTML blocks, so their text is
                    // rendered as markup.
                    htmlContent = ((MessageBlockTextRes) firstDataItem).getText();
                } else if (blockType == BlockType.HTML) {
                    htmlContent = ((MessageBlockHtmlRes) firstDataItem).getText();
                }
                htmlContent = wrapWithViewport(htmlContent);
                showHtml(htmlContent);
            }
            if (dataArray != null && dataArray.size() > 1) {
                // Starts at 1 so the first block is never listed; FILE and IMAGE blocks are added
                // in order and other types are dropped.
                for (int i = 1; i < dataArray.size(); i++) {
                    MessageBlockRes blockRes = dataArray.get(i);
                    BlockType blockType = blockRes.getMessageType();
                    if (blockType == BlockType.FILE) {
                        MessageBlockFileRes file = (MessageBlockFileRes) blockRes;
                        adapter.addItem(file);
                    } else if (blockType == BlockType.IMAGE) {
                        MessageBlockImageRes image = (MessageBlockImageRes) blockRes;
                        adapter.addItem(image);
                    }
                }
            }
        }
    }

    /**
     * Wraps the body in a full-width div that can scroll sideways but not vertically. It then
     * parses the result with Jsoup, which builds the html, head and body around it. A viewport
     * meta tag is added to the head so the page fits the device width at scale 1, and the whole
     * document is returned as HTML.
     */
    private String wrapWithViewport(String htmlContent) {
        String html = "<div style=\"font-weight: normal;width:100%; overflow-x:auto; overflow-y:hidden;\">" + htmlContent + "</div>";
        Document document = Jsoup.parse(html);
        Element head = document.head();
        Element meta = head.appendElement("meta");
        meta.attr("name", "viewport");
        meta.attr("content", "width=device-width, initial-scale=1.0, minimum-scale=1.0");
        return document.html();
    }


    public void showHtml(String html) {
        // Loads a blank page first so the earlier preview is replaced, then loads the new markup
        // as UTF-8 HTML with an empty base URL.
        wvTemplateText.loadUrl("about:blank");
        wvTemplateText.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
    }
}
