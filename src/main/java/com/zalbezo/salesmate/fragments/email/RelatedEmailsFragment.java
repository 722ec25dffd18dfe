/*
 * Lists the emails linked to one record, identified by a module id and an object id, loading them
 * page by page and allowing deletion after confirmation. restoreArguments reads the two ids, sets
 * up the list with its empty state and pagination, and requests page 1. Each search response
 * arrives as a SearchEmailResEvent tagged with a UUID, and only events carrying this fragment's
 * requestUuid are appended. A delete runs through three steps: a confirmation dialog,
 * onActivityResult sending the request for the remembered position, and a DeleteEmailResEvent
 * snackbar whose action removes the row. All three steps share deletePosition.
 */
package com.zalbezo.salesmate.fragments.email;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.RelatedEmailsAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.reyclerview.adapter.SwipeItemAdapter;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.webservices.api.EmailService;
import com.zalbezo.salesmate.webservices.events.DeleteEmailResEvent;
import com.zalbezo.salesmate.webservices.events.SearchEmailResEvent;
import com.zalbezo.salesmate.webservices.models.Email;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.dialogs.AlertDialogFragment;
import com.garlevia.uicomponents.drawable.ToolbarUtils;
import com.garlevia.uicomponents.state.ErrorType;
import com.garlevia.uicomponents.views.ContentLoadErrorView;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

/**
 * A screen fragment used to manage related emails data
 */
@ScreenConfig(layout = R.layout.f_related_emails, keepAlive = true)
public class RelatedEmailsFragment extends ErrorHandlingFragment {

    private final static String EXTRA_MODULE_ID = "EXTRA_MODULE_ID";
    private final static String EXTRA_OBJECT_ID = "EXTRA_OBJECT_ID";
    /**
     * This request code links the confirmation dialog's answer to this fragment in
     * onActivityResult.
     */
    private final static int NOTE_DELETE_REQUEST_CODE = 100;
    @BindView(R.id.f_related_emails_rv_data)
    SmartRecyclerView rvData;
    @BindView(R.id.f_related_emails_rv_state)
    RecyclerStateView recyclerStateView;
    private String moduleId, objectId;
    private RelatedEmailsAdapter adapter;
    /**
     * Set in confirmDelete, then read in onActivityResult to find the email id and in the snackbar
     * action to remove the row.
     */
    private int deletePosition;

    /**
     * A random tag created per instance and sent with every search, so onEvent can ignore
     * responses that other instances requested on the same bus.
     */
    private final String requestUuid = UUID.randomUUID().toString();

