/*
 * Renders every deal-related timeline entry into one row layout of icon, title, subtitle and
 * relative time. The adapter routes an entry here through isForViewType, picks the shared layout
 * through getViewType and getLayoutId, gets a bound holder from createViewHolder, then calls
 * convert on each bind. convert switches on the activity type to build a styled title of the form
 * "phrase - by user" and to set the subtitle's text, visibility and tap action, and it reports
 * taps through the TimelineActionListener. The current user id and the module definitions are read
 * from AppPreferences once, at construction, so an existing delegate doesn't see later changes
 * there.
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
import com.zalbezo.salesmate.reyclerview.ItemViewDelegate;
import com.zalbezo.salesmate.reyclerview.listeners.Selectable;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.DealActivity;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.TimeLineActivity;
import com.zalbezo.salesmate.webservices.models.TimeLineActivityType;
import com.garlevia.uicomponents.drawable.HtmlBuilder;

public class TimelineDealDelegate implements ItemViewDelegate<Selectable<TimeLineActivity>> {
    private Context context;
    /**
     * Module whose timeline is being shown; convert compares its id with dealModule's id to choose
     * between the deal title and the created address for the subtitle.
     */
    private Module currentModule;
    /**
     * Color name passed to colorName for the medium-weight leading phrase of every title.
     */
    String highlightColor = "#061538";
    private TimelineAdapter.TimelineActionListener callback;
    /**
     * Looked up by name in the constructor; convert dereferences dealModule on every bind, so it
     * must be non-null by then.
     */
    private Module taskModule, dealModule, companyModule, contactModule;
    /**
     * Compared case-insensitively with each activity's user id so the viewer's own entries read
     * "You".
     */
    private String currentUserId = "";

    public TimelineDealDelegate(Context context, Module currentModule, TimelineAdapter.TimelineActionListener callback) {
        this.context = context;
        this.currentModule = currentModule;
        this.callback = callback;
        this.currentUserId = AppPreferences.getInstance().getUserId();
        taskModule = AppPreferences.getInstance().getModuleByName("Task");
        dealModule = AppPreferences.getInstance().getModuleByName("Deal");
        contactModule = AppPreferences.getInstance().getModuleByName("Contact");
        companyModule = AppPreferences.getInstance().getModuleByName("Company");
    }

    /**
     * Returns "You" when the activity's user id matches the current user ignoring case, otherwise
     * the full user name; getUserId is called without a null check, so each activity must carry a
     * user id.
     */
    private String getUserDisplayName(TimeLineActivity timeLineActivity) {
        if (timeLineActivity.getUserId().equalsIgnoreCase(currentUserId))
            return "You";
        return timeLineActivity.getFullUserName();
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, Selectable<TimeLineActivity> viewHolderSelectable, int position) {
        // The cast holds because the holder passed in comes from this delegate's createViewHolder.
        ViewHolder viewHolder = (ViewHolder) holder;
        TimeLineActivity timeLineActivity = viewHolderSelectable.getValue();
        DealActivity dealActivity = timeLineActivity.getDealActivity();
        // Escaped before being embedded in HTML so characters like < or & in names and titles show
        // as text; for example, a title "A&B" becomes "A&amp;B", and fromHtml turns it back into
        // "A&B".
        String displayName = Html.escapeHtml(getUserDisplayName(timeLineActivity));
        // Label built from the configured singular module name, lowercased and then passed through
        // StringUtils.toTitleCase before escaping, so the title is prefixed by the same label
        // whatever case the setting uses.
        String moduleName = Html.escapeHtml(StringUtils.toTitleCase(dealModule.getSingularName().toLowerCase()));
        String dealTitle = Html.escapeHtml(dealActivity.getTitle());
        // Rows are recycled, so a listener left over from a previous bind is cleared first; cases
        // that set no listener leave the subtitle untappable.
        viewHolder.tvSubTitle.setOnClickListener(null);
        // Every case sets the subtitle's visibility because a recycled row may still hold the
        // previous entry's state.
        switch (timeLineActivity.getTimeLineActivityType()) {
            case DEAL_CREATED: {
                Spanned htmlStringBuilder = new HtmlBuilder().font().colorName(highlightColor).face("sans-serif-medium").text(moduleName + " created")
                        .closeTag().append(" - by " + displayName).toSpanned();
                viewHolder.tvTitle.setText(htmlStringBuilder);
                viewHolder.ivImage.setImageResource(R.drawable.ic_timeline_create);

                // Outside the deal module's own timeline, the subtitle shows the deal title, and
                // tapping it reports the deal id together with whether the object is deleted.
                if (!currentModule.getId().equals(dealModule.getId())) {
                    viewHolder.tvSubTitle.setVisibility(View.VISIBLE);
                    viewHolder.tvSubTitle.setText(Html.fromHtml(dealTitle));
                    viewHolder.tvSubTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (callback != null)
                                callback.onTextDeleted(dealActivity.getId(), timeLineActivity.isObjectDeleted());
                        }
                    });
                } else {
                    // Within the deal's own timeline, show where it was created instead of its title
                    viewHolder.tvSubTitle.setVisibility(View.GONE);
                    String createdAddress = timeLineActivity.getCreatedAddress();
                    // A null or empty address leaves the subtitle GONE, as set above, with no
                    // listener.
                    if (createdAddress != null && !createdAddress.equals("")) {
                        // The address is shown in the app's primary color, and tapping it passes
                        // the whole activity to onActivityPinned.
                        Spanned createdAddressBuilder = new HtmlBuilder().font().color(ContextCompat.getColor(context, R.color.primary)).text(Html.escapeHtml(createdAddress))
                                .closeTag().toSpanned();
                        viewHolder.tvSubTitle.setText(createdAddressBuilder);
                        viewHolder.tvSubTitle.setVisibility(View.VISIBLE);
                        viewHolder.tvSubTitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (callback != null)
                                    callback.onActivityPinned(timeLineActivity);
                            }
                        });
                    }
                }
                break;
            }
            case DEAL_WON: {
                Spanned htmlStringBuilder = new HtmlBuilder().font().colorName(highlightColor).face("sans-serif-medium").text(moduleName + " won")
                        .closeTag().append(" - by " + displayName).toSpanned();
                viewHolder.tvTitle.setText(htmlStringBuilder);
                viewHolder.ivImage.setImageResource(R.drawable.ic_timeline_deal_won);
                // Same subtitle rule as DEAL_CREATED, but the listener is attached in both
                // branches; while the subtitle is GONE it can't receive taps.
                if (!currentModule.getId().equals(dealModule.getId())) {
                    viewHolder.tvSubTitle.setVisibility(View.VISIBLE);
                    viewHolder.tvSubTitle.setText(Html.fromHtml(dealTitle));
                } else
                    viewHolder.tvSubTitle.setVisibility(View.GONE);
                viewHolder.tvSubTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (callback != null)
                            callback.onTextDeleted(dealActivity.getId(), timeLineActivity.isObjectDeleted());
                    }
                });
                break;
            }
            // DEAL_LOST and DEAL_REOPENED repeat the DEAL_WON pattern with their own phrase and
            // icon.
            case DEAL_LOST: {
                Spanned htmlStringBuilder = new HtmlBuilder().font().colorName(highlightColor).face("sans-serif-medium").text(moduleName + " lost")
                        .closeTag().append(" - by " + displayName).toSpanned();
                viewHolder.tvTitle.setText(htmlStringBuilder);
                viewHolder.ivImage.setImageResource(R.drawable.ic_timeline_deal_lost);
                if (!currentModule.getId().equals(dealModule.getId())) {
                    viewHolder.tvSubTitle.setVisibility(View.VISIBLE);
                    viewHolder.tvSubTitle.setText(Html.fromHtml(dealTitle));
                } else
                    viewHolder.tvSubTitle.setVisibility(View.GONE);
                viewHolder.tvSubTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (callback != null)
                            callback.onTextDeleted(dealActivity.getId(), timeLineActivity.isObjectDeleted());
                    }
                });
                break;
            }
            case DEAL_REOPENED: {
                Spanned htmlStringBuilder = new HtmlBuilder().font().colorName(highlightColor).face("sans-serif-medium").text(moduleName + " reopened")
                        .closeTag().append(" - by " + displayName).toSpanned();
                viewHolder.tvTitle.setText(htmlStringBuilder);
                viewHolder.ivImage.setImageResource(R.drawable.ic_timeline_deal_reopen);
                if (!currentModule.getId().equals(dealModule.getId())) {
                    viewHolder.tvSubTitle.setVisibility(View.VISIBLE);
                    viewHolder.tvSubTitle.setText(Html.fromHtml(dealTitle));
                } else
                    viewHolder.tvSubTitle.setVisibility(View.GONE);
                viewHolder.tvSubTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (callback != null)
                            callback.onTextDeleted(dealActivity.getId(), timeLineActivity.isObjectDeleted());
                    }
                });
                break;
            }
            // No braces here: htmlStringBuilder and name are declared in this case and reused by
            // plain assignment in the cases below, which share the switch block's scope, so
            // wrapping this case in braces would leave them undeclared there.
            case DEAL_FOLLOWER_USER_ADDED:
                viewHolder.tvSubTitle.setVisibility(View.VISIBLE);
                Spanned htmlStringBuilder = new HtmlBuilder().font().colorName(highlightColor).face("sans-serif-medium").text("Teammate added")
                        .closeTag().append(" - by " + displayName).toSpanned();
                viewHolder.tvTitle.setText(htmlStringBuilder);
                viewHolder.ivImage.setImageResource(R.drawable.ic_timeline_field_change);
                // The teammate name is first and last name joined by a space, set as plain text,
                // so it isn't escaped.
                String name = dealActivity.getFollowerFirstName() + " " + dealActivity.getFollowerLastName();
                viewHolder.tvSubTitle.setText(name);
                break;

            case DEAL_FOLLOWER_USER_REMOVED:
                viewHolder.tvSubTitle.setVisibility(View.VISIBLE);
                htmlStringBuilder = new HtmlBuilder().font().colorName(highlightColor).face("sans-serif-medium").text("Teammate removed")
                        .closeTag().append(" - by " + displayName).toSpanned();
                viewHolder.tvTitle.setText(htmlStringBuilder);
                viewHolder.ivImage.setImageResource(R.drawable.ic_timeline_field_change);
                name = dealActivity.getFollowerFirstName() + " " + dealActivity.getFollowerLastName();
                viewHolder.tvSubTitle.setText(name);
                break;

            // Participants use the single follower name field instead of first and last name.
            case DEAL_FOLLOWER_CONTACT_ADDED:
                viewHolder.tvSubTitle.setVisibility(View.VISIBLE);
                htmlStringBuilder = new HtmlBuilder().font().colorName(highlightColor).face("sans-serif-medium").text("Participant added")
                        .closeTag().append(" - by " + displayName).toSpanned();
                viewHolder.tvTitle.setText(htmlStringBuilder);
                viewHolder.ivImage.setImageResource(R.drawable.ic_timeline_field_change);
                name = dealActivity.getFollowerName();
                viewHolder.tvSubTitle.setText(name);
                break;

            case DEAL_FOLLOWER_CONTACT_REMOVED:
                viewHolder.tvSubTitle.setVisibility(View.VISIBLE);
                htmlStringBuilder = new HtmlBuilder().font().colorName(highlightColor).face("sans-serif-medium").text("Participant removed")
                        .closeTag().append(" - by " + displayName).toSpanned();
                viewHolder.tvTitle.setText(htmlStringBuilder);
                viewHolder.ivImage.setImageResource(R.drawable.ic_timeline_field_change);
                name = dealActivity.getFollowerName();
                viewHolder.tvSubTitle.setText(name);
                break;

            // Deleted and recovered entries hide the subtitle, so neither has a tap action.
            case DEAL_DELETED: {
                viewHolder.tvSubTitle.setVisibility(View.GONE);
                viewHolder.ivImage.setImageResource(R.drawable.ic_timeline_deleted);
                htmlStringBuilder = new HtmlBuilder().font().colorName(highlightColor).face("sans-serif-medium").text(moduleName + " deleted")
                        .closeTag().append(" - by " + displayName).toSpanned();
                viewHolder.tvTitle.setText(htmlStringBuilder);
                viewHolder.ivImage.setImageResource(R.drawable.ic_timeline_deleted);
                break;
            }
            case DEAL_RECOVERED: {
                viewHolder.tvSubTitle.setVisibility(View.GONE);
                viewHolder.ivImage.setImageResource(R.drawable.ic_timeline_recover);
                htmlStringBuilder = new HtmlBuilder().font().colorName(highlightColor).face("sans-serif-medium").text(moduleName + " recovered")
                        .closeTag().append(" - by " + displayName).toSpanned();
                viewHolder.tvTitle.setText(htmlStringBuilder);
                viewHolder.ivImage.setImageResource(R.drawable.ic_timeline_recover);
                break;
            }
        }
        // Runs for every type after the switch; the label comes from DateTimeHelper, based on the
        // activity's creation time.
        String dateTime = DateTimeHelper.getInstance().formatRelativeLabel(timeLineActivity.getCreatedAt());
        viewHolder.tvDateTime.setText(dateTime);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    public int getViewType() {
        // All ten deal types share one view type, DEAL_CREATED's ordinal, because they use the
        // same layout and holder.
        return TimeLineActivityType.DEAL_CREATED.ordinal();
    }

    /**
     * Accepts exactly the ten types handled in convert; adding a type to one switch but not the
     * other leaves it either unrouted or rendered without a title and icon set by convert.
     */
    @Override
    public boolean isForViewType(Selectable<TimeLineActivity> viewHolderSelectable) {
        switch (viewHolderSelectable.getValue().getTimeLineActivityType()) {
            case DEAL_CREATED:
            case DEAL_WON:
            case DEAL_LOST:
            case DEAL_REOPENED:
            case DEAL_FOLLOWER_USER_ADDED:
            case DEAL_FOLLOWER_USER_REMOVED:
            case DEAL_FOLLOWER_CONTACT_ADDED:
            case DEAL_FOLLOWER_CONTACT_REMOVED:
            case DEAL_DELETED:
            case DEAL_RECOVERED:
                return true;
            default:
                return false;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.r_timeline_deal;
    }

    /**
     * Non-static inner class whose fields are package-visible so that the binding class can assign
     * them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.r_timeline_deal_iv_image)
        AppCompatImageView ivImage;
        @BindView(R.id.r_timeline_deal_tv_title)
        AppTextView tvTitle;
        @BindView(R.id.r_timeline_deal_tv_sub_title)
        AppTextView tvSubTitle;
        @BindView(R.id.r_timeline_deal_tv_time)
        AppTextView tvDateTime;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binds the four annotated fields through the matching _ViewBinding class, which
            // throws if any view id is missing from the layout.
            ButterKnife.bind(this, itemView);
        }
    }
}
