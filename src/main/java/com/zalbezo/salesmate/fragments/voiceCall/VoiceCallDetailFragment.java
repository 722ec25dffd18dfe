/*
 * Shows one call detail passed in the arguments and offers actions on it: call or text the other
 * party back, play the recording, log the call as a task, create a contact or company from the
 * number, open related records, delete the log, and block or unblock the number. restoreArguments
 * reads the call detail and the module definitions, fills the labels and decides which actions are
 * visible, storing callDetail, displayName and phoneNumber for later use. loadData then wires the
 * click handlers that act on those fields. Network requests are tagged with request ids, and their
 * results arrive through @Subscribe handlers that ignore other ids; dialogs opened with a target
 * fragment report back through onActivityResult, where the request code picks the next step. For
 * cellular calls, a successful dial sets awaitingCallLog, a broadcast receiver stores the ended
 * call's duration, and onResume then shows the end call dialog.
 */
package com.zalbezo.salesmate.fragments.voiceCall;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.AddTaskFormDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.CallRecordingDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.SubFormDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.outgoingCall.CallLogExistingActivityDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.outgoingCall.OutgoingCallDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.outgoingCall.network.OutgoingCallEndNetworkDialogFragment;
import com.zalbezo.salesmate.dynaform.fieldtypes.FieldDataType;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.fragments.settings.CallChannel;
import com.zalbezo.salesmate.fragments.textMessageConversation.TextMessageConversationFragment;
import com.zalbezo.salesmate.services.CallType;
import com.zalbezo.salesmate.utils.CallHelper;
import com.zalbezo.salesmate.utils.CallSettingsManager;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.utils.PermissionHelper;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.ActionView;
import com.zalbezo.salesmate.views.AppImageButton;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.ThrottledClickListener;
import com.zalbezo.salesmate.webservices.api.TaskWebService;
import com.zalbezo.salesmate.webservices.api.TwilioWebService;
import com.zalbezo.salesmate.webservices.events.BlockNumberResEvent;
import com.zalbezo.salesmate.webservices.events.CallDiscardResEvent;
import com.zalbezo.salesmate.webservices.events.CallViaBridgeResEvent;
import com.zalbezo.salesmate.webservices.events.TaskSearchResEvent;
import com.zalbezo.salesmate.webservices.models.AssignedNumber;
import com.zalbezo.salesmate.webservices.models.AssociateContactActivity;
import com.zalbezo.salesmate.webservices.models.AssociatedCompanyActivity;
import com.zalbezo.salesmate.webservices.models.BlockNumber;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.Task;
import com.zalbezo.salesmate.webservices.models.TextMessage;
import com.zalbezo.salesmate.webservices.models.TwilioCallDetail;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.graphics.AvatarDrawable;
import com.garlevia.uicomponents.dialogs.AlertDialogFragment;
import com.garlevia.uicomponents.drawable.DrawableUtils;
import com.garlevia.uicomponents.drawable.Palette;
import com.garlevia.uicomponents.drawable.ToolbarUtils;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import timber.log.Timber;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ScreenConfig(layout = R.layout.f_voice_call_detail, keepAlive = true)
public class VoiceCallDetailFragment extends ErrorHandlingFragment {


    /**
     * Static, so every instance of this fragment shares this id, and a TaskSearchResEvent from any
     * instance passes the id check in each. It tags the task search whose result chooses between
     * the existing tasks dialog and a new log form.
     */
    private static final String searchRequestId = UUID.randomUUID().toString();

    /**
     * Tags the discard request; only a CallDiscardResEvent carrying this id reports success and
     * closes the screen.
     */
    private static final String deleteRequestId = UUID.randomUUID().toString();

    /**
     * Tags the block request; it is static, so it has the same value in every instance, and it is
     * public, so other classes can read it.
     */
    public static final String blockNumberRequestId = UUID.randomUUID().toString();

    @BindView(R.id.f_voice_call_detail_tv_call_direction)
    AppTextView tvDirection;
    @BindView(R.id.f_voice_call_detail_tv_call_duration)
    AppTextView tvDuration;
    @BindView(R.id.f_voice_call_detail_tv_date)
    AppTextView tvDate;
    @BindView(R.id.f_voice_call_detail_tv_from_block_number)
    AppTextView tvFromBlockNumber;
    @BindView(R.id.f_voice_call_detail_tv_unknown_block_number)
    AppTextView tvUnKnownBlockNumber;
    @BindView(R.id.f_voice_call_detail_tv_to_block_number)
    AppTextView tvToBlockNumber;
    @BindView(R.id.f_voice_call_detail_ib_call)
    AppImageButton ibCall;
    @BindView(R.id.f_voice_call_detail_ib_text)
    AppImageButton ibText;
    @BindView(R.id.f_voice_call_detail_tv_title)
    AppTextView tvTitle;
    @BindView(R.id.f_voice_call_detail_iv_image)
    RoundedImageView ivImage;
    @BindView(R.id.f_voice_call_detail_av_create_contact_and_log_call)
    ActionView avCreateContactAndLogCall;
    @BindView(R.id.f_voice_call_detail_av_create_company_and_log_call)
    ActionView avCreateCompanyAndLogCall;
    @BindView(R.id.f_voice_call_detail_av_log_call)
    ActionView avLogActivity;
    @BindView(R.id.f_voice_call_detail_av_view_contact_company_detail)
    ActionView avViewContactCompanyDetail;
    @BindView(R.id.f_voice_call_detail_av_delete)
    ActionView avDelete;
    @BindView(R.id.f_voice_call_detail_iv_recording)
    AppCompatImageView ivRecording;
    @BindView(R.id.f_voice_call_detail_av_block_number)
    ActionView avBlockNumber;
    @BindView(R.id.f_voice_call_detail_tv_from)
    AppTextView tvFrom;
    @BindView(R.id.f_voice_call_detail_av_related_deal)
    ActionView avRelatedDeal;
    @BindView(R.id.f_voice_call_detail_av_related_task)
    ActionView avRelatedTask;
    @BindView(R.id.f_voice_call_detail_ll_related)
    LinearLayout llRelated;
    @BindView(R.id.f_voice_call_detail_tv_to)
    AppTextView tvTo;

