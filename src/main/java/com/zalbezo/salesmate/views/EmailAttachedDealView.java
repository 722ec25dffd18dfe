/*
 * Displays a deal attached to an email: its title, a subtitle built from value, stage and
 * pipeline, and a coloured indicator with a WON or LOST tag for won or lost deals. setAttachedDeal
 * is the single entry point and drives buildSubtitle and setWonLostStatus. The close icon is
 * exposed so the caller decides what closing does.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.webservices.models.Currency;
import com.zalbezo.salesmate.webservices.models.Deal;
import com.zalbezo.salesmate.webservices.models.TeamInboxTag;

import java.util.Map;

public class EmailAttachedDealView extends RelativeLayout {

    @BindView(R.id.v_email_attached_deal_tv_title)
    AppTextView tvTitle;
    @BindView(R.id.v_email_attached_deal_tv_desc)
    AppTextView tvDesc;
    @BindView(R.id.v_email_attached_deal_tv_tag)
    TeamInboxTagView tvTag;
    @BindView(R.id.v_email_attached_deal_v_indicator)
    View vDealStatusIndicator;
    @BindView(R.id.v_email_attached_deal_iv_close)
    AppCompatImageView ivClose;
    /**
     * Cached in init and used by setWonLostStatus to resolve colours.
     */
    private Context context;

    public EmailAttachedDealView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        context = getContext();
        final LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.v_email_attached_deal, this, true);
        ButterKnife.bind(this);
    }

    public void setAttachedDeal(Deal attachedDeal) {
        tvTitle.setText(attachedDeal.getTitle());
        tvDesc.setText(buildSubtitle(attachedDeal));
        setWonLostStatus(attachedDeal.getDealStatus());
    }

    /**
     * The currency symbol comes from the app's currency map and falls back to an empty string for
     * an unknown code, then the value is formatted. The first two branches cover the full cases.
     * The last branch handles any other mix by adding the separator only after something has
     * already been written. For example, value "V" with an empty stage and pipeline "P" yields "V
     * • P", and all three empty yields "".
     */
    private String buildSubtitle(Deal deal) {
        String currencyActual = deal.getCurrency();
        String currencyText;
        Map<String, Currency> currencyMap = com.zalbezo.salesmate.core.AppPreferences.getInstance().getCurrencyMap();
        if (currencyMap.get(currencyActual) != null)
            currencyText = currencyMap.get(currencyActual).getSymbol();
        else
            currencyText = "";
        String sValue = com.zalbezo.salesmate.core.AppPreferences.getInstance().formatCurrencyFromString(currencyActual, currencyText, String.valueOf(deal.getDealValue()));
        String stage = deal.getStage();
        String pipeline = deal.getPipeline();
        StringBuilder desc = new StringBuilder();
        if (!sValue.equals("") && !stage.equals("") && !pipeline.equals("")) {
            desc.append(sValue).append(" \u2022 ")
                    .append(stage).append(" \u2022 ")
                    .append(pipeline);
        } else if (!sValue.equals("") && !stage.equals("")) {
            desc.append(sValue).append(" \u2022 ").append(stage);
        } else {
            if (!sValue.equals(""))
                desc.append(sValue);
            if (!stage.equals(""))
                desc.append(desc.length() > 0 ? " \u2022 " : "").append(stage);
            if (!pipeline.equals(""))
                desc.append(desc.length() > 0 ? " \u2022 " : "").append(pipeline);
        }
        return desc.toString();
    }

    /**
     * WON and LOST both show the indicator and a tag in their own colour. Any other status hides
     * the indicator with INVISIBLE, which keeps its space, and removes the tag with GONE.
     */
    private void setWonLostStatus(Deal.DealStatus dealStatus) {
        switch (dealStatus) {
            case WON:
                vDealStatusIndicator.setVisibility(VISIBLE);
                int wonColor = ContextCompat.getColor(context, R.color.email_archive);
                vDealStatusIndicator.setBackgroundColor(wonColor);
                TeamInboxTag wonTag = new TeamInboxTag();
                // Masking drops the alpha byte before formatting as six hex digits, so 0xFF4CAF50
                // becomes "#4CAF50".
                wonTag.setColor(String.format("#%06X", (0xFFFFFF & wonColor)));
                wonTag.setTag("WON");
                tvTag.setTag(wonTag);
                tvTag.setVisibility(VISIBLE);
                break;
            case LOST:
                vDealStatusIndicator.setVisibility(VISIBLE);
                int lostColor = ContextCompat.getColor(context, R.color.red);
                vDealStatusIndicator.setBackgroundColor(lostColor);
                TeamInboxTag lostTag = new TeamInboxTag();
                lostTag.setColor(String.format("#%06X", (0xFFFFFF & lostColor)));
                lostTag.setTag("LOST");
                tvTag.setTag(lostTag);
                tvTag.setVisibility(VISIBLE);
                break;
            default:
                vDealStatusIndicator.setVisibility(INVISIBLE);
                tvTag.setVisibility(GONE);
        }
    }

    /**
     * Exposes the close icon so the caller can attach its own click handling.
     */
    public AppCompatImageView getIvClose() {
        return ivClose;
    }
}
