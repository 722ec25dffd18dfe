/*
 * Hosts the app's main screens as fragments in one container and decides which one appears. The
 * open* methods replace the current screen, openRootFragment makes a module list the new root, and
 * the show*Overlay methods stack a screen with an ADD transaction; most first check the module's
 * view, add or edit rights and show a snackbar when refused. Start-up runs through the splash, or
 * straight into startSession, which refreshes the token. The RefreshTokenResEvent handler stores
 * the session data, fires follow-up fetches and calls openStartScreen, which routes the launching
 * intent (link, notification, shortcut or call log) or opens the dashboard or login. Server
 * replies arrive as EventBus events on the main thread, where static request ids let handlers drop
 * replies they did not ask for. The class also drives voice calls (invites, the draggable call
 * head, the end-of-call dialog) and re-checks the passcode when the app returns to the foreground.
 */
package com.zalbezo.salesmate.activities;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import butterknife.BindView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lemonade.widgets.slidesidemenu.SlideSideMenuTransitionLayout;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.analytics.AnalyticsTracker;
import com.zalbezo.salesmate.analytics.AnalyticsEvent;
import com.zalbezo.salesmate.chat.ChatManager;
import com.zalbezo.salesmate.core.App;
import com.zalbezo.salesmate.core.AppLifecycleObserver;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.ContactImportOptionFragment;
import com.zalbezo.salesmate.dialogs.fragments.EmailSearchDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.SubFormDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.TeamInboxEmailSearchDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.incomingCall.IncomingCallDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.outgoingCall.OutgoingCallDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.outgoingCall.OutgoingCallEndDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.outgoingCallSettings.AvailabilityOption;
import com.zalbezo.salesmate.dialogs.fragments.textMessage.TextMessageAvailabilityOption;
import com.zalbezo.salesmate.fragments.ChangePasswordFragment;
import com.zalbezo.salesmate.fragments.GlobalSearchFragment;
import com.zalbezo.salesmate.fragments.LoginFragment;
import com.zalbezo.salesmate.fragments.SettingsFragment;
import com.zalbezo.salesmate.fragments.aboutSalesmate.AboutSalesmateFragment;
import com.zalbezo.salesmate.fragments.camera.ScanBusinessCardFragment;
import com.zalbezo.salesmate.fragments.cardscanner.ReviewDataFragment;
import com.zalbezo.salesmate.fragments.companies.AddCompanyFragment;
import com.zalbezo.salesmate.fragments.companies.CompaniesFragment;
import com.zalbezo.salesmate.fragments.companies.CompanyDetailFragment;
import com.zalbezo.salesmate.fragments.companies.EditCompanyFragment;
import com.zalbezo.salesmate.fragments.companies.MultipleLookupCompaniesFragment;
import com.zalbezo.salesmate.fragments.contact.AddContactFragment;
import com.zalbezo.salesmate.fragments.contact.AssociateContactFragment;
import com.zalbezo.salesmate.fragments.contact.ContactDetailFragment;
import com.zalbezo.salesmate.fragments.contact.ContactsFragment;
import com.zalbezo.salesmate.fragments.contact.EditContactFragment;
import com.zalbezo.salesmate.fragments.contact.MultipleLookupContactsFragment;
import com.zalbezo.salesmate.fragments.dashboard.Dashboard2Fragment;
import com.zalbezo.salesmate.fragments.deal.AddDealFragment;
import com.zalbezo.salesmate.fragments.deal.DealDetailFragment;
import com.zalbezo.salesmate.fragments.deal.DealsFragment;
import com.zalbezo.salesmate.fragments.deal.EditDealFragment;
import com.zalbezo.salesmate.fragments.deal.MultipleLookupDealsFragment;
import com.zalbezo.salesmate.fragments.deal.RelatedDealsFragment;
import com.zalbezo.salesmate.fragments.email.ComposeEmailFragment;
import com.zalbezo.salesmate.fragments.email.EmailDetailThreadFragment;
import com.zalbezo.salesmate.fragments.email.EmailsFragment;
import com.zalbezo.salesmate.fragments.email.MailSettingsFragment;
import com.zalbezo.salesmate.fragments.email.RelatedEmailsFragment;
import com.zalbezo.salesmate.fragments.file.FilesFragment;
import com.zalbezo.salesmate.fragments.importmodule.ContactImportFragment;
import com.zalbezo.salesmate.fragments.maps.CompanyMapFragment;
import com.zalbezo.salesmate.fragments.maps.LocationController;
import com.zalbezo.salesmate.fragments.messenger.MessengerFragment;
import com.zalbezo.salesmate.fragments.messenger.detail.ChatDetailFragment;
import com.zalbezo.salesmate.fragments.note.AddNoteFragment;
import com.zalbezo.salesmate.fragments.note.EditNoteFragment;
import com.zalbezo.salesmate.fragments.note.NotePreviewFragment;
import com.zalbezo.salesmate.fragments.note.NotesFragment;
import com.zalbezo.salesmate.fragments.notifications.NotificationFragment;
import com.zalbezo.salesmate.fragments.notifications.NotificationSettings;
import com.zalbezo.salesmate.fragments.passcode.ChangePasscodeFragment;
import com.zalbezo.salesmate.fragments.passcode.SetPasscodeFragment;
import com.zalbezo.salesmate.fragments.reports.PieChartFragment;
import com.zalbezo.salesmate.fragments.sequence.RelatedSequencesFragment;
import com.zalbezo.salesmate.fragments.settings.CallSettingsFragment;
import com.zalbezo.salesmate.fragments.settings.OutgoingCallViaSettingFragment;
import com.zalbezo.salesmate.fragments.settings.PasscodeLockFragment;
import com.zalbezo.salesmate.fragments.task.AddTaskFragment;
import com.zalbezo.salesmate.fragments.task.EditTaskFragment;
import com.zalbezo.salesmate.fragments.task.MultipleLookupTasksFragment;
import com.zalbezo.salesmate.fragments.task.RelatedParticipants;
import com.zalbezo.salesmate.fragments.task.RelatedTasksFragment;
import com.zalbezo.salesmate.fragments.task.RelatedTeamMatesFragment;
import com.zalbezo.salesmate.fragments.task.TaskCalendarFragment;
import com.zalbezo.salesmate.fragments.task.TaskDetailFragment;
import com.zalbezo.salesmate.fragments.task.TasksFragment;
import com.zalbezo.salesmate.fragments.teaminbox.TeamInboxFragment;
import com.zalbezo.salesmate.fragments.teaminbox.timeline.TeamInboxEmailTimelineFragment;
import com.zalbezo.salesmate.fragments.textMessageConversation.TextMessageConversationFragment;
import com.zalbezo.salesmate.fragments.textMessages.TextMessagesFragment;
import com.zalbezo.salesmate.fragments.user.MultipleLookupUsersFragment;
import com.zalbezo.salesmate.fragments.voiceCall.VoiceCallDetailFragment;
import com.zalbezo.salesmate.fragments.voiceCall.VoiceCallDialpadFragment;
import com.zalbezo.salesmate.fragments.voiceCall.VoiceCallFragment;
import com.zalbezo.salesmate.services.TwilioOutgoingCallService;
import com.zalbezo.salesmate.shortcuts.AppShortcutManager;
import com.zalbezo.salesmate.realtime.ConnectionLiveData;
import com.zalbezo.salesmate.realtime.ChatSocketManager;
import com.zalbezo.salesmate.utils.VersionUtils;
import com.zalbezo.salesmate.utils.DialogHelper;
import com.zalbezo.salesmate.utils.SelectionUtils;
import com.zalbezo.salesmate.utils.CardDetailInfo;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.utils.urimatch.uritemplate.UriTemplates;
import com.zalbezo.salesmate.views.CallHeadView;
import com.zalbezo.salesmate.views.DrawerItem;
import com.zalbezo.salesmate.views.RetryView;
import com.zalbezo.salesmate.views.SideMenuView;
import com.zalbezo.salesmate.views.SplashView;
import com.zalbezo.salesmate.views.TrialExpiredView;
import com.zalbezo.salesmate.views.VersionView;
import com.zalbezo.salesmate.calls.RingtonePlayer;
import com.zalbezo.salesmate.calls.CallManager;
import com.zalbezo.salesmate.calls.PhoneCallTracker;
import com.zalbezo.salesmate.webservices.api.ActivityTypeApi;
import com.zalbezo.salesmate.webservices.api.AuthApi;
import com.zalbezo.salesmate.webservices.api.CallApi;
import com.zalbezo.salesmate.webservices.api.ConversationService;
import com.zalbezo.salesmate.webservices.api.MessengerService;
import com.zalbezo.salesmate.webservices.api.ClearBitApi;
import com.zalbezo.salesmate.webservices.api.MessengerApi;
import com.zalbezo.salesmate.webservices.api.NotificationApi;
import com.zalbezo.salesmate.webservices.api.RestCallback;
import com.zalbezo.salesmate.webservices.api.TeamApi;
import com.zalbezo.salesmate.webservices.api.TeamInboxApi;
import com.zalbezo.salesmate.webservices.api.TeamMemberApi;
import com.zalbezo.salesmate.webservices.api.TextMessageApi;
import com.zalbezo.salesmate.webservices.api.VoiceApi;
import com.zalbezo.salesmate.webservices.events.ActivityTypesResEvent;
import com.zalbezo.salesmate.webservices.events.AssignedNumberResEvent;
import com.zalbezo.salesmate.webservices.events.BlockNumberResEvent;
import com.zalbezo.salesmate.webservices.events.CallHeadCloseEvent;
import com.zalbezo.salesmate.webservices.events.ChatConversationsByIdResEvent;
import com.zalbezo.salesmate.webservices.events.ClearBitResEvent;
import com.zalbezo.salesmate.webservices.events.CloseAppEvent;
import com.zalbezo.salesmate.webservices.events.FCMUnRegisterResEvent;
import com.zalbezo.salesmate.webservices.events.LogoutEvent;
import com.zalbezo.salesmate.webservices.events.MessengerAccessTokenResEvent;
import com.zalbezo.salesmate.webservices.events.RefreshTokenResEvent;
import com.zalbezo.salesmate.webservices.events.RestError;
import com.zalbezo.salesmate.webservices.events.SubscriptionResEvent;
import com.zalbezo.salesmate.webservices.events.TeamInboxFilterResEvent;
import com.zalbezo.salesmate.webservices.events.TeamInboxResEvent;
import com.zalbezo.salesmate.webservices.events.TeamResEvent;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.models.AssignedNumber;
import com.zalbezo.salesmate.webservices.models.AssociatedContact;
import com.zalbezo.salesmate.webservices.models.BlockNumber;
import com.zalbezo.salesmate.webservices.models.Deal;
import com.zalbezo.salesmate.webservices.models.Email;
import com.zalbezo.salesmate.webservices.models.EmailAddressContact;
import com.zalbezo.salesmate.webservices.models.EmailThread;
import com.zalbezo.salesmate.webservices.models.FileAttachment;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.IconisedValue;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.NoteType;
import com.zalbezo.salesmate.webservices.models.Notification;
import com.zalbezo.salesmate.webservices.models.NotificationMessage;
import com.zalbezo.salesmate.webservices.models.NotificationType;
import com.zalbezo.salesmate.webservices.models.ParticipantContact;
import com.zalbezo.salesmate.webservices.models.PassCodeDuration;
import com.zalbezo.salesmate.webservices.models.PermissionType;
import com.zalbezo.salesmate.webservices.models.Subscription;
import com.zalbezo.salesmate.webservices.models.SubscriptionDetail;
import com.zalbezo.salesmate.webservices.models.Task;
import com.zalbezo.salesmate.webservices.models.Team;
import com.zalbezo.salesmate.webservices.models.TeamInbox;
import com.zalbezo.salesmate.webservices.models.TeamInboxEmailConversation;
import com.zalbezo.salesmate.webservices.models.Teammate;
import com.zalbezo.salesmate.webservices.models.TextMessage;
import com.zalbezo.salesmate.webservices.models.TwilioAccessToken;
import com.zalbezo.salesmate.webservices.models.TwilioCallDetail;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.zalbezo.salesmate.webservices.models.importContact.ContactImport;
import com.zalbezo.salesmate.webservices.models.messenger.ChatConversation;
import com.zalbezo.salesmate.webservices.models.messenger.socket.ConnectionModel;
import com.zalbezo.salesmate.webservices.reqres.ActivityTypesRes;
import com.zalbezo.salesmate.webservices.reqres.LoginRes;
import com.zalbezo.salesmate.webservices.reqres.MessengerAccessTokenRes;
import com.zalbezo.salesmate.webservices.reqres.SubscriptionRes;
import com.zalbezo.salesmate.webservices.reqres.TwilioAccessTokenRes;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.base.BaseActivity.FragmentTransaction;
import com.garlevia.uicomponents.annotations.ActivityConfig;
import com.garlevia.uicomponents.fragments.BaseFragment;
import com.garlevia.uicomponents.utils.EventBusProvider;
import com.garlevia.uicomponents.utils.ViewUtils;
import com.garlevia.uicomponents.views.ContentLoadErrorView;
import com.twilio.voice.Call;
import com.twilio.voice.CallInvite;
import com.twilio.voice.CancelledCallInvite;

import io.intercom.android.sdk.Intercom;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.HttpException;

import rx.Observable;

@ActivityConfig(
        layoutId = R.layout.a_main,
        fragmentContainerId = R.id.a_main_rl_fragment_container,
        hasSideMenu = true
)
public class MainActivity extends BaseAppActivity {

    /**
     * Each id is a fresh random UUID made once per process and passed with a request; the response
     * event echoes it, and the matching handler returns early when the echoed id differs, so a
     * reply to a request sent elsewhere with another id is ignored here.
     */
    public static final String TEAM_INBOX_REQUEST_ID = UUID.randomUUID().toString();
    /**
     * Sent with fetchBlockNumbers and checked in the BlockNumberResEvent handler, the same way as
     * the team inbox id.
     */
    public static final String BLOCK_NUMBER_REQUEST_ID = UUID.randomUUID().toString();
    /**
     * Tags the conversation fetch made by openChatFromNotification, so only that reply opens a
     * chat screen from here.
     */
    public static final String CHAT_REQUEST_ID = UUID.randomUUID().toString();
    
    /**
     * The floating call bubble, built in initViews and attached above the content. showCallHead
     * shows it during an outgoing call; a tap or a CallHeadCloseEvent hides it again.
     */
    CallHeadView callHeadView;
    /**
     * Held so showLogCallDialog can dismiss an earlier log-call dialog before building a new one,
     * leaving at most one on screen.
     */
    AlertDialog logCallDialog;
    
    /**
     * Distance between the finger and the call head's left and top margins, recorded on
     * ACTION_DOWN and subtracted on ACTION_MOVE, so the bubble keeps the point where it was
     * grabbed instead of jumping its corner under the finger.
     */
    private int touchOffsetX;
    private int touchOffsetY;
    /**
     * Gets every touch on the call head before the drag code; CallHeadGestureListener turns a
     * confirmed single tap into hideCallHead.
     */
    private GestureDetector gestureDetector;
    /**
     * Call arguments saved by showCallHead and reused by hideCallHead to rebuild the outgoing call
     * dialog; null until showCallHead has run.
     */
    private Bundle pendingBundle;
    
    /**
     * Created in initViews and handed out by getChatManager; onDestroy disconnects it when the
     * chat socket is connected.
     */
    ChatManager chatManager;
    
    /**
     * Receives results for request code 1551 in onActivityResult and is started by setMapListener.
     */
    private LocationController mapController;
    /**
     * Trial state from the latest subscription response; false until that response arrives.
     * openStartScreen and handleDeepLink re-apply it through showTrialExpired after they change
     * screens.
     */
    private boolean trialExpired;
    
    /**
     * The invite that acceptIncomingCall, transferIncomingCall and rejectIncomingCall act on; only
     * handleCallIntent assigns it.
     */
    private CallInvite pendingCallInvite;
    /**
     * Non-null while the incoming-call dialog is open. It makes handleCallIntent drop further
     * invites and makes onForeground defer the passcode check; dismissIncomingCallDialog clears
     * it.
     */
    private IncomingCallDialogFragment incomingCallDialog;

    /*-----------------------------------------------------------------------------------*/
    @BindView(R.id.a_main_v_retry)
    RetryView retryView;
    @BindView(R.id.a_main_clev)
    ContentLoadErrorView contentLoadErrorView;
    @BindView(R.id.a_main_trial_expired)
    TrialExpiredView trialExpiredView;
    @BindView(R.id.a_v_version)
    VersionView vVersion;
    @BindView(R.id.a_main_toolbar_dropshadow)
    View vToolbarDropShadow;
    
    @BindView(R.id.a_main_splash)
    SplashView splashView;
    /*-----------------------------------------------------------------------------------*/

    private SideMenuView sideMenuView = null;
    /**
     * Bundle passed to initViews, null on a fresh start. openStartScreen opens the dashboard or
     * login only when it is null, because after a recreation the fragment manager restores the
     * screens that were open.
     */
    private Bundle savedInstanceState;
    /**
     * hasLoggedIn turns true when the splash hands over to the session. isAppInBackground follows
     * the lifecycle listener. isOpeningFromIntent is set when a link, notification or shortcut
     * opened a screen; it adds three seconds before the foreground passcode check and is cleared
     * by that check.
     */
    boolean hasLoggedIn = false, isAppInBackground = true, isOpeningFromIntent = false;

    /**
     * Set by onForeground when an incoming-call dialog was open and the passcode check had to
     * wait; showCallHead and a later foreground act on it.
     */
    public boolean hasPendingPasscodeCheck = false;
    
    /**
     * Runs the call-status refresh on the timer's own background thread, not the main thread;
     * onDestroy cancels it and sets it to null.
     */
    private Timer refreshTimer = new Timer();
    /**
     * 1000 ms × 60 × 2 = 120000 ms, so the call-status refresh repeats every two minutes.
     */
    private int refreshInterval = 1000 * 60 * 2;
    
    /**
     * Created by the first startCallMonitoring call and reused by later calls, so only one tracker
     * exists per activity.
     */
    private PhoneCallTracker phoneCallTracker;
    
    /**
     * Gives fragments the chat manager built in initViews; it is null before initViews runs.
     */
    public ChatManager getChatManager() {
        return chatManager;
    }
    
    /**
     * Only sets up the toolbar; views, timers and the session start happen in initViews, which the
     * base activity calls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The toolbar may be absent for this layout. The title colour -1 is the ARGB int
        // 0xFFFFFFFF, which is opaque white.
        if (getToolbar() != null) {
            getToolbar().setTitleTextColor(-1);
            getToolbar().setNavigationIcon(R.drawable.menu_icon);
            getToolbar().setTitle(R.string.f_dashboard_title);
        }
        
    }
    
    /**
     * Shows the call bubble for the call described by bundle and keeps the bundle in pendingBundle
     * for hideCallHead. A null or empty imageUrl shows the placeholder drawable instead of loading
     * an image, and the same placeholder is used while a given image loads.
     */
    public void showCallHead(final String imageUrl, final Bundle bundle) {
        pendingBundle = bundle;
        callHeadView.setVisibility(View.VISIBLE);
        if (hasPendingPasscodeCheck) {
            hasPendingPasscodeCheck = false;
            checkPasscodeLock();
        }
        if (imageUrl != null && !imageUrl.equals("")) {
            ImageLoader.getInstance().with(getApplicationContext())
                    .load(imageUrl).placeholder(R.drawable.ic_no_contact_company_found)
                    .into(callHeadView.getIvCallImage());
        }
        else {
            callHeadView.getIvCallImage().setImageResource(R.drawable.ic_no_contact_company_found);
        }
    }
    
    /**
     * Undoes showCallHead: hides the bubble and reopens the outgoing call dialog from
     * pendingBundle, passing true as the factory's second argument where startOutgoingCall passes
     * false.
     */
    public void hideCallHead() {
        callHeadView.setVisibility(View.GONE);
        showOutgoingCallDialog(pendingBundle);
    }
    
