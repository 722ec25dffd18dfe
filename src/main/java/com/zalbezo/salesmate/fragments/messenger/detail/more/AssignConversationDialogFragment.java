/*
 * Shows a full-screen list for choosing who a conversation is assigned to, and reports the choice
 * to an AssignListener before closing. onActivityCreated reads cached active users and teams from
 * AppPreferences and keeps only chat-enabled users. It sorts both lists and builds one mixed list
 * of header strings, "unassigned" placeholder entries, users and teams, which CustomViewAdapter
 * renders. The search view re-filters that same list on each query change and restores it when
 * cleared. A user pick reports (userId, null) and a team pick reports (null, teamId).
 */
package com.zalbezo.salesmate.fragments.messenger.detail.more;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.messenger.CustomViewAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.BaseDialogFragment;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.ModuleSearchView;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.models.Team;
import com.garlevia.uicomponents.annotations.ToolbarConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.functions.Func1;
import rx.Observable;

@ToolbarConfig(titleRes = R.layout.df_assign_conversation)
public class AssignConversationDialogFragment extends BaseDialogFragment {

    CustomViewAdapter adapter;

    /**
     * Preselected ids from the arguments; they are handed to the adapter so it can mark the
     * current assignee. Null means nothing was passed.
     */
    String selectedUserId = null;
    String selectedTeamId = null;
    /**
     * Replaced in onActivityCreated by the filtered list of chat-enabled users, which is then
     * sorted in place.
     */
    List<ActiveUser> activeUsers;
    @BindView(R.id.df_assign_conversation_rv_data) SmartRecyclerView rvData;
    @BindView(R.id.df_assign_conversation_state_view) RecyclerStateView stateView;
    @BindView(R.id.df_assign_conversation_toolbar) Toolbar toolbar;
    @BindView(R.id.df_assign_conversation_v_search) ModuleSearchView searchView;
    List<Team> teams;
    /**
     * Full unfiltered row list. It is kept so the search can filter from it each time and restore
     * it when the query is cleared.
     */
    private List<Object> items;
    /**
     * Optional. When it is null, a selection still dismisses the dialog but reports nothing.
     */
    private AssignListener listener;

