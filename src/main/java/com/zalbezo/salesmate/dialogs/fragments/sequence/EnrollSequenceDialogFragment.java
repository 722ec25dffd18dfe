/*
 * Lets the user enroll a contact, a set of contacts or a deal's participants in a sequence. The
 * user picks the sequence and its start stage, a sender email and a sender number when the
 * sequence needs them, and an immediate or scheduled start. onActivityCreated reads the record
 * arguments, attaches empty adapters and requests the sequence list; the done item stays hidden
 * until that list arrives non-empty. Picking a sequence requests its stages and shows the email
 * and number rows it needs, loading SMTP configs and assigned numbers from a cached copy or the
 * network. Web calls answer through event-bus events handled on the main thread, and a successful
 * enrollment reports RESULT_OK to the target fragment and closes the dialog.
 */
package com.zalbezo.salesmate.dialogs.fragments.sequence;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.AssignedNumberSpinnerAdapter;
import com.zalbezo.salesmate.adapter.SequenceSpinnerAdapter;
import com.zalbezo.salesmate.adapter.SequenceStageSpinnerAdapter;
import com.zalbezo.salesmate.adapter.SmtpConfigSpinnerAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.BaseDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.DatePickerDialogFragment;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.views.AppRadioButton;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.api.EmailService;
import com.zalbezo.salesmate.webservices.api.SequenceWebService;
import com.zalbezo.salesmate.webservices.api.TwilioWebService;
import com.zalbezo.salesmate.webservices.events.AssignedNumberResEvent;
import com.zalbezo.salesmate.webservices.events.EnrollSequenceResEvent;
import com.zalbezo.salesmate.webservices.events.EnrollSequenceStageResEvent;
import com.zalbezo.salesmate.webservices.events.SMTPConfigsResEvent;
import com.zalbezo.salesmate.webservices.events.SequenceInfoResEvent;
import com.zalbezo.salesmate.webservices.models.AssignedNumber;
import com.zalbezo.salesmate.webservices.models.EnrollSequenceReq;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.ParticipantContact;
import com.zalbezo.salesmate.webservices.models.SMTPConfig;
import com.zalbezo.salesmate.webservices.models.SequenceInfo;
import com.zalbezo.salesmate.webservices.models.SequenceStage;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.drawable.ToolbarUtils;

import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

@ToolbarConfig(titleRes = R.layout.df_enroll_sequence, transparent = true)
public class EnrollSequenceDialogFragment extends BaseDialogFragment {

    @BindView(R.id.df_enroll_sequence_toolbar)
    Toolbar toolbar;
    @BindView(R.id.df_enroll_sequence_sp_select_sequence)
    AppCompatSpinner spSelectSequence;
    @BindView(R.id.df_enroll_sequence_sp_email)
    AppCompatSpinner spEmail;
    @BindView(R.id.df_enroll_sequence_sp_number)
    AppCompatSpinner spNumber;
    @BindView(R.id.df_enroll_sequence_sp_stage)
    AppCompatSpinner spStage;
    @BindView(R.id.df_enroll_sequence_tv_date)
    AppTextView tvDate;
    @BindView(R.id.df_enroll_sequence_rb_immediate)
    AppRadioButton rbImmediate;
    @BindView(R.id.df_enroll_sequence_rb_schedule)
    AppRadioButton rbSchedule;
    @BindView(R.id.df_enroll_sequence_rl_date_selection)
    RelativeLayout rlDateSelection;
    @BindView(R.id.df_enroll_sequence_ll_email)
    LinearLayout llEmail;
    @BindView(R.id.df_enroll_sequence_ll_number)
    LinearLayout llNumber;
    @BindView(R.id.df_enroll_sequence_ll_empty_view)
    LinearLayout llEmptyView;
    @BindView(R.id.df_enroll_sequence_scrollview)
    ScrollView scrollView;

    private SequenceSpinnerAdapter sequenceAdapter;
    private AssignedNumberSpinnerAdapter numberAdapter;
    private SmtpConfigSpinnerAdapter emailAdapter;
    private SequenceStageSpinnerAdapter stageAdapter;

