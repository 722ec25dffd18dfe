/*
 * Custom RelativeLayout showing a sales summary panel: a selected-user line, pipeline and duration
 * selectors, a link to view the deal pipeline, and value and count pairs for all, won and lost
 * deals. During construction it inflates the layout, binds views with ButterKnife, reads the Deal
 * module from AppPreferences to build two labels from its plural name, and wires click listeners.
 * Taps on the four tappable texts are forwarded to an optional SalesSummaryListener. The host
 * pushes display strings in through the setters, either one at a time or all six totals at once
 * with setDealTotals.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.utils.StringUtils;

public class SalesSummaryView extends RelativeLayout {


    /**
     * Callbacks for the four tappable labels; the view only reports the tap and leaves any
     * follow-up, such as opening a picker, to the host.
     */
    public interface SalesSummaryListener {
        void onSelectedUsersClick();

        void onDealPipelineClick();

        void onDurationClick();

        void onViewDealPipelineClick();
    }

    private Context context;
    /**
     * Module looked up by the name Deal; its plural name feeds the two headings built in initView.
     */
    private com.zalbezo.salesmate.webservices.models.Module module;
    @BindView(R.id.v_sales_summary_selected_user)
    AppTextView selectedUserCount;
    @BindView(R.id.v_sales_summary_view_deals_pipeline)
    AppTextView tvViewDealPipeline;
    @BindView(R.id.v_sales_summary_selected_dealpipeline)
    AppTextView tvDealPipeline;
    @BindView(R.id.v_sales_summary_duration)
    AppTextView tvDuration;
    @BindView(R.id.v_sales_summary_tv_all_deal_total_value)
    AppTextView tvAllDealTotalValue;
    @BindView(R.id.v_sales_summary_tv_all_deal_total_count)
    AppTextView tvAllDealTotalCount;


    @BindView(R.id.v_sales_summary_tv_won_deal_total_count)
    AppTextView tvWonDealTotalCount;
    @BindView(R.id.v_sales_summary_tv_won_deal_total_value)
    AppTextView tvWonDealTotalValue;


    @BindView(R.id.v_sales_summary_tv_lost_deal_total_count)
    AppTextView tvLostDealTotalCount;
    @BindView(R.id.v_sales_summary_tv_lost_deal_total_value)
    AppTextView tvLostDealTotalValue;
    @BindView(R.id.v_sales_summary_tv_all_deals)
    AppTextView tvAllDeals;


    private SalesSummaryListener salesSummaryListener;

    public SalesSummaryView(Context context, AttributeSet attrs) {

        super(context, attrs);
        initView();
    }

    private void initView() {
        context = getContext();
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.v_sales_summary, this, true);
        ButterKnife.bind(this);
        // The following lines call module.getPluralName() directly, so this view requires the Deal
        // module to be available from AppPreferences when it is constructed.
        module = AppPreferences.getInstance().getModuleByName("Deal");

        // The plural name is title-cased before it is placed into the format string for the
        // view-pipeline link.
        tvViewDealPipeline.setText(context.getString(R.string.v_sales_summary_view_deals_pipeline,
                StringUtils.toTitleCase(module.getPluralName())));

        // Here the plural name goes into the format string unchanged and the whole result is then
        // upper-cased, so the entire heading, plural name included, shows in capitals.
        tvAllDeals.setText(context.getString(R.string.v_sales_summary_all_deals, module.getPluralName()).toUpperCase());

        setupListeners();
    }

    /**
     * Each listener checks for a registered SalesSummaryListener at tap time, so taps before
     * setOnSalesSummaryListener is called are ignored rather than failing.
     */
    private void setupListeners() {
        selectedUserCount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (salesSummaryListener != null) {
                    salesSummaryListener.onSelectedUsersClick();
                }
            }
        });
        tvDealPipeline.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (salesSummaryListener != null) {
                    salesSummaryListener.onDealPipelineClick();
                }
            }
        });
        tvDuration.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (salesSummaryListener != null) {
                    salesSummaryListener.onDurationClick();
                }
            }
        });

        tvViewDealPipeline.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (salesSummaryListener != null) {
                    salesSummaryListener.onViewDealPipelineClick();
                }
            }
        });
    }

    public void setOnSalesSummaryListener(SalesSummaryListener salesSummaryListener) {
        this.salesSummaryListener = salesSummaryListener;
    }

    /**
     * Picks between two string resources: a positive count is formatted into
     * v_sales_summary_selected_users (for example, 3 fills its placeholder), while zero or a
     * negative value uses the count-free v_sales_summary_selected_user text.
     */
    public void setSelectedUserCount(int userCount) {
        String message;
        if (userCount > 0) {
            message = getResources().getString(R.string.v_sales_summary_selected_users, userCount);
        } else {
            message = getResources().getString(R.string.v_sales_summary_selected_user);
        }

        selectedUserCount.setText(message);
    }

    public void setDealPipeline(String piplename) {
        tvDealPipeline.setText(piplename);
    }

    public void setDuration(String duration) {
        tvDuration.setText(duration);
    }


    public void setAllDealTotalValue(String allDealTotalValue) {
        tvAllDealTotalValue.setText(allDealTotalValue);
    }

    public void setAllDealTotalCount(String allDealTotalCount) {
        tvAllDealTotalCount.setText(allDealTotalCount);
    }

    public void setWonDealTotalValue(String wonDealTotalValue) {
        tvWonDealTotalValue.setText(wonDealTotalValue);
    }

    public void setWonDealTotalCount(String wonDealTotalCount) {
        tvWonDealTotalCount.setText(wonDealTotalCount);
    }

    public void setLostDealTotalValue(String lostDealTotalValue) {
        tvLostDealTotalValue.setText(lostDealTotalValue);
    }

    public void setLostDealTotalCount(String lostDealTotalCount) {
        tvLostDealTotalCount.setText(lostDealTotalCount);
    }

    /**
     * Sets all six total labels in one call; each argument is shown exactly as given, so
     * formatting values and counts is up to the caller.
     */
    public void setDealTotals(String allDealTotalValue, String allDealTotalCount, String wonDealTotalValue, String wonDealTotalCount, String lostDealTotalValue, String lostDealTotalCount) {
        tvAllDealTotalValue.setText(allDealTotalValue);
        tvAllDealTotalCount.setText(allDealTotalCount);
        tvWonDealTotalValue.setText(wonDealTotalValue);
        tvWonDealTotalCount.setText(wonDealTotalCount);
        tvLostDealTotalValue.setText(lostDealTotalValue);
        tvLostDealTotalCount.setText(lostDealTotalCount);
    }


}
