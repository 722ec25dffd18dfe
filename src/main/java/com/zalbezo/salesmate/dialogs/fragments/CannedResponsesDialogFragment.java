/*
 * Shows a full-window dialog that lists canned-response templates by folder and lets the user
 * search them and pick one. When the view is created it builds the toolbar title, sets up the list
 * and requests the folders. The folder event puts a Recently Used entry first and selects it,
 * which requests that folder's templates, and the template event fills the adapter. The title
 * opens CannedResponsesFoldersBottomSheet, whose pick returns through onActivityResult with code
 * 6002. A tapped template opens CannedResponsesTemplatePreviewDialogFragment, whose OK result with
 * code 6001 is passed on to this dialog's own target before it closes.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.CannedResponsesTemplateAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.ModuleSearchView;
import com.zalbezo.salesmate.views.ThrottledClickListener;
import com.zalbezo.salesmate.views.ToolbarDropdownView;
import com.zalbezo.salesmate.webservices.api.MessengerService;
import com.zalbezo.salesmate.webservices.events.CannedResponsesFolderResEvent;
import com.zalbezo.salesmate.webservices.events.CannedResponsesTemplateResEvent;
import com.zalbezo.salesmate.webservices.models.CannedResponsesFolder;
import com.zalbezo.salesmate.webservices.models.CannedResponsesTemplate;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

@ToolbarConfig(titleRes = R.layout.df_canned_responses)
public class CannedResponsesDialogFragment extends BaseDialogFragment {

    @BindView(R.id.df_canned_responses_rv_data)
    SmartRecyclerView rvData;

    @BindView(R.id.df_canned_responses_v_empty)
    RecyclerStateView emptyView;

    @BindView(R.id.df_canned_responses_toolbar)
    Toolbar toolbar;

    @BindView(R.id.df_canned_responses_v_search)
    ModuleSearchView searchView;

    private CannedResponsesTemplateAdapter templateAdapter;

    /**
     * Created in notifyWhenLaidOut; bindListeners and selectFolder both use it, so that method has
     * to run first.
     */
    private ToolbarDropdownView titleView;

    /**
     * Set by the folder event, with Archived removed and Recently Used first; until then it is
     * null, which keeps the folder picker from opening.
     */
    private List<CannedResponsesFolder> folders;

    /**
     * Becomes the Recently Used entry once the folders arrive; onActivityResult reads its id,
     * which depends on it being set before the picker can open.
     */
    private CannedResponsesFolder selectedFolder;

    /**
     * Becomes an empty string when the arguments lack it, and is passed on to the template
     * preview.
     */
    private String contactId;

    /**
     * The unfiltered templates of the selected folder; search filters this list, not the adapter's
     * current items, and clearing the search restores it.
     */
    private List<CannedResponsesTemplate> templates;

    public static CannedResponsesDialogFragment newInstance(Bundle args) {
        CannedResponsesDialogFragment dialogFragment = new CannedResponsesDialogFragment();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public boolean usesEventBus() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Translucent);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawableResource(R.color.white);
        // A window feature has to be requested before the dialog's content is set, so it is done
        // here rather than after the view exists.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * Adds the dropdown title view to the toolbar and makes the back arrow close the dialog with
     * dismissAllowingStateLoss, so closing still works after state has been saved.
     */
    private void notifyWhenLaidOut() {
        titleView = new ToolbarDropdownView(getContext());
        titleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView.getTitle().setText("Canned responses");
        toolbar.addView(titleView);
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Has to come before bindListeners, which attaches the folder-picker click listener to
        // titleView.
        notifyWhenLaidOut();
        this.contactId = getArguments().getString("EXTRA_CONTACT_ID", "");
        emptyView.setIconAndMessageRes(R.drawable.ic_no_template, R.string.df_email_templates_no_templates);
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        rvData.setStateView(emptyView);
        int dividerColor = ContextCompat.getColor(getContext(), R.color.app_divider_color);
        // showLastDivider also draws a divider under the final row.
        rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).color(dividerColor).showLastDivider().build());
        templateAdapter = new CannedResponsesTemplateAdapter();
        rvData.setAdapter(templateAdapter);
        loadFolders();
        bindListeners();
    }

    private void bindListeners() {
        templateAdapter.setDelegateManager(new OnItemClickListener<CannedResponsesTemplate>() {
            @Override
            public void onItemClick(CannedResponsesTemplate data, int position) {
                onTemplateClick(data, position);
            }

            public void onTemplateClick(CannedResponsesTemplate template, int position) {
                openTemplatePreview(template);
            }
        });
        titleView.getTitle().setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                showFolderPicker();
            }
        });
        searchView.setOnTextChangeListener(new ModuleSearchView.TextChangeListener() {
            @Override
            public void onSearchTextChanged(ModuleSearchView view, String query) {
                // Before the first template response there is nothing to filter, so typing does
                // nothing. Each change rebuilds the adapter from the full list, and if nothing
                // matches the adapter is just cleared.
                if (templates != null) {
                    List<CannedResponsesTemplate> cannedResponsesTemplates = filterTemplates(templates, query);
                    templateAdapter.clear();
                    if (cannedResponsesTemplates.size() > 0) {
                        templateAdapter.addItems(cannedResponsesTemplates);
                    }
                }
            }

            @Override
            public void onSearchCleared(ModuleSearchView view) {
                // Clearing the search brings back the whole list of the selected folder.
                templateAdapter.clear();
                templateAdapter.addItems(templates);
                templateAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Keeps the templates whose name contains the query, ignoring case; a template with no name
     * never matches. toBlocking().first() runs the chain on the calling thread, so the collected
     * list is ready when the method returns. Example: query "fol" keeps "Follow up" and "Folder
     * intro" but drops "Pricing".
     */
    private List<CannedResponsesTemplate> filterTemplates(List<CannedResponsesTemplate> cannedResponsesTemplates, final String query) {
        return Observable.from(cannedResponsesTemplates).filter(new rx.functions.Func1<CannedResponsesTemplate, Boolean>() {
            @Override
            public Boolean call(CannedResponsesTemplate cannedResponsesTemplate) {
                String name = cannedResponsesTemplate.getName();
                if (name != null && name.toLowerCase().contains(query.toLowerCase())) {
                    return true;
                }
                return false;
            }
        }).toList().toBlocking().first();
    }

    /**
     * Does nothing until the folders have loaded. The list and the current folder go to the bottom
     * sheet, which reports the pick back through onActivityResult with request code 6002.
     */
    private void showFolderPicker() {
        if (folders != null) {
            Bundle args = new Bundle();
            args.putSerializable("EXTRA_FOLDERS", (Serializable) folders);
            args.putSerializable("EXTRA_SELECT_FOLDER", selectedFolder);
            CannedResponsesFoldersBottomSheet foldersBottomSheet = CannedResponsesFoldersBottomSheet.newInstance(args);
            foldersBottomSheet.setTargetFragment(this, 6002);
            foldersBottomSheet.showSheet(getFragmentManager());
        }
    }

    /**
     * The preview gets the template and the contact id; its result comes back with request code
     * 6001.
     */
    private void openTemplatePreview(CannedResponsesTemplate template) {
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_CANNED_RESPONSES_TEMPLATE", template);
        args.putString("EXTRA_CONTACT_ID", contactId);
        CannedResponsesTemplatePreviewDialogFragment dialogFragment = CannedResponsesTemplatePreviewDialogFragment.newInstance(args);
        dialogFragment.setTargetFragment(this, 6001);
        dialogFragment.showDialog(getFragmentManager());
    }

    /**
     * The progress indicator is hidden again in the folder event, whether the request succeeded or
     * failed.
     */
    private void loadFolders() {
        showProgress();
        addSubscription(MessengerService.getInstance().fetchCannedResponsesFolders());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CannedResponsesFolderResEvent event) {
        hideProgress();
        // On error folders keeps its previous value, so after a failed first load the picker stays
        // closed.
        if (!event.isError()) {
            folders = event.getCannedResponsesFolderRes().getCannedResponsesFolders();
            if (folders == null) {
                folders = new ArrayList<>();
            }
            // Removes every folder whose name is exactly Archived. Example: [General, Archived,
            // Sales] becomes [General, Sales], and after the next step [Recently Used, General,
            // Sales].
            folders = Observable.from(folders).filter(new rx.functions.Func1<CannedResponsesFolder, Boolean>() {
                @Override
                public Boolean call(CannedResponsesFolder folder) {
                    return folder.getName().equals("Archived") ? false : true;
                }
            }).toList().toBlocking().first();
            // Recently Used is built here rather than fetched, with an empty id and count 0;
            // selectFolder sends that id in the template request and leaves the count out of its
            // title.
            CannedResponsesFolder recentlyUsedFolder = new CannedResponsesFolder();
            recentlyUsedFolder.setId("");
            recentlyUsedFolder.setName("Recently Used");
            recentlyUsedFolder.setCount(0);
            folders.add(0, recentlyUsedFolder);
            selectedFolder = folders.get(0);
            selectFolder(selectedFolder);
        }
    }

    /**
     * The title is the name followed by the count in parentheses, so Sales with count 12 gives
     * Sales (12); only an entry whose id equals the empty string keeps its bare name. The method
     * then shows progress and requests that folder's templates, which come back as the template
     * event.
     */
    private void selectFolder(CannedResponsesFolder folder) {
        String folderId = folder.getId();
        String folderName = folder.getName();
        int folderCount = folder.getCount();
        String title = folderName;
        if (!folderId.equals("")) {
            title = folderName + " (" + folderCount + ")";
        }
        this.titleView.getTitle().setText(title);
        showProgress();
        addSubscription(MessengerService.getInstance().fetchCannedResponsesTemplates(folderId));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CannedResponsesTemplateResEvent event) {
        hideProgress();
        if (!event.isError()) {
            // Stores the full list for search and replaces the adapter contents; search text that
            // is still typed is not applied again here.
            this.templates = event.getCannedResponsesTemplateRes().getCannedResponsesTemplates();
            templateAdapter.clear();
            templateAdapter.addItems(templates);
            updateEmptyState();
        }
    }

    /**
     * Switches the list between its empty-state view and the normal display, based on the
     * adapter's item count.
     */
    private void updateEmptyState() {
        if (templateAdapter.getItemCount() == 0) {
            rvData.setState(SmartRecyclerView.State2.EMPTY);
        } else {
            rvData.setState(SmartRecyclerView.State2.NORMAL);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than OK are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            // A chosen template is passed up to the fragment that opened this dialog, under the
            // request code it was given, and then this dialog closes as well.
            if (requestCode == 6001) {
                if (getTargetFragment() != null) {
                    getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, data);
                }
                dismissAllowingStateLoss();
            } else if (requestCode == 6002) {
                // The folder is reloaded only when its id differs from the current one, so picking
                // the same folder again keeps the list on screen; selectedFolder is replaced in
                // both cases.
                CannedResponsesFolder selectFolder = (CannedResponsesFolder) data.getSerializableExtra("EXTRA_SELECT_FOLDER");
                String previousFolderId = selectedFolder.getId();
                selectedFolder = selectFolder;
                if (!previousFolderId.equals(selectedFolder.getId())) {
                    selectFolder(selectedFolder);
                }
            }
        }
    }

}
