/*
 * Binds the seven views of the task calendar layout into the package-visible fields of
 * TaskCalendarFragment when constructed, and nulls them again on unbind. The fragment's listeners
 * and refresh methods dereference these fields, so they are only usable between the two calls.
 */
package com.zalbezo.salesmate.fragments.task;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alamkanak.weekview.WeekView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.FilterView;

import sun.bob.mcalendarview.views.ExpCalendarView;

public class TaskCalendarFragment_ViewBinding implements Unbinder {
  private TaskCalendarFragment target;

  public TaskCalendarFragment_ViewBinding(TaskCalendarFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type.
    // Renaming or retyping one of these views in the layout therefore fails here when the
    // fragment's view is bound, not later on first use.
    target.expCalendarView = Utils.findRequiredViewAsType(source, R.id.f_task_calendar_v_exp_calendar, "field 'expCalendarView'", ExpCalendarView.class);
    target.llSelectedDateBarContainer = Utils.findRequiredViewAsType(source, R.id.f_task_calendar_ll_selected_date_bar_container, "field 'llSelectedDateBarContainer'", LinearLayout.class);
    target.tvSelectedDate = Utils.findRequiredViewAsType(source, R.id.f_task_calendar_tv_selected_date, "field 'tvSelectedDate'", AppTextView.class);
    target.vDayEvent = Utils.findRequiredViewAsType(source, R.id.f_task_calendar_v_day_event, "field 'vDayEvent'", WeekView.class);
    target.vFilters = Utils.findRequiredViewAsType(source, R.id.f_task_calendar_v_filter, "field 'vFilters'", FilterView.class);
    target.llAllDayEventContainer = Utils.findRequiredViewAsType(source, R.id.f_task_calendar_ll_all_day_event_container, "field 'llAllDayEventContainer'", LinearLayout.class);
    target.tvShowMore = Utils.findRequiredViewAsType(source, R.id.f_task_calendar_tv_show_more, "field 'tvShowMore'", AppTextView.class);
  }

  @Override
  public void unbind() {
    TaskCalendarFragment target = this.target;
    // Clearing target before the fields marks the binding as spent, so a second unbind throws
    // rather than running again on a fragment it no longer owns.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expCalendarView = null;
    target.llSelectedDateBarContainer = null;
    target.tvSelectedDate = null;
    target.vDayEvent = null;
    target.vFilters = null;
    target.llAllDayEventContainer = null;
    target.tvShowMore = null;
  }
}
