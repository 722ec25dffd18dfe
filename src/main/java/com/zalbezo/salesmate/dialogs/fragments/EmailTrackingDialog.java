/*
 * Lists email tracking log entries passed in through the arguments. The delivered entries, when
 * present, come after the main entries. The list is vertical with colored dividers, and a cancel
 * text closes the dialog.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.emailtracking.EmailTrackingAdapter;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppTextView;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

@ToolbarConfig(titleRes = R.layout.df_email_tracking)
public class EmailTrackingDialog extends BaseDialogFragment {

    @BindView(R.id.df_email_tracking_rv_data)
    SmartRecyclerView rvData;
    @BindView(R.id.df_email_tracking_cancel)
    AppTextView tvCancel;
    private EmailTrackingAdapter adapter;

    @Override
    public boolean usesEventBus() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.alert_dialog_theme);
    }

    /**
     * The caller's bundle is used as is. It has to hold EXTRA_TRACK_LOG_DETAIL_LIST, and it may
     * hold EXTRA_DELIVERED_TRACK_LOG_DETAIL_LIST.
     */
    public static EmailTrackingDialog newInstance(Bundle args) {
        EmailTrackingDialog fragment = new EmailTrackingDialog();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List trackLogDetails = (List) getArguments().getSerializable("EXTRA_TRACK_LOG_DETAIL_LIST");
        List deliveredTrackLogList = (List) getArguments().getSerializable("EXTRA_DELIVERED_TRACK_LOG_DETAIL_LIST");
        // The entries are copied into a new list so the argument lists stay untouched. Example: 3
        // detail entries and 2 delivered entries give 5 rows, detail rows first.
        List trackLogModifiedList=new ArrayList<>();
        // addAll on a null list throws NullPointerException, so the main list is required.
        trackLogModifiedList.addAll(trackLogDetails);
        // The null check is what makes the delivered list optional.
        if (deliveredTrackLogList !=null)trackLogModifiedList.addAll(deliveredTrackLogList);
        adapter = new EmailTrackingAdapter(getContext());
        adapter.addItems(trackLogModifiedList);
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        // The color is resolved through ContextCompat so it can be passed to the divider builder
        // as a color int.
        int dividerColor = ContextCompat.getColor(getContext(), R.color.app_divider_color);
        rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).color(dividerColor).build());
        rvData.setAdapter(adapter);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmailTrackingDialog.this.dismissAllowingStateLoss();
            }
        });
    }
}
