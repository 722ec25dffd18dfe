/*
 * Builds the repeat settings of a task form from an inflated layout, shows only the rows the
 * current choices need, checks the end condition and turns the settings into a JSON rule. The
 * constructor inflates and binds the views; initViews then fills the spinners, hooks the switch,
 * spinner and radio buttons to showRepeatRows and showEndRows, and sets the starting state.
 * setFragment must be called before the end date row is tapped, because pickEndDate opens its
 * dialog through that fragment. isValid is the check that a date was picked before getJson formats
 * endDate.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.dialogs.fragments.DatePickerDialogFragment;
import com.zalbezo.salesmate.utils.DateTimeHelper;

import org.joda.time.DateTime;

/**
 * The repeat settings of a new activity on the task form: a switch that opens them, how often it
 * repeats (daily, weekly, monthly, yearly) and every how many periods, and when the repeating
 * ends (never, after a number of occurrences, or on a date). Each choice shows only the rows that
 * belong to it.
 */
public class RecurrenceView extends LinearLayout {

    /**
     * Spinner positions index this array, so its order fixes the period codes below. Daily, at
     * position 0, has no constant and shows none of the period rows.
     */
    private static final String[] REPEATS = {"Daily", "Weekly", "Monthly", "Yearly"};
    private static final int WEEKLY = 1;
    private static final int MONTHLY = 2;
    private static final int YEARLY = 3;

    @BindView(R.id.v_recurrence_sp_repeats)
    AppCompatSpinner spRepeats;
    @BindView(R.id.v_recurrence_sp_repeat_every)
    AppCompatSpinner spRepeatEvery;
    @BindView(R.id.v_recurrence_ll_recurrence_info_container)
    LinearLayout llRecurrenceInfoContainer;
    @BindView(R.id.v_recurrence_switch_activity)
    AppSwitch svRecurrenceActivitiy;
    @BindView(R.id.v_recurrence_tv_starts_on_date)
    AppTextView tvStartsOnDate;
    @BindView(R.id.v_recurrence_tv_ends_on_date)
    AppTextView tvEndsOnDate;
    @BindView(R.id.v_recurrence_ll_occurrences_container)
    LinearLayout llOccurrencesContainer;
    @BindView(R.id.v_recurrence_ll_ends_on_date_container)
    LinearLayout llEndsOnDateContainer;
    @BindView(R.id.v_recurrence_et_occurrences)
    AppEditText etOccurrences;
    @BindView(R.id.v_recurrence_rb_ends_on)
    AppRadioButton rbEndsOn;
    @BindView(R.id.v_recurrence_rb_ends_after)
    AppRadioButton rbEndsAfter;
    @BindView(R.id.v_recurrence_rb_ends_never)
    AppRadioButton rbEndsNever;
    @BindView(R.id.v_recurrence_rb_repeat_by_day_of_month)
    AppRadioButton rbRepeatByDayOfMonth;
    @BindView(R.id.v_recurrence_rb_repeat_by_day_of_week)
    AppRadioButton rbRepeatByDayOfWeek;
    @BindView(R.id.v_recurrence_ll_repeat_by_day_of_week_container)
    LinearLayout llRepeatByDayOfWeekContainer;
    @BindView(R.id.v_recurrence_ll_repeat_by_day_of_month_container)
    LinearLayout llRepeatByDayOfMonthContainer;
    @BindView(R.id.v_recurrence_ll_repeat_on_weekly)
    LinearLayout llRepeatOnWeekly;
    @BindView(R.id.v_recurrence_tv_repeat_on_monthly_week)
    AppTextView tvRepeatOnMonthlyWeek;
    @BindView(R.id.v_recurrence_tv_repeat_on_weekly)
    AppTextView tvRepeatOnWeekly;
    @BindView(R.id.v_recurrence_ll_repeat_by_container)
    LinearLayout llRepeatByContainer;
    @BindView(R.id.v_recurrence_ll_yearly_day_of_month_container)
    LinearLayout llYearlyDayOfMonthContainer;
    @BindView(R.id.v_recurrence_tv_repeat_every_title)
    AppTextView tvRepeatEveryTitle;
    @BindView(R.id.v_recurrence_tv_recurrence_info_title)
    AppTextView tvRecurrenceInfoTitle;
    @BindView(R.id.v_recurrence_repeat_by_day_of_month_day)
    AppCompatSpinner spRepeatByDayOfMonthDay;
    @BindView(R.id.v_recurrence_sp_repeat_by_day_of_week_week)
    AppCompatSpinner spRepeatByDayOfWeekWeek;
    @BindView(R.id.v_recurrence_sp_day_of_month)
    AppCompatSpinner spYearlyDayOfMonth;
    @BindView(R.id.v_recurrence_sp_month)
    AppCompatSpinner spMonth;
    @BindView(R.id.v_recurrence_tv_repeat_on_weekly_error)
    AppTextView tvRepeatOnWeeklyError;
    @BindView(R.id.v_recurrence_tv_repeat_on_monthly_week_error)
    AppTextView tvRepeatOnMonthlyWeekError;

