/*
 * Connects the title text and the activity-type icon of a task lookup row to
 * MultipleLookupTasksAdapter.ViewHolder, and clears both on unbind. Each lookup throws if its id
 * is absent or the view has another type. unbind throws IllegalStateException when called after
 * the fields were already cleared.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class MultipleLookupTasksAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MultipleLookupTasksAdapter.ViewHolder target;

  public MultipleLookupTasksAdapter$ViewHolder_ViewBinding(
      MultipleLookupTasksAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_multi_lookup_task_tv_title, "field 'tvTitle'", AppTextView.class);
    target.ivActivityType = Utils.findRequiredViewAsType(source, R.id.r_multi_lookup_task_iv_image, "field 'ivActivityType'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    MultipleLookupTasksAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivActivityType = null;
  }
}
