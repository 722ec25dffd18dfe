package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.views.AppSwitch;
import com.zalbezo.salesmate.views.AppTextView;

/**
 * Connects the duration dialog's six view fields to the views in its layout and clears them again.
 * The constructor finds each view by id and casts it to the field's type, and it fails if any view
 * is absent or of a different type, so the layout must hold all six. unbind sets target to null
 * first and then every field, and a second call throws.
 */
public class DurationPickerDialog_ViewBinding implements Unbinder {
  private DurationPickerDialog target;

  public DurationPickerDialog_ViewBinding(DurationPickerDialog target, View source) {
    this.target = target;

    target.btnOk = Utils.findRequiredViewAsType(source, R.id.df_duration_btn_ok, "field 'btnOk'", AppButton.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.df_duration_btn_cancel, "field 'btnCancel'", AppTextView.class);
    target.etDuration = Utils.findRequiredViewAsType(source, R.id.df_duration_et_duration, "field 'etDuration'", AppEditText.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.df_duration_tv_error, "field 'tvError'", AppTextView.class);
    target.switchCustom = Utils.findRequiredViewAsType(source, R.id.df_duration_switch_custom, "field 'switchCustom'", AppSwitch.class);
    target.rvDurationList = Utils.findRequiredViewAsType(source, R.id.df_duration_lv_duration, "field 'rvDurationList'", SmartRecyclerView.class);
  }

  @Override
  public void unbind() {
    DurationPickerDialog target = this.target;
    // After a first unbind the target is null, which is what makes a repeated call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOk = null;
    target.btnCancel = null;
    target.etDuration = null;
    target.tvError = null;
    target.switchCustom = null;
    target.rvDurationList = null;
  }
}
