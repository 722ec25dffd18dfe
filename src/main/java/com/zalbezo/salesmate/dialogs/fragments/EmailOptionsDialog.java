/*
 * Shows a dialog for turning email tracking and scheduled sending on or off, and for picking a
 * send time either from four "after N hours" presets or from a date, a 15-minute time slot and a
 * time zone. onViewCreated reads the fragment arguments and AppPreferences, builds the preset list
 * and the time-slot spinner, restores any earlier schedule and attaches the listeners last. Every
 * picker writes into the shared fields scheduleDateTime, presetPosition, selectedTimeZone and
 * selectedDateTimeZone, and showDateTime and updateScheduleDescription redraw from them. The
 * toolbar menu action packs those fields into an Intent for the target fragment's
 * onActivityResult, or else for a ResultListener, and then dismisses the dialog.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.EmailScheduleOptionsAdapter;
import com.zalbezo.salesmate.adapter.EmailScheduleTimeSlotAdapter;
import com.zalbezo.salesmate.adapter.TimeZoneAdapter;
import com.zalbezo.salesmate.analytics.AnalyticsEvent;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.SettingsItemView;
import com.zalbezo.salesmate.webservices.models.EmailScheduleOption;
import com.zalbezo.salesmate.webservices.models.SubscriptionDetail;
import com.zalbezo.salesmate.webservices.models.TimeZone;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

@ToolbarConfig(titleRes = R.layout.df_email_option)
public class EmailOptionsDialog extends BaseDialogFragment {


    /**
     * Tracking row. It is shown only when both tracking flags in the login config are on, and its
     * switch state is returned as EXTRA_EMAIL_TRACKING.
     */
    @BindView(R.id.df_email_option_siv_email_tracking)
    SettingsItemView sivEmailTracking;
    /**
     * Loaded from AppPreferences in onViewCreated and used only to decide whether the schedule row
     * is hidden.
     */
    SubscriptionDetail subscriptionDetail;

    /**
     * Schedule row. Its switch shows or hides the schedule container, and the schedule extras are
     * put into the result only while it is checked.
     */
    @BindView(R.id.df_email_option_siv_email_schedule)
    SettingsItemView sivEmailSchedule;

    @BindView(R.id.df_email_option_tv_date)
    AppTextView tvDate;

    /**
     * Despite its name, this is a spinner. It holds the time-slot strings from buildTimeSlots, and
     * each selection is split on ":" into an hour and a minute.
     */
    @BindView(R.id.df_email_option_tv_time)
    AppCompatSpinner tvTime;

    @BindView(R.id.df_email_option_tv_timezone)
    AppTextView tvTimeZone;

    @BindView(R.id.df_email_option_ll_schedule_opt_container)
    RelativeLayout llScheduleOptionContainer;

    @BindView(R.id.df_email_option_rv_schedule_options)
    SmartRecyclerView rvScheduleOptions;

    @BindView(R.id.df_email_option_toolbar)
    Toolbar toolbar;

    private EmailScheduleOptionsAdapter scheduleOptionsAdapter;
    private List<TimeZone> timeZones;
    private boolean trackingEnabled;
    private boolean scheduleEnabled;
    private DateTime scheduleDateTime;
    /**
     * A value of -1 means no preset is active. Choosing a date, a time slot or a time zone by hand
     * resets it to -1.
     */
    private int presetPosition = -1;
    private ResultListener resultListener;
    private TimeZone selectedTimeZone;
    private DateTimeZone selectedDateTimeZone;
    EmailScheduleTimeSlotAdapter timeSlotAdapter;
    /**
     * Tells a user's spinner choice apart from a selection made in code. The touch listener sets
     * it to true, and it is reset after the choice is applied and before showDateTime calls
     * setSelection.
     */
    boolean timeTouched=false;

    public EmailOptionsDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a translucent AppCompat theme for the dialog window.
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Translucent);
    }

    @Override
    public boolean usesEventBus() {
        return false;
    }

    /**
     * The close icon dismisses the dialog without sending any result. The menu action builds and
     * delivers the result.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Both switch states are always included. The date, time zone and preset extras
                // are added only while scheduling is checked, and the preset comes from the
                // adapter's own selected position.
                Intent intent = new Intent();
                intent.putExtra("EXTRA_EMAIL_TRACKING", sivEmailTracking.getSwitch().isChecked());
                intent.putExtra("EXTRA_EMAIL_SCHEDULING_ENABLED", sivEmailSchedule.getSwitch().isChecked());
                if (sivEmailSchedule.getSwitch().isChecked()) {
                    intent.putExtra("EXTRA_EMAIL_SCHEDULE_PRESET_POSITION", scheduleOptionsAdapter.getSelectedPosition());
                    intent.putExtra("EXTRA_EMAIL_SCHEDULE_DATE_TIME", scheduleDateTime);
                    intent.putExtra("EXTRA_EMAIL_SCHEDULE_SELECTED_TIME_ZONE", selectedTimeZone);
                    intent.putExtra("EXTRA_EMAIL_SCHEDULE_SELECTED_DATE_TIME_ZONE", selectedDateTimeZone);
                }
                // Registers the dialog under AnalyticsEvent.SCHEDULE_EMAIL before the result is
                // delivered, whether or not scheduling is on.
                registerFragment(EmailOptionsDialog.this, AnalyticsEvent.SCHEDULE_EMAIL);
                // A target fragment takes priority, and resultListener is used only when there is
                // none. If neither is set, the Intent is dropped, but the dialog still dismisses.
                if (getTargetFragment() != null) {
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                } else if (resultListener != null) {
                    resultListener.onResult(intent);
                }
                dismissAllowingStateLoss();
                return true;
            }
        });
        // The menu is inflated after its click listener is in place.
        toolbar.inflateMenu(R.menu.df_email_option_dialog_menu);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Gives the window a white background and removes its title bar.
        dialog.getWindow().setBackgroundDrawableResource(R.color.white);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        subscriptionDetail = AppPreferences.getInstance().getSubscriptionDetail();
        // The title is formatted with the singular name of the "Email" module from preferences.
        setTitle2(getString(R.string.df_email_options_title, AppPreferences.getInstance().getModuleByName("Email").getSingularName()));
        // The list must be present, because findTimeZone iterates it without a null check.
        timeZones = (List<TimeZone>) getArguments().getSerializable("EXTRA_TIMEZONE_LIST");
        boolean isEmailTrackingAppEnabled = AppPreferences.getInstance().getLoginRes().getEmailTrackingAppConfig().isEmailTrackingAppEnabled();
        boolean isEmailTrackingEnabled = AppPreferences.getInstance().getLoginRes().getEmailTrackingAppConfig().isEmailTrackingEnabled();
        // If either flag is off, tracking is forced to false, so the result reports it as disabled
        // even when the arguments asked for it.
        if (isEmailTrackingAppEnabled && isEmailTrackingEnabled) {
            sivEmailTracking.setVisibility(View.VISIBLE);
            trackingEnabled = getArguments().getBoolean("EXTRA_EMAIL_TRACKING_ENABLED", false);
        } else {
            trackingEnabled = false;
            sivEmailTracking.setVisibility(View.GONE);
        }
        scheduleEnabled = getArguments().getBoolean("EXTRA_EMAIL_SCHEDULING_ENABLED", false);
        // The schedule row is hidden only when all of these hold: a subscription exists,
        // scheduling is not already on, and the plan disallows scheduling. An existing schedule
        // keeps the row visible so it can still be switched off.
        if (subscriptionDetail != null) {
            if (subscriptionDetail.getSubscription() != null) {
                if (!scheduleEnabled) {
                    if (!subscriptionDetail.getSubscription().isEmailSchedulingAllowed()) {
                        sivEmailSchedule.setVisibility(View.GONE);
                    }
                }
            }
        }
        // Restores an earlier schedule. In this case the arguments must include a time zone, and
        // its id is looked up again in timeZones so that the matching list entry is used.
        if (scheduleEnabled) {
            this.scheduleDateTime = (DateTime) getArguments().getSerializable("EXTRA_EMAIL_SCHEDULE_DATE_TIME");
            this.presetPosition = getArguments().getInt("EXTRA_EMAIL_SCHEDULE_PRESET_POSITION", -1);
            selectedDateTimeZone=(DateTimeZone)getArguments().getSerializable("EXTRA_EMAIL_SCHEDULE_SELECTED_DATE_TIME_ZONE");
            TimeZone tTimeZone = (TimeZone) getArguments().getSerializable("EXTRA_EMAIL_SCHEDULE_SELECTED_TIME_ZONE");
            selectedTimeZone=findTimeZone(tTimeZone.getId());
        }
        // setupScheduleOptions has to run before the preset and showDateTime steps below, because
        // it creates the adapters that they use.
        setupSwitches();
        setupScheduleOptions();
        if (scheduleEnabled) {
            // This is checked before setupListeners runs, so the switch listener does not fire for
            // the restored state.
            sivEmailSchedule.getSwitch().setChecked(true);
            llScheduleOptionContainer.setVisibility(View.VISIBLE);
            sivEmailSchedule.getTvDescription().setVisibility(View.VISIBLE);
            if (presetPosition != -1) {
                scheduleOptionsAdapter.setSelectedPosition(presetPosition);
            }
            showDateTime(scheduleDateTime);
            updateScheduleDescription();
        }
        // With no restored schedule, the defaults are the preference time zone and the current
        // time.
        if(scheduleDateTime==null){
            selectedDateTimeZone = DateTimeZone.forID(AppPreferences.getInstance().getDateTimeSettings().getTimezone());
            selectedTimeZone=findTimeZone(AppPreferences.getInstance().getDateTimeSettings().getTimezone());
            scheduleDateTime = DateTimeHelper.getInstance().now();
            timber.log.Timber.d("Chronology of the date at Init:" + scheduleDateTime.getChronology().toString());
            showDateTime(scheduleDateTime);
        }
        // Listeners are attached last, so the initial values set above do not trigger them.
        setupListeners();
    }

    /**
     * Linear search by id that returns the first match, or null. When the result is null,
     * showDateTime shows the raw preference zone id instead.
     */
    private TimeZone findTimeZone(String timeZoneId){
        for (int i=0;i<timeZones.size();i++){
            TimeZone tTimeZone=timeZones.get(i);
            if (tTimeZone.getId().equals(timeZoneId)){
                return tTimeZone;
            }
        }
        return null;
    }

    /**
     * Sets up both rows with a visible switch, a clickable container and a title. Only the
     * tracking switch gets its initial state here; the schedule switch is checked later, in
     * onViewCreated.
     */
    private void setupSwitches() {
        sivEmailTracking.getSwitch().setChecked(trackingEnabled);
        sivEmailTracking.setSwitchVisible(true);
        sivEmailTracking.setTitle(getString(R.string.df_email_options_siv_tracking_title));
        sivEmailTracking.setContainerClickable(true);
        sivEmailSchedule.setSwitchVisible(true);
        sivEmailSchedule.setContainerClickable(true);
        sivEmailSchedule.setTitle(getString(R.string.df_email_options_siv_email_schedule));

    }

    /**
     * Setup schedule options
     */
    private void setupScheduleOptions() {
        // The list index is the preset position. Position 0 adds 1 hour, 1 adds 3, 2 adds 6 and 3
        // adds 12.
        scheduleOptionsAdapter = new EmailScheduleOptionsAdapter(getContext());
        List<EmailScheduleOption> scheduleOptions = new ArrayList<>();
        scheduleOptions.add(new EmailScheduleOption(1,getString(R.string.after_1_hour),1));
        scheduleOptions.add(new EmailScheduleOption(2,getString(R.string.after_3_hour),3));
        scheduleOptions.add(new EmailScheduleOption(3,getString(R.string.after_6_hour),6));
        scheduleOptions.add(new EmailScheduleOption(4,getString(R.string.after_12_hour),12));
        scheduleOptionsAdapter.addItems(scheduleOptions);
        rvScheduleOptions.setAdapter(scheduleOptionsAdapter);
        rvScheduleOptions.setRecyclerViewType(SmartRecyclerView.Orientation.HORIZONTAL);
        rvScheduleOptions.addItemDecoration(new VerticalDividerItemDecoration.Builder(getContext()).build());
        List<String> time = buildTimeSlots();
        timeSlotAdapter = new EmailScheduleTimeSlotAdapter(getContext());
        timeSlotAdapter.addAll(time);
        tvTime.setAdapter(timeSlotAdapter);
    }

    /**
     * Wires the spinner, date, time zone, switch and preset handlers. Each one updates the shared
     * schedule fields.
     */
    private void setupListeners() {
        tvTime.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Returning false lets the spinner still handle the touch and open
                        // normally.
                        timeTouched=true;
                        return false;
                    }
                }
        );
        tvTime.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        timber.log.Timber.d("On Item Selected : Time Selected");
                        // Only a touch-initiated selection changes the schedule, so selections
                        // made in code by showDateTime are ignored.
                        if(timeTouched) {
                            scheduleOptionsAdapter.clearSelection();
                            presetPosition = -1;
                            String tSelectedItem = timeSlotAdapter.getItem(position);
                            // For example, "09:30" becomes hour 9 and minute 30 with seconds set
                            // to 0, while the date and zone of scheduleDateTime are kept.
                            String[] splitItem = tSelectedItem.split(":");
                            scheduleDateTime = new DateTime(scheduleDateTime).withHourOfDay(Integer.parseInt(splitItem[0])).withMinuteOfHour(Integer.parseInt(splitItem[1])).withSecondOfMinute(0);
                            timeTouched=false;
                            updateScheduleDescription();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                }
        );
        // Picking a date by hand clears any preset and opens a date picker preset to the current
        // schedule.
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scheduleOptionsAdapter.clearSelection();
                presetPosition = -1;
                DatePickerDialogFragment dialogFragment = DatePickerDialogFragment.newInstance(scheduleDateTime);
                dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                dialogFragment.setLoadListener(new DatePickerDialogFragment.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(DateTime dateTime) {
                        // The new date is first set to midnight and then given the spinner's
                        // current slot. For example, a chosen date with the slot "14:15" becomes
                        // that date at 14:15:00.
                        scheduleDateTime = new DateTime(dateTime).withTime(0, 0, 0, 0);
                        String selectTime = (String) tvTime.getSelectedItem();
                        String[] splitItem = selectTime.split(":");
                        scheduleDateTime = new DateTime(scheduleDateTime).withHourOfDay(Integer.parseInt(splitItem[0])).withMinuteOfHour(Integer.parseInt(splitItem[1])).withSecondOfMinute(0);
                        String strDate = DateTimeHelper.getInstance().formatDate(scheduleDateTime);
                        tvDate.setText(strDate);
                        updateScheduleDescription();
                    }
                });
                dialogFragment.showDialog(getChildFragmentManager());
            }
        });

        // Opens a searchable picker over all timeZones and clears any preset first.
        tvTimeZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scheduleOptionsAdapter.clearSelection();
                presetPosition = -1;
                TimeZoneAdapter adapter = new TimeZoneAdapter();
                adapter.addItems(timeZones);
                SearchableItemDialogFragment<TimeZone> searchableItemDialogFragment = new SearchableItemDialogFragment<>();
                searchableItemDialogFragment.setTitle2(getString(R.string.d_timezone_selection_title));
                searchableItemDialogFragment.setAdapter(adapter);
                searchableItemDialogFragment.setSearchEnabled(true);
                searchableItemDialogFragment.setLoadListener(new SearchableItemDialogFragment.SelectionListener<TimeZone>() {
                    @Override
                    public void onItemSelected(TimeZone timeZone) {
                        selectedTimeZone = timeZone;
                        selectedDateTimeZone=DateTimeZone.forID(timeZone.getId());
                        timber.log.Timber.d("Selected Time Zone : "+selectedDateTimeZone.getID());
                        if (presetPosition != -1) {
                            int hours=scheduleOptionsAdapter.getItems().get(presetPosition).getHours();
                            DateTime dt = DateTimeHelper.getInstance().now();
                            DateTime submissionDate = dt.toDateTime(selectedDateTimeZone).plusHours(hours);
                            scheduleDateTime=submissionDate;
                        } else {
                            timber.log.Timber.d("Chronology of the date :" + scheduleDateTime.getChronology().toString());
                            // toDateTime keeps the same instant and only changes the zone, so the
                            // wall-clock date and time shown move to the new zone. If the new time
                            // is not a 15-minute slot, the spinner keeps its previous selection.
                            DateTime dateTime = new DateTime(scheduleDateTime).toDateTime(selectedDateTimeZone);
                            scheduleDateTime=dateTime;
                            timber.log.Timber.d("Selected Date: " + DateTimeHelper.getInstance().formatDateNoTime(dateTime));
                        }
                        showDateTime(scheduleDateTime);
                    }
                });
                searchableItemDialogFragment.showDialog(getChildFragmentManager());
            }
        });

        sivEmailSchedule.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The LayoutTransition animates the container as it appears. Unchecking hides
                    // both the container and the description.
                    llScheduleOptionContainer.setLayoutTransition(new LayoutTransition());
                    llScheduleOptionContainer.setVisibility(View.VISIBLE);
                    sivEmailSchedule.getTvDescription().setVisibility(View.VISIBLE);
                    updateScheduleDescription();
                } else {
                    sivEmailSchedule.getTvDescription().setVisibility(View.GONE);
                    llScheduleOptionContainer.setVisibility(View.GONE);
                }
            }
        });
        // A preset resets the zone to the preference zone and schedules for now plus the preset's
        // hours. At 10:05 the 3-hour option gives 13:05, which is not a slot, so only the date and
        // the description change. The selected preset is tracked by the adapter, not by
        // presetPosition.
        scheduleOptionsAdapter.setDelegateManager(new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                EmailScheduleOption option = (EmailScheduleOption) o;
                selectedDateTimeZone=DateTimeZone.forID(AppPreferences.getInstance().getDateTimeSettings().getTimezone());
                selectedTimeZone=findTimeZone(AppPreferences.getInstance().getDateTimeSettings().getTimezone());
                int hours=option.getHours();
                DateTime dt = DateTimeHelper.getInstance().now();
                DateTime submissionDate = dt.toDateTime(selectedDateTimeZone).plusHours(hours);
                scheduleDateTime=submissionDate;
                showDateTime(scheduleDateTime);
                updateScheduleDescription();
            }
        });
    }

    /**
     * Update schedule description
     */
    private void updateScheduleDescription() {
        // The date text comes from formatDateNoTime and is passed through formatRelativeLabel,
        // then shown with an "On " prefix. This call also forces the description to be visible.
        String strDateTime = DateTimeHelper.getInstance().formatRelativeLabel(DateTimeHelper.getInstance().formatDateNoTime(scheduleDateTime));
        sivEmailSchedule.getTvDescription().setVisibility(View.VISIBLE);
        sivEmailSchedule.getTvDescription().setTextColor(ContextCompat.getColor(getContext(), R.color.primary));
        sivEmailSchedule.getTvDescription().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_micro2));
        sivEmailSchedule.getTvDescription().setText("On " + strDateTime);
    }

    /**
     * Builds the selectable time slots of a day in steps of 15 minutes.
     */
    public List<String> buildTimeSlots() {
        // Starts at "00:00" and adds 15 minutes per pass until the formatted time equals "23:45".
        // The loop depends on formatHourMinute producing exactly that string, which gives 96
        // slots.
        List<String> timeSlotList = new ArrayList<>();
        String tMin = "";
        timeSlotList.add("00:00");
        DateTime dateTime = new DateTime().withTime(0, 0, 0, 0);
        while (!tMin.equals("23:45")) {
            dateTime = dateTime.plusMinutes(15);
            tMin = DateTimeHelper.getInstance().formatHourMinute(dateTime);
            timeSlotList.add(DateTimeHelper.getInstance().formatHourMinute(dateTime));
        }
        return timeSlotList;
    }

    /**
     * Exact string match against the adapter's slots. It returns -1 when the time does not fall on
     * a slot.
     */
    private int indexOfTimeSlot(String time) {
        List<String> timeSlots = timeSlotAdapter.getItems();
        int index = -1;
        for (int i = 0; i < timeSlots.size(); i++) {
            String tTime = timeSlots.get(i);
            if (tTime.equals(time)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * The parameter shadows the field of the same name. The date text is always updated, but the
     * spinner moves only when the time matches a slot exactly.
     */
    private void showDateTime(DateTime scheduleDateTime) {
        String strDate = DateTimeHelper.getInstance().formatDate(scheduleDateTime);
        String strTime = DateTimeHelper.getInstance().formatHourMinute(scheduleDateTime);
        tvDate.setText(strDate);
        int position = indexOfTimeSlot(strTime);
        if (position != -1) {
            // Resets the flag before setSelection, so the selection callback that follows does not
            // overwrite scheduleDateTime.
            timeTouched=false;
            tvTime.setSelection(position);
        }
        // Shows the offset and name when a zone from the list is known. Otherwise it falls back to
        // the zone id stored in preferences.
        if (selectedTimeZone != null) {
            tvTimeZone.setText(selectedTimeZone.getOffset()+" "+ selectedTimeZone.getName());
        } else {
            String strTimeZone=AppPreferences.getInstance().getDateTimeSettings().getTimezone();
            tvTimeZone.setText(strTimeZone);
        }
    }

    /**
     * Receives the result Intent when the dialog has no target fragment.
     */
    public interface ResultListener {
        void onResult(Intent intent);
    }
}
