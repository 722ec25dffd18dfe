/*
 * Custom RelativeLayout that renders one Sequence as a card: its name, the linked contact or deal,
 * a row of coloured pills with one pill per stage, and a status tag. The view is created in code
 * from a Context, and setSequence fills it. Taps on the whole card and on the contact row each
 * report this view and the current Sequence to an optional SequenceClickListener. Pill and tag
 * colours come from the same sequence colour resources, and the tag colour is handed to a
 * TeamInboxTagView as a hex string.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.webservices.models.Sequence;
import com.zalbezo.salesmate.webservices.models.SequenceStage;
import com.zalbezo.salesmate.webservices.models.TeamInboxTag;

import java.util.List;

public class SequenceView extends RelativeLayout {

    @BindView(R.id.v_sequence_tv_title)
    AppTextView tvTitle;
    @BindView(R.id.v_sequence_rl_contact)
    RelativeLayout rlContact;
    @BindView(R.id.v_sequence_iv_contact)
    AppCompatImageView ivContact;
    @BindView(R.id.v_sequence_tv_name)
    AppTextView tvName;
    @BindView(R.id.v_sequence_stage_status)
    TeamInboxTagView vStageStatus;
    @BindView(R.id.v_sequence_divider)
    View vDivider;
    @BindView(R.id.v_sequence_stage_container)
    LinearLayout llStageContainer;

    /**
     * Kept so that click callbacks can hand back the bound sequence; it is null until setSequence
     * runs, and the listeners pass it on as it is.
     */
    private Sequence sequence;
    private SequenceClickListener sequenceClickListener;

    public SequenceView(Context context) {
        super(context);
        initView();
    }

    public void setSequenceClickListener(SequenceClickListener sequenceClickListener) {
        this.sequenceClickListener = sequenceClickListener;
    }

    private void initView() {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.v_sequence, this, true);
        ButterKnife.bind(this);
        setupListeners();
    }

    private void setupListeners() {
        // The root listener covers the whole card; the contact row has its own listener, so taps
        // there report onContactClick instead.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sequenceClickListener != null) {
                    sequenceClickListener.onSequenceClick(SequenceView.this, sequence);
                }
            }
        });

        rlContact.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sequenceClickListener != null) {
                    sequenceClickListener.onContactClick(SequenceView.this, sequence);
                }
            }
        });
    }

    public void setSequence(Sequence sequence) {
        this.sequence = sequence;
        tvTitle.setText(sequence.getName());
        String contactName = sequence.getContactName();
        String dealTitle = sequence.getDealTitle();
        // Contact name takes precedence over deal title; when both are null, the contact row and
        // its divider are hidden.
        if (contactName != null) {
            ivContact.setImageResource(R.drawable.ic_contact_18);
            tvName.setText(contactName);
        } else if (dealTitle != null) {
            ivContact.setImageResource(R.drawable.ic_deal_18x18);
            tvName.setText(dealTitle);
        } else {
            rlContact.setVisibility(View.GONE);
            vDivider.setVisibility(View.GONE);
        }
        // The stage list is iterated directly, so getSequenceStages must return a non-null list;
        // an empty list adds no pills.
        List<SequenceStage> sequenceStages = sequence.getSequenceStages();
        for (int i = 0; i < sequenceStages.size(); i++) {
            SequenceStage sequenceStage = sequenceStages.get(i);
            View view = new View(getContext());
            // Sizes and margins are raw pixels: each pill is 80 by 15 px, and each pill after the
            // first gets a 10 px left gap, so n stages take 80n + 10(n-1) px; for example, 3
            // stages use 260 px.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(80, 15);
           if (i != 0) {
                layoutParams.setMargins(10, 0, 0, 0);
            }

            view.setLayoutParams(layoutParams);
            GradientDrawable drawable = new GradientDrawable();
            // A radius of 50 exceeds half of the 15 px height, which gives the pill fully rounded
            // ends.
            drawable.setCornerRadius(50);
            // The checks run in a fixed priority (pending, paused, failed, skipped, executed,
            // active), and the first true flag wins; pending and paused both give yellow, and a
            // stage with no flag set falls back to gray, as skipped does.
            int color = sequenceStage.isPending() ?
                    ContextCompat.getColor(getContext(), R.color.sequence_color_yellow) :
                    sequenceStage.isPaused() ?
                            ContextCompat.getColor(getContext(), R.color.sequence_color_yellow) :
                            sequenceStage.isFailed() ?
                                    ContextCompat.getColor(getContext(), R.color.sequence_color_red) :
                                    sequenceStage.isSkipped() ?
                                            ContextCompat.getColor(getContext(), R.color.sequence_color_gray) :
                                            sequenceStage.isExecuted() ?
                                                    ContextCompat.getColor(getContext(), R.color.sequence_color_green) :
                                                    sequenceStage.isActive() ?
                                                            ContextCompat.getColor(getContext(), R.color.sequence_color_blue) :
                                                            ContextCompat.getColor(getContext(), R.color.sequence_color_gray);
            drawable.setColor(color);
            view.setBackground(drawable);
            llStageContainer.addView(view);
        }
        String status;
        int color;
        // A paused sequence is yellow; a published one is split by its automation instance into
        // paused (yellow), failed (red) or published (blue); any other status keeps its own text
        // in blue. Comparisons ignore case, and getStatus must not return null.
        if (sequence.getStatus().equalsIgnoreCase("paused")) {
            color = ContextCompat.getColor(getContext(), R.color.sequence_color_yellow);
            status = "paused";
        } else if (sequence.getStatus().equalsIgnoreCase("published")) {
            if (sequence.isAutomationInstancePaused()) {
                status = "paused";
                color = ContextCompat.getColor(getContext(), R.color.sequence_color_yellow);
            } else if (sequence.isAutomationInstanceFailed()) {
                status = "failed";
                color = ContextCompat.getColor(getContext(), R.color.sequence_color_red);
            } else {
                status = "published";
                color = ContextCompat.getColor(getContext(), R.color.sequence_color_blue);
            }
        } else {
            color = ContextCompat.getColor(getContext(), R.color.sequence_color_blue);
            status = sequence.getStatus();
        }
        // Published is shown as active, so after title-casing the tag reads Active.
        if (status.equalsIgnoreCase("published")) {
            status = "active";
        }

        TeamInboxTag teamInboxTag = new TeamInboxTag();
        // Masking with 0xFFFFFF drops the alpha byte, and %06X pads to six hex digits; for
        // example, opaque 0xFF00FF00 becomes #00FF00.
        teamInboxTag.setColor(String.format("#%06X", (0xFFFFFF & color)));
        // The tag text is the resolved status title-cased; for example, failed becomes Failed.
        teamInboxTag.setTag(StringUtils.toTitleCase(status));
        vStageStatus.setTag(teamInboxTag);
    }

    public Sequence getSequence() {
        return sequence;
    }

    /**
     * Implemented by the host; both callbacks receive this view and its current sequence.
     */
    public interface SequenceClickListener {
        void onContactClick(View view, Sequence sequence);

        void onSequenceClick(View view, Sequence sequence);
    }

}
