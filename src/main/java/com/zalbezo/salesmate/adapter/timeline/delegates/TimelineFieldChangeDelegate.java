/*
 * Renders RecyclerView timeline rows for record field updates and for sequence start and finish
 * events. isForViewType accepts fifteen activity types, and getViewType gives them all one shared
 * view type and the r_timeline_field_change layout. For each row, convert chooses a title, a
 * change line, an icon and a relative time label from the activity type. Modules read from
 * AppPreferences in the constructor are compared with module to pick task-specific and
 * deal-specific wording. convert first resets the holder's visibility, icon and click listener,
 * because holders are reused between rows.
 */
package com.zalbezo.salesmate.adapter.timeline.delegates;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.timeline.TimelineAdapter.TimelineActionListener;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dynaform.fieldtypes.FieldDataType;
import com.zalbezo.salesmate.reyclerview.ItemViewDelegate;
import com.zalbezo.salesmate.reyclerview.listeners.Selectable;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.FieldUpdateActivity;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.SequenceActivity;
import com.zalbezo.salesmate.webservices.models.TimeLineActivity;
import com.zalbezo.salesmate.webservices.models.TimeLineActivityType;
import com.garlevia.uicomponents.drawable.HtmlBuilder;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.Minutes;

public class TimelineFieldChangeDelegate implements ItemViewDelegate<Selectable<TimeLineActivity>> {

    /**
     * Used only to format R.string.change_log_update_string for the change line.
     */
    private Context context;

    /**
     * Compared by id with the task and deal modules to pick the completion and status titles, and
     * by isDealModule to add the contact name to sequence titles.
     */
    private Module module;

    /**
     * Receives the raw old and new values when a text-area change title is tapped; null is allowed
     * and is checked at click time.
     */
    private TimelineActionListener listener;

    /**
     * Looked up by name once at construction; taskModule and dealModule give the ids and singular
     * names used in the task completion and deal status titles.
     */
    private Module taskModule;
    private Module dealModule;
    private Module contactModule;
    private Module companyModule;

    /**
     * Compared, ignoring case, with each activity's user id so the viewer's own changes read
     * "You".
     */
    private String currentUserId = "";

    public TimelineFieldChangeDelegate(Context context, Module module, TimelineActionListener listener) {
        this.context = context;
        this.module = module;
        this.listener = listener;
        // These lookups run once, so later preference changes reach only isDealModule, which looks
        // the deal module up again on each call.
        this.currentUserId = AppPreferences.getInstance().getUserId();
        this.taskModule = AppPreferences.getInstance().getModuleByName("Task");
        this.dealModule = AppPreferences.getInstance().getModuleByName("Deal");
        this.contactModule = AppPreferences.getInstance().getModuleByName("Contact");
        this.companyModule = AppPreferences.getInstance().getModuleByName("Company");
    }

    /**
     * Returns "You" when the activity's user id matches currentUserId in any letter case,
     * otherwise the activity's full user name.
     */
    private String getUserDisplayName(TimeLineActivity activity) {
        String userName;
        if (activity.getUserId().equalsIgnoreCase(currentUserId)) {
            userName = "You";
        } else {
            userName = activity.getFullUserName();
        }
        return userName;
    }

