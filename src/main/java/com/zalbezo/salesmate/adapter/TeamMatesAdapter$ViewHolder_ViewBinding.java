/*
 * Connects the six view fields of a TeamMatesAdapter row holder to the views in its inflated row
 * layout, then lets them be released. The constructor looks each view up by id under the row's
 * root view and casts it to the field's declared type. unbind clears the link to the holder and
 * nulls every field, and it may run only once per binding.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class TeamMatesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TeamMatesAdapter.ViewHolder target;

  public TeamMatesAdapter$ViewHolder_ViewBinding(TeamMatesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name is only the description used in the error ButterKnife raises when the
    // id is missing or the view has another type.
    target.tvContactName = Utils.findRequiredViewAsType(source, R.id.r_team_mate_tv_contact_name, "field 'tvContactName'", AppTextView.class);
    target.tvDesignation = Utils.findRequiredViewAsType(source, R.id.r_team_mate_tv_designation, "field 'tvDesignation'", AppTextView.class);
    target.ivRemove = Utils.findRequiredViewAsType(source, R.id.r_team_mate_iv_remove, "field 'ivRemove'", ImageView.class);
    target.ivAssignAsOwner = Utils.findRequiredViewAsType(source, R.id.r_team_mate_tv_owner, "field 'ivAssignAsOwner'", AppTextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.r_team_mate_iv_image, "field 'ivImage'", RoundedImageView.class);
    target.llButtons = Utils.findRequiredViewAsType(source, R.id.r_team_mate_ll_buttons, "field 'llButtons'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TeamMatesAdapter.ViewHolder target = this.target;
    // The holder reference is cleared before the fields, so a second unbind call finds it null and
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContactName = null;
    target.tvDesignation = null;
    target.ivRemove = null;
    target.ivAssignAsOwner = null;
    target.ivImage = null;
    target.llButtons = null;
  }
}
