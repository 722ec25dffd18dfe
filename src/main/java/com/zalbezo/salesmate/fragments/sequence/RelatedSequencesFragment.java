/*
 * Shows the sequences tied to one contact or deal record and runs actions on them.
 * restoreArguments reads the record and module ids and calls loadRelatedRecords, and the
 * SequenceResEvent reply either fills llContainer with one SequenceView per sequence or shows the
 * empty view. Tapping a row stores that sequence in the sequence field and opens an actions sheet.
 * The sheet's choice returns to onActivityResult under request code 478, which sends it to a
 * detail dialog, a yes/no confirmation (codes 479 and 480), the move-stage dialog (481) or a
 * direct request. Each action request carries one of the static tags, and the
 * SequenceActionResEvent handler uses that tag to pick its snackbar text before reloading the
 * list.
 */
package com.zalbezo.salesmate.fragments.sequence;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.SequenceActionsBottomSheetDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.sequence.stage.SequenceMoveStageDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.sequence.stage.SequenceStageInfoDialogFragment;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.SequenceView;
import com.zalbezo.salesmate.webservices.api.SequenceWebService;
import com.zalbezo.salesmate.webservices.events.RestError;
import com.zalbezo.salesmate.webservices.events.SequenceActionResEvent;
import com.zalbezo.salesmate.webservices.events.SequenceResEvent;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.Sequence;
import com.zalbezo.salesmate.webservices.reqres.SequenceRes;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.dialogs.AlertDialogFragment;
import com.garlevia.uicomponents.drawable.ToolbarUtils;

import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The annotation supplies the layout resource that the three bound views below are found in.
 */
@ScreenConfig(
    layout = R.layout.f_related_sequences,
    keepAlive = true
)
public class RelatedSequencesFragment extends ErrorHandlingFragment {

    /**
     * loadUuid is per instance, so each screen applies only its own list; the action tags are
     * static, so every instance of this screen shares them. They mark outgoing requests so each
     * event handler can tell which call a response belongs to.
     */
    private final String loadUuid = UUID.randomUUID().toString();
    private static final String pauseUuid = UUID.randomUUID().toString();
    private static final String finishRepliedUuid = UUID.randomUUID().toString();
    private static final String finishNoReplyUuid = UUID.randomUUID().toString();
    private static final String unenrollUuid = UUID.randomUUID().toString();
    private static final String reenrollUuid = UUID.randomUUID().toString();
    private static final String resumeUuid = UUID.randomUUID().toString();

    /**
     * Set by RelatedSequencesFragment_ViewBinding. The container holds the generated rows, and the
     * scroll view and the empty view are shown one at a time.
     */
    @BindView(R.id.f_related_sequence_ll_container)
    LinearLayout llContainer;
    @BindView(R.id.df_related_sequences_scrollview)
    ScrollView scrollView;
    @BindView(R.id.df_related_sequences_ll_empty_view)
    LinearLayout llEmptyView;

    /**
     * Both default to empty and are set once from the arguments. Every later reload reuses them,
     * both after a successful action and after a stage move.
     */
    private String objectId = "";
    private String moduleId = "";

    /**
     * The sequence last tapped in the list. Every action method and dialog launcher reads it, so
     * onSequenceClick must set it before any actions-sheet result arrives.
     */
    private Sequence sequence;

