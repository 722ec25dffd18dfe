/*
 * Fills FilterView's annotated fields from a source view and clears them again. The constructor
 * looks up each child by id and casts it to the field's type, failing with an exception if one is
 * missing. unbind drops the references and can run only once.
 */
package com.zalbezo.salesmate.views;

import androidx.appcompat.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;

public class FilterView_ViewBinding implements Unbinder {
  private FilterView target;

  public FilterView_ViewBinding(FilterView target, View source) {
    this.target = target;

    // The quoted label only names the field in the error raised when that id is absent or the view
    // has another type.
    target.tvCurrentFilter = Utils.findRequiredViewAsType(source, R.id.v_filter_tv_current_filter, "field 'tvCurrentFilter'", AppTextView.class);
    target.tvCurrentRecord = Utils.findRequiredViewAsType(source, R.id.v_filter_tv_current_record, "field 'tvCurrentRecord'", AppTextView.class);
    target.rlFilterContainer = Utils.findRequiredViewAsType(source, R.id.v_filter_rl_filter_container, "field 'rlFilterContainer'", RelativeLayout.class);
    target.ivSort = Utils.findRequiredViewAsType(source, R.id.v_filter_iv_sorting, "field 'ivSort'", AppCompatImageView.class);
    target.ivIconFilter = Utils.findRequiredViewAsType(source, R.id.v_filter_iv_icon, "field 'ivIconFilter'", AppCompatImageView.class);
    target.llInfo = Utils.findRequiredViewAsType(source, R.id.v_filter_ll_info, "field 'llInfo'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FilterView target = this.target;
    // Because target is cleared just below, a second unbind fails here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the child views be released even while the FilterView itself stays
    // referenced.
    target.tvCurrentFilter = null;
    target.tvCurrentRecord = null;
    target.rlFilterContainer = null;
    target.ivSort = null;
    target.ivIconFilter = null;
    target.llInfo = null;
  }
}
