/*
 * Renders notification rows in a RecyclerView list. isForViewType decides which notifications this
 * delegate takes, and convert hands each one to bindNotification. That method turns the
 * notification type and message fields into an icon, a heading, an object line, a description, a
 * sender line, a relative time and a read or unread text weight. ViewHolder binds its views with
 * ButterKnife and passes delete taps and row taps to the click listener, along with the row's
 * current adapter position. The contact, company, task and deal modules are fetched from
 * AppPreferences once, in the constructor, and getIconResource uses them to choose an icon for
 * description mentions.
 */
package com.zalbezo.salesmate.adapter.notifications.delegates;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.notifications.NotificationAdapter.NotificationClickListener;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.reyclerview.AdapterItemProvider;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.AssociateContactActivity;
import com.zalbezo.salesmate.webservices.models.AssociatedCompanyActivity;
import com.zalbezo.salesmate.webservices.models.IconisedValue;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.Notification;
import com.zalbezo.salesmate.webservices.models.NotificationMessage;
import com.zalbezo.salesmate.webservices.models.NotificationType;

public class NotificationDelegate extends AdapterItemProvider<Notification> {

    /**
     * May be null; both click handlers in ViewHolder check it and ignore the tap when it is
     * absent.
     */
    private NotificationClickListener listener;
    /**
     * Used only to resolve the red colour that failed-send rows give their heading.
     */
    private Context context;
    /**
     * Looked up by name once, when the delegate is built, and reused on every bind;
     * getIconResource compares a message's module id against the ids of these four.
     */
    private Module contactModule, companyModule, taskModule, dealModule;

    public NotificationDelegate(RecyclerView.Adapter<?> adapter, Context context, NotificationClickListener listener) {
        super(adapter);
        this.context = context;
        this.listener = listener;
        // Each of the four lookups runs once per delegate instance, not once per row, so binding a
        // row does no name lookup for these modules.
        contactModule = AppPreferences.getInstance().getModuleByName("Contact");
        companyModule = AppPreferences.getInstance().getModuleByName("Company");
        taskModule = AppPreferences.getInstance().getModuleByName("Task");
        dealModule = AppPreferences.getInstance().getModuleByName("Deal");
    }

    @Override
    public int getLayoutId() {
        // The single row layout shared by every notification type; bindNotification shows or hides
        // its parts instead of inflating different layouts.
        return R.layout.r_notification;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        // Each new holder binds its views and wires its click handlers in its constructor, so a
        // holder is ready as soon as this returns.
        return new ViewHolder(itemView);
    }

    @Override
    public boolean isForViewType(Notification item) {
        // The message is read without a null check, so every notification passed here is expected
        // to carry one.
        NotificationMessage message = item.getNotificationMessage();
        NotificationType notificationType = message.getNotificationType();

        if (notificationType != null) {
            switch (notificationType) {
                case CONTACT_CREATED:
                case COMPANY_UPDATED:
                case CONTACT_UPDATED:
                case COMPANY_CREATED:
                case DEAL_UPDATED:
                case DEAL_CREATED:
                case ACTIVITY_UPDATED:
                case ACTIVITY_CREATED:
                case NOTE_POSTED:
                case USER_INVITED:
                case EMAIL_RECEIVED:
                case EMAIL_OPENED:
                case LINK_CLICKED:
                case EMAIL_FAILURE:
                case USERMENTION:
                case TEAM_INBOX_CONVERSATION_EMAIL_RECEIVED:
                case TEAM_INBOX_CONVERSATION_ASSIGNED:
                case TEAM_INBOX_ADDED:
                case TEAM_INBOX_REMOVED:
                case TEAM_INBOX_CONVERSATION_EMAIL_OPENED:
                case TEAM_INBOX_CONVERSATION_LINK_CLICKED:
                case IMPORT_FINISHED:
                case IMPORT_FINISHED_WITH_ERROR:
                case TASK_EXPORTED:
                case DEAL_EXPORTED:
                case COMPANY_EXPORTED:
                case CONTACT_EXPORTED:
                    return true;
            }
        }
        return false;
    }

