/*
 * Shows two facts about a deal in a row inflated from the v_smart_insight_deal layout: its last
 * communication mode, and its last communication time as formatted by DateTimeHelper.timeAgoLong.
 * The constructor inflates and binds both text views, so setSmartInsightDeal works on any
 * constructed instance.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.webservices.models.SmartInsightDeal;

public class SmartInsightDealView extends RelativeLayout {
    private Context context;

    @BindView(R.id.v_smart_insight_deal_tv_last_communication_mode)
    AppTextView tvLastCommunicationMode;
    @BindView(R.id.v_smart_insight_deal_tv_last_communication_at)
    AppTextView tvLastCommunicationAt;

    public SmartInsightDealView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        context = getContext();
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching the inflated layout to this view must happen before ButterKnife.bind, because
        // binding finds the two text views by id inside this view.
        inflater.inflate(R.layout.v_smart_insight_deal, this, true);
        ButterKnife.bind(this);
    }

    public void setSmartInsightDeal(SmartInsightDeal smartInsightDeal) {
        String lastCommunicationMode = smartInsightDeal.getLastCommunicationMode();
        // An empty mode is shown as a dash instead of a blank field.
        lastCommunicationMode = lastCommunicationMode.equals("") ? "-" : lastCommunicationMode;
        tvLastCommunicationMode.setText(lastCommunicationMode);

        // Only a non-empty timestamp is passed to timeAgoLong; an empty one shows "-" without
        // being formatted.
        String lastCommunicationAt = !smartInsightDeal.getLastCommunicationAt().equals("") ? DateTimeHelper.getInstance().timeAgoLong
                (smartInsightDeal.getLastCommunicationAt()) : "-";
        tvLastCommunicationAt.setText(lastCommunicationAt);
    }
}