    public static RelatedEmailsFragment newInstance(String moduleId, String objectId) {
        RelatedEmailsFragment fragment = new RelatedEmailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_MODULE_ID, moduleId);
        bundle.putString(EXTRA_OBJECT_ID, objectId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        setTitleRes(R.string.f_related_emails);
        ToolbarUtils.tintNavigationIcon(R.color.white, toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The items are saved under SAVE_LIST_ITEMS. The cast requires the adapter's list object
        // to be Serializable.
        if (adapter != null)
            outState.putSerializable("SAVE_LIST_ITEMS", (Serializable) adapter.getItems());
    }

    @Override
    public void initViews(Bundle bundle) {
    }

    @Override
    public void restoreArguments(Bundle arg) {
        // A missing id defaults to an empty string, and that value is sent as-is in every search.
        moduleId = getArguments().getString(EXTRA_MODULE_ID, "");
        objectId = getArguments().getString(EXTRA_OBJECT_ID, "");

        adapter = new RelatedEmailsAdapter(getContext());
        rvData.setOrientation(SmartRecyclerView.Orientation.VERTICAL, false);
        recyclerStateView.setIconAndMessageRes(R.drawable.ic_icon_email, R.string.f_related_emails_no_notes);
        rvData.setStateView(recyclerStateView);
        rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).showLastDivider().build());
        rvData.setAdapter(adapter);
        // Pagination uses the stored page size and starts at page 1. The list calls onLoadMore
        // with the number of the page to fetch.
        rvData.setPagination(AppPreferences.getInstance().getPageSize(), 1, new SmartRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int curPage) {
                loadEmails(curPage);
            }
        });
        // Switches between the list and the empty-state view whenever the adapter reports a
        // change, using its item count.
        adapter.setDataChangeListener(new SwipeItemAdapter.OnDataChangeListener<Email>() {
            @Override
            public void onDataChanged(SwipeItemAdapter<Email> which) {
                if (which.getItemCount() > 0) {
                    rvData.setState(SmartRecyclerView.State.NORMAL);
                } else {
                    rvData.setState(SmartRecyclerView.State.EMPTY);
                }
            }
        });
        // Loading is shown only for the first page; later pages load without it.
        showLoading();
        loadEmails(1);
    }

    private void loadEmails(final int curPage) {
        // An offline retry starts again from page 1, not from the page that failed.
        if (!isNetworkConnected()) {
            showErrorWithRetry(new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    loadEmails(1);
                }
            }, ErrorType.INTERNET_NOT_AVAILABLE);
            return;
        }
        // The page size and page number go with the ids and requestUuid. The response comes back
        // as a SearchEmailResEvent.
        addSubscription(EmailService.getInstance().searchEmails(requestUuid, moduleId, objectId, AppPreferences.getInstance().getPageSize(), curPage));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SearchEmailResEvent event) {
        // An event with a different UUID is dropped before any UI change.
        if (!event.getUuid().equals(requestUuid)) return;
        showContent();
        if (!event.isError()) {
            // The filter keeps every email, so the list holds the whole page in its original
            // order. toBlocking().first() returns the collected list at once because the source is
            // an in-memory list.
            List<Email> list =
                    Observable.from(event.getSearchEmailRes().getEmailList())
                            .filter(new rx.functions.Func1<Email, Boolean>() {
                                // Every email is kept
                                @Override
                                public Boolean call(Email email) {
                                    return true;
                                }
                            })
                            .toList().toBlocking().first();
            // Items are appended, so each page extends the earlier ones. For example, with a page
            // size of 20, page 2 adds rows 21 to 40.
            adapter.addItems(list);
            if (adapter.getItemCount() > 0) {
                rvData.setState(SmartRecyclerView.State.NORMAL);
            } else {
                rvData.setState(SmartRecyclerView.State.EMPTY);
            }
        } else {
            // A failed page also retries from page 1.
            showRestEventError(event, new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    loadEmails(1);
                }
            });
        }
    }

    @Override
    public void loadData() {
        // A delete action on a row starts the confirmation step; item clicks do nothing.
        adapter.setDataChangeListener(new RelatedEmailsAdapter.EmailActionListener<Email>() {
            @Override
            public void onDelete(Email item, int position) {
                confirmDelete(position);
            }

            @Override
            public void onItemClick(Email item, int position) {
            }
        });
    }

    /**
     * Checks connectivity before asking, stores the position, and shows a yes/no dialog targeted
     * at this fragment. The answer comes back in onActivityResult with NOTE_DELETE_REQUEST_CODE.
     */
    private void confirmDelete(int position) {
        if (!isNetworkConnected()) {
            showInternetNotAvailableError();
            return;
        }
        deletePosition = position;
        AlertDialogFragment fragment = AlertDialogFragment.newInstance(new AlertDialogFragment.Builder()
                .setTitleRes(R.string.alert)
                .setMessageRes(R.string.f_notes_delete_alert_message)
                .setPositiveRes(R.string.yes)
                .setNegativeRes(R.string.no));
        fragment.setTargetFragment(this, NOTE_DELETE_REQUEST_CODE);
        fragment.show(getFragmentManager(), "");
    }

    /**
     * On success, the row is not removed straight away. The removal happens in the snackbar's
     * action, and only if the fragment is still visible. On error, showRestEvent reports the
     * failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteEmailResEvent event) {
        hideProgress();
        if (!event.isError()) {

            showErrorSnackbar(getString(R.string.delete_success_message, "Email"), new ContentLoadErrorView.ActionCallback() {
                @Override
                public void onAction() {
                    if (!isVisible()) {
                        return;
                    }
                    adapter.removeItem(deletePosition);
                }
            });
        } else {
            showRestEvent(event);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a positive answer to this dialog sends the delete. The email id is read from the
        // adapter at the stored position, and progress stays visible until DeleteEmailResEvent
        // arrives.
        if (resultCode == Activity.RESULT_OK && requestCode == NOTE_DELETE_REQUEST_CODE) {
            showProgress();
            String emailId = adapter.getItem(deletePosition).getId();
            addSubscription(EmailService.getInstance().deleteEmail(emailId));
        }
    }
}
