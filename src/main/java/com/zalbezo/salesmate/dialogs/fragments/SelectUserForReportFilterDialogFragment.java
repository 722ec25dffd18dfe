/*
 * Shows a full-screen dialog that lists active users under a leading "Anyone" row, so that one
 * user can be picked as a report filter and handed back to the target fragment. The user list
 * comes from the AppPreferences cache when it is there. Otherwise a fetch starts through
 * AuthService, and onEvent fills the adapter from the ActiveUsersResEvent and writes the cache.
 * The search box re-filters the held activeUsers list by a case-insensitive name match, and
 * clearing the search restores "Anyone" plus every user. onActivityCreated creates the adapter
 * before loading starts or the search listener is attached, because both of those use it.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.SelectUserForReportFilterAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.ModuleSearchView;
import com.zalbezo.salesmate.webservices.api.AuthService;
import com.zalbezo.salesmate.webservices.events.ActiveUsersResEvent;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.drawable.ToolbarUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Func1;

/**
 * A single-choice picker whose result goes to the target fragment's onActivityResult under the key
 * EXTRA_SELECTED_USER_ID.
 */
@ToolbarConfig(titleRes = R.layout.df_select_user_for_report_filter)
public class SelectUserForReportFilterDialogFragment extends BaseDialogFragment {

    @BindView(R.id.df_select_user_for_report_filter_toolbar)
    Toolbar toolbar;
    @BindView(R.id.df_select_user_for_report_filter_rv_values)
    SmartRecyclerView rvValues;
    @BindView(R.id.df_select_user_for_report_filter_v_search)
    ModuleSearchView searchView;
    private SelectUserForReportFilterAdapter adapter;
    /**
     * This is the full, unfiltered list. It stays null until the cache or the network supplies it,
     * and the search callbacks read from it but never replace it.
     */
    private List<ActiveUser> activeUsers;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is called in onCreate because setStyle only affects a dialog that is created after
        // the call.
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Translucent);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawableResource(R.color.white);

        // Requesting the feature here works because the dialog has no content set yet, and window
        // features must be requested before content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }


    /**
     * The arguments may carry EXTRA_SELECTED_USER_ID. onActivityCreated reads getArguments()
     * without a null check, so a bundle must be passed.
     */
    public static SelectUserForReportFilterDialogFragment newInstance(Bundle extras) {
        SelectUserForReportFilterDialogFragment selectUserForReportFilterDialogFragment = new SelectUserForReportFilterDialogFragment();
        selectUserForReportFilterDialogFragment.setArguments(extras);
        return selectUserForReportFilterDialogFragment;
    }

    @Override
    public boolean usesEventBus() {
        return true;
    }

    public void setupToolbar(Toolbar toolbar) {
        toolbar.setTitle("Select User");
        toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.white));
        ToolbarUtils.tintNavigationIcon(R.color.white, toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation icon closes the dialog without sending any result. The
                // allowing-state-loss variant avoids an exception if the host state has already
                // been saved.
                dismissAllowingStateLoss();
            }
        });
        toolbar.inflateMenu(R.menu.df_common_action_done);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.df_common_action_done) {
                    // With no target fragment, Done just closes the dialog and the selection is
                    // dropped.
                    if (getTargetFragment() != null) {
                        Intent intent = new Intent();
                        // The adapter tracks which row is chosen, so the id comes from it rather
                        // than from this fragment.
                        intent.putExtra("EXTRA_SELECTED_USER_ID", adapter.getSelectedUserId());
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                    }
                    dismissAllowingStateLoss();
                }
                // Returning false reports the menu click as not consumed, even after handling
                // Done.
                return false;
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup toolbar
        setupToolbar(toolbar);

        // Bundle extras
        Bundle extras = getArguments();
        // The value defaults to an empty string when the key is absent, so the adapter always gets
        // a non-null id.
        String selectedUserId = extras.getString("EXTRA_SELECTED_USER_ID", "");

        rvValues.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);

        int color = ContextCompat.getColor(getContext(), R.color.app_divider_color);
        // showLastDivider also draws a divider under the final row.
        rvValues.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(color).showLastDivider().build());

        adapter = new SelectUserForReportFilterAdapter(getContext(), selectedUserId);
        rvValues.setAdapter(adapter);
        activeUsers = AppPreferences.getInstance().getActiveUsers();
        if (activeUsers != null) {
            // "Anyone" is a placeholder user with only a first name. It is added to the adapter
            // but not to activeUsers, so a search never returns it.
            ActiveUser anyOne = new ActiveUser();
            anyOne.setFirstName("Anyone");
            adapter.addItem(anyOne);
            adapter.addItems(activeUsers);
        } else {
            // On a cache miss the list stays empty until onEvent delivers users.
            loadUsers();
        }
        notifyWhenLaidOut();
    }

    private void notifyWhenLaidOut() {
        searchView.setOnTextChangeListener(new ModuleSearchView.TextChangeListener() {
            @Override
            public void onSearchTextChanged(ModuleSearchView view, String query) {

                // Filter users
                if (activeUsers == null) return;
                List<ActiveUser> filteredUsers = filterUsers(activeUsers, query);
                // The adapter is cleared first, so a query with no matches leaves the list empty.
                adapter.clear();
                if (filteredUsers != null && filteredUsers.size() > 0) {
                    adapter.addItems(filteredUsers);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSearchCleared(ModuleSearchView view) {
                adapter.clear();
                ActiveUser anyOne = new ActiveUser();
                anyOne.setFirstName("Anyone");
                adapter.addItem(anyOne);
                adapter.addItems(activeUsers);
                adapter.notifyDataSetChanged();
            }
        });
    }

    // Search Users
    private List<ActiveUser> filterUsers(List<ActiveUser> users, String query) {
        // Observable.from over an in-memory list emits at once, so toBlocking().first() returns on
        // the calling thread. toList yields an empty list rather than null when nothing matches.
        // For example, the query "ANN" against names Anna, Joanne and Bob returns Anna and Joanne.
        return Observable.from(users)
                .filter(new Func1<ActiveUser, Boolean>() {
                    @Override
                    public Boolean call(ActiveUser user) {
                        String name = user.getName();
                        // Users with a null name never match. Both sides are lowercased, so
                        // matching ignores case.
                        if (name != null && name.toLowerCase().contains(query.toLowerCase()))
                            return true;
                        return false;
                    }
                })
                .toList()
                .toBlocking()
                .first();
    }

    // Load Users
    private void loadUsers() {
        // The progress shown here is hidden at the start of onEvent, on success and on error
        // alike.
        showProgress();
        addSubscription(AuthService.getInstance().fetchActiveUsers());
    }

    /**
     * MAIN thread mode makes EventBus deliver on the UI thread, so the adapter can be touched
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActiveUsersResEvent event) {
        hideProgress();
        if (!event.isError()) {
            activeUsers = event.getActiveUsersRes().getActiveUserList();
            // Caching the response lets the next opening of this dialog skip the network request.
            AppPreferences.getInstance().setActiveUsers(activeUsers);
            ActiveUser anyOne = new ActiveUser();
            anyOne.setFirstName("Anyone");
            adapter.addItem(anyOne);
            adapter.addItems(activeUsers);
        } else {
            showSnackbar(R.string.something_went_wrong);
            // On a failed fetch the dialog shows an error and closes, because there is nothing to
            // pick from.
            dismissAllowingStateLoss();
        }
    }
}
