/*
 * A full-screen dialog shown for an incoming voice call invite, which it reads from the arguments.
 * It first shows the caller's raw number, then, if the device is online, requests call details
 * after one second. The reply arrives as a TwilioCallDetailResEvent matched by requestUuid; it
 * replaces the number with a contact or company name and avatar and starts a fetch of assigned
 * numbers that labels the dialed line. Accept and reject each ask for the record-audio permission
 * first, then hand the call to MainActivity and, after 500 ms, ask it to dismiss the dialog.
 */
package com.zalbezo.salesmate.dialogs.fragments.incomingCall;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.calls.RingtonePlayer;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.BaseDialogFragment;
import com.zalbezo.salesmate.utils.PermissionHelper;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.TransferredFromView;
import com.zalbezo.salesmate.webservices.api.ApiSubscriber;
import com.zalbezo.salesmate.webservices.api.TwilioWebService;
import com.zalbezo.salesmate.webservices.events.CallTransferInboundCallEvent;
import com.zalbezo.salesmate.webservices.events.IncomingCallEvent;
import com.zalbezo.salesmate.webservices.events.RestError;
import com.zalbezo.salesmate.webservices.events.TwilioCallDetailResEvent;
import com.zalbezo.salesmate.webservices.models.AssignedNumber;
import com.zalbezo.salesmate.webservices.models.TwilioCallDetail;
import com.zalbezo.salesmate.webservices.reqres.AssignedNumberRes;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.graphics.AvatarDrawable;
import com.garlevia.uicomponents.drawable.DrawableUtils;
import com.garlevia.uicomponents.drawable.EventBusHolder;
import com.garlevia.uicomponents.drawable.Palette;
import com.twilio.voice.CallInvite;

import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Func1;

@ToolbarConfig(titleRes = R.layout.df_incoming_call, showHomeUp = false)
public class IncomingCallDialogFragment extends BaseDialogFragment {


    @BindView(R.id.df_incoming_call_tv_number)
    AppTextView tvNumber;
    @BindView(R.id.df_incoming_call_tv_to_number)
    AppTextView tvToNumber;
    @BindView(R.id.df_incoming_call_iv_accept)
    AppCompatImageView ivAccept;
    @BindView(R.id.df_incoming_call_iv_reject)
    AppCompatImageView ivReject;
    @BindView(R.id.df_incoming_call_iv_profile_pic)
    RoundedImageView ivContactImage;
    @BindView(R.id.df_incoming_call_v_transferred)
    TransferredFromView vTransferredFrom;


    /**
     * Read from the arguments under EXTRA_CALL_INVITE in onActivityCreated; it is null before
     * that.
     */
    private CallInvite callInvite;
    private PermissionHelper permissionHelper;
    /**
     * Null until a CallTransferInboundCallEvent arrives; acceptCall passes whatever value it holds
     * at that moment.
     */
    private String transferredFrom;

    /**
     * Random for each fragment instance; a detail reply whose uuid differs is ignored, so replies
     * to other requests do not change this dialog.
     */
    private final String requestUuid = UUID.randomUUID().toString();
    private final String sessionId = UUID.randomUUID().toString();

