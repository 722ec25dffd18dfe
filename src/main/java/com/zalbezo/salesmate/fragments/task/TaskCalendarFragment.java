/*
 * Shows the user's tasks for one selected day: a month/week picker on top, a timeline for timed
 * tasks, and a list of all-day tasks that can collapse to one row. A date is chosen by tap, on
 * first restore, or again when a dialog returns OK. updateSelectedDate marks the date, updates the
 * header and calls loadTasks. The search answers asynchronously with a TaskSearchResEvent, and
 * onEvent splits the tasks into weekEvents and allDayTasks. The day view pulls weekEvents back
 * through its month-change listener, while refreshAllDayEvents rebuilds the all-day rows from
 * allDayTasks. calendarExpanded mirrors the picker's mode and is flipped only by
 * toggleCalendarMode.
 */
package com.zalbezo.salesmate.fragments.task;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.alamkanak.weekview.DateTimeInterpreter;
import com.alamkanak.weekview.MonthLoader;
import com.alamkanak.weekview.WeekView;
import com.alamkanak.weekview.WeekViewEvent;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.AddTaskFormDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.TaskCalendarFilterDialogFragment;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.utils.SwipeGestureListener;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.FilterView;
import com.zalbezo.salesmate.webservices.api.TaskWebService;
import com.zalbezo.salesmate.webservices.events.TaskSearchResEvent;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.models.CalendarViewPreference;
import com.zalbezo.salesmate.webservices.models.FieldOption;
import com.zalbezo.salesmate.webservices.models.FieldOptionIconisedValues;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.IconisedValue;
import com.zalbezo.salesmate.webservices.models.Task;
import com.zalbezo.salesmate.webservices.models.Teammate;
import com.zalbezo.salesmate.webservices.reqres.EditableFieldRes;
import com.garlevia.uicomponents.annotations.MenuConfig;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.fragments.ToolbarFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

import rx.Observable;

import sun.bob.mcalendarview.CellConfig;
import sun.bob.mcalendarview.listeners.OnDateClickListener;
import sun.bob.mcalendarview.listeners.OnExpDateClickListener;
import sun.bob.mcalendarview.listeners.OnMonthScrollListener;
import sun.bob.mcalendarview.views.ExpCalendarView;
import sun.bob.mcalendarview.vo.DateData;

@ScreenConfig(
        layout = R.layout.f_task_calendar,
        keepAlive = true
)
@MenuConfig(
        menuRes = R.menu.f_task_calendar
)
public class TaskCalendarFragment extends ErrorHandlingFragment {

    /**
     * Generated once per class load, so every instance of this fragment uses the same id; onEvent
     * drops any TaskSearchResEvent carrying a different uuid.
     */
    private static final String searchRequestId = UUID.randomUUID().toString();
    @BindView(R.id.f_task_calendar_v_exp_calendar)
    ExpCalendarView expCalendarView;
    @BindView(R.id.f_task_calendar_ll_selected_date_bar_container)
    LinearLayout llSelectedDateBarContainer;
    @BindView(R.id.f_task_calendar_tv_selected_date)
    AppTextView tvSelectedDate;
    @BindView(R.id.f_task_calendar_v_day_event)
    WeekView vDayEvent;
    @BindView(R.id.f_task_calendar_v_filter)
    FilterView vFilters;
    @BindView(R.id.f_task_calendar_ll_all_day_event_container)
    LinearLayout llAllDayEventContainer;
    @BindView(R.id.f_task_calendar_tv_show_more)
    AppTextView tvShowMore;
    /**
     * Picked day with a month in 1..12 (built from Calendar.MONTH + 1); null until
     * showAttachmentPanel first runs.
     */
    private DateData selectedDate;
    private GestureDetector gestureDetector;
    /**
     * True while the picker shows the full month; starting true makes the first toggleCalendarMode
     * shrink it to a week.
     */
    private boolean calendarExpanded = true;
    private View.OnTouchListener touchListener;
    /**
     * Joda form of selectedDate that keeps the time of day of the moment it was built; loadTasks
     * formats it for the search and openAddTaskDialog overrides its hour and minute.
     */
    private DateTime selectedDateTime;
    /**
     * Timed events from the latest successful search; written by onEvent and read by the day
     * view's month-change listener.
     */
    private List<WeekViewEvent> weekEvents = new ArrayList<>();
    /**
     * All-day tasks mapped to their display color; as a HashMap it iterates in no defined order,
     * so the row shown when collapsed is not tied to the response order.
     */
    private Map<Task, Integer> allDayTasks = new HashMap<>();
    /**
     * Whether the all-day list shows every row; reset to false after each successful search.
     */
    private boolean showAllDayEvents = false;
    /**
     * Shared by all all-day rows; it reads the Task back from the clicked row's tag.
     */
    private View.OnClickListener eventClickListener;