    public void setLoadListener(AssignListener listener) {
        this.listener = listener;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Translucent);
    }

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.getWindow().setBackgroundDrawableResource(R.color.white);
        // The title feature has to be requested before the dialog's content is set, so it is done
        // here rather than after the view exists.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    /**
     * Either id may be null. onActivityCreated reads the same two keys back, with null as the
     * default.
     */
    public static AssignConversationDialogFragment newInstance(String userId, String teamId) {
        AssignConversationDialogFragment fragment = new AssignConversationDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_SELECTED_USER", userId);
        bundle.putString("EXTRA_SELECTED_TEAM", teamId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The close icon dismisses the dialog without calling the listener, so cancelling leaves the
     * assignment unchanged.
     */
    private void notifyWhenLaidOut() {
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setTitle("Assign Conversation");
        toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
        toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
    }

    /**
     * The arguments have to be read before the adapter is built, because the adapter takes the
     * selected ids. The users have to be filtered and sorted before they are appended to items.
     */
    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        notifyWhenLaidOut();
        activeUsers = AppPreferences.getInstance().getActiveUsers();
        teams = AppPreferences.getInstance().getTeams();
        selectedUserId = getArguments().getString("EXTRA_SELECTED_USER", null);
        selectedTeamId = getArguments().getString("EXTRA_SELECTED_TEAM", null);
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        rvData.setStateView(stateView);
        int color = ContextCompat.getColor(getContext(), R.color.app_divider_color);
        // showLastDivider draws a divider below the final row as well.
        rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).color(color).showLastDivider().build());

        rvData.setState(SmartRecyclerView.State.NORMAL);

        // Keep only users that have the chat module enabled
        activeUsers = (List<ActiveUser>) Observable.from(activeUsers).filter(new Func1() {
            // toBlocking().first() returns straight away here, because Observable.from emits the
            // whole list on subscription and toList gathers it into one emission.
            @Override public Object call(Object o) {
                ActiveUser activeUser = (ActiveUser) o;
                return activeUser.isChatModuleEnabled();
            }
        }).toList().toBlocking().first();

        adapter = new CustomViewAdapter(getContext(), selectedUserId, selectedTeamId, new CustomViewAdapter.ItemSelectListener() {
            @Override public void onUserSelected(int position, ActiveUser user) {
                String userId = user.getId();
                // The unassigned placeholder row has a null id, and it is reported as "0".
                // MoreMenuActionDialogFragment treats "0" the same as null or empty when it shows
                // "unassigned".
                if (userId == null) {
                    userId = "0";
                }
                notifyResultAndDismiss(userId, null);
            }

            @Override public void onTeamSelected(int position, Team team) {
                String teamId = team.getId();
                if (teamId == null) {
                    teamId = "0";
                }
                notifyResultAndDismiss(null, teamId);
            }

            // Plain item clicks are ignored; only the typed user and team callbacks act.
            @Override public void onItemClick(Object item, int position) {
            }
        });


        rvData.setAdapter(adapter);

        items = new ArrayList<>();

        sortUsers(activeUsers);

        // Resulting row order: user header, unassigned user, users, team header, unassigned team,
        // teams. For example, 3 chat-enabled users and 2 teams give 9 rows.
        items.add("ASSIGN TO USER");

        // Placeholder for "assign to nobody"; its null id is what the filter and the selection
        // callback check for.
        ActiveUser unAssigedUser = new ActiveUser();
        unAssigedUser.setId(null);

        items.add(unAssigedUser);
        items.addAll(activeUsers);

        // Sorts the list returned by getTeams in place, using a case-sensitive comparison.
        sortTeams(teams);
        items.add("ASSIGN TO TEAM");

        Team unassignedTaem = new Team();
        unassignedTaem.setId(null);

        items.add(unassignedTaem);
        items.addAll(teams);

        adapter.clear();
        adapter.addItems(items);

        setupSearch();
    }

    private void setupSearch() {
        searchView.setOnTextChangeListener(new ModuleSearchView.TextChangeListener() {
            @Override public void onSearchTextChanged(ModuleSearchView searchView, String query) {
                List<Object> filteredList = filter(items, query);
                adapter.clear();
                // Both header strings always pass filter, so the filtered list is never empty
                // while items holds them.
                if(filteredList.size() > 0) {
                    adapter.addItems(filteredList);
                }
            }

            // Restores the full list. It also calls notifyDataSetChanged on the adapter.
            @Override public void onSearchCleared(ModuleSearchView searchView) {
                adapter.clear();
                adapter.addItems(items);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Keeps rows whose display name contains the query, ignoring case. For example, "sal" keeps a
     * team named "Sales" and drops a user named "Tom". Order is preserved.
     */
    private List<Object> filter(List<Object> list, String query) {
        return (List<Object>) Observable.from(list).filter(new Func1() {
            @Override public Object call(Object o) {
                // Section headers are always kept, so both sections stay labelled while searching.
                if (o instanceof String) {
                    return true;
                }
                String userDetails = null;
                if(o instanceof ActiveUser) {
                    ActiveUser user = (ActiveUser) o;
                     // Placeholder rows match against the literal "Unassigned", so a query such as
                     // "unas" keeps both of them.
                     userDetails = user.getId() != null ? user.getName() : "Unassigned";
                } else if(o instanceof Team) {
                    Team team = (Team) o;
                    userDetails = team.getId() != null ? team.getName() : "Unassigned";
                }
                if (userDetails != null && userDetails.toLowerCase().contains(query.toLowerCase())
                        ) {
                    return true;
                }
                return false;
            }
        }).toList().toBlocking().first();
    }


    /**
     * The dialog is always dismissed, with or without a listener. dismissAllowingStateLoss does
     * not throw if the host's state has already been saved.
     */
    private void notifyResultAndDismiss(String userId, String teamId) {
        if (listener != null) {
            listener.onAssigned(userId, teamId);
        }
        dismissAllowingStateLoss();
    }


    /**
     * Lowercases both first names, so "bob" sorts before "Carl". A plain compareTo would put
     * "Carl" first.
     */
    private static int compareUsersByFirstName(ActiveUser o1, ActiveUser o2) {
        return o1.getFirstName().toLowerCase().compareTo(o2.getFirstName().toLowerCase());
    }

    private void sortUsers(List<ActiveUser> activeUsers) {
        Collections.sort(activeUsers, (o1, o2) -> compareUsersByFirstName(o1, o2));

    }


    /**
     * Case-sensitive comparison: "Zeta" sorts before "alpha", because uppercase letters have lower
     * char values.
     */
    private static int compareTeamsByName(Team o1, Team o2) {
        return o1.getName().compareTo(o2.getName());
    }

    private void sortTeams(List<Team> activeUsers) {
        Collections.sort(activeUsers, (o1, o2) -> compareTeamsByName(o1, o2));

    }

    @Override public String getTitle() {
        return "All Views";
    }


    @Override public boolean usesEventBus() {
        return false;
    }

    /**
     * Receives one non-null id and one null id, depending on whether a user row or a team row was
     * chosen.
     */
    interface AssignListener {

        void onAssigned(String userId, String teamId);
    }
}