    /**
     * The view type number is the ordinal of USERMENTION, so it shifts if the constants of
     * NotificationType are reordered, and the adapter uses it to route rows to this delegate.
     */
    @Override
    public int getViewType() {
        return NotificationType.USERMENTION.ordinal();
    }

    /**
     * Binds the notification the provider returns for this position through getItem, rather than
     * the item argument, before handing both to bindNotification.
     */
    @Override
    public void convert(RecyclerView.ViewHolder holder, Notification item, int position) {
        bindNotification((ViewHolder) holder, getItem(position));
    }


    /**
     * Fills one recycled row. The switch sets the icon and up to four strings (type, title, desc,
     * subtitle); the code after it shows each text view only when its string is non-empty, then
     * sets the time and the read-state weight. Every branch has to set what it needs, because
     * values it leaves alone stay empty and their views are hidden.
     */
    private void bindNotification(ViewHolder holder, Notification notification) {
        NotificationMessage message = notification.getNotificationMessage();

        // title, desc and subtitle begin as empty strings, so any case that doesn't assign them
        // ends with those views hidden. type is always assigned, either in a case or in a
        // fallback.
        String type, title = "", desc = "", subtitle = "";

        // Holders are recycled, so the icon and heading colour are reset first. Without this, a
        // row could keep an earlier row's icon, or the red heading of a failed send, if its own
        // case doesn't set them.
        holder.ivIcon.setImageDrawable(null);
        holder.tvMessageType.setTextColor(holder.defaultTypeColors);

        NotificationType notificationType = message.getNotificationType();
        if (notificationType != null) {
            switch (notificationType) {
                case EMAIL_SYNC_FINISHED:
                    holder.ivIcon.setImageResource(R.drawable.ic_email_sync_completed);
                    desc = message.getObjectName().trim();
                    type = "Email Sync Finished";
                    break;
                case EMAIL_OPENED:
                    holder.ivIcon.setImageResource(R.drawable.ic_notification_email_open);
                    String name = message.getCreatorName();
                    desc = message.getObjectName().trim();
                    message.getModuleObjectName().trim();
                    subtitle = "By " + name;
                    type = "Email Opened";
                    break;
                case EMAIL_FAILURE:
                    holder.ivIcon.setImageResource(R.drawable.ic_notification_email_fail);
                    desc = message.getObjectName().trim();
                    holder.tvMessageType.setTextColor(ContextCompat.getColor(context, R.color.email_delete));
                    type = "Sending Failed";
                    break;
                // Note text longer than 50 characters is cut. A 60-character note keeps its first
                // 50 characters plus "...", so 53 characters are shown; a note of exactly 50
                // characters is left whole.
                case NOTE_POSTED:
                    holder.ivIcon.setImageResource(R.drawable.ic_notification_note);
                    name = message.getCreatorName();
                    desc = message.getNoteText();
                    if (desc.length() > 50)
                        desc = desc.substring(0, 50) + "...";
                    title = message.getObjectName();

                    // The module is looked up by the id on the message, not by its name, so notes
                    // on any module, custom ones included, get a prefix when the id is known.
                    String moduleId = message.getModuleId();
                    Module module = AppPreferences.getInstance().getModuleById(moduleId);
                    subtitle = "By " + name;
                    // The title is the title-cased module name, a colon, and the object name, so a
                    // note on a deal reads like "Deal: <object name>"; an unknown module leaves the object name.
                    if (module != null)
                        title = StringUtils.toTitleCase(module.getModuleName()) + ": " + title;
                    type = "Note Added";
                    break;
                case USER_INVITED:
                    desc = message.getCreatorName();
                    holder.ivIcon.setImageResource(R.drawable.ic_notification_add_user);
                    type = "User Joined the Salesmate";
                    break;
                // The created and updated cases of contacts, companies, activities and deals share
                // one pattern. The heading is the title-cased singular name of the message's
                // module followed by " Assigned", the object name is the description, and "By"
                // plus the creator is the subtitle. Only the icon source differs between them.
                case CONTACT_CREATED:
                case CONTACT_UPDATED:
                    name = message.getCreatorName();
                    desc = message.getObjectName();
                    holder.ivIcon.setImageResource(R.drawable.ic_notification_contact);
                    moduleId = message.getModuleId();
                    // This branch and the three like it use the module without a null check,
                    // unlike the note and mention branches.
                    module = AppPreferences.getInstance().getModuleById(moduleId);
                    type = StringUtils.toTitleCase(module.getSingularName()) + " Assigned";
                    subtitle = "By " + name;
                    break;

                case COMPANY_CREATED:
                case COMPANY_UPDATED:
                    name = message.getCreatorName();
                    desc = message.getObjectName().trim();
                    holder.ivIcon.setImageResource(R.drawable.ic_notification_company);
                    moduleId = message.getModuleId();
                    module = AppPreferences.getInstance().getModuleById(moduleId);
                    type = StringUtils.toTitleCase(module.getSingularName()) + " Assigned";
                    subtitle = "By " + name;
                    break;

                case ACTIVITY_CREATED:
                case ACTIVITY_UPDATED:
                    name = message.getCreatorName();
                    desc = message.getObjectName();
                    // Activities take their icon from the message's activity icon value through
                    // IconisedValue, instead of a fixed drawable.
                    int activityIcon = IconisedValue.getIcon(message.getActivityIcon());
                    holder.ivIcon.setImageResource(activityIcon);
                    moduleId = message.getModuleId();
                    module = AppPreferences.getInstance().getModuleById(moduleId);
                    type = StringUtils.toTitleCase(module.getSingularName()) + " Assigned";
                    subtitle = "By " + name;
                    break;

                case DEAL_UPDATED:
                case DEAL_CREATED:
                    name = message.getCreatorName();
                    desc = message.getObjectName();
                    holder.ivIcon.setImageResource(R.drawable.ic_notification_deal);
                    moduleId = message.getModuleId();
                    module = AppPreferences.getInstance().getModuleById(moduleId);
                    type = StringUtils.toTitleCase(module.getSingularName()) + " Assigned";
                    subtitle = "By " + name;
                    break;

                case EMAIL_RECEIVED:
                    holder.ivIcon.setImageResource(R.drawable.ic_notification_email_receive);
                    name = message.getCreatorName();
                    desc = message.getObjectName().trim();
                    type = "Email Received";
                    subtitle = "From " + name;
                    break;
                // Both link-clicked cases show the link text as the object line and the object
                // name as the description.
                case LINK_CLICKED:
                    holder.ivIcon.setImageResource(R.drawable.ic_notification_cursor_click);
                    name = message.getCreatorName();
                    title = message.getLinkText();
                    desc = message.getObjectName().trim();
                    type = "Link Clicked";
                    subtitle = "By " + name;
                    break;
                // Mentions branch on the note type, compared without regard to case. A "note" gets
                // the note icon, a "description" gets a module-specific icon from getIconResource,
                // and in both the description is the note text and the title gets the module
                // prefix. Any other note type clears type and title, and leaves desc and subtitle
                // empty, so the row shows only its icon and time.
                case USERMENTION:
                    module = AppPreferences.getInstance().getModuleById(message.getModuleId());
                    name = message.getCreatorName();
                    title = message.getObjectName();
                    // A module that the app doesn't know gives no module name before the title.
                    String moduleName = module != null ? module.getSingularName().toLowerCase() : null;
                    // getNoteType is called without a null check, so mention messages are expected
                    // to carry a note type.
                    if (message.getNoteType().equalsIgnoreCase("note")) {
                        holder.ivIcon.setImageResource(R.drawable.ic_notification_note);
                        desc = message.getNoteText();
                        type = "Mentioned";
                        if (moduleName != null)
                            title = StringUtils.toTitleCase(moduleName) + ": " + title;
                        subtitle = "By " + name;
                    } else if (message.getNoteType().equalsIgnoreCase("description")) {
                        // The result can be 0 when the module is unknown or matches none of the
                        // four cached modules.
                        int resource = getIconResource(module, message);
                        holder.ivIcon.setImageResource(resource);
                        desc = message.getNoteText();
                        type = "Mentioned";
                        if (moduleName != null)
                            title = StringUtils.toTitleCase(moduleName) + ": " + title;
                        subtitle = "By " + name;
                    } else {
                        type = "";
                        title = "";
                    }
                    break;
                case TEAM_INBOX_CONVERSATION_EMAIL_RECEIVED:
                    holder.ivIcon.setImageResource(R.drawable.ic_notification_email_receive);
                    name = message.getCreatorName();
                    desc = message.getObjectName().trim();
                    type = "Team Inbox Email Received";
                    subtitle = "From " + name;
                    break;
                case TEAM_INBOX_CONVERSATION_ASSIGNED:
                    holder.ivIcon.setImageResource(R.drawable.ic_notification_team_inbox_conversastion_assigned);
                    name = message.getCreatorName();
                    desc = message.getObjectName().trim();
                    type = "Team Inbox Email Assigned";
                    subtitle = "By " + name;
                    break;
                case TEAM_INBOX_ADDED:
                    holder.ivIcon.setImageResource(R.drawable.ic_notification_team_inbox_added_or_removed);
                    name = message.getCreatorName();
                    desc = message.getObjectName().trim();
                    type = "Team Inbox Added";
                    subtitle = "By " + name;
                    break;
                case TEAM_INBOX_REMOVED:
                    holder.ivIcon.setImageResource(R.drawable.ic_notification_team_inbox_added_or_removed);
                    name = message.getCreatorName();
                    desc = message.getObjectName().trim();
                    type = "Team Inbox Removed";
                    subtitle = "By " + name;
                    break;
                case TEAM_INBOX_CONVERSATION_EMAIL_OPENED:
                    holder.ivIcon.setImageResource(R.drawable.ic_notification_email_open);
                    name = message.getCreatorName();
                    desc = message.getObjectName().trim();
                    message.getModuleObjectName().trim();
                    type = "Email Opened";
                    subtitle = "By " + name;
                    break;
                case TEAM_INBOX_CONVERSATION_LINK_CLICKED:
                    holder.ivIcon.setImageResource(R.drawable.ic_notification_cursor_click);
                    name = message.getCreatorName();
                    title = message.getLinkText();
                    desc = message.getObjectName().trim();
                    type = "Link Clicked";
                    subtitle = "By " + name;
                    break;
                case MISSED_CALL:
                    desc = message.getObjectName();
                    holder.ivIcon.setImageResource(R.drawable.ic_notification_missed_call);
                    type = "Missed Call";
                    break;
                // For a chat reply, a non-empty contact id means the sender is the contact, so the
                // contact name replaces the creator name; a null contact name becomes "" and the
                // subtitle reads "From ". With no contact id, the creator name is kept untrimmed.
                case NEW_REPLY_POSTED_IN_CHAT_CONVERSATION:
                    holder.ivIcon.setImageResource(R.drawable.ic_notification_chat_message);
                    name = message.getCreatorName();
                    String contactId = message.getContactId();
                    if (contactId != null && !contactId.equals("")) {
                        name = message.getContactName();
                        if (name == null)
                            name = "";
                        name = name.trim();
                    }
                    // A null chat message becomes an empty description, and the description view
                    // is then hidden.
                    desc = message.getChatMessage();
                    if (desc == null)
                        desc = "";
                    type = "New Reply";
                    subtitle = "From " + name;
                    desc = desc.trim();
                    break;
                // Same sender and description rules as a new reply; only the heading differs.
                case NEW_CHAT_CONVERSATION_STARTED:
                    holder.ivIcon.setImageResource(R.drawable.ic_notification_chat_message);
                    name = message.getCreatorName();

                    contactId = message.getContactId();
                    if (contactId != null && !contactId.equals("")) {
                        name = message.getContactName();
                        if (name == null)
                            name = "";
                        name = name.trim();
                    }

                    desc = message.getChatMessage();
                    if (desc == null)
                        desc = "";

                    type = "New Message";
                    subtitle = "From " + name;
                    desc = desc.trim();
                    break;
                // The chat conversation cases below fall back to the object name when there is no
                // chat message text. The fallback is trimmed too, so both values have to be
                // non-null for trim to succeed.
                case CHAT_CONVERSATION_MENTIONED_USER:
                    holder.ivIcon.setImageResource(R.drawable.ic_notification_chat_message);
                    name = message.getCreatorName();
                    desc = message.getChatMessage();
                    if (desc == null) {
                        desc = message.getObjectName();
                    }
                    type = "You Mentioned in Conversation";
                    subtitle = "By " + name;
                    desc = desc.trim();
                    break;
                // The team name is spliced into the heading: a team called "Sales" gives "Sales
                // team Mentioned in Conversation".
                case CHAT_CONVERSATION_MENTIONED_TEAM:
                    String teamName = message.getTeamName();
                    holder.ivIcon.setImageResource(R.drawable.ic_notification_chat_message);
                    name = message.getCreatorName();
                    desc = message.getChatMessage();
                    if (desc == null) {
                        desc = message.getObjectName();
                    }
                    type = teamName + " team Mentioned in Conversation";
                    subtitle = "By " + name;
                    desc = desc.trim();
                    break;
                case CHAT_CONVERSATION_REOPEN:
                    holder.ivIcon.setImageResource(R.drawable.ic_notification_chat_message);
                    name = message.getCreatorName();
                    desc = message.getChatMessage();
                    if (desc == null) {
                        desc = message.getObjectName();
                    }
                    type = "Conversation Re-opened";
                    subtitle = "By " + name;
                    desc = desc.trim();
                    break;
                case CHAT_CONVERSATION_ASSIGN_TO_USER:
                    holder.ivIcon.setImageResource(R.drawable.ic_notification_chat_message);
                    name = message.getCreatorName();
                    desc = message.getChatMessage();
                    if (desc == null) {
                        desc = message.getObjectName();
                    }
                    type = "Conversation Assigned to You";
                    subtitle = "By " + name;
                    desc = desc.trim();
                    break;
                // Same splice as the team mention: a team "Sales" gives "Conversation Assigned to
                // Sales team".
                case CHAT_CONVERSATION_ASSIGN_TO_TEAM:
                    holder.ivIcon.setImageResource(R.drawable.ic_notification_chat_message);
                    teamName = message.getTeamName();
                    name = message.getCreatorName();
                    desc = message.getChatMessage();
                    if (desc == null) {
                        desc = message.getObjectName();
                    }
                    type = "Conversation Assigned to " + teamName + " team";
                    subtitle = "By " + name;
                    desc = desc.trim();
                    break;
                case CHAT_CONVERSATION_ASSIGN_PRIORITY:
                    holder.ivIcon.setImageResource(R.drawable.ic_notification_chat_message);
                    name = message.getCreatorName();
                    desc = message.getChatMessage();
                    if (desc == null) {
                        desc = message.getObjectName();
                    }
                    type = "Conversation Marked as a Priority";
                    subtitle = "By " + name;
                    desc = desc.trim();
                    break;
                case CHAT_CONVERSATION_REMOVE_PRIORITY:
                    holder.ivIcon.setImageResource(R.drawable.ic_notification_chat_message);
                    name = message.getCreatorName();
                    desc = message.getChatMessage();
                    if (desc == null) {
                        desc = message.getObjectName();
                    }
                    type = "Conversation Removed as a Priority";
                    subtitle = "By " + name;
                    desc = desc.trim();
                    break;
                case CHAT_CONVERSATION_CLOSE:
                    holder.ivIcon.setImageResource(R.drawable.ic_notification_chat_message);
                    name = message.getCreatorName();
                    desc = message.getChatMessage();
                    if (desc == null) {
                        desc = message.getObjectName();
                    }
                    type = "Conversation Closed";
                    subtitle = "By " + name;
                    desc = desc.trim();
                    break;
                case CHAT_CONVERSATION_SNOOZE:
                    holder.ivIcon.setImageResource(R.drawable.ic_notification_chat_message);
                    name = message.getCreatorName();
                    desc = message.getChatMessage();
                    if (desc == null) {
                        desc = message.getObjectName();
                    }
                    type = "Conversation Snoozed";
                    subtitle = "By " + name;
                    desc = desc.trim();
                    break;
                // Snooze ending sets no subtitle, so the sender line is hidden for this case.
                case CHAT_CONVERSATION_SNOOZE_ENDED:
                    holder.ivIcon.setImageResource(R.drawable.ic_notification_chat_message);
                    desc = message.getChatMessage();
                    if (desc == null) {
                        desc = message.getObjectName();
                    }
                    type = "Conversation Snoozed Ended";
                    desc = desc.trim();
                    break;
                // The two import cases use the same icon and show the object name as the
                // description; only the heading text differs between them.
                case IMPORT_FINISHED:
                    desc = message.getObjectName();
                    holder.ivIcon.setImageResource(R.drawable.ic_notification_import);
                    type = "Import has finished successfully";
                    break;
                case IMPORT_FINISHED_WITH_ERROR:
                    desc = message.getObjectName();
                    holder.ivIcon.setImageResource(R.drawable.ic_notification_import);
                    type = "Import has finished successfully with errors";
                    break;
                // The four export types share one branch. The module's plural name is lower-cased
                // and then title-cased, so the heading follows the same casing as the other
                // module-based headings, for example a plural name "Deals" gives "Deals Export
                // Ready".
                case TASK_EXPORTED:
                case DEAL_EXPORTED:
                case COMPANY_EXPORTED:
                case CONTACT_EXPORTED:
                    moduleId = message.getModuleId();
                    module = AppPreferences.getInstance().getModuleById(moduleId);
                    desc = message.getObjectName();
                    moduleName = module.getPluralName().toLowerCase();
                    holder.ivIcon.setImageResource(R.drawable.ic_notification_export);
                    type = StringUtils.toTitleCase(moduleName) + " Export Ready";
                    break;
                // The sender shown for a received text is picked in order: the associated
                // contact's name, then the associated company's name, and only when both are
                // absent the raw phone number.
                case MESSAGE_RECEIVED:
                    holder.ivIcon.setImageResource(R.drawable.ic_text_msg_received);
                    type = "Text Received";
                    AssociateContactActivity contact = message.getAssociatedContact();
                    AssociatedCompanyActivity company = message.getAssociatedCompany();
                    String who;
                    if (contact != null) {
                        who = contact.getName();
                    } else if (company != null) {
                        who = company.getName();
                    } else {
                        who = message.getContactNumber();
                    }
                    desc = message.getTextMessage().trim();
                    subtitle = "From " + who;
                    break;
                // A failed text reuses the red heading colour of a failed email; the earlier
                // colour reset makes sure this red doesn't carry over to other rows.
                case MESSAGE_SENDING_FAILED:
                    holder.ivIcon.setImageResource(R.drawable.ic_text_msg_failed);
                    type = "Sending Failed";
                    desc = message.getTextMessage().trim();
                    holder.tvMessageType.setTextColor(ContextCompat.getColor(context, R.color.email_delete));
                    break;
                // Types with no case here, and a null type (handled below), get an empty heading,
                // with every text view except the time hidden.
                default:
                    type = "";
            }
        } else {
            type = "";
        }

        // From here the row is laid out from the collected strings, and each view is shown or
        // hidden on both paths, so a recycled row never keeps an earlier row's visibility.
        holder.tvMessageType.setText(type);
        // desc can be null here, because several cases assign getter results directly, so it is
        // checked for null as well as for empty.
        if (desc != null && !desc.equals(""))
        {
            holder.tvDesc.setVisibility(View.VISIBLE);
            holder.tvDesc.setText(desc);
        }
        else
            holder.tvDesc.setVisibility(View.GONE);

        if(title != null && !title.equals(""))
        {
            holder.tvObjectText.setText(title);
            holder.tvObjectText.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.tvObjectText.setText("");
            holder.tvObjectText.setVisibility(View.GONE);
        }

        // subtitle is only ever "" or a concatenation such as "By " plus a name, and Java string
        // concatenation never yields null, so an empty check alone is enough.
        if(!subtitle.equals(""))
        {
            holder.tvMessage.setText(subtitle);
            holder.tvMessage.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.tvMessage.setText("");
            holder.tvMessage.setVisibility(View.GONE);
        }

        // A non-empty timestamp is formatted as a relative date by DateTimeHelper; an empty one
        // clears the time text. The value is read without a null check.
        String createdAt = notification.getCreatedAt();
        if (!createdAt.equals("")) {
            String createdDateTime = DateTimeHelper.getInstance().formatRelativeDateTime(notification.getCreatedAt());
            holder.tvTime.setText(createdDateTime);
        }
        else
            holder.tvTime.setText("");


        // Both branches set both views, so a row that is reused for a read notification after an
        // unread one loses its bold text. Unread rows get a bold heading and a medium-weight
        // sender line.
        if (notification.isRead()) {
            holder.tvMessageType.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            holder.tvMessage.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        } else {
            holder.tvMessageType.setTypeface(Typeface.DEFAULT_BOLD);
            holder.tvMessage.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        }
    }


