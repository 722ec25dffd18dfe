/*
 * Keeps an editable list of teammates in a TeamMatesAdapter, shown by a SmartRecyclerView that
 * switches between its empty view and the list as the adapter changes. The factory methods store
 * an OpenOperation and an OpenMode in the arguments. restoreArguments reads them, builds the
 * adapter and fills it from teammates saved in onPause, from a clone list, or from a remote fetch
 * for EDIT. Fetch results reach onEvent on the main thread, which replaces the list or shows a
 * retry error. loadData makes the name view open a user lookup whose picks are appended, and
 * callers read the final list through getTeammates.
 */
package com.zalbezo.salesmate.fragments.task;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.TeamMatesAdapter;
import com.zalbezo.salesmate.core.App;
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
import com.zalbezo.salesmate.webservices.models.Teammate;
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
 * To manage Team mates.
 * Team mates list can be opened for add event , update and cloning states.
 */

@ScreenConfig(layout = R.layout.f_team_mates, keepAlive = true)
public class TeamMatesFragment extends ErrorDelegateFragment {

    /******************************
     * Views
     *****************************/

    @BindView(R.id.f_team_mates_rv_data)
    SmartRecyclerView rvData;
    @BindView(R.id.f_team_mates_state_view)
    RecyclerStateView emptyView;
    @BindView(R.id.f_team_mates_tv_name)
    AppTextView tvUserName;

    /******************************
     * Instance variables
     *****************************/

    private TeamMatesAdapter adapter;
    /**
     * Snapshot of the adapter items, taken in onPause and replaced in onEvent, so that a later
     * restoreArguments can refill a newly built adapter.
     */
    private List<Teammate> teammates;
    /**
     * Stays empty unless the operation is EDIT, where it is the id passed to the task or deal
     * follower fetch.
     */
    private String objectId = "";
    /**
     * Becomes true once the clone list has been copied or a fetch has succeeded, so later
     * restoreArguments calls on the same instance neither re-clone nor re-fetch.
     */
    private boolean dataLoaded = false;
    private OpenOperation operation;
    private OpenMode openMode;


    /******************************
     * Constructors and helpers
     *****************************/

