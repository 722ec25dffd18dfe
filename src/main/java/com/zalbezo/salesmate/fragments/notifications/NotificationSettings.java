/*
 * Shows and edits the current user's notification preferences as on/off rows, split into a general
 * page and a chat page. restoreArguments sets row titles and then fetches the stored values, and
 * the fetch reply fills the switches. loadData attaches one shared click listener to every row. A
 * tap flips the row's switch at once, remembers the row in clickedItem and sends only that key and
 * its new state. If the device is offline or the server reports an error, the same clickedItem is
 * flipped back, so clickedItem must be set before updatePreference runs and before its reply
 * arrives.
 */
package com.zalbezo.salesmate.fragments.notifications;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.analytics.AnalyticsEvent;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.SettingsItemView;
import com.zalbezo.salesmate.webservices.api.NotificationService;
import com.zalbezo.salesmate.webservices.events.NotificationPreferenceResEvent;
import com.zalbezo.salesmate.webservices.events.UpdateNotificationPreferenceResEvent;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.NotificationPreference;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.drawable.ToolbarUtils;
import com.garlevia.uicomponents.views.ContentLoadErrorView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Ties the screen to the f_notification_settings layout; every field bound below is looked up by
 * id in that layout, so each id must exist there.
 */
@ScreenConfig(layout = R.layout.f_notification_settings, keepAlive = true)
public class NotificationSettings extends ErrorHandlingFragment {
    /**
     * The first eleven rows are general preferences; the six declared from
     * sivChatConversationAssignedToMe on are chat preferences. Every row has exactly one matching
     * case in the click listener's switch and one listener call in loadData.
     */
    @BindView(R.id.f_settings_siv_assign_contact)
    SettingsItemView sivAssignContact;
    @BindView(R.id.f_settings_siv_assign_company)
    SettingsItemView sivAssignCompany;
    @BindView(R.id.f_settings_siv_assign_activity)
    SettingsItemView sivAssignActivity;
    @BindView(R.id.f_settings_siv_assign_deals)
    SettingsItemView sivAssignDeals;
    @BindView(R.id.f_settings_siv_add_note)
    SettingsItemView sivAddNote;
    @BindView(R.id.f_settings_siv_send_email)
    SettingsItemView sivSendEmail;
    @BindView(R.id.f_settings_siv_missed_call)
    SettingsItemView sivMissedCall;
    @BindView(R.id.f_settings_siv_receive_email)
    SettingsItemView sivReceiveEmail;
    @BindView(R.id.f_settings_siv_track_email)
    SettingsItemView sivTrackEmail;
    @BindView(R.id.f_settings_siv_mentions)
    SettingsItemView sivMentions;
    @BindView(R.id.f_settings_siv_received_text)
    SettingsItemView sivReceivedText;