    /**
     * Deserialized from the arguments in restoreArguments and read by the click and event
     * handlers; onActivityResult writes a newly created contact or company back into it.
     */
    private TwilioCallDetail callDetail;
    /**
     * Module definitions looked up by name; their singular names feed the action labels, and their
     * ids are passed to the related deals and tasks screens.
     */
    private Module contactModule;
    private Module companyModule;
    private Module dealModule;
    private Module taskModule;

    private PermissionHelper permissionHelper;

    /**
     * Target request code set on the existing tasks dialog opened by showExistingTasks.
     */
    private final int callLogRequestCode = 4323;
    /**
     * Target request code of the add task dialog; a RESULT_OK with this code makes
     * onActivityResult close this screen.
     */
    public final int taskRequestCode = 1005;
    /**
     * Unlike the static ids above, this id is per instance, so an instance only handles the bridge
     * response to its own request.
     */
    private final String callViaBridgeRequestId = UUID.randomUUID().toString();
    /**
     * Duration from the last OUTGOING_END broadcast received while awaitingCallLog was set; zero
     * means no ended call is pending, and onResume clears it after showing the end call dialog.
     */
    private long callDuration;
    /**
     * Set only after a cellular dial reports success; together with a non-zero callDuration it
     * makes onResume show the end call dialog, after which both are reset.
     */
    private boolean awaitingCallLog = false;
    private boolean callLogReceiverRegistered = false;
    /**
     * Contact name, else company name, else empty; updateBlockNumberVisibility reads it to tell a
     * named party from an unknown number.
     */
    String displayName = "";
    /**
     * Number dialed on the cellular path, kept until onResume passes it to the end call dialog.
     */
    private String outgoingNumber;
    /**
     * The other party's number after StringUtils.filterPhoneNumber; it is the key for the
     * blocked-number lookup, block and unblock in AppPreferences.
     */
    private String phoneNumber;

