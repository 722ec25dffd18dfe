/*
 * Connects the won-deal dialog's view fields to the views in its layout and later clears them. The
 * constructor looks up each view by id and casts it to the field's type, and it fails if a view is
 * absent or of another type. unbind drops every reference and may be called only once.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.views.AppTextView;

public class DealWonDialogFragment_ViewBinding implements Unbinder {
  private DealWonDialogFragment target;

  /**
   * Keeps the target so that unbind clears the fields of the same instance.
   */
  public DealWonDialogFragment_ViewBinding(DealWonDialogFragment target, View source) {
    this.target = target;

    target.etWonDesc = Utils.findRequiredViewAsType(source, R.id.df_deal_won_et_won_desc, "field 'etWonDesc'", AppEditText.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.df_deal_won_btn_save, "field 'btnSave'", AppButton.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.df_deal_won_btn_cancel, "field 'btnCancel'", AppTextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.df_deal_won_tv_date, "field 'tvDate'", AppTextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.df_deal_won_tv_title, "field 'tvTitle'", AppTextView.class);
  }

  @Override
  public void unbind() {
    DealWonDialogFragment target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etWonDesc = null;
    target.btnSave = null;
    target.btnCancel = null;
    target.tvDate = null;
    target.tvTitle = null;
  }
}
