/*
 * Wires a grid-row ViewHolder's four view fields to views looked up by id in the row, and clears
 * those fields again on unbind; unbind can follow construction only once.
 */
package com.zalbezo.salesmate.adapter.mediamanager;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppCheckedTextView;
import com.zalbezo.salesmate.views.AppTextView;

public class MediaManagerGridAdapter$ViewHolder_ViewBinding implements Unbinder {

    private MediaManagerGridAdapter.ViewHolder target;

    public MediaManagerGridAdapter$ViewHolder_ViewBinding(MediaManagerGridAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the row or the view is not of the given
        // class, and the quoted field name is used in that error.
        target.actvItem = Utils.findRequiredViewAsType(source, R.id.r_media_manager_grid_actv_item, "field 'actvItem'", AppCheckedTextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_media_manager_grid_tv_title, "field 'tvTitle'", AppTextView.class);
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.r_media_manager_grid_iv_image, "field 'ivImage'", RoundedImageView.class);
        target.ivImageOverlay = Utils.findRequiredViewAsType(source, R.id.r_media_manager_grid_iv_image_overlay, "field 'ivImageOverlay'", RoundedImageView.class);
    }

    @Override
    public void unbind() {
        MediaManagerGridAdapter.ViewHolder target = this.target;
        // The first unbind nulls target, so a second call fails here instead of clearing the
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.actvItem = null;
        target.tvTitle = null;
        target.ivImage = null;
        target.ivImageOverlay = null;
    }
}