    /**
     * Inner, non-static class, so its click handlers can reach the delegate's listener and its
     * getItem lookup.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.r_notification_iv_icon)
        RoundedImageView ivIcon;
        @BindView(R.id.r_notification_tv_message_type)
        AppTextView tvMessageType;
        @BindView(R.id.r_notification_tv_desc)
        AppTextView tvDesc;
        @BindView(R.id.r_notification_tv_time)
        AppTextView tvTime;
        @BindView(R.id.r_notification_fl_delete)
        FrameLayout flDelete;
        @BindView(R.id.r_notification_rl_container)
        ConstraintLayout rlContainer;
        @BindView(R.id.r_notification_tv_object_name)
        AppTextView tvObjectText;
        @BindView(R.id.r_notification_tv_message)
        AppTextView tvMessage;
        /**
         * The heading's text colours as inflated from the layout; bindNotification restores them
         * before each bind.
         */
        ColorStateList defaultTypeColors;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Captured immediately after binding and before any bind changes the colour, so it
            // always holds the layout's default colours.
            defaultTypeColors = tvMessageType.getTextColors();
            flDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read at tap time, not at bind time, so it stays correct
                        // after items above the row are inserted or removed. NO_POSITION, which is
                        // returned while the item is being removed or is not yet laid out, makes
                        // the tap do nothing.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION)
                            return;
                        // The listener receives both the notification and its position, which it
                        // can use to remove the row from the adapter.
                        Notification notification = getItem(position);
                        listener.onDeleteClick(notification, position);
                    }
                }
            });

            // A tap anywhere on the row container goes to onItemClick through the same position
            // checks as the delete tap.
            rlContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION)
                            return;
                        Notification notification = getItem(position);
                        listener.onItemClick(notification, position);
                    }
                }
            });
        }
    }

    /**
     * Picks the icon for a description mention by comparing the module id, ignoring case, with the
     * cached contact, company, deal and task modules, in that order. The first three map to fixed
     * drawables, and a task uses the message's activity icon. A null module is turned into an
     * empty id, and an id that matches none of the four returns 0.
     */
    private int getIconResource(Module module, NotificationMessage message) {
        int resource = 0;
        // Mapping a null module to "" lets equalsIgnoreCase run on every path instead of failing
        // on a null id.
        String moduleId = module != null ? module.getId() : "";
        if (moduleId.equalsIgnoreCase(contactModule.getId())) {
            resource = R.drawable.ic_notification_contact;
        } else if (moduleId.equalsIgnoreCase(companyModule.getId())) {
            resource = R.drawable.ic_notification_company;
        } else if (moduleId.equalsIgnoreCase(dealModule.getId())) {
            resource = R.drawable.ic_notification_deal;
        } else if (moduleId.equalsIgnoreCase(taskModule.getId())) {
            int activityIcon = IconisedValue.getIcon(message.getActivityIcon());
            resource = activityIcon;
        }
        return resource;
    }

}
