/*
 * Wires the two views of a StageAdapter.ViewHolder: the constructor finds the title and the row
 * container in the source view by id and stores them on the holder. unbind clears the stored
 * holder and both fields, and throws if it is called again after that.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppCheckedTextView;

public class StageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StageAdapter.ViewHolder target;

  public StageAdapter$ViewHolder_ViewBinding(StageAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_stage_tv_title, "field 'tvTitle'", AppCheckedTextView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.r_stage_ll_container, "field 'llContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    StageAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.llContainer = null;
  }
}
