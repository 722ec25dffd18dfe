/*
 * Finds the title, container and icon views of an activity-type row by id and stores them on a
 * MultiSelectActivityTypesAdapter.ViewHolder, and unbind nulls them. A missing or wrongly typed
 * view makes construction throw, with the field name in the message. target is cleared before the
 * fields, so unbind works once and a second call throws IllegalStateException.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppCheckedTextView;

public class MultiSelectActivityTypesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MultiSelectActivityTypesAdapter.ViewHolder target;

  public MultiSelectActivityTypesAdapter$ViewHolder_ViewBinding(MultiSelectActivityTypesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_multi_select_activity_type_tv_title, "field 'tvTitle'", AppCheckedTextView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.r_multi_select_activity_type_ll_container, "field 'llContainer'", LinearLayout.class);
    // Here the icon is an AppCompatImageView, and bindItem fills it with a drawable resource id.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.r_multi_select_activity_type_iv_user, "field 'ivImage'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    MultiSelectActivityTypesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.llContainer = null;
    target.ivImage = null;
  }
}