    /**
     * The bundle is read later in restoreArguments for EXTRA_OBJECT_ID and EXTRA_MODULE_ID.
     */
    public static RelatedSequencesFragment newInstance(Bundle bundle) {
        RelatedSequencesFragment fragment = new RelatedSequencesFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        // The navigation icon is tinted white and its click is passed to the main activity's back
        // handling.
        ToolbarUtils.tintNavigationIcon(R.color.white, toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMainActivity().onBackPressed();
            }
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    public void restoreArguments(Bundle arguments) {
        // Missing extras fall back to empty strings. The first load starts here, because loadData
        // is empty.
        objectId = getArguments().getString("EXTRA_OBJECT_ID", "");
        moduleId = getArguments().getString("EXTRA_MODULE_ID", "");
        setTitle(getString(R.string.f_related_sequences_title));
        loadRelatedRecords(objectId, moduleId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SequenceResEvent event) {
        // The tag check comes before hideProgress, so a reply meant for another instance leaves
        // this screen's progress indicator as it was.
        if (!event.getUuid().equals(loadUuid)) {
            return;
        }
        hideProgress();
        if (!event.isError()) {
            SequenceRes sequenceRes = event.getSequenceRes();
            if (sequenceRes != null) {
                // Old rows are removed first, so a reload after an action replaces the list
                // instead of adding to it. A null SequenceRes leaves the current rows and
                // visibility unchanged.
                llContainer.removeAllViews();
                List<Sequence> sequences = sequenceRes.getSequences();
                // An empty list shows the empty view and hides the scroll view. Otherwise the
                // reverse happens, and one SequenceView is added per sequence, in list order, all
                // sharing sequenceClickListener.
                if (sequences.size() == 0) {
                    llEmptyView.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                }
                else {
                    scrollView.setVisibility(View.VISIBLE);
                    llEmptyView.setVisibility(View.GONE);
                    for (int i = 0; i < sequences.size(); i++) {
                        Sequence sequence = sequences.get(i);
                        SequenceView sequenceView = new SequenceView(getContext());
                        sequenceView.setSequence(sequence);
                        sequenceView.setSequenceClickListener(sequenceClickListener);
                        llContainer.addView(sequenceView);
                    }
                }
            }
        }
        else {
            showRestEvent(event);
        }
    }

    /**
     * One listener serves every row. A row tap records the sequence for later actions and opens
     * the actions sheet; a contact tap opens the linked record.
     */
    private SequenceView.SequenceClickListener sequenceClickListener = new SequenceView.SequenceClickListener() {
        @Override
        public void onSequenceClick(View rootView, Sequence sequence) {
            SequenceView sequenceView = (SequenceView) rootView;
            RelatedSequencesFragment.this.sequence = sequence;
            showAttachmentPanel();
        }

        @Override
        public void onContactClick(View rootView, Sequence sequence) {
            String contactName = sequence.getContactName();
            String dealTitle = sequence.getDealTitle();
            // The contact wins when both a contact name and a deal title are set. When neither is
            // set, nothing opens.
            if (contactName != null) {
                String contactId = sequence.getContactId();
                getMainActivity().openContactDetail(contactId);
            }
            else if (dealTitle != null) {
                String dealId = sequence.getDealId();
                getMainActivity().openDealDetail(dealId);
            }
        }
    };

    /**
     * Reached from the SEQUENCE_DETAIL action. It opens the stage info dialog for the stored
     * sequence.
     */
    private void showTextTab() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_SEQUENCE", sequence);
        SequenceStageInfoDialogFragment.newInstance(bundle).showDialog(getFragmentManager());
    }

    private void showAttachmentPanel() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_SEQUENCE", sequence);
        SequenceActionsBottomSheetDialogFragment dialogFragment = SequenceActionsBottomSheetDialogFragment.newInstance(bundle);
        // Request code 478 routes the sheet's choice back into the first case of onActivityResult.
        dialogFragment.setTargetFragment(this, 478);
        dialogFragment.showSheet(getFragmentManager());
    }

