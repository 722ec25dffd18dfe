/*
 * Wires the two views of a SortingAdapter.ViewHolder: the constructor finds the name text and the
 * row layout in the source view by id and stores them on the holder, which then attaches its click
 * listener to that layout. unbind nulls both fields and refuses a second call with an exception.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppCheckedTextView;

public class SortingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SortingAdapter.ViewHolder target;

  public SortingAdapter$ViewHolder_ViewBinding(SortingAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.r_sorting_tv_name, "field 'tvName'", AppCheckedTextView.class);
    target.rlSorting = Utils.findRequiredViewAsType(source, R.id.r_sorting_rl_sorting, "field 'rlSorting'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SortingAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.rlSorting = null;
  }
}
