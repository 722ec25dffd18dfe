/*
 * Shows and edits the teammates of one Task or Deal record. restoreArguments resolves the module
 * from its id, sets up the list and fetches followers unless they are already loaded. The
 * FollowerResEvent handler fills the adapter and keeps a snapshot of the teammates and the
 * participants. Users add teammates through an auto-complete user lookup. The save item compares
 * the current list with the snapshot and either sends an update through the task or deal service
 * or just goes back. Update replies show a message whose action navigates back.
 */
package com.zalbezo.salesmate.fragments.task;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.google.gson.JsonObject;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.TeamMatesAdapter;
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

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ScreenConfig(layout = R.layout.f_related_team_mates, keepAlive = true)
@MenuConfig(menuRes = R.menu.f_related_team_mates)
public class RelatedTeamMatesFragment extends ErrorHandlingFragment {

    @BindView(R.id.f_related_team_mates_tv_name)
    AppTextView tvUserName;
    @BindView(R.id.f_related_team_mates_rv_data)
    SmartRecyclerView rvData;
    @BindView(R.id.f_related_team_mates_state_view)
    RecyclerStateView emptyView;

    @BindView(R.id.f_related_team_mates_ll_form_container)
    LinearLayout llFormContainer;

    /**
     * Starts as an empty string and is replaced by the argument, which defaults to an empty string
     * too.
     */
    private String objectId = "";
    private String moduleId;
    /**
     * Its module name picks the Task or Deal path in fetchTeammates and saveTeammates, and its
     * edit flag decides whether the list can be changed.
     */
    private com.zalbezo.salesmate.webservices.models.Module module;
    private TeamMatesAdapter adapter;
    @InjectField
    private List<Teammate> savedTeammates;
    @InjectField
    private List<ParticipantContact> participants;
    @InjectField
    private boolean dataLoaded = false;
    /**
     * A copy of the teammates from the last successful fetch, used for the dirty check on save. It
     * stays null until a fetch succeeds.
     */
    private List<Teammate> originalTeammates;

    /**
     * Read by onPrepareOptionsMenu to show or hide the save item.
     */
    boolean canEdit = true;

    public static RelatedTeamMatesFragment newInstance(String moduleId, String objectId) {
        Timber.d("Opening in EDIT_CLICK mode Task ID :%s", objectId);
        RelatedTeamMatesFragment fragment = new RelatedTeamMatesFragment();
        Bundle args = new Bundle();
        args.putString("EXTRA_MODULE_ID", moduleId);
        args.putString("EXTRA_OBJECT_ID", objectId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds an in-memory lookup field for the user picker dialog. It queries /lookups/users with
     * parameter q, titles each result from firstName and lastName, and describes it by email.
     */
    private FormField createUserLookupField() {
        FormField formField = new FormField();
        formField.setFieldName("RUserName");
        formField.setId("1002");
        formField.setIsRequired(true);
        formField.setDataType(FieldDataType.LOOKUP);
        formField.setGroupName("Team Mates");
        formField.setGroupSortOrder(1);
        formField.setSortOrder(0);
        formField.setDisplayName("User");

        FieldOption fieldOption = new FieldOption();
        fieldOption.setFieldOptionsType(FieldOptionsType.LOOK_UP);

        FieldOptionLookup fieldOptionLookup = new FieldOptionLookup();
        fieldOptionLookup.setLookupType(LookupType.AUTO_COMPLETE);
        fieldOptionLookup.setQueryParam("q");
        fieldOptionLookup.setUrl("/lookups/users");


        List<String> titleList = new ArrayList<>();
        titleList.add("firstName");
        titleList.add("lastName");
        fieldOptionLookup.setTitle(new java.util.ArrayList<>(titleList));

        List<String> descList = new ArrayList<>();
        descList.add("email");
        fieldOptionLookup.setDesc(new java.util.ArrayList<>(descList));

        fieldOption.setFieldOptionLookup(fieldOptionLookup);

        formField.setFieldOptions(fieldOption);
        return formField;
    }

    @Override
    public void onPause() {
        // Captures the current list before pausing; restoreArguments adds it back when the
        // fragment is recreated with saved state.
        savedTeammates = adapter.getItems();
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FollowerResEvent event) {
        showContent();
        if (!event.isError()) {
            // Marks the data loaded, so a later restoreArguments skips the fetch.
            dataLoaded = true;
            participants = event.getFollowerRes().getParticipantContactList();
            savedTeammates = event.getFollowerRes().getTeammateList();
            // A separate list, so the snapshot keeps the fetched entries even if the list given to
            // the adapter changes later.
            originalTeammates = new ArrayList<>(savedTeammates);
            // Clearing first makes a refetch replace the rows instead of appending to them.
            adapter.clear();
            adapter.addItems(savedTeammates);

        } else {
            // Retry goes through fetchTeammates, so it takes the Task or Deal path again.
            showRestEventError(event, new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    fetchTeammates();
                }
            });

        }

    }

