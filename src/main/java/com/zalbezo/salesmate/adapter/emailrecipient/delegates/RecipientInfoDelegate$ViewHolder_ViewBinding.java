/*
 * Connects a RecipientInfoDelegate.ViewHolder to the five views of one recipient row: avatar,
 * name, address, add-contact icon and main container. The constructor finds each required view by
 * id and casts it to the field's type, and ButterKnife throws if one is missing. unbind nulls all
 * five fields and forgets the holder, so a second call throws IllegalStateException.
 */
package com.zalbezo.salesmate.adapter.emailrecipient.delegates;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class RecipientInfoDelegate$ViewHolder_ViewBinding implements Unbinder {
  private RecipientInfoDelegate.ViewHolder target;

  public RecipientInfoDelegate$ViewHolder_ViewBinding(RecipientInfoDelegate.ViewHolder target,
      View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.r_email_recipient_contact_iv_image, "field 'ivImage'", RoundedImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_email_recipient_contact_tv_title, "field 'tvTitle'", AppTextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.r_email_recipient_contact_tv_desc, "field 'tvDesc'", AppTextView.class);
    // The add-contact icon and the main container are the two views that
    // RecipientInfoDelegate.ViewHolder gives click listeners.
    target.ivAddContact = Utils.findRequiredViewAsType(source, R.id.r_email_recipient_add_contact_iv_image, "field 'ivAddContact'", AppCompatImageView.class);
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.r_email_recipient_contact_rl_main, "field 'rlMain'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RecipientInfoDelegate.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.ivAddContact = null;
    target.rlMain = null;
  }
}
