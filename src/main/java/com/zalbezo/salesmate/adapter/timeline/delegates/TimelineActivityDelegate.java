/*
 * Renders timeline rows for task events in a RecyclerView. isForViewType claims nine
 * TimeLineActivityType values, which all share one view type and the r_timeline_activity layout,
 * and convert fills the ViewHolder for whichever event arrives. Titles are built as HTML spans
 * around escaped user or owner names, and for creation, reopen and close events the layout depends
 * on whether the screen's module is the Task module. setupDueDate adds due-date text coloured by
 * getTaskDueStatus and associated names picked by joinAssociatedNames. Taps on subtitle, location
 * and call-recording text go to the TimelineActionListener.
 */
package com.zalbezo.salesmate.adapter.timeline.delegates;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.IconisedValue;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.Owner;
import com.zalbezo.salesmate.webservices.models.Task;
import com.zalbezo.salesmate.webservices.models.TaskActivity;
import com.zalbezo.salesmate.webservices.models.TimeLineActivity;
import com.zalbezo.salesmate.webservices.models.TimeLineActivityType;
import com.garlevia.uicomponents.drawable.DrawableUtils;
import com.garlevia.uicomponents.drawable.HtmlBuilder;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class TimelineActivityDelegate implements ItemViewDelegate<Selectable<TimeLineActivity>> {
    private Context context;
    /**
     * The module whose screen shows this timeline; its id is compared with the cached modules
     * below to choose the layout and the associated names.
     */
    private Module module;
    /**
     * Starts empty and is replaced in the constructor from AppPreferences; it is compared
     * case-insensitively with activity user ids and owner ids.
     */
    private String currentUserId = "";
    /**
     * Hex colour passed to HtmlBuilder.colorName for the bold part of every title.
     */
    private String textColor = "#061538";
    private TimelineAdapter.TimelineActionListener listener;
    /**
     * Looked up by name once at construction; a change in preferences made later is not seen by
     * this delegate.
     */
    private Module taskModule, dealModule, contactModule, companyModule;


    public TimelineActivityDelegate(Context context, Module module,
                                    TimelineAdapter.TimelineActionListener listener) {
        this.context = context;
        this.module = module;
        this.listener = listener;
        // Preferences must already hold the user id and the four named modules, because later code
        // calls getId on these modules without null checks.
        currentUserId = AppPreferences.getInstance().getUserId();
        taskModule = AppPreferences.getInstance().getModuleByName("Task");
        dealModule = AppPreferences.getInstance().getModuleByName("Deal");
        contactModule = AppPreferences.getInstance().getModuleByName("Contact");
        companyModule = AppPreferences.getInstance().getModuleByName("Company");

    }

    /**
     * Gets user name (activity user name)
     */
    private String getActivityUserName(TimeLineActivity log) {
        // Log user name by default
        String activityUserName = log.getFullUserName();
        // If user id and current user id is equal
        if (log.getUserId().equalsIgnoreCase(currentUserId)) {
            // Shows the current user as "You" in titles instead of their full name, matched by id
            // regardless of case.
            activityUserName = "You";
        }
        return activityUserName;
    }

    /**
     * Gets owner name.
     *
     * @param owner the owner
     * @return the owner name
     */
    private String getOwnerName(Owner owner) {
        // A null owner gives an empty name, so the title reads "... for " with nothing after it.
        String ownerName = "";
        // Owner start
        if (owner != null) {
            // Whether owner and current user is equal or not
            if (owner.getId()
                    .equalsIgnoreCase(currentUserId)) {
                ownerName = "You";
            } else {
                ownerName = owner.getName();
            }
        }
        return ownerName;
    }

    /**
     * Classifies a due timestamp, given as a decimal string of the form Long.parseLong accepts, as
     * OVER_DUE, DUE_TODAY or NONE against the current time. A non-numeric string throws
     * NumberFormatException, which is why setupDueDate filters out "" and "0" first.
     */
    public Task.TaskType getTaskDueStatus(String dueDate) {
        DateTime taskDueDateTime = DateTimeHelper.getInstance()
                .toDateTime(Long.parseLong(dueDate));
        // If due time at start of day then convert to the date time to end of
        // day
        if (taskDueDateTime.equals(taskDueDateTime.withTimeAtStartOfDay())) {
            // A due time at exactly midnight is treated as a date-only value and moved to
            // 23:59:59.999. A task due today without a time therefore counts as due today rather
            // than overdue from the first minute of the day.
            taskDueDateTime = taskDueDateTime.withTime(23, 59, 59, 999);
        }
        taskDueDateTime.withTime(23, 59, 59, 999);
        DateTime now = DateTimeHelper.getInstance()
                .now();
        DateTime todayEndTime = now.withTime(23, 59, 59, 999);
        now.plusDays(1)
                .withTime(23, 59, 59, 999);
        // Check over due
        if (taskDueDateTime.isBefore(now)) {
            // Any due moment earlier than the current instant is overdue, even if it is earlier
            // today; for example, a task due at 09:00 checked at 10:00 is OVER_DUE, not DUE_TODAY.
            return Task.TaskType.OVER_DUE;
        } else if (taskDueDateTime.isBefore(todayEndTime)
                || taskDueDateTime.isEqual(todayEndTime)) {
            // Due later today, up to and including the last millisecond of the day, counts as due
            // today.
            return Task.TaskType.DUE_TODAY;
        }
        // Due after today, so setupDueDate leaves the date uncoloured.
        return Task.TaskType.NONE;
    }

    /**
     * Fills one row from its activity. Each case sets the title, icon and the visibility of
     * subtitle and due-date views for its event type, and the relative creation time is set
     * afterwards for every type.
     */
    @Override
    public void convert(RecyclerView.ViewHolder holder, Selectable<TimeLineActivity> item, int position) {

        ViewHolder viewHolder = (ViewHolder) holder;
        TimeLineActivity timeLineActivity = item.getValue();
        // The task payload is read before the switch; every branch except TASK_DELETED uses it,
        // and the created, reopened and closed branches capture it in click listeners.
        TaskActivity taskActivity = timeLineActivity.getTaskActivity();
        // Rows are recycled, so a listener left over from an earlier item is removed first; only
        // the branches below that need a tap attach a new one.
        viewHolder.tvSubTitle.setOnClickListener(null);

        switch (timeLineActivity.getTimeLineActivityType()) {
            case TASK_CREATED:
                String name = Html.escapeHtml(getActivityUserName(timeLineActivity));
                // Names from models are HTML-escaped before being placed in HtmlBuilder markup, so
                // characters such as < or & in a name show as text and are not read as tags.
                String moduleName = Html.escapeHtml(taskModule.getSingularName().toLowerCase());

                // On the Task module's own timeline the creation row is a short "<Task> created -
                // by <user>" line; on other modules the task is shown with type, owner, title and
                // due details instead.
                if (this.module.getId().equals(taskModule.getId())) {
                    viewHolder.tvCallRecording.setVisibility(View.GONE);
                    viewHolder.tvDueDate.setVisibility(View.GONE);
                    viewHolder.tvSubTitle.setVisibility(View.GONE);
                    Spanned htmlTitle = new HtmlBuilder().font()
                            .colorName(this.textColor)
                            .face("sans-serif-medium")
                            .text(StringUtils.toTitleCase(moduleName) + " created")
                            .closeTag()
                            .append(" - by " + name)
                            .toSpanned();
                    viewHolder.tvTitle.setText(htmlTitle);
                    viewHolder.ivImage.setImageResource(R.drawable.ic_timeline_create);
                    // A non-empty creation address is shown as a tappable subtitle in the primary
                    // colour; tapping it calls onActivityPinned for this activity.
                    String location = timeLineActivity.getCreatedAddress();
                    if (location != null && !location.equals("")) {
                        Spanned spannableString = new HtmlBuilder().font()
                                .color(ContextCompat.getColor(context, R.color.primary))
                                .text(Html.escapeHtml(location))
                                .closeTag()
                                .toSpanned();
                        viewHolder.tvSubTitle.setText(spannableString);
                        viewHolder.tvSubTitle.setVisibility(View.VISIBLE);
                        viewHolder.tvSubTitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onActivityPinned(timeLineActivity);
                                }
                            }
                        });
                    }
                } else {
                    viewHolder.tvDueDate.setVisibility(View.VISIBLE);
                    viewHolder.tvSubTitle.setVisibility(View.VISIBLE);
                    // The task title is set as plain text, unlike the HTML titles, so it is shown
                    // exactly as stored.
                    viewHolder.tvSubTitle.setText(taskActivity.getTitle());

                    String ownerName = Html.escapeHtml(getOwnerName(taskActivity.getOwner()));
                    Spanned htmlTitle = new HtmlBuilder().font()
                            .colorName(this.textColor)
                            .face("sans-serif-medium")
                            .text(taskActivity.getActivityTypeName())
                            .closeTag()
                            .append(" for " + ownerName)
                            .toSpanned();
                    viewHolder.tvTitle.setText(htmlTitle);
                    // Contact and company names are escaped here because setupDueDate joins them
                    // into an HTML string that is parsed with Html.fromHtml.
                    setupDueDate(viewHolder,
                            taskActivity,
                            taskActivity.getDueDate(),
                            Html.escapeHtml(taskActivity.getPrimaryContactName()),
                            Html.escapeHtml(taskActivity.getPrimaryCompanyName()));

                    // Icon initializing
                    int identifier = IconisedValue.getIcon(taskActivity.getActivityTypeIcon());

                    // The icon comes from the task's activity type icon name; for completed tasks
                    // the next block replaces it with the completion icon.
                    Drawable drawable = DrawableUtils.getDrawable(context.getResources(), identifier);

                    viewHolder.ivImage.setImageDrawable(drawable);
                    if (taskActivity.isCompleted()) {
                        viewHolder.tvDueDate.setVisibility(View.VISIBLE);
                        viewHolder.ivImage.setImageResource(R.drawable.ic_timeline_activity_complete);
                        // For a completed task the due-date line is reused for the outcome,
                        // overwriting the text setupDueDate put there.
                        setOutcomeText(viewHolder,
                                taskActivity);
                    }
                    setupCallRecording(position,
                            viewHolder,
                            taskActivity);

                    // Tapping the title asks the listener to toggle the text, passing the task id
                    // and whether the timeline object was deleted.
                    viewHolder.tvSubTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onTextToggled(taskActivity.getId(), timeLineActivity.isObjectDeleted());
                            }
                        }
                    });
                }

                break;
            case TASK_REOPENED:
                name = Html.escapeHtml(getActivityUserName(timeLineActivity));
                // Unlike the created and closed cases, the singular name is not lower-cased before
                // toTitleCase here.
                moduleName = Html.escapeHtml(taskModule.getSingularName());
                Spanned htmlTitle = new HtmlBuilder().font()
                        .colorName(this.textColor)
                        .face("sans-serif-medium")
                        .text(StringUtils.toTitleCase(moduleName) + " re-opened")
                        .closeTag()
                        .append(" - by " + name)
                        .toSpanned();
                viewHolder.tvTitle.setText(htmlTitle);
                viewHolder.tvDueDate.setVisibility(View.GONE);
                viewHolder.tvSubTitle.setVisibility(View.GONE);
                viewHolder.ivImage.setImageResource(R.drawable.ic_timeline_activity_reopen);
                // Call recording state is set before the module check, so the recording label
                // behaves the same on the Task module and on other modules.
                setupCallRecording(position, viewHolder, taskActivity);
                // Off the Task module the generic reopen title, icon and hidden subtitle set above
                // are replaced by the task's type, owner, title and due details.
                if (!this.module.getId().equals(taskModule.getId())) {
                    setupDueDate(viewHolder,
                            taskActivity,
                            taskActivity.getDueDate(),
                            Html.escapeHtml(taskActivity.getPrimaryContactName()),
                            Html.escapeHtml(taskActivity.getPrimaryCompanyName()));
                    viewHolder.tvDueDate.setVisibility(View.VISIBLE);
                    // Icon initializing
                    int identifier = IconisedValue.getIcon(taskActivity.getActivityTypeIcon());
                    Drawable drawable = DrawableUtils.getDrawable(context.getResources(), identifier);
                    viewHolder.ivImage.setImageDrawable(drawable);
                    String ownerName = Html.escapeHtml(getOwnerName(taskActivity.getOwner()));
                    htmlTitle = new HtmlBuilder().font()
                            .colorName(this.textColor)
                            .face("sans-serif-medium")
                            .text(taskActivity.getActivityTypeName())
                            .closeTag()
                            .append(" for " + ownerName)
                            .toSpanned();
                    viewHolder.tvTitle.setText(htmlTitle);
                    viewHolder.tvSubTitle.setVisibility(View.VISIBLE);
                    viewHolder.tvSubTitle.setText(taskActivity.getTitle());

                    viewHolder.tvSubTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onTextToggled(taskActivity.getId(), timeLineActivity.isObjectDeleted());
                            }
                        }
                    });
                }
                break;
            case TASK_CLOSED:
                name = Html.escapeHtml(getActivityUserName(timeLineActivity));
                moduleName = Html.escapeHtml(taskModule.getSingularName().toLowerCase());
                htmlTitle = new HtmlBuilder().font()
                        .colorName(this.textColor)
                        .face("sans-serif-medium")
                        .text(StringUtils.toTitleCase(moduleName) + " completed")
                        .closeTag()
                        .append(" - by " + name)
                        .toSpanned();

                viewHolder.tvTitle.setText(htmlTitle);
                viewHolder.tvSubTitle.setText(taskActivity.getTitle());
                viewHolder.tvDueDate.setVisibility(View.VISIBLE);
                viewHolder.tvSubTitle.setVisibility(View.VISIBLE);
                // Closed rows always show the outcome line and recording state, whichever module
                // hosts the timeline.
                setupCallRecording(position,
                        viewHolder,
                        taskActivity);
                setOutcomeText(viewHolder,
                        taskActivity);

                int identifier = IconisedValue.getIcon(taskActivity.getActivityTypeIcon());
                Drawable drawable = DrawableUtils.getDrawable(context.getResources(), identifier);
                viewHolder.ivImage.setImageDrawable(drawable);

                // Off the Task module the "completed - by" title is replaced by "<activity type>
                // for <owner>", while the outcome line and subtitle stay.
                if (!this.module.getId().equals(taskModule.getId())) {
                    String ownerName = Html.escapeHtml(getOwnerName(taskActivity.getOwner()));
                    htmlTitle = new HtmlBuilder().font()
                            .colorName(this.textColor)
                            .face("sans-serif-medium")
                            .text(taskActivity.getActivityTypeName())
                            .closeTag()
                            .append(" for " + ownerName)
                            .toSpanned();
                    viewHolder.tvTitle.setText(htmlTitle);
                }
                // The completion icon replaces the activity-type icon only if the task itself is
                // marked completed.
                if (taskActivity.isCompleted()) {
                    viewHolder.ivImage.setImageResource(R.drawable.ic_timeline_activity_complete);
                }
                viewHolder.tvSubTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onTextToggled(taskActivity.getId(), timeLineActivity.isObjectDeleted());
                        }
                    }
                });
                break;
            // The four follower cases share one pattern: the title says who made the change, and
            // the subtitle names the affected follower.
            case TASK_FOLLOWER_USER_ADDED:
                viewHolder.tvSubTitle.setVisibility(View.VISIBLE);
                viewHolder.tvDueDate.setVisibility(View.GONE);

                name = Html.escapeHtml(getActivityUserName(timeLineActivity));
                htmlTitle = new HtmlBuilder().font()
                        .colorName(this.textColor)
                        .face("sans-serif-medium")
                        .text("Teammate added")
                        .closeTag()
                        .append(" - by " + name)
                        .toSpanned();
                viewHolder.tvTitle.setText(htmlTitle);
                viewHolder.ivImage.setImageResource(R.drawable.ic_timeline_field_change);
                // Teammate followers are named from first and last name joined by a space; this
                // subtitle text is not HTML and is not escaped.
                name = taskActivity.getFollowerFirstName() + " " + taskActivity.getFollowerLastName();
                viewHolder.tvSubTitle.setText(name);
                break;
            case TASK_FOLLOWER_CONTACT_ADDED:
                viewHolder.tvSubTitle.setVisibility(View.VISIBLE);
                viewHolder.tvDueDate.setVisibility(View.GONE);

                name = Html.escapeHtml(getActivityUserName(timeLineActivity));
                htmlTitle = new HtmlBuilder().font()
                        .colorName(this.textColor)
                        .face("sans-serif-medium")
                        .text("Participant added")
                        .closeTag()
                        .append(" - by " + name)
                        .toSpanned();
                viewHolder.tvTitle.setText(htmlTitle);
                viewHolder.ivImage.setImageResource(R.drawable.ic_timeline_field_change);
                // Contact followers use a single follower name field instead of first and last
                // name.
                name = taskActivity.getFollowerName();
                viewHolder.tvSubTitle.setText(name);
                break;
            case TASK_FOLLOWER_USER_REMOVED:
                viewHolder.tvSubTitle.setVisibility(View.VISIBLE);
                viewHolder.tvDueDate.setVisibility(View.GONE);

                name = Html.escapeHtml(getActivityUserName(timeLineActivity));
                htmlTitle = new HtmlBuilder().font()
                        .colorName(this.textColor)
                        .face("sans-serif-medium")
                        .text("Teammate removed")
                        .closeTag()
                        .append(" - by " + name)
                        .toSpanned();
                viewHolder.tvTitle.setText(htmlTitle);
                viewHolder.ivImage.setImageResource(R.drawable.ic_timeline_field_change);
                name = taskActivity.getFollowerFirstName() + " " + taskActivity.getFollowerLastName();
                viewHolder.tvSubTitle.setText(name);
                break;
            case TASK_FOLLOWER_CONTACT_REMOVED:
                viewHolder.tvSubTitle.setVisibility(View.VISIBLE);
                viewHolder.tvDueDate.setVisibility(View.GONE);

                name = Html.escapeHtml(getActivityUserName(timeLineActivity));
                htmlTitle = new HtmlBuilder().font()
                        .colorName(this.textColor)
                        .face("sans-serif-medium")
                        .text("Participant removed")
                        .closeTag()
                        .append(" - by " + name)
                        .toSpanned();
                viewHolder.tvTitle.setText(htmlTitle);
                viewHolder.ivImage.setImageResource(R.drawable.ic_timeline_field_change);
                name = taskActivity.getFollowerName();
                viewHolder.tvSubTitle.setText(name);
                break;
            // Deleted rows show only the title and icon; the task payload is not read.
            case TASK_DELETED:
                name = Html.escapeHtml(getActivityUserName(timeLineActivity));

                viewHolder.tvDueDate.setVisibility(View.GONE);
                viewHolder.tvSubTitle.setVisibility(View.GONE);
                viewHolder.ivImage.setImageResource(R.drawable.ic_timeline_deleted);
                // The module name is lower-cased and title-cased here before escaping, then passed
                // through toTitleCase again when the title is built.
                moduleName = Html.escapeHtml(StringUtils.toTitleCase(taskModule.getSingularName().toLowerCase()));
                htmlTitle = new HtmlBuilder().font()
                        .colorName(this.textColor)
                        .face("sans-serif-medium")
                        .text(StringUtils.toTitleCase(moduleName) + " deleted")
                        .closeTag()
                        .append(" - by " + name)
                        .toSpanned();
                viewHolder.tvTitle.setText(htmlTitle);
                break;
            case TASK_RECOVERED:
                name = Html.escapeHtml(getActivityUserName(timeLineActivity));

                viewHolder.tvDueDate.setVisibility(View.GONE);
                viewHolder.tvSubTitle.setVisibility(View.GONE);
                // Recovered rows can still show the call-recording label when the task has a
                // recording URL.
                setupCallRecording(position, viewHolder, taskActivity);
                viewHolder.ivImage.setImageResource(R.drawable.ic_timeline_recover);
                moduleName = Html.escapeHtml(StringUtils.toTitleCase(taskModule.getSingularName().toLowerCase()));
                htmlTitle = new HtmlBuilder().font()
                        .colorName(this.textColor)
                        .face("sans-serif-medium")
                        .text(StringUtils.toTitleCase(moduleName) + " recovered")
                        .closeTag()
                        .append(" - by " + name)
                        .toSpanned();
                viewHolder.tvTitle.setText(htmlTitle);
                break;
        }
        // Every row type ends with a relative label of the activity's creation time.
        String createdAt = DateTimeHelper.getInstance()
                .formatRelativeLabel(timeLineActivity.getCreatedAt());
        viewHolder.tvDateTime.setText(createdAt);
    }

    /**
     * Shows "Outcome: " followed by the task outcome, or "Outcome: no outcome" when the outcome is
     * empty or only whitespace.
     */
    private void setOutcomeText(final ViewHolder viewHolder,
                                final TaskActivity taskActivity) {
        String outcomeText = taskActivity.getOutcome();
        outcomeText = "Outcome: " + (outcomeText.trim()
                .equals("") ? "no outcome" : outcomeText);
        viewHolder.tvDueDate.setText(outcomeText);
    }

    /**
     * Shows the call-recording label only when the task has a non-empty recording URL; tapping it
     * sends the task and the adapter position to onTaskClicked.
     */
    private void setupCallRecording(final int position,
                                    final ViewHolder viewHolder,
                                    final TaskActivity taskActivity) {
        if (!taskActivity.getCallRecordUrl()
                .equals("")) {
            viewHolder.tvCallRecording.setVisibility(View.VISIBLE);
            viewHolder.tvCallRecording.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTaskClicked(taskActivity, position);
                    }
                }
            });
        } else {
            viewHolder.tvCallRecording.setVisibility(View.GONE);
        }
    }

    private void setupDueDate(ViewHolder viewHolder,
                              TaskActivity taskActivity,
                              String date,
                              String contact,
                              String company) {
        // Builds an HTML string of up to two parts: a relative due-day label and a list of
        // associated names. The due-date view is hidden when both parts are empty.
        String dueDate = "";
        // Due date string
        if (!date.equals("") && !date.equals("0")) {
            dueDate = DateTimeHelper.getInstance().relativeDayLabel(Long.parseLong(date));
            // Completed tasks keep an uncoloured date; open tasks get red when overdue and green
            // when due today, and NONE leaves the date plain.
            if (!taskActivity.isCompleted()) {
                Task.TaskType dueStatus = getTaskDueStatus(date);
                switch (dueStatus) {
                    case OVER_DUE:
                        dueDate = "<font color=#F53636>" + dueDate + "</font>";
                        break;
                    case DUE_TODAY:
                        dueDate = "<font color=#00CC88>" + dueDate + "</font>";
                        break;
                }
            }
        }
        String assocName = joinAssociatedNames(contact, company);
        // The grey bullet separator is added only when both the date and the names are non-blank,
        // so a row never starts or ends with a bullet.
        if (!dueDate.trim().equals("") && !assocName.trim().equals("")) {
            dueDate += "<font color=#B1B9CC> • </font>" + assocName;
        } else {
            dueDate += assocName;
        }
        if (dueDate.trim().equals("")) {
            viewHolder.tvDueDate.setVisibility(View.GONE);
        } else {
            viewHolder.tvDueDate.setVisibility(View.VISIBLE);
            // dueDate holds font tags, so it is parsed as HTML rather than set as plain text.
            viewHolder.tvDueDate.setText(Html.fromHtml(dueDate));
        }
    }

    /**
     * Picks which associated names to show from the hosting module. A contact timeline adds the
     * company, a company timeline adds the contact, and a deal timeline adds both, contact first.
     * Blank names are skipped, and any other module gives an empty list.
     */
    private String joinAssociatedNames(String contact, String company) {

        List<String> associatedNames = new ArrayList<>();
        if (this.module.getId().equals(contactModule.getId()) &&
                !company.trim().equals("")) {
            associatedNames.add(company);

        }
        if (this.module.getId().equals(companyModule.getId()) &&
                !contact.trim().equals("")) {
            associatedNames.add(contact);

        }
        if (this.module.getId().equals(dealModule.getId())) {
            if (!contact.trim().equals("")) {
                associatedNames.add(contact);
            }
            if (!company.trim().equals("")) {
                associatedNames.add(company);
            }
        }
        String separator = "<font color=#B1B9CC> • </font>";
        // The names are joined with a grey bullet passed as the separator; both names were escaped
        // by the caller before this HTML is built.
        return StringUtils.joinWithLast(associatedNames, separator);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View v, int viewType) {
        return new ViewHolder(v);
    }

    /**
     * All nine handled event types share this single view type, taken from TASK_CREATED's ordinal,
     * and so one layout and ViewHolder class.
     */
    @Override
    public int getViewType() {
        return TimeLineActivityType.TASK_CREATED.ordinal();
    }

    /**
     * Returns true for exactly the nine task event types that convert has a case for, and false
     * for all others.
     */
    @Override
    public boolean isForViewType(Selectable<TimeLineActivity> selectable) {
        switch (selectable.getValue().getTimeLineActivityType()) {
            case TASK_CREATED:
            case TASK_REOPENED:
            case TASK_CLOSED:
            case TASK_FOLLOWER_USER_ADDED:
            case TASK_FOLLOWER_CONTACT_ADDED:
            case TASK_FOLLOWER_USER_REMOVED:
            case TASK_FOLLOWER_CONTACT_REMOVED:
            case TASK_DELETED:
            case TASK_RECOVERED:
                return true;
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.r_timeline_activity;
    }

    /**
     * Holds the six row views that convert fills in; ButterKnife binds the annotated fields when
     * the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.r_timeline_activity_added_iv_image)
        AppCompatImageView ivImage;

        @BindView(R.id.r_timeline_activity_added_tv_title)
        AppTextView tvTitle;

        @BindView(R.id.r_timeline_activity_added_tv_sub_title)
        AppTextView tvSubTitle;

        @BindView(R.id.r_timeline_activity_added_tv_due_date)
        AppTextView tvDueDate;

        @BindView(R.id.r_timeline_activity_added_tv_time)
        AppTextView tvDateTime;

        @BindView(R.id.r_timeline_activity_call_recording)
        AppTextView tvCallRecording;

        public ViewHolder(View view) {
            super(view);
            // Binding in the constructor makes the six fields non-null before convert first
            // receives this holder.
            ButterKnife.bind(this, view);
        }
    }
}
