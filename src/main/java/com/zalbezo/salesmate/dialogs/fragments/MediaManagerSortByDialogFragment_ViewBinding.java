/*
 * Binds the cancel button and sort list of MediaManagerSortByDialogFragment by id, failing with an
 * error naming the field if either view is absent or of another type.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppTextView;

public class MediaManagerSortByDialogFragment_ViewBinding implements Unbinder {
  private MediaManagerSortByDialogFragment target;

  @UiThread
  public MediaManagerSortByDialogFragment_ViewBinding(MediaManagerSortByDialogFragment target,
      View source) {
    this.target = target;

    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.df_media_manager_sort_by_btn_cancel, "field 'btnCancel'", AppTextView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.df_media_manager_sort_by_rv_data, "field 'rvData'", SmartRecyclerView.class);
  }

  /**
   * Target is cleared first, so a second unbind throws; afterwards both view fields are null.
   */
  @Override
  @CallSuper
  public void unbind() {
    MediaManagerSortByDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCancel = null;
    target.rvData = null;
  }
}
