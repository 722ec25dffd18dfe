/*
 * Renders contact timeline entries (created, deleted, recovered, and tracking logs deleted) as one
 * shared row type in a timeline list. isForViewType claims those four activity kinds,
 * createViewHolder and getLayoutId provide the holder and layout, and convert sets the icon, the
 * title, an optional address subtitle and a relative timestamp. The constructor reads the current
 * user id and the module records from AppPreferences once, and every later bind reuses them. A tap
 * on a shown address hands the activity to the listener supplied at construction.
 */
package com.zalbezo.salesmate.adapter.timeline.delegates;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.timeline.TimelineAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.reyclerview.listeners.Selectable;
import com.zalbezo.salesmate.reyclerview.ItemViewDelegate;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.TimeLineActivity;
import com.zalbezo.salesmate.webservices.models.TimeLineActivityType;
import com.garlevia.uicomponents.drawable.HtmlBuilder;

public class TimelineContactDelegate implements ItemViewDelegate<Selectable<TimeLineActivity>> {

    /**
     * Colour string given to HtmlBuilder.colorName for the styled lead phrase; the " - by" tail
     * that follows has no colour tag.
     */
    String textColor = "#061538";
    private Context context;
    private Module module;
    private Module taskModule;
    private Module dealModule;
    private Module contactModule;
    private Module companyModule;
    private String currentUserId = "";
    private TimelineAdapter.TimelineActionListener listener;

    public TimelineContactDelegate(Context context, Module module, TimelineAdapter.TimelineActionListener listener) {
        this.context = context;
        this.module = module;
        this.listener = listener;
        // Captured once, so a user change after construction is not seen by rows this instance
        // binds.
        currentUserId = AppPreferences.getInstance().getUserId();

        taskModule = AppPreferences.getInstance().getModuleByName("Task");
        dealModule = AppPreferences.getInstance().getModuleByName("Deal");
        contactModule = AppPreferences.getInstance().getModuleByName("Contact");
        // contactModule provides the singular name that begins the created, deleted and recovered
        // titles.
        companyModule = AppPreferences.getInstance().getModuleByName("Company");
    }

