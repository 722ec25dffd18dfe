/*
 * Lets the user build a list of contacts for a task or deal. The four factory methods put a Mode
 * and, except for clone, an OpenMode into the arguments. restoreArguments then builds a fresh
 * adapter, wires its empty state and seeds it, and loadData hooks the name field to an
 * autocomplete lookup dialog. In EDIT mode the current followers are fetched once from the task or
 * deal service and come back as a FollowerResEvent on the main thread, which replaces the list.
 * Picks survive a rebuilt view because onPause copies them out and restoreArguments adds them
 * back. module must be set in onCreateView before the later steps read it.
 */
package com.zalbezo.salesmate.fragments.task;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.ParticipantsAdapter;
import com.zalbezo.salesmate.core.App;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.AutoCompleteDialogFragment;
import com.zalbezo.salesmate.dynaform.fieldtypes.FieldDataType;
import com.zalbezo.salesmate.fragments.ErrorDelegateFragment;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.api.DealService;
import com.zalbezo.salesmate.webservices.api.TaskWebService;
import com.zalbezo.salesmate.webservices.events.FollowerResEvent;
import com.zalbezo.salesmate.webservices.models.FieldOption;
import com.zalbezo.salesmate.webservices.models.FieldOptionLookup;
import com.zalbezo.salesmate.webservices.models.FieldOptionsType;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.LookUpEntry;
import com.zalbezo.salesmate.webservices.models.LookupType;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.ParticipantContact;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.state.ErrorType;
import com.garlevia.uicomponents.views.ContentLoadErrorView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen for choosing contacts to loop in. Picks are held in the adapter, and callers read the
 * current list through getParticipants.
 */
@ScreenConfig(layout = R.layout.f_loop_in_contacts, keepAlive = true)
public class ParticipantsFragment extends ErrorDelegateFragment {

    /**
     * In EDIT mode, picks which service and which stored id loadParticipants uses: TASK goes to
     * the task service, and any other value goes to the deal service.
     */
    public enum OpenMode {
        TASK, DEAL
    }

    @BindView(R.id.f_loop_in_contacts_tv_name)
    AppTextView tvUserName;

    @BindView(R.id.f_loop_in_contacts_rv_data)
    SmartRecyclerView rvData;

    @BindView(R.id.f_loop_in_contacts_state_view)
    RecyclerStateView emptyView;

    private ParticipantsAdapter adapter;
    /**
     * Both default to the empty string, and restoreArguments sets at most one of them, only in
     * EDIT mode, chosen by the open mode.
     */
    private String dealId = "", taskId = "";
    /**
     * Stays null until the first onPause; once set, restoreArguments refills the rebuilt adapter
     * from it instead of seeding from the arguments.
     */
    private List<ParticipantContact> participants;
    private Module module;
    final String moduleName = "contact";
    private OpenMode openMode;

    /**
     * ADD starts empty, EDIT fetches the followers from the server, and CLONE seeds the list from
     * the contacts passed in the arguments.
     */
    private enum Mode {ADD, EDIT, CLONE}

    private Mode mode;
    /**
     * Set by the first successful follower answer, so a rebuilt view keeps its list instead of
     * fetching again in EDIT mode.
     */
    private boolean dataLoaded = false;

    /**
     * The deal id is stored under the same "EXTRA_TASK_ID" key as a task id; restoreArguments
     * reads that key into dealId because the open mode is DEAL.
     */
    public static ParticipantsFragment newDealInstance(String id) {
        ParticipantsFragment participantsFragment = new ParticipantsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_OPEN_MODE", OpenMode.DEAL);
        bundle.putSerializable("EXTRA_MODE", Mode.EDIT);
        bundle.putString("EXTRA_TASK_ID", id);
        participantsFragment.setArguments(bundle);
        return participantsFragment;
    }

    public static ParticipantsFragment newTaskInstance(String id) {
        ParticipantsFragment participantsFragment = new ParticipantsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_OPEN_MODE", OpenMode.TASK);
        bundle.putSerializable("EXTRA_MODE", Mode.EDIT);
        bundle.putString("EXTRA_TASK_ID", id);
        participantsFragment.setArguments(bundle);
        return participantsFragment;
    }