    @BindView(R.id.f_settings_siv_chat_conversation_assigned_to_me)
    SettingsItemView sivChatConversationAssignedToMe;
    @BindView(R.id.f_settings_siv_chat_conversation_assigned_to_team)
    SettingsItemView sivChatConversationAssignedToTeam;
    @BindView(R.id.f_settings_siv_chat_conversation_any_mentions)
    SettingsItemView sivChatConversationAnyMentions;
    @BindView(R.id.f_settings_siv_chat_every_activity_in_my_assigned_conversation)
    SettingsItemView sivChatEveryActivityInMyAssignedConversation;
    @BindView(R.id.f_settings_siv_chat_every_activity_in_unassigned_conversation)
    SettingsItemView sivChatEveryActivityInUnassignedConversation;
    @BindView(R.id.f_settings_siv_chat_new_conversation_started)
    SettingsItemView sivChatNewConversationStarted;
    /**
     * llHeader holds the two tab labels tvGeneral and tvChat; llGeneral and llChat are the two
     * pages they switch between.
     */
    @BindView(R.id.f_settings_ll_header)
    LinearLayout llHeader;
    @BindView(R.id.f_settings_ll_general)
    LinearLayout llGeneral;
    @BindView(R.id.f_settings_ll_chat)
    LinearLayout llChat;
    @BindView(R.id.f_settings_tv_general)
    AppTextView tvGeneral;
    @BindView(R.id.f_settings_tv_chat)
    AppTextView tvChat;
    /**
     * Row most recently tapped; null until the first tap. The click listener, buildPreferenceBody,
     * updatePreference and the update reply handler all act on this one row, and each new tap
     * overwrites it.
     */
    SettingsItemView clickedItem;
    /**
     * Shared by all seventeen rows, so the row is identified from the view id rather than from
     * separate listeners.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            clickedItem = (SettingsItemView) view;
            // The switch is flipped before the request is built, so buildPreferenceBody reads the
            // new state: an unchecked row becomes checked and true is sent. The offline branch and
            // the error reply flip it back.
            clickedItem.getSwitch().toggle();
            // The analytics event is recorded on every tap, before the network check, so it also
            // counts taps that are undone offline.
            registerFragment(NotificationSettings.this, AnalyticsEvent.NOTIFICATION_PREFERENCE_CHANGE);
            String preferenceName = "";
            // Maps the tapped row to the key the server expects. Some keys differ from the row
            // names, for example the send-email row sends emailConversations and the mentions row
            // sends userMention.
            switch (view.getId()) {
                case R.id.f_settings_siv_assign_contact:
                    preferenceName = "assignContact";
                    break;
                case R.id.f_settings_siv_assign_company:
                    preferenceName = "assignCompany";
                    break;
                case R.id.f_settings_siv_assign_activity:
                    preferenceName = "assignActivity";
                    break;
                case R.id.f_settings_siv_assign_deals:
                    preferenceName = "assignDeal";
                    break;
                case R.id.f_settings_siv_add_note:
                    preferenceName = "addNote";
                    break;
                case R.id.f_settings_siv_send_email:
                    preferenceName = "emailConversations";
                    break;
                case R.id.f_settings_siv_missed_call:
                    preferenceName = "missedCall";
                    break;
                case R.id.f_settings_siv_receive_email:
                    preferenceName = "receiveEmail";
                    break;
                case R.id.f_settings_siv_track_email:
                    preferenceName = "trackEmail";
                    break;
                case R.id.f_settings_siv_mentions:
                    preferenceName = "userMention";
                    break;
                case R.id.f_settings_siv_received_text:
                    preferenceName = "receiveTextMessage";
                    break;
                case R.id.f_settings_siv_chat_conversation_assigned_to_me:
                    preferenceName = "chatConversationAssignedToMe";
                    break;
                case R.id.f_settings_siv_chat_conversation_assigned_to_team:
                    preferenceName = "chatConversationAssignedToTeam";
                    break;
                case R.id.f_settings_siv_chat_conversation_any_mentions:
                    preferenceName = "chatConversationMentions";
                    break;
                case R.id.f_settings_siv_chat_every_activity_in_my_assigned_conversation:
                    preferenceName = "forEveryActivityInMyAssignedConversation";
                    break;
                case R.id.f_settings_siv_chat_every_activity_in_unassigned_conversation:
                    preferenceName = "forEveryActivityInUnassignedConversation";
                    break;
                case R.id.f_settings_siv_chat_new_conversation_started:
                    preferenceName = "newChatConversationStarted";
                    break;
            }
            updatePreference(preferenceName);
        }
    };

    /**
     * Returns a new fragment with an empty argument bundle; restoreArguments never reads the
     * bundle, so no arguments are needed.
     */
    public static NotificationSettings showTextTab() {
        NotificationSettings frag = new NotificationSettings();
        Bundle args = new Bundle();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
    }

