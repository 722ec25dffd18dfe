/*
 * Lists voicemails in pages inside a parent VoiceCallFragment, which resolves display names and
 * numbers and opens an item's detail. restoreArguments creates the adapter and requests page one.
 * loadData connects item clicks, plus pull-to-refresh and scroll paging, which both go through
 * loadCalls. Responses arrive as VoiceCallsResEvent and count only when their id matches
 * requestId: page one replaces the rows, later pages append, and a failed response shows a
 * snackbar.
 */
package com.zalbezo.salesmate.fragments.voiceCall;

import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.VoiceCallRecentCallAdapter;
import com.zalbezo.salesmate.core.App;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.fragments.ErrorDelegateFragment;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.webservices.api.VoiceService;
import com.zalbezo.salesmate.webservices.events.CallDiscardResEvent;
import com.zalbezo.salesmate.webservices.events.VoiceCallUpdateEvent;
import com.zalbezo.salesmate.webservices.events.VoiceCallsResEvent;
import com.zalbezo.salesmate.webservices.models.TwilioCallDetail;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.base.BaseActivity;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.AbstractMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ScreenConfig(layout = R.layout.f_voice_call_voicemail, keepAlive = true)
public class VoiceCallVoicemailFragment extends ErrorDelegateFragment {

    // VIEWS
    @BindView(R.id.f_voice_call_voicemail_rv_data)
    SmartRecyclerView rvData;
    @BindView(R.id.f_voice_call_voicemail_srl_data)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.f_voice_call_voicemail_rv_empty)
    RecyclerStateView recyclerStateView;

    // DATA
    private VoiceCallRecentCallAdapter adapter;
    /**
     * Random for each instance. onEvent discards response events whose id differs, so voicemail
     * results are never mixed with results requested elsewhere.
     */
    private final String requestId = UUID.randomUUID().toString();

    public static VoiceCallVoicemailFragment newInstance(Bundle args) {
        VoiceCallVoicemailFragment fragment = new VoiceCallVoicemailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String readConfig() {
        return App.getInstance().getString(R.string.voicemail);
    }

    /**
     * The adapter is created only here, so loadData and the event handlers need this to run first.
     * It closes by asking for page 1 at offset 0 with the full-screen loader.
     */
    @Override
    public void restoreArguments(Bundle savedInstanceState) {
        // Setup adapter
        adapter = new VoiceCallRecentCallAdapter();

        // Setup state view
        recyclerStateView.setIconAndMessage(R.drawable.ic_no_voicemails, getString(R.string.no_voicemail_found));
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        rvData.setStateView(recyclerStateView);

        // Setup recycler view
        int dividerColor = ContextCompat.getColor(getContext(), R.color.app_divider_color);
        rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(dividerColor)
                .showLastDivider()
                .build());

        rvData.setAdapter(adapter);

        // Load calls
        loadCalls(0, 1, false, true);
    }

    /**
     * Only page 1 shows an indicator: the swipe spinner when refresh is true, otherwise the
     * full-screen loader when showInitialLoader is true. Later pages and silent reloads stay
     * quiet. The answer is handled in onEvent.
     */
    private void loadCalls(int offSet, int pageNo, boolean refresh, boolean showInitialLoader) {
        if (isNetworkConnected()) {
            if (pageNo == 1) {
                if (refresh) {
                    swipeRefreshLayout.setRefreshing(true);
                } else if (showInitialLoader) showLoading();
            }
            addSubscription(VoiceService.getInstance().getVoiceCalls(requestId, "voice-mails", AppPreferences.getInstance().getPageSize(), offSet, pageNo));
        } else {
            // Reverts the spinner and disabled state that onRefresh set, so being offline during a
            // refresh does not leave the layout locked.
            if (refresh) {
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setEnabled(true);
            }
            showNoInternetError();
        }
    }

    @Override
    public void loadData() {
        navigateToHome();

        adapter.setDelegateManager(new OnItemClickListener() {
            @Override
            public void onItemClick(Object data, int pos) {
                onCallItemClick((TwilioCallDetail) data, pos);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Disabled so a second pull cannot start another request before this one answers.
                // onEvent or the offline branch of loadCalls re-enables it.
                swipeRefreshLayout.setEnabled(false);
                loadCalls(0, 1, true, false);
            }
        });
    }

    private void onCallItemClick(TwilioCallDetail data, int pos) {
        ((VoiceCallFragment) getParentFragment()).openCallDetail(data, pos);
    }

    /**
     * The spinner is stopped and the layout re-enabled on both success and failure. On failure the
     * rows are kept and only the snackbar is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoiceCallsResEvent event) {
        if (!event.getUuid().equals(requestId)) return;

        swipeRefreshLayout.setRefreshing(false);

        if (!event.isError()) {
            // A page-1 answer follows a first load or a refresh, so rows are cleared, paging is
            // reset and the load-more listener is installed again.
            if (event.getPageNo() == 1) {
                showContent();
                adapter.clear();
                rvData.resetLoadMore();
                navigateToHome();
            }

            List<TwilioCallDetail> calls = event.getVoiceCallsRes().getVoiceCalls();
            calls = ((VoiceCallFragment) getParentFragment()).resolveDisplayNames(calls);

            adapter.setCallFilter(event.getFilter());
            adapter.addItems(calls);
            updateEmptyState();

        } else {
            showSnackbarRes(R.string.something_went_wrong);
        }

        swipeRefreshLayout.setEnabled(true);
    }

    /**
     * The next page starts after the rows already shown. With a page size of 20 and one full page
     * loaded, page 2 is requested at offset 20.
     */
    private void navigateToHome() {
        rvData.setOnLoadMoreListener(AppPreferences.getInstance().getPageSize(), 1, new SmartRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int pageNo) {
                timber.log.Timber.d("Load > " + pageNo);
                int offSet = adapter.getItemCount();
                loadCalls(offSet, pageNo, false, false);
            }
        });
    }

    /**
     * A call log discarded from its detail leaves the history, so the list is loaded again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallDiscardResEvent event) {
        // Not filtered by requestId, so any successful discard reloads page 1 here without a
        // loader, and onEvent replaces the rows.
        if (!event.isError()) {
            loadCalls(0, 1, false, false);
        }
    }

    /**
     * Rows whose display number, as the parent computes it, equals the event's number are all
     * updated, including several rows for one number. A null type is ignored, other types leave
     * rows unchanged, and the list is redrawn even without a match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoiceCallUpdateEvent event) {
        VoiceCallUpdateEvent.Type type = event.getType();
        AbstractMap.SimpleEntry<String, String> entry = event.getEntry();
        String numberQuery = event.getNumber();

        if (type == null) return;

        List<TwilioCallDetail> data = adapter.getItems();

        for (int i = 0; i < data.size(); i++) {
            TwilioCallDetail entity = data.get(i);
            String callNumber = ((VoiceCallFragment) getParentFragment()).getCallDisplayNumber(entity);
            if (numberQuery.equals(callNumber)) {
                switch (type) {
                    case CONTACT:
                        entity.setContact(entry);
                        break;
                    case COMPANY:
                        entity.setCompany(entry);
                        entity.setPrimaryCompany(entry);
                        break;
                }
            }

        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The parent VoiceCallFragment, not this child, is reported to BaseActivity.
        BaseActivity.onFragmentStarted(((VoiceCallFragment) getParentFragment()));
    }

    private void updateEmptyState() {
        if (adapter.getItemCount() == 0) rvData.setState(SmartRecyclerView.State.EMPTY);
        else rvData.setState(SmartRecyclerView.State.NORMAL);
    }
}
