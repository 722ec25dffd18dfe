/*
 * Searches team-inbox email conversations as the user types and lists the results with paging.
 * restoreArguments reads the folder name and sets up the list, and loadData then wires the search
 * box, load-more paging and row clicks. Each text change requests page 1 under a fresh
 * requestUuid. ConversationService answers with a TeamInboxEmailConversationResEvent on the main
 * thread: page 1 replaces the list and later pages are appended to it. Tapping a row marks it read
 * and opens the timeline with the current result list, and a conversation-delete event removes the
 * matching row.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.TeamInboxAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.fragments.teaminbox.timeline.TeamInboxEmailTimelineFragment;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.ModuleSearchView;
import com.zalbezo.salesmate.webservices.api.ConversationService;
import com.zalbezo.salesmate.webservices.events.TeamInboxEmailConversationResEvent;
import com.zalbezo.salesmate.webservices.events.TeaminboxConversationDeleteEvent;
import com.zalbezo.salesmate.webservices.models.TeamInboxEmailConversation;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ScreenConfig(layout = R.layout.df_email_search, keepAlive = true)
public class TeamInboxEmailSearchDialogFragment extends ErrorHandlingFragment {

    /**
     * Unlike the calendar filter, each instance has its own id, so only responses to this
     * instance's searches are handled. A new text or a clear replaces it, so responses to
     * earlier texts are ignored.
     */
    public String requestUuid;
    /**
     * Built only when null in restoreArguments, so the same adapter and its rows are reused when
     * the views are set up again.
     */
    private TeamInboxAdapter adapter;
    @BindView(R.id.df_email_search_et_search)
    ModuleSearchView etSearch;
    @BindView(R.id.df_email_search_rv_data)
    SmartRecyclerView rvData;
    @BindView(R.id.df_email_search_v_empty)
    RecyclerStateView emptyView;
    private String folderName;
    /**
     * Starts empty, is updated on every text change, and is reused by load-more so that later
     * pages match the same text.
     */
    private String searchQuery;

    public TeamInboxEmailSearchDialogFragment() {
        this.requestUuid = UUID.randomUUID().toString();
        searchQuery = "";
    }

    public static TeamInboxEmailSearchDialogFragment newInstance(Bundle bundle) {
        TeamInboxEmailSearchDialogFragment fragment = new TeamInboxEmailSearchDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        toolbar.setTitle(R.string.df_search_team_inbox_emails);
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainActivity().onBackPressed();
            }
        });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        //No implementation needed
    }

    @Override
    public void restoreArguments(Bundle arguments) {
        // The folder name plays no part in the search; it is only forwarded to the timeline when a
        // result is opened.
        folderName = getArguments().getString("EXTRA_FOLDER_NAME", "");
        String message = getString(R.string.f_mailbox_no_emails);
        emptyView.setIconAndMessage(R.drawable.ic_icon_email, message);

        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        rvData.setHasFixedSize(true);
        int dividerColor = ContextCompat.getColor(getContext(), R.color.app_divider_color);
        rvData.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getActivity())
                        .color(dividerColor)
                        .showLastDivider()
                        .build());
        if (adapter == null) {
            adapter = new TeamInboxAdapter(getContext());
        }
        rvData.setAdapter(adapter);
        rvData.setStateView(emptyView);
    }

    @Override
    public void loadData() {
        etSearch.setOnTextChangeListener(new ModuleSearchView.TextChangeListener() {
            @Override
            public void onSearchTextChanged(ModuleSearchView view, String text) {
                // The id is replaced first so that responses for the previous text are dropped in
                // onEvent; paging then restarts at offset 0, page 1.
                searchQuery = text;
                requestUuid = UUID.randomUUID().toString();
                loadPage(0, 1);
            }

            @Override
            public void onSearchCleared(ModuleSearchView view) {
                // A fresh id discards any response still in flight, so a late result cannot refill
                // the cleared list.
                requestUuid = UUID.randomUUID().toString();
                adapter.clear();
                hideProgress();
                showTextTab();
            }
        });
        // Uses the same page size from AppPreferences that loadPage sends with each request.
        rvData.setOnLoadMoreListener(
                AppPreferences.getInstance().getPageSize(),
                1,
                new SmartRecyclerView.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(int currentPage) {
                        timber.log.Timber.e("currentPage : " + currentPage);
                        // The offset is the item count. For example, with 20 rows loaded
                        // the next request asks from offset 20.
                        int offset = adapter.getItemCount();
                        loadPage(offset, currentPage);
                    }
                });

        adapter.setDelegateManager(new OnItemClickListener() {
                                           @Override
                                           public void onItemClick(Object data, int position) {
                                               openConversation((TeamInboxEmailConversation) data,
                                                                position
                                               );
                                           }

                                           public void openConversation(
                                                   TeamInboxEmailConversation conversation,
                                                   int position
                                           ) {
                                               // The read flag is set on the item itself and its
                                               // row redrawn, so the list shows it as read before
                                               // the timeline opens.
                                               conversation.setRead(true);
                                               adapter.notifyItemChanged(position);
                                               hideKeyboard();
                                               openTimeline(
                                                       adapter.getItems(),
                                                       position,
                                                       conversation,
                                                       folderName
                                               );
                                           }
                                       }

        );
    }

    /**
     * The timeline receives the full current result list and the tapped position, plus an origin
     * marker saying it was opened from this search list.
     */
    private void openTimeline(
            List<TeamInboxEmailConversation> conversations,
            int position,
            TeamInboxEmailConversation conversation,
            String folderName
    ) {
        Bundle bundle = new Bundle();
        bundle.putInt(TeamInboxEmailTimelineFragment.conversationPositionKey, position);
        bundle.putSerializable(TeamInboxEmailTimelineFragment.conversationListKey, (Serializable) conversations);
        bundle.putSerializable(TeamInboxEmailTimelineFragment.conversationKey, conversation);
        bundle.putSerializable(TeamInboxEmailTimelineFragment.folderKey, folderName);
        bundle.putSerializable(
                TeamInboxEmailTimelineFragment.openFromKey,
                TeamInboxEmailTimelineFragment.OpenFrom.TEAM_INBOX_CONVERSATION_SEARCH_LIST
        );
        getMainActivity().openTeamInboxTimeline(bundle);
    }

    @Override
    public void onDestroyView() {
        // Detaching the listener stops text callbacks from reaching the fragment once its views
        // are gone.
        etSearch.setOnTextChangeListener(null);
        super.onDestroyView();
    }

    /**
     * Only the first page shows progress and resets the empty view; later pages load without
     * either. When offline, nothing is requested and an error is shown instead.
     */
    private void loadPage(int offset, int pageNo) {
        if (isNetworkConnected()) {
            if (pageNo == 1) {
                showProgress();
                emptyView.setState(RecyclerStateView.ViewState.NORMAL);
            }
            int pageSize = AppPreferences.getInstance().getPageSize();
            addSubscription(ConversationService.getInstance()
                    .searchConversations(
                            requestUuid,
                            searchQuery,
                            pageSize,
                            offset,
                            pageNo
                    ));
        } else {
            showInternetNotAvailableError();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TeamInboxEmailConversationResEvent event) {
        // Responses for an older text, or from before a clear, carry a replaced id and are
        // skipped.
        if (!event.getUuid().equals(requestUuid)) {
            return;
        }
        hideProgress();

        if (!event.isError()) {
            // Page 1 replaces the list and restarts pagination, and the load-more listener is
            // installed again after the reset. It keeps the same offset rule: for example, with 40
            // rows loaded the next request asks from offset 40.
            if (event.getPageNo() == 1) {
                adapter.clear();
                rvData.resetPagination();
                rvData.setOnLoadMoreListener(
                        AppPreferences.getInstance().getPageSize(),
                        1,
                        new SmartRecyclerView.OnLoadMoreListener() {
                            @Override
                            public void onLoadMore(int currentPage) {
                                timber.log.Timber.d("Load > " + currentPage);
                                int offset = adapter.getItemCount();
                                loadPage(offset, currentPage);
                            }
                        });
            }
            List<TeamInboxEmailConversation> data = event.getTeamInboxEmailConversationRes()
                    .getTeamInboxEmailConversations();
            adapter.addItems(data);
            showTextTab();
        } else {
            // On error the current list is left unchanged.
            showSnackbar(getString(R.string.something_went_wrong));
        }
    }

    /**
     * An empty adapter switches the list to its empty state and also hides the keyboard; otherwise
     * the list is shown normally.
     */
    private void showTextTab() {
        if (adapter.getItemCount() == 0) {
            rvData.setState(SmartRecyclerView.State2.EMPTY);
            hideKeyboard();
        } else {
            rvData.setState(SmartRecyclerView.State2.NORMAL);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Redraws every row when the screen becomes visible again; the null check covers the case
        // where the fragment is hidden before restoreArguments has built the adapter.
        if (!hidden && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TeaminboxConversationDeleteEvent e) {
        if (adapter == null) {
            return;
        }
        String conversationId = e.getConversationId();
        List<TeamInboxEmailConversation> conversations = adapter.getItems();
        // Matches ids case-insensitively and removes only the first match, then refreshes the
        // state, so deleting the last result shows the empty view.
        for (int i = 0; i < conversations.size(); i++) {
            if (conversations.get(i).getConversationId().equalsIgnoreCase(conversationId)) {
                adapter.removeItem(i);
                break;
            }
        }
        showTextTab();
    }
}