    private void saveTaskTeammates() {
        if (isNetworkConnected()) {
            JsonObject object = new JsonObject();
            List<Teammate> teammateList = adapter.getItems();
            showProgress();
            Timber.w("teammates :" + teammateList.size() + " participant : " + participants.size());

            // Sends the current teammates together with the participants from the last fetch,
            // unchanged, and an empty JSON object.
            addSubscription(TaskWebService.getInstance().updateTaskFollowers(objectId, object, teammateList, participants));
        } else {
            showInternetNotAvailableError();
        }
    }

    // True when the two lists differ in size or the second lacks an entry of the first
    private boolean hasChanged(List<Teammate> orig, List<Teammate> target) {
        // Order does not matter and membership uses Teammate equality. For example, orig [A, B]
        // and target [B, A] are the same size and every entry is found, so the result is false.
        // Dropping B gives sizes 2 and 1, so the result is true.
        int size = orig.size();
        if (size != target.size()) {
            return true;
        }
        for (int i = 0; i < size; i++) {
            if (!target.contains(orig.get(i))) {
                return true;
            }
        }
        return false;
    }

    private void saveDealTeammates() {
        if (isNetworkConnected()) {
            JsonObject object = new JsonObject();
            List<Teammate> teammateList = adapter.getItems();

            showProgress();
            addSubscription(DealService.getInstance().updateDeal(objectId, object, teammateList, participants));
        } else {
            showInternetNotAvailableError();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateTaskResEvent event) {
        hideProgress();
        if (!event.isError()) {
            // The success message is shown through the error snackbar. Its action goes back only
            // while the fragment is still visible.
            showErrorSnackbar(getString(R.string.f_related_team_mates_saved), new ContentLoadErrorView.ActionCallback() {
                @Override
                public void onAction() {
                    if (isVisible()) {
                        getActivity().onBackPressed();
                    }
                }
            });
        } else {
            showRestEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateDealResEvent event) {
        hideProgress();
        if (!event.isError()) {
            // Same handling as the task update reply, for the deal update.
            showErrorSnackbar(getString(R.string.f_related_team_mates_saved), new ContentLoadErrorView.ActionCallback() {
                @Override
                public void onAction() {
                    if (isVisible()) {
                        getActivity().onBackPressed();
                    }
                }
            });
        } else {
            showRestEvent(event);
        }
    }

    private void fetchTeammates() {
        // Only the Task and Deal modules fetch anything; any other module name leaves the list as
        // it is.
        switch (module.getModuleName()) {
            case "Task":
                fetchTaskTeammates();
                break;
            case "Deal":
                fetchDealTeammates();
                break;
        }

    }

    private void saveTeammates() {
        // Only the Task and Deal modules save; for any other module the save item does nothing.
        switch (module.getModuleName()) {
            case "Task":
                saveTaskTeammates();
                break;
            case "Deal":
                saveDealTeammates();
                break;
        }

    }

    private void fetchDealTeammates() {
        if (isNetworkConnected()) {
            showLoading();
            addSubscription(DealService.getInstance().loadFollowerList(objectId));
        } else {
            showErrorWithRetry(new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    fetchDealTeammates();
                }
            }, ErrorType.INTERNET_NOT_AVAILABLE);
        }
    }