    /**
     * The bundle must carry the call detail under EXTRA_CALL_DETAIL, because restoreArguments
     * casts and uses it directly.
     */
    public static VoiceCallDetailFragment newInstance(Bundle bundle) {
        VoiceCallDetailFragment fragment = new VoiceCallDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onToolbarReady(Toolbar toolbar) {
        // Restyles the toolbar for this screen: it hides the drop shadow, tints the navigation and
        // overflow icons, and makes navigation act as a back press.
        super.onToolbarReady(toolbar);
        getMainActivity().showToolbarDropShadow(false);
        ToolbarUtils.tintNavigationIcon(R.color.primary, toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.app_background_color_dark));
        toolbar.setOverflowIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_more_blue));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainActivity().onBackPressed();
            }
        });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Created here so that the VOIP branch of startCall can request RECORD_AUDIO with this
        // fragment as the host.
        permissionHelper = new PermissionHelper(this);
    }

    @Override
    public void restoreArguments(Bundle args) {
        // The receiver is registered only under the call monitoring setting, and onDestroyView
        // unregisters only what was registered here, as Android throws IllegalArgumentException
        // when unregistering a receiver that was never registered.
        if (AppPreferences.getInstance().isCallMonitoring()) {
            getContext().registerReceiver(callLogReceiver, new IntentFilter("ACTION_CALL_LOG"));
            callLogReceiverRegistered = true;
        }
        // Each lookup result is dereferenced below, so the four module names must resolve in
        // AppPreferences.
        contactModule = AppPreferences.getInstance().getModuleByName("Contact");
        companyModule = AppPreferences.getInstance().getModuleByName("Company");
        dealModule = AppPreferences.getInstance().getModuleByName("Deal");
        taskModule = AppPreferences.getInstance().getModuleByName("Task");
        callDetail = (TwilioCallDetail) getArguments().getSerializable("EXTRA_CALL_DETAIL");
        String clContact = getString(R.string.create_contact_and_log_activity, contactModule.getSingularName().toLowerCase());
        String clCompany = getString(R.string.create_company_and_log_activity, companyModule.getSingularName().toLowerCase());
        avCreateContactAndLogCall.setText(clContact);
        avCreateCompanyAndLogCall.setText(clCompany);
        avRelatedDeal.setText("Show me " + StringUtils.toTitleCase(dealModule.getSingularName()));
        avRelatedTask.setText("Show me " + StringUtils.toTitleCase(taskModule.getSingularName()));

        AbstractMap.SimpleEntry<String, String> contact = callDetail.getContact();
        AbstractMap.SimpleEntry<String, String> company = callDetail.getCompany();
        // With no linked record, only the create-and-log actions show. Otherwise the view action
        // is labelled with the contact module name when a contact exists, else with the company
        // module name, and the related deals and tasks row appears.
        if (contact == null && company == null) {
            avCreateContactAndLogCall.setVisibility(View.VISIBLE);
            avCreateCompanyAndLogCall.setVisibility(View.VISIBLE);
            avLogActivity.setVisibility(View.GONE);
            avViewContactCompanyDetail.setVisibility(View.GONE);
            llRelated.setVisibility(View.GONE);
        } else {
            if (contact != null) {
                String vcd = getString(R.string.view_contact_company_detail, contactModule.getSingularName().toLowerCase());
                avViewContactCompanyDetail.setText(vcd);
                avViewContactCompanyDetail.setVisibility(View.VISIBLE);
                llRelated.setVisibility(View.VISIBLE);
            } else {
                String vcd = getString(R.string.view_contact_company_detail, companyModule.getSingularName().toLowerCase());
                avViewContactCompanyDetail.setText(vcd);
                avViewContactCompanyDetail.setVisibility(View.VISIBLE);
                llRelated.setVisibility(View.VISIBLE);
            }
        }

        // This block decides the final visibility of avLogActivity and overrides the value set
        // above. A non-empty task id hides both delete and log; without one, delete shows, and log
        // shows only when a contact or company is linked.
        String taskId = callDetail.getTaskId();
        if (taskId != null && !taskId.equals("")) {
            avDelete.setVisibility(View.GONE);
            avLogActivity.setVisibility(View.GONE);
        } else {
            avDelete.setVisibility(View.VISIBLE);

            if (contact == null && company == null) {
                avLogActivity.setVisibility(View.GONE);
            } else {
                avLogActivity.setVisibility(View.VISIBLE);
            }
        }

        // The start time is in epoch seconds; it is first formatted into a date string, because
        // timeAgoLong takes that string rather than the number.
        long callDate = callDetail.getStartTime();
        String date = DateTimeHelper.getInstance().formatEpochSeconds(callDate);

        String timeAgo = DateTimeHelper.getInstance().timeAgoLong(date);
        tvDate.setText(timeAgo);

        // The contact wins over the company; with neither, displayName stays empty and the title
        // falls back to the raw number.
        if (contact != null) {
            displayName = contact.getValue();
        } else if (company != null) {
            displayName = company.getValue();
        }

        // Inbound calls take the other party from getFrom and every other direction from getTo; a
        // null or empty direction gives an empty number.
        String direction = callDetail.getDirection();
        String number;
        if (direction != null && !direction.equals("")) {
            if (direction.equalsIgnoreCase("Inbound")) {
                number = callDetail.getFrom();
            } else {
                number = callDetail.getTo();
            }
        } else {
            number = "";
        }
        // phoneNumber and displayName must both be set before updateBlockNumberVisibility runs,
        // because it reads them.
        phoneNumber = StringUtils.filterPhoneNumber(number);
        updateBlockNumberVisibility();
        if (displayName != null && !displayName.equals("")) {
            tvTitle.setText(displayName);
        }else {
            tvTitle.setText(number);
        }

        //check if contact or company has image
        String image = callDetail.getImagePath();
        // Fallbacks in order: the remote image; then an initials tile, coloured by Palette.WARM
        // from the name; then a placeholder when there is no name.
        if (image != null && !image.equals("")) {
            ImageLoader.getInstance().load(getContext())
                    .fromUrl(image)
                    .into(ivImage);
        } else {
            String name = displayName;
            if (name != null && !name.equals("")) {
                int drawableColor = Palette.WARM.colorFor(name);
                int diameter = (int) getResources()
                        .getDimension(R.dimen.round_image_small2);
                AvatarDrawable letterTileDrawable = DrawableUtils.createLabel(StringUtils.getInitials(name).toUpperCase(), drawableColor, diameter, getResources().getDimensionPixelSize(R.dimen.font_size_medium));
                ImageLoader.getInstance().load(getContext()).fromDrawable(letterTileDrawable).into(ivImage);
            } else {
                ivImage.setImageResource(R.drawable.ic_user_placeholder);
            }
        }

        //Recording Icon
        if (callDetail.getRecordingPath() != null && !callDetail.getRecordingPath().equals("")) {
            ivRecording.setVisibility(View.VISIBLE);
        } else {
            ivRecording.setVisibility(View.GONE);
        }

        //direction and call duration
        if (direction != null && !direction.equals("")) {
            if (direction.equalsIgnoreCase("Inbound")) {
                String result = callDetail.getResult();
                if (result != null && !result.equals("")) {
                    if (result.equalsIgnoreCase("No Answer")) {
                        tvDirection.setText("Missed Call");
                    } else {
                        tvDirection.setText("Incoming Call");
                    }
                } else {
                    tvDirection.setText("Incoming Call");
                }
            } else if (direction.equalsIgnoreCase("Outbound")) {
                tvDirection.setText("Outgoing Call");
            }
        }

        // getDuration must hold a decimal integer, or Integer.parseInt throws. Zero hides the
        // label; for example "125" shows as 02:05 min.
        int duration = Integer.parseInt(callDetail.getDuration());
        if (duration != 0) {
            String strDuration = formatDuration(duration);
            tvDuration.setText(strDuration);
            tvDuration.setVisibility(View.VISIBLE);

        } else {
            tvDuration.setVisibility(View.GONE);
        }

        //From and To

        String userName = callDetail.getFieldDisplayName();

        // The direction decides which value goes where. For inbound, From shows
        // getFieldDisplayName and To shows getTo; otherwise To shows getFieldDisplayName and From
        // shows getFrom. The getTo or getFrom value is replaced by its alias when it matches an
        // assigned number, and each label hides when its value is null or empty.
        if (direction != null && direction.equalsIgnoreCase("Inbound")) {
            String toValue = callDetail.getTo();
            AssignedNumber assignedNumber = AppPreferences.getInstance().getAssignedNumberByNumber(toValue);
            if (assignedNumber != null) {
                toValue = assignedNumber.getAlias();
            }
            if (userName != null && !userName.equals("")) {
                tvFrom.setText("From: " + userName);
                tvFrom.setVisibility(View.VISIBLE);
            } else {
                tvFrom.setVisibility(View.GONE);
            }
            if (toValue != null && !toValue.equals("")) {
                tvTo.setText("To: " + toValue);
                tvTo.setVisibility(View.VISIBLE);
            } else {
                tvTo.setVisibility(View.GONE);
            }
        } else {
            String fromValue = callDetail.getFrom();
            AssignedNumber assignedNumber = AppPreferences.getInstance().getAssignedNumberByNumber(fromValue);
            if (assignedNumber != null) {
                fromValue = assignedNumber.getAlias();
            }
            if (userName != null && !userName.equals("")) {
                tvTo.setText("To: " + userName);
                tvTo.setVisibility(View.VISIBLE);
            } else {
                tvTo.setVisibility(View.GONE);
            }
            if (fromValue != null && !fromValue.equals("")) {
                tvFrom.setText("From: " + fromValue);
                tvFrom.setVisibility(View.VISIBLE);
            } else {
                tvFrom.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only asks for confirmation; blockNumber sends the request when onActivityResult receives
     * RESULT_OK with the request code set below.
     */
    private void showBlockNumberDialog(){
        AlertDialogFragment alertDialogFragment =
                AlertDialogFragment.newInstance
                        (new AlertDialogFragment
                                .Builder()
                                .setTitleRes(R.string.block_this_number)
                                .setMessageRes(R.string.block_number_confirmation)
                                .setPositiveRes(R.string.block)
                                .setButtonColor(R.color.email_delete)
                                .setNegativeRes(R.string.cancel));

        // request code for the block confirmation result
        alertDialogFragment.setTargetFragment(this, 4324);
        alertDialogFragment.show(getFragmentManager(), "");
    }

    /**
     * Mirrors the blocked state of phoneNumber. The button text becomes unblock or block, and the
     * block button's click handler later tests that text. When the number is blocked, the
     * unknown-number label shows if displayName is empty, else the from or to label by direction;
     * with an empty direction these labels are left as they are.
     */
    private void updateBlockNumberVisibility(){
        if(AppPreferences.getInstance().isNumberBlocked(phoneNumber)){
            avBlockNumber.setText(getString(R.string.unblock_this_number));
            avBlockNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.primary));

            String direction = callDetail.getDirection();
            if (direction != null && !direction.equals("")) {
                String title = displayName;
                if(title == null || title.equals("")){
                    tvUnKnownBlockNumber.setVisibility(View.VISIBLE);
                    tvToBlockNumber.setVisibility(View.GONE);
                    tvFromBlockNumber.setVisibility(View.GONE);
                }else{
                    tvUnKnownBlockNumber.setVisibility(View.GONE);
                    if (direction.equalsIgnoreCase("Inbound")) {
                        tvFromBlockNumber.setVisibility(View.VISIBLE);
                    } else {
                        tvToBlockNumber.setVisibility(View.VISIBLE);
                    }
                }
            }
        }else{
            avBlockNumber.setText(getString(R.string.block_this_number));
            avBlockNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.email_delete));

            tvToBlockNumber.setVisibility(View.GONE);
            tvFromBlockNumber.setVisibility(View.GONE);
            tvUnKnownBlockNumber.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadData() {
        ibCall.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // The call is refused while MainActivity reports a connected call; otherwise
                // startCall dials the other party on the configured channel.
                if (((MainActivity) getActivity()).isCallConnected()) {
                    showSnackbarRes(R.string.on_going_call_warning);
                    return;
                }
                String number = getCallNumber(callDetail);
                startCall(number);

            }
        });

        ibText.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (isNetworkConnected())
                    openTextMessage();
                else
                    showInternetNotAvailableError();
            }
        });

        ivRecording.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (isNetworkConnected())
                    playCallRecording(callDetail);
                else
                    showInternetNotAvailableError();
            }
        });

        avLogActivity.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (isNetworkConnected())
                    logCallActivity();
                else
                    showInternetNotAvailableError();
            }
        });

        avCreateContactAndLogCall.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (isNetworkConnected()) {
                    // The module is read again at click time, so the add-permission check uses the
                    // current AppPreferences state rather than the state captured in
                    // restoreArguments.
                    Module contactModule = AppPreferences.getInstance().getModuleByName("Contact");
                    if (contactModule.isCanAdd()) {
                        String number = getCallNumber(callDetail);
                        // Prefills the new record with the call's unfiltered number; the saved
                        // record comes back through onActivityResult.
                        openCreateSubForm(SubFormDialogFragment.FormType.CREATE_CONTACT, number);
                    } else {
                        String message = getString(R.string.add_permission_denied_message, contactModule.getSingularName().toLowerCase());
                        showSnackbar(message);
                    }
                } else
                    showInternetNotAvailableError();
            }
        });

        avCreateCompanyAndLogCall.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (isNetworkConnected()) {
                    Module companyModule = AppPreferences.getInstance().getModuleByName("Company");
                    if (companyModule.isCanAdd()) {
                        String number = getCallNumber(callDetail);
                        openCreateSubForm(SubFormDialogFragment.FormType.CREATE_COMPANY, number);
                    } else {
                        String message = getString(R.string.add_permission_denied_message, companyModule.getSingularName().toLowerCase());
                        showSnackbar(message);
                    }
                } else
                    showInternetNotAvailableError();
            }
        });

        avViewContactCompanyDetail.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (isNetworkConnected()) {
                    // The screen is chosen by which field map is non-null, but the id comes from
                    // getContact or getCompany, so a non-null contact map is expected to come with
                    // a contact entry.
                    Map<String, String> contactFieldMap = callDetail.getContactFieldMap();
                    Map<String, String> companyFieldMap = callDetail.getCompanyFieldMap();
                    if (contactFieldMap != null) {
                        AbstractMap.SimpleEntry<String, String> contact = callDetail.getContact();
                        getMainActivity().showContactDetailOverlay(contact.getKey());
                    } else if (companyFieldMap != null) {
                        AbstractMap.SimpleEntry<String, String> company = callDetail.getCompany();
                        getMainActivity().showCompanyDetailOverlay(company.getKey());
                    }
                } else
                    showInternetNotAvailableError();
            }
        });

        avDelete.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // deleteCallLog checks the network itself, while the other actions check it in
                // their click handlers.
                deleteCallLog();
            }
        });

        avRelatedDeal.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if(isNetworkConnected()){
                    AbstractMap.SimpleEntry<String, String> contact = callDetail.getContact();
                    AbstractMap.SimpleEntry<String, String> company = callDetail.getCompany();

                    // The contact takes priority: a call linked to both opens the contact's
                    // related deals and passes null for the company.
                    if(contact != null){
                        getMainActivity().openRelatedDeals(contactModule.getId(), contact.getKey(), contact, null);
                    }else if(company != null){
                        getMainActivity().openRelatedDeals(companyModule.getId(), company.getKey(), null, company);
                    }

                }else{
                    showInternetNotAvailableError();
                }
            }
        });
        avRelatedTask.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if(isNetworkConnected()){
                    AbstractMap.SimpleEntry<String, String> contact = callDetail.getContact();
                    AbstractMap.SimpleEntry<String, String> company = callDetail.getCompany();


                    // Unlike related deals, this passes both the contact and company entries; the
                    // module id and key come from the contact when one exists.
                    if (contact != null) {
                        getMainActivity().openRelatedTasks(contactModule.getId(), contact.getKey(), contact, company, null);
                    } else if (company != null) {
                        getMainActivity().openRelatedTasks(companyModule.getId(), company.getKey(), contact, company, null);
                    }

                }else{
                    showInternetNotAvailableError();
                }
            }
        });

        avBlockNumber.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // The current label holds the block state. updateBlockNumberVisibility sets it,
                // and matching the block string chooses confirm-and-block over an immediate
                // unblock.
                if (avBlockNumber.getText().equals(getString(R.string.block_this_number))) {
                    showBlockNumberDialog();
                } else {
                    unblockNumber();
                }
            }
        });
    }

    /**
     * Builds a TextMessage for the other party's number and attaches the linked contact and
     * company only when their ids are non-empty, so the conversation opens already associated with
     * them.
     */
    private void openTextMessage() {
        AbstractMap.SimpleEntry<String, String> contact = callDetail.getContact();
        AbstractMap.SimpleEntry<String, String> company = callDetail.getCompany();

        TextMessage textMessage = new TextMessage();
        String number = getCallNumber(callDetail);
        textMessage.setContactNumber(number);

        if (contact != null && (contact.getKey() != null && !contact.getKey().equals(""))) {
            AssociateContactActivity associateContact = new AssociateContactActivity();
            associateContact.setId(contact.getKey());
            associateContact.setName(contact.getValue());
            textMessage.setAssociateContact(associateContact);
        }

        if (company != null && (company.getKey() != null && !company.getKey().equals(""))) {
            AssociatedCompanyActivity associatedCompany = new AssociatedCompanyActivity();
            associatedCompany.setId(company.getKey());
            associatedCompany.setName(company.getValue());
            textMessage.setAssociatedCompany(associatedCompany);
        }

        Bundle args = new Bundle();
        args.putSerializable("EXTRA_OPEN_FROM", TextMessageConversationFragment.OpenSource.VOICE_CALL_DETAIL);
        args.putSerializable("EXTRA_TEXT_MESSAGE", textMessage);
        getMainActivity().openTextMessageWithOverlay(args);
    }

    /**
     * Does nothing when callDetail is null; otherwise progress shows until the CallDiscardResEvent
     * with deleteRequestId arrives.
     */
    private void deleteCallLog() {
        if (callDetail != null) {
            if (isNetworkConnected()) {
                showProgress();
                addSubscription(TwilioWebService.getInstance()
                        .discardCallWithUuid(deleteRequestId, callDetail.getId()));
            } else {
                showInternetNotAvailableError();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallDiscardResEvent event) {
        // Other discard requests produce the same event type; the id check keeps their responses
        // from closing this screen.
        if (!event.getUuid().equals(deleteRequestId))
            return;

        hideProgress();
        // On error only the progress is hidden; on success a message shows and the screen pops
        // back.
        if (!event.isError()) {
            showSnackbar("Call log deleted successfully");
            getMainActivity().onBackPressed();
        }

    }

    /**
     * Wraps the number as a single prefilled field. The contact form uses the mobile field; the
     * company form uses the first phone or mobile field of its layout, or an empty field name when
     * there is none.
     */
    private void openCreateSubForm(SubFormDialogFragment.FormType formType, String number) {

        List<AbstractMap.SimpleEntry<String, ValueField>> fields = new ArrayList<>();
        AbstractMap.SimpleEntry<String, ValueField> entry = null;
        switch (formType) {
            case CREATE_CONTACT:
                entry = new AbstractMap.SimpleEntry<>("mobile", ValueField.create(number));
                break;
            case CREATE_COMPANY:
                String fieldName = findCompanyPhoneFieldName();
                entry = new AbstractMap.SimpleEntry<>(fieldName, ValueField.create(number));
                break;
        }

        fields.add(entry);
        ((MainActivity) getActivity()).showSubFormWithEntries(this, fields, formType);
    }

    /**
     * Finds the first phone or mobile field of the company form.
     */
    private String findCompanyPhoneFieldName() {
        List<FormField> companyFieldList = AppPreferences.getInstance().getEditableFieldRes().getCompanyFieldList();
        for (FormField field : companyFieldList) {
            if (field.getDataType() == FieldDataType.PHONE || field.getDataType() == FieldDataType.MOBILE) {
                return field.getFieldName();
            }
        }
        // No qualifying field gives an empty string, which openCreateSubForm still uses as the
        // field key.
        return "";
    }


    /**
     * Starts logging by searching the linked record's existing Call tasks, contact first;
     * onEvent(TaskSearchResEvent) then picks the dialog. With neither record linked, nothing
     * happens. onActivityResult also calls this right after creating a record.
     */
    private void logCallActivity() {
        if (callDetail != null) {
            AbstractMap.SimpleEntry<String, String> contact = callDetail.getContact();
            AbstractMap.SimpleEntry<String, String> company = callDetail.getCompany();
            if (contact != null) {
                String id = contact.getKey();
                logCallForContact(id);
            } else if (company != null) {
                String id = company.getKey();
                logCallForCompany(id);
            }
        }
    }

    private void logCallForContact(String id){
        showProgress();
        String userId = AppPreferences.getInstance().getUserId();
        // Both ids go through Integer.valueOf, so the user id and contact id must be numeric
        // strings. The contact id fills the slot that the company variant leaves at -1.
        addSubscription(TaskWebService.getInstance()
                .searchTasksWithFilters(searchRequestId, "Call", Integer.valueOf(userId),false, Integer.valueOf(id), -1, -1, 100, 0));
    }

    private void logCallForCompany(String id){
        showProgress();
        String userId = AppPreferences.getInstance().getUserId();
        // Mirrors logCallForContact: the company id goes in the next slot and the contact slot
        // gets -1.
        addSubscription(TaskWebService.getInstance()
                .searchTasksWithFilters(searchRequestId, "Call", Integer.valueOf(userId), false, -1, Integer.valueOf(id), -1, 100, 0));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TaskSearchResEvent event) {
        if (!event.getUuid().equals(searchRequestId))
            return;

        hideProgress();

        // A non-empty result lets the user attach the call to an existing task, and an empty one
        // opens a fresh log form. A null list or an error does nothing beyond hiding progress.
        if (!event.isError()) {
            List<Task> taskList = event.getTaskSearchRes().getTaskList();

            if (taskList != null) {
                if (taskList.size() > 0) {
                    showExistingTasks(taskList);
                } else {
                    openLogCallForm(callDetail);
                }
            }
        }
    }

    private void showExistingTasks(List<Task> taskList) {
        AbstractMap.SimpleEntry<String, String> contact = callDetail.getContact();
        // Without a contact, the title comes from the primary company, not from getCompany; if
        // neither gives a name, the dialog is not shown.
        AbstractMap.SimpleEntry<String, String> company = callDetail.getPrimaryCompany();

        String title = "";
        if (contact != null) {
            title = contact.getValue();
        } else if (company != null) {
            title = company.getValue();
        }
        if (!title.equals("")) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("EXTRA_TASKS", (Serializable) taskList);
            bundle.putString("EXTRA_TITLE", title);
            bundle.putString("EXTRA_OUTCOME", "");
            bundle.putString("EXTRA_NOTE", "");
            bundle.putSerializable("EXTRA_CALL_DETAIL", callDetail);
            CallLogExistingActivityDialogFragment callLogExistingFragment = CallLogExistingActivityDialogFragment.newInstance(bundle);
            callLogExistingFragment.setTargetFragment(this, callLogRequestCode);
            callLogExistingFragment.showDialog(getFragmentManager());
        }
    }

    /**
     * The parameter shadows the field, and the callers pass the field. The bundle carries what the
     * add task form needs for a manual log: the linked contact and company, the parsed duration,
     * the call id and the direction. Deal, description and outcome start empty.
     */
    private void openLogCallForm(TwilioCallDetail callDetail) {
        if (callDetail != null) {
            if (isNetworkConnected()) {
                int duration = Integer.parseInt(callDetail.getDuration());
                AbstractMap.SimpleEntry<String, String> contact = callDetail.getContact();
                AbstractMap.SimpleEntry<String, String> company = callDetail.getCompany();
                Bundle args = new Bundle();
                args.putSerializable("EXTRA_CONTACT", contact);
                args.putSerializable("EXTRA_COMPANY", company);
                args.putString("EXTRA_DESCRIPTION", "");
                args.putString("EXTRA_OUTCOME", "");
                args.putInt("EXTRA_DURATION", duration);
                args.putSerializable("EXTRA_DEAL", null);
                args.putString("EXTRA_CALL_ID", callDetail.getId());
                args.putString("EXTRA_CALL_TYPE", callDetail.getDirection());
                args.putSerializable("OPEN_FROM", AddTaskFormDialogFragment.OpenSource.LOG_MANUALLY);
                openAddTaskDialog(args);
            } else {
                showInternetNotAvailableError();
            }
        }
    }

    /**
     * Checks the task module's add permission before opening the dialog; after a save, RESULT_OK
     * with taskRequestCode closes this screen in onActivityResult.
     */
    public void openAddTaskDialog(Bundle params) {
        Module taskModule = AppPreferences.getInstance().getModuleByName("Task");
        if (taskModule.isCanAdd()) {
            AddTaskFormDialogFragment taskFragment = AddTaskFormDialogFragment.newInstance(params);
            taskFragment.setTargetFragment(this, taskRequestCode);
            taskFragment.showDialog(getFragmentManager());
        } else {
            String taskPermissionMessage = getString(R.string.add_permission_denied_message, taskModule.getSingularName().toLowerCase());
            showSnackbar(taskPermissionMessage);
        }
    }


    public void playCallRecording(TwilioCallDetail callDetail) {
        if (isNetworkConnected()) {
            showRecordingDialog(callDetail);
        } else {
            showInternetNotAvailableError();
        }

    }

    private void showRecordingDialog(TwilioCallDetail callDetail) {
        String recordingPath = callDetail.getRecordingPath();
        // A null or empty recording path shows nothing, which matches the hidden recording icon.
        if (recordingPath != null && !recordingPath.equals("")) {
            CallRecordingDialogFragment recordingFragment = CallRecordingDialogFragment
                    .newInstance("Recording", recordingPath);
            recordingFragment.showDialog(getFragmentManager());
        }
    }

    /**
     * Splits seconds into hours, minutes and seconds and picks the unit from the largest non-zero
     * part: 3725 gives 1:02:05 hour, 125 gives 02:05 min and 45 gives 00:45 sec. Hours are taken
     * modulo 24, so 90000 seconds shows as 1:00:00 hour.
     */
    public static String formatDuration(long duration) {
        long second = (duration % 60);
        long minute = ((duration / 60) % 60);
        long hour = ((duration / 3600) % 24);
        if (hour > 0) {
            return String.format("%d:%02d:%02d hour", hour, minute, second);
        } else if (minute > 0) {
            return String.format("%02d:%02d min", minute, second);
        } else {
            return String.format("%02d:%02d sec", minute, second);
        }
    }

    /**
     * Same direction rule as restoreArguments, but the number is returned unfiltered; direction
     * must not be null here.
     */
    public String getCallNumber(TwilioCallDetail callDetail) {
        if (callDetail.getDirection().equalsIgnoreCase("Inbound")) {
            return callDetail.getFrom();
        } else {
            return callDetail.getTo();
        }
    }

    /**
     * Dispatches on the configured channel. Cellular dials directly and tracks the call log; the
     * bridge sends a callViaBridge request; VOIP opens the in-app call only after RECORD_AUDIO is
     * granted.
     */
    public void startCall(final String number) {
        CallChannel callChannel = CallSettingsManager.getInstance().getCallChannel(getContext());
        switch (callChannel) {
            case CELLULAR_NETWORK:
                callWithCallLogTracking(number);
                break;
            case SALESMATE_BRIDGE:
                callViaBridge(number);
                break;
            case VOIP:
                permissionHelper.requestPermission(Manifest.permission.RECORD_AUDIO, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        openOutgoingCallDialog(number);
                    }

                    @Override
                    public void onDenied() {
                        Toast.makeText(getContext(), R.string.record_audio_permission_message, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
        }

    }

    private void openOutgoingCallDialog(String number) {
        Bundle bundle = new Bundle();
        // MainActivity starts the call from this bundle; the open-from value marks this screen as
        // the source.
        bundle.putString("EXTRA_OUTGOING_TO_NUMBER", number);
        bundle.putSerializable("EXTRA_OPEN_FROM", OutgoingCallDialogFragment.OpenFromType.VOICE_CALL);
        ((MainActivity) getActivity()).startOutgoingCall(bundle);
    }

    /**
     * Needs a mobile number in the login response; the result comes back through
     * onEvent(CallViaBridgeResEvent), matched by this instance's request id.
     */
    public void callViaBridge(String number) {
        if (hasMobileNumber()) {
            showProgress();
            addSubscription(TwilioWebService.getInstance().callViaBridge(callViaBridgeRequestId, number));
        } else {
            Toast.makeText(getContext(), R.string.call_via_bridge_mobile_number_not_available_alert_message, Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallViaBridgeResEvent event) {
        if (!event.getUuid().equals(callViaBridgeRequestId))
            return;
        hideProgress();

        if (!event.isError()) {
            showSnackbarRes(R.string.call_via_bridge_success_message);
        } else {
            showRestEvent(event);
        }
    }

    public void callWithCallLogTracking(final String number) {
        CallHelper.getInstance().makeCallWithCallback(getContext(), number, new CallHelper.CallCallback() {
            @Override
            public void onCallResult(boolean success) {
                // Only a successful dial arms tracking. awaitingCallLog and outgoingNumber are set
                // here, the receiver fills callDuration when the call ends, and onResume then
                // shows the end call dialog.
                if (success) {
                    Timber.d("is call log state true");
                    awaitingCallLog = true;
                    setOutgoingNumber(number);
                } else {
                    Timber.d("is call log state false");
                }
            }
        });
    }

    private boolean hasMobileNumber() {
        // getMobile must not be null; an empty string means no number.
        return !AppPreferences.getInstance().getLoginRes().getMobile().equals("");
    }

    private BroadcastReceiver callLogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CallType callType = (CallType) intent.getSerializableExtra("EXTRA_CALL_TYPE");
            // callDuration is cleared on every broadcast. A broadcast other than OUTGOING_END, or
            // one that arrives while no call is awaited, leaves it at zero and so suppresses the
            // end call dialog.
            callDuration = 0;
            switch (callType) {
                case OUTGOING_END:
                    if (awaitingCallLog) {
                        callDuration = intent.getLongExtra("EXTRA_CALL_DURATION", 0);
                        Timber.d("outgoing end : " + callDuration);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        Timber.d("onResume Voice call detail fragment");
        Timber.d("call duration : " + callDuration);
        Module taskModule = AppPreferences.getInstance().getModuleByName("Task");
        if(taskModule.isCanAdd() && taskModule.isCanEdit()){
            // Runs only with both add and edit rights on the task module. The check happens 500 ms
            // after resume and reads whatever the receiver has stored by then; the flags are reset
            // after the dialog, so it appears once per call.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (awaitingCallLog && callDuration != 0) {
                        Timber.d("get call log activity called");
                        // A hidden fragment returns before the reset and keeps the flags, so the
                        // dialog can still appear on a later resume.
                        if (!isVisible()) return;
                        showEndCallDialog(outgoingNumber, callDuration);
                        callDuration = 0;
                        awaitingCallLog = false;
                    }
                }
            }, 500);
        }
    }

    public void showEndCallDialog(String number, long callDuration) {
        // Without a network nothing is shown, and onResume still clears its flags afterwards, so
        // that call's dialog is not offered again.
        if (isNetworkConnected()) {
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_NUMBER", number);
            bundle.putLong("EXTRA_DURATION", callDuration);
            OutgoingCallEndNetworkDialogFragment outgoingCallEndFragment = OutgoingCallEndNetworkDialogFragment.newInstance(bundle);
            outgoingCallEndFragment.showDialog(getFragmentManager());
        }
    }

    public void setOutgoingNumber(String outgoingNumber) {
        this.outgoingNumber = outgoingNumber;
    }

    @Override
    public void onDestroyView() {
        // Unregisters only if restoreArguments actually registered the receiver.
        if (callLogReceiverRegistered) {
            getContext().unregisterReceiver(callLogReceiver);
            callLogReceiverRegistered = false;
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so cancelled dialogs are ignored; taskRequestCode
        // marks a saved task and 4324 marks the block confirmation.
        if (resultCode == Activity.RESULT_OK) {
            // 1001: result of the create contact / company sub form
            if(requestCode == 1001){
                SubFormDialogFragment.FormType formType = (SubFormDialogFragment.FormType) data.getSerializableExtra("EXTRA_FORM_TYPE");
                String id;
                AbstractMap.SimpleEntry<String, String> contact;
                AbstractMap.SimpleEntry<String, String> company;
                // The new record is stored on callDetail so that logCallActivity finds it, and the
                // log flow then starts at once. A new company also becomes the primary company,
                // which showExistingTasks uses for its title.
                switch (formType) {
                    case CREATE_CONTACT:
                        id = data.getStringExtra("EXTRA_CONTACT_ID");
                        String name = data.getStringExtra("EXTRA_CONTACT_NAME");
                        contact = new AbstractMap.SimpleEntry<>(id, name);
                        callDetail.setContact(contact);
                        logCallActivity();
                        break;
                    case CREATE_COMPANY:
                        id = data.getStringExtra("EXTRA_COMPANY_ID");
                        String companyName = data.getStringExtra("EXTRA_COMPANY_NAME");
                        company = new AbstractMap.SimpleEntry<>(id, companyName);
                        callDetail.setCompany(company);
                        callDetail.setPrimaryCompany(company);
                        logCallActivity();
                        break;
                }
            }else if(requestCode == taskRequestCode){
                getMainActivity().onBackPressed();
            }else if(requestCode == 4324){
                blockNumber();
            }
        }
    }

    private void unblockNumber(){
        if(isNetworkConnected()){
            // phoneNumber must have a stored entry, since its id is read directly. The local entry
            // is removed and the labels refreshed right after the request is sent, without waiting
            // for a response.
            BlockNumber blockNumber = AppPreferences.getInstance().getBlockNumber(phoneNumber);
            addSubscription(TwilioWebService.getInstance().sendCallFeedback(blockNumber.getId()));
            AppPreferences.getInstance().removeBlockNumber(blockNumber.getId());
            updateBlockNumberVisibility();
            showSnackbar(getString(R.string.number_unblock_success_msg));
        }else{
            showInternetNotAvailableError();
        }
    }
    private void blockNumber() {
        if(isNetworkConnected()) {
            showProgress();
            // The list holds only this call's filtered number; the stored state changes only when
            // the response arrives.
            List<String> numbers = Arrays.asList(phoneNumber);
            addSubscription(TwilioWebService.getInstance().blockNumbers(blockNumberRequestId, numbers));
        }else{
            showInternetNotAvailableError();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BlockNumberResEvent event) {
        if (!event.getUuid().equals(blockNumberRequestId))
            return;

        hideProgress();
        if (!event.isError()) {
            // The returned entries, not the requested number, are added to AppPreferences, so
            // isNumberBlocked then reflects what the response listed.
            List<BlockNumber> blockNumbers = event.getBlockNumberRes().getBlockNumbers();
            AppPreferences.getInstance().addBlockNumbers(blockNumbers);
            updateBlockNumberVisibility();
            showSnackbar(getString(R.string.number_block_success_msg));
        }else{
            showRestEvent(event);
        }
    }
}
