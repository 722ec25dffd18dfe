/*
 * Binds the title, description, image and container views of
 * LookupAutoCompleteDialogAdapter.ViewHolder by id from the source view. unbind drops the holder
 * reference and nulls all four fields. After that the binding cannot be reused.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class LookupAutoCompleteDialogAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LookupAutoCompleteDialogAdapter.ViewHolder target;

  public LookupAutoCompleteDialogAdapter$ViewHolder_ViewBinding(
      LookupAutoCompleteDialogAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_auto_complete_dialog_tv_title, "field 'tvTitle'", AppTextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.r_auto_complete_dialog_tv_desc, "field 'tvDesc'", AppTextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.r_auto_complete_dialog_iv_image, "field 'ivImage'", RoundedImageView.class);
    // The container view is bound so bindItem can hide the whole row when an entry has neither
    // title nor description.
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.r_auto_complete_dialog_rr_layout, "field 'rlMain'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LookupAutoCompleteDialogAdapter.ViewHolder target = this.target;
    // Throws on a second unbind because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDesc = null;
    target.ivImage = null;
    target.rlMain = null;
  }
}
