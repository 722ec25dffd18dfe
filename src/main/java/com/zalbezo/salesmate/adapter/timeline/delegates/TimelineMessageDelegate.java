/*
 * Renders text-message timeline entries (sent, sequence sent, scheduled, received, failed) into a
 * recycled row. convert hides the extra info line, then for each activity type picks an icon and
 * builds an HTML-styled title, adding a failure or schedule line and, for sent and scheduled
 * types, an association line chosen by the module this screen shows. Shared steps then fill the
 * message body, relative time, attachment count and a row click. The helpers only write into the
 * given holder views; the current user id is read once at construction.
 */
package com.zalbezo.salesmate.adapter.timeline.delegates;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.timeline.TimelineAdapter;
import com.zalbezo.salesmate.reyclerview.ItemViewDelegate;
import com.zalbezo.salesmate.reyclerview.listeners.Selectable;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.MessageActivity;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.TimeLineActivity;
import com.zalbezo.salesmate.webservices.models.TimeLineActivityType;
import com.garlevia.uicomponents.drawable.HtmlBuilder;

public class TimelineMessageDelegate implements ItemViewDelegate<Selectable<TimeLineActivity>> {
    /**
     * Color of the leading label in title and association spans; the failure and schedule labels
     * use their own colors.
     */
    String highlightColor = "#061538";
    private final Context context;
    private final Module module;
    private final TimelineAdapter.TimelineActionListener listener;
    private String currentUserId = "";

    public TimelineMessageDelegate(Context context,
                                   Module module,
                                   TimelineAdapter.TimelineActionListener listener) {
        this.context = context;
        this.module = module;
        this.listener = listener;
        currentUserId = AppPreferences.getInstance().getUserId();
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, Selectable<TimeLineActivity> item, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        final TimeLineActivity activity = item.getValue();
        // Reset first because the row may be reused from an entry that showed a failure or
        // schedule line; only bindFailure and the MESSAGE_SCHEDULED branch turn it back on.
        viewHolder.tvAdditionalInfo.setVisibility(View.GONE);

        final MessageActivity messageActivity = activity.getMessageActivity();
        switch (activity.getTimeLineActivityType()) {
            case MESSAGE_SENT:
                viewHolder.ivImage.setImageResource(R.drawable.ic_text_msg_sent);

                Spanned spanned = new HtmlBuilder().font().colorName(highlightColor).face("sans-serif-medium").text("Text  Sent").closeTag()
                        .append("  by  " + Html.escapeHtml(getActorName(activity)))
                        .toSpanned();

                viewHolder.tvTitle.setText(spanned);

                // A sent message whose result equals "Failed" swaps to the failed icon and shows
                // the error line, keeping the "Text Sent" title.
                if (messageActivity.getResult().equals("Failed")) {
                    viewHolder.ivImage.setImageResource(R.drawable.ic_text_msg_failed);

                    bindFailure(viewHolder, messageActivity);
                }
                // The module of this screen, not of the activity, chooses the association line:
                // hidden on a Contact screen, the contact on a Company screen, company or contact
                // on a Deal screen. Any other module name leaves tvAssociated as it was.
                switch (module.getModuleName()) {
                    case "Contact":
                        viewHolder.tvAssociated.setVisibility(View.GONE);
                        break;
                    case "Company":
                        bindContactAssociation(viewHolder.tvAssociated, activity);
                        break;
                    case "Deal":
                        bindAssociatedText(viewHolder.tvAssociated, activity);
                        break;
                }
                break;

            case SEQUENCE_MESSAGE_SENT:
                viewHolder.ivImage.setImageResource(R.drawable.ic_text_msg_sent);

                Spanned spanned5 = new HtmlBuilder().font().colorName(highlightColor).face("sans-serif-medium").text("Text  Sent").closeTag()
                        .append("  by  " + Html.escapeHtml(getActorName(activity)))
                        .toSpanned();

                viewHolder.tvTitle.setText(spanned5);

                // Unlike MESSAGE_SENT, a failed sequence message keeps the sent icon and gets only
                // the error line; no association line is set in this case.
                if (messageActivity.getResult().equals("Failed")) {
                    bindFailure(viewHolder, messageActivity);
                }
                break;

            case MESSAGE_SCHEDULED:
                viewHolder.ivImage.setImageResource(R.drawable.ic_text_msg_scheduled);

                Spanned spanned1 = new HtmlBuilder().font().colorName(highlightColor).face("sans-serif-medium").text("Text Scheduled").closeTag()
                        .append("  by  " + Html.escapeHtml(getActorName(activity)))
                        .toSpanned();
                viewHolder.tvTitle.setText(spanned1);

                // The second line reads "Scheduled on <date>", with only "Scheduled " in its own
                // color; the date string is shown as the model returns it.
                Spanned spanned2 = new HtmlBuilder().font().colorName("#6236FF").text("Scheduled ").closeTag()
                        .append("on " + messageActivity.getScheduleDate())
                        .toSpanned();
                viewHolder.tvAdditionalInfo.setVisibility(View.VISIBLE);
                viewHolder.tvAdditionalInfo.setText(spanned2);

                switch (module.getModuleName()) {
                    case "Contact":
                        viewHolder.tvAssociated.setVisibility(View.GONE);
                        break;
                    case "Company":
                        bindContactAssociation(viewHolder.tvAssociated, activity);
                        break;
                    case "Deal":
                        bindAssociatedText(viewHolder.tvAssociated, activity);
                        break;
                }
                break;
            case MESSAGE_RECEIVED:
                viewHolder.ivImage.setImageResource(R.drawable.ic_text_msg_received);

                // the company name wins over the contact name
                String name = "";
                // With neither a contact nor a company, name stays empty and the title ends right
                // after "from".
                if (activity.getAssociateContact() != null) {
                    name = activity.getAssociateContact().getName();
                }
                if (activity.getAssociatedCompany() != null) {
                    name = activity.getAssociatedCompany().getName();
                }
                Spanned spanned3 = new HtmlBuilder().font().colorName(highlightColor).face("sans-serif-medium").text("Text  Received").closeTag()
                        .append("  from  " + Html.escapeHtml(name))
                        .toSpanned();
                // Received messages hide the association line whatever the module.
                viewHolder.tvAssociated.setVisibility(View.GONE);
                viewHolder.tvTitle.setText(spanned3);
                break;
            case MESSAGE_FAILED:
                viewHolder.ivImage.setImageResource(R.drawable.ic_text_msg_failed);

                // The title and the error line are set only when the result equals "Failed".
                if (messageActivity.getResult().equals("Failed")) {
                    Spanned spanned4 = new HtmlBuilder().font().colorName(highlightColor).text("Text  Sent").closeTag()
                            .append("  by  " + Html.escapeHtml(getActorName(activity)))
                            .toSpanned();
                    viewHolder.tvTitle.setText(spanned4);

                    bindFailure(viewHolder, messageActivity);
                }
                break;
        }
        // The message body goes to the subtitle for every type; a null or empty body hides the
        // subtitle, and any other value makes it visible again after reuse.
        final String fallBack = messageActivity.getMessage();
        String title = DateTimeHelper.getInstance().formatRelativeLabel(activity.getCreatedAt());

        viewHolder.tvSubTitle.setText(fallBack);
        viewHolder.tvDateTime.setText(title);

        if (fallBack == null || fallBack.equals("")) {
            viewHolder.tvSubTitle.setVisibility(View.GONE);
        } else {
            viewHolder.tvSubTitle.setVisibility(View.VISIBLE);
        }
        // Run after the switch so every type gets the same attachment-count and click handling.
        bindAttachmentCount(viewHolder, messageActivity);
        bindClickListener(viewHolder, activity);
    }