    /**
     * Chooses the endpoint by comparing the related module's id with the Contact and Deal modules
     * held in AppPreferences. Contact ids go to getSequence and Deal ids go to getSequenceDetail;
     * any other module sends no request. Both calls are tagged with loadUuid so that the
     * SequenceResEvent handler accepts their replies.
     */
    private void loadRelatedRecords(String recordId, String relatedModuleId) {
        if (isNetworkConnected()) {
            showProgress();
            Module module = AppPreferences.getInstance().getModuleById(relatedModuleId);
            Module contactModule = AppPreferences.getInstance().getModuleByName("Contact");
            Module dealModule = AppPreferences.getInstance().getModuleByName("Deal");
            if (module.getId().equals(contactModule.getId())) {
                addSubscription(SequenceWebService.getInstance().getSequence(loadUuid, recordId));
            }
            else if (module.getId().equals(dealModule.getId())) {
                addSubscription(SequenceWebService.getInstance().getSequenceDetail(loadUuid, recordId));
            }
        }
        else {
            showInternetNotAvailableError();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 478:
                    Sequence sequence = (Sequence) data.getSerializableExtra("EXTRA_SEQUENCE");
                    SequenceActionsBottomSheetDialogFragment.SequenceAction action = (SequenceActionsBottomSheetDialogFragment.SequenceAction)data.getSerializableExtra("EXTRA_SEQUENCE_ACTION");
                    // A missing action extra leaves the result unhandled. PAUSE and UNENROLL first
                    // open a confirmation dialog; SEQUENCE_DETAIL and MOVE_TO_STAGE open dialogs;
                    // the remaining actions send their request at once.
                    if (action != null) {
                        switch (action) {
                            case SEQUENCE_DETAIL:
                                showTextTab();
                                break;

                            case PAUSE:
                                confirmPause();
                                break;

                            case RESUME:
                                resumeSequence();
                                break;

                            case MARK_FINISH_WITH_REPLIED:
                                finishWithReplied();
                                break;

                            case MARK_FINISH_WITH_NO_REPLIED:
                                finishWithNoReply();
                                break;

                            case UNENROLL:
                                confirmUnenroll();
                                break;

                            case MOVE_TO_STAGE:
                                showMoveStage();
                                break;

                            case REENROLL:
                                reenrollSequence();
                                break;
                        }
                    }
                    break;

                // Codes 479 and 480 come back from the Pause and Unenroll confirmation dialogs
                // built in showConfirmDialog. Reaching these cases is what sends the request.
                case 479:
                    pauseSequence();
                    break;

                case 480:
                    unenrollSequence();
                    break;

                // A successful move from showMoveStage is reported using the Contact module's
                // singular name in title case, and then the list is reloaded.
                case 481:
                    String contactSingularName = StringUtils.toTitleCase(AppPreferences.getInstance().getModuleByName("Contact").getSingularName());
                    showSnackbar(contactSingularName + " moved to the selected stage successfully");
                    loadRelatedRecords(objectId, moduleId);
                    break;
            }
        }
    }

    /**
     * Like the other direct action senders, this needs the stored sequence and a network
     * connection. It passes the sequence id and automation instance id, and the reenrollUuid tag
     * selects the re-enrolled message in the action handler.
     */
    private void reenrollSequence() {
        if (isNetworkConnected()) {
            showProgress();
            String sequenceId = sequence.getId();
            String automationInstanceId = sequence.getAutomationInstanceId();
            addSubscription(SequenceWebService.getInstance().getSequenceTasks(reenrollUuid, sequenceId, automationInstanceId));
        }
        else {
            showInternetNotAvailableError();
        }
    }

    private void showMoveStage() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_SEQUENCE", sequence);
        SequenceMoveStageDialogFragment dialogFragment = SequenceMoveStageDialogFragment.newInstance(bundle);
        dialogFragment.setTargetFragment(this, 481);
        dialogFragment.showDialog(getFragmentManager());
    }

    /**
     * Sent straight from the actions sheet with no confirmation. The resumeUuid tag selects the
     * resumed message.
     */
    private void resumeSequence() {
        if (isNetworkConnected()) {
            showProgress();
            String sequenceId = sequence.getId();
            String automationInstanceId = sequence.getAutomationInstanceId();
            addSubscription(SequenceWebService.getInstance().getSequenceSteps(resumeUuid, sequenceId, automationInstanceId));
        }
        else {
            showInternetNotAvailableError();
        }
    }

    /**
     * Only asks for confirmation. The actual request goes out from unenrollSequence once code 480
     * returns OK.
     */
    private void confirmUnenroll() {
        String title = "Unenroll";
        String message = getString(R.string.sequence_unenroll_confirm_message, sequence.getName());
        showConfirmDialog(title, message, 480);
    }

    /**
     * Tagged with unenrollUuid so that the action handler reports an unenrollment.
     */
    private void unenrollSequence() {
        if (isNetworkConnected()) {
            showProgress();
            String sequenceId = sequence.getId();
            String automationInstanceId = sequence.getAutomationInstanceId();
            addSubscription(SequenceWebService.getInstance().getSequenceEmails(unenrollUuid, sequenceId, automationInstanceId));
        }
        else {
            showInternetNotAvailableError();
        }
    }

    /**
     * Runs after the Pause confirmation returns code 479. The pauseUuid tag selects the paused
     * message.
     */
    private void pauseSequence() {
        if (isNetworkConnected()) {
            showProgress();
            String sequenceId = sequence.getId();
            String automationInstanceId = sequence.getAutomationInstanceId();
            addSubscription(SequenceWebService.getInstance().getSequenceStages(pauseUuid, sequenceId, automationInstanceId));
        }
        else {
            showInternetNotAvailableError();
        }
    }

    /**
     * The replied and no-reply variants use different tags, but both produce the same "marked as
     * finished" message.
     */
    private void finishWithReplied() {
        if (isNetworkConnected()) {
            showProgress();
            String sequenceId = sequence.getId();
            String automationInstanceId = sequence.getAutomationInstanceId();
            addSubscription(SequenceWebService.getInstance().getSequenceCalls(finishRepliedUuid, sequenceId, automationInstanceId));
        }
        else {
            showInternetNotAvailableError();
        }
    }

    private void finishWithNoReply() {
        if (isNetworkConnected()) {
            showProgress();
            String sequenceId = sequence.getId();
            String automationInstanceId = sequence.getAutomationInstanceId();
            addSubscription(SequenceWebService.getInstance().getSequenceLogs(finishNoReplyUuid, sequenceId, automationInstanceId));
        }
        else {
            showInternetNotAvailableError();
        }
    }

    /**
     * Unlike the load handler, this one checks no tag before hiding progress. On success, the tag
     * picks the message text and the list is reloaded from the stored ids.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SequenceActionResEvent event) {
        hideProgress();
        if (!event.isError()) {
            String contactSingularName = StringUtils.toTitleCase(AppPreferences.getInstance().getModuleByName("Contact").getSingularName());
            String message = "";
            if (event.getUuid().equals(pauseUuid)) {
                message = contactSingularName + " paused successfully";
            }
            else if (event.getUuid().equals(finishRepliedUuid) || event.getUuid().equals(finishNoReplyUuid)) {
                message = contactSingularName + " marked as finished successfully";
            }
            else if (event.getUuid().equals(unenrollUuid)) {
                message = contactSingularName + " unenrolled successfully";
            }
            else if (event.getUuid().equals(reenrollUuid)) {
                message = contactSingularName + " re-enrolled successfully";
            }
            else if (event.getUuid().equals(resumeUuid)) {
                message = contactSingularName + " resumed successfully";
            }

            showSnackbar(message);
            loadRelatedRecords(objectId, moduleId);
        }
        else {
            RestError restError = event.getRestError();
            if (restError != null && restError.getError() != null) {
                // An error with code 4001 shows the server's own message as a snackbar. Other
                // codes, and errors without a body, go to showRestEvent.
                if (restError.getError().getCode() == 4001) {
                    showSnackbar(restError.getError().getMessage());
                }
                else {
                    showRestEvent(event);
                }
            }
            else {
                showRestEvent(event);
            }
        }
    }

    /**
     * Only asks for confirmation. pauseSequence sends the request once code 479 returns OK.
     */
    private void confirmPause() {
        String title = "Pause";
        String message = getString(R.string.sequence_pause_confirm_message, sequence.getName());
        showConfirmDialog(title, message, 479);
    }

    /**
     * The network check runs before the question is asked, so an offline user sees the connection
     * error instead of a dialog. The answer returns to onActivityResult under reqCode.
     */
    private void showConfirmDialog(String heading, String message, int reqCode) {
        if (isNetworkConnected()) {
            AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance(new AlertDialogFragment.Builder()
                .setTitle(heading)
                .setMessage(message)
                .setPositiveRes(R.string.yes)
                .setNegativeRes(R.string.no));
            dialogFragment.setTargetFragment(RelatedSequencesFragment.this, reqCode);
            dialogFragment.show(getFragmentManager(), "");
        }
        else {
            showInternetNotAvailableError();
        }
    }
}