    public static TaskCalendarFragment showTextTab() {
        return new TaskCalendarFragment();
    }

    /**
     * Replaces the navigation click handler with one that calls activateExtendedHost.
     */
    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        setTitleRes(R.string.calendar);
        toolbar.setNavigationIcon(R.drawable.menu_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activateExtendedHost();
            }
        });

    }

    /**
     * Selects a day first through showAttachmentPanel, then sizes the day view: 8 dp column gap
     * and 12 sp text converted to pixels with the display metrics, e.g. at density 2.0 the gap is
     * 16 px.
     */
    @Override
    public void restoreArguments(Bundle argument) {
        showAttachmentPanel();
        vFilters.getIvIconSort().setVisibility(View.GONE);
        vFilters.getIvIconSort().setVisibility(View.GONE);
        int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        int eventTextSiz = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        vDayEvent.setColumnGap(space);
        vDayEvent.setTextSize(textSize);
        vDayEvent.setEventTextSize(eventTextSiz);

        setupWeekViewInterpreter(false);
    }

    @Override
    public void initViews(Bundle argument) {

    }

    /**
     * Wires all listeners; gestureDetector, touchListener and eventClickListener are assigned only
     * here, so swipes on the date bar and clicks on all-day rows depend on this having run.
     */
    @Override
    public void loadData() {
        setMenuItemListener(new ToolbarFragment.MenuItemListener() {
            @Override
            public void onMenuItemSelected(MenuItem menuItem, View view) {
                // Only the to-list item is handled; it leaves this screen through the main
                // activity's back press.
                if (menuItem.getItemId() == R.id.f_task_calendar_to_list_menu) {
                    getMainActivity().onBackPressed();
                }
            }
        });

        llSelectedDateBarContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCalendarMode();
            }
        });
        // Vertical swipes on the date bar drive the picker mode: up collapses only while expanded
        // and down expands only while collapsed, so a repeated swipe in the same direction does
        // not flip it back. Horizontal swipes do nothing.
        gestureDetector = new GestureDetector(getContext(), new SwipeGestureListener(
                new SwipeGestureListener.SwipeListener() {
                    @Override
                    public void onSwipeRight() {
                    }

                    @Override
                    public void onSwipeLeft() {
                    }

                    @Override
                    public void onSwipeTop() {
                        if (calendarExpanded) {
                            toggleCalendarMode();
                        }
                    }

                    @Override
                    public void onSwipeDown() {
                        if (!calendarExpanded) {
                            toggleCalendarMode();
                        }
                    }

                }
        ));


        // Forwards every touch to the swipe detector and returns whether the detector consumed it.
        touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        };

        llSelectedDateBarContainer.setOnTouchListener(touchListener);
        // The filter icon opens the calendar filter dialog through hideAttachmentPanel (request
        // code 145); sort and info are not used here, and the sort icon is hidden in
        // restoreArguments.
        vFilters.setIFilterClickListner(new FilterView.FilterListener() {
            @Override
            public void onFilterClicked() {
                hideAttachmentPanel();
            }

            @Override
            public void onSortClicked() {
                // not applicable
            }

            @Override
            public void onInfoClicked() {
                // not applicable
            }

        });

        expCalendarView.setOnDateClickListener(new OnExpDateClickListener())
                .setOnMonthScrollListener(new OnMonthScrollListener() {
                    @Override
                    public void onMonthChange(int curYear, int curMonth) {
                    }

                    @Override
                    public void onMonthScroll(float p) {
                    }
                });

        // Tapping a day selects it and loads its tasks, then forces week mode: calendarExpanded is
        // set true so toggleCalendarMode takes the shrink branch even if the picker was already
        // collapsed.
        expCalendarView.setOnDateClickListener(new OnDateClickListener() {
            @Override
            public void onDateClick(View view, DateData calendarDate) {
                updateSelectedDate(calendarDate);
                calendarExpanded = true;
                toggleCalendarMode();
            }
        });


        // Timed events carry the task id set in onEvent; an event with a null or empty id opens
        // nothing.
        vDayEvent.setOnEventClickListener(new WeekView.EventClickListener() {
            @Override
            public void onEventClick(WeekViewEvent event, RectF eventRect) {
                String taskId = event.getTaskId();
                if (taskId != null && !taskId.equals("")) {
                    getMainActivity().openTaskDetail(taskId);

                }
            }


        });
        // A tap on an empty slot opens the add-task dialog at that slot's hour on the selected
        // day.
        vDayEvent.setEmptyViewClickListener(new WeekView.EmptyViewClickListener() {
            @Override
            public void onEmptyViewClicked(Calendar time) {
                openAddTaskDialog(time);
            }
        });
        // The day view calls this for each month it needs. The filter runs synchronously through a
        // blocking Rx list and returns a new list of the weekEvents whose start or end lies in
        // that month, so events rebuilt by onEvent appear once notifyDatasetChanged makes the view
        // ask again.
        vDayEvent.setMonthChangeListener(new MonthLoader.MonthChangeListener() {
            @Override
            public List<? extends WeekViewEvent> onMonthChange(final int year, final int month) {
                List<WeekViewEvent> matchedEvents = (List<WeekViewEvent>) Observable.from(weekEvents).filter(new rx.functions.Func1() {
                    @Override
                    public Object call(Object object) {
                        WeekViewEvent event = (WeekViewEvent) object;
                        return matchesMonth(event);
                    }

                    public Boolean matchesMonth(WeekViewEvent event) {
                        return isEventInMonth(event, year, month);
                    }

                }).toList().toBlocking().first();
                return matchedEvents;
            }
        });

        vDayEvent.setEventLongPressListener(new WeekView.EventLongPressListener() {
            @Override
            public void onEventLongPress(WeekViewEvent event, RectF eventRect) {
            }
        });

        // Each tap switches between the first all-day row only and all rows, rebuilding them.
        tvShowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAllDayEvents = !showAllDayEvents;
                refreshAllDayEvents(showAllDayEvents);
            }
        });

        // Rows get their Task as tag in refreshAllDayEvents, so the cast holds for every view
        // given this listener.
        eventClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Task task = (Task) v.getTag();
                String taskId = task.getId();

                if (taskId != null && !taskId.equals("")) {
                    getMainActivity().openTaskDetail(taskId);

                }
            }
        };
    }


    /**
     * Snaps the tapped minute down to the half hour (14:47 becomes 14:30, 14:10 becomes 14:00) and
     * takes the date from selectedDateTime, not from the tapped Calendar, so a day must already be
     * selected. The due date goes out formatted by formatDateNoTime with a fixed 60-minute
     * duration. Request code 146 makes onActivityResult reload the tasks on RESULT_OK.
     */
    private void openAddTaskDialog(Calendar time) {
        int hour = time.get(Calendar.HOUR_OF_DAY);
        int minute = (time.get(Calendar.MINUTE) < 30) ? 0 : 30;
        DateTime dateTime = selectedDateTime.withHourOfDay(hour).withMinuteOfHour(minute);
        String dueDateString = DateTimeHelper.getInstance().formatDateNoTime(dateTime);

        AddTaskFormDialogFragment dialogFragment = null;
        Bundle argument = new Bundle();
        argument.putString("EXTRA_DUE_DATE", dueDateString);
        argument.putInt("EXTRA_DURATION", 60);
        argument.putSerializable("OPEN_FROM", AddTaskFormDialogFragment.OpenSource.CALENDAR);
        dialogFragment = AddTaskFormDialogFragment.newInstance(argument);
        dialogFragment.setTargetFragment(this, 146);
        dialogFragment.showDialog(getFragmentManager());
    }

    /**
     * The loader's month is compared as month - 1 because Calendar.MONTH counts from 0: for month
     * 3 an event matches when its start or end has Calendar.MONTH 2 in that year.
     */
    private boolean isEventInMonth(WeekViewEvent event, int year, int month) {
        return (event.getStartTime().get(Calendar.YEAR) == year && event.getStartTime().get(Calendar.MONTH) == month - 1)
                || (event.getEndTime().get(Calendar.YEAR) == year && event.getEndTime().get(Calendar.MONTH) == month - 1);
    }

    /**
     * Opens the calendar filter dialog targeted at this fragment with request code 145; an OK
     * result reloads the tasks in onActivityResult.
     */
    private void hideAttachmentPanel() {
        TaskCalendarFilterDialogFragment dateTimeFragment = TaskCalendarFilterDialogFragment.newInstance();
        dateTimeFragment.setTargetFragment(this, 145);
        dateTimeFragment.showDialog(getFragmentManager());
    }


    /**
     * Builds "start - end title" with DateTimeHelper's time format, where end is the due date plus
     * the duration split into hours and minutes. For example, 90 minutes is 1 h 30 m, so a task
     * due 9:15 shows 9:15 - 10:45 before its title. A zero duration leaves only the start time,
     * and this end is not clamped to the day as in onEvent.
     */
    protected String buildEventTitle(Task task, Calendar eventTime) {
        String eventTitle = task.getTitle();

        String dueDateString = task.getDueDate();
        DateTime dueDate = DateTimeHelper.getInstance().parseDateTime(dueDateString);

        String dateTimeStr = DateTimeHelper.getInstance().formatTime(dueDate);
        int duration = task.getDuration();
        if (duration != 0) {
            int mins = duration % 60;
            int hours = duration / 60;
            DateTime d2 = dueDate.plusHours(hours).plusMinutes(mins);
            dateTimeStr += " - " + DateTimeHelper.getInstance().formatTime(d2);
        }

        dateTimeStr += " " + eventTitle;
        timber.log.Timber.e("title : " + dateTimeStr);
        // '%' in the title is escaped so it is shown as typed
        return String.format(dateTimeStr.replace("%", "%%"), eventTime.get(Calendar.HOUR_OF_DAY), eventTime.get(Calendar.MINUTE),
                eventTime.get(Calendar.MONTH) + 1, eventTime.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * With no selection yet, today's date is picked (Calendar.MONTH + 1 gives the 1..12 month that
     * updateSelectedDate passes to Joda's withDate), and the picker, which starts expanded, is
     * shrunk to week mode. Otherwise the stored date is reselected after 100 ms through a Handler
     * bound to the current thread's looper, and week mode is forced by setting calendarExpanded
     * first.
     */
    private void showAttachmentPanel() {
        if (selectedDate == null) {
            Calendar now = Calendar.getInstance();
            int year = now.get(Calendar.YEAR);
            int month = now.get(Calendar.MONTH) + 1;
            int day = now.get(Calendar.DAY_OF_MONTH);
            selectedDate = new DateData(year, month, day);
            updateSelectedDate(selectedDate);
            toggleCalendarMode();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateSelectedDate(selectedDate);
                    calendarExpanded = true;
                    toggleCalendarMode();
                }
            }, 100);
        }

    }


    /**
     * Replaces the single marked date in the picker and rebuilds selectedDateTime from the date's
     * year, month and day on top of the current time of day. It then shows the weekday and date in
     * the header and starts a new search, so every selection change triggers a request.
     */
    private void updateSelectedDate(DateData selectedDate) {
        this.selectedDate = selectedDate;
        expCalendarView.getMarkedDates().removeAdd();
        expCalendarView.markDate(selectedDate);


        DateTime dueDate = new DateTime().withDate(selectedDate.getYear(), selectedDate.getMonth(), selectedDate.getDay());
        selectedDateTime = dueDate;
        String dateStr = DateTimeHelper.getInstance().fullDayName(dueDate) + " "
                + DateTimeHelper.getInstance().formatDateNoTime(dueDate);
        tvSelectedDate.setText(dateStr);
        loadTasks();
    }


    /**
     * Reads calendarExpanded before flipping it. When expanded, it writes the library's static
     * CellConfig fields to collapse into week mode anchored at selectedDate; otherwise it writes
     * them to return to month mode. Being static, those fields are shared by every ExpCalendarView
     * in the process.
     */
    private void toggleCalendarMode() {
        if (calendarExpanded) {
            CellConfig.Month2WeekPos = CellConfig.middlePosition;
            CellConfig.ifMonth = false;
            CellConfig.weekAnchorPointDate = selectedDate;
            expCalendarView.shrink();
        } else {
            CellConfig.Week2MonthPos = CellConfig.middlePosition;
            CellConfig.ifMonth = true;
            expCalendarView.expand();
        }

        calendarExpanded = !calendarExpanded;

    }


    private void setupWeekViewInterpreter(final boolean showDate) {
        vDayEvent.setDateTimeInterpreter(new DateTimeInterpreter() {
            @Override
            public String interpretDate(Calendar date) {
                // Weekday name
                String weekdayNameFormat = "EEE";

                SimpleDateFormat weekdayNameFormatter = new SimpleDateFormat(weekdayNameFormat,
                        Locale.getDefault());

                String weekday = weekdayNameFormatter.format(date.getTime());
                SimpleDateFormat oosdf = new SimpleDateFormat(" M/d", Locale.getDefault());
                if (showDate) {
                    String firstLetter = String.valueOf(weekday.charAt(0));
                }
                // day labels are always left blank
                return "";
            }

            @Override
            public String interpretTime(int hour) {
                // Hours 0..23 become 12-hour labels: 0 gives 12 AM, 9 gives 9 AM, 12 gives 12 PM,
                // 15 gives 3 PM.
                if (hour > 11) {
                    int hr = (hour == 12) ? hour : (hour - 12);
                    return hr + " PM";
                } else if (hour == 0) {
                    return 12 + " AM";
                } else {
                    return hour + " AM";
                }

            }
        });


    }

    /**
     * An empty type list in the saved calendar preference is filled with every activity type name
     * from the cached editable fields. If that lookup returns null, the screen is left through
     * onBackPressed and no search runs. The request is tagged with searchRequestId so onEvent can
     * recognise its answer, and the progress shown here is hidden there.
     */
    private void loadTasks() {
        CalendarViewPreference preference = AppPreferences.getInstance().getCalendarViewPreference();
        if (preference.getTypes().size() == 0) {
            List<String> actTypes = getActivityTypeNames();
            if (actTypes == null) {
                getMainActivity().onBackPressed();
                return;
            }
            preference.setTypes(actTypes);
        }

        String dateStr = DateTimeHelper.getInstance().formatDate(selectedDateTime);
        showProgress();
        addSubscription(TaskWebService.getInstance().searchCalendarTasks(searchRequestId, dateStr,
                preference, 1000, 0));
    }

    /**
     * Runs on the main thread for each bus event of this type and ignores those with another
     * request id. On success it clears both collections and rebuilds them from the response, so
     * only the latest search is shown. On error, showRestEvent reports it and the previous events
     * remain.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TaskSearchResEvent ev) {
        if (!ev.getUuid().equals(searchRequestId)) {
            return;
        }
        hideProgress();
        if (!ev.isError()) {
            List<Task> tasks = ev.getTaskSearchRes().getTaskList();
            timber.log.Timber.e("TASK SIZE :" + tasks.size());
            allDayTasks.clear();
            weekEvents.clear();
            for (int i = 0; i < tasks.size(); i++) {
                Task task = tasks.get(i);
                String dueDateStr = task.getDueDate();
                DateTime dueDate = DateTimeHelper.getInstance().parseDateTime(dueDateStr);
                int hr = dueDate.getHourOfDay();
                int min = dueDate.getMinuteOfHour();
                int month = dueDate.getMonthOfYear();
                int year = dueDate.getYear();
                timber.log.Timber.e("dueDate: " + dueDateStr + " hourOfDay:" + hr + " minuteOfHour:" + min + " monthOfYear :" + month);
                timber.log.Timber.e("isCompleted :" + task.isCompleted() + " Event : " + task.getTitle());
                int duration = task.getDuration();
                // sCal starts from Calendar.getInstance(), so its date is the current day; only
                // hour and minute are copied from the due date.
                Calendar sCal = Calendar.getInstance();
                sCal.set(Calendar.HOUR_OF_DAY, hr);
                sCal.set(Calendar.MINUTE, min);
                Calendar eCal = (Calendar) sCal.clone();
                // No duration shows one hour, and up to 30 minutes shows 30 minutes. Longer
                // durations are added as hours plus minutes unless they would pass midnight, in
                // which case the end is clamped to 23:55. E.g. 9:15 with 90 gives 10:45, while
                // 22:30 with 120 gives 22*60+30+120 = 1500 >= 1440, so the end is 23:55.
                if (duration == 0) {
                    eCal.add(Calendar.HOUR_OF_DAY, 1);
                } else if (duration <= 30) {
                    eCal.add(Calendar.MINUTE, 30);
                } else {
                    int mins = duration % 60;
                    int hours = duration / 60;
                    if (hr * 60 + min + duration >= 24 * 60) {// out of day
                        eCal.set(Calendar.HOUR_OF_DAY, 23);
                        eCal.set(Calendar.MINUTE, 55);
                    } else {
                        eCal.add(Calendar.HOUR_OF_DAY, hours);
                        eCal.add(Calendar.MINUTE, mins);
                    }

                }

                // The owner's color code from the cached active users colors the event, and owners
                // not found get a fixed default color; Color.parseColor throws
                // IllegalArgumentException on a malformed code.
                String ownerId = task.getOwnerId();
                ActiveUser ownerUser = AppPreferences.getInstance().getActiveUserById(ownerId);
                int color = 0;
                if (ownerUser != null) {
                    color = Color.parseColor(ownerUser.getColorCode());
                } else {
                    color = Color.parseColor("#1f62ff");
                }

                // The event id is the task's index in this response.
                WeekViewEvent event = new WeekViewEvent(i, buildEventTitle(task, sCal),
                        sCal, eCal);
                event.setColor(color);
                event.setCompleted(task.isCompleted());
                event.setTaskId(task.getId());
                event.setOwn(ownerId.equals(AppPreferences.getInstance().getUserId()));
                event.setFollowed(isFollowedByCurrentUser(task));
                // A task due exactly at midnight with no duration counts as all-day: it is kept
                // out of the timeline, and its built event is not added.
                if (hr == 0 && min == 0 && duration == 0) {
                    allDayTasks.put(task, color);

                } else {
                    weekEvents.add(event);
                }

            }

            // Makes the day view re-query the month-change listener, which now reads the new
            // weekEvents; the all-day list restarts collapsed.
            vDayEvent.notifyDatasetChanged();
            showAllDayEvents = false;
            refreshAllDayEvents(false);
        } else {
            showRestEvent(ev);
        }
    }

    /**
     * A task the user owns is never counted as followed. Otherwise it is followed when any
     * teammate's id equals the user id ignoring case, and null teammate ids are skipped.
     */
    private boolean isFollowedByCurrentUser(Task task) {
        String userId = AppPreferences.getInstance().getUserId();
        if (userId.equalsIgnoreCase(task.getOwnerId())) {
            return false;
        }
        List<Teammate> mates = task.getTeammateList();
        for (int i = 0; i < mates.size(); i++) {
            String id = mates.get(i).getUserId();
            if (id != null && id.equalsIgnoreCase(userId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds all rows from scratch. Show-more is INVISIBLE for zero tasks (keeping its space),
     * GONE for one, and visible with a label for two or more. When collapsed, the loop stops after
     * the first row, so 4 tasks give one row and the label "3 More".
     */
    private void refreshAllDayEvents(boolean expanded) {
        llAllDayEventContainer.removeAllViews();
        int totalEvents = allDayTasks.size();

        if (totalEvents == 0) {
            tvShowMore.setVisibility(View.INVISIBLE);
        } else if (totalEvents <= 1) {
            tvShowMore.setVisibility(View.GONE);
        } else {
            tvShowMore.setVisibility(View.VISIBLE);
            updateShowMoreLabel(expanded);
        }
        String userId = AppPreferences.getInstance().getUserId();
        for (Map.Entry<Task, Integer> entry : allDayTasks.entrySet()) {
            Task task = entry.getKey();
            int eventColor = entry.getValue();
            AppTextView vhTvName = new AppTextView(getContext());
            LinearLayout.LayoutParams eventViewLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // These margins, like the padding, corner radius and stroke below, are in pixels
            // rather than dp; setTextSize(12f) is in sp.
            eventViewLayout.setMargins(4, 4, 4, 4);

            vhTvName.setLayoutParams(eventViewLayout);
            vhTvName.setText(task.getTitle());
            vhTvName.setTextSize(12f);
            vhTvName.setTextColor(eventColor);
            vhTvName.setPadding(8, 6, 6, 6);
            vhTvName.setTypeface(null, Typeface.BOLD);
            vhTvName.setId(0);
            vhTvName.setTag(task);
            vhTvName.setOnClickListener(eventClickListener);

            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadius(2);

            boolean ownerStatus = userId.equals(task.getOwnerId());
            boolean sharedStatus = isFollowedByCurrentUser(task);
            // The condition reduces to !ownerStatus && !sharedStatus, so only tasks neither owned
            // nor followed are outlined; owned or followed tasks take the else branch.
            if (!ownerStatus && (ownerStatus || !sharedStatus)) {//draw border
                shape.setStroke(3, eventColor);
            } else {//fill up color
                vhTvName.setTextColor(Color.parseColor("#FFFFFF"));
                shape.setColor(eventColor);
                if (sharedStatus) {// shared tasks show the following icon on the right
                    vhTvName.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(R.drawable.ic_following), null);
                } else {
                    vhTvName.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            null, null);
                }

            }
            // Completed tasks get the strike-through flag OR-ed into the existing paint flags;
            // other tasks have only that bit masked out.
            if (task.isCompleted()) {
                vhTvName.setPaintFlags(vhTvName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                vhTvName.setPaintFlags(vhTvName.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            }

            vhTvName.setBackground(shape);
            llAllDayEventContainer.addView(vhTvName);
            if (!expanded) {//add first only
                break;
            }

        }

    }

    /**
     * Expanded shows "Show Less" with an up arrow; collapsed counts the hidden rows, the total
     * minus the one shown, beside a down arrow.
     */
    private void updateShowMoreLabel(boolean expanded) {
        int totalEvents = allDayTasks.size();
        if (expanded) {
            Drawable img = getResources().getDrawable(R.drawable.ic_arrow_up_blue);
            tvShowMore.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
            tvShowMore.setText("Show Less");
        } else {
            Drawable img = getResources().getDrawable(R.drawable.ic_arrow_down_blue);
            tvShowMore.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
            tvShowMore.setText((totalEvents - 1) + " More");
        }
    }

    /**
     * Walks from the cached editable fields to the activity field "type", then its options and
     * iconised values, collecting each value's name in list order. Any missing step returns null,
     * which makes loadTasks leave the screen, while an empty value list returns an empty list.
     */
    private List<String> getActivityTypeNames() {
        EditableFieldRes editableFieldRes = AppPreferences.getInstance().getEditableFieldRes();
        if (editableFieldRes == null) {
            return null;
        }
        FormField activityFormField = editableFieldRes.getActivityFieldMap().get("type");
        if (activityFormField == null) {
            return null;
        }
        FieldOption fieldOption = activityFormField.getFieldOptions();
        if (fieldOption == null) {
            return null;
        }

        FieldOptionIconisedValues iconisedValues = fieldOption.getFieldOptionIconisedValues();
        if (iconisedValues == null) {
            return null;
        }

        List<IconisedValue> iconisedValueList = iconisedValues.getIconisedValueList();
        if (iconisedValueList == null) {
            return null;
        }
        List<String> typeNames = new ArrayList<>();

        for (int i = 0; i < iconisedValueList.size(); i++) {
            IconisedValue iconisedValue = iconisedValueList.get(i);
            typeNames.add(iconisedValue.getName());

        }
        return typeNames;
    }

    /**
     * Only an OK result from the filter dialog (145) or the add-task dialog (146) triggers a
     * reload, so a cancelled dialog leaves the shown tasks unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == android.app.Activity.RESULT_OK) {

            if (requestCode == 145
                    || requestCode == 146) {
                loadTasks();
            }
        }
    }

}