    private void fetchTaskTeammates() {
        if (isNetworkConnected()) {
            showLoading();
            addSubscription(TaskWebService.getInstance().fetchFollowersById(objectId));
        } else {
            showErrorWithRetry(new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    fetchTaskTeammates();
                }
            }, ErrorType.INTERNET_NOT_AVAILABLE);
        }
    }


    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void restoreArguments(Bundle savedInstanceState) {
        // Pans the window instead of resizing it when the keyboard opens.
        this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        objectId = getArguments().getString("EXTRA_OBJECT_ID", "");
        moduleId = getArguments().getString("EXTRA_MODULE_ID", "");
        module = AppPreferences.getInstance().getModuleById(moduleId);
        // A module without edit rights hides the add form and, through setCanEdit, the save item.
        if (!module.isCanEdit()) {
            setCanEdit(false);
            llFormContainer.setVisibility(View.GONE);
        }
        // The adapter gets the same edit flag, so its rows follow the module's edit rights.
        adapter = new TeamMatesAdapter(getContext(), module.isCanEdit());
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        int dividerColor = ContextCompat.getColor(getContext(), R.color.app_divider_color);
        rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(dividerColor)
                .showLastDivider().build());
        rvData.setStateView(emptyView);
        emptyView.setIconAndMessageRes(R.drawable.ic_icon_teammates, R.string.f_related_team_mates_no_team_mates);
        adapter.setDataChangeListener(new MultiItemTypeAdapter.DataChangeListener<Teammate>() {
            @Override
            public void onDataChanged(MultiItemTypeAdapter<Teammate> adapter) {
                if (adapter.getItemCount() > 0) {
                    rvData.setState(SmartRecyclerView.ViewState.NORMAL);
                } else {

                    rvData.setState(SmartRecyclerView.ViewState.EMPTY);
                }
            }
        });
        rvData.setAdapter(adapter);
        // On recreation, the list captured in onPause is shown again before any fetch.
        if (savedInstanceState != null) {
            adapter.addItems(savedTeammates);
        }
        // A fetch runs only until one FollowerResEvent has succeeded.
        if (!dataLoaded) {
            fetchTeammates();
        }


    }


    @Override
    public void loadData() {
        setMenuItemListener(new ToolbarFragment.MenuItemListener() {
            @Override
            public void onMenuItemSelected(MenuItem menuItem, View v) {
                if (menuItem.getItemId() == R.id.f_related_team_mates_menu_save) {
                    // A copy of the current rows, so the comparison sees a fixed list.
                    List<Teammate> localCopy = new ArrayList<>(adapter.getItems());
                    // With no snapshot, the fragment saves only when participants is non-null.
                    // Otherwise it saves only when hasChanged finds a difference. For example,
                    // snapshot [A, B] against rows [A] is saved, while an unchanged list just goes
                    // back.
                    if (originalTeammates == null ? participants != null : hasChanged(originalTeammates, localCopy)) {
                        saveTeammates();
                        Timber.w("list is dirty");
                    } else {
                        getMainActivity().onBackPressed();
                        Timber.w("list is not dirty");
                    }

                }
            }
        });

        tvUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog and lookup field are built for each tap.
                final AutoCompleteDialogFragment dialog = AutoCompleteDialogFragment.newInstance(createUserLookupField());
                dialog.setSelectionListener(new AutoCompleteDialogFragment.LookupSelectionListener() {
                    @Override
                    public void onEntrySelected(LookUpEntry entry, String name) {
                        // "-1" marks an entry that is not a real user
                        if (!entry.getId().equals("-1")) {
                            // The selected entry's id and title become the new teammate's id and
                            // name.
                            ValueField valueField = ValueField.create(entry.getId(), entry.getTitle());
                            addTeammate(valueField);
                        }
                        // The dialog closes whether or not an entry was added; allowing state loss
                        // avoids a failure if the state is already saved.
                        dialog.dismissAllowingStateLoss();
                    }
                });
                dialog.showDialog(getChildFragmentManager());
            }
        });
    }

    private void addTeammate(ValueField valueField) {
        String userId = valueField.getId();
        String userName = valueField.getValue();
        // Adds the teammate without checking whether it is already in the list.
        adapter.addItem(new Teammate(userId, userName));
    }

    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        setTitleRes(R.string.f_related_team_mates_title);
        ToolbarUtils.tintNavigationIcon(R.color.white, toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Stops at the first save item found and shows it only when editing is allowed.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getItemId() == R.id.f_related_team_mates_menu_save) {
                menu.getItem(i).setVisible(canEdit);
                break;
            }
        }
        super.onPrepareOptionsMenu(menu);
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
        // Invalidating the menu makes onPrepareOptionsMenu run again, so the save item's
        // visibility follows the new flag.
        getActivity().invalidateOptionsMenu();
    }
}
