/*
 * Receives push messages for a signed-in user and routes them. Intercom pushes go to the Intercom
 * client. Payloads without a message key are handed to the Twilio Voice SDK as call invites. The
 * rest are parsed from JSON into a Notification, after the unread badge count is posted. A parsed
 * notification either raises a tray notification, with an icon chosen from the stored module list,
 * or triggers silent work keyed by its type, such as reloading data or posting call events.
 * Results go out through the event bus, AppPreferences, the web service singletons, the tray or an
 * intent to MainActivity.
 */
package com.zalbezo.salesmate.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import android.text.Html;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.calls.CallManager;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.outgoingCallSettings.AvailabilityOption;
import com.zalbezo.salesmate.events.NotificationReceivedEvent;
import com.zalbezo.salesmate.webservices.ApiGsonProvider;
import com.zalbezo.salesmate.webservices.api.DealService;
import com.zalbezo.salesmate.webservices.api.TwilioWebService;
import com.zalbezo.salesmate.webservices.api.UserService;
import com.zalbezo.salesmate.webservices.events.CallLogFromBrowserEvent;
import com.zalbezo.salesmate.webservices.events.CallTransferClientLeftEvent;
import com.zalbezo.salesmate.webservices.events.CallTransferInboundCallEvent;
import com.zalbezo.salesmate.webservices.events.CallTransferParticipantJoinedEvent;
import com.zalbezo.salesmate.webservices.events.CallTransferParticipantLeftEvent;
import com.zalbezo.salesmate.webservices.events.TwilioCallEvent;
import com.zalbezo.salesmate.webservices.events.UnreadNotificationCountResEvent;
import com.zalbezo.salesmate.webservices.models.AssignedNumber;
import com.zalbezo.salesmate.webservices.models.IconisedValue;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.Notification;
import com.zalbezo.salesmate.webservices.models.NotificationMessage;
import com.zalbezo.salesmate.webservices.models.NotificationType;
import com.garlevia.uicomponents.utils.EventBusProvider;
import com.garlevia.uicomponents.utils.ViewUtils;
import com.twilio.voice.CallInvite;
import com.twilio.voice.CancelledCallInvite;
import com.twilio.voice.MessageListener;
import com.twilio.voice.Voice;

import timber.log.Timber;
import io.intercom.android.sdk.push.IntercomPushClient;

import java.util.Map;
import java.util.Random;

public class FCMService extends FirebaseMessagingService {

    /**
     * Decides whether a data payload belongs to Intercom and handles it if so; the one instance is
     * reused for each message this service receives.
     */
    private final IntercomPushClient intercomPushClient = new IntercomPushClient();
    /**
     * Source of notification ids, which showNotification also uses as PendingIntent request codes.
     */
    Random random;
    /**
     * Action and extra key that MainActivity receives when a notification built by
     * showNotification is tapped; the extra holds the parsed Notification.
     */
    final String notificationAction = "ACTION_NOTIFICATION";
    final String extraNotification = "EXTRA_NOTIFICATION";

    public FCMService() {
        super();
        random = new Random();
    }

    @Override
    public void onMessageReceived(com.google.firebase.messaging.RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Timber.d("FCMService---->onMessageReceived");
        // Messages that arrive while no login response is stored are dropped entirely, including
        // Intercom pushes and call invites. Passing this check is what lets handleNotificationType
        // read getLoginRes().getEmail() later.
        if (AppPreferences.getInstance().getLoginRes() != null) {
            Map<String, String> data = remoteMessage.getData();
            // Intercom payloads are handled by its client and stop here, so they never reach the
            // title and message parsing below.
            if (intercomPushClient.isIntercomPush(data)) {
                intercomPushClient.handlePush(getApplication(), data);
                return;
            }
            String title = data.get("title");
            Timber.e("Title : " + title);
            String message = data.get("message");
            Timber.d("FCM Message Received :" + message);
            // A payload with no message key is treated as a Twilio Voice message. It is passed to
            // the SDK only when no call is in progress and incoming calls are set to
            // VIA_SALESMATE; otherwise it is ignored. The method returns here in both cases.
            if (message == null) {
                if (CallManager.getInstance().getCall() == null
                        && AppPreferences.getInstance().getIncomingCallAvailability() == AvailabilityOption.VIA_SALESMATE) {
                    Voice.handleMessage(data, new MessageListener() {
                        @Override
                        public void onCallInvite(CallInvite callInvite) {
                            // A new invite is forwarded to MainActivity through
                            // handleIncomingCall.
                            handleIncomingCall(callInvite);
                        }

                        @Override
                        public void onCancelledCallInvite(CancelledCallInvite cancelledCallInvite) {
                            // A cancelled invite is posted unchanged for event bus subscribers,
                            // with no intent or tray notification.
                            EventBusProvider.getInstance().getEventBus()
                                    .post(cancelledCallInvite);
                        }
                    });
                }
                return;
            }
            String badge = data.get("badge");
            // parseBoolean is true only for the text true, ignoring case, so a missing or
            // different alertUser value selects the silent path below.
            boolean isAlertUser = Boolean.parseBoolean(data.get("alertUser"));

            // The unread count defaults to 0 for a missing or blank badge. A badge of "7" posts 7,
            // while non-numeric text makes Integer.valueOf throw NumberFormatException before
            // anything is posted.
            int count = 0;
            if (badge != null && !badge.trim().equals("")) {
                count = Integer.valueOf(data.get("badge"));
            }
            // The count is posted for each message that reaches this point, whether or not it
            // alerts the user.
            postUnreadCount(count);
            // The message value is itself JSON text; it is parsed to a tree and then bound to
            // Notification with the Gson instance from ApiGsonProvider.
            JsonObject object = new JsonParser().parse(message).getAsJsonObject();
            Notification notification = ApiGsonProvider.getInstance()
                    .getGson().fromJson(object, Notification.class);
            Timber.d("FCMService---->" + object);
            // Alerting messages are announced on the event bus and shown in the tray. Non-alerting
            // ones only drive the type-specific work in handleNotificationType and are never
            // shown.
            if (isAlertUser) {
                postNotificationReceived(notification);
                showNotification(getBaseContext(), title, notification);
            } else {
                handleNotificationType(notification);
            }
        }
    }

