/*
 * Compact task view showing the title, a one-line HTML description and a complete or incomplete
 * check image. setTask builds the description from due time, activity type and primary contact,
 * then sets the check through updateCompleteCheck. Callers may also call updateCompleteCheck alone
 * to flip the image.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.webservices.models.Task;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.drawable.DrawableUtils;

import org.joda.time.DateTime;

public class ActivityView extends RelativeLayout {

    private Context                       context;

    @BindView(R.id.r_activity_tv_title)
    AppTextView                           tvTitle;

    @BindView(R.id.r_activity_tv_desc)
    AppTextView                           tvDesc;

    @BindView(R.id.r_activity_chk_activity_complete)
    AppCompatImageView                    ivTaskCompleteCheck;

    public ActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        context = getContext();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.v_activity, this, true);
        ButterKnife.bind(this);
    }

    public void setTask(Task data) {
        String title = data.getTitle();
        tvTitle.setText(title);
        // The activity type is dereferenced directly, so the task must carry one.
        String type = data.getActivityType().getName();
        String desc = buildDescription(data.getDueDate(), type, data.getPrimaryContact());
        DrawableUtils.setHtmlTextOrHide(tvDesc, desc);

        updateCompleteCheck(data.isCompleted());
    }

    public void updateCompleteCheck(boolean completed) {
        if (completed) {
            ImageLoader.getInstance().load(getContext()).resource(R.drawable.ic_task_check_30).into(ivTaskCompleteCheck);
        }
        else {
            ImageLoader.getInstance().load(getContext()).resource(R.drawable.ic_task_uncheck_30).into(ivTaskCompleteCheck);
        }
    }

    /**
     * Produces parts joined by grey bullets, e.g. 3:05 PM • Call • contact name. A missing time or
     * an empty contact drops that part and its bullet.
     */
    private String buildDescription(String dueDate, String activityType, String primaryContact) {
        StringBuilder desc = new StringBuilder();
        if (dueDate != null && !dueDate.equals("")) {
            // Unlike ActivityRowView there is no fallback parse; an unparsable date throws out of
            // setTask.
            DateTime dt = DateTimeHelper.getInstance().parseDateTime(dueDate);
            // Only due dates with a time other than midnight show a time; a 15:05 due date gives
            // 3:05 PM followed by a grey bullet.
            if (!dt.equals(dt.withTimeAtStartOfDay())) {
                desc.append(dt.toString("h:mm a"));
                desc.append("<font color=\"#B1B9CC\"> \u2022 </font>");
            }
        }
        // Names are shown as HTML, so escape them
        desc.append(activityType != null ? Html.escapeHtml(activityType) : activityType);
        if (primaryContact != null && !primaryContact.equals("")) {
            desc.append("<font color=\"#B1B9CC\"> \u2022 </font>");
            desc.append(Html.escapeHtml(primaryContact));
        }
        return desc.toString();
    }

    public AppCompatImageView getIvTaskCompleteCheck() {
        return ivTaskCompleteCheck;
    }
}
