/*
 * Shows a full-screen list of active users so the caller can pick who an item is assigned to, or
 * pick the separate unassigned row instead. The current assignee comes in through the arguments.
 * The list comes from the AppPreferences cache, or, when that is null, from an AuthService request
 * whose reply arrives as an ActiveUsersResEvent on the event bus. The adapter holds the current
 * selection, and an empty id means unassigned. Pressing done reports the chosen id to the target
 * fragment through onActivityResult, but only when it differs from the starting id.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.AssignToAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppCheckedTextView;
import com.zalbezo.salesmate.webservices.api.AuthService;
import com.zalbezo.salesmate.webservices.events.ActiveUsersResEvent;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.drawable.ToolbarUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ToolbarConfig(
        titleRes = R.layout.df_assign_to
)
public class AssignToDialogFragment extends BaseDialogFragment {

    @BindView(R.id.df_assign_to_toolbar)
    Toolbar toolbar;
    @BindView(R.id.df_assign_to_rv_data)
    SmartRecyclerView rvData;
    @BindView(R.id.df_assign_to_tv_unassigned)
    AppCheckedTextView tvUnAssigned;
    @BindView(R.id.df_assign_to_rl_unassign)
    RelativeLayout rlUnAssignContainer;

    private AssignToAdapter adapter;
    /**
     * Id the dialog opened with; an empty string means no assignee, and the done action compares
     * against it to decide whether a change is reported.
     */
    private String assignedUserId;

    @Override
    public boolean usesEventBus() {
        // Returning true registers the fragment with the event bus, so onEvent receives the
        // fetched active users.
        return true;
    }

    /**
     * The args should carry EXTRA_ASSIGNED_USER_ID; without it onActivityCreated falls back to an
     * empty id, which means unassigned.
     */
    public static AssignToDialogFragment newInstance(Bundle args) {
        AssignToDialogFragment fragment = new AssignToDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set here, before onCreateDialog builds the dialog, so the translucent theme
        // applies to it.
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Translucent);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawableResource(R.color.white);
        // The title feature is removed so only the toolbar shows a heading; this must happen
        // before the dialog's content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    public void setupToolbar(Toolbar toolbar) {
        toolbar.setTitle(getString(R.string.assign_to));
        toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.white));
        ToolbarUtils.tintCloseIcon(R.color.white, toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        toolbar.inflateMenu(R.menu.df_assign_to_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.df_assign_to_done) {
                    hideKeyboard();
                    String selectedId = adapter.getSelectedId();
                    // Example: opened with "" and done pressed with nothing else picked, the
                    // adapter still holds "", the ids match and no result is sent, but the dialog
                    // still closes below.
                    if (!selectedId.equals(assignedUserId)) {
                        if (getTargetFragment() != null) {
                            Intent intent = new Intent();
                            intent.putExtra("EXTRA_ASSIGNED_USER_ID", selectedId);
                            // The result uses the same extra key as the input argument.
                            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                        }
                    }
                    dismissAllowingStateLoss();
                }
                return false;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupToolbar(toolbar);

        // The "" default treats a missing argument as unassigned.
        assignedUserId = getArguments().getString("EXTRA_ASSIGNED_USER_ID", "");
        List<ActiveUser> activeUsers = AppPreferences.getInstance().getActiveUsers();

        adapter = new AssignToAdapter(getContext());

        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);

        int dividerColor = ContextCompat.getColor(getContext(), R.color.app_divider_color);
        rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(dividerColor)
                .showLastDivider()
                .build());
        rvData.setAdapter(adapter);

        // Set before any items are added, so the selection is in place whether the list comes from
        // the cache now or from the fetch later.
        adapter.setSelectedId(assignedUserId);

        // Only a null cache starts a network fetch; an empty but non-null list is added as it is
        // and nothing is fetched.
        if (activeUsers == null) {
            notifyWhenLaidOut();
        } else {
            adapter.addItems(activeUsers);
        }


        // Either null or empty marks the unassigned row as checked from the start.
        if (assignedUserId == null || assignedUserId.equals("")) {
            tvUnAssigned.setChecked(true);
        }

        adapter.setDelegateManager(new OnItemClickListener() {
            @Override
            public void onItemClick(Object item, int position) {
                onActiveUserClick((ActiveUser) item, position);
            }

            public void onActiveUserClick(ActiveUser activeUser, int position) {
                // Picking any user clears the unassigned check mark.
                tvUnAssigned.setChecked(false);
            }
        });

        rlUnAssignContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvUnAssigned.setChecked(true);
                // The empty id is the unassigned marker; notifyDataSetChanged redraws every row so
                // no user is still shown as selected.
                adapter.setSelectedId("");
                adapter.notifyDataSetChanged();
            }
        });
    }

    // Requests the active users from the server when none are cached.
    private void notifyWhenLaidOut() {
        showProgress();
        // The request is handed to the base class through addSubscription, and its reply arrives
        // in onEvent.
        addSubscription(AuthService.getInstance().fetchActiveUsers());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActiveUsersResEvent event) {
        // Progress is hidden on both success and error; on error nothing is added and the list
        // stays empty.
        hideProgress();
        if (!event.isError()) {
            List<ActiveUser> activeUserList = event.getActiveUsersRes().getActiveUserList();
            // Caching the list lets later openings skip the fetch, because onActivityCreated then
            // finds a non-null list.
            AppPreferences.getInstance().setActiveUsers(activeUserList);
            adapter.addItems(activeUserList);
        }
    }
}
