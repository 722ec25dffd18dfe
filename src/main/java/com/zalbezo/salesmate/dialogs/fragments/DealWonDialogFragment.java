/*
 * Shows a dialog for marking a deal as won, with a description field, a date label that starts at
 * today, and save and cancel buttons. Tapping the date opens a child date picker, and its choice
 * replaces the label only when it falls on or before today. Save hands the description and the
 * label's text to the listener set through setLoadListener and closes the dialog, while cancel
 * just closes it. The listener should be set before the user can press save.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.Module;
import com.garlevia.uicomponents.annotations.ToolbarConfig;

import org.joda.time.DateTime;

@ToolbarConfig(titleRes = R.layout.df_deal_won)
public class DealWonDialogFragment extends BaseDialogFragment {

    @BindView(R.id.df_deal_won_et_won_desc)
    AppEditText etWonDesc;
    @BindView(R.id.df_deal_won_btn_save)
    AppButton btnSave;
    @BindView(R.id.df_deal_won_btn_cancel)
    AppTextView btnCancel;
    @BindView(R.id.df_deal_won_tv_date)
    AppTextView tvDate;
    @BindView(R.id.df_deal_won_tv_title)
    AppTextView tvTitle;

    /**
     * Receives the save; while it is null, pressing save does nothing and the dialog stays open.
     */
    private OnWonListener listener;

    private DatePickerDialogFragment datePicker;
    /**
     * Holds today's date from setup and is passed to the picker as its starting date.
     */
    private DateTime selectedDate;

    /**
     * Listener notified when the deal is saved as won.
     */
    public interface OnWonListener {

        /**
         * Called with the won description and the chosen date when save is pressed.
         */
        void onSave(String wonDesc, String date);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.alert_dialog_theme);
    }

    /**
     * Sets the listener notified when the deal is saved as won.
     */
    public void setLoadListener(OnWonListener loadListener) {
        this.listener = loadListener;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean usesEventBus() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The views are bound by this point, so the labels and click handlers can be set here.
        selectedDate = DateTimeHelper.getInstance().now();
        String dateStr = DateTimeHelper.getInstance().formatDate(selectedDate);
        tvDate.setText(dateStr);
        // The title text uses the singular name of the module named "Deal", so preferences must
        // hold that module or the next line fails on null.
        Module dealModule = AppPreferences.getInstance().getModuleByName("Deal");
        tvTitle.setText(getString(R.string.df_deal_won_title,dealModule.getSingularName()));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    String wonDesc = etWonDesc.getText().toString();
                    // The date goes out as the label's formatted text, not as a DateTime, so the
                    // receiver gets whatever format DateTimeHelper produced.
                    listener.onSave(wonDesc, tvDate.getText().toString().trim());
                    dismissAllowingStateLoss();
                }
            }
        });

        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
    }

    private void showDatePicker() {
        datePicker = DatePickerDialogFragment.newInstance(selectedDate);
        datePicker.setStyle(STYLE_NO_TITLE, 0);
        datePicker.setLoadListener(new DatePickerDialogFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DateTime date) {
                // Comparing the start of the chosen day with now accepts today and any past day.
                // For example, today at noon becomes today at 00:00, which is before now, while
                // tomorrow at 00:00 is not and shows the toast instead.
                if (date.withTimeAtStartOfDay().isBeforeNow()) {
                    String dateAsStr = DateTimeHelper.getInstance().formatDate(date);
                    tvDate.setText(dateAsStr);
                }else{
                    Toast.makeText(getContext(), "Date should not be greater than today", Toast.LENGTH_LONG).show();
                }

            }
        });
        datePicker.showDialog(getChildFragmentManager());
    }

    /**
     * No arguments are stored; the bundle stays empty.
     */
    public static DealWonDialogFragment newInstance() {
        DealWonDialogFragment fragment = new DealWonDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
}
