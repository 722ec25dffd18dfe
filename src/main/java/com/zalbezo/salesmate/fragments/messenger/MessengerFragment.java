/*
 * Shows the messenger conversation list: a swipe-to-refresh recycler backed by MessengerAdapter, a
 * filter bar for view, assignee and sort order, and Open/Closed status tabs. restoreArguments
 * creates the presenter and adapter once, registers the presenter, configures the recycler and
 * restores the filter labels from presenter state, then either redraws cached items or asks the
 * presenter to refresh. loadData attaches the swipe, item and filter-bar listeners. The presenter
 * calls back through the View2 methods to fill, update or clear the list, and a sort choice comes
 * back as a target-fragment result in onActivityResult. The resumed flag gates typing indicators
 * and is cleared, together with presenter unregistration, in onDestroyView.
 */
package com.zalbezo.salesmate.fragments.messenger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.adapter.messenger.MessengerAdapter;
import com.zalbezo.salesmate.analytics.AnalyticsEvent;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.FilterView;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.models.ConversationFilterViewAction;
import com.zalbezo.salesmate.webservices.models.messenger.ChatConversation;
import com.zalbezo.salesmate.webservices.models.messenger.ConversationView;
import com.zalbezo.salesmate.webservices.models.messenger.ConversationsType;
import com.zalbezo.salesmate.webservices.models.messenger.socket.ChatMessageTyping;
import com.zalbezo.salesmate.webservices.models.messenger.socket.TitleChanged;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

@ScreenConfig(layout = R.layout.f_messenger, keepAlive = false)
public class MessengerFragment extends ErrorHandlingFragment implements MessengerContract.View2 {

    public static MessengerFragment newInstance() {
        return new MessengerFragment();
    }

    @BindView(R.id.f_messenger_rv_data)
    SmartRecyclerView rvData;

    @BindView(R.id.f_messenger_rv_empty)
    RecyclerStateView recyclerStateView;

    @BindView(R.id.f_messenger_v_filter)
    FilterView vFilter;

    @BindView(R.id.f_messenger_tv_status_open)
    AppTextView tvOpen;

    @BindView(R.id.f_messenger_tv_status_closed)
    AppTextView tvClosed;

    @BindView(R.id.f_messenger_srl_chat)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Created in restoreArguments together with adapter, so both persist across later
     * restoreArguments calls on the same instance and cached items can be redrawn without a
     * reload.
     */
    private ConversationListPresenter presenter = null;

    private MessengerAdapter adapter;