    /**
     * Runs on the main thread for each posted CallHeadCloseEvent and turns the finished call into
     * the end-of-call dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallHeadCloseEvent event) {
        // Acts only while the bubble is visible, so a close event that arrives after the head is
        // already hidden neither stops the call service again nor opens a second end dialog.
        if (callHeadView.getVisibility() == View.VISIBLE) {
            callHeadView.setVisibility(View.GONE);
            stopOutgoingCallService();
            Call call = event.getCall();
            TwilioCallDetail twilioCallDetail = event.getTwilioCallDetail();
            // Without call details there is nothing to log; the handler stops here, after the head
            // is hidden and the service stopped.
            if (twilioCallDetail == null) {
                return;
            }
            String noteContent = event.getNoteContent();
            String callType = event.getCallType();
            String title = event.getTitle();
            AbstractMap.SimpleEntry<String, String> dealSimpleEntry = event.getDeal();
            String taskId = event.getTaskId();
            String activityType = event.getActivityType();
            String taskDescription = event.getDescription();
            // The elapsed seconds become the duration text on the call detail object, e.g. 95
            // seconds is stored as "95".
            twilioCallDetail.setDuration(String.valueOf(event.getSeconds()));
            
            // An empty or missing activity type falls back to "Call", so the end dialog always
            // gets a task type.
            if (activityType == null || activityType.equals("")) {
                activityType = "Call";
            }
            // All event fields are copied into the bundle the end dialog reads; the deal entry and
            // call detail travel as Serializable values.
            Bundle outgoingCallEndBundle = new Bundle();
            outgoingCallEndBundle.putSerializable("EXTRA_CALL_DETAIL", twilioCallDetail);
            outgoingCallEndBundle.putString("EXTRA_NOTE", noteContent);
            // The event's call must be non-null here, since its sid is read without a check.
            outgoingCallEndBundle.putString("EXTRA_SID", call.getSid());
            outgoingCallEndBundle.putString("EXTRA_CALL_TYPE", callType);
            outgoingCallEndBundle.putString("EXTRA_TITLE", title);
            outgoingCallEndBundle.putSerializable("EXTRA_DEAL", dealSimpleEntry);
            outgoingCallEndBundle.putString("EXTRA_TASK_ID", taskId);
            outgoingCallEndBundle.putString("EXTRA_TASK_DESCRIPTION", taskDescription);
            outgoingCallEndBundle.putString("EXTRA_TASK_TYPE", activityType);
            
            OutgoingCallEndDialogFragment dialog = OutgoingCallEndDialogFragment.newInstance(outgoingCallEndBundle);
            // Any exception while showing the end dialog is logged and swallowed; the head stays
            // hidden and the service stopped.
            try {
                dialog.showDialog(getSupportFragmentManager());
            } catch (Exception e) {
                timber.log.Timber.e("Exception");
            }
        }
    }
    
    /**
     * Shared by hideCallHead; it shows the call dialog with the true flag and does not check for a
     * connected call.
     */
    private void showOutgoingCallDialog(Bundle bundle) {
        OutgoingCallDialogFragment outgoingCallDialogFragment = OutgoingCallDialogFragment.newInstance(bundle, true);
        outgoingCallDialogFragment.show(getSupportFragmentManager(), OutgoingCallDialogFragment.class.getName());
    }
    
    /**
     * Refuses to open a second call dialog while a call is connected and shows a short warning
     * toast instead.
     */
    public void startOutgoingCall(Bundle bundle) {
        if (isCallConnected()) {
            Toast.makeText(this, R.string.on_going_call_warning, Toast.LENGTH_SHORT).show();
        }
        else {
            OutgoingCallDialogFragment outgoingCallDialogFragment = OutgoingCallDialogFragment.newInstance(bundle, false);
            outgoingCallDialogFragment.show(getSupportFragmentManager(), OutgoingCallDialogFragment.class.getName());
        }
    }
    
    /**
     * Only the CONNECTED state counts: no call at all, or a call still ringing or connecting,
     * returns false.
     */
    public boolean isCallConnected() {
        return CallManager.getInstance().getCall() != null
                && CallManager.getInstance().getCall().getState() == Call.State.CONNECTED;
    }
    
    /**
     * Fetches a voice access token, stores it in preferences and registers it with the call
     * manager for incoming calls. A failed request does nothing, leaving the stored token and the
     * registration as they were.
     */
    public void fetchTwilioAccessToken() {
        VoiceApi.getInstance().getAccessToken()
                .subscribe(new RestCallback<TwilioAccessTokenRes>() {
                    @Override
                    public void onSuccess(TwilioAccessTokenRes twilioAccessTokenRes) {
                        // The response's token object must be non-null; its token string is both
                        // stored and used for registration.
                        TwilioAccessToken accessTokenObj = twilioAccessTokenRes.getAccessToken();
                        AppPreferences.getInstance().setTwilioAccessToken(accessTokenObj.getAccessToken());
                        CallManager.getInstance().registerForIncomingCalls(context, accessTokenObj.getAccessToken());
                    }
                    
                    @Override
                    public void onError(RestError error) {
                    }
                });
    }
    
