/*
 * Renders email-related timeline entries in a recycler list: scheduled, sent, sequence-sent and
 * received emails, link clicks and email opens. The list's delegate mechanism asks isForViewType
 * whether an item belongs here, createViewHolder builds the row holder, and convert fills that
 * holder on each bind. convert switches on the activity type to pick an icon, build a styled title
 * such as "Email sent - by You", choose a subject line, and route taps to the action listener
 * given at construction. Holders are reused, so each bind hides the tracking count and, where a
 * case needs no subject tap, clears that listener before setting what the type needs.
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
import com.zalbezo.salesmate.webservices.models.EmailActivity;
import com.zalbezo.salesmate.webservices.models.LinkClickedActivity;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.TimeLineActivity;
import com.zalbezo.salesmate.webservices.models.TimeLineActivityType;
import com.garlevia.uicomponents.drawable.HtmlBuilder;

/**
 * Items arrive wrapped in Selectable, but only the wrapped TimeLineActivity is read here, never
 * the selection state.
 */
public class TimelineEmailDelegate implements ItemViewDelegate<Selectable<TimeLineActivity>> {

    private Context context;
    private Module module;
    /**
     * May be null; every tap handler checks it before calling, so rows still render without a
     * listener.
     */
    private TimelineAdapter.TimelineActionListener actionListener;
    private Module companyModule, contactModule, dealModule, taskModule;
    private String currentUserId = "";

    /**
     * Reads the stored user id and the four modules from AppPreferences only once, so later
     * changes to those preferences are not seen by this delegate.
     */
    public TimelineEmailDelegate(Context context, Module module, TimelineAdapter.TimelineActionListener actionListener) {
        this.context = context;
        this.module = module;
        this.actionListener = actionListener;
        currentUserId = AppPreferences.getInstance().getUserId();
        taskModule = AppPreferences.getInstance().getModuleByName("Task");
        dealModule = AppPreferences.getInstance().getModuleByName("Deal");
        contactModule = AppPreferences.getInstance().getModuleByName("Contact");
        companyModule = AppPreferences.getInstance().getModuleByName("Company");
    }

    /**
     * Returns "You" when the activity's user id matches the stored user id ignoring case,
     * otherwise the activity's full user name. activity.getUserId() must be non-null, because
     * equalsIgnoreCase is called on it.
     */
    private String getActorName(TimeLineActivity activity) {
        if (activity.getUserId().equalsIgnoreCase(currentUserId)) {
            return "You";
        } else {
            return activity.getFullUserName();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.r_timeline_email;
    }

    @Override
    public int getViewType() {
        // Every type accepted by isForViewType maps to this single view type, so all of them share
        // one layout and one holder class.
        return TimeLineActivityType.EMAIL_SENT.ordinal();
    }

    @Override
    public boolean isForViewType(Selectable<TimeLineActivity> item) {

        TimeLineActivity activity = item.getValue();
        // Exactly these six types belong here; any other type returns false.
        switch (activity.getTimeLineActivityType()) {
            case SEQUENCE_EMAIL_SENT:
            case EMAIL_SENT:
            case EMAIL_SCHEDULED:
            case EMAIL_RECEIVED:
            case LINK_CLICKED:
            case EMAIL_OPEN:
                return true;
            default:
                return false;
        }
    }

    /**
     * Hex colour set in each title's font tag. Only the leading label, such as "Email sent", takes
     * this colour and face; the " - by ..." suffix sits outside the tag.
     */
    String titleColor = "#061538";

    @Override
    public void convert(RecyclerView.ViewHolder holder, Selectable<TimeLineActivity> item, int position) {
        // The cast relies on createViewHolder having built this holder type.
        ViewHolder vh = (ViewHolder) holder;
        String humanizeText = "";
        TimeLineActivity activity = item.getValue();

        // Hidden first because holders are recycled, so a row that showed a count earlier does not
        // keep it for a new item. Only the sent, link-clicked and open cases can show it again.
        vh.tvTrackingLogCount.setVisibility(View.GONE);

        final EmailActivity emailActivity;
        String actorName;
        switch (activity.getTimeLineActivityType()) {
            case EMAIL_SCHEDULED:
                final EmailActivity tmpEmailActivity;
                final TimeLineActivity tmpActivity = activity;
                //Actor Name
                actorName = getActorName(activity);

                //Image
                vh.ivImage.setImageResource(R.drawable.ic_timeline_email_scheduled);
                // The subject and id are read from this without a null check, so scheduled
                // activities must carry an email activity.
                tmpEmailActivity = activity.getEmailActivity();
                // The actor name is HTML-escaped before it is appended, so a name containing
                // characters such as < or & is shown as text rather than parsed as markup by
                // toSpanned.
                Spanned spanned = new HtmlBuilder().font()
                        .colorName(titleColor).face("sans-serif-medium").text("Email scheduled")
                        .closeTag().append(" - by " + Html.escapeHtml(actorName)).toSpanned();
                vh.tvTitle.setText(spanned);
                //Email Subject
                if (tmpEmailActivity.getSubject() != null && !tmpEmailActivity.getSubject().equals("")) {
                    vh.tvSubTitle.setText(tmpEmailActivity.getSubject());
                } else {
                    vh.tvSubTitle.setText("No subject");
                }

                // Tapping the subject passes the email id and the activity's deleted flag to
                // onTextPinned, using the final copies captured at bind time.
                vh.tvSubTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (actionListener != null) {
                            actionListener.onTextPinned(tmpEmailActivity.getId(), tmpActivity.isObjectDeleted());
                        }
                    }
                });

