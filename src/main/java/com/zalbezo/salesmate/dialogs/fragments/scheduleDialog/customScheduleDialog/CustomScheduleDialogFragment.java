/*
 * Dialog for choosing a custom send time. Its arguments carry the zone list, selected date and
 * selected zone, which onActivityCreated gives to a new CustomSchedulePresenter. Row clicks go to
 * the presenter, which calls back into the show methods to open the searchable zone list, date
 * picker or time picker; each picker's listener passes the choice to a presenter setter, which
 * refreshes the labels. Save ends in returnResult, which sends the date and zone to the target
 * fragment as RESULT_OK and dismisses; back dismisses without a result.
 */
package com.zalbezo.salesmate.dialogs.fragments.scheduleDialog.customScheduleDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.TimeZoneAdapter;
import com.zalbezo.salesmate.dialogs.fragments.BaseDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.DatePickerDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.SearchableItemDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.TimePickerDialogFragment;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.TimeZone;
import com.garlevia.uicomponents.annotations.ToolbarConfig;

import java.util.List;

import timber.log.Timber;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

@ToolbarConfig(titleRes = R.layout.df_custom_schedule)
public class CustomScheduleDialogFragment extends BaseDialogFragment implements CustomScheduleContract.CustomScheduleView {

    @BindView(R.id.df_custom_schedule_btn_save)
    AppButton btnSave;

    @BindView(R.id.df_custom_schedule_tv_timezone)
    AppTextView tvTimezone;

    @BindView(R.id.df_custom_schedule_tv_date)
    AppTextView tvDate;

    @BindView(R.id.df_custom_schedule_tv_time)
    AppTextView tvTime;

    @BindView(R.id.df_custom_schedule_rl_timezone)
    RelativeLayout rlTimeZone;

    @BindView(R.id.df_custom_schedule_rl_date)
    RelativeLayout rlDate;

    @BindView(R.id.df_custom_schedule_rl_time)
    RelativeLayout rlTime;

    @BindView(R.id.df_custom_schedule_tv_back)
    AppTextView tvBack;

    private CustomSchedulePresenter presenter;

    /**
     * Create new instance
     */
    public static CustomScheduleDialogFragment newInstance(Bundle bundle) {
        CustomScheduleDialogFragment customScheduleDialogFragment = new CustomScheduleDialogFragment();
        customScheduleDialogFragment.setArguments(bundle);
        return customScheduleDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.alert_dialog_theme);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Keeps a stray tap outside from discarding the picked values; SOFT_INPUT_ADJUST_PAN pans
        // the window rather than resizing it when a keyboard appears.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initialize writes the three labels at once, so it runs here, where the fragment's views
        // already exist.
        presenter = new CustomSchedulePresenter(this);
        presenter.register2();

        // A missing date or zone arrives as null and the presenter substitutes now or the settings
        // zone; the zone list must be present when the zone is missing, since the lookup walks it.
        List<TimeZone> timeZones = (List<TimeZone>) getArguments().getSerializable("EXTRA_TIME_ZONE_LIST");
        DateTime selectedDate = (DateTime) getArguments().getSerializable("EXTRA_SELECTED_DATE");
        TimeZone selectedTimeZone = (TimeZone) getArguments().getSerializable("EXTRA_SELECTED_TIME_ZONE");

        presenter.initialize(selectedDate, selectedTimeZone, timeZones);

        // Listeners are attached after initialize, so any click reaches a presenter that already
        // holds the selection.
        setupListeners();
    }

    private void setupListeners() {
        rlTimeZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.openTimeZonePicker();
            }
        });

        rlDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.openDatePicker();
            }
        });

        rlTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.openTimePicker();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.save();
            }
        });

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves without calling returnResult, so the target fragment receives nothing.
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void showDate(String date) {
        tvDate.setText(date);
    }

    @Override
    public void showTime(String time) {
        tvTime.setText(time);
    }

    @Override
    public void showTimeZone(String timeZone) {
        tvTimezone.setText(timeZone);
    }

    @Override
    public void showTimeZonePicker(List<TimeZone> timeZones) {
        // A fresh adapter and searchable dialog are built on each open; the chosen zone goes to
        // setTimeZone, which also resets the date to now in that zone.
        TimeZoneAdapter timeZoneAdapter = new TimeZoneAdapter();
        timeZoneAdapter.addItems(timeZones);
        SearchableItemDialogFragment<TimeZone> dialogFragment = new SearchableItemDialogFragment<>();
        dialogFragment.setTitle2(getString(R.string.d_timezone_selection_title));
        dialogFragment.setAdapter(timeZoneAdapter);
        dialogFragment.setSearchEnabled(true);
        dialogFragment.setLoadListener(new SearchableItemDialogFragment.SelectionListener<TimeZone>() {
            @Override
            public void onItemSelected(TimeZone data) {
                // DateTimeZone.forID throws IllegalArgumentException for an id Joda does not know,
                // so this log line depends on the zone id being a valid Joda id.
                Timber.d("Selected Time Zone : " + DateTimeZone.forID(data.getId()).getID());
                presenter.setTimeZone(data);
            }
        });
        dialogFragment.showDialog(getFragmentManager());
    }

    @Override
    public void showDatePicker(DateTime min, DateTime selected) {
        DatePickerDialogFragment pickerFragment = DatePickerDialogFragment.newInstance(selected);
        pickerFragment.setStyle(STYLE_NO_TITLE, 0);
        // The lower bound goes in as epoch millis; openDatePicker supplies the current time, which
        // keeps past days out of reach.
        pickerFragment.setMinDate(min.getMillis());
        pickerFragment.setLoadListener(new DatePickerDialogFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DateTime dateTime) {
                // setDate takes only the picked year, month and day; the chosen time of day stays.
                presenter.setDate(dateTime);
            }
        });
        pickerFragment.showDialog(getFragmentManager());
    }

    @Override
    public void showTimePicker(DateTime time) {
        TimePickerDialogFragment timePickerFragment = TimePickerDialogFragment.newInstance(time);
        timePickerFragment.setStyle(STYLE_NO_TITLE, 0);
        timePickerFragment.setLoadListener(new TimePickerDialogFragment.TimeSetListener() {
            @Override
            public void onTimeSet(DateTime time) {
                presenter.setTime(time);
            }
        });
        timePickerFragment.showDialog(getFragmentManager());
    }

    @Override
    public void returnResult(DateTime scheduledDate, TimeZone timeZone) {
        Intent intent = new Intent();
        // Same keys as the arguments read in onActivityCreated; both values travel as Serializable
        // extras.
        intent.putExtra("EXTRA_SELECTED_DATE", scheduledDate);
        intent.putExtra("EXTRA_SELECTED_TIME_ZONE", timeZone);
        // With no target fragment the result is dropped, but the dialog still dismisses.
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        // Unregisters the presenter before the base class tears the view down, pairing with
        // register2 in onActivityCreated.
        presenter.unregister2();
        super.onDestroyView();
    }

    @Override
    public boolean usesEventBus() {
        // The fragment subscribes to nothing itself; its presenter also reports its event bus as
        // disabled.
        return false;
    }
}