    /**
     * Fills one row: the switch sets htmlBuilder (title) and messageChange (change line), and the
     * block after it applies both along with the time label. For example, a SEQUENCE_STARTED
     * activity in the deal module with contact "Ann", sequence "Welcome" and the current user
     * gives the title "Ann added to Sequence - by You" and the change line "Welcome".
     */
    @Override
    public void convert(RecyclerView.ViewHolder holder,
                                 Selectable<TimeLineActivity> itemSelectable,
                                 int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        TimeLineActivity timeLineActivity = itemSelectable.getValue();
        Spanned htmlBuilder = null;
        String messageChange = "";
        String userName = getUserDisplayName(timeLineActivity);
        // Reset before the switch because a recycled holder may still have tvChange hidden, a
        // completion or deal icon, or a text-area click listener from an earlier row.
        viewHolder.tvChange.setVisibility(View.VISIBLE);
        viewHolder.ivImage.setImageResource(R.drawable.ic_timeline_field_change);
        viewHolder.tvTitle.setOnClickListener(null);


        // Any type not listed here leaves htmlBuilder null, so no text is set; isForViewType only
        // accepts the listed types.
        switch (timeLineActivity.getTimeLineActivityType()) {

            case SEQUENCE_STARTED:
                SequenceActivity sequenceActivity = timeLineActivity.getSequenceActivity();
                String title = "Added to Sequence";

                // Only in the deal module is the default title replaced by the escaped contact
                // name, and only when that name is not empty.
                if (isDealModule()) {
                    String contactName = sequenceActivity.getContactName();
                    if (!contactName.equals("")) {
                        title = Html.escapeHtml(contactName) + " added to Sequence";
                    }
                }

                messageChange = Html.escapeHtml(sequenceActivity.getName());

                // The title text sits inside a font segment styled with textColor and the
                // sans-serif-medium face, and " - by <user>" follows outside it; the user name is
                // escaped because it goes into HTML markup.
                htmlBuilder = new HtmlBuilder().font().colorName(textColor).face("sans-serif-medium").text(title).
                        closeTag().append(" - by " + Html.escapeHtml(userName)).toSpanned();
                break;
            // All the finished cases below build the same title and differ only in the status word
            // passed as the second format argument; the first argument is the escaped sequence
            // name.
            case SEQUENCE_FINISHED_WITH_REPLY:
                SequenceActivity activity = timeLineActivity.getSequenceActivity();
                String forContact = "";
                // forContact stays empty outside the deal module or when the contact name is
                // empty; otherwise it becomes, for example, "- for Ann" and follows "Finished
                // sequence ".
                if (isDealModule()) {
                    forContact = activity.getContactName();
                    if (!forContact.equals("")) {
                        forContact = "- for " + Html.escapeHtml(forContact);
                    }
                }
                htmlBuilder = new HtmlBuilder().font().colorName(textColor).face("sans-serif-medium").text("Finished sequence ").
                        closeTag().append(forContact).toSpanned();
                String sName = activity.getName();
                messageChange = context.getString(R.string.change_log_update_string, Html.escapeHtml(sName),
                        Html.escapeHtml("Replied"));
                break;
            case SEQUENCE_FINISHED_WITH_NO_REPLY:
                activity = timeLineActivity.getSequenceActivity();
                forContact = "";
                if (isDealModule()) {
                    forContact = activity.getContactName();
                    if (!forContact.equals("")) {
                        forContact = "- for " + Html.escapeHtml(forContact);
                    }
                }
                htmlBuilder = new HtmlBuilder().font().colorName(textColor).face("sans-serif-medium").text("Finished sequence ").
                        closeTag().append(forContact).toSpanned();
                sName = activity.getName();
                messageChange = context.getString(R.string.change_log_update_string, Html.escapeHtml(sName),
                        Html.escapeHtml("No Replied"));
                break;
            case SEQUENCE_FINISHED_WITH_UNENROLLED:
                activity = timeLineActivity.getSequenceActivity();
                forContact = "";
                if (isDealModule()) {
                    forContact = activity.getContactName();
                    if (!forContact.equals("")) {
                        forContact = "- for " + Html.escapeHtml(forContact);
                    }
                }
                htmlBuilder = new HtmlBuilder().font().colorName(textColor).face("sans-serif-medium").text("Finished sequence ").
                        closeTag().append(forContact).toSpanned();
                sName = activity.getName();
                messageChange = context.getString(R.string.change_log_update_string, Html.escapeHtml(sName),
                        Html.escapeHtml("Unenrolled"));
                break;
            case SEQUENCE_FINISHED_WITH_ALREADY_ENROLLED:
                activity = timeLineActivity.getSequenceActivity();
                forContact = "";
                if (isDealModule()) {
                    forContact = activity.getContactName();
                    if (!forContact.equals("")) {
                        forContact = "- for " + Html.escapeHtml(forContact);
                    }
                }
                htmlBuilder = new HtmlBuilder().font().colorName(textColor).face("sans-serif-medium").text("Finished sequence ").
                        closeTag().append(forContact).toSpanned();
                sName = activity.getName();
                messageChange = context.getString(R.string.change_log_update_string, Html.escapeHtml(sName),
                        Html.escapeHtml("Already Enrolled"));
                break;
            case SEQUENCE_FINISHED_WITH_OTHER_ENROLLED:
                activity = timeLineActivity.getSequenceActivity();
                forContact = "";
                if (isDealModule()) {
                    forContact = activity.getContactName();
                    if (!forContact.equals("")) {
                        forContact = "- for " + Html.escapeHtml(forContact);
                    }
                }
                htmlBuilder = new HtmlBuilder().font().colorName(textColor).face("sans-serif-medium").text("Finished sequence ").
                        closeTag().append(forContact).toSpanned();
                sName = activity.getName();
                messageChange = context.getString(R.string.change_log_update_string, Html.escapeHtml(sName),
                        Html.escapeHtml("Other Enrolled"));
                break;
            case SEQUENCE_FINISHED_WITH_UNSUBSCRIBE:
                activity = timeLineActivity.getSequenceActivity();
                forContact = "";
                if (isDealModule()) {
                    forContact = activity.getContactName();
                    if (!forContact.equals("")) {
                        forContact = "- for " + Html.escapeHtml(forContact);
                    }
                }
                htmlBuilder = new HtmlBuilder().font().colorName(textColor).face("sans-serif-medium").text("Finished sequence ").
                        closeTag().append(forContact).toSpanned();
                sName = activity.getName();
                messageChange = context.getString(R.string.change_log_update_string, Html.escapeHtml(sName),
                        Html.escapeHtml("Unsubscribe"));
                break;
            case SEQUENCE_FINISHED_WITH_BOUNCE:
                activity = timeLineActivity.getSequenceActivity();
                forContact = "";
                if (isDealModule()) {
                    forContact = activity.getContactName();
                    if (!forContact.equals("")) {
                        forContact = "- for " + Html.escapeHtml(forContact);
                    }
                }
                htmlBuilder = new HtmlBuilder().font().colorName(textColor).face("sans-serif-medium").text("Finished sequence ").
                        closeTag().append(forContact).toSpanned();
                sName = activity.getName();
                messageChange = context.getString(R.string.change_log_update_string, Html.escapeHtml(sName),
                        Html.escapeHtml("Bounced"));
                break;
            case SEQUENCE_FINISHED_WITH_ACCESS_DENIED:
                activity = timeLineActivity.getSequenceActivity();
                forContact = "";

                if (isDealModule()) {
                    forContact = activity.getContactName();
                    if (!forContact.equals("")) {
                        forContact = "- for " + Html.escapeHtml(forContact);
                    }
                }

                htmlBuilder = new HtmlBuilder().font().colorName(textColor).face("sans-serif-medium").text("Finished sequence ").
                        closeTag().append(forContact).toSpanned();
                sName = activity.getName();
                messageChange = context.getString(R.string.change_log_update_string, Html.escapeHtml(sName),
                        Html.escapeHtml("Access Denied"));
                break;

            case SEQUENCE_FINISHED_WITH_DEAL_GOT_CLOSED:
                activity = timeLineActivity.getSequenceActivity();
                forContact = "";

                if (isDealModule()) {
                    forContact = activity.getContactName();
                    if (!forContact.equals("")) {
                        forContact = "- for " + Html.escapeHtml(forContact);
                    }
                }

                htmlBuilder = new HtmlBuilder().font().colorName(textColor).face("sans-serif-medium").text("Finished sequence ").
                        closeTag().append(forContact).toSpanned();
                sName = activity.getName();
                messageChange = context.getString(R.string.change_log_update_string, Html.escapeHtml(sName),
                        Html.escapeHtml("Deal Got Closed"));
                break;

            case SEQUENCE_FINISHED_WITH_DEAL_GOT_RESPONSE:
                activity = timeLineActivity.getSequenceActivity();
                forContact = "";

                if (isDealModule()) {
                    forContact = activity.getContactName();
                    if (!forContact.equals("")) {
                        forContact = "- for " + Html.escapeHtml(forContact);
                    }
                }

                htmlBuilder = new HtmlBuilder().font().colorName(textColor).face("sans-serif-medium").text("Finished sequence ").
                        closeTag().append(forContact).toSpanned();
                sName = activity.getName();
                messageChange = context.getString(R.string.change_log_update_string, Html.escapeHtml(sName),
                        Html.escapeHtml("Deal Got Resoponse"));
                break;

            case CONTACT_FIELD_UPDATE:
            case COMPANY_FIELD_UPDATE:
            case TASK_FIELD_UPDATE:
            case DEAL_FIELD_UPDATE:
                // The four field-update types share one path; only module decides the task and
                // deal special cases, not which of the four types arrived.
                FieldUpdateActivity fieldUpdateActivity = timeLineActivity.getFieldUpdateActivity();
                // With no update details, the row shows only the time; htmlBuilder stays null, so
                // the block after the switch leaves these texts alone.
                if (fieldUpdateActivity == null) {
                    viewHolder.tvTitle.setText("");
                    viewHolder.tvChange.setText("");
                    viewHolder.tvDateTime.setText(DateTimeHelper.getInstance().formatRelativeLabel(timeLineActivity.getCreatedAt()));
                    break;
                }
                // title1 holds the lowercased raw field name and is matched against isCompleted
                // and status; fieldName from getField is what the title shows.
                String title1 = fieldUpdateActivity.getFieldName().toLowerCase();
                String fieldName = fieldUpdateActivity.getField().toLowerCase();

                String oldValue = fieldUpdateActivity.getOldValue();
                String newValue = fieldUpdateActivity.getNewValue();

                // Only DATE_TIME and DURATION values are reformatted, and empty values skip
                // parsing, so an empty side later reads as "blank".
                if (fieldUpdateActivity.getDataType() != null) {

                    // An ISO date-time string is reduced by formatDateNoTime to the date alone, so
                    // a change that only moves the time of day can show equal old and new dates.
                    if (fieldUpdateActivity.getDataType() == FieldDataType.DATE_TIME) {
                        if (!oldValue.equals("")) {
                            DateTime oldDateTime = DateTimeHelper.getInstance().parseIsoDateTime(oldValue);
                            oldValue = DateTimeHelper.getInstance().formatDateNoTime(oldDateTime);
                        }

                        if (!newValue.equals("")) {
                            DateTime newDateTime = DateTimeHelper.getInstance().parseIsoDateTime(newValue);
                            newValue = DateTimeHelper.getInstance().formatDateNoTime(newDateTime);
                        }
                    }

                    // Duration values are whole minutes stored as text; for example "90" becomes
                    // formatDuration(90), which is "01:30". Text that is not a whole number makes
                    // Integer.parseInt throw.
                    if (fieldUpdateActivity.getDataType() == FieldDataType.DURATION) {
                        if (!oldValue.equals("")) {
                            oldValue = formatDuration(Integer.parseInt(oldValue));
                        }

                        if (!newValue.equals("")) {
                            newValue = formatDuration(Integer.parseInt(newValue));
                        }
                    }
                }

                // Default title, e.g. field "amount" shows as the title-cased name plus " updated
                // - by You"; the special cases below may replace it.
                htmlBuilder = new HtmlBuilder().font().colorName(textColor).face("sans-serif-medium").text(Html.escapeHtml(StringUtils.toTitleCase(fieldName)) + " updated").closeTag()
                        .append(" - by " + Html.escapeHtml(userName)).toSpanned();

                // TEXT_AREA is checked first, so a text-area change never gets task or deal
                // wording; its change line is hidden, and the title click below shows the values
                // instead.
                if (fieldUpdateActivity.getDataType() != null && fieldUpdateActivity.getDataType() == FieldDataType.TEXT_AREA) {
                    viewHolder.tvChange.setVisibility(View.GONE);
                } else if (module.getId().equals(taskModule.getId()) && title1.equalsIgnoreCase("isCompleted")) {
                    viewHolder.tvChange.setVisibility(View.GONE);
                    if (newValue.equals("true")) {
                        htmlBuilder = new HtmlBuilder().font().colorName(textColor).face("sans-serif-medium").text(StringUtils.toTitleCase(taskModule.getSingularName().toLowerCase()) + " completed").closeTag()
                                .append(" - by " + Html.escapeHtml(userName)).toSpanned();

                        viewHolder.ivImage.setImageResource(R.drawable.ic_timeline_activity_complete);
                    } else {
                        htmlBuilder = new HtmlBuilder().font().colorName(textColor).face("sans-serif-medium").text(StringUtils.toTitleCase(taskModule.getSingularName().toLowerCase()) + " reopened").closeTag()
                                .append(" - by " + Html.escapeHtml(userName)).toSpanned();

                        viewHolder.ivImage.setImageResource(R.drawable.ic_timeline_activity_reopen);
                    }
                } else if (module.getId().equals(dealModule.getId()) && title1.equalsIgnoreCase("status")) {
                    viewHolder.tvChange.setVisibility(View.GONE);
                    if (newValue.equalsIgnoreCase("won")) {
                        htmlBuilder = new HtmlBuilder().font().colorName(textColor).face("sans-serif-medium").text(StringUtils.toTitleCase(dealModule.getSingularName().toLowerCase()) + " won").closeTag()
                                .append(" - by " + Html.escapeHtml(userName)).toSpanned();

                        viewHolder.ivImage.setImageResource(R.drawable.ic_timeline_deal_won);
                    } else if (newValue.equalsIgnoreCase("lost")) {
                        htmlBuilder = new HtmlBuilder().font().colorName(textColor).face("sans-serif-medium").text(StringUtils.toTitleCase(dealModule.getSingularName().toLowerCase()) + " lost").closeTag()
                                .append(" - by " + Html.escapeHtml(userName)).toSpanned();

                        viewHolder.ivImage.setImageResource(R.drawable.ic_timeline_deal_lost);
                    } else if (newValue.equalsIgnoreCase("open")) {
                        htmlBuilder = new HtmlBuilder().font().colorName(textColor).face("sans-serif-medium").text(StringUtils.toTitleCase(dealModule.getSingularName().toLowerCase()) + " reopened").closeTag()
                                .append(" - by " + Html.escapeHtml(userName)).toSpanned();

                        viewHolder.ivImage.setImageResource(R.drawable.ic_timeline_deal_reopen);
                    }
                } else {
                    // Generic change line: an empty old value is shown as "blank", e.g. "" to "10"
                    // formats as blank and 10. An empty new value also becomes "blank" when the
                    // old value is set, but stays empty when both are empty.
                    if (oldValue.equals("")) {
                        messageChange = context.getString(R.string.change_log_update_string,
                                Html.escapeHtml("blank"), Html.escapeHtml(newValue));
                    } else {
                        newValue = newValue.equals("") ? "blank" : newValue;
                        messageChange = context.getString(R.string.change_log_update_string,
                                Html.escapeHtml(oldValue), Html.escapeHtml(newValue));
                    }
                }

                // A text-area change gets a title click listener; other typed fields clear it, and
                // fields with a null data type keep the null listener set at the start of convert.
                if (fieldUpdateActivity.getDataType() != null) {
                    if (fieldUpdateActivity.getDataType() == FieldDataType.TEXT_AREA) {
                        viewHolder.tvChange.setVisibility(View.GONE);
                        viewHolder.tvTitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (TimelineFieldChangeDelegate.this.listener != null) {
                                    // Passes the raw getOldValue and getNewValue, not the locals
                                    // that may have been reformatted above.
                                    listener.onLinkClicked(fieldUpdateActivity.getOldValue(), fieldUpdateActivity.getNewValue());
                                }

                            }
                        });
                    } else {
                        viewHolder.tvTitle.setOnClickListener(null);
                    }
                }
                break;
        }
        // htmlBuilder is null only when a field update had no details; that branch has already set
        // its own texts and time.
        if (htmlBuilder != null) {
            viewHolder.tvTitle.setText(htmlBuilder);
            // messageChange is parsed as HTML, so the escaped values appear as literal text; an
            // empty messageChange gives an empty change line.
            viewHolder.tvChange.setText(Html.fromHtml(messageChange));


            //Time line date
            String date = DateTimeHelper.getInstance().formatRelativeLabel(timeLineActivity.getCreatedAt());
            viewHolder.tvDateTime.setText(date);

        }
    }

    /**
     * Colour for the styled title part of every row; as an instance field initialiser it is set
     * during construction, before any convert call.
     */
    String textColor = "#061538";

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        // Only this delegate's ViewHolder is created here, which is what makes the cast at the
        // start of convert hold.
        return new ViewHolder(itemView);
    }

    @Override
    public int getLayoutId() {
        // The layout must hold the four ids that the ViewHolder binds.
        return R.layout.r_timeline_field_change;
    }

    @Override
    public int getViewType() {
        // Every accepted activity type maps to the ordinal of CONTACT_FIELD_UPDATE, so all fifteen
        // share one view type; reordering TimeLineActivityType changes this number.
        return TimeLineActivityType.CONTACT_FIELD_UPDATE.ordinal();
    }

    @Override
    public boolean isForViewType(Selectable<TimeLineActivity> itemSelectable) {
        TimeLineActivity timeLineActivity = itemSelectable.getValue();

        switch (timeLineActivity.getTimeLineActivityType()) {
            case CONTACT_FIELD_UPDATE:
            case COMPANY_FIELD_UPDATE:
            case TASK_FIELD_UPDATE:
            case DEAL_FIELD_UPDATE:
            case SEQUENCE_STARTED:
            case SEQUENCE_FINISHED_WITH_REPLY:
            case SEQUENCE_FINISHED_WITH_NO_REPLY:
            case SEQUENCE_FINISHED_WITH_UNENROLLED:
            case SEQUENCE_FINISHED_WITH_ALREADY_ENROLLED:
            case SEQUENCE_FINISHED_WITH_OTHER_ENROLLED:
            case SEQUENCE_FINISHED_WITH_UNSUBSCRIBE:
            case SEQUENCE_FINISHED_WITH_BOUNCE:
            case SEQUENCE_FINISHED_WITH_ACCESS_DENIED:
            case SEQUENCE_FINISHED_WITH_DEAL_GOT_CLOSED:
            case SEQUENCE_FINISHED_WITH_DEAL_GOT_RESPONSE:
                return true;

            default:
                return false;
        }
    }

    /**
     * Inner, non-static class, so each holder keeps a reference to its delegate; convert casts
     * every holder it gets to this type.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.r_timeline_field_changed_iv_image)
        AppCompatImageView ivImage;
        @BindView(R.id.r_timeline_field_changed_tv_title)
        AppTextView tvTitle;
        @BindView(R.id.r_timeline_field_changed_tv_change)
        AppTextView tvChange;
        @BindView(R.id.r_timeline_field_changed_tv_time)
        AppTextView tvDateTime;

        public ViewHolder(View view) {
            super(view);
            // ButterKnife fills the four annotated fields from view, so the views must exist in
            // the row layout.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Converts whole minutes to an hours:minutes label, e.g. 135 becomes a 135-minute Duration
     * whose period has 2 hours and 15 minutes, formatted as "02:15" using the app's locale.
     */
    private String formatDuration(int minutesTotal) {
        Duration duration = Minutes.minutes(minutesTotal).toStandardDuration();
        int hours = duration.toPeriod().getHours();
        int minutes = duration.toPeriod().getMinutes();
        return String.format(AppPreferences.getInstance().getLocale(), "%02d:%02d", hours, minutes);
    }


    /**
     * Fetches the deal module by name on every call instead of using dealModule, then compares its
     * id with module's id; it is called once per row for each sequence activity.
     */
    private boolean isDealModule() {
        Module dealModule = AppPreferences.getInstance().getModuleByName("Deal");
        return module.getId().equals(dealModule.getId());
    }
}
