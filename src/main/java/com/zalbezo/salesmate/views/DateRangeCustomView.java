/*
 * A start/end date picker row that inflates its own layout, binds two text views and opens a date
 * picker dialog when either is tapped. Picked dates are snapped to the start or end of the day,
 * stored, shown as text and reported to an optional CustomDateSelectionListener. The host must
 * call setChildFragmentManager before taps can show a dialog, and the end date can only be picked
 * after a start date exists.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.dialogs.fragments.DatePickerDialogFragment;
import com.zalbezo.salesmate.utils.DateTimeHelper;

import org.joda.time.DateTime;

public class DateRangeCustomView extends RelativeLayout {
    /**
     * Set in initView from getContext, the same context the view was built with.
     */
    private Context context;

    @BindView(R.id.df_date_range_filter_custom_tv_start_date)
    AppTextView tvStartDate;

    @BindView(R.id.df_date_range_filter_custom_tv_end_date)
    AppTextView tvEndDate;

    /**
     * Null until a start date is picked or set; the end-date tap checks this to refuse picking an
     * end before a start.
     */
    private DateTime startDate;
    /**
     * Starts as the current moment from initView, so the first end-date picker opens on today.
     */
    private DateTime endDate;
    private FragmentManager fragmentManager;

    public void setCustomDateSelectionListener(CustomDateSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Optional; each selection checks for null before notifying it.
     */
    private CustomDateSelectionListener listener;


    public DateRangeCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    /**
     * Runs from the constructor: inflate, then bind, then attach listeners. Binding before
     * inflating would find no child views, and listeners need the bound text views.
     */
    private void initView() {
        context = getContext();

        LayoutInflater inflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view directly makes the layout's views children of this
        // RelativeLayout.
        inflater.inflate(R.layout.df_date_range_filter_custom, this, true);


        ButterKnife.bind(this);

        endDate = DateTimeHelper.getInstance().now();

        setupClickListeners();
    }

    private void setupClickListeners() {
        tvStartDate.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // With no start date yet, the picker opens on now rather than on null.
                DateTime initial = startDate;
                if (initial == null) {
                    initial = DateTimeHelper.getInstance().now();
                }

                showDatePicker(tvStartDate, initial);
            }
        });

        tvEndDate.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // Ends the tap with a short toast, so the end picker always has a start date to
                // use as its minimum.
                if (startDate == null) {
                    Toast.makeText(getContext(), "Select start date first", Toast.LENGTH_SHORT).show();
                    return;
                }

                showDatePicker(tvEndDate, endDate);
            }
        });
    }

    /**
     * The text view's id decides both the picker's minimum date and which field the result goes
     * to.
     */
    private void showDatePicker(AppTextView textView, DateTime date) {
        DatePickerDialogFragment fragment = DatePickerDialogFragment.newInstance(date);
        // No-title dialog style with theme 0, leaving the theme to the fragment's default.
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);


        // Only the end picker gets a lower bound: the start date in millis, so an end before the
        // start cannot be chosen.
        if (textView.getId() == R.id.df_date_range_filter_custom_tv_end_date) {
            fragment.setMinDate(startDate.getMillis());
        }

        fragment.setLoadListener(new DatePickerDialogFragment.OnDateSelectedListener() {


            @Override
            public void onDateSelected(DateTime selected) {
                if (textView.getId() == R.id.df_date_range_filter_custom_tv_start_date) {
                    // The start is moved to 00:00:00.000 of the picked day; for example, picking
                    // 14:30 of a day stores midnight of that same day.
                    startDate = new DateTime(selected).withTime(0, 0, 0, 0);

                    if (listener != null) {
                        listener.onStartDateSelected(startDate);
                    }
                } else {
                    // The end is moved to 23:59:59.999, so a range from the start day to the end
                    // day covers both whole days.
                    endDate = new DateTime(selected).withTime(23, 59, 59, 999);

                    if (listener != null) {
                        listener.onEndDateSelected(endDate);
                    }
                }

                // The label is formatted from the raw selection; the day it shows is the same as
                // that of the stored, snapped value.
                String date = DateTimeHelper.getInstance().formatDate(selected);
                textView.setText(date);
            }
        });

        // Without a fragment manager the dialog is never shown and the tap does nothing.
        if (fragmentManager != null) {
            fragment.showDialog(fragmentManager);
        }
    }

    /**
     * Setting values from outside stores them as given, with no snapping to day bounds, and does
     * not notify the listener.
     */
    public void setStartDate(DateTime startDate) {
        this.startDate = startDate;
        String date = DateTimeHelper.getInstance().formatDate(startDate);
        tvStartDate.setText(date);
    }

    public void setEndDate(DateTime endDate) {
        this.endDate = endDate;
        String date = DateTimeHelper.getInstance().formatDate(endDate);
        tvEndDate.setText(date);
    }

    public interface CustomDateSelectionListener {
        void onStartDateSelected(DateTime date);

        void onEndDateSelected(DateTime date);
    }

    /**
     * Needed before any picker can appear, as showDatePicker shows nothing while this is null.
     */
    public void setChildFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }
}