    /**
     * Shows "<n> attachment" or "<n> attachments" only when hasAttachment is true and the list is
     * non-null and non-empty, e.g. 1 gives "1 attachment" and 3 gives "3 attachments"; every other
     * case hides the view. A null attachmentText for a count of 0 is the signal to hide.
     */
    private void bindAttachmentCount(ViewHolder viewHolder, MessageActivity messageActivity) {
        String attachmentText;

        if (messageActivity.hasAttachment()) {
            if (messageActivity.getAttachments() != null) {
                int count = messageActivity.getAttachments().size();
                switch (count) {
                    case 0:
                        attachmentText = null;
                        break;
                    case 1:
                        attachmentText = "attachment";
                        break;
                    default:
                        attachmentText = "attachments";
                }
                if (attachmentText == null) {
                    viewHolder.tvAttachmentCount.setVisibility(View.GONE);
                } else {
                    viewHolder.tvAttachmentCount.setText(count + " " + attachmentText);
                    viewHolder.tvAttachmentCount.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.tvAttachmentCount.setVisibility(View.GONE);
            }
        } else {
            viewHolder.tvAttachmentCount.setVisibility(View.GONE);
        }
    }

    /**
     * Builds "<Label>: <name>", where the label is the singular name of the Contact or Company
     * module passed through StringUtils.toTitleCase. The company check runs second, so with both
     * present the company wins. With neither, name stays empty and the view is hidden; a present
     * contact or company whose name is empty also hides it.
     */
    private void bindAssociatedText(AppTextView tvAssociated, TimeLineActivity activity) {
        String index = "";
        String name = "";
        if (activity.getAssociateContact() != null) {
            Module contactModule = AppPreferences.getInstance().getModuleByName("Contact");
            index = StringUtils.toTitleCase(contactModule.getSingularName());
            name = activity.getAssociateContact().getName();
        }
        if (activity.getAssociatedCompany() != null) {
            Module companyModule = AppPreferences.getInstance().getModuleByName("Company");
            index = StringUtils.toTitleCase(companyModule.getSingularName());
            name = activity.getAssociatedCompany().getName();
        }
        if (!name.equals("")) {
            Spanned spanned = new HtmlBuilder().font().colorName(highlightColor).text(index + ": ").closeTag()
                    .append(Html.escapeHtml(name))
                    .toSpanned();
            tvAssociated.setVisibility(View.VISIBLE);
            tvAssociated.setText(spanned);
        } else {
            tvAssociated.setVisibility(View.GONE);
        }
    }

    /**
     * Shows only the associated contact as "<Label>: <name>", ignoring any company; the view is
     * made visible up front and hidden again when there is no contact.
     */
    private void bindContactAssociation(AppTextView tvAssociated, TimeLineActivity activity) {
        tvAssociated.setVisibility(View.VISIBLE);
        Module contactModule = AppPreferences.getInstance().getModuleByName("Contact");
        String singularName = StringUtils.toTitleCase(contactModule.getSingularName());

        if (activity.getAssociateContact() != null) {
            String name = activity.getAssociateContact().getName();
            Spanned spanned = new HtmlBuilder().font().colorName(highlightColor).text(StringUtils.toTitleCase(singularName) + ": ").closeTag()
                    .append(Html.escapeHtml(name))
                    .toSpanned();
            tvAssociated.setText(spanned);
        } else {
            tvAssociated.setVisibility(View.GONE);
        }
    }

    /**
     * A new listener on each bind captures this row's activity, so a reused container reports the
     * entry it now shows.
     */
    private void bindClickListener(ViewHolder viewHolder, final TimeLineActivity activity) {
        viewHolder.rlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onActivityClicked(activity);
            }
        });
    }

    /**
     * Shows "Failed " in the red color resource followed by the escaped error text, and makes the
     * info line visible because convert hid it.
     */
    private void bindFailure(ViewHolder viewHolder, MessageActivity messageActivity) {
        viewHolder.tvAdditionalInfo.setVisibility(View.VISIBLE);
        Spanned spanned = new HtmlBuilder().font().color(ContextCompat.getColor(context, R.color.red)).text("Failed ").closeTag()
                .append(Html.escapeHtml(messageActivity.getError()))
                .toSpanned();
        viewHolder.tvAdditionalInfo.setText(spanned);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public int getViewType() {
        // One view type for all five message types; isForViewType routes each of them here.
        return TimeLineActivityType.MESSAGE_SENT.ordinal();
    }

    @Override
    public boolean isForViewType(Selectable<TimeLineActivity> item) {
        // Any other activity type falls through to false and is left to another delegate.
        TimeLineActivityType type = item.getValue().getTimeLineActivityType();
        switch (type) {
            case SEQUENCE_MESSAGE_SENT:
            case MESSAGE_SENT:
            case MESSAGE_RECEIVED:
            case MESSAGE_SCHEDULED:
            case MESSAGE_FAILED:
                return true;
        }
        return false;
    }

    /**
     * Same rule as in the file delegate: "You" on a case-insensitive match with the user id read
     * at construction, otherwise the full user name.
     */
    private String getActorName(TimeLineActivity activity) {
        if (activity.getUserId().equalsIgnoreCase(currentUserId)) {
            return "You";
        }
        return activity.getFullUserName();
    }

    @Override
    public int getLayoutId() {
        return R.layout.r_timeline_message;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.r_timeline_message_rl_container)
        RelativeLayout rlContainer;
        @BindView(R.id.r_timeline_message_iv_image)
        AppCompatImageView ivImage;
        @BindView(R.id.r_timeline_message_tv_title)
        AppTextView tvTitle;
        @BindView(R.id.r_timeline_message_tv_sub_title)
        AppTextView tvSubTitle;
        @BindView(R.id.r_timeline_message_tv_time)
        AppTextView tvDateTime;
        @BindView(R.id.r_timeline_message_tv_additional_info)
        AppTextView tvAdditionalInfo;
        @BindView(R.id.r_timeline_message_tv_associated)
        AppTextView tvAssociated;
        @BindView(R.id.r_timeline_message_tv_attachment_count)
        AppTextView tvAttachmentCount;


        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the eight annotated fields through
            // TimelineMessageDelegate$ViewHolder_ViewBinding; an id missing from
            // r_timeline_message throws here.
            ButterKnife.bind(this, itemView);
        }
    }
}