    /**
     * Only wires listeners here; titles and the preference fetch are handled in restoreArguments.
     */
    @Override
    public void loadData() {
        sivAssignContact.setOnClickListener(itemClickListener);
        sivAssignCompany.setOnClickListener(itemClickListener);
        sivAssignActivity.setOnClickListener(itemClickListener);
        sivAssignDeals.setOnClickListener(itemClickListener);
        sivAddNote.setOnClickListener(itemClickListener);
        sivSendEmail.setOnClickListener(itemClickListener);
        sivMissedCall.setOnClickListener(itemClickListener);
        sivReceiveEmail.setOnClickListener(itemClickListener);
        sivTrackEmail.setOnClickListener(itemClickListener);
        sivMentions.setOnClickListener(itemClickListener);
        sivReceivedText.setOnClickListener(itemClickListener);
        sivChatConversationAssignedToMe.setOnClickListener(itemClickListener);
        sivChatConversationAssignedToTeam.setOnClickListener(itemClickListener);
        sivChatConversationAnyMentions.setOnClickListener(itemClickListener);
        sivChatEveryActivityInMyAssignedConversation.setOnClickListener(itemClickListener);
        sivChatEveryActivityInUnassignedConversation.setOnClickListener(itemClickListener);
        sivChatNewConversationStarted.setOnClickListener(itemClickListener);

        tvGeneral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the tab that is already selected does nothing. Otherwise this tab
                // becomes selected at full alpha and the other drops to 0.5, and only this tab's
                // page stays visible.
                if (!tvGeneral.isSelected()) {
                    tvGeneral.setSelected(true);
                    tvChat.setSelected(false);
                    tvGeneral.setAlpha(1f);
                    tvChat.setAlpha(0.5f);
                    llGeneral.setVisibility(View.VISIBLE);
                    llChat.setVisibility(View.GONE);
                }
            }
        });

        tvChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the general tab handler: it shows llChat and hides llGeneral.
                if (!tvChat.isSelected()) {
                    tvGeneral.setSelected(false);
                    tvChat.setSelected(true);
                    tvChat.setAlpha(1f);
                    tvGeneral.setAlpha(0.5f);
                    llChat.setVisibility(View.VISIBLE);
                    llGeneral.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Ignores the bundle. It titles every row, makes every switch visible, reveals the tab header
     * for chat users and then starts the preference fetch.
     */
    @Override
    public void restoreArguments(Bundle bundle) {
        // Module lookups are by fixed name; each result's singular name is used below without a
        // null check.
        Module contactModule = AppPreferences.getInstance().getModuleByName("Contact");
        Module companyModule = AppPreferences.getInstance().getModuleByName("Company");
        Module taskModule = AppPreferences.getInstance().getModuleByName("Task");
        Module dealModule = AppPreferences.getInstance().getModuleByName("Deal");
        // The four assign rows share one format string, filled with each module's singular name.
        sivAssignContact.setTitle(getString(R.string.f_notification_settings_assign_module_title, contactModule.getSingularName()));
        sivAssignContact.setSwitchVisible(true);
        sivAssignCompany.setTitle(getString(R.string.f_notification_settings_assign_module_title, companyModule.getSingularName()));
        sivAssignCompany.setSwitchVisible(true);
        sivAssignActivity.setTitle(getString(R.string.f_notification_settings_assign_module_title, taskModule.getSingularName()));
        sivAssignActivity.setSwitchVisible(true);
        sivAssignDeals.setTitle(getString(R.string.f_notification_settings_assign_module_title, dealModule.getSingularName()));
        sivAssignDeals.setSwitchVisible(true);
        sivAddNote.setTitle(getString(R.string.f_notification_settings_add_note_title));
        sivAddNote.setSwitchVisible(true);
        sivSendEmail.setTitle(getString(R.string.f_notification_settings_sent_email_title));
        sivSendEmail.setSwitchVisible(true);
        sivMissedCall.setTitle(getString(R.string.f_notification_settings_missed_call_title));
        sivMissedCall.setSwitchVisible(true);
        sivReceiveEmail.setTitle(getString(R.string.f_notification_settings_email_received_title));
        sivReceiveEmail.setSwitchVisible(true);
        sivTrackEmail.setTitle(getString(R.string.f_notification_settings_email_track_title));
        sivTrackEmail.setSwitchVisible(true);
        sivMentions.setTitle(getString(R.string.f_notification_settings_user_mentions));
        sivMentions.setSwitchVisible(true);
        sivReceivedText.setTitle(getString(R.string.f_notification_settings_text_received));
        sivReceivedText.setSwitchVisible(true);

        // Chat rows also get a description line under the title; the general rows set only a
        // title.
        sivChatConversationAssignedToMe.setTitle(getString(R.string.f_notification_settings_chat_conversation_assigned_to_me_title));
        sivChatConversationAssignedToMe.setDesc(getString(R.string.f_notification_settings_chat_conversation_assigned_to_me_desc));
        sivChatConversationAssignedToMe.setSwitchVisible(true);
        sivChatConversationAssignedToTeam.setTitle(getString(R.string.f_notification_settings_chat_conversation_assigned_to_team_title));
        sivChatConversationAssignedToTeam.setDesc(getString(R.string.f_notification_settings_chat_conversation_assigned_to_team_desc));
        sivChatConversationAssignedToTeam.setSwitchVisible(true);
        sivChatConversationAnyMentions.setTitle(getString(R.string.f_notification_settings_chat_conversation_any_mentions_title));
        sivChatConversationAnyMentions.setDesc(getString(R.string.f_notification_settings_chat_conversation_any_mentions_desc));
        sivChatConversationAnyMentions.setSwitchVisible(true);
        sivChatEveryActivityInMyAssignedConversation.setTitle(getString(R.string.f_notification_settings_chat_every_activity_in_my_assigned_conversation_title));
        sivChatEveryActivityInMyAssignedConversation.setDesc(getString(R.string.f_notification_settings_chat_every_activity_in_my_assigned_conversation_desc));
        sivChatEveryActivityInMyAssignedConversation.setSwitchVisible(true);
        sivChatEveryActivityInUnassignedConversation.setTitle(getString(R.string.f_notification_settings_chat_every_activity_in_unassigned_conversation_title));
        sivChatEveryActivityInUnassignedConversation.setDesc(getString(R.string.f_notification_settings_chat_every_activity_in_unassigned_conversation_desc));
        sivChatEveryActivityInUnassignedConversation.setSwitchVisible(true);
        sivChatNewConversationStarted.setTitle(getString(R.string.f_notification_settings_chat_new_conversation_started_title));
        sivChatNewConversationStarted.setDesc(getString(R.string.f_notification_settings_chat_new_conversation_started_desc));
        sivChatNewConversationStarted.setSwitchVisible(true);

        String userId = AppPreferences.getInstance().getUserId();
        ActiveUser activeUser = AppPreferences.getInstance().getActiveUserById(userId);

        // The header is only ever made visible here. If there is no active user or chat is
        // disabled, the header keeps its visibility from the layout.
        if(activeUser != null && activeUser.isChatModuleEnabled()) {
            llHeader.setVisibility(View.VISIBLE);
        }

        // Starts the fetch of stored preferences; switches show their default state until the
        // reply is applied.
        hideAttachmentPanel();
    }

    @Override
    public void onToolbarReady(Toolbar toolbar) {
        // The base setup runs first, then the title, icon tint and back handler are applied on
        // top.
        super.onToolbarReady(toolbar);
        toolbar.setTitle(R.string.f_notification_settings_title);
        ToolbarUtils.tintNavigationIcon(R.color.white, toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation taps go through the activity's back handling rather than closing this
                // fragment directly.
                getMainActivity().onBackPressed();
            }
        });
    }

    // Request body: a one-element array holding the toggled preference and its new state.
    private JsonArray buildPreferenceBody(String preferenceName) {
        JsonArray jsonArray = new JsonArray();
        JsonObject jsonObject = new JsonObject();
        // "mobile" holds the state after the listener's toggle. For example, tapping an unchecked
        // add-note row sends [{"mobile":true,"preferenceName":"addNote"}].
        jsonObject.addProperty("mobile", clickedItem.getSwitch().isChecked());
        jsonObject.addProperty("preferenceName", preferenceName);
        jsonArray.add(jsonObject);
        return jsonArray;
    }

    /**
     * Sends one preference change for the current user. With no network, no request is sent, the
     * row is flipped back and the offline error is shown.
     */
    private void updatePreference(String preferenceName) {
        if (isNetworkConnected()) {
            // Progress is hidden again in onEvent(UpdateNotificationPreferenceResEvent), on both
            // success and error.
            showProgress();
            String userId = AppPreferences.getInstance().getUserId();
            JsonArray body = buildPreferenceBody(preferenceName);
            // The request is handed to addSubscription. Its outcome is handled by
            // onEvent(UpdateNotificationPreferenceResEvent), which relies on clickedItem still
            // pointing at this row.
            addSubscription(NotificationService.getInstance().updatePreferences(userId, body));
        } else {
            clickedItem.getSwitch().toggle();
            showInternetNotAvailableError();
        }
    }

    /**
     * Fetches the stored preferences for the current user. It is called from restoreArguments and
     * from the retry action of a failed fetch.
     */
    private void hideAttachmentPanel() {
        if (isNetworkConnected()) {
            // Paired with hideProgress in onEvent(NotificationPreferenceResEvent).
            showProgress();
            String userId = AppPreferences.getInstance().getUserId();
            addSubscription(NotificationService.getInstance().fetchPreferences(userId));
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * Runs on the main thread so it can change views. On error it flips clickedItem back so the
     * switch again matches the stored value. On success the optimistic state already shown is
     * kept.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateNotificationPreferenceResEvent event) {
        hideProgress();
        if (event.isError()) {
            clickedItem.getSwitch().toggle();
            showRestEvent(event);
        }
    }

    /**
     * Runs on the main thread and applies the fetched preferences. On error it shows the error
     * with a retry that repeats the fetch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotificationPreferenceResEvent event) {
        hideProgress();
        if (event.isError()) {
            showRestEventError(event, new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    hideAttachmentPanel();
                }
            });
        } else {
            // Switches are set directly on the switch widgets, while the click listener sits on
            // the row views, so filling them here does not send any updates.
            NotificationPreference pref = event.getRes().getNotificationPreference();
            sivAssignContact.getSwitch().setChecked(pref.isAssignContact());
            sivAssignCompany.getSwitch().setChecked(pref.isAssignCompany());
            sivAssignActivity.getSwitch().setChecked(pref.isAssignActivity());
            sivAssignDeals.getSwitch().setChecked(pref.isAssignDeal());
            sivAddNote.getSwitch().setChecked(pref.isAddNote());
            sivSendEmail.getSwitch().setChecked(pref.isSendEmail());
            sivReceiveEmail.getSwitch().setChecked(pref.isReceiveEmail());
            sivTrackEmail.getSwitch().setChecked(pref.isTrackEmail());
            sivMentions.getSwitch().setChecked(pref.isUserMention());

            sivChatConversationAssignedToMe.getSwitch().setChecked(pref.isChatConversationAssignedToMe());
            sivChatConversationAssignedToTeam.getSwitch().setChecked(pref.isChatConversationAssignedToTeam());
            sivChatConversationAnyMentions.getSwitch().setChecked(pref.isChatConversationMentions());
            sivChatEveryActivityInMyAssignedConversation.getSwitch().setChecked(pref.isForEveryActivityInMyAssignedConversation());
            sivChatEveryActivityInUnassignedConversation.getSwitch().setChecked(pref.isForEveryActivityInUnassignedConversation());
            sivChatNewConversationStarted.getSwitch().setChecked(pref.isNewChatConversationStarted());

            // Received-text and missed-call values are nullable Booleans; null hides the row
            // instead of showing it unchecked.
            Boolean isReceivedText = pref.isReceiveTextMessage();
            if (isReceivedText != null) {
                sivReceivedText.setVisibility(View.VISIBLE);
                sivReceivedText.getSwitch().setChecked(isReceivedText);
            } else {
                sivReceivedText.setVisibility(View.GONE);
            }
            // The missed-call row needs both a non-null value and isTwilioEnabled2(). For example,
            // a value of false with the flag on shows an unchecked row, and any value with the
            // flag off hides it.
            Boolean isMissedCall = pref.isMissedCall();
            if (isMissedCall != null) {
                if (AppPreferences.getInstance().isTwilioEnabled2()) {
                    sivMissedCall.setVisibility(View.VISIBLE);
                    sivMissedCall.getSwitch().setChecked(isMissedCall);
                } else {
                    sivMissedCall.setVisibility(View.GONE);
                }
            } else {
                sivMissedCall.setVisibility(View.GONE);
            }
        }
    }
}