    /**
     * Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK. MainActivity
     * receives the invite under INCOMING_CALL_INVITE with action ACTION_INCOMING_CALL.
     */
    private void handleIncomingCall(CallInvite callInvite) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setAction("ACTION_INCOMING_CALL");
        intent.putExtra("INCOMING_CALL_INVITE", callInvite);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    /**
     * Maps a silent notification's type to a refresh or an event. Nothing happens when the message
     * or its type is null, or for unlisted types, which reach default.
     */
    private void handleNotificationType(Notification notification) {
        NotificationMessage notificationMessage = notification.getNotificationMessage();
        if (notificationMessage != null) {
            NotificationType notificationType =
                    notificationMessage.getNotificationType();
            if (notificationType != null) {
                switch (notificationType) {
                    case FIELD_META_UPDATED: {
                        refreshFieldMeta();
                        break;
                    }
                    case NUMBER_CONFIG_CHANGED: {
                        refreshNumberConfig();
                        break;
                    }
                    case CALL_DISCONNECTED: {
                        postTwilioCallResult(notificationMessage);
                        break;
                    }
                    // The recording flag from the message is stored first, for every inbound call.
                    // The transfer event is posted only when transferredFrom is non-empty, so a
                    // plain inbound call posts nothing.
                    case CALL_INBOUND: {
                        updateRecordingEnabled(notificationMessage);
                        CallTransferInboundCallEvent event = new CallTransferInboundCallEvent();
                        String transferredFrom = notificationMessage.getTransferredFrom();
                        if (transferredFrom != null && !transferredFrom.equals("")) {
                            event.setTransferredFrom(notificationMessage.getTransferredFrom());
                            EventBusProvider.getInstance().getEventBus().post(event);
                        }
                        break;
                    }
                    // No break here: a removed call log falls through and posts the same
                    // CallLogFromBrowserEvent as an associated one.
                    case CALL_LOG_REMOVED: {
                    }
                    case CALL_LOG_ASSOCIATED: {
                        CallLogFromBrowserEvent browserEvent = new CallLogFromBrowserEvent();
                        EventBusProvider.getInstance().getEventBus().post(browserEvent);
                        break;
                    }
                    case PIPELINE_INFO_UPDATED:
                        DealService.getInstance().loadDealPipelines();
                        break;
                    // Enabling or disabling a product module triggers a token refresh for the
                    // signed-in email; onMessageReceived already checked that the login response
                    // is non-null.
                    case PRODUCT_MODULE_ENABLED:
                    case PRODUCT_MODULE_DISABLED:
                        String email = AppPreferences.getInstance().getLoginRes().getEmail();
                        UserService.getInstance().refreshToken(email);
                        break;
                    // The three call transfer cases post empty events, so subscribers learn only
                    // which change happened.
                    case CALL_TRANSFER_PARTICIPANT_JOINED: {
                        CallTransferParticipantJoinedEvent participantJoinedEvent =
                                new CallTransferParticipantJoinedEvent();
                        EventBusProvider.getInstance().getEventBus().post(participantJoinedEvent);
                        break;
                    }
                    case CALL_TRANSFER_PARTICIPANT_LEFT: {
                        CallTransferParticipantLeftEvent participantLeftEvent =
                                new CallTransferParticipantLeftEvent();
                        EventBusProvider.getInstance().getEventBus().post(participantLeftEvent);
                        break;
                    }
                    case CALL_TRANSFER_CLIENT_LEFT: {
                        CallTransferClientLeftEvent event = new CallTransferClientLeftEvent();
                        EventBusProvider.getInstance().getEventBus().post(event);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Applies only when incoming calls go VIA_SALESMATE. If no AssignedNumber is stored yet, a
     * blank one is created so the recording flag can still be saved, and the object is written
     * back to AppPreferences.
     */
    private void updateRecordingEnabled(NotificationMessage notificationMessage) {
        if (AppPreferences.getInstance().getIncomingCallAvailability() == AvailabilityOption.VIA_SALESMATE) {
            AssignedNumber assignedNumber = AppPreferences.getInstance().getAssignedNumber();
            if (assignedNumber == null) {
                assignedNumber = new AssignedNumber();
            }
            assignedNumber.setRecordingEnabled(notificationMessage.isRecordingEnabled());
            AppPreferences.getInstance().setAssignedNumber(assignedNumber);
        }
    }

    /**
     * Passes only the result field of the disconnect message on to event bus subscribers.
     */
    private void postTwilioCallResult(NotificationMessage notificationMessage) {
        TwilioCallEvent twilioCallEvent = new TwilioCallEvent();
        twilioCallEvent.setResult(notificationMessage.getResult());
        EventBusProvider.getInstance().getEventBus().post(twilioCallEvent);
    }

    /**
     * Reloads the editable field definitions after the server reports a field meta change.
     */
    private void refreshFieldMeta() {
        UserService.getInstance().loadEditableFields();
    }


    /**
     * Fetches the assigned phone numbers again after a number configuration change.
     */
    private void refreshNumberConfig() {
        TwilioWebService.getInstance().getAssignedNumbers();
    }

    private void postUnreadCount(int count) {
        UnreadNotificationCountResEvent event = new UnreadNotificationCountResEvent();
        event.setUnreadCount(count);
        EventBusProvider.getInstance().getEventBus().post(event);
    }

    private void postNotificationReceived(Notification notification) {
        NotificationReceivedEvent event = new NotificationReceivedEvent();
        event.setNotification(notification);
        EventBusProvider.getInstance().getEventBus().post(event);
    }


    /**
     * Builds and posts a tray notification whose title is the app name and whose text is the
     * pushed title rendered from HTML, used for both the short text and the expanded big text.
     * Tapping it opens MainActivity with the parsed notification attached.
     */
    private void showNotification(Context context, String title, Notification notification) {


        // The channel is created before every post because on Android O and later a notification
        // on a missing channel is not shown; creating an existing channel again keeps its
        // importance.
        createNotificationChannel2("SM-NOTIFICATION");

        Bitmap icon = loadNotificationIcon(context, notification);

        // Must match the id passed to createNotificationChannel2 above.
        final String CHANNEL_ID = "SM-NOTIFICATION";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setLargeIcon(icon)
                .setContentTitle((CharSequence) getString(R.string.app_name))
                .setContentText(Html.fromHtml(title))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(title)))
                .setPriority(0)
                .setColor(ContextCompat.getColor(context, R.color.primary))
                .setAutoCancel(true);
        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.setAction(this.notificationAction);
        notificationIntent.putExtra(this.extraNotification, notification);
        // Intent extras aren't compared when matching PendingIntents, so a repeated request code
        // reuses the older intent and its extras. The notification id doubles as the request code,
        // which makes a repeat very unlikely.
        int notificationId = random.nextInt();
        // PendingIntent.FLAG_IMMUTABLE exists from API 23; older versions pass no flags.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        PendingIntent intent = PendingIntent.getActivity(context, notificationId, notificationIntent, flags);
        builder.setContentIntent(intent);
        NotificationManager managerCompat = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        // Posting under a fresh random id keeps earlier notifications in the tray instead of
        // replacing them.
        managerCompat.notify(notificationId, builder.build());
    }


    @Override
    public void onMessageSent(String mgs) {
        super.onMessageSent(mgs);
    }

    /**
     * Channels exist only from Android O. Below that nothing is created, and the builder's channel
     * id is ignored.
     */
    private void createNotificationChannel2(String id) {
        // Create the NotificationChannel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Salesmate Notification";
            String description = "This will notify all salesmate notification";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(id, name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Picks the large icon. A USERMENTION uses the module icon for description notes and the note
     * icon for notes. With no type, notes get the note icon, Email messages are matched by method
     * and conversation type, and others by comparing moduleId with the stored Contact, Company,
     * Task and Deal ids; moduleId "0" maps to the add-user icon. Example: no type, module Email,
     * method Conversations, conversationType Send gives the email-sent icon. Anything unmatched,
     * including other non-null types, falls back to the launcher icon.
     */
    private Bitmap loadNotificationIcon(Context context, Notification notification) {
        // The four modules are looked up by name from preferences on each call, but only the
        // no-type branch uses them.
        Module contact = AppPreferences.getInstance().getModuleByName("Contact");
        Module company = AppPreferences.getInstance().getModuleByName("Company");
        Module task = AppPreferences.getInstance().getModuleByName("Task");
        Module deal = AppPreferences.getInstance().getModuleByName("Deal");

        NotificationMessage message = notification.getNotificationMessage();
        NotificationType notificationType = message.getNotificationType();

        if (notificationType != null) {
            switch (notificationType) {
                case USERMENTION: {
                    Module module = AppPreferences.getInstance().getModuleById(message.getModuleId());
                    if (message.getNoteType().equalsIgnoreCase("description")) {
                        return ViewUtils.getBitmap(context, getNotificationIconRes(module, message));
                    } else if (message.getNoteType().equalsIgnoreCase("note")) {
                        return ViewUtils.getBitmap(context, R.drawable.ic_notification_note);
                    }
                    break;
                }
            }
        } else {
            if (message.isNote()) {
                return ViewUtils.getBitmap(context, R.drawable.ic_notification_note);
            } else if (message.getModuleName().equals("Email")) {
                if (message.getMethod().equalsIgnoreCase("Conversations")) {
                    if (message.getConversationType().equalsIgnoreCase("Send")) {
                        return ViewUtils.getBitmap(context, R.drawable.ic_notification_email_sent);
                    } else {
                        return ViewUtils.getBitmap(context, R.drawable.ic_notification_email_receive);
                    }
                } else if (message.getMethod().equalsIgnoreCase("EmailFailureNotification")) {
                    return ViewUtils.getBitmap(context, R.drawable.ic_notification_email_fail);
                } else if (message.getMethod().equalsIgnoreCase("Receive")) {
                    return ViewUtils.getBitmap(context, R.drawable.ic_notification_email_receive);
                } else if (message.getMethod().equalsIgnoreCase("EmailOpened")) {
                    return ViewUtils.getBitmap(context, R.drawable.ic_notification_email_open);
                } else if (message.getMethod().equalsIgnoreCase("LinkClicked")) {
                    return ViewUtils.getBitmap(context, R.drawable.ic_notification_cursor_click);
                }
            } else {
                String moduleId = message.getModuleId();
                if (moduleId.equals(contact.getId())) {
                    return ViewUtils.getBitmap(context, R.drawable.ic_notification_contact);
                } else if (moduleId.equals(company.getId())) {
                    return ViewUtils.getBitmap(context, R.drawable.ic_notification_company);
                } else if (moduleId.equals(task.getId())) {
                    // Task notifications take their icon from the message's activity icon value
                    // through IconisedValue rather than from a fixed drawable.
                    return ViewUtils.getBitmap(context, IconisedValue.getIcon(message.getActivityIcon()));
                } else if (moduleId.equals(deal.getId())) {
                    return ViewUtils.getBitmap(context, R.drawable.ic_notification_deal);
                } else if (moduleId.equals("0")) {
                    return ViewUtils.getBitmap(context, R.drawable.ic_notification_add_user);
                }
            }
        }
        return ViewUtils.getBitmap(context, R.mipmap.ic_launcher);
    }

    /**
     * Same module-to-icon mapping as the no-type branch, but keyed on the given module, compared
     * ignoring case, and checking Deal before Task. Returns 0 when the module matches none of the
     * four.
     */
    private int getNotificationIconRes(Module module, NotificationMessage message) {
        Module contact = AppPreferences.getInstance().getModuleByName("Contact");
        Module company = AppPreferences.getInstance().getModuleByName("Company");
        Module task = AppPreferences.getInstance().getModuleByName("Task");
        Module deal = AppPreferences.getInstance().getModuleByName("Deal");
        String id = module.getId();
        if (id.equalsIgnoreCase(contact.getId())) {
            return R.drawable.ic_notification_contact;
        } else if (id.equalsIgnoreCase(company.getId())) {
            return R.drawable.ic_notification_company;
        } else if (id.equalsIgnoreCase(deal.getId())) {
            return R.drawable.ic_notification_deal;
        } else if (id.equalsIgnoreCase(task.getId())) {
            return IconisedValue.getIcon(message.getActivityIcon());
        }
        return 0;
    }
}
