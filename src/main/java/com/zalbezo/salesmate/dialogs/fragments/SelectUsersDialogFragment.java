/*
 * Shows a full-screen multi-select dialog of active users, fed from the AppPreferences cache or
 * from an AuthService fetch that onEvent completes. Each user is wrapped in a TitledSelectable
 * whose title is the user id, with the current user moved to the top. Users passed in the
 * arguments are wrapped the same way and marked as selected. userItems is the master list: search
 * shows a filtered subset of it, and clearing the search restores it. Done requires at least one
 * selected user and returns the matching ActiveUser objects to the target fragment.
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
import com.zalbezo.salesmate.adapter.MultiSelectActiveUserAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.reyclerview.listeners.TitledSelectable;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.ModuleSearchView;
import com.zalbezo.salesmate.webservices.api.AuthService;
import com.zalbezo.salesmate.webservices.events.ActiveUsersResEvent;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.drawable.ToolbarUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Func1;

@ToolbarConfig(titleRes = R.layout.df_select_users)
public class SelectUsersDialogFragment extends BaseDialogFragment {

    @BindView(R.id.df_select_users_toolbar)
    Toolbar toolbar;
    @BindView(R.id.df_select_users_rv_values)
    SmartRecyclerView rvValues;
    @BindView(R.id.df_select_users_v_search)
    ModuleSearchView searchView;
    @BindView(R.id.df_select_users_tv_clear_all)
    AppTextView tvClearAll;
    @BindView(R.id.df_select_users_tv_select_all)
    AppTextView tvSelectAll;
    // Adapter
    private MultiSelectActiveUserAdapter adapter;
    /**
     * This starts as an empty list, so a search before any users load filters nothing instead of
     * failing.
     */
    private List<TitledSelectable<ActiveUser>> userItems = new ArrayList<>();
    /**
     * These wrappers are built from the arguments, separately from the wrappers in userItems.
     */
    private List<TitledSelectable<ActiveUser>> preselectedItems;
    /**
     * wrapUsers compares each id against this value, so it must be set before the first wrapUsers
     * call.
     */
    private String currentUserId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Translucent);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawableResource(R.color.white);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }


    public static SelectUsersDialogFragment newInstance(Bundle extras) {
        SelectUsersDialogFragment selectUsersDialogFragment = new SelectUsersDialogFragment();
        selectUsersDialogFragment.setArguments(extras);
        return selectUsersDialogFragment;
    }

    @Override
    public boolean usesEventBus() {
        return true;
    }

    public void setupToolbar(Toolbar toolbar) {
        toolbar.setTitle("Users");
        toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.white));
        ToolbarUtils.tintCloseIcon(R.color.white, toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        toolbar.inflateMenu(R.menu.df_select_user);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.df_select_user_done) {
                    submitSelection();
                }
                return false;
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup toolbar
        setupToolbar(toolbar);

        // This runs before wrapUsers on the next line, which calls currentUserId.equals.
        currentUserId = AppPreferences.getInstance().getUserId();
        // The caller passes a serialized List<ActiveUser> under EXTRA_SELECTED_VALUES. The cast is
        // unchecked, and the list gets the same self-first ordering as userItems.
        preselectedItems = wrapUsers((List<ActiveUser>) getArguments().getSerializable("EXTRA_SELECTED_VALUES"));

        rvValues.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        int color = ContextCompat.getColor(getContext(), R.color.app_divider_color);
        rvValues.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(color).showLastDivider().build());

        adapter = new MultiSelectActiveUserAdapter(currentUserId);
        rvValues.setAdapter(adapter);

        List<ActiveUser> usersRes = AppPreferences.getInstance().getActiveUsers();
        if (usersRes != null) {
            userItems = wrapUsers(usersRes);
            // With cached users the adapter is filled and the preselection applied at once.
            notifyWhenLaidOut();
        } else {
            loadUsers();
        }
        bindListeners();
    }

    /**
     * This replaces the adapter contents with userItems and then applies the preselection.
     * Matching those separately built wrappers to list rows is left to the adapter's selectItems.
     */
    private void notifyWhenLaidOut() {
        adapter.clear();
        adapter.addItems(userItems);
        if (preselectedItems != null) {
            adapter.selectItems(preselectedItems);
        }
    }

    private void bindListeners() {

        // Handle the event of select all click.
        tvSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.selectAll();
            }
        });

        // Handle the event of clear all click.
        tvClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.deselectAll();
            }
        });

        // Handle event of search change.
        searchView.setOnTextChangeListener(new ModuleSearchView.TextChangeListener() {
            @Override
            public void onSearchTextChanged(ModuleSearchView view, String query) {
                // Filter users
                List<TitledSelectable<ActiveUser>> filteredUsers = filterItems(userItems, query);
                // The adapter is cleared first, so a query with no matches shows an empty list.
                adapter.clear();
                if (filteredUsers != null && filteredUsers.size() > 0) {
                    adapter.addItems(filteredUsers);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSearchCleared(ModuleSearchView view) {
                adapter.clear();
                // This restores the whole master list in its self-first order.
                adapter.addItems(userItems);
                adapter.notifyDataSetChanged();
            }
        });
    }

    // Search Users
    private List<TitledSelectable<ActiveUser>> filterItems(List<TitledSelectable<ActiveUser>> users, String query) {
        // Filtering runs synchronously over the in-memory list and returns an empty list, not
        // null, when nothing matches. For example, "jo" against John, Jo-Ann and Mary keeps John
        // and Jo-Ann.
        return Observable.from(users)
                .filter(new Func1<TitledSelectable<ActiveUser>, Boolean>() {
                    @Override
                    public Boolean call(TitledSelectable<ActiveUser> item) {
                        String name = item.getValue().getName();
                        // Wrappers whose user has a null name never match. Comparison ignores case
                        // on both sides.
                        if (name != null && name.toLowerCase().contains(query.toLowerCase()))
                            return true;
                        return false;
                    }
                })
                .toList()
                .toBlocking()
                .first();
    }

    private void submitSelection() {
        List<TitledSelectable<ActiveUser>> selectedItems = adapter.getSelectedItems();
        // With nothing selected, the dialog stays open and shows a message.
        if (selectedItems.size() == 0) {
            showViewSnackbar(R.string.df_select_user_atleast_one_user_should_be_selected);
        } else {
            Intent intent = new Intent();
            // Casting to Serializable works because toActiveUsers returns an ArrayList.
            intent.putExtra("EXTRA_SELECTED_VALUES", (Serializable) toActiveUsers(selectedItems));
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            dismissAllowingStateLoss();
        }
    }

    /**
     * Maps each selected wrapper back to the ActiveUser held in userItems by comparing ids. The
     * output follows selection order, and ids that are absent from userItems are dropped. For
     * example, selected ids [b, a] with userItems [a, b, c] gives [user b, user a].
     */
    public List<ActiveUser> toActiveUsers(List<TitledSelectable<ActiveUser>> selectedItems) {
        List<ActiveUser> activeUsers = new ArrayList<>();
        ActiveUser user;
        TitledSelectable<ActiveUser> selectable;
        for (int i = 0; i < selectedItems.size(); i++) {
            String selectedUserId = selectedItems.get(i).getValue().getId();
            for (int j = 0; j < userItems.size(); j++) {
                selectable = userItems.get(j);
                if (selectedUserId.equals(selectable.getValue().getId())) {
                    user = selectable.getValue();
                    activeUsers.add(user);
                    // The loop stops at the first id match, so duplicate ids in userItems add only
                    // one user.
                    break;
                }
            }
        }
        return activeUsers;
    }

    /**
     * Wraps users in order but holds back the one whose id equals currentUserId and puts that one
     * at index 0. For example, with currentUserId u2, [u1, u2, u3] becomes [u2, u1, u3]. If the
     * current user appears more than once, only the last occurrence is kept.
     */
    private List<TitledSelectable<ActiveUser>> wrapUsers(List<ActiveUser> users) {
        List<TitledSelectable<ActiveUser>> wrappedUsers = new ArrayList<>();
        TitledSelectable<ActiveUser> wrappedUser;
        ActiveUser user;
        ActiveUser self = null;
        for (int i = 0; i < users.size(); i++) {
            user = users.get(i);
            wrappedUser = new TitledSelectable<>();
            wrappedUser.setValue(user);
            wrappedUser.setTitle(user.getId());

            if (currentUserId.equals(user.getId())) {
                self = user;
            } else {
                wrappedUsers.add(wrappedUser);
            }
        }

        if (self != null) {
            // A new wrapper is built for self, and the one created inside the loop is discarded.
            wrappedUser = new TitledSelectable<>();
            wrappedUser.setValue(self);
            wrappedUser.setTitle(self.getId());
            wrappedUsers.add(0, wrappedUser);
        }
        return wrappedUsers;
    }

    // Load Users
    private void loadUsers() {
        // The progress shown here is hidden at the start of onEvent, whatever the outcome.
        showProgress();
        addSubscription(AuthService.getInstance().fetchActiveUsers());
    }

    /**
     * MAIN thread mode delivers the response on the UI thread so the adapter can be updated
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActiveUsersResEvent event) {
        hideProgress();
        if (!event.isError()) {
            List<ActiveUser> users = event.getActiveUsersRes().getActiveUserList();
            // Caching the list lets later openings of either user picker skip the request.
            AppPreferences.getInstance().setActiveUsers(users);
            // This replaces userItems wholesale, so any earlier search filter is lost when the
            // adapter is repopulated.
            userItems = wrapUsers(users);
            notifyWhenLaidOut();
        } else {
            showSnackbar(R.string.something_went_wrong);
            // On a failed fetch the dialog shows an error and closes, because there is no list to
            // select from.
            dismissAllowingStateLoss();
        }
    }
}
