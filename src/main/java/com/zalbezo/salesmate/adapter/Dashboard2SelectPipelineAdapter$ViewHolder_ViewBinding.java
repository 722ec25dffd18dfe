/*
 * Binds the pipeline row holder's title and container fields to their views by id, and nulls them
 * on unbind. Each lookup raises an error naming the field if the view is missing or has a
 * different type. A second unbind throws, because the first one clears the target.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppCheckedTextView;

public class Dashboard2SelectPipelineAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; set to null on unbind.
   */
  private Dashboard2SelectPipelineAdapter.ViewHolder target;

  public Dashboard2SelectPipelineAdapter$ViewHolder_ViewBinding(
      Dashboard2SelectPipelineAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_pipeline_tv_title, "field 'tvTitle'", AppCheckedTextView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.r_pipeline_ll_container, "field 'llContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    Dashboard2SelectPipelineAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.llContainer = null;
  }
}
