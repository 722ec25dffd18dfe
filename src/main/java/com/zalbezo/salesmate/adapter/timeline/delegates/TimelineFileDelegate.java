/*
 * Renders file-attached and file-deleted timeline entries into a recycled row. The list asks
 * isForViewType whether an item belongs here, createViewHolder for a holder over the
 * r_timeline_file layout, and convert on each bind. convert resets the reused views, writes an
 * HTML-styled title, the file name and a relative timestamp, and wires a click on the name to the
 * action listener. The user id and module lookups are read once from AppPreferences when the
 * delegate is built.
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
import com.zalbezo.salesmate.reyclerview.ItemViewDelegate;
import com.zalbezo.salesmate.reyclerview.listeners.Selectable;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.AttachmentType;
import com.zalbezo.salesmate.webservices.models.FileAttachActivity;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.TimeLineActivity;
import com.zalbezo.salesmate.webservices.models.TimeLineActivityType;
import com.garlevia.uicomponents.drawable.HtmlBuilder;

public class TimelineFileDelegate implements ItemViewDelegate<Selectable<TimeLineActivity>> {
    /**
     * Hex color for the leading label of every title span built here.
     */
    String highlightColor = "#061538";
    private String currentUserId = "";
    private Context context;
    private Module module;
    private Module taskModule;
    private Module dealModule;
    private Module contactModule;
    private Module companyModule;
    private TimelineAdapter.TimelineActionListener listener;

    public TimelineFileDelegate(Context context, Module module,
                        TimelineAdapter.TimelineActionListener listener) {
        this.context = context;
        this.module = module;
        this.listener = listener;
        // Read once here, so a later change of signed-in user is not seen by this delegate;
        // getActorName compares against it.
        currentUserId = AppPreferences.getInstance().getUserId();
        taskModule = AppPreferences.getInstance().getModuleByName("Task");
        dealModule = AppPreferences.getInstance().getModuleByName("Deal");
        contactModule = AppPreferences.getInstance().getModuleByName("Contact");
        companyModule = AppPreferences.getInstance().getModuleByName("Company");
    }

    /**
     * Returns "You" when the activity's user id matches the current one ignoring case, e.g. "AB12"
     * against "ab12", otherwise the activity's full user name.
     */
    private String getActorName(TimeLineActivity activity) {
        if (activity.getUserId().equalsIgnoreCase(currentUserId)) {
            return "You";
        }
        return activity.getFullUserName();
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, Selectable<TimeLineActivity> item, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final TimeLineActivity activity = item.getValue();
        FileAttachActivity fileAttachActivity = activity.getFileAttachActivity();
        final String name = fileAttachActivity.getName();
        String actorName = getActorName(activity);
        // Views are reused across rows, so the icon, the title drawables and the Drive badge are
        // reset before the switch; otherwise a deleted-file row shown in a view that held a Drive
        // file would keep the badge.
        viewHolder.ivImage.setImageResource(R.drawable.ic_timeline_file);
        viewHolder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        viewHolder.ivDriveIcon.setVisibility(View.GONE);
        switch (activity.getTimeLineActivityType()) {
            case FILE_ATTACHED:
                AttachmentType attachmentType = fileAttachActivity.getAttachmentType();
                // Both branches bind the same title; only a GOOGLE_DRIVE attachment also shows the
                // Drive badge.
                if (attachmentType != null && attachmentType == AttachmentType.GOOGLE_DRIVE) {
                    viewHolder.ivDriveIcon.setVisibility(View.VISIBLE);
                    bindAttachment(viewHolder, fileAttachActivity, actorName);
                } else {
                    bindAttachment(viewHolder, fileAttachActivity, actorName);
                }
                break;
            case FILE_DELETED:
                // Uses getFullUserName directly rather than getActorName, so the current user
                // appears by name. Html.escapeHtml keeps a name containing characters such as < or
                // & from being read as markup.
                Spanned spanned = new HtmlBuilder().font().colorName(highlightColor).face("sans-serif-medium").text("File deleted").closeTag()
                        .append(" - by  " + Html.escapeHtml(activity.getFullUserName()))
                        .toSpanned();
                viewHolder.tvTitle.setText(spanned);
                break;
        }
        // The subtitle is the file name for both types. The click listener is replaced on every
        // bind so it captures this row's activity and position, not those of an earlier item shown
        // in the same view.
        viewHolder.tvSubTitle.setText(name);
        viewHolder.tvSubTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onActivityPositionClicked(activity, position);
                }
            }
        });

        String title = DateTimeHelper.getInstance().formatRelativeLabel(activity.getCreatedAt());
        viewHolder.tvDateTime.setText(title);

    }

    /**
     * Title is "File attached - by <actor>", extended with " for <contact>" when the attachment
     * has an associated contact activity, e.g. "File attached - by You for <contact>".
     */
    private void bindAttachment(ViewHolder viewHolder, FileAttachActivity fileAttachActivity, String actorName) {
        if (fileAttachActivity.getAssociateContactActivity() != null) {
            Spanned spanned = new HtmlBuilder().font().colorName(highlightColor).face("sans-serif-medium").text("File attached").closeTag()
                    .append(" - by " + Html.escapeHtml(actorName) + " for " + Html.escapeHtml(fileAttachActivity.getAssociateContactActivity().getName()))
                    .toSpanned();
            viewHolder.tvTitle.setText(spanned);
        } else {
            Spanned spanned = new HtmlBuilder().font().colorName(highlightColor).face("sans-serif-medium").text("File attached").closeTag()
                    .append(" - by  " + Html.escapeHtml(actorName))
                    .toSpanned();
            viewHolder.tvTitle.setText(spanned);
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public int getViewType() {
        // One view type covers both file types; isForViewType, not this value, decides that a
        // FILE_DELETED item lands here.
        return TimeLineActivityType.FILE_ATTACHED.ordinal();
    }

    @Override
    public boolean isForViewType(Selectable<TimeLineActivity> item) {
        switch (item.getValue().getTimeLineActivityType()) {
            case FILE_ATTACHED:
            case FILE_DELETED:
                return true;
            default:
                return false;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.r_timeline_file;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.r_timeline_file_iv_image)
        AppCompatImageView ivImage;
        @BindView(R.id.r_timeline_file_tv_title)
        AppTextView tvTitle;
        @BindView(R.id.r_timeline_file_tv_sub_title)
        AppTextView tvSubTitle;
        @BindView(R.id.r_timeline_file_tv_time)
        AppTextView tvDateTime;
        @BindView(R.id.r_timeline_file_iv_drive)
        AppCompatImageView ivDriveIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields through TimelineFileDelegate$ViewHolder_ViewBinding,
            // which throws if any id is missing from the row layout.
            ButterKnife.bind(this, itemView);
        }
    }
}