    /**
     * The screen whose child fragment manager shows the date picker; null until setFragment is
     * called.
     */
    private Fragment fragment;
    /**
     * The picked end date at midnight, or null until a date is picked; it is passed to the next
     * picker so reopening starts from the last choice.
     */
    private DateTime endDate;

    public RecurrenceView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.v_recurrence, this, true);
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * The screen that holds the form.
     */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    private void initViews() {
        spRepeats.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, REPEATS));
        // Thirty choices, "1" to "30", so repeatEvery is written as a string from "1" through
        // "30".
        String[] every = new String[30];
        for (int i = 0; i < every.length; i++) {
            every[i] = String.valueOf(i + 1);
        }
        spRepeatEvery.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, every));

        svRecurrenceActivitiy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                llRecurrenceInfoContainer.setVisibility(isChecked ? VISIBLE : GONE);
            }
        });
        spRepeats.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showRepeatRows(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // One listener serves all three end buttons. It ignores isChecked and rereads every
        // button, so the rows come out the same whichever button's change arrives first.
        CompoundButton.OnCheckedChangeListener endsListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showEndRows();
            }
        };
        rbEndsNever.setOnCheckedChangeListener(endsListener);
        rbEndsAfter.setOnCheckedChangeListener(endsListener);
        rbEndsOn.setOnCheckedChangeListener(endsListener);
        // Rereads both buttons, so the day-of-month or day-of-week row is shown only for the one
        // that is checked.
        CompoundButton.OnCheckedChangeListener repeatByListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                llRepeatByDayOfMonthContainer.setVisibility(rbRepeatByDayOfMonth.isChecked() ? VISIBLE : GONE);
                llRepeatByDayOfWeekContainer.setVisibility(rbRepeatByDayOfWeek.isChecked() ? VISIBLE : GONE);
            }
        };
        rbRepeatByDayOfMonth.setOnCheckedChangeListener(repeatByListener);
        rbRepeatByDayOfWeek.setOnCheckedChangeListener(repeatByListener);
        tvEndsOnDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pickEndDate();
            }
        });

        // Listeners fire only on changes, so the starting state is applied here by hand: the info
        // container follows the switch's inflated state, "Ends never" is the default end, and
        // Daily's rows (none) are shown.
        llRecurrenceInfoContainer.setVisibility(svRecurrenceActivitiy.isChecked() ? VISIBLE : GONE);
        rbEndsNever.setChecked(true);
        showRepeatRows(0);
        showEndRows();
    }

    // Weekly asks for the week days, monthly for the day of the month or week, yearly for the
    // month and its day.
    private void showRepeatRows(int repeat) {
        llRepeatOnWeekly.setVisibility(repeat == WEEKLY ? VISIBLE : GONE);
        // Each period change hides the weekly and monthly error texts, so an error from an earlier
        // choice does not show again when its row returns.
        tvRepeatOnWeeklyError.setVisibility(GONE);
        llRepeatByContainer.setVisibility(repeat == MONTHLY ? VISIBLE : GONE);
        tvRepeatOnMonthlyWeekError.setVisibility(GONE);
        llYearlyDayOfMonthContainer.setVisibility(repeat == YEARLY ? VISIBLE : GONE);
    }

    private void showEndRows() {
        llOccurrencesContainer.setVisibility(rbEndsAfter.isChecked() ? VISIBLE : GONE);
        llEndsOnDateContainer.setVisibility(rbEndsOn.isChecked() ? VISIBLE : GONE);
    }

    // The end date is picked through the holding screen's child fragment manager.
    private void pickEndDate() {
        DatePickerDialogFragment dialog = DatePickerDialogFragment.newInstance(endDate);
        dialog.setLoadListener(new DatePickerDialogFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DateTime date) {
                // Copies the date and zeroes its time so endDate holds only the day; clearing the
                // error removes the one isValid set on this row.
                endDate = new DateTime(date).withTime(0, 0, 0, 0);
                tvEndsOnDate.setText(DateTimeHelper.getInstance().formatDate(endDate));
                tvEndsOnDate.setError(null);
            }
        });
        // Requires setFragment to have been called, since the dialog is shown through that
        // fragment's child manager.
        dialog.showDialog(fragment.getChildFragmentManager());
    }

    /**
     * True while the repeat switch is on.
     */
    public boolean isRecurring() {
        return svRecurrenceActivitiy.isChecked();
    }

    /**
     * "Ends after" needs a whole number of occurrences above zero and "Ends on" a picked date; the
     * failing row shows the error.
     */
    public boolean isValid() {
        if (rbEndsAfter.isChecked()) {
            // The regex admits digits only, so "-3" or "2.5" count as 0. parseInt throws for
            // values beyond int range, such as "99999999999", which also count as 0. "007" gives 7
            // and passes.
            String occurrences = etOccurrences.getText().toString().trim();
            int count;
            try {
                count = occurrences.matches("[0-9]+") ? Integer.parseInt(occurrences) : 0;
            } catch (NumberFormatException e) {
                count = 0;
            }
            if (count <= 0) {
                etOccurrences.setError("Enter the number of occurrences");
                return false;
            }
        }
        // This is the only check that catches a missing end date before getJson formats endDate.
        if (rbEndsOn.isChecked() && endDate == null) {
            tvEndsOnDate.setError("Select the end date");
            return false;
        }
        return true;
    }

    /**
     * The rule under the names of the Recurrence model: repeats and repeatEvery always, repeatBy
     * for a monthly rule, then endAfter or endDate when the repeating ends.
     */
    public JsonObject getJson() {
        JsonObject json = new JsonObject();
        int repeat = spRepeats.getSelectedItemPosition();
        // repeats is the spinner's text; for example, position 2 gives "Monthly".
        json.addProperty("repeats", REPEATS[repeat]);
        json.addProperty("repeatEvery", spRepeatEvery.getSelectedItem().toString());
        if (repeat == MONTHLY) {
            // Only a monthly rule carries repeatBy, and "dayOfMonth" is written whenever the
            // day-of-week button is unchecked, even if neither button is checked.
            json.addProperty("repeatBy", rbRepeatByDayOfWeek.isChecked() ? "dayOfWeek" : "dayOfMonth");
        }
        // With "Ends never" checked, neither endAfter nor endDate is added. endAfter is the
        // trimmed text isValid checked, so "007" is sent as written.
        if (rbEndsAfter.isChecked()) {
            json.addProperty("endAfter", etOccurrences.getText().toString().trim());
        } else if (rbEndsOn.isChecked()) {
            json.addProperty("endDate", DateTimeHelper.getInstance().formatDate(endDate));
        }
        return json;
    }
}