    /**
     * Compares ids case-insensitively. A match yields "You", giving a title such as "<name>
     * created - by You", and any other id yields the activity's full user name.
     */
    private String getActorName(TimeLineActivity activity) {
        if (activity.getUserId().equalsIgnoreCase(currentUserId))
            return "You";
        else return activity.getFullUserName();
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, Selectable<TimeLineActivity> selectableValue, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        String dateTime;
        String actorName;
        TimeLineActivity activity = selectableValue.getValue();
        Spanned title;
        Spanned subTitle;
        // The name is lower-cased and then passed to StringUtils.toTitleCase, so its stored casing
        // does not carry through to the title.
        String moduleSingularName = StringUtils.toTitleCase(contactModule.getSingularName().toLowerCase());
        // Holders are reused, so the subtitle is hidden on every bind; only CONTACT_CREATED with
        // an address turns it back on.
        viewHolder.tvSubTitle.setVisibility(View.GONE);
        switch (activity.getTimeLineActivityType()) {

            // Every case sets an icon and a title with a styled lead phrase followed by " - by "
            // and the actor from getActorName.
            case CONTACT_CREATED:
                actorName = getActorName(activity);
                viewHolder.ivImage.setImageResource(R.drawable.ic_timeline_create);
                // The actor name and the address go through Html.escapeHtml, so a name containing
                // "<" or "&" stays plain text.
                title = new HtmlBuilder()
                        .font()
                        .colorName(textColor)
                        .face("sans-serif-medium")
                        .text(moduleSingularName + " created")
                        .closeTag()
                        .append(" - by " + Html.escapeHtml(actorName))
                        .toSpanned();
                viewHolder.tvTitle.setText(title);
                String address = activity.getCreatedAddress();
                // Both null and "" skip this block, which leaves the subtitle hidden.
                if (address != null && !address.equals("")) {
                    subTitle = new HtmlBuilder()
                            .font()
                            .color(ContextCompat.getColor(context, R.color.primary))
                            .text(Html.escapeHtml(address))
                            .closeTag()
                            .toSpanned();
                    viewHolder.tvSubTitle.setText(subTitle);
                    viewHolder.tvSubTitle.setVisibility(View.VISIBLE);
                    // The listener field is checked on each tap, not when the handler is attached,
                    // and this row's activity is the one reported.
                    viewHolder.tvSubTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null)
                                listener.onActivityPinned(activity);
                        }
                    });
                }
                break;

            case CONTACT_DELETED:
                actorName = getActorName(activity);
                viewHolder.ivImage.setImageResource(R.drawable.ic_timeline_deleted);
                title = new HtmlBuilder()
                        .font()
                        .colorName(textColor)
                        .face("sans-serif-medium")
                        .text(moduleSingularName + " deleted")
                        .closeTag()
                        .append(" - by " + Html.escapeHtml(actorName))
                        .toSpanned();
                viewHolder.tvTitle.setText(title);
                break;

            case CONTACT_RECOVERED:
                actorName = getActorName(activity);
                viewHolder.ivImage.setImageResource(R.drawable.ic_timeline_recover);
                title = new HtmlBuilder()
                        .font()
                        .colorName(textColor)
                        .face("sans-serif-medium")
                        .text(moduleSingularName + " recovered")
                        .closeTag()
                        .append(" - by " + Html.escapeHtml(actorName))
                        .toSpanned();
                viewHolder.tvTitle.setText(title);
                break;

            // Unlike the other cases, this title's lead phrase is a fixed "Tracking logs deleted"
            // that does not use the module's singular name, and it uses the field-change icon.
            case CONTACT_TRACKING_LOG_DELETED:
                actorName = getActorName(activity);
                viewHolder.ivImage.setImageResource(R.drawable.ic_timeline_field_change);
                title = new HtmlBuilder()
                        .font()
                        .colorName(textColor)
                        .face("sans-serif-medium")
                        .text("Tracking logs deleted")
                        .closeTag()
                        .append(" - by " + Html.escapeHtml(actorName))
                        .toSpanned();
                viewHolder.tvTitle.setText(title);
                break;

            // Types outside the four cases keep whatever icon and title the holder already had;
            // only the time line below changes.
            default:
                break;
        }
        // Set after the switch, so every type, including the default, gets a fresh relative time
        // label.
        dateTime = DateTimeHelper.getInstance().formatRelativeLabel(activity.getCreatedAt());
        viewHolder.tvDateTime.setText(dateTime);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new TimelineContactDelegate.ViewHolder(view);
    }

    @Override
    public int getViewType() {
        // All four contact kinds share this one view type and therefore the single layout from
        // getLayoutId.
        return TimeLineActivityType.CONTACT_CREATED.ordinal();
    }

    @Override
    public boolean isForViewType(Selectable<TimeLineActivity> selectableValue) {
        TimeLineActivity activity = selectableValue.getValue();
        // Lists the same four kinds that convert has cases for; a kind accepted here without a
        // case there would render with only its time.
        switch (activity.getTimeLineActivityType()) {
            case CONTACT_CREATED:
            case CONTACT_DELETED:
            case CONTACT_RECOVERED:
            case CONTACT_TRACKING_LOG_DELETED:
                return true;
            default:
                return false;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.r_timeline_contact;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.r_timeline_contact_iv_image)
        AppCompatImageView ivImage;

        @BindView(R.id.r_timeline_contact_tv_title)
        AppTextView tvTitle;

        @BindView(R.id.r_timeline_contact_tv_sub_title)
        AppTextView tvSubTitle;

        @BindView(R.id.r_timeline_contact_tv_time)
        AppTextView tvDateTime;

        public ViewHolder(View v) {
            super(v);
            // Binds the four annotated fields to views inside v via the matching ViewBinding
            // class.
            ButterKnife.bind(this, v);
        }
    }

}
