/*
 * Searches email threads as the user types and shows the results in a paged list, opening a
 * thread's detail view on tap. restoreArguments reads the folder and sets up the list, and
 * loadData wires the search box, load-more paging and item clicks. loadEmails sends a request
 * tagged with activeRequestId, and responses arrive on the main thread in onEvent, which drops any
 * whose id no longer matches. A page-1 response replaces the list and restarts paging, while later
 * pages append. Archive or delete events remove the matching thread from the results.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.EmailSearchAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.fragments.email.EmailDetailThreadFragment;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.ModuleSearchView;
import com.zalbezo.salesmate.webservices.api.EmailService;
import com.zalbezo.salesmate.webservices.events.EmailArchiveDeleteEvent;
import com.zalbezo.salesmate.webservices.events.EmailThreadResEvent;
import com.zalbezo.salesmate.webservices.models.EmailFolder;
import com.zalbezo.salesmate.webservices.models.EmailThread;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ScreenConfig(layout = R.layout.df_email_search, keepAlive = true)
public class EmailSearchDialogFragment extends ErrorHandlingFragment {

    @BindView(R.id.df_email_search_et_search)
    ModuleSearchView etSearch;
    @BindView(R.id.df_email_search_rv_data)
    SmartRecyclerView rvData;
    @BindView(R.id.df_email_search_v_empty)
    RecyclerStateView emptyView;

    /**
     * Created once in restoreArguments and reused, so results survive later calls.
     */
    private EmailSearchAdapter adapter;


    /**
     * Responses come back as broadcast events. This id tags this fragment's first requests so that
     * onEvent can ignore responses meant for other screens.
     */
    public final String requestId = UUID.randomUUID().toString();
    // Replaced on every new query or clear, so responses for earlier queries are ignored.
    private String activeRequestId = requestId;
    /**
     * The latest search text, sent with every request, including load-more pages.
     */
    private String query = "";
    /**
     * Read from the arguments. A thread opens only when this folder has a non-empty id.
     */
    private EmailFolder folder;

    /**
     * The extras must contain an EmailFolder under "EXTRA_FOLDER", which restoreArguments reads.
     */
    public static EmailSearchDialogFragment newInstance(Bundle extras) {
        EmailSearchDialogFragment fragment = new EmailSearchDialogFragment();
        fragment.setArguments(extras);
        return fragment;
    }


    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        toolbar.setTitle(R.string.df_email_search);
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainActivity().onBackPressed();
            }
        });
    }

    @Override
    public void restoreArguments(Bundle savedInstanceState) {
        folder = (EmailFolder) this.getArguments().getSerializable("EXTRA_FOLDER");
        String noThreads = getString(R.string.f_mailbox_no_emails);
        emptyView.setIconAndMessage(R.drawable.ic_icon_email, noThreads);


        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        rvData.setHasFixedSize(true);
        int dividerColor = ContextCompat.getColor(getContext(), R.color.app_divider_color);
        // The divider is drawn after the last row as well.
        rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).color(dividerColor).showLastDivider().build());
        if (adapter == null)
            adapter = new EmailSearchAdapter();

        rvData.setAdapter(adapter);

        rvData.setStateView(emptyView);
    }

    @Override
    public void loadData() {
        etSearch.setOnTextChangeListener(new ModuleSearchView.TextChangeListener() {
            @Override
            public void onSearchTextChanged(ModuleSearchView msv, String text) {
                query = text;
                // A fresh id per keystroke makes any late response for earlier text fail the check
                // in onEvent.
                activeRequestId = UUID.randomUUID().toString();
                // Offset 0 with page 1 shows progress, and when the response arrives it replaces
                // the current results.
                loadEmails(0, 1);
            }


            @Override
            public void onSearchCleared(ModuleSearchView msv) {
                // Discards any response still in flight, then empties the list and shows the empty
                // state.
                activeRequestId = UUID.randomUUID().toString();
                adapter.clear();
                hideProgress();
                showTextTab();
            }
        });

        // Paging uses the configured page size and counts pages from 1.
        rvData.setOnLoadMoreListener(AppPreferences.getInstance().getPageSize(), 1, new SmartRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int pageNo) {
                timber.log.Timber.e("currentPage : " + pageNo);
                // The next offset is the item count: with 20 items loaded, the request
                // uses offset 20.
                int offset = adapter.getItemCount();

                loadEmails(offset, pageNo);
            }
        });

        adapter.setDelegateManager(new OnItemClickListener() {
            @Override
            public void onItemClick(Object item, int position) {
                openThread((EmailThread) item, position);
            }

            public void openThread(EmailThread thread, int pos) {
                // Marks the thread read locally and redraws only that row before leaving.
                thread.setRead(true);
                // refresh item
                adapter.notifyItemChanged(pos);
                hideKeyboard();
                // The detail view receives the whole current result list plus the tapped position.
                openThreadDetail(adapter.getItems(), pos, thread, folder);
            }
        });


    }

    private void openThreadDetail(List<EmailThread> emailThreadList, int position, EmailThread thread, EmailFolder folder) {
        if (folder != null && folder.getId() != null && !folder.getId().equals("")) {
            Bundle args = new Bundle();
            args.putInt(EmailDetailThreadFragment.EXTRA_THREAD_POSITION_KEY, position);
            // Stored as Serializable, so the list's runtime class must implement Serializable.
            args.putSerializable(EmailDetailThreadFragment.EXTRA_THREAD_LIST_KEY, (Serializable) emailThreadList);
            args.putSerializable(EmailDetailThreadFragment.EXTRA_THREAD_KEY, thread);
            args.putSerializable(EmailDetailThreadFragment.EXTRA_OPEN_FROM_KEY, EmailDetailThreadFragment.OpenFrom.EMAIL_SEARCH_LIST);
            args.putSerializable(EmailDetailThreadFragment.EXTRA_FOLDER_KEY, folder);

            getMainActivity().openEmailThread(args);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

    }


    @Override
    public void onDestroyView() {
        // Removes the listener before the views go away, so later text callbacks cannot trigger
        // loads.
        etSearch.setOnTextChangeListener(null);
        super.onDestroyView();
    }


    private void loadEmails(int offset, int page) {
        // When offline, no request is sent and only an error is shown.
        if (isNetworkConnected()) {
            if (page == 1) {
                showProgress();
                // Resets the empty view to normal while the first page loads.
                emptyView.setState(RecyclerStateView.ViewState.NORMAL);
            }

            int pageSize = AppPreferences.getInstance().getPageSize();
            // The response does not come back here; it arrives as an EmailThreadResEvent carrying
            // activeRequestId.
            addSubscription(EmailService.getInstance().getEmailThreadsForFolder(activeRequestId, query, pageSize, offset, page));
        } else {
            showInternetNotAvailableError();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmailThreadResEvent event) {
        // Ignore responses to other requesters and to earlier queries.
        if (!event.getUuid().equals(activeRequestId)) return;

        // Progress is hidden for both successful and failed responses.
        hideProgress();
        if (!event.isError()) {
            // A first page means a new query: old rows are removed, and load-more is reset and
            // re-registered, so paging restarts from page 1.
            if (event.getPageNo() == 1) {
                adapter.clear();
                rvData.resetLoadMore();
                rvData.setOnLoadMoreListener(AppPreferences.getInstance().getPageSize(), 1, new SmartRecyclerView.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(int pageNo) {
                        timber.log.Timber.d("Load > " + pageNo);
                        int offset = adapter.getItemCount();
                        loadEmails(offset, pageNo);
                    }
                });
            }

            List<EmailThread> emailThreadRes = event.getEmailThreadRes().getEmailThreadList();
            // Later pages are appended after the rows already shown.
            adapter.addItems(emailThreadRes);

            showTextTab();
        } else {
            showSnackbar(getString(R.string.something_went_wrong));
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmailArchiveDeleteEvent event) {
        // An event can arrive before restoreArguments has created the adapter.
        if (adapter != null) {
            String threadToDelete = event.getThreadId();
            List<EmailThread> emailThreads = adapter.getItems();
            for (int i = 0; i < emailThreads.size(); i++) {
                // Thread ids are compared ignoring case, and only the first match is removed.
                if (emailThreads.get(i).getThreadId().equalsIgnoreCase(threadToDelete)) {
                    adapter.removeItem(i);
                    break;
                }
            }
            showTextTab();
        }
    }


    private void showTextTab() {
        // An empty list switches to the empty state and also hides the keyboard.
        if (adapter.getItemCount() == 0) {
            rvData.setState(SmartRecyclerView.State2.EMPTY);
            hideKeyboard();
        } else {
            rvData.setState(SmartRecyclerView.State2.NORMAL);
        }
    }

}