    /**
     * Handles the two custom call actions; a null intent, a null action or any other action does
     * nothing.
     */
    private void handleCallIntent(Intent intent) {
        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals("ACTION_INCOMING_CALL")) {
                // pendingCallInvite is replaced only when its dialog is shown, so accept or reject
                // acts on the invite of the dialog on screen.
                CallInvite callInvite = intent.getParcelableExtra("INCOMING_CALL_INVITE");
                // A missing invite extra is ignored. While a dialog is already open, a second
                // invite is dropped without ringing or replacing the stored one.
                if (callInvite != null) {
                    if (incomingCallDialog != null) {
                        return;
                    }
                    pendingCallInvite = callInvite;
                    RingtonePlayer.getInstance().playIncomingRing();
                    showIncomingCallDialog(pendingCallInvite);
                }
            }
            else if (intent.getAction().equals("ACTION_FCM_TOKEN")) {
                // The FCM token action only re-fetches the voice token, which registers it again
                // for incoming calls.
                fetchTwilioAccessToken();
            }
        }
    }
    
    /**
     * Keeps the dialog in incomingCallDialog, so handleCallIntent and the passcode check can tell
     * that it is open.
     */
    public void showIncomingCallDialog(CallInvite callInvite) {
        timber.log.Timber.e("showIncomingCallDialogFragment");
        Bundle incomingCallBundle = new Bundle();
        incomingCallBundle.putParcelable("EXTRA_CALL_INVITE", callInvite);
        incomingCallDialog = IncomingCallDialogFragment.newInstance(incomingCallBundle);
        incomingCallDialog.show(getSupportFragmentManager(), IncomingCallDialogFragment.class.getName());
    }
    
    /**
     * dismissAllowingStateLoss lets the dismissal go through even after the activity has saved its
     * state; clearing the field lets the next invite show a new dialog.
     */
    public void dismissIncomingCallDialog() {
        if (incomingCallDialog != null) {
            incomingCallDialog.dismissAllowingStateLoss();
            incomingCallDialog = null;
        }
    }
    
    /**
     * A cancelled invite closes the ringing dialog; with no dialog open the event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CancelledCallInvite cancelledCallInvite) {
        if (incomingCallDialog != null) {
            RingtonePlayer.getInstance().stopIncomingRing();
            dismissIncomingCallDialog();
            // The ring is stopped before the dismissal and once more 300 ms later on the main
            // thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    RingtonePlayer.getInstance().stopIncomingRing();
                }
            }, 300);
        }
    }
    
    /**
     * Starts the call manager's audio switch before accepting the stored invite with the manager's
     * listener; without a pending invite nothing happens.
     */
    private void acceptIncomingCall() {
        if (pendingCallInvite != null) {
            CallManager.getInstance().startAudioSwitch();
            pendingCallInvite.accept(this, CallManager.getInstance().getTwilioListener());
        }
    }
    
    /**
     * Stops the ring and accepts the invite, then opens the call dialog marked as coming from an
     * incoming call, with the caller's number as the target and name as the transfer source.
     * pendingCallInvite must be set, because getFrom is read from it although acceptIncomingCall
     * skips a null invite.
     */
    public void transferIncomingCall(final String name) {
        RingtonePlayer.getInstance().stopIncomingRing();
        acceptIncomingCall();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_OPEN_FROM", OutgoingCallDialogFragment.OpenFromType.INCOMING_CALL);
        bundle.putSerializable("EXTRA_CALL_TRANSFER_FROM", name);
        bundle.putParcelable("EXTRA_CALL_INVITE", pendingCallInvite);
        // The dialog goes through startOutgoingCall, so its connected-call check applies after the
        // invite has been accepted.
        bundle.putString("EXTRA_OUTGOING_TO_NUMBER", pendingCallInvite.getFrom());
        startOutgoingCall(bundle);
    }
    
    /**
     * The ring stops even when there is no invite to reject.
     */
    public void rejectIncomingCall() {
        RingtonePlayer.getInstance().stopIncomingRing();
        if (pendingCallInvite != null) {
            pendingCallInvite.reject(this);
        }
    }
    
    /**
     * Runs when the activity already exists and receives a new intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        
        timber.log.Timber.d("MainActivity---->onNewIntent");
        super.onNewIntent(intent);
        String intentAction = intent.getAction();
        
        // A plain launcher intent (ACTION_MAIN) leaves the current screens as they are.
        if (intentAction != null && !intentAction.equals("") && intentAction.equals(Intent.ACTION_MAIN)) {
            return;
        }
        
        // Incoming call intents are handled here only for a logged-in user, and keep the current
        // screen.
        if ((isIncomingCallAction(intent) && isUserLoggedIn())) {
            handleCallIntent(intent);
            return;
        }
        // Every other intent replaces the activity's intent and restarts the session;
        // openStartScreen reads the new intent's action and data once the token refresh reply
        // arrives.
        setIntent(intent);
        startSession();
    }
    
    /**
     * True only for ACTION_VIEW with data; openStartScreen hands such intents to
     * processExternalLink.
     */
    private boolean isViewLink(Intent intent) {
        String action = intent.getAction();
        String data = intent.getDataString();
        return (Intent.ACTION_VIEW.equals(action) && data != null);
    }
    
    /**
     * This and the checks below each compare the action with one fixed string and return false for
     * a null action.
     */
    private boolean isCallLogAction(Intent intent) {
        String action = intent.getAction();
        boolean isCallWidgetAction = false;
        if (action != null && action.equals("ACTION_CALL_LOG")) {
            isCallWidgetAction = true;
        }
        return isCallWidgetAction;
    }
    
    private boolean isNotificationAction(Intent intent) {
        String action = intent.getAction();
        boolean isNotificationAction = false;
        if (action != null && action.equals("ACTION_NOTIFICATION")) {
            isNotificationAction = true;
        }
        return isNotificationAction;
    }
    
    /**
     * The three app-shortcut actions below follow the same pattern; openStartScreen tests them
     * after the view-link, call-log and notification checks.
     */
    private boolean isAddContactShortcut(Intent intent) {
        String action = intent.getAction();
        boolean isAppShortcutAction = false;
        if (action != null && action.equals("com.zalbezo.salesmate.appshortcuts.ADD_CONTACT")) {
            isAppShortcutAction = true;
        }
        return isAppShortcutAction;
    }
    
    private boolean isSendEmailShortcut(Intent intent) {
        String action = intent.getAction();
        boolean isAppShortcutAction = false;
        if (action != null && action.equals("com.zalbezo.salesmate.appshortcuts.SEND_EMAIL")) {
            isAppShortcutAction = true;
        }
        return isAppShortcutAction;
    }
    
    private boolean isAddTaskShortcut(Intent intent) {
        String action = intent.getAction();
        boolean isAppShortcutAction = false;
        if (action != null && action.equals("com.zalbezo.salesmate.appshortcuts.ADD_TASK")) {
            isAppShortcutAction = true;
        }
        return isAppShortcutAction;
    }
    
    private boolean isAddDealShortcut(Intent intent) {
        String action = intent.getAction();
        boolean isAppShortcutAction = false;
        if (action != null && action.equals("com.zalbezo.salesmate.appshortcuts.ADD_DEAL")) {
            isAppShortcutAction = true;
        }
        return isAppShortcutAction;
    }
    
    /**
     * onNewIntent and initViews use this to let a call invite through without restarting the
     * session.
     */
    private boolean isIncomingCallAction(Intent intent) {
        String action = intent.getAction();
        boolean isIncomingCallAction = false;
        if (action != null && action.equals("ACTION_INCOMING_CALL")) {
            isIncomingCallAction = true;
        }
        return isIncomingCallAction;
    }
    
    /**
     * A stored login response marks a signed-in user; logout and the update view's clear-session
     * callback set it to null.
     */
    private boolean isUserLoggedIn() {
        return AppPreferences.getInstance().getLoginRes() != null;
    }
    
    /**
     * Builds the call head, the refresh timer, side-menu and network listeners, and starts either
     * the splash or the session.
     */
    @Override
    public void initViews(Bundle bundle) {
        
        // Kept for openStartScreen, which checks it for null.
        savedInstanceState = bundle;
        mapController = new LocationController();
        gestureDetector = new GestureDetector(this, new CallHeadGestureListener());
        chatManager = new ChatManager(this);
        contentLoadErrorView.getBtnErrorRetry().setTextAppearance(this, R.style.app_button);
        // The head is added to the FrameLayout five parents above the coordinator layout so it
        // draws over the whole content; the cast assumes that exact nesting.
        callHeadView = new CallHeadView(this);
        ((FrameLayout) getCoordinatorLayout().getParent().getParent().getParent().getParent().getParent()).addView(callHeadView);
        // Starts hidden; showCallHead makes it visible.
        callHeadView.setVisibility(View.GONE);

        // The first run is immediate (delay 0) and later runs follow every refreshInterval on the
        // timer thread. A run skips the call-status request when offline or when no login is
        // stored.
        refreshTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {

                if (isNetworkAvailable()) {
                    if(AppPreferences.getInstance().getLoginRes() != null){
                        CallApi.getInstance().refreshCallStatus(AppPreferences.getInstance().getUserId());
                    }
                }
            }
        }, 0, refreshInterval);
        
        // A stored login takes the splash path: a pending incoming-call intent is handled at once,
        // the window goes full screen, the content is hidden and the menu locked.
        if (isUserLoggedIn()) {

            Intent launchingIntent = super.getIntent();

            if ((isIncomingCallAction(launchingIntent) && isUserLoggedIn())) {
                handleCallIntent(launchingIntent);
            }
            setFullscreen(true);
            contentView.setVisibility(View.GONE);
            splashView.setVisibility(View.VISIBLE);
            lockSideMenu();
            
            // After one second on the main thread the splash reveals into the session when online,
            // or gives way to the retry view when offline.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isNetworkAvailable()) {
                        onSplashFinished(true);
                    }
                    else {
                        showRetryView();
                    }
                }
            }, 1000);
        }
        else {

            // Without a stored login, startSession finds no login response and goes straight to
            // openStartScreen, which opens the login screen on a fresh start.
            startSession();
        }

        // Of the listener's callbacks only a() does anything: it scrolls the menu back to the top
        // and, online with a stored user id, fetches the unread notification count, team inbox
        // counts, messenger token and open conversation count, then hides the keyboard.
        getSideMenuLayout().setSideMenuStateListener(new SlideSideMenuTransitionLayout.a_2() {
            @Override
            public void b() {
            
            }
            
            @Override
            public void a() {
                
                getSideMenuView().smoothScrollTo(0, 0);
                if (isNetworkAvailable()) {
                    String currentUserId = AppPreferences.getInstance().getUserId();
                    if (currentUserId != null && !currentUserId.equals("")) {
                        NotificationApi.getInstance().fetchUnreadCount(currentUserId);
                        TeamInboxApi.getInstance().fetchCounts();
                        MessengerApi.getInstance().fetchAccessToken();
                        MessengerService.getInstance().fetchOpenConversationCount();
                    }
                }
                hideKeyboard();
            }
            
            @Override
            public void c() {
                
            }
        });
        
        // On a fresh start the dashboard title is set once more 100 ms later, on the main thread.
        if (savedInstanceState == null) {
            android.os.Handler mHandler = new android.os.Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getToolbar().setTitle(getString(R.string.f_dashboard_title));
                }
            }, 100);
        }

        // Lets the call head be dragged around the screen
        callHeadView.getRlCallheadContainer().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Every event reaches the gesture detector first, so a tap can close the head, and
                // then drives the drag below.
                gestureDetector.onTouchEvent(event);
                final int X = (int) event.getRawX();
                final int Y = (int) event.getRawY();

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    // Example: finger down at raw X 300 while leftMargin is 100 gives touchOffsetX
                    // 200.
                    case MotionEvent.ACTION_DOWN:
                        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        touchOffsetX = X - lParams.leftMargin;
                        touchOffsetY = Y - lParams.topMargin;
                        break;
                    // Continuing the example, moving to raw X 450 sets leftMargin to 250; moving
                    // to X 150 gives -50, which is clamped to 0, so the head cannot be dragged
                    // past the left or top edge.
                    case MotionEvent.ACTION_MOVE:
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        layoutParams.leftMargin = X - touchOffsetX;
                        layoutParams.topMargin = Y - touchOffsetY;
                        if (layoutParams.leftMargin < 0) {
                            layoutParams.leftMargin = 0;
                        }
                        if (layoutParams.topMargin < 0) {
                            layoutParams.topMargin = 0;
                        }
                        layoutParams.rightMargin = -250;
                        layoutParams.bottomMargin = -250;
                        view.setLayoutParams(layoutParams);
                        break;
                }
                // Returning true consumes the gesture, so the container keeps getting the MOVE
                // events that follow the DOWN.
                callHeadView.getRlCallheadContainer().invalidate();
                return true;
            }
        });

        // Observed with this activity as lifecycle owner; each connected state reconnects the chat
        // socket, while a lost connection triggers nothing here.
        ConnectionLiveData networkManager = new ConnectionLiveData(MainActivity.this);
        networkManager.observe(MainActivity.this, new Observer() {
            @Override
            public void onChanged(Object connectionModelObject) {
                ConnectionModel connectionModel = (ConnectionModel) connectionModelObject;
                onConnectionChanged(connectionModel);
            }

            public void onConnectionChanged(ConnectionModel connectionModel) {
                if (connectionModel.getIsConnected()) {
                    ChatSocketManager.getInstance().connect();
                }
            }
        });
    }
    
    /**
     * Opens the card-scan review screen with the scanned details.
     */
    public void showReviewData(CardDetailInfo reviewData) {
        openFragment(ReviewDataFragment.newInstance(reviewData));
    }
    
    /**
     * This method is used to close side menu.
     */
    public void closeSideMenu() {
        hideSideMenu();
    }
    
    /**
     * Shows the chat item only when the current user's entry among the stored active users has
     * chat enabled; otherwise the menu is left unchanged. The messenger token fetch is bound to
     * this activity through addSubscription.
     */
    public void checkChatEnabled() {
        String defaultSFAdminId = AppPreferences.getInstance().getUserId();
        ActiveUser defaultSFAdminUser = AppPreferences.getInstance().getActiveUserById(defaultSFAdminId);
        if (defaultSFAdminUser != null && defaultSFAdminUser.isChatModuleEnabled()) {
            sideMenuView.showChatMessengerItem();
            closeSideMenu();
            addSubscription(MessengerApi.getInstance().fetchAccessToken());
        }
    }
    
    /**
     * true (the splash path) plays the reveal animation and switches views when it ends; false
     * (after a retry) switches at once. Both paths set hasLoggedIn and start the session.
     */
    public void onSplashFinished(boolean isSessionNull) {
        if (isSessionNull) {
            revealSplash(new LoginFragment.RevealListener() {
                @Override
                public void onRevealEnd() {
                    
                    setFullscreen(false);
                    splashView.setVisibility(View.GONE);
                    contentView.setVisibility(View.VISIBLE);
                    hasLoggedIn = true;
                    startSession();
                }
            });
        }
        else {
            setFullscreen(false);
            splashView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            hasLoggedIn = true;
            startSession();
        }
    }
    
    /**
     * Swaps the splash for the retry view. A retry while online hides it and goes on without the
     * reveal; offline it shows the no-internet snackbar and stays.
     */
    public void showRetryView() {
        splashView.setVisibility(View.GONE);
        retryView.show(new RetryView.RetryListener() {
            @Override
            public void onRetry() {
                if (isNetworkAvailable()) {
                    retryView.hide();
                    onSplashFinished(false);
                }
                else {
                    String errorMsg = getString(R.string.internet_not_available);
                    showErrorSnackbar(errorMsg, new ContentLoadErrorView.ActionListener() {
                        @Override
                        public void onAction() {
                        
                        }
                    });
                }
            }
        });
    }
    
    /**
     * Called on each successful token refresh. The hard-coded current version and the stored
     * last-rated version are split on dots and parsed; the stored value must have at least three
     * numeric parts, or the parsing throws.
     */
    private void checkAppVersionUpdate() {
        if (isUserLoggedIn()) {
            String currentAppVersion = "12.25.0";
            String[] currentAppVersionParts = currentAppVersion.split("\\.");
            int currentMajor = Integer.valueOf(currentAppVersionParts[0]);
            int currentMinor = Integer.valueOf(currentAppVersionParts[1]);
            int currentPatch = Integer.valueOf(currentAppVersionParts[2]);
            
            String oldAppVersion = AppPreferences.getInstance().getLastRateVersionName();
            String[] oldAppVersionParts = oldAppVersion.split("\\.");
            int oldMajor = Integer.valueOf(oldAppVersionParts[0]);
            int oldMinor = Integer.valueOf(oldAppVersionParts[1]);
            int oldPatch = Integer.valueOf(oldAppVersionParts[2]);
            
            // The parts are tested one at a time, not as one ordered version: a higher major, else
            // a higher minor, else a patch at least one higher, increments the opened count;
            // anything else, including equal versions, resets it to zero.
            if (currentMajor > oldMajor) {
                AppPreferences.getInstance().incrementAfterLogInAppOpenedCount();
            }
            else if (currentMinor > oldMinor) {
                AppPreferences.getInstance().incrementAfterLogInAppOpenedCount();
            }
            else if (currentPatch - oldPatch >= 1) {
                AppPreferences.getInstance().incrementAfterLogInAppOpenedCount();
            }
            else {
                AppPreferences.getInstance().resetAfterLogInAppOpenedCount();
            }
        }
        
        
    }
    
    /**
     * Requests a review once the opened count reaches 10 and the stored version is behind by the
     * same part test. Example: with a stored version one patch lower, each token refresh adds one
     * until the tenth, when this call asks; requestAppReview then stores the current version, so
     * the next refresh resets the count.
     */
    public void checkRatingPrompt() {
        if (isUserLoggedIn() && AppPreferences.getInstance().getAfterLogInAppOpenedCount() >= 10) {
            String currentAppVersion = "12.25.0";
            String[] currentAppVersionParts = currentAppVersion.split("\\.");
            int currentMajor = Integer.valueOf(currentAppVersionParts[0]);
            int currentMinor = Integer.valueOf(currentAppVersionParts[1]);
            int currentPatch = Integer.valueOf(currentAppVersionParts[2]);
            
            String oldAppVersion = AppPreferences.getInstance().getLastRateVersionName();
            String[] oldAppVersionParts = oldAppVersion.split("\\.");
            int oldMajor = Integer.valueOf(oldAppVersionParts[0]);
            int oldMinor = Integer.valueOf(oldAppVersionParts[1]);
            int oldPatch = Integer.valueOf(oldAppVersionParts[2]);
            
            if (currentMajor > oldMajor) {
                requestAppReview();
            }
            else if (currentMinor > oldMinor) {
                requestAppReview();
            }
            else if (currentPatch - oldPatch >= 1) {
                requestAppReview();
            }
            
            
        }
    }
    
    /**
     * Plays a circular reveal of the splash layout from the screen centre together with a
     * background fade from the primary colour to white; both take 300 ms, and the callback runs
     * when the reveal ends.
     */
    private void revealSplash(final LoginFragment.RevealListener loginFragmentCallback) {
        final RelativeLayout rlSplashScreen = splashView.getRevealLayout();
        rlSplashScreen.setVisibility(View.VISIBLE);
        // Without a window the reveal is not attempted: all activities are finished and the
        // process exits.
        if (!ViewCompat.isAttachedToWindow(rlSplashScreen)) {
            finishAllActivities();
            System.exit(0);
        }
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The end radius reaches the farthest corner: on a 1080 × 1920 display with a layout of
        // the same size, x is 540, y is 960 and the radius is hypot(540, 960), about 1101 pixels.
        int x = size.x / 2;
        int y = size.y / 2;
        Animator anim = io.codetail.animation.ViewAnimationUtils.createCircularReveal(rlSplashScreen, x, y, 0, (float) Math.hypot(Math.max(x, rlSplashScreen.getWidth() - x), Math.max(y, rlSplashScreen.getHeight() - y)));
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(300);
        anim.start();
        // The listener is attached right after start; the end is delivered on a later frame, so
        // onAnimationEnd still reaches it.
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }
            
            @Override
            public void onAnimationEnd(Animator animator) {
                loginFragmentCallback.onRevealEnd();
            }
            
            @Override
            public void onAnimationCancel(Animator animator) {
            }
            
            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        
        // getColor(int) on Resources resolves both colours without a theme.
        int colorFrom = getResources().getColor(R.color.primary);
        int colorTo = getResources().getColor(R.color.white);
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.setDuration(300);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                rlSplashScreen.setBackgroundColor((int) animator.getAnimatedValue());
            }
        });
        colorAnimation.start();
    }
    
    /**
     * Each mode adds one flag and clears the opposite one, so switching back and forth never
     * leaves both set.
     */
    public void setFullscreen(boolean isFull) {
        if (isFull) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
    
    /**
     * Locks the side menu until the refresh handler or openStartScreen unlocks it, then starts the
     * token refresh.
     */
    private void startSession() {
        lockSideMenu();
        initialRefreshToken();
    }
    
    /**
     * Stores the current version as last rated before asking, so checkRatingPrompt's version test
     * fails until the hard-coded version changes. The Intercom event is logged whenever the flow
     * is requested, even if it later fails.
     */
    private void requestAppReview() {
        AppPreferences.getInstance().setLastRateVersionName("12.25.0");
        
        Intercom.client().logEvent("Play store rating window");
        
        ReviewManager manager = ReviewManagerFactory.create(this);
        com.google.android.play.core.tasks.Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> launchReview(manager, task));
        
    }
    
    /**
     * A failed request ends quietly; the launched flow's completion gives nothing to act on.
     */
    private void launchReview(ReviewManager manager, com.google.android.play.core.tasks.Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = task.getResult();
            com.google.android.play.core.tasks.Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
            flow.addOnCompleteListener(new com.google.android.play.core.tasks.OnCompleteListener<Void>() {
                @Override
                public void onComplete(com.google.android.play.core.tasks.Task<Void> task) {
                
                }
            });
        }
    }
    
    /**
     * Routes the intent that started or reached the activity. Each special intent clears the back
     * stack, drops currentFragment and opens the dashboard, so the target screen sits on top of
     * it, and sets isOpeningFromIntent to lengthen the next passcode delay.
     */
    private void openStartScreen(Intent intent) {
        timber.log.Timber.e("openStartScreen()");
        // The menu is unlocked here; showTrialExpired below locks it again when the trial has
        // expired.
        unlockSideMenu();
        if (isUserLoggedIn()) {
            showTrialExpired(trialExpired);
            // View links are checked first, then call log, notification and the four shortcuts, in
            // that order.
            if (isViewLink(intent)) {
                processExternalLink(intent);
            }
            else if (isCallLogAction(intent)) {
                // A call-log broadcast (from the phone call tracker) shows the log-call chooser
                // over the dashboard.
                isOpeningFromIntent = true;
                clearBackStack();
                currentFragment = null;
                openDashboard();
                showLogCallDialog();
                
            }
            else if (isNotificationAction(intent)) {
                isOpeningFromIntent = true;
                clearBackStack();
                currentFragment = null;
                openDashboard();
                
                // A bad or missing notification extra, or any failure while handling it, is
                // swallowed and leaves the dashboard open.
                try {
                    Notification notification = (Notification) intent.getSerializableExtra("EXTRA_NOTIFICATION");
                    if (notification != null) {
                        markNotificationRead(notification);
                        handleNotification(notification);
                    }
                } catch (Exception ex) {
                
                }
            }
            else if (isSendEmailShortcut(intent)) {
                isOpeningFromIntent = true;
                clearBackStack();
                currentFragment = null;
                openDashboard();
                // The shortcut screen opens 500 ms later on the main thread, after the dashboard
                // transaction.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.this.openComposeEmail();
                    }
                }, 500);
            }
            else if (isAddContactShortcut(intent)) {
                isOpeningFromIntent = true;
                clearBackStack();
                currentFragment = null;
                openDashboard();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // For the add shortcuts a module without add rights leaves only the
                        // dashboard, with no snackbar; the module lookup must succeed.
                        Module module = AppPreferences.getInstance().getModuleByName("Contact");
                        if (module.isCanAdd()) {
                            MainActivity.this.openAddContact();
                        }
                    }
                }, 500);
            }
            else if (isAddTaskShortcut(intent)) {
                isOpeningFromIntent = true;
                clearBackStack();
                currentFragment = null;
                openDashboard();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Module module = AppPreferences.getInstance().getModuleByName("Task");
                        if (module.isCanAdd()) {
                            MainActivity.this.openAddTask();
                        }
                    }
                }, 500);
            }
            else if (isAddDealShortcut(intent)) {
                isOpeningFromIntent = true;
                clearBackStack();
                currentFragment = null;
                openDashboard();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Module module = AppPreferences.getInstance().getModuleByName("Deal");
                        if (module.isCanAdd()) {
                            MainActivity.this.openAddDeal();
                        }
                    }
                }, 500);
            }
            else {

                // Without a special intent, a fresh start opens the dashboard; a recreated
                // activity keeps the screens the fragment manager restored.
                if (savedInstanceState == null) {
                    openDashboard();
                }
                else {
                    timber.log.Timber.d("MainActivity ----> Logged in --> saveInstanceState is not null");
                }
            }
        }
        else {

            // Signed out, the login screen opens only on a fresh start for the same reason.
            if (savedInstanceState == null) {
                showLoginScreen();
            }

        }

    }
    
    /**
     * Marks the notification read on the server, bound to this activity; a null or empty id sends
     * nothing.
     */
    private void markNotificationRead(Notification notification) {
        String userId = AppPreferences.getInstance().getUserId();
        String notificationId = notification.getId();
        if (notificationId != null && !notificationId.equals("")) {
            addSubscription(NotificationApi.getInstance().markAsRead(userId, notification.getId()));
        }
    }
    
    /**
     * Replaces any earlier log-call dialog. The first choice is preselected; OK with the second
     * choice (position 1) opens add-task, and any other choice or Cancel only closes.
     */
    private void showLogCallDialog() {
        if (logCallDialog != null) {
            logCallDialog.dismiss();
            logCallDialog = null;
        }
        logCallDialog = new AlertDialog.Builder(this, R.style.alert_dialog_theme)
                .setTitle(R.string.dlg_log_call_title)
                .setSingleChoiceItems(R.array.dlg_log_call, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        int selectedPosition = ((AlertDialog) dialogInterface).getListView().getCheckedItemPosition();
                        timber.log.Timber.d("Selected Item :" + selectedPosition);
                        if (selectedPosition == 1) {
                            openAddTask();
                        }
                        
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    
                    }
                }).create();
        logCallDialog.show();
        
    }
    
    private void processExternalLink(Intent intent) {
        timber.log.Timber.d("MainActivity->processExternalLink");
        String deepL = intent.getDataString();
        // The data is cleared before handling, so a later openStartScreen on the same intent no
        // longer sees a view link and does not reopen the record.
        intent.setData(null);
        handleDeepLink(deepL);
    }
    
    /**
     * Matches the link against known templates and reads subDomain, moduleName and contentId from
     * the match. A matching account resets to the dashboard and opens the record on top; another
     * account's host shows the login screen; a link with no template only resets to the dashboard.
     */
    public void handleDeepLink(String link) {
        UriTemplates.UriTemplate uriMatcher = SelectionUtils.findTemplate(link);
        if (uriMatcher != null) {
            timber.log.Timber.d("Link :%s", link);
            Map<String, String> result = uriMatcher.match(link);
            String subDomain = result.get("subDomain");
            String moduleName = result.get("moduleName");
            String contentId = result.get("contentId");
            timber.log.Timber.d("Subdomain :" + subDomain + " Module :" + moduleName + " Content ID :" + contentId);
            // The captured subDomain must equal the stored subdomain, a dot and the server domain;
            // it is compared without a null check, so the template's match must supply it.
            if (subDomain.equals(AppPreferences.getInstance().getSubDomain() + "." + AppPreferences.getInstance().getServerDomain())) {
                isOpeningFromIntent = true;
                clearBackStack();
                openDashboard();
                showTrialExpired(trialExpired);
                // Module names other than the five listed open nothing beyond the dashboard.
                switch (moduleName) {
                    case "companies":
                        openCompanyDetail(contentId);
                        break;
                    case "contacts":
                        openContactDetail(contentId);
                        break;
                    case "deals":
                        openDealDetail(contentId);
                        break;
                    case "tasks":
                        openTaskDetail(contentId);
                        break;
                    // The team case builds a conversation holding only the id and an empty subject
                    // and folder, marked as opened from a notification.
                    case "team":
                        TeamInboxEmailConversation teamInboxEmailConversation = new TeamInboxEmailConversation();
                        teamInboxEmailConversation.setConversationId(contentId);
                        teamInboxEmailConversation.setSubject("");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(TeamInboxEmailTimelineFragment.conversationKey, teamInboxEmailConversation);
                        bundle.putSerializable(TeamInboxEmailTimelineFragment.folderKey, "");
                        bundle.putSerializable(TeamInboxEmailTimelineFragment.openFromKey,
                                TeamInboxEmailTimelineFragment.OpenFrom.NOTIFICATION);
                        openTeamInboxTimeline(bundle);
                        break;
                }
            }
            else {
                showLoginScreen();
            }
            
        }
        else {
            clearBackStack();
            openDashboard();
            showTrialExpired(trialExpired);
        }
    }
    
    /**
     * Uses the same matching as handleDeepLink but keeps the back stack and trial view, has no
     * team case, and does nothing when no template or account matches.
     */
    public void handleDeepLinkQuiet(String link) {
        UriTemplates.UriTemplate uriMatcher = SelectionUtils.findTemplate(link);
        if (uriMatcher != null) {
            timber.log.Timber.d("Link :%s", link);
            Map<String, String> result = uriMatcher.match(link);
            String subDomain = result.get("subDomain");
            String moduleName = result.get("moduleName");
            String contentId = result.get("contentId");
            timber.log.Timber.d("Subdomain :" + subDomain + " Module :" + moduleName + " Content ID :" + contentId);
            if (subDomain.equals(AppPreferences.getInstance().getSubDomain() + "." + AppPreferences.getInstance().getServerDomain())) {
                switch (moduleName) {
                    case "companies":
                        openCompanyDetail(contentId);
                        break;
                    case "contacts":
                        openContactDetail(contentId);
                        break;
                    case "deals":
                        openDealDetail(contentId);
                        break;
                    case "tasks":
                        openTaskDetail(contentId);
                        break;
                }
            }
        }
    }
    
    /**
     * INVISIBLE keeps the shadow's space in the layout while it is hidden.
     */
    public void showToolbarDropShadow(boolean isDropShadowVisible) {
        if (isDropShadowVisible) {
            vToolbarDropShadow.setVisibility(View.VISIBLE);
        }
        else {
            vToolbarDropShadow.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * Builds the side menu for the base activity; it is filled here only when a login is stored,
     * otherwise by the refresh handler.
     */
    @Override
    public View createSideMenuView() {
        sideMenuView = new SideMenuView(this);
        sideMenuView.setLayoutParams(
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (AppPreferences.getInstance().getLoginRes() != null) {
            getSideMenuView().populateMenu(AppPreferences.getInstance().getLoginRes().getAvailableModuleList());
        }
        return sideMenuView;
    }
    
    /**
     * Opens a module's list as the new root, with the dashboard as the tab it came from, and logs
     * the menu selection; an unknown id or any other module name does nothing.
     */
    public void openModuleById(String moduleId) {
        Module module = AppPreferences.getInstance().getModuleById(moduleId);
        if (module != null) {
            switch (module.getModuleName()) {
                case "Contact":
                    AnalyticsTracker.getInstance().trackEvent(this, AnalyticsEvent.SLIDE_MENU_SELECTION);
                    openContacts(Dashboard2Fragment.class.getName());
                    break;
                case "Company":
                    AnalyticsTracker.getInstance().trackEvent(this, AnalyticsEvent.SLIDE_MENU_SELECTION);
                    openCompanies(Dashboard2Fragment.class.getName());
                    break;
                case "Task":
                    AnalyticsTracker.getInstance().trackEvent(this, AnalyticsEvent.SLIDE_MENU_SELECTION);
                    openTasks(Dashboard2Fragment.class.getName());
                    break;
                case "Deal":
                    AnalyticsTracker.getInstance().trackEvent(this, AnalyticsEvent.SLIDE_MENU_SELECTION);
                    openDeals(Dashboard2Fragment.class.getName());
                    break;
                case "Email":
                    AnalyticsTracker.getInstance().trackEvent(this, AnalyticsEvent.SLIDE_MENU_SELECTION);
                    openEmails(Dashboard2Fragment.class.getName());
                    break;
            }
        }
    }
    
    /**
     * Needs view rights on the Task module or shows the not-allowed snackbar; the lookup by name
     * must succeed, since isCanView is called directly on the result.
     */
    public void openTasks(String fromTab) {
        
        Module module = AppPreferences.getInstance().getModuleByName("Task");
        if (module.isCanView()) {
            openRootFragment(TasksFragment.showTextTab(), fromTab);
        }
        else {
            showOperationNotAllowed();
        }

    }
    
    /**
     * Same Task view check; the calendar is stacked with openFragment instead of becoming the
     * root.
     */
    public void openTaskCalendar() {
        Module module = AppPreferences.getInstance().getModuleByName("Task");
        if (module.isCanView()) {
            openFragment(TaskCalendarFragment.showTextTab());
        }
        else {
            showOperationNotAllowed();
        }
    }
    
    
    @Override
    public void setListeners() {
        // Registers foreground and background callbacks on the app-wide lifecycle observer; a
        // later call replaces this listener.
        App.getLifecycleObserver().setListener(new AppLifecycleObserver.Listener() {
            @Override
            public void onForeground() {
                isAppInBackground = false;
                // Nothing happens on foreground unless a passcode is set.
                if (AppPreferences.getInstance().hasPasscodePin()) {
                    timber.log.Timber.e("DELAY : " + (!hasLoggedIn ? 7000 : 1500));
                    // The check is deferred while an incoming call dialog is up. showCallHead runs
                    // the deferred check and clears the flag, as does a later foreground without
                    // the dialog.
                    if (incomingCallDialog == null) {
                        hasPendingPasscodeCheck = false;
                        // The check runs 1500 ms after coming to the foreground, or 4500 ms in
                        // total when a screen was just opened from an intent; that longer path
                        // also clears isOpeningFromIntent.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isOpeningFromIntent) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            isOpeningFromIntent = false;
                                            checkPasscodeLock();
                                        }
                                    }, 3000);
                                }
                                else {
                                    checkPasscodeLock();
                                }
                            }
                        }, 1500);
                        
                    }
                    else {
                        hasPendingPasscodeCheck = true;
                    }
                }
                
            }
            
            @Override
            public void onBackground() {
                isAppInBackground = true;
                // The time stored here is what checkPasscodeLock subtracts from the current time
                // to decide whether to lock.
                long passcodeLastActivityTime = System.currentTimeMillis();
                AppPreferences.getInstance().setLastBackgroundTime(passcodeLastActivityTime);
            }
        });
        // Side-menu taps hide the menu first; offline, every item shows the no-internet message
        // instead of opening.
        sideMenuView.setSideMenuClickListener(new SideMenuView.SideMenuClickListener() {
            @Override
            public void onItemClicked(DrawerItem drawerItem) {
                
                hideSideMenu();
                String id = drawerItem.getItemId();

                if (isNetworkAvailable()) {
                    switch (id) {
                        case "EMAIL_ITEM":
                            AnalyticsTracker.getInstance().trackEvent(MainActivity.this, AnalyticsEvent.SLIDE_MENU_SELECTION);
                            openEmails(Dashboard2Fragment.class.getName());
                            break;
                        case "DASHBOARD_ITEM":
                            AnalyticsTracker.getInstance().trackEvent(MainActivity.this, AnalyticsEvent.SLIDE_MENU_SELECTION);
                            openDashboardTab(Dashboard2Fragment.class.getName());
                            break;
                        case "SETTINGS_ITEM":
                            AnalyticsTracker.getInstance().trackEvent(MainActivity.this, AnalyticsEvent.SLIDE_MENU_SELECTION);
                            openSettings(Dashboard2Fragment.class.getName());
                            break;
                        case "NOTIFICATION_ITEM":
                            AnalyticsTracker.getInstance().trackEvent(MainActivity.this, AnalyticsEvent.SLIDE_MENU_SELECTION);
                            openNotifications(Dashboard2Fragment.class.getName());
                            break;
                        case "REPORT_ITEM":
                            // The report item opens nothing.
                            break;
                        case "VOICE_CALL_ITEM":
                            AnalyticsTracker.getInstance().trackEvent(MainActivity.this, AnalyticsEvent.SLIDE_MENU_SELECTION);
                            openVoiceCalls(Dashboard2Fragment.class.getName());
                            break;
                        case "TEAM_INBOX_ITEM":
                            AnalyticsTracker.getInstance().trackEvent(MainActivity.this, AnalyticsEvent.SLIDE_MENU_SELECTION);
                            openTeamInbox(Dashboard2Fragment.class.getName());
                            break;
                        case "TEXT_MESSAGE_ITEM":
                            AnalyticsTracker.getInstance().trackEvent(MainActivity.this, AnalyticsEvent.SLIDE_MENU_SELECTION);
                            openTextMessages(Dashboard2Fragment.class.getName());
                            break;
                        case "CHAT_MESSENGER_ITEM":
                            // The chat item opens the messenger without an analytics event.
                            openMessenger(Dashboard2Fragment.class.getName());
                            break;
                        default:
                            // Ids not listed here are module ids added by populateMenu and go to
                            // openModuleById.
                            openModuleById(id);
                            break;
                    }
                    
                }
                else {
                    showNoInternetMessage();
                }
                
            }
            
            @Override
            public void onSearchClicked() {
                // Global search does its own network check before opening as the root.
                openGlobalSearchFragment();
                hideSideMenu();
            }
        });
    }
    
    /**
     * Opens the biometric screen when the app has been in the background at least as long as the
     * chosen passcode duration; with no passcode set nothing happens.
     */
    public void checkPasscodeLock() {
        if (AppPreferences.getInstance().hasPasscodePin()) {
            long currentTime = System.currentTimeMillis();
            long lastTime = AppPreferences.getInstance().getLastBackgroundTime();
            long diff = currentTime - lastTime;
            long seconds = TimeUnit.MILLISECONDS.toSeconds(diff);
            timber.log.Timber.e("Seconds: " + seconds);
            PassCodeDuration passCodeDuration = AppPreferences.getInstance().getPasscodeDuration();
            // Durations other than the three listed keep this 1-second threshold, so any
            // background of a second or more locks; the duration must be non-null for the switch.
            long desiredTime = 1;
            switch (passCodeDuration) {
                case MINUTE_1:
                    desiredTime = 60;
                    break;
                case MINUTE_5:
                    desiredTime = 60 * 5;
                    break;
                case MINUTE_10:
                    desiredTime = 60 * 10;
                    break;
            }
            // Example: 90 seconds in the background with MINUTE_1 gives 90 ≥ 60 and opens the
            // biometric screen; 30 seconds does not.
            if (seconds >= desiredTime) {
                // A failure to start the biometric screen is printed and ignored.
                try {
                    openBiometricAuth();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Signs out in steps: progress, prepareLogout, then the FCM token read, and only after the
     * server confirms the token unregistration is the session cleared.
     */
    public void logout() {
        showProgress();
        prepareLogout();
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(com.google.android.gms.tasks.Task<String> task) {
                // If the FCM token cannot be read, only the progress is hidden and the user stays
                // signed in.
                if (!task.isSuccessful()) {
                    hideProgress();
                }
                else {
                    // Both the stored old token and the current token are sent in the unregister
                    // call below.
                    String token = task.getResult();
                    String fcmTokenOld = AppPreferences.getInstance().getFcmToken();
                    AppPreferences.getInstance().resetAfterLogInAppOpenedCount();
                    // The current token also unregisters voice incoming calls, and the rating
                    // counter is reset so a new sign-in starts counting from zero.
                    CallManager.getInstance().unregisterForIncomingCalls(token);
                    logoutIntercom();
                    
                    NotificationApi.getInstance().unregisterFcmToken(fcmTokenOld, token, new NotificationApi.FcmUnregisterListener() {
                        @Override
                        public void onUnregistered(FCMUnRegisterResEvent responseEvent) {
                            hideProgress();
                            timber.log.Timber.d("FCM Token Unregistered");
                            // The stored session and the app lock's passcode go with the
                            // sign-out, so the next start shows the login screen and no lock.
                            AppPreferences.getInstance().setLoginInfo("");
                            AppPreferences.getInstance().setLoginRes((LoginRes) null);
                            AppPreferences.getInstance().setPasscodePin("");
                            showLoginScreen();
                        }
                    });
                }
            }
        });
    }
    
    public void logoutIntercom() {
        Intercom.client().logout();
    }
    
    /**
     * A LogoutEvent posted from anywhere runs logout on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutEvent logoutEvent) {
        logout();
    }
    
    /**
     * Finishes every activity and then ends the process.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CloseAppEvent closeAppEvent) {
        finishAllActivities();
        System.exit(0);
    }
    
    /**
     * This method helps us to show error snackbar
     *
     * @param errorMessage - Message to show as error text.
     * @param listener - Called right after the snackbar is shown.
     */
    public void showErrorSnackbar(String errorMessage, ContentLoadErrorView.ActionListener listener) {
        // The message text is recoloured white before the snackbar is shown.
        CoordinatorLayout coordinatorLayout = getCoordinatorLayout();
        Snackbar snackbar = getSnackbarHelper().make(coordinatorLayout, errorMessage);
        // The snackbar view must contain R.id.snackbar_text; the cast and setTextColor run without
        // a null check.
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.white));
        snackbar.show();
        if (listener != null) {
            listener.onAction();
        }
    }
    
    /**
     * The action opens add-task in the regular container, filled from the finished task's contact,
     * company, deal and activity type; add rights are checked by addTaskFragment.
     */
    public void showScheduleNextSnackbar(String message, Task task) {
        CoordinatorLayout coordinatorLayout = getCoordinatorLayout();
        Snackbar snackbar = getSnackbarHelper().make(coordinatorLayout, message);
        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.snackbar_action_text_color));
        snackbar.setAction("Schedule Next", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openScheduleNextTask(task);
            }
        });
        snackbar.show();
    }
    
    /**
     * Same as above, but the add-task screen opens as an overlay through showAddTaskOverlay.
     */
    public void showScheduleNextDialogSnackbar(String message, Task task) {
        CoordinatorLayout coordinatorLayout = getCoordinatorLayout();
        Snackbar snackbar = getSnackbarHelper().make(coordinatorLayout, message);
        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.snackbar_action_text_color));
        snackbar.setAction("Schedule Next", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openScheduleNextTaskModal(task);
            }
        });
        snackbar.show();
    }
    
    /**
     * The action label is "Create " plus the title-cased singular name of the Deal module; a click
     * opens add-deal with the contact and company filled in, subject to add rights.
     */
    public void showCreateDealSnackbar(String message, AbstractMap.SimpleEntry<String, String> contactDetail, AbstractMap.SimpleEntry<String, String> companyDetail) {
        String actionLabel = "Create " + StringUtils.toTitleCase(AppPreferences.getInstance().getModuleByName("Deal").getSingularName());
        CoordinatorLayout coordinatorLayout = getCoordinatorLayout();
        Snackbar snackbar = getSnackbarHelper().make(coordinatorLayout, message);
        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.snackbar_action_text_color));
        snackbar.setAction(actionLabel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle dealBundle = new Bundle();
                dealBundle.putSerializable("EXTRA_OPEN_FROM", AddDealFragment.OpenFrom.FROM_CONTACTS_WITH_SNACKBAR);
                dealBundle.putSerializable("EXTRA_OPERATION", AddDealFragment.Operation.ADD);
                dealBundle.putSerializable("EXTRA_CONTACT", contactDetail);
                dealBundle.putSerializable("EXTRA_COMPANY", companyDetail);
                openAddDealWithArgs(dealBundle);
            }
        });
        snackbar.show();
    }
    
    /**
     * Same as the contact version, but only the company is filled in and the source is marked as
     * the company screen.
     */
    public void showCreateDealForCompanySnackbar(String message, AbstractMap.SimpleEntry<String, String> companyDetail) {
        String actionLabel = "Create " + StringUtils.toTitleCase(AppPreferences.getInstance().getModuleByName("Deal").getSingularName());
        CoordinatorLayout coordinatorLayout = getCoordinatorLayout();
        Snackbar snackbar = getSnackbarHelper().make(coordinatorLayout, message);
        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.snackbar_action_text_color));
        snackbar.setAction(actionLabel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle dealBundle = new Bundle();
                dealBundle.putSerializable("EXTRA_OPEN_FROM", AddDealFragment.OpenFrom.FROM_COMPANY_WITH_SNACKBAR);
                dealBundle.putSerializable("EXTRA_OPERATION", AddDealFragment.Operation.ADD);
                dealBundle.putSerializable("EXTRA_COMPANY", companyDetail);
                openAddDealWithArgs(dealBundle);
            }
        });
        snackbar.show();
    }
    
    /**
     * The label uses the Task module's singular name; a click opens add-task marked FROM_DEALS
     * with the deal, contact and company entries, through addTaskFragment's rights check.
     */
    public void showCreateTaskSnackbar(String message, AbstractMap.SimpleEntry<String, String> contactDetail,
                                       AbstractMap.SimpleEntry<String, String> companyDetail,
                                       AbstractMap.SimpleEntry<String, String> dealDetail) {
        String actionLabel = "Create " + StringUtils.toTitleCase(AppPreferences.getInstance().getModuleByName("Task").getSingularName());
        CoordinatorLayout coordinatorLayout = getCoordinatorLayout();
        Snackbar snackbar = getSnackbarHelper().make(coordinatorLayout, message);
        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.snackbar_action_text_color));
        snackbar.setAction(actionLabel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle taskBundle = new Bundle();
                taskBundle.putSerializable("EXTRA_OPEN_FROM", AddTaskFragment.OpenSource.FROM_DEALS);
                taskBundle.putSerializable("EXTRA_DEAL", dealDetail);
                taskBundle.putSerializable("EXTRA_CONTACT", contactDetail);
                taskBundle.putSerializable("EXTRA_COMPANY", companyDetail);
                addTaskFragment(taskBundle);
            }
        });
        snackbar.show();
    }
    
    /**
     * This method helps us to show a simple snackbar
     *
     * @param errorMessage - Message to show.
     */
    public void showSimpleSnackbar(String errorMessage) {
        // Shown with the helper's defaults and no colour change or action.
        CoordinatorLayout coordinatorLayout = getCoordinatorLayout();
        getSnackbarHelper().make(coordinatorLayout, errorMessage).show();

    }
    
    /**
     * Shared refusal for screens the user may not view; its listener does nothing.
     */
    private void showOperationNotAllowed() {
        String errorMsg = getString(R.string.operation_not_allowed);
        showErrorSnackbar(errorMsg, new ContentLoadErrorView.ActionListener() {
            @Override
            public void onAction() {
            
            }
        });
    }
    
    /**
     * This method shows error snackbar with message that tell user internet is not available.
     */
    protected void showNoInternetMessage() {
        String errorMsg = getString(R.string.internet_not_available);
        showErrorSnackbar(errorMsg, new ContentLoadErrorView.ActionListener() {
            @Override
            public void onAction() {
            
            }
        });
    }
    
    /**
     * This method returns view of side menu.
     * @return side menu.
     */
    public SideMenuView getSideMenuView() {
        return sideMenuView;
    }
    
    
    /**
     * Locks the menu and clears the back stack before opening login, so no signed-in screen stays
     * underneath it.
     */
    public void showLoginScreen() {
        lockSideMenu();
        clearBackStack();
        openFragment(LoginFragment.newInstance());
    }
    
    /**
     * Stores the team inboxes and their map. With none, the first "Team Inbox" entry is removed
     * from the module list of the stored login response and the menu item goes away, hiding the
     * module for this session.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TeamInboxResEvent event) {
        if (!event.getUuid().equals(TEAM_INBOX_REQUEST_ID)) {
            return;
        }
        List<TeamInbox> teamInboxes = event.getTeamInboxRes().getTeamInboxes();
        Map<String, TeamInbox> teamInboxMap = event.getTeamInboxRes().getTeamInboxMap();
        AppPreferences.getInstance().setTeamInboxes(teamInboxes);
        AppPreferences.getInstance().setTeamInboxMap(teamInboxMap);
        if (teamInboxes == null || teamInboxes.size() == 0) {
            List<Module> availableModuleList = AppPreferences.getInstance().getLoginRes().getAvailableModuleList();
            // The loop stops at the first match, so only one entry named "Team Inbox" is removed.
            for (int i = 0; i < availableModuleList.size(); i++) {
                if (availableModuleList.get(i).getModuleName().equals("Team Inbox")) {
                    availableModuleList.remove(i);
                    break;
                }
            }
            
            getSideMenuView().removeTeamInboxItem();
        }
    }
    
    /**
     * The saved team-inbox filters, which the team inbox's filter list shows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TeamInboxFilterResEvent event) {
        // Stored only for this activity's request id and only when the reply has no error.
        if (event.getUuid().equals(TEAM_INBOX_REQUEST_ID) && !event.isError()) {
            AppPreferences.getInstance().setTeamInboxFilters(event.getTeamInboxFilterRes().getTeamInboxFilters());
        }
    }
    
    /**
     * Applies the account's subscription: a plan without the Android app gets a blocking dialog;
     * otherwise the detail is stored, the trial view updated, team members fetched for team plans
     * and the chat item checked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SubscriptionResEvent subscriptionResEvent) {
        
        final SubscriptionRes subscriptionRes = subscriptionResEvent.getSubscriptionRes();
        SubscriptionDetail subscriptionDetail = subscriptionRes.getSubscriptionDetail();
        // When the app is not allowed, nothing is stored and the trial view is left as it was.
        if (subscriptionDetail != null && subscriptionDetail.getSubscription() != null && !subscriptionDetail.getSubscription().isAndroidAppAllowed()) {
            showAndroidAppNotAllowed();
        }
        else {
            AppPreferences.getInstance().setSubscriptionDetail(subscriptionDetail);
            // A null response level at any point counts as not expired.
            trialExpired = isSubscriptionTrialExpired(subscriptionRes);
            showTrialExpired(trialExpired);
            if (subscriptionDetail != null && subscriptionDetail.getSubscription() != null) {
                Subscription subscription = subscriptionDetail.getSubscription();
                if (subscription.isTeamEnabled()) {
                    addSubscription(TeamMemberApi.getInstance().fetchTeamMembers());
                }
                checkChatEnabled();
            }
        }
    }
    
    /**
     * The blocking dialog's positive action opens the login screen; the negative action does
     * nothing.
     */
    private void showAndroidAppNotAllowed() {
        String message = getString(R.string.android_app_token_message);
        DialogHelper.getInstance().showBlockingDialog(this, message, new DialogHelper.ConfirmCallback() {
            @Override
            public void onPositive(DialogInterface dialog) {
                showLoginScreen();
            }
            
            @Override
            public void onNegative(DialogInterface dialog) {
            
            }
        });
    }
    
    /**
     * Stores only the active teams from a successful reply; an error leaves the stored teams as
     * they were.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TeamResEvent event) {
        if (!event.isError()) {
            // The Rx chain runs synchronously: toBlocking().first() waits for the single filtered
            // list on the calling main thread.
            List activeTeams = (List) Observable.from(event.getTeamRes().getTeams())
                    .filter(new rx.functions.Func1() {
                        @Override
                        public Object call(Object object) {
                            return isActive((Team) object);
                        }

                        public Boolean isActive(Team team) {
                            return team.isActive();
                        }
                    })
                    .toList().toBlocking().first();
            AppPreferences.getInstance().setTeams(activeTeams);
        }
    }
    
    /**
     * The toolbar is hidden and the trial view shown 25 ms later on the main thread, while the
     * menu is locked at once; false hides the view and unlocks the menu without delay.
     */
    public void showTrialExpired(boolean showTrialExpired) {
        if (showTrialExpired) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Toolbar toolbar = getToolbar();
                    toolbar.setVisibility(View.GONE);
                    ViewUtils.setVisible(toolbar, false);
                    trialExpiredView.setVisibility(View.VISIBLE);
                }
            }, 25);
            trialExpiredView.setActivity(this);
            lockSideMenu();
        }
        else {
            trialExpiredView.setVisibility(View.GONE);
            unlockSideMenu();
        }
    }
    
    /**
     * Online with a stored login: shows progress, sets the user id on AuthApi and requests a token
     * refresh for the stored email. Otherwise the start screen is routed at once from the current
     * intent, without a refresh.
     */
    public void initialRefreshToken() {
        timber.log.Timber.d("MainActivity---->Inside initialRefreshToken function");
        if (isNetworkAvailable() && AppPreferences.getInstance().getLoginRes() != null) {
            showProgress();
            String userEmail = AppPreferences.getInstance().getLoginRes().getEmail();
            String currentUserId = AppPreferences.getInstance().getLoginRes().getId();
            AuthApi.getInstance().setUserId(currentUserId);
            addSubscription(AuthApi.getInstance().refreshToken(userEmail));
            // Registration is checked first because EventBus throws when the same subscriber
            // registers twice; registering lets the @Subscribe handlers, including the refresh
            // reply, receive events.
            if(!EventBusProvider.getInstance().getEventBus().isRegistered(this)) {
                EventBusProvider.getInstance().getEventBus().register(this);
            }
        }
        else {
            openStartScreen(getIntent());
        }
    }
    
    /**
     * Finishes the session start that initialViews or onNewIntent began through
     * initialRefreshToken.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshTokenResEvent refreshTokenResponseEvent) {
        hideProgress();
        Object object;
        if (!refreshTokenResponseEvent.isError()) {
            timber.log.Timber.e("RefreshTokenResEvent call");
            // The rating counter is updated on every successful refresh, that is, once per session
            // start.
            checkAppVersionUpdate();
            
            // Field definitions, currency symbols, the login JSON, the login response and active
            // users are stored before any screen opens, since the screens opened below read them
            // from preferences.
            AppPreferences.getInstance().setEditableFieldRes(refreshTokenResponseEvent.getEditableFieldRes());
            AppPreferences.getInstance().setCurrencyMap(refreshTokenResponseEvent.getCurrencyRes().getCurrencySymbolMap());
            object = refreshTokenResponseEvent.getLoginRes().getLoginResJsonString();
            AppPreferences.getInstance().setLoginInfo((String) object);
            AppPreferences.getInstance().setLoginRes(refreshTokenResponseEvent.getLoginRes());
            AppPreferences.getInstance().setActiveUsers(refreshTokenResponseEvent.getActiveUsersRes().getActiveUserList());
            // Voice features load only when Twilio is enabled: assigned and caller numbers, the
            // voice token and the incoming-call availability.
            if (AppPreferences.getInstance().isTwilioEnabled2()) {
                VoiceApi.getInstance().fetchAssignedNumbers();
                VoiceApi.getInstance().fetchCallerNumbers("");
                fetchTwilioAccessToken();
                applyOutgoingCallSetting();
            }
            // The menu is rebuilt from the fresh module list and unlocked.
            getSideMenuView().populateMenu(AppPreferences.getInstance().getLoginRes().getAvailableModuleList());
            unlockSideMenu();

            // App shortcuts are cleared and published again on API 25 (N_MR1) and later, the first
            // level with launcher shortcuts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                AppShortcutManager.getInstance().clearShortcuts();
                AppShortcutManager.getInstance().publishShortcuts();
            }
            String defaultSFAdminId = AppPreferences.getInstance().getUserId();
            NotificationApi.getInstance().fetchUnreadCount(defaultSFAdminId);
            TeamInboxApi.getInstance().fetchCounts();
            // A required version above the installed one shows the mandatory update view instead
            // of any start screen.
            boolean isUpdateRequired = isVersionBelow(AppPreferences.getInstance().getLoginRes().getAndroidRequiredAppVersion());
            if (isUpdateRequired) {
                showAppVersionUpdate(isUpdateRequired, true);
            }
            else {
                openStartScreen(getIntent());
            }
            
            // These fetches run whether or not the update view is shown; their replies come back
            // as the events handled below.
            AuthApi.getInstance().fetchSubscription();
            TeamInboxApi.getInstance().fetchTeamInboxes(TEAM_INBOX_REQUEST_ID);
            ConversationService.getInstance().getTeamInboxFilters(TEAM_INBOX_REQUEST_ID);
            requestTeams();
            requestActivityTypes();
            requestClearBit();
            requestBlockNumbers();
            requestMessengerConversations();
            
        }
        else {
            // A 401 means the server no longer accepts the stored session and leads to the login
            // screen; any other HTTP status, or a failure that is not an HttpException, shows the
            // retry dialog.
            object = refreshTokenResponseEvent.getRestError();
            
            if (((RestError) object).getThrowable() instanceof HttpException) {
                if (((HttpException) ((RestError) object).getThrowable()).code() == 401) {
                    showLoginScreen();
                }
                else {
                    showRefreshErrorDialog();
                }
            }
            else {
                showRefreshErrorDialog();
            }
        }
    }
    
    
    /**
     * The reply is matched on BLOCK_NUMBER_REQUEST_ID in the BlockNumberResEvent handler.
     */
    public void requestBlockNumbers() {
        VoiceApi.getInstance().fetchBlockNumbers(BLOCK_NUMBER_REQUEST_ID);
    }
    
    /**
     * The reply arrives as an ActivityTypesResEvent.
     */
    public void requestActivityTypes() {
        ActivityTypeApi.getInstance().fetchActivityTypes();
        
    }
    
    /**
     * Cannot be dismissed by Back or outside taps; its only button runs the whole token refresh
     * again.
     */
    private void showRefreshErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Error")
                .setMessage("Can you please check internet and retry...")
                .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        initialRefreshToken();
                        dialogInterface.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
        
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BlockNumberResEvent blockNumberResEvent) {
        // Replies tagged with another id are ignored.
        if (!blockNumberResEvent.getUuid().equals(BLOCK_NUMBER_REQUEST_ID)) {
            return;
        }
        if (!blockNumberResEvent.isError()) {
            List<BlockNumber> blockNumbers = blockNumberResEvent.getBlockNumberRes().getBlockNumbers();
            AppPreferences.getInstance().setBlockNumbers(blockNumbers);
        }
        else {
            // An error stores an empty list, so a failed fetch clears the old block list rather
            // than keeping it.
            AppPreferences.getInstance().setBlockNumbers(new ArrayList<BlockNumber>());
        }
    }
    
    
    /**
     * The reply arrives as a TeamResEvent.
     */
    public void requestTeams() {
        TeamApi.getInstance().fetchTeams();
    }
    
    /**
     * Fetches the messenger conversations; no handler in this class acts on the reply.
     */
    public void requestMessengerConversations() {
        MessengerApi.getInstance().fetchConversations();
    }
    
    /**
     * Stores the messenger token and default workspace id on success; an error keeps the old
     * values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessengerAccessTokenResEvent event) {
        if (!event.isError()) {
            MessengerAccessTokenRes messengerAccessTokenRes = event.getMessengerAccessTokenRes();
            AppPreferences.getInstance().setMessengerAccessToken(messengerAccessTokenRes.getGeneratedSCAuthToken());
            AppPreferences.getInstance().setMessengerDefaultWorkspaceId(messengerAccessTokenRes.getDefaultWorkspaceId());
        }
    }
    
    /**
     * Stores the activity-type map on success; an error keeps the old map.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActivityTypesResEvent activityTypesResEvent) {
        if (!activityTypesResEvent.isError()) {
            ActivityTypesRes res = activityTypesResEvent.getRes();
            Map<String, IconisedValue> activityTypeMap = res.getActivityTypeMap();
            AppPreferences.getInstance().setIconisedValueMap(activityTypeMap);
        }
    }
    
    /**
     * The reply arrives as a ClearBitResEvent.
     */
    public void requestClearBit() {
        ClearBitApi.getInstance().fetchClearBitStatus();
    }
    
    /**
     * Stores the enabled flag on success; an error keeps the old flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClearBitResEvent clearBitResEvent) {
        if (!clearBitResEvent.isError()) {
            boolean isClearBitEnable = clearBitResEvent.getClearBitRes().isClearBitEnabled();
            AppPreferences.getInstance().setClearBitEnabled(isClearBitEnable);
        }
    }
    
    /**
     * Any assigned-number reply, with or without an error, refreshes both menu items and fetches
     * the unread text-message count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AssignedNumberResEvent event) {
        updateCallMenuItems();
        updateSmsMenuItems();
        addSubscription(TextMessageApi.getInstance().fetchUnreadCount());
    }
    
    /**
     * Both menu helpers follow isTwilioEnabled2 only, not the numbers in the reply.
     */
    private void updateCallMenuItems() {
        if (AppPreferences.getInstance().isTwilioEnabled2()) {
            sideMenuView.showVoiceCallItem();
        }
        else {
            sideMenuView.hideVoiceCallItem();
        }
    }
    
    private void updateSmsMenuItems() {
        if (AppPreferences.getInstance().isTwilioEnabled2()) {
            sideMenuView.showTextMessageItem();
        }
        else {
            sideMenuView.hideTextMessageItem();
        }
    }
    
    /**
     * Returns a new list holding only the SMS-capable numbers, in input order; the input must be
     * non-null.
     */
    public List<AssignedNumber> filterSmsNumbers(List<AssignedNumber> assignedNumbers) {
        return (List) Observable.from(assignedNumbers)
                .filter(new rx.functions.Func1() {
                    @Override
                    public Object call(Object object) {
                        return isSms((AssignedNumber) object);
                    }

                    public Boolean isSms(AssignedNumber assignedNumber) {
                        return assignedNumber.isSms();
                    }
                })
                .toList().toBlocking().first();
    }
    
    /**
     * Returns the subscription's trial flag; a null response, detail or subscription gives false.
     */
    public boolean isSubscriptionTrialExpired(SubscriptionRes subscriptionRes) {
        if (subscriptionRes != null) {
            SubscriptionDetail subscriptionDetail = subscriptionRes.getSubscriptionDetail();
            if (subscriptionDetail != null) {
                Subscription subscription = subscriptionDetail.getSubscription();
                if (subscription != null) {
                    return subscription.isTrialExpired();
                }
            }
        }
        return false;
    }
    
    /**
     * Maps the login response's two delivery flags to the stored incoming-call availability;
     * nothing changes without a stored login.
     */
    public void applyOutgoingCallSetting() {
        LoginRes loginRes = AppPreferences.getInstance().getLoginRes();
        if (loginRes != null) {
            boolean receiveCallOnPhone = loginRes.isRecieveCallOnPhone();
            boolean receiveCallOnApp = loginRes.isReceiveCallOnApp();
            // App delivery wins when both flags are set; neither flag gives DO_NOT_DISTURB.
            if (receiveCallOnApp) {
                AppPreferences.getInstance().setIncomingCallAvailability(AvailabilityOption.VIA_SALESMATE);
            }
            else if (receiveCallOnPhone) {
                AppPreferences.getInstance().setIncomingCallAvailability(AvailabilityOption.VIA_CELLULAR_NETWORK);
            }
            else {
                AppPreferences.getInstance().setIncomingCallAvailability(AvailabilityOption.DO_NOT_DISTURB);
            }
        }
    }
    
    /**
     * Only forwards to the base activity.
     */
    @Override
    public void performTransaction(FragmentTransaction tranObj) {
        super.performTransaction(tranObj);
    }
    
    /**
     * Goes back to the screen added under the given tag; when that screen is not on the back stack
     * (the root screen), the whole back stack is cleared.
     */
    public void popBackStackTo(String fragmentTag) {
        if (!getSupportFragmentManager().popBackStackImmediate(fragmentTag, 0)) {
            clearBackStack();
        }
    }
    
    /**
     * The ADD type keeps the current screen under the new one.
     */
    public void showFragment(BaseFragment fragment) {
        performTransaction(new FragmentTransaction()
                .setFragment(fragment)
                .setTransactionType(FragmentTransaction.TransactionType.FRAGMENT_ADD));
    }
    
    /**
     * Compares the installed version code with the server's required code; installed 120 with
     * required 125 returns true, and equal codes return false.
     */
    private boolean isVersionBelow(int oldVersion) {
        int currentVersion = VersionUtils.getVersionCode(context);
        return currentVersion < oldVersion;
    }
    
    /**
     * Covers the screen with the update view: toolbar hidden, menu locked. isMandatory is passed
     * to the view as its force-update flag; showVersion false does nothing.
     */
    public void showAppVersionUpdate(boolean showVersion, boolean isMandatory) {
        if (showVersion) {
            vVersion.setAppName(getString(R.string.app_name));
            vVersion.setMessage(getString(R.string.app_old_version_message, getString(R.string.app_name)));
            vVersion.setForceUpdate(isMandatory);
            Toolbar toolbar = getToolbar();
            toolbar.setVisibility(View.GONE);
            ViewUtils.setVisible(toolbar, false);
            lockSideMenu();
            vVersion.setVisibility(View.VISIBLE);
            // The clear-session callback drops the stored login, so the next start shows the login
            // screen; dismissal does nothing here.
            vVersion.setVersionViewListener(new VersionView.VersionViewListener() {
                @Override
                public void onClearSession() {
                    AppPreferences.getInstance().setLoginInfo("");
                    AppPreferences.getInstance().setLoginRes((LoginRes) null);
                }
                
                @Override
                public void onDismiss() {
                
                }
            });
        }
    }
    
    
    /**
     * This method is used to open change password screen.
     */
    public void openChangePassword() {
        openFragment(ChangePasswordFragment.newInstance());
    }
    
    /**
     * This method is used to open passcode lock screen.
     */
    public void openPasscodeLock() {
        openFragment(PasscodeLockFragment.newInstance());
    }
    
    /**
     * This method is used to open change passcode screen.
     */
    public void openChangePasscode() {
        // The change and disable screens are the same fragment, told apart by the operation type
        // in the bundle.
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_OPERATION_TYPE",
                ChangePasscodeFragment.OperationType.CHANGE_PASSCODE);
        openFragment(ChangePasscodeFragment.newInstance(bundle));
    }
    
    /**
     * This method is used to open disable passcode screen.
     */
    public void openDisablePasscode() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_OPERATION_TYPE",
                ChangePasscodeFragment.OperationType.DISABLE_PASSCODE);
        openFragment(ChangePasscodeFragment.newInstance(bundle));
    }
    
    /**
     * This method is used to open set passcode screen.
     */
    public void openSetPasscode() {
        openFragment(SetPasscodeFragment.newInstance(null));
    }
    
    /**
     * Shown as an overlay over the import screen.
     */
    public void showContactImportOptions(List<ActiveUser> activeUsers, List<ContactImport> contactImportList) {
        ContactImportOptionFragment fragment = ContactImportOptionFragment.newInstance(activeUsers, contactImportList);
        performTransaction(new FragmentTransaction()
                .setFragment(fragment)
                .setTransactionType(FragmentTransaction.TransactionType.FRAGMENT_ADD));
    }
    
    /**
     * This method is used to open contacts screen.
     *
     * @param fromTab - This is tells from which tab we are nevigating to contact screen.
     */
    public void openContacts(String fromTab) {
        // Needs view rights on the Contact module, else the not-allowed snackbar; the list becomes
        // the new root.
        Module module = AppPreferences.getInstance().getModuleByName("Contact");
        if (module.isCanView()) {
            openRootFragment(ContactsFragment.newInstance(), fromTab);
        }
        else {
            showOperationNotAllowed();
        }
    }
    
    /**
     * This method is used to open companies screen.
     *
     * @param fromTab - This is tells from which tab we are nevigating to company screen.
     */
    public void openCompanies(String fromTab) {
        Module module = AppPreferences.getInstance().getModuleByName("Company");
        if (module.isCanView()) {
            openRootFragment(CompaniesFragment.newInstance(), fromTab);
        }
        else {
            showOperationNotAllowed();
        }
    }
    
    /**
     * Opens a chat conversation as an overlay; used for conversations fetched from notifications.
     */
    public void showChatDetail(ChatConversation chatConversation) {
        performTransaction(new FragmentTransaction()
                .setFragment(ChatDetailFragment.newInstance(chatConversation))
                .setTransactionType(FragmentTransaction.TransactionType.FRAGMENT_ADD));
    }
    
    /**
     * This method is used to open add contact screen.
     */
    public void openAddContact() {
        // Needs add rights; a refusal names the module's singular name in lower case in the error
        // snackbar.
        Module module = AppPreferences.getInstance().getModuleByName("Contact");
        if (module.isCanAdd()) {
            openFragment(AddContactFragment.newInstance());
        }
        else {
            String message = getString(R.string.add_permission_denied_message,
                    module.getSingularName().toLowerCase());
            showErrorSnackbar(message, null);
        }
    }
    
    /**
     * This method is used to open add contact screen.
     */
    public void addContact(Map<String, ValueField> contactDetail, boolean isPrimaryContact) {
        // Opens add-contact filled from the given values; the same rights check and refusal
        // message apply.
        Module module = AppPreferences.getInstance().getModuleByName("Contact");
        if (module.isCanAdd()) {
            openFragment(AddContactFragment.createWithValues(contactDetail, isPrimaryContact));
        }
        else {
            String message = getString(R.string.add_permission_denied_message,
                    module.getSingularName().toLowerCase());
            showErrorSnackbar(message, null);
        }
    }
    
    /**
     * This method is used to open add company screen.
     */
    public void addCompany(Map<String, ValueField> companyDetail, List<AssociatedContact> associatedContactDetail) {
        // Opens add-company filled from the values and associated contacts; add rights are checked
        // first.
        Module module = AppPreferences.getInstance().getModuleByName("Company");
        if (module.isCanAdd()) {
            openFragment(AddCompanyFragment.newCloneInstance(companyDetail, associatedContactDetail));
        }
        else {
            String message = getString(R.string.add_permission_denied_message,
                    module.getSingularName().toLowerCase());
            showErrorSnackbar(message, null);
        }
    }
    
    /**
     * This method is used to open add task screen.
     */
    public void addTask(Map<String, ValueField> fieldMap,
                        List<Teammate> teammates,
                        List<ParticipantContact> participantList) {
        // Opens add-task filled from the values, teammates and participants; add rights are
        // checked first.
        Module module = AppPreferences.getInstance().getModuleByName("Task");
        if (module.isCanAdd()) {
            openFragment(AddTaskFragment.newCloneInstance(fieldMap, teammates, participantList));
        }
        else {
            String message = getString(R.string.add_permission_denied_message,
                    module.getSingularName().toLowerCase());
            showErrorSnackbar(message, null);
        }
    }
    
    /**
     * This method is used to open add deal screen.
     */
    public void addDeal(Map<String, ValueField> fieldMap,
                        List<Teammate> teammates,
                        List<ParticipantContact> participantList) {
        // Opens add-deal filled from the values, teammates and participants; add rights are
        // checked first.
        Module module = AppPreferences.getInstance().getModuleByName("Deal");
        if (module.isCanAdd()) {
            openFragment(AddDealFragment.newCloneInstance(fieldMap, teammates, participantList));
        }
        else {
            String message = getString(R.string.add_permission_denied_message,
                    module.getSingularName().toLowerCase());
            showErrorSnackbar(message, null);
        }
    }
    
    /**
     * This method is used to open add company screen.
     */
    public void openAddCompany() {
        // Same Company add check, with an empty form.
        Module module = AppPreferences.getInstance().getModuleByName("Company");
        if (module.isCanAdd()) {
            openFragment(AddCompanyFragment.newInstance());
        }
        else {
            String message = getString(R.string.add_permission_denied_message,
                    module.getSingularName().toLowerCase());
            showErrorSnackbar(message, null);
        }
    }
    
    /**
     * Routes a text message by the stored text mode: with Twilio enabled, the cellular mode opens
     * the phone's SMS app and the in-app mode opens the conversation; without Twilio the SMS app
     * always opens. Null args do nothing.
     */
    public void openTextMessage(Bundle args) {
        if (args != null) {
            TextMessage textMessage = (TextMessage) args.getSerializable("EXTRA_TEXT_MESSAGE");
            TextMessageAvailabilityOption textMessageMode = AppPreferences.getInstance().getTextMessageAvailability();
            if (AppPreferences.getInstance().isTwilioEnabled2()) {
                // Text modes other than the two listed open nothing, and a missing message skips
                // the SMS app.
                switch (textMessageMode) {
                    case VIA_CELLULAR_NETWORK:
                        if (textMessage != null) {
                            openSmsApp(textMessage.getContactNumber());
                        }
                        break;
                    case VIA_SALESMATE:
                        openFragment(TextMessageConversationFragment.newInstance(args));
                        break;
                }
            }
            else {
                if (textMessage != null) {
                    openSmsApp(textMessage.getContactNumber());
                }
            }
        }
    }
    
    /**
     * Same routing as openTextMessage, but the in-app conversation opens as an overlay.
     */
    public void openTextMessageWithOverlay(Bundle args) {
        if (args != null) {
            TextMessage textMessage = (TextMessage) args.getSerializable("EXTRA_TEXT_MESSAGE");
            TextMessageAvailabilityOption textMessageMode = AppPreferences.getInstance().getTextMessageAvailability();
            if (AppPreferences.getInstance().isTwilioEnabled2()) {
                switch (textMessageMode) {
                    case VIA_CELLULAR_NETWORK:
                        if (textMessage != null) {
                            openSmsApp(textMessage.getContactNumber());
                        }
                        break;
                    case VIA_SALESMATE:
                        performTransaction(new FragmentTransaction()
                                .setFragment(TextMessageConversationFragment.newInstance(args))
                                .setTransactionType(FragmentTransaction.TransactionType.FRAGMENT_ADD));
                        break;
                }
            }
            else {
                if (textMessage != null) {
                    openSmsApp(textMessage.getContactNumber());
                }
            }
        }
    }
    
    /**
     * Opens the conversation overlay without checking the text mode or Twilio flag.
     */
    public void showTextMessageOverlay(Bundle args) {
        if (args != null) {
            performTransaction(new FragmentTransaction()
                    .setFragment(TextMessageConversationFragment.newInstance(args))
                    .setTransactionType(FragmentTransaction.TransactionType.FRAGMENT_ADD));
        }
    }
    
    /**
     * Opens whatever app handles sms: URIs for the number; a failure such as no handling app is
     * swallowed.
     */
    private void openSmsApp(String number) {
        try {
            Intent messageToSend;
            messageToSend = new Intent(Intent.ACTION_VIEW);
            String uri = "sms:" + number;
            messageToSend.setData(Uri.parse(uri));
            startActivity(messageToSend);
        } catch (Exception ex) {
        
        }
    }
    
    /**
     * This method is used to open contact detail screen.
     *
     * @param contactId - This is mandatory to open specific contact.
     */
    /**
     * Called by the add screens right before they open the detail screen of the record just
     * saved: the soft keyboard their form left open would otherwise cover the detail screen.
     */
    public void prepareDetailNavigation() {
        hideKeyboard();
        // The add screen still on top makes way for the detail, so that Back or a delete on the
        // detail does not bring the saved form back.
        if (getSupportFragmentManager().findFragmentById(R.id.a_main_rl_fragment_container) instanceof AddContactFragment) {
            // Only an AddContactFragment on top is popped; any other screen on top stays below the
            // detail.
            getSupportFragmentManager().popBackStackImmediate();
        }
    }
    
    /**
     * Needs view rights on the Contact module; the detail is stacked on the current screen.
     */
    public void openContactDetail(String contactId) {
        Module module = AppPreferences.getInstance().getModuleByName("Contact");
        if (module.isCanView()) {
            openFragment(ContactDetailFragment.newInstance(contactId));
        }
        else {
            showOperationNotAllowed();
        }
    }
    
    /**
     * Same check; the detail opens as an overlay.
     */
    public void showContactDetailOverlay(String contactId) {
        Module module = AppPreferences.getInstance().getModuleByName("Contact");
        if (module.isCanView()) {
            performTransaction(new FragmentTransaction()
                    .setFragment(ContactDetailFragment.newInstance(contactId))
                    .setTransactionType(FragmentTransaction.TransactionType.FRAGMENT_ADD));
        }
        else {
            showOperationNotAllowed();
        }
    }
    
    /**
     * This method is used to open company detail screen.
     *
     * @param companyId - This is mandatory to open specific company.
     */
    public void openCompanyDetail(String companyId) {
        // Company detail by id, gated on the module's view rights.
        Module module = AppPreferences.getInstance().getModuleByName("Company");
        if (module.isCanView()) {
            openFragment(CompanyDetailFragment.newInstance(companyId));
        }
        else {
            showOperationNotAllowed();
        }
    }
    
    /**
     * Same check, opened as an overlay.
     */
    public void showCompanyDetailOverlay(String companyId) {
        Module module = AppPreferences.getInstance().getModuleByName("Company");
        if (module.isCanView()) {
            performTransaction(new FragmentTransaction()
                    .setFragment(CompanyDetailFragment.newInstance(companyId))
                    .setTransactionType(FragmentTransaction.TransactionType.FRAGMENT_ADD));
        }
        else {
            showOperationNotAllowed();
        }
    }
    
    /**
     * This method is used to open the dashboard screen.
     */
    public void openDashboard() {
        // The dashboard becomes the new base: the back stack is cleared and this transaction is
        // not added to it.
        performTransaction(new FragmentTransaction()
                .setFragment(Dashboard2Fragment.newInstance())
                .setClearBackStack(true)
                .setAddToBackStack(false));
    }
    
    /**
     * This method is used to open dashboard screen.
     *
     * @param fromTab - This is tells from which tab we are nevigating to dashboard screen.
     */
    public void openDashboardTab(String fromTab) {
        // Only forwards to openHome.
        openHome(fromTab);
    }
    
    /**
     * Makes the dashboard the root screen, the way the side menu opens the modules.
     */
    public void openHome(String fromTab) {
        openRootFragment(Dashboard2Fragment.newInstance(), fromTab);
    }
    
    /**
     * This method is used to select side menu item which is currently open in main screen.
     * @param selectedItemId - item id which we have to select.
     */
    public void selectSideMenuItem(String selectedItemId) {
        // Every child of llContent is cast to DrawerItem, so the menu must hold only drawer items
        // there.
        for (int i = 0; i < sideMenuView.llContent.getChildCount(); i++) {
            DrawerItem drawerItem = (DrawerItem) sideMenuView.llContent.getChildAt(i);
            // Items whose id matches ignoring case are selected and all others deselected, so a
            // matching id selects only its own item and an unknown id clears the selection.
            if (selectedItemId.equalsIgnoreCase(drawerItem.getItemId())) {
                drawerItem.setSelected(true);
            }
            else {
                drawerItem.setSelected(false);
            }
        }
    }
    
    /**
     * This method is used to open edit contact screen.
     * @param contactId - This is contact id which we have to modify.
     */
    public void openEditContact(String contactId) {
        // Needs edit rights; a refusal names the module in lower case.
        Module module = AppPreferences.getInstance().getModuleByName("Contact");
        if (module.isCanEdit()) {
            openFragment(EditContactFragment.newInstance(contactId));
        }
        else {
            String message = getString(R.string.edit_permission_denied_message,
                    module.getSingularName().toLowerCase());
            showErrorSnackbar(message, null);
        }
    }
    
    /**
     * This method is used to open edit company screen.
     * @param companyId - This is company id which we have to modify.
     */
    public void openEditCompany(String companyId) {
        // Company edit, gated on the module's edit rights.
        Module module = AppPreferences.getInstance().getModuleByName("Company");
        if (module.isCanEdit()) {
            openFragment(EditCompanyFragment.newInstance(companyId));
        }
        else {
            String message = getString(R.string.edit_permission_denied_message,
                    module.getSingularName().toLowerCase());
            showErrorSnackbar(message, null);
        }
    }
    
    /**
     * This method is used to open settings screen.
     */
    public void openSettings(String gotoFragment) {
        // Closes the side menu and opens settings as the root, with gotoFragment as the tab it
        // came from.
        hideSideMenu();
        openRootFragment(SettingsFragment.newInstance(), gotoFragment);
    }
    
    /**
     * Online, search over all modules opens as the root with the dashboard as the tab it came
     * from.
     */
    public void openGlobalSearchFragment() {
        if (isNetworkAvailable()) {
            openRootFragment(GlobalSearchFragment.newInstanceAllModules(), Dashboard2Fragment.class.getName());
        }
        else {
            showNoInternetMessage();
        }
    }
    
    /**
     * Search limited to one module, stacked on the current screen.
     */
    public void openGlobalSearch(String moduleId) {
        if (isNetworkAvailable()) {
            openFragment(GlobalSearchFragment.newInstance(moduleId));
        }
        else {
            showNoInternetMessage();
        }
    }
    
    /**
     * Two overloads: one starts from a list of associated contacts, the other from a single string
     * passed to the id factory.
     */
    public void showAssociateContact(List<AssociatedContact> associatedContacts) {
        openFragment(AssociateContactFragment.createWithAssociatedContacts(associatedContacts));
    }
    
    public void showAssociateContact(String purpose) {
        openFragment(AssociateContactFragment.createWithContactId(purpose));
    }
    
    
    /**
     * The lookup and related screens below open with openFragment and no rights check.
     */
    public void openRelatedSequences(Bundle bundle) {
        openFragment(RelatedSequencesFragment.newInstance(bundle));
    }
    
    public void openMultipleLookupContacts(Bundle bundle) {
        openFragment(MultipleLookupContactsFragment.newInstance(bundle));
    }
    
    public void openMultipleLookupCompanies(Bundle args) {
        openFragment(MultipleLookupCompaniesFragment.newInstance(args));
    }
    
    public void openMultipleLookupUsers(Bundle args) {
        openFragment(MultipleLookupUsersFragment.newInstance(args));
    }
    
    public void openMultipleLookupDeals(Bundle args) {
        openFragment(MultipleLookupDealsFragment.newInstance(args));
    }
    
    public void openMultipleLookupTasks(Bundle args) {
        openFragment(MultipleLookupTasksFragment.newInstance(args));
    }
    
    /**
     * Task add check, then an empty add-task screen.
     */
    public void openAddTask() {
        Module module = AppPreferences.getInstance().getModuleByName("Task");
        if (module.isCanAdd()) {
            openFragment(AddTaskFragment.showTextTab());
        }
        else {
            String message = getString(R.string.add_permission_denied_message,
                    module.getSingularName().toLowerCase());
            showErrorSnackbar(message, null);
        }
    }
    
    /**
     * Opens the next task in the regular container; the modal variant opens it as an overlay.
     */
    public void openScheduleNextTask(Task task) {
        Bundle args = buildTaskBundle(task);
        addTaskFragment(args);
    }
    
    public void openScheduleNextTaskModal(Task task) {
        Bundle args = buildTaskBundle(task);
        showAddTaskOverlay(args);
    }
    
    /**
     * Fills a task bundle from a finished task; the task's activity type must be non-null, since
     * its name is read directly.
     */
    private Bundle buildTaskBundle(Task task) {
        Bundle taskBundle = new Bundle();
        taskBundle.putSerializable("EXTRA_OPEN_FROM", AddTaskFragment.OpenSource.FROM_ACTIVITY_OUTCOME);
        taskBundle.putSerializable("EXTRA_CONTACT", task.getPrimaryContactObj());
        taskBundle.putSerializable("EXTRA_COMPANY", task.getPrimaryCompanyObj());
        taskBundle.putSerializable("EXTRA_DEAL", task.getDealObj());
        // The key "EXTRA_ACTIVITY_TPYE" is spelled as the add-task screen reads it here.
        taskBundle.putString("EXTRA_ACTIVITY_TPYE", task.getActivityType().getName());
        return taskBundle;
    }
    
    /**
     * Task add check before opening add-task with the given bundle.
     */
    public void addTaskFragment(Bundle args) {
        Module module = AppPreferences.getInstance().getModuleByName("Task");
        if (module.isCanAdd()) {
            openFragment(AddTaskFragment.newInstance(args));
        }
        else {
            String message = getString(R.string.add_permission_denied_message,
                    module.getSingularName().toLowerCase());
            showErrorSnackbar(message, null);
        }
    }
    
    /**
     * Same check; the add screen opens as an overlay.
     */
    public void showAddTaskOverlay(Bundle args) {
        Module module = AppPreferences.getInstance().getModuleByName("Task");
        if (module.isCanAdd()) {
            performTransaction(new FragmentTransaction()
                    .setFragment(AddTaskFragment.newInstance(args))
                    .setTransactionType(FragmentTransaction.TransactionType.FRAGMENT_ADD));
        }
        else {
            String message = getString(R.string.add_permission_denied_message,
                    module.getSingularName().toLowerCase());
            showErrorSnackbar(message, null);
        }
    }
    
    /**
     * The chart is added over the current screen and placed on the back stack explicitly.
     */
    public void showPieChart(Bundle args) {
        PieChartFragment pieChartFragment = PieChartFragment.newInstance(args);
        performTransaction(new FragmentTransaction()
                .setFragment(pieChartFragment)
                .setTransactionType(FragmentTransaction.TransactionType.FRAGMENT_ADD)
                .setAddToBackStack(true));
    }
    
    public void openEditTask(String taskId) {
        Module module = AppPreferences.getInstance().getModuleByName("Task");
        if (module.isCanEdit()) {
            // The task detail refreshes on request 1001 (the current fragment may be one of its tabs).
            EditTaskFragment editTaskFragment = EditTaskFragment.newInstance(taskId);
            // With no task detail in the manager, findFragmentByTag returns null and the edit
            // screen opens without a target.
            editTaskFragment.setTargetFragment(getSupportFragmentManager().findFragmentByTag(TaskDetailFragment.class.getName()), 1001);
            openFragment(editTaskFragment);
        }
        else {
            String message = getString(R.string.edit_permission_denied_message,
                    module.getSingularName().toLowerCase());
            showErrorSnackbar(message, null);
        }
        
    }
    
    /**
     * Task detail by id, gated on view rights.
     */
    public void openTaskDetail(String taskId) {
        Module module = AppPreferences.getInstance().getModuleByName("Task");
        if (module.isCanView()) {
            openFragment(TaskDetailFragment.newInstanceForId(taskId));
        }
        else {
            showOperationNotAllowed();
        }
    }
    
    /**
     * Opens a task object already loaded as an overlay, gated on view rights.
     */
    public void showTaskDetailOverlay(Task task) {
        Module module = AppPreferences.getInstance().getModuleByName("Task");
        if (module.isCanView()) {
            performTransaction(new FragmentTransaction()
                    .setFragment(TaskDetailFragment.newInstanceForTask(task))
                    .setTransactionType(FragmentTransaction.TransactionType.FRAGMENT_ADD));
        }
        else {
            showOperationNotAllowed();
        }
    }
    
    /**
     * Opens add-note for the record in the regular container, with no rights check.
     */
    public void openAddNote(String moduleId, String recordId, NoteType noteType) {
        AddNoteFragment addNoteFragment = AddNoteFragment.newInstance(moduleId, recordId, noteType);
        openFragment(addNoteFragment);
    }
    
    /**
     * The request code travels with the transaction for the base activity's result handling.
     */
    public void openAddNoteOverlay(int requestCode, String moduleId, String recordId, NoteType noteType) {
        AddNoteFragment addNoteFragment = AddNoteFragment.newInstance(moduleId, recordId, noteType);
        performTransaction(new FragmentTransaction()
                .setFragment(addNoteFragment)
                .setTransactionType(FragmentTransaction.TransactionType.FRAGMENT_ADD)
                .setRequestCode(requestCode));
    }
    
    /**
     * Note preview in the regular container; the overlay variant below adds it instead.
     */
    public void openNotePreview(Bundle args) {
        NotePreviewFragment notePreviewFragment = NotePreviewFragment.newInstance(args);
        openFragment(notePreviewFragment);
    }
    
    public void openNotePreviewOverlay(Bundle args) {
        NotePreviewFragment notePreviewFragment = NotePreviewFragment.newInstance(args);
        performTransaction(new FragmentTransaction()
                .setFragment(notePreviewFragment)
                .setTransactionType(FragmentTransaction.TransactionType.FRAGMENT_ADD));
    }
    
    /**
     * Edit-note overlay filled with the note's id, attachments, title and description, carrying
     * the request code.
     */
    public void openEditNoteOverlay(int requestCode, String moduleId,String noteId, List<FileAttachment> noteAttachmentList,
                                    String noteTitle, String noteDescription, boolean isNotification) {
        
        EditNoteFragment editNoteFragment = EditNoteFragment.newInstance(moduleId, noteId, noteAttachmentList,
                noteTitle, noteDescription, isNotification);
        performTransaction(new FragmentTransaction()
                .setFragment(editNoteFragment)
                .setTransactionType(FragmentTransaction.TransactionType.FRAGMENT_ADD)
                .setRequestCode(requestCode));
    }
    
    /**
     * Notes list for a record, with no rights check.
     */
    public void openNotes(String moduleName, String moduleId) {
        NotesFragment notesFragment = NotesFragment.newInstance(moduleName, moduleId);
        openFragment(notesFragment);
    }
    
    /**
     * Related tasks need view rights on the Task module.
     */
    public void openRelatedTasks(String moduleId, String moduleName, AbstractMap.SimpleEntry<String, String> contactSimpleEntry, AbstractMap.SimpleEntry<String, String> companySimpleEntry, AbstractMap.SimpleEntry<String, String> dealSimpleEntry) {
        Module module = AppPreferences.getInstance().getModuleByName("Task");
        if (module.isCanView()) {
            RelatedTasksFragment relatedTasksFragment = RelatedTasksFragment.newInstance(moduleId, moduleName, contactSimpleEntry, companySimpleEntry, dealSimpleEntry);
            openFragment(relatedTasksFragment);
        }
        else {
            showOperationNotAllowed();
        }
    }
    
    /**
     * Files are gated on the VIEW_FILE permission instead of a module's rights.
     */
    public void openFiles(String moduleName, String moduleId) {
        PermissionType permissionType = PermissionType.VIEW_FILE;
        boolean isPermissionGranted = AppPreferences.getInstance().hasPermission(permissionType);
        if (isPermissionGranted) {
            FilesFragment filesFragment = FilesFragment.newInstance(moduleName, moduleId);
            openFragment(filesFragment);
        }
        else {
            showOperationNotAllowed();
        }
        
    }
    
    /**
     * Rights come from the module looked up by id, which must exist.
     */
    public void openRelatedTeammates(String moduleId, String contactId) {
        Module module = AppPreferences.getInstance().getModuleById(moduleId);
        if (module.isCanView()) {
            RelatedTeamMatesFragment relatedTeamMatesFragment = RelatedTeamMatesFragment.newInstance(moduleId, contactId);
            openFragment(relatedTeamMatesFragment);
        }
        else {
            showOperationNotAllowed();
        }
    }
    
    /**
     * Same check by module id for the participants list.
     */
    public void openRelatedParticipants(String moduleId, String contactId) {
        Module module = AppPreferences.getInstance().getModuleById(moduleId);
        if (module.isCanView()) {
            RelatedParticipants relatedParticipantsFragment = RelatedParticipants.newInstance(moduleId, contactId);
            openFragment(relatedParticipantsFragment);
        }
        else {
            showOperationNotAllowed();
        }
    }
    
    /**
     * This method is used to open list of deals.
     *
     * @param fromTab - This is tells from which tab we are nevigating to deals screen.
     */
    public void openDeals(String fromTab) {
        // Deal view rights, then the deals list becomes the root.
        Module module = AppPreferences.getInstance().getModuleByName("Deal");
        if (module.isCanView()) {
            openRootFragment(DealsFragment.newInstance(), fromTab);
        }
        else {
            showOperationNotAllowed();
        }
    }
    
    /**
     * This method is used to open add deal screen.
     *
     * @param associateDetail - This is accociate detail which we have to add with deal.
     */
    /**
     * Opens the add-deal screen with the pipeline and stage of the deals board already chosen.
     */
    public void openAddDeal(String pipeline, String stage) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_OPEN_FROM", AddDealFragment.OpenFrom.FROM_DEALS);
        bundle.putSerializable("EXTRA_OPERATION", AddDealFragment.Operation.ADD);
        bundle.putString("EXTRA_SELECT_PIPELINE", pipeline);
        bundle.putString("EXTRA_SELECT_PIPELINE_STAGE", stage);
        // Goes through openAddDealWithArgs, so the Deal add check applies.
        openAddDealWithArgs(bundle);
    }
    
    /**
     * Deal add check before opening add-deal with the given bundle.
     */
    public void openAddDealWithArgs(Bundle associateDetail) {
        Module module = AppPreferences.getInstance().getModuleByName("Deal");
        if (module.isCanAdd()) {
            openFragment(AddDealFragment.newInstanceWithArgs(associateDetail));
        }
        else {
            String message = getString(R.string.add_permission_denied_message,
                    module.getSingularName().toLowerCase());
            showErrorSnackbar(message, null);
        }
    }
    
    /**
     * This method is used to open add deal screen.
     */
    public void openAddDealForContact(String contactId, String contactName) {
        // Opens add-deal with the contact filled in, subject to add rights.
        Module module = AppPreferences.getInstance().getModuleByName("Deal");
        if (module.isCanAdd()) {
            openFragment(AddDealFragment.newInstanceForContact(contactId, contactName));
        }
        else {
            String message = getString(R.string.add_permission_denied_message,
                    module.getSingularName().toLowerCase());
            showErrorSnackbar(message, null);
        }
    }
    
    /**
     * This method is used to open add deal screen.
     */
    public void openAddDeal() {
        // Empty add-deal screen, subject to add rights.
        Module module = AppPreferences.getInstance().getModuleByName("Deal");
        if (module.isCanAdd()) {
            openFragment(AddDealFragment.showTextTab());
        }
        else {
            String message = getString(R.string.add_permission_denied_message,
                    module.getSingularName().toLowerCase());
            showErrorSnackbar(message, null);
        }
    }
    
    /**
     * This method is used to open edit deal screen.
     */
    public void openEditDeal(String dealId) {
        // Deal edit, gated on edit rights.
        Module module = AppPreferences.getInstance().getModuleByName("Deal");
        if (module.isCanEdit()) {
            openFragment(EditDealFragment.newInstance(dealId));
        }
        else {
            String message = getString(R.string.edit_permission_denied_message,
                    module.getSingularName().toLowerCase());
            showErrorSnackbar(message, null);
        }
    }
    
    /**
     * This method is used to open deal detail screen.
     */
    public void openDealDetail(String dealId) {
        // Deal detail by id, gated on view rights.
        Module module = AppPreferences.getInstance().getModuleByName("Deal");
        if (module.isCanView()) {
            openFragment(DealDetailFragment.newInstance(dealId));
        }
        else {
            showOperationNotAllowed();
        }
    }
    
    /**
     * Same check; the detail opens as an overlay.
     */
    public void showDealDetailOverlay(String dealId) {
        Module module = AppPreferences.getInstance().getModuleByName("Deal");
        if (module.isCanView()) {
            performTransaction(new FragmentTransaction()
                    .setFragment(DealDetailFragment.newInstance(dealId))
                    .setTransactionType(FragmentTransaction.TransactionType.FRAGMENT_ADD));
        }
        else {
            showOperationNotAllowed();
        }
    }
    
    /**
     * Opens a deal object already loaded as an overlay, gated on view rights.
     */
    public void showDealOverlay(Deal deal) {
        Module module = AppPreferences.getInstance().getModuleByName("Deal");
        if (module.isCanView()) {
            performTransaction(new FragmentTransaction()
                    .setFragment(DealDetailFragment.newInstanceFromDeal(deal))
                    .setTransactionType(FragmentTransaction.TransactionType.FRAGMENT_ADD));
        }
        else {
            showOperationNotAllowed();
        }
    }
    
    /**
     * No transaction type is set here, so the base activity's default applies instead of ADD.
     */
    public void showDealDetailDialogue(String dealId) {
        Module module = AppPreferences.getInstance().getModuleByName("Deal");
        if (module.isCanView()) {
            performTransaction(new FragmentTransaction()
                    .setFragment(DealDetailFragment.newInstance(dealId)));
        }
        else {
            showOperationNotAllowed();
        }
    }
    
    /**
     * Notifications list as the root; no rights check.
     */
    private void openNotifications(String fromTab) {
        openRootFragment(NotificationFragment.newInstance(), fromTab);
    }
    
    /**
     * The text list opens as the root with an empty bundle, unlike the variant that takes
     * arguments.
     */
    private void openTextMessages(String fromTab) {
        Bundle args = new Bundle();
        openRootFragment(TextMessagesFragment.newInstance(args), fromTab);
    }
    
    /**
     * Stacks the text list with given arguments, e.g. the failed-message filter set from a
     * notification.
     */
    public void openTextMessagesWithArgs(Bundle args) {
        openFragment(TextMessagesFragment.newInstance(args));
    }
    
    /**
     * Same list as an overlay.
     */
    public void showTextMessagesOverlay(Bundle args) {
        performTransaction(new FragmentTransaction()
                .setFragment(TextMessagesFragment.newInstance(args))
                .setTransactionType(FragmentTransaction.TransactionType.FRAGMENT_ADD));
    }
    
    /**
     * Voice call list as the root.
     */
    public void openVoiceCalls(String fromTab) {
        openRootFragment(VoiceCallFragment.showTextTab(), fromTab);
    }
    
    /**
     * The dialpad is added as an overlay with a null bundle.
     */
    public void openDialpad() {
        showFragment(VoiceCallDialpadFragment.newInstance((Bundle) null));
    }
    
    /**
     * Call detail from the given bundle, stacked.
     */
    public void openVoiceCallDetail(Bundle bundle) {
        openFragment(VoiceCallDetailFragment.newInstance(bundle));
    }
    
    /**
     * Opens related deals under the Deal module's view check; moduleName is stored under
     * EXTRA_MODULE_ID and moduleId under EXTRA_OBJECT_ID.
     */
    public void openRelatedDeals(String moduleName, String moduleId, AbstractMap.SimpleEntry<String, String> contactSimpleEntry, AbstractMap.SimpleEntry<String, String> companySimpleEntry, RelatedDealsFragment.OpenFrom openFrom) {
        Module module = AppPreferences.getInstance().getModuleByName("Deal");
        if (module.isCanView()) {
            // A null source defaults to FROM_GENERAL, which the four-argument overload always
            // passes.
            if (openFrom == null) {
                openFrom = RelatedDealsFragment.OpenFrom.FROM_GENERAL;
            }
            Bundle args = new Bundle();
            args.putSerializable("EXTRA_MODULE_ID", moduleName);
            args.putSerializable("EXTRA_OBJECT_ID", moduleId);
            args.putSerializable("EXTRA_CONTACT", contactSimpleEntry);
            args.putSerializable("EXTRA_COMPANY", companySimpleEntry);
            args.putSerializable("EXTRA_OPEN_FROM", openFrom);
            openFragment(RelatedDealsFragment.newInstance(args));
            
        }
        else {
            showOperationNotAllowed();
        }
        
    }

    public void openRelatedDeals(String moduleName, String moduleId, AbstractMap.SimpleEntry<String, String> contactSimpleEntry, AbstractMap.SimpleEntry<String, String> companySimpleEntry){
        openRelatedDeals(moduleName, moduleId, contactSimpleEntry, companySimpleEntry, null);
    }
    
    /**
     * Related emails for a record, stacked without a rights check.
     */
    public void openRelatedEmails(String objectModuleName, String objectModuleId) {
        
        RelatedEmailsFragment relatedEmailsFragment = RelatedEmailsFragment.newInstance(objectModuleName, objectModuleId);
        openFragment(relatedEmailsFragment);
        
    }
    
    /**
     * Email thread from the bundle in the regular container; the overlay variant adds it.
     */
    public void openEmailThread(Bundle args) {
        openFragment(EmailDetailThreadFragment.newInstance(args));
    }
    
    public void showEmailThreadOverlay(Bundle args) {
        
        performTransaction(new FragmentTransaction()
                .setFragment(EmailDetailThreadFragment.newInstance(args))
                .setTransactionType(FragmentTransaction.TransactionType.FRAGMENT_ADD));
    }
    
    /**
     * Email search and team-inbox search both open as overlays.
     */
    public void showEmailSearch(Bundle args) {
        performTransaction(new FragmentTransaction()
                .setFragment(EmailSearchDialogFragment.newInstance(args))
                .setTransactionType(FragmentTransaction.TransactionType.FRAGMENT_ADD));
    }
    
    public void showTeamInboxEmailSearch(Bundle args) {
        performTransaction(new FragmentTransaction()
                .setFragment(TeamInboxEmailSearchDialogFragment.newInstance(args))
                .setTransactionType(FragmentTransaction.TransactionType.FRAGMENT_ADD));
    }
    
    /**
     * Team inbox timeline stacked in the container; the overlay variant below adds it.
     */
    public void openTeamInboxTimeline(Bundle bundle) {
        openFragment(TeamInboxEmailTimelineFragment.newInstance(bundle));
    }
    
    public void showTeamInboxTimelineOverlay(Bundle bundle) {
        performTransaction(new FragmentTransaction()
                .setFragment(TeamInboxEmailTimelineFragment.newInstance(bundle))
                .setTransactionType(FragmentTransaction.TransactionType.FRAGMENT_ADD));
    }
    
    /**
     * Map, card-scan and import screens open with openFragment and no rights check.
     */
    public void openCompanyMap() {
        openFragment(CompanyMapFragment.newInstance());
    }
    
    public void openScanBusinessCard() {
        openFragment(ScanBusinessCardFragment.newInstance());
    }
    
    public void openContactImport() {
        openFragment(ContactImportFragment.newInstance());
    }
    
    /**
     * Email list, team inbox and messenger each become the root.
     */
    public void openEmails(String fromTab) {
        openRootFragment(EmailsFragment.newInstance(), fromTab);
    }
    
    public void openTeamInbox(String fromTab) {
        openRootFragment(TeamInboxFragment.newInstance(), fromTab);
    }
    
    public void openMessenger(String fromTab) {
        openRootFragment(MessengerFragment.newInstance(), fromTab);
    }
    
    /**
     * Email list as an overlay; used when a mail-sync notification is opened.
     */
    public void showEmailsOverlay() {
        performTransaction(new FragmentTransaction()
                .setFragment(EmailsFragment.newInstance())
                .setTransactionType(FragmentTransaction.TransactionType.FRAGMENT_ADD));
    }
    
    public void openMailSettings() {
        openFragment(MailSettingsFragment.newInstance());
    }
    
    public void openAboutSalesmate() {
        openFragment(AboutSalesmateFragment.newInstance());
    }
    
    /**
     * Empty composer in the regular container; the next method adds the same composer as an
     * overlay.
     */
    public void openComposeEmail() {
        openFragment(ComposeEmailFragment.newInstanceForCreate());
    }
    
    public void showNewEmailOverlay() {
        performTransaction(new FragmentTransaction()
                .setFragment(ComposeEmailFragment.newInstanceForCreate())
                .setTransactionType(FragmentTransaction.TransactionType.FRAGMENT_ADD));
    }
    
    /**
     * Bulk composer for a list of recipients, as an overlay.
     */
    public void showComposeEmailForList(List<String> list, String emailId) {
        performTransaction(new FragmentTransaction()
                .setFragment(ComposeEmailFragment.newInstanceForBulkEmail(list, emailId))
                .setTransactionType(FragmentTransaction.TransactionType.FRAGMENT_ADD));
    }
    
    /**
     * Overloads without a sender pass null to the full versions.
     */
    public void showComposeEmailResult(int requestCode, Email email, boolean isVertical) {
        showComposeEmailResult(requestCode, email, isVertical, null);
    }

    /**
     * Forward composer as an overlay carrying the request code.
     */
    public void showComposeEmailResult(int requestCode, Email email, boolean isVertical, AbstractMap.SimpleEntry<String, String> sender) {
        ComposeEmailFragment composeEmailFragment = ComposeEmailFragment.newInstanceForForward(email, "", "", isVertical, sender);
        performTransaction(new FragmentTransaction()
                .setFragment(composeEmailFragment)
                .setTransactionType(FragmentTransaction.TransactionType.FRAGMENT_ADD)
                .setRequestCode(requestCode));
    }
    
    public void openComposeEmailDetails(Email email, String sFMContactName, String sFMContactEmailId, boolean isVertical) {
        openComposeEmailDetails(email, sFMContactName, sFMContactEmailId, isVertical, null);
    }
    
    public void openComposeEmailDetails(Email email, String sFMContactName, String sFMContactEmailId, boolean isVertical, AbstractMap.SimpleEntry<String, String> sender) {
        // Both strings must be non-null; when either is empty the composer opens as an overlay,
        // otherwise in the regular container.
        if (sFMContactName.equals("") || sFMContactEmailId.equals("")) {
            performTransaction(new FragmentTransaction()
                    .setFragment(ComposeEmailFragment.newInstanceForReschedule(email, sFMContactName, sFMContactEmailId, isVertical, sender))
                    .setTransactionType(FragmentTransaction.TransactionType.FRAGMENT_ADD));
        }
        else {
            openFragment(ComposeEmailFragment.newInstanceForReschedule(email, sFMContactName, sFMContactEmailId, isVertical, sender));
        }
        
        
    }
    
    public void showComposeEmailOverlay(Email email, boolean isVertical) {
        showComposeEmailOverlay(email, isVertical, null);
    }
    
    /**
     * Reschedule composer as an overlay with empty contact name and email.
     */
    public void showComposeEmailOverlay(Email email, boolean isVertical, AbstractMap.SimpleEntry<String, String> sender) {
        performTransaction(new FragmentTransaction()
                .setFragment(ComposeEmailFragment.newInstanceForReschedule(email, "", "", isVertical, sender))
                .setTransactionType(FragmentTransaction.TransactionType.FRAGMENT_ADD));
        
    }
    
    public void openComposeEmailResult(int requestCode, Email email, boolean isVertical) {
        openComposeEmailResult(requestCode, email, isVertical, null);
    }
    
    public void openComposeEmailResult(int requestCode, Email email, boolean isVertical, AbstractMap.SimpleEntry<String, String> sender) {
        FragmentTransaction tranObj;
        // -1 marks a call that wants no result: the transaction uses the default type and the
        // sender is dropped.
        if (requestCode == -1) {
            tranObj = new FragmentTransaction()
                    .setFragment(ComposeEmailFragment.newInstanceForResend(email, isVertical, null));
        }
        else {
            // Any other code opens the resend composer as an overlay carrying the code and sender.
            tranObj = new FragmentTransaction()
                    .setFragment(ComposeEmailFragment.newInstanceForResend(email, isVertical, sender))
                    .setTransactionType(FragmentTransaction.TransactionType.FRAGMENT_ADD)
                    .setRequestCode(requestCode);
        }
        performTransaction(tranObj);
    }
    
    /**
     * Always uses -1, so no result and no sender.
     */
    public void openComposeEmailFragment(Email email, boolean isVertical) {
        openComposeEmailResult(-1, email, isVertical, null);
    }
    
    public void showComposeEmailReply(int requestCode, Email email) {
        showComposeEmailReply(requestCode, email, null);
    }
    
    /**
     * Reply composer as an overlay carrying the request code.
     */
    public void showComposeEmailReply(int requestCode, Email email, AbstractMap.SimpleEntry<String, String> sender) {
        performTransaction(new FragmentTransaction()
                .setFragment(ComposeEmailFragment.newInstanceForReply(email, sender))
                .setTransactionType(FragmentTransaction.TransactionType.FRAGMENT_ADD)
                .setRequestCode(requestCode));
    }
    
    public void openComposeEmailReply(int requestCode, Email email) {
        openComposeEmailReply(requestCode, email, null);
    }
    
    /**
     * Opens the reply-all composer with empty name and email as an overlay carrying the request
     * code.
     */
    public void openComposeEmailReply(int requestCode, Email email, AbstractMap.SimpleEntry<String, String> sender) {
        performTransaction(new FragmentTransaction()
                .setFragment(ComposeEmailFragment.newInstanceForReplyAll(email, "", "", sender))
                .setTransactionType(FragmentTransaction.TransactionType.FRAGMENT_ADD)
                .setRequestCode(requestCode));
    }
    
    /**
     * Composer filled for a contact, stacked; the next method adds the same as an overlay.
     */
    public void openComposeEmailPrefilled(String receivedBy, String receivedDate, String contactPrimaryEmailId) {
        openFragment(ComposeEmailFragment.newInstanceForContact(receivedBy, receivedDate, contactPrimaryEmailId));
    }
    
    public void showComposeEmailPrefilledOverlay(String receivedBy, String receivedDate, String contactPrimaryEmailId) {
        performTransaction(new FragmentTransaction()
                .setFragment(ComposeEmailFragment.newInstanceForContact(receivedBy, receivedDate, contactPrimaryEmailId))
                .setTransactionType(FragmentTransaction.TransactionType.FRAGMENT_ADD));
    }
    
    /**
     * Composer filled with to, cc and bcc lists, stacked.
     */
    public void openComposeEmailWithContacts(String receivedBy, String receivedDate, List<EmailAddressContact> toList, List<EmailAddressContact> ccList, List<EmailAddressContact> bccList) {
        openFragment(ComposeEmailFragment.newInstanceFromTaskOrDeal(receivedBy, receivedDate, toList, ccList, bccList));
    }
    
    /**
     * Opens the screen a tapped notification points at, dispatching first on the module id and
     * then on the notification type.
     */
    private void handleNotification(Notification notification) {
        // All six modules are looked up before dispatch; the detail branches compare ids with
        // them, so each must exist once the notification's module is found.
        Module contactModule = AppPreferences.getInstance().getModuleByName("Contact");
        Module companyModule = AppPreferences.getInstance().getModuleByName("Company");
        Module taskModule = AppPreferences.getInstance().getModuleByName("Task");
        Module dealModule = AppPreferences.getInstance().getModuleByName("Deal");
        Module emailModule = AppPreferences.getInstance().getModuleByName("Email");
        Module teamInboxModule = AppPreferences.getInstance().getModuleByName("Team Inbox");
        
        NotificationMessage notificationMessage = notification.getNotificationMessage();
        String moduleId = notificationMessage.getModuleId();
        // The "0" and "8" ids are dispatched on notification type only; their branches handle text
        // messages and chat conversations respectively.
        if (moduleId.equals("0")) {
            NotificationType notificationType = notification.getNotificationMessage().getNotificationType();
            // A null type in the "0" branch fails the switch, unlike the other branches, which
            // check for null.
            switch (notificationType) {
                case MESSAGE_SENDING_FAILED:
                    Bundle bundle = new Bundle();
                    bundle.putString("EXTRA_MESSAGE_TYPE", "failed");
                    openTextMessagesWithArgs(bundle);
                    break;
                case MESSAGE_RECEIVED:
                    
                    TextMessage textMessage = new TextMessage();
                    textMessage.setContactNumber(notificationMessage.getContactNumber());
                    textMessage.setAssociateContact(notificationMessage.getAssociatedContact());
                    textMessage.setAssociatedCompany(notificationMessage.getAssociatedCompany());
                    
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("EXTRA_OPEN_FROM",
                            TextMessageConversationFragment.OpenSource.NOTIFICATION);
                    bundle1.putSerializable("EXTRA_TEXT_MESSAGE", textMessage);
                    // The conversation opens 200 ms later on the main thread, through
                    // openTextMessage's text-mode routing.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            openTextMessage(bundle1);
                        }
                    }, 200);
                    break;
            }
        }
        else if (moduleId.equals("8")) {
            // Every chat type fetches the conversation by id; a null or other type opens nothing.
            NotificationType notificationType = notificationMessage.getNotificationType();
            if (notificationType != null) {
                switch (notificationType) {
                    case NEW_CHAT_CONVERSATION_STARTED:
                    case NEW_REPLY_POSTED_IN_CHAT_CONVERSATION:
                    case CHAT_CONVERSATION_MENTIONED_USER:
                    case CHAT_CONVERSATION_MENTIONED_TEAM:
                    case CHAT_CONVERSATION_ASSIGN_TO_USER:
                    case CHAT_CONVERSATION_ASSIGN_TO_TEAM:
                    case CHAT_CONVERSATION_ASSIGN_PRIORITY:
                    case CHAT_CONVERSATION_REMOVE_PRIORITY:
                    case CHAT_CONVERSATION_REOPEN:
                    case CHAT_CONVERSATION_CLOSE: {
                        openChatFromNotification(notificationMessage);
                    }
                    break;
                }
            }
        }
        else {
            // Any other id must resolve to a module; an unknown id opens nothing.
            Module module = AppPreferences.getInstance().getModuleById(moduleId);
            if (module != null) {
                if (module.getId().equals(contactModule.getId())) {
                    String objectId = notificationMessage.getObjectId();
                    openContactDetail(objectId);
                    
                }
                else if (module.getId().equals(companyModule.getId())) {
                    String objectId = notificationMessage.getObjectId();
                    openCompanyDetail(objectId);
                    
                }
                else if (module.getId().equals(taskModule.getId())) {
                    String objectId = notificationMessage.getObjectId();
                    openTaskDetail(objectId);
                    
                }
                else if (module.getId().equals(dealModule.getId())) {
                    String objectId = notificationMessage.getObjectId();
                    openDealDetail(objectId);
                    
                }
                else if (module.getId().equals(emailModule.getId())) {
                    // Email notifications: a finished sync opens the email list overlay, every
                    // other type opens the thread built from the notification's ids.
                    String objectId = notificationMessage.getObjectId();
                    String objectModuleId = notificationMessage.getObjectModuleId();
                    String moduleObjectId = notificationMessage.getModuleObjectId();
                    NotificationType notificationType = notificationMessage.getNotificationType();
                    if (notificationType != null) {
                        switch (notificationType) {
                            case EMAIL_SYNC_FINISHED:
                                showEmailsOverlay();
                                break;
                            default:
                                EmailThread emailThread = new EmailThread();
                                emailThread.setThreadId(notificationMessage.getThreadId());
                                emailThread.setSubject(notificationMessage.getSubject());
                                emailThread.setLatestEmailId(objectId);
                                emailThread.setEmailId(notificationMessage.getEmailId());
                                emailThread.setAutomationId(notificationMessage.getAutomationId());
                                emailThread.setAutomationEmailId(notificationMessage.getAutomationEmailId());
                                openEmailThreadFromNotification(emailThread);
                        }
                    }
                }
                else if (module.getId().equals(teamInboxModule.getId())) {
                    String objectId = notificationMessage.getObjectId();
                    String objectModuleId = notificationMessage.getObjectModuleId();
                    String moduleObjectId = notificationMessage.getModuleObjectId();
                    NotificationType notificationType = notificationMessage.getNotificationType();
                    if (notificationType != null) {
                        switch (notificationType) {
                            // Notes posted in a team conversation open its timeline with the
                            // object id and name.
                            case NOTE_POSTED: {
                                TeamInboxEmailConversation teamInboxEmailConversation = new TeamInboxEmailConversation();
                                teamInboxEmailConversation.setConversationId(objectId);
                                teamInboxEmailConversation.setSubject(notificationMessage.getObjectName());
                                Bundle bundle = new Bundle();
                                bundle.putSerializable(TeamInboxEmailTimelineFragment.conversationKey, teamInboxEmailConversation);
                                bundle.putSerializable(TeamInboxEmailTimelineFragment.folderKey, "");
                                bundle.putSerializable(TeamInboxEmailTimelineFragment.openFromKey,
                                        TeamInboxEmailTimelineFragment.OpenFrom.NOTIFICATION);
                                openTeamInboxTimeline(bundle);
                            }
                            break;
                            case USERMENTION:
                                // A mention opens the timeline only when the note type is "note"
                                // in any case; the note type must be non-null.
                                if (notificationMessage.getNoteType().equalsIgnoreCase("note")) {
                                    TeamInboxEmailConversation teamInboxEmailConversation = new TeamInboxEmailConversation();
                                    teamInboxEmailConversation.setConversationId(objectId);
                                    teamInboxEmailConversation.setSubject(notificationMessage.getObjectName());
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable(TeamInboxEmailTimelineFragment.conversationKey, teamInboxEmailConversation);
                                    bundle.putSerializable(TeamInboxEmailTimelineFragment.folderKey, "");
                                    bundle.putSerializable(TeamInboxEmailTimelineFragment.openFromKey,
                                            TeamInboxEmailTimelineFragment.OpenFrom.NOTIFICATION);
                                    openTeamInboxTimeline(bundle);
                                }
                                break;
                            // A received email uses the conversation id and subject fields, not
                            // the object fields.
                            case TEAM_INBOX_CONVERSATION_EMAIL_RECEIVED: {
                                TeamInboxEmailConversation teamInboxEmailConversation = new TeamInboxEmailConversation();
                                teamInboxEmailConversation.setConversationId(notificationMessage.getConversationId());
                                teamInboxEmailConversation.setSubject(notificationMessage.getSubject());
                                Bundle bundle = new Bundle();
                                bundle.putSerializable(TeamInboxEmailTimelineFragment.conversationKey, teamInboxEmailConversation);
                                bundle.putSerializable(TeamInboxEmailTimelineFragment.folderKey, "");
                                bundle.putSerializable(TeamInboxEmailTimelineFragment.openFromKey,
                                        TeamInboxEmailTimelineFragment.OpenFrom.NOTIFICATION);
                                openTeamInboxTimeline(bundle);
                                break;
                            }
                            case TEAM_INBOX_CONVERSATION_EMAIL_OPENED:
                            case TEAM_INBOX_CONVERSATION_LINK_CLICKED:
                            case TEAM_INBOX_CONVERSATION_ASSIGNED:
                                // The conversation id falls back to the object id when it is
                                // missing or empty.
                                String conversactionId = notificationMessage.getConversationId();
                                if (conversactionId == null || conversactionId.isEmpty()) {
                                    conversactionId = notificationMessage.getObjectId();
                                }
                                TeamInboxEmailConversation teamInboxEmailConversation = new TeamInboxEmailConversation();
                                teamInboxEmailConversation.setConversationId(conversactionId);
                                teamInboxEmailConversation.setSubject(notificationMessage.getSubject());
                                Bundle bundle = new Bundle();
                                bundle.putSerializable(TeamInboxEmailTimelineFragment.conversationKey, teamInboxEmailConversation);
                                bundle.putSerializable(TeamInboxEmailTimelineFragment.folderKey, "");
                                bundle.putSerializable(TeamInboxEmailTimelineFragment.openFromKey,
                                        TeamInboxEmailTimelineFragment.OpenFrom.NOTIFICATION);
                                openTeamInboxTimeline(bundle);
                                break;
                        }
                    }
                }
            }
        }
        
        
    }
    
    /**
     * Online, fetches the conversation by id tagged with CHAT_REQUEST_ID; the reply opens it in
     * the handler below. Offline shows the no-internet message.
     */
    private void openChatFromNotification(NotificationMessage notificationMessage) {
        if (isNetworkAvailable()) {
            String chatConversationId = notificationMessage.getChatConversationId();
            addSubscription(MessengerApi.getInstance().fetchConversationById(CHAT_REQUEST_ID, chatConversationId, false));
        }
        else {
            showNoInternetMessage();
        }
    }
    
    /**
     * Opens the first conversation of a matching reply; an empty list shows a snackbar and an
     * error shows nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatConversationsByIdResEvent event) {
        if (!event.getUuid().equals(CHAT_REQUEST_ID)) {
            return;
        }
        if (!event.isError()) {
            List<ChatConversation> chatConversations = event.getChatConversationsRes().getChatConversations();
            if (chatConversations != null && !chatConversations.isEmpty()) {
                showChatDetail(chatConversations.get(0));
            }
            else {
                showSimpleSnackbar(getString(R.string.no_conversation_found));
            }
        }
    }
    
    /**
     * The thread is marked as opened from a notification and stacked in the regular container.
     */
    private void openEmailThreadFromNotification(EmailThread emailThread) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EmailDetailThreadFragment.EXTRA_THREAD_KEY, emailThread);
        bundle.putSerializable(EmailDetailThreadFragment.EXTRA_OPEN_FROM_KEY,
                EmailDetailThreadFragment.OpenFrom.NOTIFICATION);
        openEmailThread(bundle);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base activity sees the result first; the routing below then forwards it.
        super.onActivityResult(requestCode, resultCode, data);
        Fragment mapFragment = getSupportFragmentManager().findFragmentByTag(CompanyMapFragment.class.getName());
        Fragment loginFragment = getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName());
        // While the login screen exists, every result goes to it and none of the branches below
        // run.
        if (loginFragment != null) {
            loginFragment.onActivityResult(requestCode, resultCode, data);
        }
        else if (requestCode == 1551) {
            // Code 1551 goes to the location controller whether or not the map screen exists.
            mapController.onActivityResult(requestCode, resultCode, data);
        }
        else if (requestCode == 5554 && mapFragment != null) {
            // Code 5554 goes to the map screen only while it exists; otherwise it falls through to
            // the result-code checks.
            mapFragment.onActivityResult(requestCode, resultCode, data);
        }
        else {
            if (resultCode == RESULT_OK) {
                // An OK result for 2085 signs out, only while a login is stored.
                if (requestCode == 2085 && isUserLoggedIn()) {
                    logout();
                }
            }
            else if (resultCode == RESULT_CANCELED) {
                // A cancelled 2084 shows the draw-over-apps toast; other cancelled codes are
                // ignored.
                if (requestCode == 2084) {
                    Toast.makeText(context, "Draw over other app permission not available.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    
    /**
     * Replaces the controller's listener and then starts it with this activity.
     */
    public void setMapListener(LocationController.LocationListener mapListener) {
        mapController.setLocationListener(mapListener);
        mapController.start(this);
    }
    
    /**
     * Notification, call and outgoing-call settings screens are stacked with no rights check.
     */
    public void openNotificationSettings() {
        openFragment(NotificationSettings.showTextTab());
    }
    
    public void openCallSettings() {
        openFragment(CallSettingsFragment.newInstance());
    }
    
    public void openOutgoingCallViaSettings() {
        openFragment(OutgoingCallViaSettingFragment.newInstance());
    }
    
    /**
     * Opens a short create-contact or create-company dialog over fragment, filled with the search
     * text; its saved value returns through callback. Any form type other than CREATE_CONTACT
     * takes the company path.
     */
    public void showSubForm(Fragment fragment, String searchString, SubFormDialogFragment.FormType dialogOpenFrom, SubFormCallback callback) {
        if (dialogOpenFrom == SubFormDialogFragment.FormType.CREATE_CONTACT) {
            Module module = AppPreferences.getInstance().getModuleByName("Contact");
            if (module.isCanAdd()) {
                // Fields are removed through the iterator from the very list getContactFieldList
                // returned, the removal that does not break the ongoing iteration.
                List<FormField> contactFormFields = AppPreferences.getInstance().getEditableFieldRes().getContactFieldList();
                Iterator<FormField> iterator = contactFormFields.iterator();
                while (iterator.hasNext()) {
                    FormField field = iterator.next();
                    // owner gets sort order 9999 here, but it stays only when required, since it
                    // is not among the kept names.
                    if (field.getFieldName().equals("owner")) {
                        field.setSortOrder(9999);
                    }
                    // Kept: firstName, lastName, mobile, email, and any required field other than
                    // name. Example: a required name field and an optional phone field are
                    // removed, an optional mobile field is kept.
                    if (field.getFieldName().equals("firstName")
                            || field.getFieldName().equals("lastName")
                            || field.getFieldName().equals("mobile")
                            || field.getFieldName().equals("email")
                            || (field.isRequired() == true && !field.getFieldName().equals("name"))) {
                        // Do nothing
                    }
                    else {
                        iterator.remove();
                    }
                }
                SubFormDialogFragment subFormDialogFragment = SubFormDialogFragment.newInstance(searchString, contactFormFields, dialogOpenFrom);
                // A saved entity becomes a ValueField passed to the callback with the form type; a
                // null callback skips it.
                subFormDialogFragment.setEntitySavedListener(new SubFormDialogFragment.EntitySavedListener() {
                    @Override
                    public void onEntitySaved(String name, String value) {
                        ValueField valueField = ValueField.create(name, value);
                        if (callback != null) {
                            callback.onSubFormValue(dialogOpenFrom, valueField);
                        }
                    }
                });
                // The contact dialog targets the calling fragment with code 1001 and is shown
                // through that fragment's manager, tagged with its class name.
                subFormDialogFragment.setTargetFragment(fragment, 1001);
                subFormDialogFragment.show(fragment.getFragmentManager(), fragment.getClass().getName());
            }
            else {
                String message = getString(R.string.add_permission_denied_message,
                        module.getSingularName().toLowerCase());
                showErrorSnackbar(message, null);
            }
        }
        else {
            // Company path: Company add rights, then the same dialog with the filtered company
            // fields.
            Module module = AppPreferences.getInstance().getModuleByName("Company");
            if (module.isCanAdd()) {
                List<FormField> contactFormFields = AppPreferences.getInstance().getEditableFieldRes().getCompanyFieldList();
                Iterator<FormField> iterator = contactFormFields.iterator();
                while (iterator.hasNext()) {
                    FormField field = iterator.next();
                    // Kept: website, phone and any required field; all others are removed from the
                    // returned list.
                    if (field.getFieldName().equals("website")
                            || field.getFieldName().equals("phone")
                            || (field.isRequired() == true)) {
                        // Do nothing
                    }
                    else {
                        iterator.remove();
                    }
                }
                SubFormDialogFragment subFormDialogFragment = SubFormDialogFragment.newInstance(searchString, contactFormFields, dialogOpenFrom);
                subFormDialogFragment.setEntitySavedListener(new SubFormDialogFragment.EntitySavedListener() {
                    @Override
                    public void onEntitySaved(String name, String value) {
                        ValueField valueField = ValueField.create(name, value);
                        if (callback != null) {
                            callback.onSubFormValue(dialogOpenFrom, valueField);
                        }
                    }
                });
                subFormDialogFragment.show(fragment.getFragmentManager(), fragment.getClass().getName());
            }
            else {
                String message = getString(R.string.add_permission_denied_message,
                        module.getSingularName().toLowerCase());
                showErrorSnackbar(message, null);
            }
        }
        
    }
    
    /**
     * Same as showSubForm but the dialog opens filled with the given entries and results go only
     * to the target fragment (code 1001), as there is no callback.
     */
    public void showSubFormWithEntries(Fragment fragment, List<AbstractMap.SimpleEntry<String, ValueField>> entries,
                                       SubFormDialogFragment.FormType dialogOpenFrom) {
        if (dialogOpenFrom == SubFormDialogFragment.FormType.CREATE_CONTACT) {
            Module module = AppPreferences.getInstance().getModuleByName("Contact");
            if (module.isCanAdd()) {
                List<FormField> contactFormFields = AppPreferences.getInstance().getEditableFieldRes().getContactFieldList();
                // The helpers below apply the same keep rules as showSubForm.
                contactFormFields = filterContactFields(contactFormFields);
                SubFormDialogFragment subFormDialogFragment = SubFormDialogFragment.newInstanceWithValues(entries, contactFormFields, dialogOpenFrom);
                subFormDialogFragment.setTargetFragment(fragment, 1001);
                subFormDialogFragment.show(fragment.getFragmentManager(), fragment.getClass().getName());
            }
            else {
                String message = getString(R.string.add_permission_denied_message,
                        module.getSingularName().toLowerCase());
                showErrorSnackbar(message, null);
            }
        }
        else {
            Module module = AppPreferences.getInstance().getModuleByName("Company");
            if (module.isCanAdd()) {
                List<FormField> contactFormFields = AppPreferences.getInstance().getEditableFieldRes().getCompanyFieldList();
                contactFormFields = filterCompanyFields(contactFormFields);
                SubFormDialogFragment subFormDialogFragment = SubFormDialogFragment.newInstanceWithValues(entries, contactFormFields, dialogOpenFrom);
                subFormDialogFragment.setTargetFragment(fragment, 1001);
                subFormDialogFragment.show(fragment.getFragmentManager(), fragment.getClass().getName());
            }
            else {
                String message = getString(R.string.add_permission_denied_message,
                        module.getSingularName().toLowerCase());
                showErrorSnackbar(message, null);
            }
        }
        
    }
    
    /**
     * Filters in place and returns the same list: owner gets sort order 9999, and only firstName,
     * lastName, mobile, email and required fields other than name stay.
     */
    private List<FormField> filterContactFields(List<FormField> contactFormFields) {
        Iterator<FormField> iterator = contactFormFields.iterator();
        while (iterator.hasNext()) {
            FormField field = iterator.next();
            if (field.getFieldName().equals("owner")) {
                field.setSortOrder(9999);
            }
            if (field.getFieldName().equals("firstName")
                    || field.getFieldName().equals("lastName")
                    || field.getFieldName().equals("mobile")
                    || field.getFieldName().equals("email")
                    || (field.isRequired() == true && !field.getFieldName().equals("name"))) {
                // Do nothing
            }
            else {
                iterator.remove();
            }
        }
        return contactFormFields;
    }
    
    /**
     * Filters in place and returns the same list, keeping website, phone and required fields.
     */
    private List<FormField> filterCompanyFields(List<FormField> contactFormFields) {
        Iterator<FormField> iterator = contactFormFields.iterator();
        while (iterator.hasNext()) {
            FormField field = iterator.next();
            if (field.getFieldName().equals("website")
                    || field.getFieldName().equals("phone")
                    || (field.isRequired() == true)) {
                // Do nothing
            }
            else {
                iterator.remove();
            }
        }
        return contactFormFields;
    }
    
    /**
     * Releases what initViews started before the base activity is torn down.
     */
    @Override
    protected void onDestroy() {
        timber.log.Timber.e("onDestroy --> MainActivity");
        // The chat manager is disconnected only when the socket reports a connection.
        if (ChatSocketManager.getInstance().isConnected()) {
            chatManager.disconnect();
        }
        // Cancelling stops the two-minute refresh, purge drops the cancelled task from the timer's
        // queue, and nulling makes a second pass skip this block.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer.purge();
            refreshTimer = null;
        }
        super.onDestroy();
    }
    
    /**
     * Every transition request, from this class or the base, is replaced with no animation.
     */
    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        super.overridePendingTransition(0, 0);
    }
    
    /**
     * Opens a maps app at the coordinates with a labelled pin; if the target app is missing or
     * fails to start, a toast says so.
     */
    public void openMapsApp(String name, double latitude, double longitude) {
        try {
            
            // Locale.ENGLISH keeps '.' as the decimal separator; %f prints six decimals, e.g.
            // latitude 12.5 becomes 12.500000. The URI-encoded name sits in parentheses as the pin
            // label.
            String geoUri = String.format(Locale.ENGLISH, "geo:%f,%f?q=%f,%f(%s)", latitude, longitude, latitude, longitude,
                    Uri.encode(name));
            Intent mapIntent = new Intent(Intent.ACTION_VIEW,  Uri.parse(geoUri));
            // The package limits the intent to one maps app, so without it startActivity throws
            // and the toast shows.
            mapIntent.setPackage("com.google.android.apps.maps");
            startActivity(mapIntent);
        } catch (Exception ex) {
            Toast.makeText(this, R.string.google_map_not_available, Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Starts the outgoing call service with its start action; stopOutgoingCallService sends the
     * stop action to the same service and swallows any failure.
     */
    public void startOutgoingCallService() {
        Intent startIntent = new Intent(this, TwilioOutgoingCallService.class);
        startIntent.setAction(TwilioOutgoingCallService.startAction);
        startService(startIntent);
    }
    
    public void stopOutgoingCallService() {
        try {
            Intent stopIntent = new Intent(this, TwilioOutgoingCallService.class);
            stopIntent.setAction(TwilioOutgoingCallService.stopAction);
            startService(stopIntent);
        } catch (Exception e) {
        
        }
    }
    
    /**
     * Starts logging the phone's own calls (Settings, log calls); the tracker broadcasts
     * ACTION_CALL_LOG for each call.
     */
    public void startCallMonitoring() {
        // Created once with the application context; later calls register the same tracker again.
        if (phoneCallTracker == null) {
            phoneCallTracker = new PhoneCallTracker(getApplicationContext());
        }
        phoneCallTracker.register();
    }
    
    /**
     * Does nothing if monitoring never started.
     */
    public void stopCallMonitoring() {
        if (phoneCallTracker != null) {
            phoneCallTracker.unregister();
        }
    }
    
    public void openBiometricAuth() {
        try {
            Intent intent = new Intent(this, BiometricAuthActivity.class);
            // NEW_TASK allows the start from this context's flags; SINGLE_TOP reuses a lock screen
            // already on top instead of stacking another.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Opens a chooser for a send intent with the address as a one-element EXTRA_EMAIL array,
     * limited to one mail app package; a failure to start is ignored.
     */
    public void sendEmail(String email) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("plain/text");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        emailIntent.setPackage("com.google.android.gm");
        try {
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        }
        catch (Exception ex) {
        
        }
    }
    
    /**
     * Opens the URL with whatever app handles it; a parse or start failure is ignored.
     */
    public void openUrl(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse( url ) );
            startActivity(intent);
        }
        catch (Exception ex) {
        
        }
    }
    
    /**
     * Puts the text on the clipboard of the given context under the label "text", replacing the
     * previous clip.
     */
    public void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", text);
        clipboard.setPrimaryClip(clip);
    }
    
    /**
     * Gestures for the call head: a confirmed single tap closes the head and reopens the call
     * dialog.
     */
    class CallHeadGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Confirmed only after the double-tap timeout rules out a second tap, so a quick
         * drag-start tap does not fire it twice.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            hideCallHead();
            return true;
        }
        
        /**
         * A double tap is consumed and does nothing.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }
        
    }
    
    /**
     * Receives the value saved in a sub-form dialog opened by showSubForm, with the form type
     * telling contact from company.
     */
    public interface SubFormCallback {
        void onSubFormValue(SubFormDialogFragment.FormType dialogOpenFrom, ValueField valueField);
    }
    
}
