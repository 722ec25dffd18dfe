/*
 * Draws one deal as a list row: its title, a description that joins the formatted value, primary
 * contact and primary company with bullets, a coloured dot for the status of its linked
 * activities, and a status bar. The bar is green for won and red for lost deals; for open deals it
 * turns orange when the deal is rotten. bind draws the details only. bindWithRotten also runs the
 * rotten check, but only after setRottenEnable(true). A deal counts as rotten when the later of
 * its last activity and last communication, plus its stage's rotten period in days, falls before
 * now.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.webservices.models.Currency;
import com.zalbezo.salesmate.webservices.models.Deal;
import com.zalbezo.salesmate.webservices.models.DealPipeline;
import com.zalbezo.salesmate.webservices.models.PipelineStage;
import com.garlevia.uicomponents.drawable.DrawableUtils;

import java.util.Map;

import org.joda.time.DateTime;

public class DealRowView extends RelativeLayout {
    @BindView(R.id.r_deal_rl_main)
    RelativeLayout rlContainer;

    @BindView(R.id.r_deal_tv_title)
    AppTextView tvTitle;

    @BindView(R.id.r_deal_tv_deal_desc)
    AppTextView tvDealDesc;

    @BindView(R.id.r_deal_status_v_indicator)
    View vDealStatusIndicator;

    @BindView(R.id.r_deal_v_indicator)
    ImageView ivIndicator;

    private Context context;

    /**
     * Defaults to false and is read only by bindWithRotten, so it must be set before that call to
     * have any effect.
     */
    private boolean rottenEnabled;

    public DealRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        context = getContext();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.v_deal_row, this, true);
        ButterKnife.bind(this);
    }

    public void setRottenEnable(boolean rottenEnable) {
        this.rottenEnabled = rottenEnable;
    }

    /**
     * Never runs the rotten check, whatever rottenEnabled holds.
     */
    public void bind(Deal deal, Map<String, Currency> currencyMap) {
        bindDetails(deal, currencyMap);
    }

    public void bindWithRotten(Deal deal, Map<String, Currency> currencyMap,
                               Map<String, DealPipeline> dealPipelineMap) {
        bindDetails(deal, currencyMap);
        if (rottenEnabled) {
            Deal.DealStatus dealStatus = deal.getDealStatus();
            if (dealStatus != null) {
                // Only open deals are checked. Won and lost deals keep the colour setWonLostStatus
                // gave them, and an open deal that is not rotten keeps the bar hidden.
                if (dealStatus == Deal.DealStatus.OPEN) {
                    boolean isRotten = isRotten(deal, dealPipelineMap);
                    if (isRotten) {
                        vDealStatusIndicator.setVisibility(VISIBLE);
                        vDealStatusIndicator.setBackgroundColor(ContextCompat.getColor(context, R.color.app_text_color_orange));
                    } else {
                        vDealStatusIndicator.setVisibility(INVISIBLE);
                    }
                }
            }
        }
    }

    private void bindDetails(Deal deal, Map<String, Currency> currencyMap) {
        Deal.DealStatus dealStatus;
        ActivityStatus activityStatus;
        DrawableUtils.setTextOrHide(tvTitle, deal.getTitle());
        dealStatus = deal.getDealStatus();
        // The dot is hidden first, so it only shows again when setAssociatedActivityStatus picks a
        // visible status.
        ivIndicator.setVisibility(INVISIBLE);
        // With a null status the bar's visibility is not touched, so it keeps whatever the
        // previous bind left. Otherwise it is hidden and then shown only for won or lost deals.
        if (dealStatus != null) {
            vDealStatusIndicator.setVisibility(INVISIBLE);
            setWonLostStatus(dealStatus);
        }

        String currencyId = deal.getCurrency();
        String currencyStr = "";
        if (currencyMap.get(currencyId) != null) {
            currencyStr = currencyMap.get(currencyId).getSymbol();
        }
        String desc = AppPreferences.getInstance().formatCurrencyFromString(currencyId, currencyStr, String.valueOf(deal.getDealValue()));

        String company = "";
        if (deal.getPrimaryCompany() != null) {
            company = deal.getPrimaryCompany().getValue();
        }

        String contact = "";
        if (deal.getPrimaryContact() != null) {
            contact = deal.getPrimaryContact().getValue();
        }

        // Parts are added in a fixed order: value, then contact, then company, each behind a grey
        // bullet. An empty contact or company is skipped, so its bullet is skipped too.
        if (!contact.equals("")) {
            desc = desc + "<font color=\"#B1B9CC\"> \u2022 </font>" + contact;
        }

        if (!company.equals("")) {
            desc = desc + "<font color=\"#B1B9CC\"> \u2022 </font>" + company;
        }

        // The text is parsed as HTML so that the font tags colour only the bullets.
        tvDealDesc.setText(Html.fromHtml(desc));

        // fromValue matches case-insensitively and returns null for a null or unknown string,
        // which hides the dot.
        activityStatus = ActivityStatus.fromValue(deal.getAssociatedActivityStatus());
        if (activityStatus == null) {
            ivIndicator.setVisibility(INVISIBLE);
        } else {
            setAssociatedActivityStatus(activityStatus);
        }
    }

    private void setAssociatedActivityStatus(ActivityStatus activityStatus) {
        ivIndicator.setVisibility(VISIBLE);
        // Only OVERDUE (red), NO_ACTIVITY (yellow) and DUETODAY (green) keep the dot visible;
        // every other status hides it again.
        switch (activityStatus) {
            case OVERDUE:
                ivIndicator.setImageResource(R.drawable.ic_red_dot);
                break;
            case NO_ACTIVITY:
                ivIndicator.setImageResource(R.drawable.ic_yellow_dot);
                break;
            case DUETODAY:
                ivIndicator.setImageResource(R.drawable.ic_green_dot);
                break;
            case NOSIGN:
                ivIndicator.setVisibility(INVISIBLE);
                break;
            case UPCOMING:
                ivIndicator.setVisibility(INVISIBLE);
                break;
            default:
                ivIndicator.setVisibility(INVISIBLE);
                break;
        }
    }

    public View getIvIndicator() {
        return ivIndicator;
    }

    // A deal is rotten when its last activity or communication is older than the stage's rotten period.
    private boolean isRotten(Deal deal, Map<String, DealPipeline> dealPipelineMap) {
        DateTime now = DateTimeHelper.getInstance().now();
        DateTime lastActivityAt;
        DateTime lastCommunicationAt;
        DateTime lastDateTime;
        String lastActivityAtStr = deal.getLastActivityAt();
        String lastCommunicationAtStr = deal.getLastCommunicationAt();
        String stage = deal.getStage();
        String pipeline = deal.getPipeline();

        // An empty last-activity time, stage or pipeline means the deal is never reported as
        // rotten.
        if (lastActivityAtStr.equals("") || stage.equals("") || pipeline.equals("")) {
            return false;
        }

        lastActivityAt = DateTimeHelper.getInstance().parseDateTime(lastActivityAtStr);

        if (lastCommunicationAtStr != null && !lastCommunicationAtStr.equals("")) {
            lastCommunicationAt = DateTimeHelper.getInstance().parseDateTime(lastCommunicationAtStr);
            // The later of the two times counts; the communication time is used only when it is
            // present and not empty.
            lastDateTime = lastActivityAt.isBefore(lastCommunicationAt) ? lastCommunicationAt : lastActivityAt;
        } else {
            lastDateTime = lastActivityAt;
        }

        int rottenDays = getRottenPeriod(pipeline, stage, dealPipelineMap);
        // A period of zero or less, including the 0 returned for an unknown pipeline or stage,
        // means the stage never rots.
        if (rottenDays <= 0) {
            return false;
        }
        // Example: a last touch on day 10 with a 7-day period gives day 17, and the deal is rotten
        // at any moment after that.
        lastDateTime = lastDateTime.plusDays(rottenDays);

        return lastDateTime.isBefore(now);
    }

    private int getRottenPeriod(String pipelineId, String stageName, Map<String, DealPipeline> dealPipelineMap) {
        // Stays 0 when the pipeline is missing from the map or none of its stages has this name;
        // the first stage with a matching name wins.
        int rottenPeriod = 0;
        DealPipeline dealPipeline = dealPipelineMap.get(pipelineId);
        if (dealPipeline != null) {
            for (PipelineStage pipelineStage : dealPipeline.getPipelineStageList()) {
                if (pipelineStage.getStage().equals(stageName)) {
                    rottenPeriod = pipelineStage.getRottenPeriod();
                    break;
                }
            }
        }
        return rottenPeriod;
    }

    private void setWonLostStatus(Deal.DealStatus dealStatus) {
        // Any other status leaves the bar as the caller set it, which is hidden.
        switch (dealStatus) {
            case WON:
                vDealStatusIndicator.setVisibility(VISIBLE);
                vDealStatusIndicator.setBackgroundColor(ContextCompat.getColor(context, R.color.deal_stage_indicator_color_green));
                break;
            case LOST:
                vDealStatusIndicator.setVisibility(VISIBLE);
                vDealStatusIndicator.setBackgroundColor(ContextCompat.getColor(context, R.color.red));
                break;
            default:
                break;
        }
    }

    /**
     * Each constant keeps the string it is matched against when a deal's activity status is read.
     */
    public enum ActivityStatus {
        NO_ACTIVITY("noActivity"),
        OVERDUE("overdue"),
        NOSIGN("noSign"),
        UPCOMING("upcoming"),
        DUETODAY("dueToday");

        public String value;

        ActivityStatus(String value) {
            this.value = value;
        }

        public static ActivityStatus fromValue(String value) {
            for (ActivityStatus status : values()) {
                if (status.value.equalsIgnoreCase(value)) {
                    return status;
                }
            }
            return null;
        }
    }

}
