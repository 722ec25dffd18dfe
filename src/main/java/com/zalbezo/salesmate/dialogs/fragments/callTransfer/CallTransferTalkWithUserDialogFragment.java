/*
 * Shows a dialog while a live call is handed to another user. It reads the user, contact, call sid
 * and call type from its arguments, fills in avatars, the name and the online colour, then at once
 * asks TwilioWebService for a warm transfer. Responses come back over the event bus, and the three
 * response handlers drop any whose uuid doesn't match the id this instance sent. The
 * complete-transfer button starts dimmed and grey and becomes clickable only after a
 * participant-joined event turns it green; a participant-left event closes the dialog. Complete
 * transfer and takeover show progress, then close the dialog on any response, with a toast for
 * errors.
 */
package com.zalbezo.salesmate.dialogs.fragments.callTransfer;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.dialogs.fragments.BaseDialogFragment;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.api.TwilioWebService;
import com.zalbezo.salesmate.webservices.events.CallTransferParticipantJoinedEvent;
import com.zalbezo.salesmate.webservices.events.CallTransferParticipantLeftEvent;
import com.zalbezo.salesmate.webservices.events.TwilioCompleteTransferResEvent;
import com.zalbezo.salesmate.webservices.events.TwilioTakeoverResEvent;
import com.zalbezo.salesmate.webservices.events.TwilioWarmTransferResEvent;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.models.GlobalSearchResult;
import com.skyfishjy.library.RippleBackground;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.graphics.AvatarDrawable;
import com.garlevia.uicomponents.drawable.DrawableUtils;

import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ToolbarConfig(titleRes = R.layout.df_call_transfer_talk_with_user, showToolbar = false)
public class CallTransferTalkWithUserDialogFragment extends BaseDialogFragment {

    @BindView(R.id.df_call_transfer_talk_with_user_iv_header_user)
    RoundedImageView ivHeaderImage;

    @BindView(R.id.df_call_transfer_talk_with_user_iv_user)
    RoundedImageView ivUserImage;

    @BindView(R.id.df_call_transfer_talk_with_user_rb_user)
    RippleBackground rippleBackground;

    @BindView(R.id.df_call_transfer_talk_with_user_iv_contact)
    RoundedImageView ivContactImage;

    @BindView(R.id.df_call_transfer_talk_with_user_status)
    RoundedImageView ivStatus;

    @BindView(R.id.df_call_transfer_talk_with_user_tv_name)
    AppTextView tvUserName;

    @BindView(R.id.df_call_transfer_talk_with_user_ll_complete_transfer)
    LinearLayout llCompleteTransfer;

    @BindView(R.id.df_call_transfer_talk_with_user_ll_takeover)
    LinearLayout llTakeover;

    @BindView(R.id.df_call_transfer_talk_with_user_v_container)
    RelativeLayout rlProgressContainer;

    /**
     * Filled from the arguments in onViewCreated. activeUser is read without a null check, so the
     * arguments must include it; callSid must be non-empty or every request method closes the
     * dialog instead.
     */
    private ActiveUser activeUser;
    private GlobalSearchResult searchResult;
    private String callSid;
    private String callType;

    /**
     * These ids tag each request so every onEvent handler can ignore responses meant for another
     * request. They are made once per instance, so each instance of this dialog has its own
     * ids.
     */
    private final String warmTransferRequestId = UUID.randomUUID().toString();
    private final String completeTransferRequestId = UUID.randomUUID().toString();
    private final String takeoverRequestId = UUID.randomUUID().toString();

    @Override
    public boolean usesEventBus() {
        // True, since every response this dialog reacts to arrives through the @Subscribe handlers
        // below.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, which is why it is called here
        // in onCreate rather than later.
        setStyle(DialogFragment.STYLE_NO_TITLE,
                R.style.alert_dialog_theme);
    }

