/*
 * Looks up the slot text view of an EmailScheduleTimeSlotAdapter.ViewHolderSelected in its row
 * when constructed and clears it on unbind; a second unbind throws because target is already null.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class EmailScheduleTimeSlotAdapter$ViewHolderSelected_ViewBinding implements Unbinder {
  private EmailScheduleTimeSlotAdapter.ViewHolderSelected target;

  public EmailScheduleTimeSlotAdapter$ViewHolderSelected_ViewBinding(
      EmailScheduleTimeSlotAdapter.ViewHolderSelected target, View source) {
    this.target = target;

    // Throws if the selected-slot layout has no view with this id or that view is not an
    // AppTextView.
    target.tvSlot = Utils.findRequiredViewAsType(source, R.id.r_schedule_slot_selected_tv_slot, "field 'tvSlot'", AppTextView.class);
  }

  @Override
  public void unbind() {
    EmailScheduleTimeSlotAdapter.ViewHolderSelected target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSlot = null;
  }
}
