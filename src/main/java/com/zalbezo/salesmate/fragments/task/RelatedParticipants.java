/*
 * Shows and edits the followers of one deal or task, chosen by the module id and object id in the
 * arguments. restoreArguments resolves the module, hides the editing controls if it cannot be
 * edited, and starts the first follower fetch. The fetch result, a FollowerResEvent, fills the
 * adapter and keeps a copy as the baseline and the teammates for saving. Saving from the toolbar
 * runs only when hasChanges finds a difference from that baseline. It sends the teammates and the
 * current contacts to the deal or task service, and the answer comes back as an UpdateDealResEvent
 * or an UpdateTaskResEvent. Every dispatch goes by the module name "Deal" or "Task", and any other
 * name does nothing.
 */
package com.zalbezo.salesmate.fragments.task;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.ParticipantsAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.AutoCompleteDialogFragment;
import com.zalbezo.salesmate.dynaform.fieldtypes.FieldDataType;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.api.DealService;
import com.zalbezo.salesmate.webservices.api.TaskWebService;
import com.zalbezo.salesmate.webservices.events.FollowerResEvent;
import com.zalbezo.salesmate.webservices.events.UpdateDealResEvent;
import com.zalbezo.salesmate.webservices.events.UpdateTaskResEvent;
import com.zalbezo.salesmate.webservices.models.FieldOption;
import com.zalbezo.salesmate.webservices.models.FieldOptionLookup;
import com.zalbezo.salesmate.webservices.models.FieldOptionsType;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.LookUpEntry;
import com.zalbezo.salesmate.webservices.models.LookupType;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.ParticipantContact;
import com.zalbezo.salesmate.webservices.models.Teammate;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.garlevia.uicomponents.annotations.InjectField;
import com.garlevia.uicomponents.annotations.MenuConfig;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.fragments.ToolbarFragment;
import com.garlevia.uicomponents.drawable.ToolbarUtils;
import com.garlevia.uicomponents.state.ErrorType;
import com.garlevia.uicomponents.views.ContentLoadErrorView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ScreenConfig(layout = R.layout.f_related_loop_in_contacts, keepAlive = true)
@MenuConfig(menuRes = R.menu.f_related_loop_in_contacts)
public class RelatedParticipants extends ErrorHandlingFragment {

    @BindView(R.id.f_related_loop_in_contacts_ll_form_container)
    LinearLayout llFormContainer;

    @BindView(R.id.f_related_loop_in_contacts_tv_name)
    AppTextView tvUserName;

    @BindView(R.id.f_related_loop_in_contacts_rv_data)
    SmartRecyclerView rvData;

    @BindView(R.id.f_related_loop_in_contacts_state_view)
    RecyclerStateView emptyView;


    private ParticipantsAdapter adapter;
    /**
     * Both come only from the arguments; objectId is the deal or task whose followers are loaded
     * and saved.
     */
    private String objectId = "", moduleId = "";
    @InjectField
    private List<Teammate> teammates;

    @InjectField
    private List<ParticipantContact> savedParticipants;
    @InjectField
    private boolean participantsLoaded = false;

    private Module contactModule;
    final String contactName = "contact";
    private Module currentModule;
    /**
     * A copy of the loaded list, taken before the user can edit it, so hasChanges compares against
     * the server state. It stays null until a load succeeds.
     */
    private List<ParticipantContact> originalParticipants;