    /**
     * onViewCreated reads the keys EXTRA_ACTIVE_USER, EXTRA_SEARCH_RESULT, EXTRA_TWILIO_CALL_SID
     * and EXTRA_CALL_TYPE from this bundle. The search result may be null, and a missing call sid
     * closes the dialog with an error.
     */
    public static CallTransferTalkWithUserDialogFragment newInstance(Bundle args) {
        CallTransferTalkWithUserDialogFragment callTransferTalkWithUserDialogFragment = new CallTransferTalkWithUserDialogFragment();
        callTransferTalkWithUserDialogFragment.setArguments(args);
        return callTransferTalkWithUserDialogFragment;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Binding comes first: every view field touched below is null until setupDialog has run.
        setupDialog();
        activeUser = (ActiveUser) getArguments().getSerializable("EXTRA_ACTIVE_USER");
        searchResult = (GlobalSearchResult) getArguments().getSerializable("EXTRA_SEARCH_RESULT");
        callSid = getArguments().getString("EXTRA_TWILIO_CALL_SID");
        callType = getArguments().getString("EXTRA_CALL_TYPE");
        rippleBackground.startRippleAnimation();
        if (searchResult != null) {
            String imagePath = searchResult.getImagePath();
            // The contact image is loaded only for a non-null, non-empty path; otherwise
            // ivContactImage keeps what the layout sets.
            if (imagePath != null && !imagePath.equals("")) {
                ImageLoader.getInstance().load(getContext()).load(imagePath).placeholder(R.drawable.ic_no_contact_found).into(ivContactImage);
            }
        }
        tvUserName.setText(activeUser.getName());
        // Fallback avatar built from the initials of the trimmed name, sized by round_image_small2
        // with font_size_small text; surrounding spaces in the name are removed before getInitials
        // sees it.
        AvatarDrawable avatarDrawable = DrawableUtils.createLabel(StringUtils.getInitials(activeUser.getName().trim()),
                (int) getResources().getDimension(R.dimen.round_image_small2), getResources().getDimensionPixelSize(R.dimen.font_size_small));
        String imagePath = activeUser.getImagePath();
        // The same path and fallback feed both the header image and ivUserImage, so the two always
        // show the same picture.
        loadImage(imagePath, avatarDrawable, ivHeaderImage);
        loadImage(imagePath, avatarDrawable, ivUserImage);
        if (activeUser.isOnline()) {
            ivStatus.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.email_archive));
        } else {
            ivStatus.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.app_place_holder_empty_msg));
        }
        // The button is disabled by its look alone, alpha 0.5 with a grey background. The click
        // listener reads this alpha, so 0.5f is what keeps taps ignored until the joined event
        // sets 1.0f.
        llCompleteTransfer.setAlpha(0.5f);
        llCompleteTransfer.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.drw_grey_round_rect));
        // Sends the warm-transfer request before setClickListeners runs, so the buttons respond
        // only after the request is already out.
        notifyWhenLaidOut();
        setClickListeners();
    }

    /**
     * The base binds views only for dialogs that show a toolbar; this one has none, so it binds
     * its own views. The error view is centred in the toolbar-less dialog.
     */
    private void setupDialog() {
        ButterKnife.bind(this, getView());
        centerContentView();
    }

    /**
     * Checks the call sid that every request needs, showing an error and closing if it is null or
     * empty. Otherwise it sends the warm transfer tagged with this instance's id; it is the only
     * request that also passes callType.
     */
    private void notifyWhenLaidOut() {
        if (callSid == null || callSid.equals("")) {
            showSnackbar(R.string.something_went_wrong);
            this.dismissAllowingStateLoss();
            return;
        }
        addSubscription(TwilioWebService.getInstance().warmTransfer(warmTransferRequestId, callSid, activeUser.getId(), callType));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TwilioWarmTransferResEvent res) {
        // Only errors are acted on. A successful warm transfer leaves the dialog open, waiting for
        // a participant event or a button press.
        if (!res.getUuid().equals(warmTransferRequestId)) return;
        if (res.isError()) {
            // Assumes getRestError and getError are both set whenever isError is true.
            String errorMessage = res.getRestError().getError().getMessage();
            Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
            this.dismissAllowingStateLoss();
        }
    }

    /**
     * Same call-sid check as the warm transfer, then shows both progress indicators and sends the
     * request. It is reached only from the complete-transfer button at full alpha.
     */
    private void startCompleteTransfer() {
        if (callSid == null || callSid.equals("")) {
            showSnackbar(R.string.something_went_wrong);
            this.dismissAllowingStateLoss();
            return;
        }
        showProgress();
        showProgress5();
        addSubscription(TwilioWebService.getInstance().completeTransfer(completeTransferRequestId, callSid, activeUser.getId()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TwilioCompleteTransferResEvent res) {
        // Progress is hidden before the error check so both outcomes clear it, and the dialog
        // closes on success as well as on failure.
        if (!res.getUuid().equals(completeTransferRequestId)) return;
        hideProgress();
        hideProgress5();
        if (res.isError()) {
            String errorMessage = res.getRestError().getError().getMessage();
            Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
        }
        this.dismissAllowingStateLoss();
    }

    /**
     * Takeover has no enablement gate: it can be sent as soon as the listeners are set, even
     * before any participant joins.
     */
    private void startTakeover() {
        if (callSid == null || callSid.equals("")) {
            showSnackbar(R.string.something_went_wrong);
            this.dismissAllowingStateLoss();
            return;
        }
        showProgress();
        showProgress5();
        addSubscription(TwilioWebService.getInstance().takeover(takeoverRequestId, callSid, activeUser.getId()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TwilioTakeoverResEvent res) {
        // Handled like the complete-transfer response: both progress indicators are hidden, any
        // error is shown as a toast, and the dialog closes either way.
        if (!res.getUuid().equals(takeoverRequestId)) return;
        hideProgress();
        hideProgress5();
        if (res.isError()) {
            String errorMessage = res.getRestError().getError().getMessage();
            Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
        }
        this.dismissAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallTransferParticipantJoinedEvent event) {
        // No request-id filter here, so any participant-joined event received by this instance
        // enables the button. Alpha must be exactly 1.0f because the click listener compares
        // against that value.
        llCompleteTransfer.setAlpha(1.0f);
        llCompleteTransfer.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.drw_green_round_rect));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallTransferParticipantLeftEvent event) {
        // Any participant-left event closes the dialog, with no id check; dismissAllowingStateLoss
        // lets this happen even after the host has saved its state.
        this.dismissAllowingStateLoss();
    }

    /**
     * Loads mageUrl with the initials avatar as placeholder, or shows the avatar directly when the
     * path is empty. The path must not be null, since equals is called on it.
     */
    private void loadImage(String mageUrl, AvatarDrawable defaultDrawable, RoundedImageView imageView) {
        if (!mageUrl.equals("")) {
            ImageLoader.getInstance().load(getContext()).load(mageUrl)
                    .placeholder(defaultDrawable)
                    .into(imageView);
        } else {
            ImageLoader.getInstance().load(getContext()).load(defaultDrawable).into(imageView);
        }
    }

    private void setClickListeners() {
        llCompleteTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exact float comparison works because this class sets alpha only to the literals
                // 0.5f and 1.0f. For example, before any join the alpha is 0.5f and a tap does
                // nothing.
                if (llCompleteTransfer.getAlpha() == 1.0f)
                    startCompleteTransfer();
            }
        });
        llTakeover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startTakeover();
            }
        });
    }

    /**
     * Shows the rlProgressContainer overlay; both request methods call it right after
     * showProgress, and both response handlers hide it again.
     */
    private void showProgress5() {
        rlProgressContainer.setVisibility(View.VISIBLE);
    }

    private void hideProgress5() {
        rlProgressContainer.setVisibility(View.GONE);
    }
}
