/*
 * Connects SmartInsightDealView's two text-view fields to the matching children of its inflated
 * layout, and later disconnects them. ButterKnife.bind in the view locates this class by name and
 * constructs it.
 */
package com.zalbezo.salesmate.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;

public class SmartInsightDealView_ViewBinding implements Unbinder {
    private SmartInsightDealView target;

    public SmartInsightDealView_ViewBinding(SmartInsightDealView target, View source) {
        this.target = target;

        // Each lookup throws with the quoted field name if the id is missing or the view is not an
        // AppTextView.
        target.tvLastCommunicationMode = Utils.findRequiredViewAsType(source, R.id.v_smart_insight_deal_tv_last_communication_mode, "field 'tvLastCommunicationMode'", AppTextView.class);
        target.tvLastCommunicationAt = Utils.findRequiredViewAsType(source, R.id.v_smart_insight_deal_tv_last_communication_at, "field 'tvLastCommunicationAt'", AppTextView.class);
    }

    @Override
    public void unbind() {
        SmartInsightDealView target = this.target;
        // The target is cleared on the first call, so a second unbind finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvLastCommunicationMode = null;
        target.tvLastCommunicationAt = null;
    }
}
