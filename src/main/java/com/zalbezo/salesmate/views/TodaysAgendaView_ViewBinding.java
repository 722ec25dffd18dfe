/*
 * Binds TodaysAgendaView's list, add button, empty panel and empty message to views with matching
 * ids under a source view, and nulls them on unbind. Each lookup requires the view to be present
 * and of the stated type.
 */
package com.zalbezo.salesmate.views;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;

public class TodaysAgendaView_ViewBinding implements Unbinder {
  private TodaysAgendaView target;

  /**
   * Called with the agenda view and its inflated layout; all four ids must be present under
   * source.
   */
  public TodaysAgendaView_ViewBinding(TodaysAgendaView target, View source) {
    this.target = target;

    target.rvData = Utils.findRequiredViewAsType(source, R.id.v_todays_agenda_rv_data, "field 'rvData'", SmartRecyclerView.class);
    target.tvAddActivity = Utils.findRequiredViewAsType(source, R.id.v_todays_agenda_add_activity, "field 'tvAddActivity'", AppTextView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.v_todays_agenda_empty, "field 'emptyLayout'", LinearLayout.class);
    target.tvEmptyMessage = Utils.findRequiredViewAsType(source, R.id.v_todays_agenda_tv_message, "field 'tvEmptyMessage'", AppTextView.class);
  }

  @Override
  public void unbind() {
    TodaysAgendaView target = this.target;
    // Allowed once per binding; the next call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvData = null;
    target.tvAddActivity = null;
    target.emptyLayout = null;
    target.tvEmptyMessage = null;
  }
}