                break;
            case SEQUENCE_EMAIL_SENT:
            case EMAIL_SENT:
                // Starts as the fallback and is replaced only by a subject that is non-blank after
                // trimming. A subject of only spaces therefore shows "No subject", while the other
                // cases check only for an exactly empty string.
                String subject = "No subject";
                //Actor Name
                actorName = getActorName(activity);

                //Image
                vh.ivImage.setImageResource(R.drawable.ic_timeline_email_sent);

                //Descriptive Text
                emailActivity = activity.getEmailActivity();
                spanned = new HtmlBuilder().font()
                        .colorName(titleColor).face("sans-serif-medium").text("Email sent")
                        .closeTag().append(" - by " + Html.escapeHtml(actorName)).toSpanned();
                vh.tvTitle.setText(spanned);
                //Email Subject
                if (emailActivity.getSubject() != null && !emailActivity.getSubject().trim().equals("")) {
                    subject = emailActivity.getSubject();
                }
                vh.tvSubTitle.setText(subject);

                // The type is read from the captured activity when the subject is tapped.
                // SEQUENCE_EMAIL_SENT calls onEmailClicked with the email; plain EMAIL_SENT calls
                // onActivityDeleted with the activity.
                vh.tvSubTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (actionListener != null) {
                            switch (activity.getTimeLineActivityType()) {
                                case SEQUENCE_EMAIL_SENT:
                                    actionListener.onEmailClicked(emailActivity);
                                    break;
                                default:
                                    actionListener.onActivityDeleted(activity);
                            }
                        }
                    }
                });
                //tvTracking log count.
                if (emailActivity.getTrackLogCount() > 0) {
                    // Only a positive count shows the row; with zero it stays hidden from the
                    // reset above.
                    vh.tvTrackingLogCount.setVisibility(View.VISIBLE);
                    // The count fills the string resource's format placeholder; a count of 3, for
                    // example, is passed as the argument 3.
                    humanizeText = context.getString(R.string.r_timeline_email_tracking_log_count, emailActivity.getTrackLogCount());
                    vh.tvTrackingLogCount.setText(humanizeText);
                    vh.tvTrackingLogCount.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (actionListener != null) {
                                // The position is read when tapped, so it follows the item even
                                // if the item has moved without being rebound.
                                actionListener.onActivityPositionPinned(activity, vh.getAdapterPosition());
                            }
                        }
                    });
                }

                break;
            case EMAIL_RECEIVED:
                //Actor Name
                emailActivity = activity.getEmailActivity();
                actorName = getActorName(activity);
                String senderName = emailActivity.getFromName();
                String senderEmail = emailActivity.getFromEmailId();

                //Image
                vh.ivImage.setImageResource(R.drawable.ic_timeline_email_received);

                //Descriptive Text
                if (senderName == null || senderName.equals("")) {
                    // The sender falls back in order: from-name, then from-email, then the actor
                    // name, each used only when the one before is null or empty. For example, an
                    // empty from-name with a non-empty from-email titles the row with the email.
                    senderName = senderEmail;
                }
                final TimeLineActivity tmpActivity1 = activity;
                if (senderName == null || senderName.equals("")) {
                    senderName = actorName;
                }
                spanned = new HtmlBuilder().font()
                        .colorName(titleColor).face("sans-serif-medium").text("Email received")
                        .closeTag().append(" - from " + Html.escapeHtml(senderName)).toSpanned();
                vh.tvTitle.setText(spanned);
                //Email Subject
                if (emailActivity.getSubject() != null && !emailActivity.getSubject().equals("")) {
                    vh.tvSubTitle.setText(emailActivity.getSubject());
                } else {
                    vh.tvSubTitle.setText("No subject");
                }
                vh.tvSubTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (actionListener != null) {
                            // Tapping a received email's subject calls onActivityDeleted with the
                            // activity, as a plain sent email does.
                            actionListener.onActivityDeleted(tmpActivity1);
                        }
                    }
                });
                break;
            case LINK_CLICKED:
                LinkClickedActivity linkClickedActivity = activity.getLinkClickedActivity();
                vh.ivImage.setImageResource(R.drawable.ic_timeline_link_clicked);
                subject = linkClickedActivity.getSubject();
                if (subject == null || subject.equals("")) {
                    subject = "No subject";
                }
                // Set visible explicitly here; no other case in this method changes the subtitle's
                // visibility.
                vh.tvSubTitle.setVisibility(View.VISIBLE);
                vh.tvSubTitle.setText(subject);
                // Clears any listener left from an earlier bind of this recycled holder, so
                // tapping a link-clicked subject does nothing.
                vh.tvSubTitle.setOnClickListener(null);
                // The actor and count are set only when the log list has entries. With an empty
                // list the title names no actor and the count stays hidden.
                int trackingLogSize = linkClickedActivity.getTrackingLogList().size();
                if (trackingLogSize > 0) {
                    // Only the first log entry supplies the actor, and a null or empty name falls
                    // back to "Someone".
                    String link = linkClickedActivity.getTrackingLogList().get(0).getLink();
                    String linkText = linkClickedActivity.getTrackingLogList().get(0).getLinkText();
                    actorName = linkClickedActivity.getTrackingLogList().get(0).getName();
                    String actor = "Someone";
                    if (actorName != null && !actorName.equals("")) {
                        actor = actorName;
                    }
                    spanned = new HtmlBuilder().font()
                            .colorName(titleColor).face("sans-serif-medium").text("Link clicked")
                            .closeTag().append(" - by " + Html.escapeHtml(actor)).toSpanned();
                    vh.tvTitle.setText(spanned);
                    // tvTracking log count.
                    vh.tvTrackingLogCount.setVisibility(View.VISIBLE);
                    // Here the count is the tracking log list size, not getTrackLogCount as in the
                    // sent case.
                    humanizeText = context.getString(R.string.r_timeline_email_tracking_log_count, trackingLogSize);
                    vh.tvTrackingLogCount.setText(humanizeText);
                    vh.tvTrackingLogCount.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (actionListener != null) {
                                // Passes the position given to convert at bind time, unlike the
                                // sent case, which reads the adapter position when tapped.
                                actionListener.onActivityPositionPinned(activity, position);
                            }
                        }
                    });
                } else {
                    // The constant "Someone" is appended directly and needs no escaping.
                    spanned = new HtmlBuilder().font()
                            .colorName(titleColor).face("sans-serif-medium").text("Link clicked")
                            .closeTag().append(" - by Someone").toSpanned();
                    vh.tvTitle.setText(spanned);
                }
                break;
            case EMAIL_OPEN:
                linkClickedActivity = activity.getLinkClickedActivity();
                // Takes the first log entry's name, or null for an empty list; null then falls
                // back to "Someone" below.
                actorName = linkClickedActivity.getTrackingLogList().size() > 0
                        ? linkClickedActivity.getTrackingLogList().get(0).getName() : null;
                vh.ivImage.setImageResource(R.drawable.ic_timeline_email_open);
                String actor = "Someone";
                if (actorName != null && !actorName.equals("")) {
                    actor = actorName;
                }
                spanned = new HtmlBuilder().font()
                        .colorName(titleColor).face("sans-serif-medium").text("Email open")
                        .closeTag().append(" - by " + Html.escapeHtml(actor)).toSpanned();
                vh.tvTitle.setText(spanned);
                if (linkClickedActivity.getSubject() != null && !linkClickedActivity.getSubject().equals("")) {
                    vh.tvSubTitle.setText(linkClickedActivity.getSubject());
                } else {
                    vh.tvSubTitle.setText("No subject");
                }
                // Clears a subject listener left from an earlier bind, as in the link case.
                vh.tvSubTitle.setOnClickListener(null);
                trackingLogSize = linkClickedActivity.getTrackingLogList().size();
                // Unlike the link case, the count is shown even for an empty log list, formatted
                // with 0.
                vh.tvTrackingLogCount.setVisibility(View.VISIBLE);
                humanizeText = context.getString(R.string.r_timeline_email_tracking_log_count, trackingLogSize);
                vh.tvTrackingLogCount.setText(humanizeText);
                vh.tvTrackingLogCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionListener != null) {
                            actionListener.onActivityPositionPinned(activity, position);
                        }
                    }
                });
                break;
        }

        //Date and Time
        humanizeText = DateTimeHelper.getInstance().formatRelativeLabel(activity.getCreatedAt());
        // Runs after the switch, so every accepted type gets the relative date label built from
        // createdAt.
        vh.tvDateTime.setText(humanizeText);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View v, int i) {
        // One holder class serves every type this delegate accepts, whatever the view-type
        // argument is.
        return new ViewHolder(v);
    }

    /**
     * An inner class, so each holder is tied to its delegate instance. The fields are
     * package-visible so the generated binding class can assign them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.r_timeline_email_iv_image)
        AppCompatImageView ivImage;
        @BindView(R.id.r_timeline_email_tv_title)
        AppTextView tvTitle;
        @BindView(R.id.r_timeline_email_tv_sub_title)
        AppTextView tvSubTitle;
        @BindView(R.id.r_timeline_email_tv_time)
        AppTextView tvDateTime;
        @BindView(R.id.r_timeline_email_tv_tracking_log)
        AppTextView tvTrackingLogCount;

        public ViewHolder(View view) {
            super(view);
            // Assigns the five annotated fields from view through the generated binding. convert
            // reads them, so they must be set before any bind.
            ButterKnife.bind(this, view);
        }
    }
}