    /**
     * Use this method to open {@link TeamMatesFragment} in ADD operation.
     *
     * @param openMode OpenerMode defines who is opening TeamMatesFragment. {@link OpenMode}
     * @return New created fragment instance.
     */
    public static TeamMatesFragment newAddInstance(TeamMatesFragment.OpenMode openMode) {
        // No object id is stored here, so restoreArguments neither clones nor fetches, and the
        // list starts empty unless a snapshot exists.
        TeamMatesFragment fragment = new TeamMatesFragment();
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_OPEN_MODE", openMode);
        args.putSerializable("EXTRA_OPERATION", OpenOperation.ADD);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Use this method to open {@link TeamMatesFragment} in EDIT_CLICK operation.
     * Operation is responsible to help fragment for loading data from remote server.
     *
     * @param openMode Opener of TeamMates fragment defines who is opening TeamMatesFragment. {@link OpenMode}
     * @return New created fragment instance.
     */
    public static TeamMatesFragment newEditInstance(OpenMode openMode, String taskId) {
        // The id is stored under EXTRA_OBJECT_ID and is used for both modes: with DEAL it is
        // passed to the deal follower fetch.
        timber.log.Timber.d("Opening in EDIT_CLICK operation Task ID :%s", taskId);
        TeamMatesFragment fragment = new TeamMatesFragment();
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_OPEN_MODE", openMode);
        args.putSerializable("EXTRA_OPERATION", OpenOperation.EDIT);
        args.putString("EXTRA_OBJECT_ID", taskId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Use this method to open {@link TeamMatesFragment} in CLONE operation.
     * Operation is responsible to help fragment for loading data from cloned Object.
     *
     * @param associatedUsers Cloned object's team mates.
     * @return New created fragment instance.
     */
    public static TeamMatesFragment newCloneInstance(List<Teammate> associatedUsers) {
        // Clone always sets DEAL, the only mode for which restoreArguments copies
        // EXTRA_ASSOCIATED_USERS.
        TeamMatesFragment fragment = new TeamMatesFragment();
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_OPERATION", OpenOperation.CLONE);
        args.putSerializable("EXTRA_OPEN_MODE", OpenMode.DEAL);
        // The cast throws ClassCastException if the given list type is not Serializable. A null
        // list passes the cast.
        args.putSerializable("EXTRA_ASSOCIATED_USERS", (Serializable) associatedUsers);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a required LOOKUP field for AutoCompleteDialogFragment: an autocomplete against
     * /lookups/users using query parameter q, with first and last name as the title and email as
     * the description.
     */
    private FormField createUserField() {
        FormField formField = new FormField();
        formField.setFieldName("RUserName");
        formField.setId("1002");
        formField.setIsRequired(true);
        formField.setDataType(FieldDataType.LOOKUP);
        formField.setGroupName("Team Mates");
        formField.setGroupSortOrder(1);
        formField.setSortOrder(0);
        formField.setDisplayName("User");

        FieldOption options = new FieldOption();
        options.setFieldOptionsType(FieldOptionsType.LOOK_UP);
        FieldOptionLookup fieldOptionsLookup = new FieldOptionLookup();
        fieldOptionsLookup.setLookupType(LookupType.AUTO_COMPLETE);
        fieldOptionsLookup.setQueryParam("q");
        fieldOptionsLookup.setUrl("/lookups/users");
        List<String> list = new ArrayList<>();
        list.add("firstName");
        list.add("lastName");
        fieldOptionsLookup.setTitle(new java.util.ArrayList<>(list));
        List<String> desc = new ArrayList<>();
        desc.add("email");
        fieldOptionsLookup.setDesc(new java.util.ArrayList<>(desc));
        options.setFieldOptionLookup(fieldOptionsLookup);
        formField.setFieldOptions(options);
        return formField;
    }


    /******************************
     * LifeCycle
     *****************************/

    @Override
    public void onPause() {
        // The adapter must already exist here, so restoreArguments has to run before the first
        // pause.
        teammates = adapter.getItems();
        super.onPause();
    }


    /******************************
     * Overriding parent
     *****************************/

    @Override
    public void restoreArguments(Bundle args) {
        // Makes the window resize when the soft keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        operation = (OpenOperation) getArguments().getSerializable("EXTRA_OPERATION");
        openMode = (OpenMode) getArguments().getSerializable("EXTRA_OPEN_MODE");

        // Other operations keep objectId as the empty string.
        if (operation == OpenOperation.EDIT) {
            objectId = getArguments().getString("EXTRA_OBJECT_ID", "");
        }

        //Init adapter and lists.
        adapter = new TeamMatesAdapter(getContext());
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).showLastDivider().build());
        rvData.setStateView(emptyView);
        // The view starts in the empty state, so the teammates message shows until the listener
        // sees items.
        rvData.setState(SmartRecyclerView.State.EMPTY);
        emptyView.setIconAndMessageRes(R.drawable.ic_icon_teammates, R.string.f_team_mates_no_team_mates);
        // Whenever the adapter reports a change, the view shows the list if it has at least one
        // item and the empty view otherwise. For example, removing the last teammate shows the
        // empty view again.
        adapter.setDataChangeListener(new MultiItemTypeAdapter.DataChangeListener<Teammate>() {
            @Override
            public void onDataChanged(MultiItemTypeAdapter<Teammate> from) {
                if (from.getItemCount() > 0) {
                    rvData.setState(SmartRecyclerView.State.NORMAL);
                    return;
                }
                rvData.setState(SmartRecyclerView.State.EMPTY);
            }
        });
        rvData.setAdapter(adapter);
        // Refills the new adapter with teammates kept from an earlier run.
        if (teammates != null) {
            // The snapshot is copied, so the adapter does not receive the saved list object
            // itself.
            adapter.addItems(new ArrayList<>(teammates));
        }

        //Load data only once.
        if (openMode == OpenMode.DEAL && operation == OpenOperation.CLONE) {
            if (!dataLoaded) {
                dataLoaded = true;
                //Clone teammates from deal team mates.
                List<Teammate> teammates = (List<Teammate>) getArguments().getSerializable("EXTRA_ASSOCIATED_USERS");
                adapter.clear();
                adapter.addItems(teammates);
            }
        }

        if (operation == OpenOperation.EDIT) {
            // dataLoaded is set only in onEvent on success, so a failed fetch is tried again on
            // the next restoreArguments.
            if (!dataLoaded)
                loadTeammates();
        }

    }

    @Override
    public void loadData() {
        tvUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new dialog around a new lookup field.
                final AutoCompleteDialogFragment dialog = AutoCompleteDialogFragment.newInstance(createUserField());
                dialog.setSelectionListener(new AutoCompleteDialogFragment.LookupSelectionListener() {
                    @Override
                    public void onEntrySelected(LookUpEntry entrySelected, String identifier) {
                        // An entry whose id is "-1" is not added, but the dialog is dismissed in
                        // both cases.
                        if (!entrySelected.getId().equals("-1")) {
                            //Add team mate
                            Teammate teammate = new Teammate();
                            teammate.setUserId(entrySelected.getId());
                            teammate.setUserName(entrySelected.getTitle());
                            teammate.setImagePath(entrySelected.getPhoto());
                            addTeammate(teammate);
                        }
                        // Allowing state loss avoids an exception if the dismiss comes after the
                        // fragment state has been saved.
                        dialog.dismissAllowingStateLoss();
                    }
                });
                // The child fragment manager ties the dialog to this fragment.
                dialog.showDialog(getChildFragmentManager());
            }
        });
    }

    private void addTeammate(Teammate teammate) {
        // This method itself does no duplicate check, so any result is passed straight to the
        // adapter.
        adapter.addItem(teammate);
    }

    @Override
    public String readConfig() {
        return App.getInstance().getString(R.string.f_add_team_mates_title);
    }


    /**
     * Collects the team mates currently in the list.
     *
     * @return Team mates in the list.
     */
    public List<Teammate> getTeammates() {
        // Requires restoreArguments to have run, because the adapter is created there.
        return adapter.getItems();
    }


    /******************************
     * Event listener
     *****************************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FollowerResEvent followerResEvent) {
        // Hides the loading state set by the fetch methods before showing either the result or the
        // error.
        showContent();
        if (!followerResEvent.isError()) {
            dataLoaded = true;
            // The field and the adapter receive the same response list object.
            teammates = followerResEvent.getFollowerRes().getTeammateList();
            adapter.clear();
            adapter.addItems(teammates);
        } else {
            showRestEventError(followerResEvent, new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    // A retry goes back through loadTeammates, so it dispatches again by openMode.
                    loadTeammates();
                }
            });
        }
    }


    /**
     * Load teammates in EDIT_CLICK mode
     */
    private void loadDealTeammates() {
        // When offline, the retry view reruns this method, which checks the connection again
        // before fetching.
        if (isNetworkConnected()) {
            showLoading();
            // Registered through addSubscription. The result is handled in onEvent, not here.
            addSubscription(DealService.getInstance().loadFollowerList(objectId));
        } else {
            showErrorWithRetry(new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    loadDealTeammates();
                }
            }, ErrorType.INTERNET_NOT_AVAILABLE);
        }
    }


    private void loadTeammates() {
        // openMode comes only from the arguments, and a switch on a null enum throws
        // NullPointerException.
        switch (openMode) {
            case TASK:
                loadTaskTeammates();
                break;
            case DEAL:
                loadDealTeammates();
                break;
        }
    }


    private void loadTaskTeammates() {
        if (isNetworkConnected()) {
            showLoading();
            // Same flow as the deal fetch, but through the task service and with objectId used as
            // the task id.
            addSubscription(TaskWebService.getInstance().fetchFollowersById(objectId));
        } else {
            showErrorWithRetry(new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    loadTaskTeammates();
                }
            }, ErrorType.INTERNET_NOT_AVAILABLE);
        }
    }


    public void removeTeammate(String userId) {
        // The user id is passed to the adapter's assignOwner, which decides how the list changes.
        adapter.assignOwner(userId);
    }


    /**
     * ADD starts with an empty list, EDIT fetches the list once from the server, and CLONE copies
     * a given list once.
     */
    public enum OpenOperation {
        ADD,
        EDIT,
        CLONE
    }

    /**
     * During EDIT this selects which service loadTeammates uses.
     */
    public enum OpenMode {
        TASK,
        DEAL
    }

}
