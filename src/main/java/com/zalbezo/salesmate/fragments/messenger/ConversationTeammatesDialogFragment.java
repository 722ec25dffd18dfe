/*
 * Lists the teammates from the arguments who have the chat module enabled, marks the selected one,
 * scrolls to it and passes a tapped user on to a TeammateSelectionListener. newInstance packs the
 * list and the selected id into a Bundle. onViewCreated filters the list with RxJava, sets up the
 * recycler view and a UserAdapter holding the selected id, adds the filtered users and scrolls to
 * the selected user if that user is in the list.
 */
package com.zalbezo.salesmate.fragments.messenger;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.messenger.UserAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.garlevia.uicomponents.fragments.BaseFragment2;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.Serializable;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class ConversationTeammatesDialogFragment extends BaseFragment2 {

    @BindView(R.id.df_conversation_teammates_view_rv_data)
    SmartRecyclerView rvData;

    /**
     * Created in onViewCreated, which sets the selected id and click delegate before any items are
     * added.
     */
    UserAdapter adapter;

    /**
     * Null until setListener is called; while it is null, taps on users are ignored.
     */
    private TeammateSelectionListener listener = null;

    public ConversationTeammatesDialogFragment() {
    }

    public void setListener(TeammateSelectionListener listener) {
        this.listener = listener;
    }

    public interface TeammateSelectionListener {
        void onUserSelected(ActiveUser user, int pos);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.df_conversation_teammates_view, container, false);

        ButterKnife.bind(this, view);

        return view;
    }

    public static ConversationTeammatesDialogFragment newInstance(List<ActiveUser> teammates,
                                                                  String selectedTeamMateID) {
        ConversationTeammatesDialogFragment teammatesDialogFragment = new ConversationTeammatesDialogFragment();
        Bundle args = new Bundle();
        // The list must be a Serializable implementation or this cast throws; both keys must match
        // the ones read in onViewCreated.
        args.putSerializable("EXTRA_TEAMMATE_LIST", (Serializable) teammates);
        args.putString("EXTRA_SELECTED_TEAM_MAT_ID", selectedTeamMateID);
        teammatesDialogFragment.setArguments(args);
        return teammatesDialogFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<ActiveUser> teammates = (List<ActiveUser>) getArguments().getSerializable("EXTRA_TEAMMATE_LIST");
        // Keep only the users with the chat module enabled
        List<ActiveUser> chatEnabledUsers = Observable.from(teammates)
                .filter(new Func1<ActiveUser, Boolean>() {
                    @Override
                    public Boolean call(final ActiveUser activeUser) {
                        return activeUser.isChatModuleEnabled();
                    }
                })
                .toList()
                .toBlocking()
                .first();
        String selectedTeamMateId = getArguments().getString("EXTRA_SELECTED_TEAM_MAT_ID");
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        int dividerColor = ContextCompat.getColor(getContext(), R.color.app_divider_color);
        rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(dividerColor)
                .showLastDivider()
                .build());

        adapter = new UserAdapter(getContext());
        // The selected id is set before the users are added to the adapter.
        adapter.setSelectedUserId(selectedTeamMateId);
        adapter.setDelegateManager(new OnItemClickListener<ActiveUser>() {
            @Override
            public void onItemClick(ActiveUser item, int position) {
                onUserSelected(item, position);
            }

            public void onUserSelected(ActiveUser user, int pos) {
                if (listener != null) {
                    listener.onUserSelected(user, pos);
                }
            }
        });
        rvData.setAdapter(adapter);
        adapter.addItems(chatEnabledUsers);
        // The index is looked up in the filtered list, matching what the adapter shows. -1 is
        // treated as not found, for example when the selected teammate has chat disabled, and then
        // no scroll happens.
        int index = adapter.indexOfUser(selectedTeamMateId, chatEnabledUsers);
        if (index != -1) {
            rvData.scrollToPosition(index);
        }
    }

    @Override
    public String getTitle() {
        // Fixed label for this page, returned as is with no string resource.
        return "TEAMMATES";
    }




}
