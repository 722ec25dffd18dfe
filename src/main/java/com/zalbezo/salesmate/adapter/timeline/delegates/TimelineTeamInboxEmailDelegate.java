/*
 * Renders team-inbox email timeline entries in a RecyclerView row: sent, scheduled and received,
 * from conversations or sequences. isForViewType accepts the five matching activity types, and
 * getLayoutId and createViewHolder build the row. convert then sets an icon for the direction, an
 * HTML title naming the team inbox, the subject or "No subject", and a relative time. The team
 * inbox name is looked up through AppPreferences on every bind, and a tap on the subject passes
 * the email activity to the listener.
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
import com.zalbezo.salesmate.adapter.timeline.TimelineAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.reyclerview.ItemViewDelegate;
import com.zalbezo.salesmate.reyclerview.listeners.Selectable;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.TeamInbox;
import com.zalbezo.salesmate.webservices.models.TeamInboxEmailActivity;
import com.zalbezo.salesmate.webservices.models.TimeLineActivity;
import com.zalbezo.salesmate.webservices.models.TimeLineActivityType;
import com.garlevia.uicomponents.drawable.HtmlBuilder;

public class TimelineTeamInboxEmailDelegate implements ItemViewDelegate<Selectable<TimeLineActivity>> {

    String accentColor = "#061538";
    private Context context;
    private Module module;
    private String userId = "";
    private Module contactModule, companyModule, dealModule, taskModule;
    private TimelineAdapter.TimelineActionListener listener;

    public TimelineTeamInboxEmailDelegate(Context context, Module module, TimelineAdapter.TimelineActionListener listener) {
        this.context = context;
        this.module = module;
        this.listener = listener;
        // The user id and the module lookups run once at construction, so the delegate keeps the
        // values stored at that moment.
        userId = AppPreferences.getInstance().getUserId();
        taskModule = AppPreferences.getInstance().getModuleByName("Task");
        dealModule=AppPreferences.getInstance().getModuleByName("Deal");
        contactModule=AppPreferences.getInstance().getModuleByName("Contact");
        companyModule=AppPreferences.getInstance().getModuleByName("Company");
    }

    /**
     * Maps an inbox id to its display name through AppPreferences. It returns an empty string when
     * no inbox matches, so the title then reads " - from " with nothing after it.
     */
    private String getTeamInboxName(String teamInboxId) {
        TeamInbox teamInbox = AppPreferences.getInstance().getTeamInboxById(teamInboxId);
        if (teamInbox != null) {
            return teamInbox.getName();
        }
        return "";
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, Selectable<TimeLineActivity> item, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        TimeLineActivity activity = item.getValue();
        // A type with no case here would leave the icon, title and subtitle as they were.
        // isForViewType routes only the five listed types, and each of them has a case.
        switch (activity.getTimeLineActivityType()) {
            // Sequence and conversation sends share one rendering, with the sent icon and an
            // "Email sent" label.
            case SEQUENCE_TEAM_INBOX_EMAIL_SENT:
            case TEAM_INBOX_CONVERSATION_EMAIL_SENT:
                TeamInboxEmailActivity emailActivity = activity.getTeamInboxEmailActivity();
                String teamInboxTo = getTeamInboxName(emailActivity.getTeamInboxId());
                // The icon is set on every bind because a recycled row can show a sent, scheduled
                // or received entry in turn.
                viewHolder.ivImage.setImageResource(R.drawable.ic_timeline_email_sent);

                // The label is built as HTML. The inbox name is escaped so markup characters show
                // as written. For example, "A & B" is escaped to "A &amp; B" and displays as "A &
                // B".
                Spanned text = new HtmlBuilder()
                        .font().colorName(accentColor).face("sans-serif-medium")
                        .text("Email sent")
                        .closeTag()
                        .append(" - from " + Html.escapeHtml(teamInboxTo))
                        .toSpanned();

                viewHolder.tvTitle.setText(text);
                // This branch trims before testing, so a subject of only spaces shows "No
                // subject". The other two branches test for an exactly empty string, so such a
                // subject is shown as given there.
                if (emailActivity.getSubject() != null && !emailActivity.getSubject().trim().equals("")) {
                    viewHolder.tvSubTitle.setText(emailActivity.getSubject());
                } else {
                    viewHolder.tvSubTitle.setText("No subject");
                }
                // Set on every bind with this bind's activity, replacing any listener left by an
                // earlier item in this recycled row.
                viewHolder.tvSubTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onTeamInboxEmailClicked(emailActivity);
                        }

                    }
                });

                break;
            // Scheduled emails differ from sent ones only in the icon and the "Email scheduled"
            // label.
            case TEAM_INBOX_SCHEDULED_EMAIL:
                TeamInboxEmailActivity scheduledEmailActivity = activity.getTeamInboxEmailActivity();
                String scheduledTeamInboxTo = getTeamInboxName(scheduledEmailActivity.getTeamInboxId());
                viewHolder.ivImage.setImageResource(R.drawable.ic_timeline_email_scheduled);

                Spanned scheduledText = new HtmlBuilder()
                        .font().colorName(accentColor).face("sans-serif-medium")
                        .text("Email scheduled")
                        .closeTag()
                        .append(" - from " + Html.escapeHtml(scheduledTeamInboxTo))
                        .toSpanned();

                viewHolder.tvTitle.setText(scheduledText);
                if (scheduledEmailActivity.getSubject() != null && !scheduledEmailActivity.getSubject().equals(""))
                    viewHolder.tvSubTitle.setText(scheduledEmailActivity.getSubject());
                else viewHolder.tvSubTitle.setText("No subject");
                viewHolder.tvSubTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onTeamInboxEmailClicked(scheduledEmailActivity);
                        }

                    }
                });

                break;
            // Sequence and conversation receipts share the received icon and the "Email received"
            // label.
            case SEQUENCE_TEAM_INBOX_EMAIL_RECEIVED:
            case TEAM_INBOX_CONVERSATION_EMAIL_RECEIVED:
                TeamInboxEmailActivity receivedNewEmailActivity = activity.getTeamInboxEmailActivity();
                String receivedNewTeamInboxTo = getTeamInboxName(receivedNewEmailActivity.getTeamInboxId());
                viewHolder.ivImage.setImageResource(R.drawable.ic_timeline_email_received);

                // Same HTML layout as the sent title: only the label is inside the font tag with
                // the accent color and medium face, and the escaped inbox text follows in the
                // default style.
                Spanned receivedText = new HtmlBuilder()
                        .font().colorName(accentColor).face("sans-serif-medium")
                        .text("Email received")
                        .closeTag()
                        .append(" - from " + Html.escapeHtml(receivedNewTeamInboxTo))
                        .toSpanned();

                viewHolder.tvTitle.setText(receivedText);
                if (receivedNewEmailActivity.getSubject() != null && !receivedNewEmailActivity.getSubject().equals(""))
                    viewHolder.tvSubTitle.setText(receivedNewEmailActivity.getSubject());
                else viewHolder.tvSubTitle.setText("No subject");
                viewHolder.tvSubTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onTeamInboxEmailClicked(receivedNewEmailActivity);
                        }

                    }
                });

                break;
        }

        // Set after the switch so that every accepted type gets a time label.
        String dateTimeStr = DateTimeHelper.getInstance().formatRelativeLabel(activity.getCreatedAt());
        viewHolder.tvDateTime.setText(dateTimeStr);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, int position) {
        return new ViewHolder(itemView);
    }

    @Override
    public int getViewType() {
        // All five accepted types report this single view type, the
        // TEAM_INBOX_CONVERSATION_EMAIL_RECEIVED ordinal, and so share one layout.
        return TimeLineActivityType.TEAM_INBOX_CONVERSATION_EMAIL_RECEIVED.ordinal();
    }

    @Override
    public boolean isForViewType(Selectable<TimeLineActivity> item) {
        TimeLineActivity activity = item.getValue();
        switch (activity.getTimeLineActivityType()) {
            case SEQUENCE_TEAM_INBOX_EMAIL_SENT:
            case TEAM_INBOX_CONVERSATION_EMAIL_SENT:
            case TEAM_INBOX_SCHEDULED_EMAIL:
            case SEQUENCE_TEAM_INBOX_EMAIL_RECEIVED:
            case TEAM_INBOX_CONVERSATION_EMAIL_RECEIVED:
                return true;
            default:
                return false;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.r_timeline_team_inbox_email;
    }

    /**
     * Holds the icon, title, subtitle and time views. ButterKnife.bind fills them through the
     * matching binding class when the row is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.r_timeline_team_inbox_email_iv_image)
        AppCompatImageView ivImage;

        @BindView(R.id.r_timeline_team_inbox_email_tv_title)
        AppTextView tvTitle;

        @BindView(R.id.r_timeline_team_inbox_email_tv_sub_title)
        AppTextView tvSubTitle;

        @BindView(R.id.r_timeline_team_inbox_email_tv_time)
        AppTextView tvDateTime;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
