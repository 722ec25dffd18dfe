/*
 * Looks up the search field, result list and progress bar by id in the given root view and stores
 * them in the fragment's fields; unbind clears them again. Butter Knife's findRequiredViewAsType
 * fails if a view is absent.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppEditText;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class AutoCompleteDialogFragment_ViewBinding implements Unbinder {
  private AutoCompleteDialogFragment target;

  public AutoCompleteDialogFragment_ViewBinding(AutoCompleteDialogFragment target, View source) {
    this.target = target;

    target.rvData = Utils.findRequiredViewAsType(source, R.id.df_auto_complete_rv_data, "field 'rvData'", SmartRecyclerView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.df_auto_complete_et_search, "field 'etSearch'", AppEditText.class);
    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.df_auto_complete_pb_progress, "field 'pbProgress'", SmoothProgressBar.class);
  }

  @Override
  public void unbind() {
    AutoCompleteDialogFragment target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvData = null;
    target.etSearch = null;
    target.pbProgress = null;
  }
}
