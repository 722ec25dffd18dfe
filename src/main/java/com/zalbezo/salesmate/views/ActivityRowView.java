/*
 * Row view for a task: setTask fills the title, completion dot, primary contact, type icon and an
 * HTML owner line. buildOwnerText builds that line from the due date, colour-coded through
 * isOverdue and formatDueDate, followed by the escaped owner name. The checked flag set by
 * setChecked swaps the type icon for a selection mark.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.webservices.models.IconisedValue;
import com.zalbezo.salesmate.webservices.models.Task;
import com.garlevia.uicomponents.drawable.DrawableUtils;

import org.joda.time.DateTime;

public class ActivityRowView extends RelativeLayout {

    private Context                       context;

    @BindView(R.id.r_task_tv_title)
    AppTextView                           tvTitle;

    @BindView(R.id.r_task_tv_owner)
    AppTextView                           tvOwner;

    @BindView(R.id.r_task_tv_primary_contact)
    AppTextView                           tvPrimaryContact;

    @BindView(R.id.r_task_iv_type)
    AppCompatImageView                    ivActivityType;

    @BindView(R.id.r_task_rl_main)
    RelativeLayout                        rlMain;

    @BindView(R.id.r_task_created_iv_task_complete_indicator)
    AppCompatImageView                    ivGreenDot;

    /**
     * Read only inside setTask, so setChecked must be called before setTask to change the icon.
     */
    private                               boolean checked;

    public ActivityRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        context = getContext();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.v_activity_row, this, true);
        ButterKnife.bind(this);
    }

    public void setTask(Task data) {
        DrawableUtils.setTextOrHide(tvTitle, data.getTitle());

        // Completed tasks show the dot; the strike-through flag is cleared on either branch.
        if(data.isCompleted()){
            ivGreenDot.setVisibility(VISIBLE);
            tvTitle.setPaintFlags(tvTitle.getPaintFlags()  & ~ Paint.STRIKE_THRU_TEXT_FLAG);
        }else {
            ivGreenDot.setVisibility(GONE);
            tvTitle.setPaintFlags(tvTitle.getPaintFlags() & ~ Paint.STRIKE_THRU_TEXT_FLAG);
        }

        DrawableUtils.setTextOrHide(tvPrimaryContact, data.getPrimaryContact());
        IconisedValue activityType = data.getActivityType();
        // Fallback icon when the task has no activity type.
        int drawableId = R.drawable.ic_activity_type2;
        if (activityType != null) {
            drawableId = IconisedValue.getIcon(activityType.getIcon());
        }
        if(checked){
            ivActivityType.setImageResource(R.drawable.ic_blue_round_selected);
        }else{
            ivActivityType.setImageResource(drawableId);
        }

        String html = buildOwnerText(data);
        DrawableUtils.setTextOrHide(tvOwner, Html.fromHtml(html));
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Yields the due-date HTML, a grey bullet, then the owner. The date of an overdue open task is
     * red, otherwise formatDueDate colours it. With no usable due date only the owner part is
     * returned.
     */
    private String buildOwnerText(Task data) {
        StringBuilder desc = new StringBuilder();

        String owner = data.getOwner();
        boolean completed = data.isCompleted();
        String dueDate = data.getDueDate();

        String dueDateText = "";
        if (isValidDate(dueDate)) {
            DateTime dt = parseDate(dueDate);
            String itemText = DateTimeHelper.getInstance().relativeDayLabelOf(dt);
            if (isOverdue(dt) && !completed) {
                dueDateText = "<font color=\"#F53636\">" + itemText + "</font>";
            }
            else {
                dueDateText = formatDueDate(dt, completed);
            }
        }

        // The bullet separator appears only when there is date text before it.
        if (!dueDateText.equals("")) {
            desc.append(dueDateText);
            desc.append("<font color=\"#B1B9CC\"> \u2022 </font>");
        }

        // The owner is escaped because the whole string is later parsed as HTML.
        desc.append("<font color=\"#606D8A\">" + Html.escapeHtml(owner) + "</font>");
        return desc.toString();
    }

    private boolean isValidDate(String dueDate) {
        // Null, empty and "0" all count as no due date.
        return dueDate != null && !dueDate.equals("") && !dueDate.equals("0");
    }

    private String formatDueDate(DateTime date, boolean completed) {
        DateTime today = DateTimeHelper.getInstance().now().withTimeAtStartOfDay();
        DateTime dueDate = date.withTimeAtStartOfDay();
        String format = DateTimeHelper.getInstance().relativeDayLabelOf(date);
        StringBuilder due = new StringBuilder();

        // Green only for an open task due today; completed tasks and other days are grey. Both
        // sides are taken at start of day, so the time of day does not matter.
        if (dueDate.equals(today) && !completed) {
            due.append("<font color=\"#00CC88\">" + format + "</font>");
        }
        else {
            due.append("<font color=\"#606D8A\">" + format + "</font>");
        }
        return due.toString();
    }

    private boolean isOverdue(DateTime date) {
        DateTime current = date;
        // A time of exactly midnight is taken as date-only and stretched to 23:59:59.999, so such
        // a task becomes overdue only after its day ends. A task due at 09:00 is overdue from
        // 09:00.
        if (current.equals(current.withTimeAtStartOfDay())) {
            current = current.withTime(23, 59, 59, 999);
        }
        if (current.isBefore(DateTimeHelper.getInstance().now())) {
            return true;
        }
        return false;
    }

    /**
     * Tries to parse the provided date string, falling back to the
     * alternate format if the first attempt fails.
     * 
     * @param date date string
     * @return Parsed {@link DateTime}
     */
    private DateTime parseDate(String date) {
        DateTime dt;
        try {
            dt = DateTimeHelper.getInstance().parseDateTime(date);
        }
        catch (Exception ex1) {
            // If this parse also throws, the exception leaves setTask uncaught.
            dt = DateTimeHelper.getInstance().parseApiDateTime(date);
        }
        return dt;
    }

    public void setRowBackgroundColor(int color){
        // The value goes to setBackgroundResource, so it must be a resource id, not a packed
        // colour.
        rlMain.setBackgroundResource(color);
    }

    public AppCompatImageView getIvActivityType() {
        return ivActivityType;
    }
}
