/*
 * Binds a ParticipantsAdapter.ViewHolder to its row view. The constructor finds the name text
 * view, the designation text view, the remove icon and the avatar image by id, each checked
 * against its expected type. unbind drops all four references.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class ParticipantsAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ParticipantsAdapter.ViewHolder target;

    public ParticipantsAdapter$ViewHolder_ViewBinding(ParticipantsAdapter.ViewHolder target,
                                                      View source) {
        this.target = target;

        // findRequiredViewAsType fails at once if the row layout lacks this id or holds a view of
        // another type.
        target.tvContactName = Utils.findRequiredViewAsType(source, R.id.r_loop_in_contact_tv_contact_name, "field 'tvContactName'", AppTextView.class);
        target.tvDesignation = Utils.findRequiredViewAsType(source, R.id.r_loop_in_contact_tv_designation, "field 'tvDesignation'", AppTextView.class);
        target.ivRemove = Utils.findRequiredViewAsType(source, R.id.r_loop_in_contact_iv_remove, "field 'ivRemove'", ImageView.class);
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.r_loop_in_contact_iv_image, "field 'ivImage'", RoundedImageView.class);
    }

    @Override
    public void unbind() {
        ParticipantsAdapter.ViewHolder target = this.target;
        // Only one unbind call is allowed; a repeated call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvContactName = null;
        target.tvDesignation = null;
        target.ivRemove = null;
        target.ivImage = null;
    }
}
