/*
 * Lists voicemails for the user to pick, and sends the chosen Voicemail to the target fragment
 * through onActivityResult. onActivityCreated sets up the toolbar and the recycler view.
 * loadVoicemails then shows the voicemails cached in AppPreferences or, if none are cached,
 * requests them from VoiceService tagged with requestId. onEvent accepts only the reply carrying
 * that id; it caches the list and fills the adapter, and updateState switches between the empty
 * view and the list.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.VoicemailAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.webservices.api.VoiceService;
import com.zalbezo.salesmate.webservices.events.VoicemailResEvent;
import com.zalbezo.salesmate.webservices.models.Voicemail;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.drawable.ToolbarUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ToolbarConfig(titleRes = R.layout.df_voice_mail_drop_selection)
public class VoiceMailDropSelectionDialogFragment extends BaseDialogFragment {

    @BindView(R.id.df_voice_mail_drop_selection_toolbar)
    androidx.appcompat.widget.Toolbar toolbar;

    @BindView(R.id.df_voice_mail_drop_selection_rv_data)
    SmartRecyclerView rvData;

    @BindView(R.id.df_voice_mail_drop_selection_rv_stateview)
    RecyclerStateView stateView;

    // Tags this fragment's voicemail request so only its own response is handled
    private final String requestId = UUID.randomUUID().toString();

    private VoicemailAdapter adapter;

    /**
     * Returns a new instance with no arguments.
     */
    public static VoiceMailDropSelectionDialogFragment notifyWhenLaidOut() {
        return new VoiceMailDropSelectionDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NORMAL with a translucent theme; the layout's own toolbar carries the title.
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Translucent);
    }

    public void setupToolbar(Toolbar toolbar) {
        toolbar.setTitle("Select Voicemail");
        toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.white));
        ToolbarUtils.tintNavigationIcon(R.color.white, toolbar);
        // The navigation icon works as a close button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupToolbar(toolbar);
        // The adapter must exist before loadVoicemails and setupItemClickListener, which both use
        // it.
        adapter = new VoicemailAdapter();
        stateView.setIconAndMessage(R.drawable.ic_no_voicemails, getString(R.string.df_voicemail_empty_message));
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        rvData.setHasFixedSize(true);
        // Linking the state view lets updateState show the empty icon and message set above.
        rvData.setStateView(stateView);

        int color = ContextCompat.getColor(getContext(), R.color.app_divider_color);
        // showLastDivider also draws a divider under the final row.
        rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(color)
                .showLastDivider()
                .build());
        rvData.setAdapter(adapter);
        loadVoicemails();
        setupItemClickListener();
    }

    private void setupItemClickListener() {
        adapter.setDelegateManager(new OnItemClickListener() {
            @Override
            public void onItemClick(Object object, int position) {
                Voicemail voicemail = (Voicemail) object;
                selectVoicemail(voicemail, position);
            }

            public void selectVoicemail(Voicemail voicemail, int position) {
                Intent intent = new Intent();
                intent.putExtra("EXTRA_VOICEMAIL", voicemail);
                // Passes the choice straight to the target's onActivityResult, with the request
                // code given by setTargetFragment, then closes the dialog.
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                dismissAllowingStateLoss();
            }
        });
    }

    private void loadVoicemails() {
        List<Voicemail> voicemails = AppPreferences.getInstance().getVoicemails();
        // Only null counts as not cached; a cached empty list goes straight to the empty state
        // without a fetch.
        if (voicemails == null) {
            showProgress();
            addSubscription(VoiceService.getInstance().getVoicemail(requestId));
        } else {
            adapter.addItems(voicemails);
            updateState();
        }
    }

    @Override
    public boolean usesEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoicemailResEvent event) {
        // Replies tagged with another requestId, such as one from another open instance, are
        // ignored and leave this instance's progress in place.
        if (!event.getUuid().equals(requestId)) {
            return;
        }
        hideProgress();
        // On error the progress is hidden, but nothing is cached and the state is not updated.
        if (event.isError()) {
            return;
        }
        List<Voicemail> voicemails = event.getVoicemailRes().getVoicemails();
        // Cached so that later openings skip the request.
        AppPreferences.getInstance().setVoicemails(voicemails);
        adapter.addItems(voicemails);
        updateState();
    }

    private void updateState() {
        // Example: zero voicemails gives EMPTY, which shows the no-voicemails icon and message;
        // any other count shows the list.
        if (adapter.getItemCount() == 0) {
            rvData.setState(SmartRecyclerView.State2.EMPTY);
        } else {
            rvData.setState(SmartRecyclerView.State2.NORMAL);
        }
    }

}
