/*
 * Links the four text fields of a SmartInsightContactView to children of a source view by id and
 * clears them on unbind. All four must resolve as AppTextView before setSmartInsightContact can
 * use them. A missing id throws during construction, with the quoted field name in the message.
 */
package com.zalbezo.salesmate.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;

public class SmartInsightContactView_ViewBinding implements Unbinder {
    private SmartInsightContactView target;

    public SmartInsightContactView_ViewBinding(SmartInsightContactView target, View source) {
        this.target = target;

        // Each lookup casts to AppTextView and throws if the view is absent or has another type.
        target.tvLastCommunicationMode = Utils.findRequiredViewAsType(source, R.id.v_smart_insight_contact_tv_last_communication_mode, "field 'tvLastCommunicationMode'", AppTextView.class);
        target.tvActivities = Utils.findRequiredViewAsType(source, R.id.v_smart_insight_contact_tv_activities, "field 'tvActivities'", AppTextView.class);
        target.tvActivitiesLabel = Utils.findRequiredViewAsType(source, R.id.v_smart_insight_contact_tv_activities_label, "field 'tvActivitiesLabel'", AppTextView.class);
        target.tvLastCommunicationAt = Utils.findRequiredViewAsType(source, R.id.v_smart_insight_contact_tv_last_communication_at, "field 'tvLastCommunicationAt'", AppTextView.class);
    }

    @Override
    public void unbind() {
        SmartInsightContactView target = this.target;
        // The target is nulled before its fields, so any second unbind call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvLastCommunicationMode = null;
        target.tvActivities = null;
        target.tvActivitiesLabel = null;
        target.tvLastCommunicationAt = null;
    }
}