    /**
     * Null until the first successful SMTP response; loadEmailOptions treats it as a cache, so
     * picking another email-stage sequence refills the spinner without a new request.
     */
    private List<SMTPConfig> smtpConfigs;
    private List<AssignedNumber> assignedNumbers;
    /**
     * Start date sent when scheduling; set to the current time on creation and to midnight of the
     * picked day by the date picker.
     */
    private DateTime startDate;
    private String objectId;
    private String moduleId;
    private List<ParticipantContact> participants;

    /**
     * Request ids compared with incoming events so each handler ignores responses tagged for other
     * requests; being static, each value is shared by every instance of this dialog.
     */
    private static final String enrollUuid = UUID.randomUUID().toString();
    private static final String smtpUuid = UUID.randomUUID().toString();
    private static final String stageUuid = UUID.randomUUID().toString();
    /**
     * Regenerated for each stage request, so only the response for the most recently selected
     * sequence fills the stage spinner; responses for earlier picks carry an older id and are
     * dropped.
     */
    private String stageRequestUuid;

    /**
     * Expects EXTRA_OBJECT_ID and EXTRA_MODULE_ID in arg, and optionally EXTRA_PARTICIPANTS as a
     * serializable list; onActivityCreated reads them back.
     */
    public static EnrollSequenceDialogFragment newInstance(Bundle arg) {
        EnrollSequenceDialogFragment fragment = new EnrollSequenceDialogFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Translucent);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Gives the translucent-themed dialog an opaque white window behind the layout.
        dialog.getWindow().setBackgroundDrawableResource(R.color.white);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * The done item is inflated hidden and is made visible only by the sequence-list handler once
     * at least one sequence exists; enrollSequence is reached only through that item.
     */
    public void setupToolbar(Toolbar toolbar) {
        toolbar.setTitle("Enroll Methods");
        toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.white));
        ToolbarUtils.tintNavigationIcon(R.color.white, toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        toolbar.inflateMenu(R.menu.df_common_action_done);
        toolbar.getMenu().findItem(R.id.df_common_action_done).setVisible(false);
        toolbar.setOnMenuItemClickListener(this::handleMenuItem);
    }

    /**
     * Starts enrollment only while the network is connected, otherwise shows a notice; returns
     * false in every case.
     */
    private boolean handleMenuItem(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.df_common_action_done) {
            if (isNetworkConnected())
                enrollSequence();
            else showInternetNotAvailable();
        }
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupToolbar(toolbar);

        // These two arguments identify the record being enrolled. Participants are optional: a
        // deal's, or the contacts selected in the contacts list (with no record id).
        objectId = getArguments().getString("EXTRA_OBJECT_ID");
        moduleId = getArguments().getString("EXTRA_MODULE_ID");

        if (getArguments().containsKey("EXTRA_PARTICIPANTS")) {
            participants = (List<ParticipantContact>) getArguments().getSerializable("EXTRA_PARTICIPANTS");
        }

        // All four adapters start empty and are filled later by the event handlers and the
        // selection listener.
        sequenceAdapter = new SequenceSpinnerAdapter(getContext());
        numberAdapter = new AssignedNumberSpinnerAdapter(getContext());
        emailAdapter = new SmtpConfigSpinnerAdapter(getContext());
        stageAdapter = new SequenceStageSpinnerAdapter(getContext());

        spSelectSequence.setAdapter(sequenceAdapter);
        spNumber.setAdapter(numberAdapter);
        spEmail.setAdapter(emailAdapter);
        spStage.setAdapter(stageAdapter);

        // The default start date is today, shown in the date row until the user picks another day.
        startDate = DateTimeHelper.getInstance().now();
        String dateText = DateTimeHelper.getInstance().formatDate(startDate);
        tvDate.setText(dateText);

        // The sequence list arrives later through onEvent(SequenceInfoResEvent); listeners are
        // attached right after the request is issued.
        fetchSequences();
        notifyWhenLaidOut();
    }


    private void notifyWhenLaidOut() {
        rbImmediate.setOnCheckedChangeListener(checkedChangeListener);
        rbSchedule.setOnCheckedChangeListener(checkedChangeListener);

        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        // Every selection, including a change back to an earlier sequence, reloads stages and
        // sender options for that sequence.
        spSelectSequence.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                SequenceInfo sequenceInfo = sequenceAdapter.getItem(i);
                showSequenceOptions(sequenceInfo);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Builds the request from the current form and posts it, stopping with a snackbar when a
     * required sender number, sender email or start stage is missing.
     */
    private void enrollSequence() {

        EnrollSequenceReq enrollSequenceReq = new EnrollSequenceReq();
        JsonArray array = new JsonArray();
        // moduleId must match a stored module, and its id is compared with the Contact and Deal
        // modules to choose how the contacts array is built.
        Module entry = AppPreferences.getInstance().getModuleById(moduleId);
        Module contactModule = AppPreferences.getInstance().getModuleByName("Contact");
        Module dealModule = AppPreferences.getInstance().getModuleByName("Deal");
        // Contacts are sent as bare id strings: the participants' (the contacts list's selection), or
        // else the record's. Deals send one object per participant, pairing the participant's user
        // id with the deal id. Any other module, or a deal opened without EXTRA_PARTICIPANTS, sends
        // an empty array.
        if (entry.getId().equals(contactModule.getId()) && participants != null) {
            for (ParticipantContact p : participants) {
                array.add(p.getUserId());
            }
        } else if (entry.getId().equals(contactModule.getId())) {
            array.add(objectId);
        } else if (entry.getId().equals(dealModule.getId()) && participants != null) {
            for (int i = 0; i < participants.size(); i++) {
                ParticipantContact p = participants.get(i);
                String id = p.getUserId();
                JsonObject j = new JsonObject();
                j.addProperty("id", id);
                j.addProperty("dealId", objectId);
                array.add(j);
            }
        }

        enrollSequenceReq.setContacts(array);
        enrollSequenceReq.setImmediateExecutionOfFirstStageEnabled(rbImmediate.isChecked());

        String date;

        // An immediate start sends today's date; a scheduled start sends the picked startDate,
        // both formatted with the same pattern.
        if (rbImmediate.isChecked()) {
            date = DateTimeHelper.getInstance().now().toString("YYY-MM-dd");
        } else {
            date = startDate.toString("YYY-MM-dd");
        }

        enrollSequenceReq.setStartFromDate(date);

        int emailAdapterCount = emailAdapter.getCount();
        int numberAdapterCount = spNumber.getCount();
        int spinnerSequenceAdapterCount = sequenceAdapter.getCount();
        int stageAdapterCount = stageAdapter.getCount();

        // With no sequences loaded nothing is sent and no message is shown; the done item is
        // hidden in that case anyway.
        if (spinnerSequenceAdapterCount > 0) {
            SequenceInfo item = (SequenceInfo) spSelectSequence.getSelectedItem();
            String sequenceId = item.getId();
            enrollSequenceReq.setSequenceId(sequenceId);
            if (item.isHasTextStage()) {
                if (numberAdapterCount > 0) {
                    AssignedNumber assignedNumber = (AssignedNumber) spNumber.getSelectedItem();
                    // The placeholder that loadAssignedNumbers adds when the user has no numbers
                    // counts as missing, so the request is never sent with it as the sender.
                    if (assignedNumber.getNumber().equalsIgnoreCase("No result found")) {
                        showViewSnackbar("From number is required");
                        return;
                    }
                    enrollSequenceReq.setFromNumber(assignedNumber.getNumber());
                } else {
                    showViewSnackbar("From number is required");
                    return;
                }
            }
            // Email-stage sequences need an SMTP config; its id, not an address, is sent.
            if (item.isHasEmailStage()) {
                if (emailAdapterCount > 0) {
                    SMTPConfig smtpConfig = (SMTPConfig) spEmail.getSelectedItem();
                    enrollSequenceReq.setSmtp(smtpConfig.getId());
                } else {
                    showViewSnackbar("From email is required");
                    return;
                }
            }

            // Progress is shown only once all checks pass, so the snackbar paths above leave no
            // progress indicator running.
            if (stageAdapterCount > 0) {
                SequenceStage stage = (SequenceStage) spStage.getSelectedItem();
                enrollSequenceReq.setStartFromStage(stage.getStageId());
                showProgress();
                String sequenceID = item.getId();
                addSubscription(SequenceWebService.getInstance().enrollSequence(enrollUuid, sequenceID, enrollSequenceReq));
            } else {
                showViewSnackbar("Start stage is required");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EnrollSequenceResEvent event) {
        // Only the enrollment response tagged with enrollUuid is handled here.
        if (!event.getUuid().equals(enrollUuid)) {
            return;
        }
        hideProgress();
        if (!event.isError()) {
            // The target fragment, when set, receives RESULT_OK with no data so it can refresh
            // before the dialog closes.
            if (getTargetFragment() != null) {
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
            }
            dismissAllowingStateLoss();
        } else {
            // The server's error message is shown and the dialog stays open so the user can retry.
            showViewSnackbar(event.getRestError().getError().getMessage());
        }
    }

    /**
     * Fills the number spinner from the assigned-number response stored in AppPreferences. With
     * zero numbers it adds a "No result found" placeholder and disables the spinner; with exactly
     * one it disables the spinner since there is no choice; e.g. two numbers leave it enabled.
     */
    private void loadAssignedNumbers() {
        assignedNumbers = AppPreferences.getInstance().getAssignedNumberRes().getAssignedNumbers();
        numberAdapter.clear();
        if (assignedNumbers.size() == 0) {
            AssignedNumber number = new AssignedNumber();
            number.setNumber("No result found");
            assignedNumbers.add(number);
            spNumber.setEnabled(false);
        } else if (assignedNumbers.size() == 1) {
            spNumber.setEnabled(false);
        }
        numberAdapter.addAll(assignedNumbers);
    }

    /**
     * The response handler reads the numbers back from AppPreferences rather than from the event.
     */
    private void fetchAssignedNumbers() {
        showProgress();
        addSubscription(TwilioWebService.getInstance().getAssignedNumbers());
    }

    /**
     * Reloads from AppPreferences for every AssignedNumberResEvent, without comparing request ids
     * or reading the event itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AssignedNumberResEvent event) {
        hideProgress();
        loadAssignedNumbers();
    }

    /**
     * Requests the SMTP configs of the current user, tagged with smtpUuid.
     */
    private void fetchSmtpConfigs() {
        showProgress();
        String userId = AppPreferences.getInstance().getUserId();
        addSubscription(EmailService.getInstance().getSmtpConfigForUser(smtpUuid, userId));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SMTPConfigsResEvent event) {
        if (!event.getUuid().equals(smtpUuid)) {
            return;
        }
        hideProgress();
        // On error the email spinner stays empty and smtpConfigs stays null, so the next
        // email-stage selection requests them again.
        if (!event.isError()) {
            smtpConfigs = event.getSmtpConfigRes().getSmtpConfigList();
            // Spinner setup runs before the configs are added to the adapter.
            setupEmailSpinner(smtpConfigs);
            emailAdapter.addAll(smtpConfigs);
        }
    }

    private void fetchSequences() {
        showProgress();
        addSubscription(SequenceWebService.getInstance().getSequenceInfoList());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SequenceInfoResEvent event) {
        // Handles every SequenceInfoResEvent, with no request id to compare.
        hideProgress();
        if (!event.isError()) {
            List<SequenceInfo> sequenceInfoList = event.getSequenceInfoRes().getSequenceInfoList();
            // An empty or missing list shows the empty view and leaves both the form and the done
            // item hidden.
            if (sequenceInfoList == null || sequenceInfoList.size() <= 0) {
                llEmptyView.setVisibility(View.VISIBLE);
            } else {
                toolbar.getMenu().findItem(R.id.df_common_action_done).setVisible(true);
                scrollView.setVisibility(View.VISIBLE);
                // A single sequence needs no choice, so the spinner is disabled but still holds
                // that sequence.
                if (sequenceInfoList.size() == 1) {
                    spSelectSequence.setEnabled(false);
                }
                sequenceAdapter.addAll(sequenceInfoList);
            }
        } else {
            showSnackbar(R.string.something_went_wrong);
        }
    }

    // Keeps the two radio buttons mutually exclusive and shows the date row only when scheduling.
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // Keeps the buttons opposite. Tapping Schedule calls this with (rbSchedule, true);
            // rbImmediate.setChecked(false) fires it again with (rbImmediate, false), whose
            // setChecked calls change nothing, so the recursion stops after one level.
            if (compoundButton.getId() == rbImmediate.getId()) {
                rbImmediate.setChecked(b);
                rbSchedule.setChecked(!rbImmediate.isChecked());
            } else {
                rbSchedule.setChecked(b);
                rbImmediate.setChecked(!rbSchedule.isChecked());
            }

            // The date row is shown only when scheduling.
            if (rbSchedule.isChecked()) {
                rlDateSelection.setVisibility(View.VISIBLE);
            } else {
                rlDateSelection.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Hides both sender rows first so a sequence without email or text stages does not keep rows
     * shown for an earlier pick.
     */
    private void showSequenceOptions(SequenceInfo sequenceInfo) {
        fetchSequenceStages(sequenceInfo);

        llEmail.setVisibility(View.GONE);
        llNumber.setVisibility(View.GONE);

        if (sequenceInfo.isHasEmailStage()) {
            llEmail.setVisibility(View.VISIBLE);
            loadEmailOptions();
        }

        if (sequenceInfo.isHasTextStage()) {
            llNumber.setVisibility(View.VISIBLE);
            loadNumberOptions();
        }
    }

    /**
     * Uses the cached configs when present, otherwise requests them and lets
     * onEvent(SMTPConfigsResEvent) fill the spinner.
     */
    private void loadEmailOptions() {
        if (smtpConfigs == null) {
            fetchSmtpConfigs();
        } else {
            emailAdapter.clear();
            setupEmailSpinner(smtpConfigs);
            emailAdapter.addAll(smtpConfigs);
        }
    }

    /**
     * One config disables the spinner; more than one selects position 1, e.g. three configs start
     * on the second. An empty list leaves the spinner enabled at its default.
     */
    private void setupEmailSpinner(List<SMTPConfig> smtpConfigs) {
        if (smtpConfigs.size() == 1) {
            spEmail.setEnabled(false);
        }
        if (smtpConfigs.size() > 1) {
            spEmail.setSelection(1);
        }
    }

    /**
     * Uses the stored assigned-number response when AppPreferences has one, otherwise fetches it
     * first.
     */
    private void loadNumberOptions() {
        if (AppPreferences.getInstance().getAssignedNumberRes() == null) {
            fetchAssignedNumbers();
        } else {
            loadAssignedNumbers();
        }
    }

    /**
     * Shows progress until onEvent(EnrollSequenceStageResEvent) receives the response carrying
     * this new id.
     */
    private void fetchSequenceStages(SequenceInfo sequenceInfo) {
        showProgress();
        String sequenceId = sequenceInfo.getId();
        stageRequestUuid = UUID.randomUUID().toString();
        addSubscription(SequenceWebService.getInstance().getEnrollSequenceStage(stageRequestUuid, sequenceId));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EnrollSequenceStageResEvent event) {
        // Responses with an older stageRequestUuid are dropped, and their progress is not hidden
        // here.
        if (event.getUuid().equals(stageRequestUuid)) {
            hideProgress();
            if (!event.isError()) {
                List<SequenceStage> sequenceStages = event.getEnrollSequenceStageRes().getEnrollSequenceStage()
                        .getSequenceStages();
                stageAdapter.clear();
                // The spinner is re-enabled for multi-stage sequences because a previous
                // single-stage pick may have disabled it.
                if (sequenceStages.size() == 1) {
                    spStage.setEnabled(false);
                } else {
                    spStage.setEnabled(true);
                }
                stageAdapter.addAll(sequenceStages);
            } else {
                showViewSnackbar(R.string.something_went_wrong);
            }
        }
    }

    /**
     * Opens the picker on the current startDate.
     */
    private void showDatePicker() {
        DatePickerDialogFragment fragment = DatePickerDialogFragment.newInstance(startDate);
        // Days earlier than today cannot be picked.
        fragment.setMinDate(DateTimeHelper.getInstance().now().getMillis());
        fragment.setStyle(STYLE_NO_TITLE, 0);
        fragment.setLoadListener(new DatePickerDialogFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DateTime dateTime) {
                // Truncates the picked day to midnight, so the scheduled start keeps no time of
                // day.
                startDate = dateTime.withTime(0, 0, 0, 0);
                String dateText = DateTimeHelper.getInstance().formatDate(startDate);
                tvDate.setText(dateText);
            }
        });
        // Uses the fragment manager that hosts this dialog.
        fragment.showDialog(getFragmentManager());
    }

    @Override
    public boolean usesEventBus() {
        return true;
    }
}
