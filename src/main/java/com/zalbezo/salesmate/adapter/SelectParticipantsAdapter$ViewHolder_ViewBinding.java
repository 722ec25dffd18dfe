/*
 * Wires the two views of a SelectParticipantsAdapter.ViewHolder: the constructor finds the title
 * and avatar views in the row's source view by id and stores them on the holder, and unbind sets
 * them back to null. An instance can be unbound only once; a second call throws.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppCheckedTextView;

public class SelectParticipantsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectParticipantsAdapter.ViewHolder target;

  public SelectParticipantsAdapter$ViewHolder_ViewBinding(SelectParticipantsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_select_participant_to_enroll_sequence_tv_contact_title, "field 'tvTitle'", AppCheckedTextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.r_select_participant_to_enroll_sequence_iv_contact, "field 'ivImage'", RoundedImageView.class);
  }

  @Override
  public void unbind() {
    SelectParticipantsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the holder reference first makes any later unbind fail the null check above.
    this.target = null;

    target.tvTitle = null;
    target.ivImage = null;
  }
}