    /**
     * Stores no open mode, so openMode is null in clone mode; that does no harm, because loadData
     * fetches only in EDIT mode. The cast needs the passed list to be Serializable at runtime.
     */
    public static ParticipantsFragment newCloneInstance(List<ParticipantContact> contacts) {
        ParticipantsFragment participantsFragment = new ParticipantsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_MODE", Mode.CLONE);
        bundle.putSerializable("EXTRA_PARTICIPANT_LIST", (Serializable) contacts);
        participantsFragment.setArguments(bundle);
        return participantsFragment;
    }


    /*
     * Create fragment with mode add
     * */
    public static ParticipantsFragment newAddInstance(OpenMode mode) {
        // Carries no id, so in ADD mode nothing is fetched and the list starts empty.
        ParticipantsFragment participantsFragment = new ParticipantsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_OPEN_MODE", mode);
        bundle.putSerializable("EXTRA_MODE", Mode.ADD);
        participantsFragment.setArguments(bundle);
        return participantsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before super.onCreateView, because buildContactField and the hint in
        // restoreArguments both read module.getSingularName().
        module = AppPreferences.getInstance().getModuleByName("Contact");
        formFields = new ArrayList<>();
        formFields.add(buildContactField());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private List<FormField> formFields;

    /**
     * Builds a required lookup field that searches contacts through "/lookups/contacts" using the
     * query parameter "q", showing each result's "name" as its title and its "email" as its
     * description. loadData builds a new one for each click.
     */
    private FormField buildContactField() {
        FormField contactFormField = new FormField();
        contactFormField.setFieldName("contact");
        contactFormField.setId("1002");
        contactFormField.setIsRequired(true);
        contactFormField.setDataType(FieldDataType.LOOKUP);
        contactFormField.setGroupName("Team Mates");
        contactFormField.setGroupSortOrder(1);
        contactFormField.setDisplayName(module.getSingularName());
        contactFormField.setSortOrder(0);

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

    @Override
    public void onPause() {
        // Keeps the current picks, because restoreArguments replaces the adapter with a new one
        // when the view is rebuilt.
        participants = getParticipants();
        super.onPause();
    }

    @Override
    public void restoreArguments(Bundle savedInstanceState) {
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the list and the search
        // field stay reachable.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        tvUserName.setHint(getResources().
                getString(R.string.f_loop_in_contact_tap_to_search, module.getSingularName().toLowerCase()));

        mode = (Mode) getArguments().getSerializable("EXTRA_MODE");
        openMode = (OpenMode) getArguments().getSerializable("EXTRA_OPEN_MODE");
        // The id is read only for EDIT, so ADD and CLONE keep empty ids even if the key happens to
        // be present.
        if (mode == Mode.EDIT && openMode == OpenMode.TASK) {
            taskId = getArguments().getString("EXTRA_TASK_ID", "");
        }
        if (mode == Mode.EDIT && openMode == OpenMode.DEAL) {
            dealId = getArguments().getString("EXTRA_TASK_ID", "");
        }
        // A new adapter on every view build; without the refill at the end of this method, the
        // picks held by the old adapter would be lost.
        adapter = new ParticipantsAdapter(this.getContext());
        adapter.clear();
        emptyView.setIconAndMessageRes(R.drawable.ic_icon_participants, R.string.f_loop_in_no_looped_in_contacts);

        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).showLastDivider().build());
        rvData.setStateView(emptyView);
        rvData.setAdapter(adapter);
        // Starts in the EMPTY state; the listener below switches to NORMAL once the adapter holds
        // at least one item.
        rvData.setState(SmartRecyclerView.State2.EMPTY);
        // Runs on every adapter change, including the clear and addItems in onEvent, so the empty
        // view follows the item count.
        adapter.setDataChangeListener(new MultiItemTypeAdapter.DataChangeListener<ParticipantContact>() {
            @Override
            public void onDataChanged(MultiItemTypeAdapter<ParticipantContact> adapter) {
                if (adapter.getItemCount() > 0)
                    rvData.setState(SmartRecyclerView.State2.NORMAL);
                else
                    rvData.setState(SmartRecyclerView.State2.EMPTY);
            }
        });
        // A rebuilt view gets back the list kept in onPause. Otherwise clone mode seeds the list
        // from the arguments, and every other mode starts with an empty list.
        if (participants != null) {
            adapter.addItems(new ArrayList<>(participants));
        } else if (mode == Mode.CLONE) {
            List<ParticipantContact> participantList = (List<ParticipantContact>) getArguments().
                    getSerializable("EXTRA_PARTICIPANT_LIST");
            adapter.addItems(participantList);
        }
    }

    @Override
    public void loadData() {
        // Each tap opens a fresh autocomplete dialog built from a new lookup field.
        tvUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AutoCompleteDialogFragment dialog = AutoCompleteDialogFragment.newInstance(buildContactField());
                dialog.setSelectionListener(new AutoCompleteDialogFragment.LookupSelectionListener() {
                    @Override
                    public void onEntrySelected(LookUpEntry lookUpEntry, String selectionName) {
                        // An entry whose id is "-1" adds nothing, but the dialog is still
                        // dismissed below.
                        if (!lookUpEntry.getId().equals("-1")) {
                            ParticipantContact contact = new ParticipantContact();
                            contact.setUserId(lookUpEntry.getId());
                            contact.setContactName(lookUpEntry.getTitle());
                            contact.setImagePath(lookUpEntry.getPhoto());

                            addParticipant(contact);
                        }
                        // dismissAllowingStateLoss avoids the exception a plain dismiss throws if
                        // the fragment's state has already been saved.
                        dialog.dismissAllowingStateLoss();
                    }
                });
                dialog.showDialog(getChildFragmentManager());
            }
        });
        // dataLoaded stops a rebuilt view from fetching again and wiping picks that onPause kept
        // and restoreArguments added back.
        if (mode == Mode.EDIT && !dataLoaded) {
            loadParticipants();
        }
    }

    private void addParticipant(ParticipantContact contact) {
        adapter.addItem(contact);
    }

    @Override
    public String readConfig() {
        return App.getInstance().getString(R.string.f_add_loopin_user_title);
    }

    /**
     * Works only after restoreArguments, because that is the only place adapter is assigned.
     */
    public List<ParticipantContact> getParticipants() {
        return adapter.getItems();
    }


    private void loadParticipants() {
        // When offline, shows a retry error whose retry calls this method again, so the network
        // check runs again before any request.
        if (!isNetworkConnected()) {
            showErrorWithRetry(new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    loadParticipants();
                }
            }, ErrorType.INTERNET_NOT_AVAILABLE);
            return;
        }
        showLoading();
        // The mode test repeats what the caller checked. Any open mode other than TASK, including
        // null, fetches deal followers by dealId.
        if (mode == Mode.EDIT && openMode == OpenMode.TASK)
            addSubscription(TaskWebService.getInstance().fetchFollowersById(taskId));
        else
            addSubscription(DealService.getInstance().loadFollowerList(dealId));
    }

    /**
     * Delivered on the main thread. A successful answer replaces the whole list, so the same
     * followers fetched by the teammates page of the same screen do not show twice.
     */
    @SuppressWarnings("UnusedDeclaration")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FollowerResEvent event) {
        // Clears the loading state in both branches, so the error view or the list replaces the
        // spinner.
        showContent();
        if (!event.isError()) {
            // Set only on success, so after a failure the next loadData fetches again.
            dataLoaded = true;
            List<ParticipantContact> participantList = event.getFollowerRes().getParticipantContactList();
            // The clear comes first, so two answers in a row leave one copy of the list, not two.
            adapter.clear();
            adapter.addItems(participantList);
        } else {
            // The retry goes back through loadParticipants, so the network check and the same
            // service choice apply again.
            showRestEventError(event, new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    loadParticipants();
                }
            });
        }
    }
}
