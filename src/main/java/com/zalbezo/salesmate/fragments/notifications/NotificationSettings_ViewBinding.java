/*
 * Connects NotificationSettings to its layout: the constructor looks up each of the twenty-two
 * views by id in the given root and stores it in the matching fragment field. unbind() drops the
 * target and then clears every field, so the fragment holds no view references afterwards. Each
 * instance can be unbound once; a second call throws.
 */
package com.zalbezo.salesmate.fragments.notifications;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.SettingsItemView;

public class NotificationSettings_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null means the bindings are already gone.
     */
    private NotificationSettings target;

    /**
     * Every lookup is required. If a view is missing from source or has the wrong type,
     * findRequiredViewAsType throws, and the quoted field name is used in that error. The
     * fragment's listeners and handlers assume all these fields are non-null once this returns.
     */
    public NotificationSettings_ViewBinding(NotificationSettings target, View source) {
        this.target = target;

        target.sivAssignContact = Utils.findRequiredViewAsType(source, R.id.f_settings_siv_assign_contact, "field 'sivAssignContact'", SettingsItemView.class);
        target.sivAssignCompany = Utils.findRequiredViewAsType(source, R.id.f_settings_siv_assign_company, "field 'sivAssignCompany'", SettingsItemView.class);
        target.sivAssignActivity = Utils.findRequiredViewAsType(source, R.id.f_settings_siv_assign_activity, "field 'sivAssignActivity'", SettingsItemView.class);
        target.sivAssignDeals = Utils.findRequiredViewAsType(source, R.id.f_settings_siv_assign_deals, "field 'sivAssignDeals'", SettingsItemView.class);
        target.sivAddNote = Utils.findRequiredViewAsType(source, R.id.f_settings_siv_add_note, "field 'sivAddNote'", SettingsItemView.class);
        target.sivSendEmail = Utils.findRequiredViewAsType(source, R.id.f_settings_siv_send_email, "field 'sivSendEmail'", SettingsItemView.class);
        target.sivMissedCall = Utils.findRequiredViewAsType(source, R.id.f_settings_siv_missed_call, "field 'sivMissedCall'", SettingsItemView.class);
        target.sivReceiveEmail = Utils.findRequiredViewAsType(source, R.id.f_settings_siv_receive_email, "field 'sivReceiveEmail'", SettingsItemView.class);
        target.sivTrackEmail = Utils.findRequiredViewAsType(source, R.id.f_settings_siv_track_email, "field 'sivTrackEmail'", SettingsItemView.class);
        target.sivMentions = Utils.findRequiredViewAsType(source, R.id.f_settings_siv_mentions, "field 'sivMentions'", SettingsItemView.class);
        target.sivReceivedText = Utils.findRequiredViewAsType(source, R.id.f_settings_siv_received_text, "field 'sivReceivedText'", SettingsItemView.class);
        target.sivChatConversationAssignedToMe = Utils.findRequiredViewAsType(source, R.id.f_settings_siv_chat_conversation_assigned_to_me, "field 'sivChatConversationAssignedToMe'", SettingsItemView.class);
        target.sivChatConversationAssignedToTeam = Utils.findRequiredViewAsType(source, R.id.f_settings_siv_chat_conversation_assigned_to_team, "field 'sivChatConversationAssignedToTeam'", SettingsItemView.class);
        target.sivChatConversationAnyMentions = Utils.findRequiredViewAsType(source, R.id.f_settings_siv_chat_conversation_any_mentions, "field 'sivChatConversationAnyMentions'", SettingsItemView.class);
        target.sivChatEveryActivityInMyAssignedConversation = Utils.findRequiredViewAsType(source, R.id.f_settings_siv_chat_every_activity_in_my_assigned_conversation, "field 'sivChatEveryActivityInMyAssignedConversation'", SettingsItemView.class);
        target.sivChatEveryActivityInUnassignedConversation = Utils.findRequiredViewAsType(source, R.id.f_settings_siv_chat_every_activity_in_unassigned_conversation, "field 'sivChatEveryActivityInUnassignedConversation'", SettingsItemView.class);
        target.sivChatNewConversationStarted = Utils.findRequiredViewAsType(source, R.id.f_settings_siv_chat_new_conversation_started, "field 'sivChatNewConversationStarted'", SettingsItemView.class);
        // The header, the two pages and the two tab labels are bound with their own types
        // (LinearLayout, AppTextView), not as SettingsItemView.
        target.llHeader = Utils.findRequiredViewAsType(source, R.id.f_settings_ll_header, "field 'llHeader'", LinearLayout.class);
        target.llGeneral = Utils.findRequiredViewAsType(source, R.id.f_settings_ll_general, "field 'llGeneral'", LinearLayout.class);
        target.llChat = Utils.findRequiredViewAsType(source, R.id.f_settings_ll_chat, "field 'llChat'", LinearLayout.class);
        target.tvGeneral = Utils.findRequiredViewAsType(source, R.id.f_settings_tv_general, "field 'tvGeneral'", AppTextView.class);
        target.tvChat = Utils.findRequiredViewAsType(source, R.id.f_settings_tv_chat, "field 'tvChat'", AppTextView.class);
    }

    @Override
    public void unbind() {
        NotificationSettings target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is cleared, so fragment code that runs after unbind
        // would find null views.
        target.sivAssignContact = null;
        target.sivAssignCompany = null;
        target.sivAssignActivity = null;
        target.sivAssignDeals = null;
        target.sivAddNote = null;
        target.sivSendEmail = null;
        target.sivMissedCall = null;
        target.sivReceiveEmail = null;
        target.sivTrackEmail = null;
        target.sivMentions = null;
        target.sivReceivedText = null;
        target.sivChatConversationAssignedToMe = null;
        target.sivChatConversationAssignedToTeam = null;
        target.sivChatConversationAnyMentions = null;
        target.sivChatEveryActivityInMyAssignedConversation = null;
        target.sivChatEveryActivityInUnassignedConversation = null;
        target.sivChatNewConversationStarted = null;
        target.llHeader = null;
        target.llGeneral = null;
        target.llChat = null;
        target.tvGeneral = null;
        target.tvChat = null;
    }
}
