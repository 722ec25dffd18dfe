/*
 * Shows the user's email accounts and a switch that says whether the email signature goes at the
 * top or the bottom. The chosen placement is kept in the cached login response held by
 * AppPreferences. restoreArguments sets the switch from the cached placement, builds the list and
 * requests accounts for the stored user id. The accounts arrive on the main thread as an
 * EmailAccountsResEvent and replace the list contents. loadData makes the signature row send the
 * opposite placement to the server, and the cache and switch flip only when
 * EmailSignaturePlacementEvent reports success.
 */
package com.zalbezo.salesmate.fragments.email;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.google.android.material.snackbar.Snackbar;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.EmailAccountsAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppSwitch;
import com.zalbezo.salesmate.webservices.api.EmailService;
import com.zalbezo.salesmate.webservices.events.EmailAccountsResEvent;
import com.zalbezo.salesmate.webservices.events.EmailSignaturePlacementEvent;
import com.zalbezo.salesmate.webservices.models.EmailAccount;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.drawable.ToolbarUtils;
import com.garlevia.uicomponents.state.ErrorType;
import com.garlevia.uicomponents.views.ContentLoadErrorView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Extends ErrorHandlingFragment, whose helpers (showLoading, showErrorWithRetry, addSubscription,
 * showRestEventError) drive the loading, error and request states used here.
 */
@ScreenConfig(layout = R.layout.f_mail_settings, keepAlive = true)
public class MailSettingsFragment extends ErrorHandlingFragment {

    @BindView(R.id.r_mail_settings_smtp_configs_rv_data)
    SmartRecyclerView rvData;
    /**
     * This is the whole signature row container, not a text view. Clicking the row starts the
     * placement change; toggling the switch does not.
     */
    @BindView(R.id.r_mail_settings_item_rl_container)
    RelativeLayout tvSignature;
    /**
     * Mirrors the cached placement: checked means "top".
     */
    @BindView(R.id.r_mail_settings_item_switch)
    AppSwitch svSignature;


    private EmailAccountsAdapter adapter;
    /**
     * The user id whose accounts are listed. It is set in restoreArguments and reused by the retry
     * after a failed response.
     */
    private String accountId;


    public static MailSettingsFragment newInstance() {
        MailSettingsFragment fragment = new MailSettingsFragment();
        // The arguments bundle is empty, and nothing in this class reads from it.
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        setTitle(getString(R.string.f_mail_settings_title));
        // The navigation icon is tinted white, and a tap on it is passed to the activity's back
        // handling.
        ToolbarUtils.tintNavigationIcon(R.color.white, toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void initViews(Bundle bundle) {
    }

    @Override
    public void restoreArguments(Bundle bundle) {
        // The comparison with "top" is case-sensitive, so any other value, including "bottom",
        // leaves the switch off.
        if(AppPreferences.getInstance().getLoginRes().getEmailSignaturePlacement().equals("top")){
            svSignature.setChecked(true);
        } else {
            svSignature.setChecked(false);
        }
        adapter = new EmailAccountsAdapter();
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).build());
        rvData.setState(SmartRecyclerView.State.NORMAL);
        rvData.setAdapter(adapter);
        // The id is kept in accountId so the retry in onEvent reloads the same user.
        accountId = AppPreferences.getInstance().getUserId();
        loadAccounts(accountId);

    }

    /**
     * When offline, it shows a retry error whose listener calls this method again, so every retry
     * repeats the connectivity check. When online, it shows loading and passes the request to
     * addSubscription; the result comes back as an EmailAccountsResEvent, not as a return value.
     */
    private void loadAccounts(final String userId) {
        if(!isNetworkConnected()) {
            showErrorWithRetry(new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    loadAccounts(userId);
                }
            }, ErrorType.INTERNET_NOT_AVAILABLE);
            return;
        }
        showLoading();
        addSubscription(EmailService.getInstance().getEmailAccounts(userId));
    }

    /**
     * Progress and loading are cleared before the result is checked, so both success and error
     * leave the content view showing. On success the adapter is cleared first, so a reload
     * replaces the accounts instead of appending to them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmailAccountsResEvent event) {
        hideProgress();
        showContent();
        if (!event.isError()) {
            List<EmailAccount> emailAccounts = event.getEmailAccountsRes().getEmailAccounts();
            adapter.clear();
            adapter.addItems(emailAccounts);
        } else {
            showRestEventError(event, new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    loadAccounts(accountId);
                }
            });
        }
    }


    @Override
    public void loadData() {
        // The next placement comes from the cached value, not from the switch: "top" becomes
        // "bottom", and anything else becomes "top".
        tvSignature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String placementText=AppPreferences.getInstance().getLoginRes().getEmailSignaturePlacement();
                if (placementText.equals("top")){
                    placementText="bottom";
                }else{
                    placementText="top";
                }
                // A click while offline only shows a snackbar; nothing is sent and nothing
                // changes.
                if(isNetworkConnected()) {
                    updateSignaturePlacement(placementText);
                }else{
                    Snackbar.make(tvSignature, getResources().getString(R.string.internet_not_available),Snackbar.LENGTH_SHORT).show();
                }
            }

        });
    }

    /**
     * Progress stays visible until EmailSignaturePlacementEvent arrives, and the cached value is
     * unchanged until then.
     */
    private void updateSignaturePlacement(String placementText) {
        showProgress();
        addSubscription(EmailService.getInstance().updateSignaturePlacement(placementText));
    }

    /**
     * On success, both the cache and the switch flip, with the new value taken from the switch:
     * checked (top) stores "bottom", and unchecked stores "top". On error, only the progress is
     * hidden, so the switch and the cache keep their old values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmailSignaturePlacementEvent event){
        hideProgress();
        if(!event.isError()){
            if (svSignature.isChecked()){
                AppPreferences.getInstance().getLoginRes().setEmailSignaturePlacement("bottom");
            }else{
                AppPreferences.getInstance().getLoginRes().setEmailSignaturePlacement("top");
            }
            svSignature.setChecked(!svSignature.isChecked());
        }
    }

}
