/*
 * Shows a contact's communication summary: the last mode, how long ago the last communication was,
 * open versus total activities, and a label taken from the plural name of the Task module. The
 * view is built from code only, inflating its layout and binding fields in the constructor.
 * setSmartInsightContact then fills every text field from one SmartInsightContact.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.webservices.models.SmartInsightContact;

public class SmartInsightContactView extends RelativeLayout {
    @BindView(R.id.v_smart_insight_contact_tv_last_communication_mode)
    AppTextView tvLastCommunicationMode;
    @BindView(R.id.v_smart_insight_contact_tv_activities)
    AppTextView tvActivities;
    @BindView(R.id.v_smart_insight_contact_tv_activities_label)
    AppTextView tvActivitiesLabel;
    @BindView(R.id.v_smart_insight_contact_tv_last_communication_at)
    AppTextView tvLastCommunicationAt;

    private Context context;

    public SmartInsightContactView(Context context) {
        super(context);
        initViews();
    }


    private void initViews() {
        context = getContext();
        LayoutInflater inflater =
                (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.v_smart_insight_contact, this, true);
        ButterKnife.bind(this);
    }

    public void setSmartInsightContact(SmartInsightContact smartInsightContact) {
        String mode = smartInsightContact.getLastCommunicationMode();
        // An empty mode shows "-". A null mode would throw here, so the model must return a
        // string.
        if (mode.equals("")) mode = "-";
        tvLastCommunicationMode.setText(mode);
        // An empty timestamp keeps the "-" placeholder instead of being passed to timeAgoLong.
        String lastCommunicationAt = "-";
        if (!smartInsightContact.getLastCommunicationAt().equals("")) {
            lastCommunicationAt = DateTimeHelper.getInstance().timeAgoLong(smartInsightContact.getLastCommunicationAt());
        }
        tvLastCommunicationAt.setText(lastCommunicationAt);
        // Shown as open over total, e.g. 3 open of 10 gives "3/10".
        String activities = smartInsightContact.getOpenActivities() + "/" + smartInsightContact.getTotalActivities();
        tvActivities.setText(activities);
        // The label follows the Task module's configured plural name, title-cased, rather than
        // fixed text.
        String activityModulePluralName = AppPreferences.getInstance().getModuleByName("Task").getPluralName();
        String label = StringUtils.toTitleCase(activityModulePluralName);
        tvActivitiesLabel.setText(label);
    }
}