    /**
     * Set in onResume and restoreArguments and cleared in onDestroyView; showTyping drops typing
     * events while it is false.
     */
    private boolean resumed = false;

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        setTitle("Messenger");
        toolbar.setNavigationIcon(R.drawable.menu_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activateExtendedHost();
            }
        });
    }

    @Override
    public void onCountChanged(int totalCount) {
    }

    @Override
    public void initViews(Bundle bundle) {
        MainActivity activity = getMainActivity();
        getMainActivity().getSideMenuView();
        activity.selectSideMenuItem("CHAT_MESSENGER_ITEM");
    }

    @Override
    public void restoreArguments(Bundle bundle) {

        // Presenter and adapter are always created as a pair, so checking presenter alone guards
        // both.
        if (null == presenter) {
            presenter = new ConversationListPresenter(this);
            adapter = new MessengerAdapter(getContext());
        }

        // Runs on every restoreArguments call and is balanced by unregister2 in onDestroyView.
        presenter.register2();
        resumed = true;

        recyclerStateView.setIconAndMessage(R.drawable.ic_messenger_no_data_found, getString(R.string.no_conversation_found));

        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);

        int color = ContextCompat.getColor(getContext(), R.color.app_divider_color);


        RecyclerView.ItemDecoration dividerItemDecoration = new HorizontalDividerItemDecoration.Builder(getContext())
                .color(color)
                .showLastDivider()
                .build();

        rvData.addItemDecoration(dividerItemDecoration);

        // Change animations are turned off so that in-place updates such as typing marks and title
        // changes redraw rows without the RecyclerView cross-fade.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) rvData.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);

        rvData.setAdapter(adapter);

        rvData.setStateView(recyclerStateView);

        vFilter.getIvIconSort().setVisibility(View.VISIBLE);
        vFilter.getIvIconFilter().setVisibility(View.INVISIBLE);

        ConversationView selectedView = presenter.getSelectedView();
        ActiveUser assignee = presenter.getAssignee();

        // When the current page is -1 and an assignee is set, the label shows the assignee's name.
        // Otherwise it shows the selected view's title-cased name, or "All" when no view is
        // selected.
        if (presenter.getCurrentPage() == -1 && assignee != null) {
            String name = assignee.getName();
            vFilter.setFilterText(name);
        } else if (selectedView != null) {
            String name = StringUtils.toTitleCase(selectedView.getName());
            vFilter.setFilterText(name);
            onCountChanged(selectedView.getCount());
        } else {
            vFilter.setFilterText("All");
            onCountChanged(AppPreferences.getInstance().getPageSize());
        }

        // With no type set yet, neither tab's alpha is changed.
        if (presenter.getConversationsType() != null) {
            if (presenter.getConversationsType() == ConversationsType.CLOSE) {
                showClosedStatus();
            } else {
                showOpenStatus();
            }
        }

        updateSortText(presenter.getFilterAction());

        hideAttachmentPanel();
        // Items still held by the adapter from an earlier view of this instance are only redrawn;
        // an empty adapter asks the presenter to refresh.
        if (adapter != null && !adapter.getItems().isEmpty()) {
            adapter.notifyDataSetChanged();
        } else {
            presenter.refresh();
        }
    }

    /**
     * A null action leaves the sort label unchanged, while a constant not listed in the switch
     * sets the label to an empty string.
     */
    private void updateSortText(ConversationFilterViewAction action) {
        if (action != null) {
            String sort = "";
            switch (action) {
                case NEWEST:
                    sort = "Newest";
                    break;
                case OLDEST:
                    sort = "Oldest";
                    break;
                case WAITING_LONGEST:
                    sort = "Waiting longest";
                    break;
                case PRIORITY:
                    sort = "Priority";
                    break;
            }
            vFilter.setSortByText(sort);
        }
    }

    private void hideAttachmentPanel() {

        // The load-more listener is installed again whenever the list is reset to its first page,
        // so paging starts over with the configured page size.
        rvData.setupLoadMore(AppPreferences.getInstance().getPageSize(), 0, new SmartRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int currentPage) {
                // The page passed on is the item count (the next row offset), not the listener's
                // currentPage. For example, 20 loaded conversations request loadPage(20).
                int page = adapter.getItems().size();
                presenter.loadPage(page);
            }
        });
    }

    @Override
    public void showConversations(List<ChatConversation> chatConversations, int skip) {

        // A skip of 0 marks a first page. The list is emptied and load-more is reset before
        // adding, so a refresh replaces the rows instead of appending to them.
        if (skip == 0) {
            adapter.clear();
            rvData.resetLoadMore();
            hideAttachmentPanel();
        }

        rvData.setState(SmartRecyclerView.State2.NORMAL);

        adapter.addItems(chatConversations, true);

        // Re-sorts every item, not only the new batch, by the presenter's current filter action,
        // so appended pages fall into the same order.
        adapter.sortConversations(adapter.getItems(), presenter.getFilterAction());
    }

    /**
     * Also reached from the adapter's onListEmpty callback. It clears the items and switches the
     * recycler to its empty state view.
     */
    @Override
    public void restartSession() {

        if (adapter != null) {
            adapter.clear();
            rvData.setState(SmartRecyclerView.State2.EMPTY);
        }

    }

    /**
     * Reached from the adapter's onListNotEmpty callback and switches the recycler back from the
     * empty state.
     */
    private void showAttachmentPanel() {
        if (adapter != null) {
            rvData.setState(SmartRecyclerView.State2.NORMAL);
        }
    }

    @Override
    public void showTyping(ChatMessageTyping chatMessageTyping) {
        // Typing events are ignored while the list is empty or the fragment is not resumed. The
        // visible row range is passed along with the event.
        if (adapter != null && !adapter.getItems().isEmpty()) {
            if (resumed) {
                adapter.markTyping(chatMessageTyping, rvData.getFirstVisiblePosition(), rvData.getLastVisiblePosition());
            }
        }
    }

    @Override
    public void updateTitle(TitleChanged titleChanged) {
        if (adapter != null && !adapter.getItems().isEmpty()) {
            adapter.updateTitle(titleChanged);
        }
    }

    @Override
    public void updateConversations(List<ChatConversation> conversations, ConversationsType type,
                                    ConversationView selectedView, ConversationFilterViewAction action, ActiveUser assignee) {
        // Hands the incoming conversations to the adapter together with the presenter's current
        // type, view, sort action and assignee.
        if (adapter != null) {
            adapter.loadConversations(conversations, type, selectedView, action, assignee);
        }
    }

    @Override
    public void clearConversations() {
        adapter.clear();
    }

    @Override
    public void loadData() {

        // Nested scrolling is disabled on the refresh layout. A pull on it asks the presenter to
        // reload the conversations.
        swipeRefreshLayout.setNestedScrollingEnabled(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.reloadConversations();
            }
        });

        // The adapter reports emptiness changes, which toggle between the empty state and the
        // normal state, and row taps, which open the chat detail.
        adapter.setDataChangeListener(new MessengerAdapter.ConversationListListener() {
            @Override
            public void onListEmpty() {
                restartSession();
            }

            @Override
            public void onListNotEmpty() {
                showAttachmentPanel();
            }

            public void openConversation(ChatConversation chatConversation, int position) {
                getMainActivity().showChatDetail(chatConversation);
            }

            @Override
            public void onItemClick(ChatConversation Item, int position) {
                openConversation(Item, position);
            }
        });

        vFilter.setIFilterClickListner(new FilterView.FilterListener() {
            @Override
            public void onFilterClicked() {
            }

            @Override
            public void onSortClicked() {
                // The sort control goes through presenter.showFilter, and the info control goes
                // through presenter.showConversationViews.
                presenter.showFilter();
            }

            @Override
            public void onInfoClicked() {
                presenter.showConversationViews();
            }
        });
    }

    @Override
    public void showFilterDialog(ConversationFilterViewAction actionId) {
        Bundle bundle = new Bundle();
        // The same EXTRA_ACTION key carries the current sort into the dialog and is read back from
        // the result intent in onActivityResult.
        bundle.putSerializable("EXTRA_ACTION", actionId);
        ConversationScreenFilterDialogFragment dialog = ConversationScreenFilterDialogFragment.newInstance(bundle);
        // 1665 is the request code checked in onActivityResult
        dialog.setTargetFragment(this, 1665);
        dialog.show(getMainActivity().getSupportFragmentManager(), "");
    }

    @Override
    public void showFilterSheet(List<ConversationView> conversationViews, List<ActiveUser> assigneeList) {

        // An assignee with an empty id is treated as no assignee, so null is passed to the sheet.
        String assigneeId = presenter.getAssignee() != null && presenter.getAssignee().getId().length() > 0
                ? presenter.getAssignee().getId() : null;

        ConversationFilterBottomSheetDialogFragment bottomSheetDialogFragment = ConversationFilterBottomSheetDialogFragment.newInstance(conversationViews,
                presenter.getCurrentPage(), assigneeList,assigneeId);
        bottomSheetDialogFragment.setLoadListener(new ConversationFilterBottomSheetDialogFragment.BottomSheetSelectionListener() {
            @Override
            public void onViewSelected(ConversationView conversationView, int layoutId) {
                // Picking the view that is already current is ignored: no analytics event is
                // logged and the presenter is not told.
                if (presenter.getCurrentPage() != layoutId) {
                    registerFragment(MessengerFragment.this, AnalyticsEvent.FOLDER_CHANGE);
                    presenter.setCurrentPage(layoutId);
                    presenter.selectView(conversationView);
                    String name = StringUtils.toTitleCase(conversationView.getName());
                    vFilter.setFilterText(name);
                }
            }

            @Override
            public void onUserSelected(ActiveUser activeUser, int layoutId) {
                // Unlike a view selection, an assignee selection is always applied, even when the
                // same user is picked again.
                presenter.selectAssignee(activeUser);
                String name = StringUtils.toTitleCase(activeUser.getName());
                vFilter.setFilterText(name);
            }
        });

        // With a null or empty view list the listener is still set, but the sheet is never shown.
        if (conversationViews != null && conversationViews.size() > 0) {
            bottomSheetDialogFragment.show(getChildFragmentManager(), bottomSheetDialogFragment.getClass().getName());
        }
    }

    @Override
    public void showRefreshing() {
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void readConfig() {
        // Stops the swipe-refresh spinner that showRefreshing started.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * The inactive tab is dimmed to half opacity and the active tab is shown fully opaque.
     */
    private void showClosedStatus() {
        tvOpen.setAlpha(0.5f);
        tvClosed.setAlpha(1f);
    }

    private void showOpenStatus() {
        tvOpen.setAlpha(1f);
        tvClosed.setAlpha(0.5f);
    }

    @OnClick({R.id.f_messenger_tv_status_closed, R.id.f_messenger_tv_status_open})
    public void onStatusClick(View view) {
        AppTextView tvStatus = (AppTextView) view;
        // Compares the current type's getValue() with the tapped tab's visible text, ignoring
        // case. A tap is ignored only when those two strings agree, and otherwise the tab
        // switches.
        if (presenter.getConversationsType() != null
                && presenter.getConversationsType().getValue().equalsIgnoreCase(tvStatus.getText().toString().toLowerCase())) {
            return;
        }
        switch (tvStatus.getId()) {
            case R.id.f_messenger_tv_status_closed:
                showClosedStatus();
                presenter.switchConversationsType(ConversationsType.CLOSE);
                break;
            case R.id.f_messenger_tv_status_open:
                showOpenStatus();
                presenter.switchConversationsType(ConversationsType.OPEN);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the sort dialog is applied. The label is then rebuilt from the
        // presenter's filter action rather than from the extra itself.
        if (requestCode == 1665 &&
                resultCode == Activity.RESULT_OK) {
            ConversationFilterViewAction filterViewAction = (ConversationFilterViewAction) data.getSerializableExtra("EXTRA_ACTION");
            presenter.changeFilterAction(filterViewAction);
            updateSortText(presenter.getFilterAction());
        }
    }

    @Override
    public void onDestroyView() {
        // resumed is cleared first so typing events arriving during teardown are dropped. The
        // presenter is unregistered before the superclass tears down the view.
        resumed = false;
        presenter.unregister2();
        super.onDestroyView();
    }
}
