/*
 * Stand-in for the month-calendar library's ExpCalendarView (not served here), built in code on
 * the platform. It shows a month grid (or, in week mode, the week of
 * CellConfig.weekAnchorPointDate) with a title and previous/next arrows; marked days get a filled
 * circle. A tapped day is reported to the listeners given with setOnDateClickListener(...).
 * markDate(date) marks a day, getMarkedDates().removeAdd() clears the marks, expand() shows the
 * month and shrink() the week.
 */
package sun.bob.mcalendarview.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import sun.bob.mcalendarview.CellConfig;
import sun.bob.mcalendarview.listeners.OnDateClickListener;
import sun.bob.mcalendarview.listeners.OnExpDateClickListener;
import sun.bob.mcalendarview.listeners.OnMonthScrollListener;
import sun.bob.mcalendarview.vo.DateData;

/**
 * Draws a month grid, or one week, from the month in shown (held on its first day) and the static
 * CellConfig.weekAnchorPointDate, which other code shares. render rebuilds every cell: it backs up
 * to the locale's first weekday, then adds up to six rows in month mode, stopping once a row would
 * start after the month, or one row from the anchor day in week mode. The arrows call step, which
 * moves one month; in week mode with an anchor it instead moves the anchor a week and writes it
 * back to CellConfig. step then reports the shown month (1-12) through onMonthChange. A tapped
 * cell goes to the expandable-calendar listener first, then the plain one. markDate also jumps to
 * the marked day's month, and MarkedDates ignores a day it already holds.
 */
public class ExpCalendarView extends LinearLayout {

    private final MarkedDates markedDates = new MarkedDates();
    private OnDateClickListener dateClickListener;
    private OnExpDateClickListener expDateClickListener;
    private OnMonthScrollListener monthScrollListener;
    private final Calendar shown = Calendar.getInstance();
    private boolean monthMode = true;
    private final TextView title;
    private final LinearLayout grid;

    public ExpCalendarView(Context context) {
        this(context, null);
    }

    public ExpCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        shown.set(Calendar.DAY_OF_MONTH, 1);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView previous = createText("\u2039", 20);
        title = createText("", 16);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        TextView next = createText("\u203A", 20);
        header.addView(previous, new LayoutParams(dp(48), dp(40)));
        header.addView(title, new LayoutParams(0, dp(40), 1));
        header.addView(next, new LayoutParams(dp(48), dp(40)));
        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(-1);
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(1);
            }
        });
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout weekdays = new LinearLayout(context);
        String[] names = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        int first = shown.getFirstDayOfWeek();
        for (int i = 0; i < 7; i++) {
            int weekday = (first - 1 + i) % 7 + 1;
            TextView label = createText(names[weekday], 12);
            label.setTextColor(Color.GRAY);
            weekdays.addView(label, new LayoutParams(0, dp(24), 1));
        }
        addView(weekdays, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        render();
    }

    public ExpCalendarView setOnDateClickListener(OnExpDateClickListener listener) {
        this.expDateClickListener = listener;
        return this;
    }

    public ExpCalendarView setOnMonthScrollListener(OnMonthScrollListener listener) {
        this.monthScrollListener = listener;
        return this;
    }

    public ExpCalendarView setOnDateClickListener(OnDateClickListener listener) {
        this.dateClickListener = listener;
        return this;
    }

    public MarkedDates getMarkedDates() {
        return markedDates;
    }

    /**
     * Marks a day and shows its month.
     */
    public ExpCalendarView markDate(DateData date) {
        markedDates.add(date);
        shown.set(date.getYear(), date.getMonth() - 1, 1);
        render();
        return this;
    }

    /**
     * Shows the whole month.
     */
    public void expand() {
        monthMode = true;
        render();
    }

    /**
     * Shows one week: the week of CellConfig.weekAnchorPointDate, or of the shown month's first day.
     */
    public void shrink() {
        monthMode = false;
        DateData anchor = CellConfig.weekAnchorPointDate;
        if (anchor != null) {
            shown.set(anchor.getYear(), anchor.getMonth() - 1, 1);
        }
        render();
    }

    private void step(int direction) {
        if (monthMode || CellConfig.weekAnchorPointDate == null) {
            shown.add(Calendar.MONTH, direction);
        } else {
            DateData anchor = CellConfig.weekAnchorPointDate;
            Calendar day = Calendar.getInstance();
            day.set(anchor.getYear(), anchor.getMonth() - 1, anchor.getDay());
            day.add(Calendar.DAY_OF_MONTH, 7 * direction);
            CellConfig.weekAnchorPointDate = new DateData(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
                    day.get(Calendar.DAY_OF_MONTH));
            shown.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), 1);
        }
        render();
        if (monthScrollListener != null) {
            monthScrollListener.onMonthChange(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH) + 1);
        }
    }

    private void render() {
        title.setText(String.format(Locale.getDefault(), "%tB %tY", shown, shown));
        grid.removeAllViews();
        Calendar day = (Calendar) shown.clone();
        int month = shown.get(Calendar.MONTH);
        DateData anchor = CellConfig.weekAnchorPointDate;
        if (!monthMode && anchor != null) {
            day.set(anchor.getYear(), anchor.getMonth() - 1, anchor.getDay());
        }
        while (day.get(Calendar.DAY_OF_WEEK) != day.getFirstDayOfWeek()) {
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        int weeks = monthMode ? 6 : 1;
        for (int w = 0; w < weeks; w++) {
            if (monthMode && w > 0 && day.get(Calendar.MONTH) != month) {
                break;
            }
            LinearLayout row = new LinearLayout(getContext());
            for (int i = 0; i < 7; i++) {
                final DateData date = new DateData(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
                        day.get(Calendar.DAY_OF_MONTH));
                TextView cell = createText(String.valueOf(date.getDay()), 14);
                boolean inMonth = !monthMode || day.get(Calendar.MONTH) == month;
                if (markedDates.contains(date)) {
                    GradientDrawable circle = new GradientDrawable();
                    circle.setShape(GradientDrawable.OVAL);
                    circle.setColor(Color.parseColor("#1F62FF"));
                    cell.setBackground(circle);
                    cell.setTextColor(Color.WHITE);
                } else if (!inMonth) {
                    cell.setTextColor(Color.LTGRAY);
                }
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (expDateClickListener != null) {
                            expDateClickListener.onDateClick(v, date);
                        }
                        if (dateClickListener != null) {
                            dateClickListener.onDateClick(v, date);
                        }
                    }
                });
                LayoutParams params = new LayoutParams(0, dp(36), 1);
                params.setMargins(dp(2), dp(2), dp(2), dp(2));
                row.addView(cell, params);
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            grid.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private TextView createText(String text, int sp) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return view;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /**
     * The marked days; removeAdd() removes all marks.
     */
    public class MarkedDates {

        private final List<DateData> dates = new ArrayList<>();

        void add(DateData date) {
            if (!dates.contains(date)) {
                dates.add(date);
            }
        }

        boolean contains(DateData date) {
            return dates.contains(date);
        }

        public void removeAdd() {
            dates.clear();
            render();
        }
    }
}