    public static RelatedParticipants newInstance(String moduleId, String objectId) {
        RelatedParticipants fragment = new RelatedParticipants();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_OBJECT_ID", objectId);
        bundle.putString("EXTRA_MODULE_ID", moduleId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be set before showTextTab and restoreArguments read its singular name.
        contactModule = AppPreferences.getInstance().getModuleByName("Contact");
        formFields = new ArrayList<>();
        formFields.add(showTextTab());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Builds the same contact lookup field as ParticipantsFragment does: an autocomplete over
     * "/lookups/contacts" using "q", with "name" as the title and "email" as the description.
     */
    private FormField showTextTab() {
        FormField contactFormField = new FormField();
        contactFormField.setFieldName("contact");
        contactFormField.setId("1002");
        contactFormField.setIsRequired(true);
        contactFormField.setDataType(FieldDataType.LOOKUP);
        contactFormField.setGroupName("Team Mates");
        contactFormField.setGroupSortOrder(1);
        contactFormField.setSortOrder(0);
        contactFormField.setDisplayName(contactModule.getSingularName());

        FieldOption fieldOption = new FieldOption();
        fieldOption.setFieldOptionsType(FieldOptionsType.LOOK_UP);
        FieldOptionLookup fieldOptionLookup = new FieldOptionLookup();
        fieldOptionLookup.setLookupType(LookupType.AUTO_COMPLETE);
        fieldOptionLookup.setQueryParam("q");
        fieldOptionLookup.setUrl("/lookups/contacts");
        List<String> titleList = new ArrayList<>();
        titleList.add("name");
        fieldOptionLookup.setTitle(new java.util.ArrayList<>(titleList));
        List<String> descList = new ArrayList<>();
        descList.add("email");
        fieldOptionLookup.setDesc(new java.util.ArrayList<>(descList));
        fieldOption.setFieldOptionLookup(fieldOptionLookup);
        contactFormField.setFieldOptions(fieldOption);
        return contactFormField;
    }

    private List<FormField> formFields;

    @Override
    public void onPause() {
        // Keeps the picks that restoreArguments adds back after a rebuild with saved state.
        savedParticipants = adapter.getItems();
        super.onPause();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    /*
     * Loads the followers of the current deal or task
     * */
    private void hideAttachmentPanel() {
        // Dispatches on the module name; for any name other than "Deal" or "Task" nothing is
        // fetched and the list stays empty.
        switch (currentModule.getModuleName()) {
            case "Deal":
                showAttachmentPanel();
                break;
            case "Task":
                loadTaskFollowers();
                break;
        }
    }

    /*
     * Loads the deal followers from the server
     * */
    private void showAttachmentPanel() {
        // When offline, shows a retry error that calls this method again; otherwise the answer
        // comes back as a FollowerResEvent.
        if (!isNetworkConnected()) {
            showErrorWithRetry(new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    showAttachmentPanel();
                }
            }, ErrorType.INTERNET_NOT_AVAILABLE);
            return;
        }
        showLoading();
        addSubscription(DealService.getInstance().loadFollowerList(objectId));
    }


    private void saveChanges() {
        // Uses the same module-name dispatch as the load, so a module that is neither "Deal" nor
        // "Task" saves nothing.
        switch (currentModule.getModuleName()) {
            case "Deal":
                updateDealFollowers();
                break;
            case "Task":
                updateTaskFollowers();
                break;
        }
    }

    /*==============================================================================================
    ------------------------------------ LOAD TASK FOLLOWERS ---------------------------------------
    ==============================================================================================*/

    private void loadTaskFollowers() {
        // Same pattern as the deal fetch, but asks the task service for the followers of objectId.
        if (!isNetworkConnected()) {
            showErrorWithRetry(new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    loadTaskFollowers();
                }
            }, ErrorType.INTERNET_NOT_AVAILABLE);
            return;
        }
        showLoading();
        addSubscription(TaskWebService.getInstance().fetchFollowersById(objectId));
    }

    @SuppressWarnings("UnusedDeclaration")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FollowerResEvent res) {
        // One handler for both the deal and task fetches, since both answer with a
        // FollowerResEvent.
        showContent();
        if (!res.isError()) {
            participantsLoaded = true;
            List<ParticipantContact> participantList = res.getFollowerRes().getParticipantContactList();
            // Copied so that later edits to the adapter's list do not move the baseline that
            // hasChanges compares against.
            originalParticipants = new ArrayList<>(participantList);
            teammates = res.getFollowerRes().getTeammateList();
            // Appends without clearing, so items already in the adapter, such as picks added back
            // after a rebuild, stay in the list.
            adapter.addItems(participantList);
        } else {
            showRestEventError(res, new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    // The retry re-dispatches by module name, so it runs the deal or task fetch
                    // that failed.
                    hideAttachmentPanel();
                }
            });
        }
    }

    /*==============================================================================================
    ------------------------------------- UPDATE DEAL FOLLOWERS ------------------------------------
    ==============================================================================================*/

    private void updateDealFollowers() {
        // When offline, shows an error with no retry; the user can tap save again.
        if (!isNetworkConnected()) {
            showInternetNotAvailableError();
            return;
        }
        // Sends an empty JSON object, so only the teammates and the contact list carry data.
        JsonObject formFieldJson = new JsonObject();
        List<ParticipantContact> participantContactList = adapter.getItems();
        // The progress shown here is hidden when the matching UpdateDealResEvent arrives.
        showProgress();
        addSubscription(DealService.getInstance().updateDeal(
                objectId, formFieldJson, teammates, participantContactList
        ));
    }

    @SuppressWarnings("UnusedDeclaration")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateDealResEvent res) {
        hideProgress();
        if (!res.isError()) {
            // On success, shows the saved message in a snackbar whose action goes back, but only
            // while the fragment is visible, so a tap after leaving does nothing.
            showErrorSnackbar(getString(R.string.f_related_loopin_contacts_loop_in_contact_saved), new ContentLoadErrorView.ActionCallback() {
                @Override
                public void onAction() {
                    if (isVisible())
                        getActivity().onBackPressed();
                }
            });
        } else {
            showRestEvent(res);
        }
    }

    /*==============================================================================================
    ------------------------------------- UPDATE TASK FOLLOWERS ------------------------------------
    ==============================================================================================*/

    private void updateTaskFollowers() {
        // Mirrors updateDealFollowers, but for the task service; its answer is an
        // UpdateTaskResEvent.
        if (!isNetworkConnected()) {
            showInternetNotAvailableError();
            return;
        }
        JsonObject formFieldJson = new JsonObject();
        List<ParticipantContact> participantContactList = adapter.getItems();
        showProgress();
        addSubscription(TaskWebService.getInstance().updateTaskFollowers(
                objectId, formFieldJson, teammates, participantContactList
        ));
    }

    @SuppressWarnings("UnusedDeclaration")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateTaskResEvent res) {
        // Same outcome as the deal handler: the saved message with a back action on success, or
        // the REST error otherwise.
        hideProgress();
        if (!res.isError()) {
            showErrorSnackbar(getString(R.string.f_related_loopin_contacts_loop_in_contact_saved), new ContentLoadErrorView.ActionCallback() {
                @Override
                public void onAction() {
                    if (isVisible())
                        getActivity().onBackPressed();
                }
            });
        } else {
            showRestEvent(res);
        }
    }

    @Override
    public void restoreArguments(Bundle savedInstanceState) {
        // ADJUST_PAN moves the window up so the focused field stays visible while the keyboard is
        // open, without resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        tvUserName.setHint(getResources()
                .getString(R.string.f_loop_in_contact_tap_to_search, contactModule.getSingularName().toLowerCase()));

        objectId = getArguments().getString("EXTRA_OBJECT_ID", "");
        moduleId = getArguments().getString("EXTRA_MODULE_ID", "");
        // Everything below depends on this module; its isCanEdit flag controls the save item, the
        // search form and the adapter.
        currentModule = AppPreferences.getInstance().getModuleById(moduleId);
        // Read-only modules lose both the save item and the search form, so the list can only be
        // viewed.
        if (!currentModule.isCanEdit()) {
            setSaveMenuVisible(false);
            llFormContainer.setVisibility(View.GONE);
        }
        // The adapter is given the edit flag as well as the context; what it does with that flag
        // is decided inside ParticipantsAdapter.
        adapter = new ParticipantsAdapter(getContext(), currentModule.isCanEdit());
        emptyView.setIconAndMessageRes(R.drawable.ic_icon_participants, R.string.f_loop_in_no_looped_in_contacts);

        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        int color = ContextCompat.getColor(getContext(), R.color.app_divider_color);
        rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).color(color).showLastDivider().build());
        rvData.setStateView(emptyView);
        // Starts empty; the listener below switches to NORMAL as soon as the adapter holds any
        // item.
        rvData.setState(SmartRecyclerView.State2.EMPTY);
        adapter.setDataChangeListener(new MultiItemTypeAdapter.DataChangeListener<ParticipantContact>() {
            @Override
            public void onDataChanged(MultiItemTypeAdapter<ParticipantContact> adapter) {
                if (adapter.getItemCount() > 0)
                    rvData.setState(SmartRecyclerView.State2.NORMAL);
                else
                    rvData.setState(SmartRecyclerView.State2.EMPTY);
            }
        });
        // Picks kept in onPause come back only when the view is rebuilt with saved state.
        if (savedInstanceState != null) {
            adapter.addItems(savedParticipants);
        }
        rvData.setAdapter(adapter);
        // Once a load has succeeded, a rebuilt view does not fetch again, so the list it shows is
        // the one that was restored.
        if (!participantsLoaded) {
            hideAttachmentPanel();
        }
    }


    @Override
    public void loadData() {
        // Save compares a copy of the current list with the loaded baseline: a changed list is
        // sent to the server, and an unchanged one just leaves the screen.
        setMenuItemListener(new ToolbarFragment.MenuItemListener() {
            @Override
            public void onMenuItemSelected(MenuItem menuItem, View view) {
                if (menuItem.getItemId() == R.id.f_related_loopin_contacts_menu_save) {
                    List<ParticipantContact> newParticipants = new ArrayList<>(adapter.getItems());
                    boolean dirty = hasChanges(originalParticipants, newParticipants);
                    if (dirty) {
                        saveChanges();
                        timber.log.Timber.w("list is dirty");
                    } else {
                        getMainActivity().onBackPressed();
                        timber.log.Timber.w("list is not dirty");
                    }
                }
            }
        });
        tvUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AutoCompleteDialogFragment dialog = AutoCompleteDialogFragment.newInstance(showTextTab());
                dialog.setSelectionListener(new AutoCompleteDialogFragment.LookupSelectionListener() {
                    @Override
                    public void onEntrySelected(LookUpEntry lookUpEntry, String selectionName) {
                        // An entry whose id is "-1" adds nothing, but the dialog is still
                        // dismissed.
                        if (!lookUpEntry.getId().equals("-1")) {
                            ValueField contact = ValueField.create(lookUpEntry.getId(), lookUpEntry.getTitle());
                            addParticipant(contact);
                        }
                        dialog.dismissAllowingStateLoss();
                    }
                });
                dialog.showDialog(getChildFragmentManager());
            }
        });
    }

    /*
     * If the size of the current list differs from the og list
     * then there was some change.
     * 1. Either some participant was removed
     * 2. Or new participant was added
     * */
    private boolean hasChanges(List<ParticipantContact> ogList, List<ParticipantContact> newList) {
        // With no baseline the list counts as changed if it has any item. Otherwise, for example,
        // [A,B] against [B,A] is unchanged because order is ignored, while [A,B] against [A,C] is
        // changed because B is missing. Matching uses ParticipantContact.equals through contains,
        // and only the original entries are looked up, so [A,A] against [A,B] counts as unchanged.
        if (ogList == null) return !newList.isEmpty();
        int ogSize = ogList.size();
        int newSize = newList.size();
        if (ogSize != newSize) return true;
        for (int i = 0; i < ogSize; i++) {
            ParticipantContact ogObj = ogList.get(i);
            if (!newList.contains(ogObj)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Turns the lookup's id and value into a ParticipantContact and appends it to the adapter.
     */
    private void addParticipant(ValueField contact) {
        String id = contact.getId();
        String title = contact.getValue();
        adapter.addItem(new ParticipantContact(id, title));
    }

    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        setTitleRes(R.string.f_related_loopin_contacts_title);
        ToolbarUtils.tintNavigationIcon(R.color.white, toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Read by onPrepareOptionsMenu; setSaveMenuVisible is the only method here that changes it.
     */
    boolean saveMenuVisible = true;

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Stops at the first item with the save id; all other items keep their visibility.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            if (menuItem.getItemId() == R.id.f_related_loopin_contacts_menu_save) {
                menuItem.setVisible(saveMenuVisible);
                break;
            }
        }
        super.onPrepareOptionsMenu(menu);
    }


    /**
     * invalidateOptionsMenu makes Android prepare the menu again, so the new flag takes effect
     * through onPrepareOptionsMenu.
     */
    public void setSaveMenuVisible(boolean visible) {
        saveMenuVisible = visible;
        getActivity().invalidateOptionsMenu();
    }
}
