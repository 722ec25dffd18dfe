/*
 * Wires a list-row ViewHolder's five view fields, including the date text, to views looked up by
 * id in the row, and clears them again on unbind; unbind can follow construction only once.
 */
package com.zalbezo.salesmate.adapter.mediamanager;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppCheckedTextView;
import com.zalbezo.salesmate.views.AppTextView;

public class MediaManagerListAdapter$ViewHolder_ViewBinding implements Unbinder {

    private MediaManagerListAdapter.ViewHolder target;

    public MediaManagerListAdapter$ViewHolder_ViewBinding(MediaManagerListAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the row or the view has another class, and
        // the quoted field name appears in that error.
        target.actvItem = Utils.findRequiredViewAsType(source, R.id.r_media_manager_list_actv_item, "field 'actvItem'", AppCheckedTextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_media_manager_list_tv_title, "field 'tvTitle'", AppTextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.r_media_manager_list_tv_date, "field 'tvDate'", AppTextView.class);
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.r_media_manager_list_iv_image, "field 'ivImage'", RoundedImageView.class);
        target.ivImageOverlay = Utils.findRequiredViewAsType(source, R.id.r_media_manager_list_iv_image_overlay, "field 'ivImageOverlay'", RoundedImageView.class);
    }

    @Override
    public void unbind() {
        MediaManagerListAdapter.ViewHolder target = this.target;
        // Clearing target before the fields means any later unbind call fails here rather than
        // running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.actvItem = null;
        target.tvTitle = null;
        target.tvDate = null;
        target.ivImage = null;
        target.ivImageOverlay = null;
    }
}
