/*
 * Lays out a horizontal or vertical group of four text views for a header: a title, a primary
 * contact, a primary company and a date and time. The fields are filled in by
 * CallLogSummaryHeaderView_ViewBinding, not by this class, and only the title is exposed through a
 * getter.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.zalbezo.salesmate.R;

public class CallLogSummaryHeaderView extends LinearLayout {

    @BindView(R.id.v_call_log_header_tv_title)
    AppTextView tvTitle;

    @BindView(R.id.v_call_log_header_tv_primary_contact)
    AppTextView tvPrimaryContact;

    @BindView(R.id.v_call_log_header_tv_primary_company)
    AppTextView tvPrimaryCompany;

    @BindView(R.id.v_call_log_header_date_time)
    AppTextView tvDateTime;

    /**
     * Only the title has a getter. The other three fields are package-private so that the binding
     * class in the same package can assign them.
     */
    public AppTextView getTvTitle() {
        return tvTitle;
    }

    protected CallLogSummaryHeaderView() {
        super(null);
    }

    public CallLogSummaryHeaderView(Context context) {
        super(context);
    }

    public CallLogSummaryHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