    /**
     * The bundle must hold the CallInvite parcelable under EXTRA_CALL_INVITE, because
     * onActivityCreated dereferences it directly.
     */
    public static IncomingCallDialogFragment newInstance(Bundle bundle) {

        IncomingCallDialogFragment fragment = new IncomingCallDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public boolean usesEventBus() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Translucent);
        // These flags go on the host activity's window, so it can show over the lock screen and
        // turn the screen on; this class never clears them.
        Window window = getActivity().getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    @Override
    public Dialog getDialog() {
        // Each call ORs FLAG_FULLSCREEN into the window's existing flags, so calling it again
        // gives the same result.
        Dialog dialog = super.getDialog();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        callInvite = getArguments().getParcelable("EXTRA_CALL_INVITE");
        permissionHelper = new PermissionHelper(this);
        // The raw caller id is shown at once and is replaced later if call details arrive.
        tvNumber.setText(callInvite.getFrom());
        final String callSid = callInvite.getCallSid();
        // When offline, no detail request is made and the raw number stays.
        if (isNetworkConnected()) {
            // The Handler uses the current thread's looper, so the request is sent from that
            // thread after 1000 ms; its reply is handled in onEvent(TwilioCallDetailResEvent).
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    addSubscription(TwilioWebService.getInstance().getCallDetail(requestUuid, callSid, "Inbound"));
                }
            }, 1000);
        }
        notifyWhenLaidOut();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TwilioCallDetailResEvent detail) {
        // Replies to other requests and failed replies are dropped, and the raw number stays
        // shown.
        if (!detail.getUuid().equals(requestUuid) || detail.isError()) {
            return;
        }
        final TwilioCallDetail twilioCallDetail = detail.getTwilioCallDetailRes().getTwilioCallDetail();
        // The assigned-number fetch starts even when neither contact nor company is set. A contact
        // name takes precedence over a company name, and with neither the raw number stays.
        fetchAssignedNumbers(twilioCallDetail);
        if (twilioCallDetail.getContact() != null) {
            showCaller(twilioCallDetail.getContact().getValue(), twilioCallDetail.getImagePath());
        } else if (twilioCallDetail.getCompany() != null) {
            String companyName = twilioCallDetail.getCompany().getValue();
            // A null company name becomes empty, so showCaller still gets a non-null label.
            if (companyName == null) {
                companyName = "";
            }
            showCaller(companyName, twilioCallDetail.getImagePath());
        }
    }

    private void fetchAssignedNumbers(final TwilioCallDetail detail) {
        addSubscription(TwilioWebService.getInstance().fetchAssignedNumbers(new ApiSubscriber<AssignedNumberRes>() {
            @Override
            public void onSuccess(AssignedNumberRes assignedNumberRes) {
                AppPreferences.getInstance().setAssignedNumberRes(assignedNumberRes);
                showToNumber(detail);
            }

            @Override
            public void onFailure(RestError e) {
                //do nothing
            }
        }));
    }

    /**
     * The avatar's colour and initials are derived from num. An empty url shows only the initials
     * avatar as a placeholder; otherwise the image is loaded as an imageSize square, with the
     * avatar as the error fallback.
     */
    private void showCaller(final String num, String url) {
        tvNumber.setText(num);
        int color = Palette.AvatarColors.colorFor(num);
        final int imageSize = (int) getResources().getDimension(R.dimen.round_image_medium);
        AvatarDrawable avatarDrawable = DrawableUtils.createLabel(StringUtils.getInitials(num).toUpperCase(),
                color, imageSize, getResources().getDimensionPixelSize(R.dimen.font_size_large));
        if (url.equals("")) {
            ImageLoader.getInstance().load(getContext()).placeholder(avatarDrawable).into(ivContactImage);
        } else {
            ImageLoader.getInstance()
                    .load(getContext())
                    .load(url)
                    .error(avatarDrawable)
                    .resize(imageSize, imageSize)
                    .into(ivContactImage);
        }

    }

    /**
     * Finds the first cached assigned number equal to the call's to number and shows its alias, or
     * the number itself when the alias is null or empty. For to "+15550100" and an entry {number
     * "+15550100", alias "Sales"}, the label becomes "To: Sales"; with an empty alias it becomes
     * "To: +15550100". With no cached response, an empty list or no match, the label is left as it
     * was.
     */
    public void showToNumber(final TwilioCallDetail detail) {
        final String to = detail.getTo();
        final AssignedNumberRes assignedNumberRes = AppPreferences.getInstance().getAssignedNumberRes();
        if (assignedNumberRes != null) {
            List<AssignedNumber> assignedNumbers = assignedNumberRes.getAssignedNumbers();
            if (assignedNumbers != null && assignedNumbers.size() > 0) {
                // firstOrDefault(null) makes a missing match emit null instead of an error, and
                // the blocking call returns at once because the source is an in-memory list.
                AssignedNumber assignedNumber = (AssignedNumber) Observable.from(assignedNumbers)
                        .filter(new Func1() {
                            @Override
                            public Object call(Object o) {
                                return isToNumber((AssignedNumber) o);
                            }

                            public Boolean isToNumber(AssignedNumber assignedNumber) {
                                return assignedNumber.getNumber().equals(to);
                            }
                        }).firstOrDefault((AssignedNumber) null).toBlocking().first();
                if (assignedNumber == null) {
                    return;
                }
                String number;
                String alias = assignedNumber.getAlias();
                if (alias == null || alias.equals("")) {
                    number = assignedNumber.getNumber();
                } else {
                    number = alias;
                }
                tvToNumber.setText("To: " + number);
            }
        }
    }

    private void notifyWhenLaidOut() {
        // Accept and reject both require the record-audio permission; if it is denied, nothing
        // happens and the dialog stays open.
        ivAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionHelper.requestRecordAudio(new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        acceptCall();
                    }

                    @Override
                    public void onDenied() {

                    }
                });
            }
        });

        ivReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionHelper.requestRecordAudio(new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        rejectCall();
                    }

                    @Override
                    public void onDenied() {

                    }
                });

            }
        });
    }

    /**
     * Dims the button and posts IncomingCallEvent. After 500 ms it hands the call and
     * transferredFrom to MainActivity and closes the dialog; the activity is fetched inside the
     * delayed task and null-checked, since the fragment may be detached by then.
     */
    private void acceptCall() {
        ivAccept.setAlpha(0.5f);
        EventBusHolder.getInstance().getEventBus().post(new IncomingCallEvent());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity mainActivity = (MainActivity) getActivity();
                if (mainActivity != null) {
                    mainActivity.transferIncomingCall(transferredFrom);
                    mainActivity.dismissIncomingCallDialog();
                }
            }
        }, 500);
    }

    private void rejectCall() {
        // The ringtone stops before the activity check, so it stops even when the fragment is
        // detached.
        RingtonePlayer.getInstance().stopIncomingRing();
        ivReject.setAlpha(0.5f);
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            // The reject goes to MainActivity at once, and only the dismissal waits 500 ms; the
            // activity is fetched again in case it was detached in the meantime.
            mainActivity.rejectIncomingCall();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainActivity mainActivity = (MainActivity) getActivity();
                    if (mainActivity != null) {
                        mainActivity.dismissIncomingCallDialog();
                    }
                }
            }, 500);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallTransferInboundCallEvent event) {
        // Stores the transferring user for acceptCall and shows it in the transferred-from view.
        transferredFrom = event.getTransferredFrom();
        vTransferredFrom.updateUser(transferredFrom);
    }
}
